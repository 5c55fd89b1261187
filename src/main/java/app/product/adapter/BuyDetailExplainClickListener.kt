/*
 * Responds to a tap on an explain item by submitting a click_explain event, then opening that
 * item's content dialog.
 */
package app.product.adapter

import android.view.View
import com.zentera.common.view.ProductExplainView
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.product.activity.ProductDetailsActivity

class BuyDetailExplainClickListener(private val view: View) : ProductExplainView.ExplainClickListener {

    override fun showExplain(targetObj: ProductExplainView.ExplainTarget) {
        // The event is submitted before the cast below, which throws unless the view's context is
        // a ProductDetailsActivity.
        EABuilder(view.context).addName("click_explain").add("btnText", targetObj.title).submit()

        (view.context as ProductDetailsActivity).showContentDialog(targetObj)
    }
}
