package order.view

import com.zentera.brirotro.framework.IBaseView

/**
 * describe: paying a buyout
 */
interface IBuyoutChargeView : IBaseView {
    /**
     * A charge was created: the buyout's own order number and the Ping++ charge
     */
    fun getBuyoutChargeSuccess(buyoutNo: String, charge: String)

    /**
     * The buyout was paid without a charge (balance or points).
     */
    fun buyoutSuccess()
}
