/*
 * Empty callback for places that need a () -> Unit but should do nothing.
 */
package com.zentera.brirotro.discover.fragment

object NoOpAction : () -> Unit {
    override fun invoke() {
        run()
    }

    fun run() {}

}
