/*
 * A callback that does nothing; invoking it only calls the empty run().
 */
package app.product.adapter

object BuyDetailVoidCallbackB : () -> Unit {

    override fun invoke() {
        run()
    }

    fun run() {
        // no-op
    }
}
