/*
 * A no-op callback used as the deposit-card dialog's cancel action.
 */
package com.zentera.brirotro.login.activity

internal object DepositCardCancelAction:()->Unit {

    override fun invoke() {
        onCancel()
    }

    fun onCancel() {

    }
}
