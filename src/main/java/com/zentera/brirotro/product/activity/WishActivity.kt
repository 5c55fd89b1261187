/*
 * Shows a product preview for a wish request and submits the user's desired price and remark for
 * it. initData reads productId from the intent and asks WishPreviewPresenter to load the preview.
 * The presenter calls back getWishPreview, which fills the views and attaches the submit listener.
 * SubmitWishPresenter sends the wish, and its success callback closes the screen.
 */
package com.zentera.brirotro.product.activity

import android.text.TextUtils
import android.view.View
import com.zentera.common.utils.ImageLoadUtils
import app.storage.ToastUtils
import com.zentera.common.view.AppDialog
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.product.bean.WishPreviewBean
import com.zentera.brirotro.utils.FontUtils
import kotlinx.android.synthetic.main.product_wish_ac.*
import product.presenter.SubmitWishPresenter
import product.presenter.WishPreviewPresenter
import app.product.wish.IWishPreviewView
import com.zentera.brirotro.product.view.IWishSubmitView

class WishActivity : BaseActivity(), IWishPreviewView, IWishSubmitView {


    /**
     * Set once in initData and sent again on submit, so the wish targets the product that was
     * previewed.
     */
    private var productId = ""

    override fun layoutId()=R.layout.product_wish_ac
    override fun initView(){}

    override fun initData() {
        productId = intent.getStringExtra("productId")
        WishPreviewPresenter(mContext, this).getWishPreview(true, productId)
    }

    override fun getWishPreview(wishPreviewBean: WishPreviewBean) {

        // The submit listener is attached only here, so the button is wired only after a preview
        // has loaded.
        btnSubmit.setOnClickListener(this)
        tvTitle.text = wishPreviewBean.title
        tvTip.text = wishPreviewBean.tips
        ImageLoadUtils.display(ivPic, wishPreviewBean.productInfo.productImgUrl)

        // Shows brandEn alone when brandCn is empty; otherwise it shows both joined by a slash,
        // e.g. "Acme/阿克米".
        if (TextUtils.isEmpty(wishPreviewBean.productInfo.brandCn)) {
            tvBrand.text = wishPreviewBean.productInfo.brandEn
        } else {
            tvBrand.text = "${wishPreviewBean.productInfo.brandEn}/${wishPreviewBean.productInfo.brandCn}"
        }

        tvName.text = wishPreviewBean.productInfo.productName

        tvPrice.text = wishPreviewBean.productInfo.originalPrice

        FontUtils.boldAll(tvBrand, tvPriceTxt, tvRemarkTxt)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btnSubmit -> {
                // Price is checked before remark, so if both are empty only the price_empty dialog
                // appears. Each dialog's OK button only closes the dialog.
                if (TextUtils.isEmpty(etPrice.text)) {
                    AppDialog(mContext).setMsg(R.string.price_empty).setPositiveBtn(R.string.ok, {}).create3().show()
                } else if (TextUtils.isEmpty(etRemark.text)) {
                    AppDialog(mContext).setMsg(R.string.remarks_empty).setPositiveBtn(R.string.ok, {}).create3().show()
                } else {
                    SubmitWishPresenter(mContext, this).submitWish(true,
                            productId, etPrice.text.toString(), etRemark.text.toString())
                }
            }
        }

    }


    /**
     * Shows the returned message, then closes the screen.
     */
    override fun wishSubmitSuccess(msg: String) {
        ToastUtils.show(mContext, msg)
        finish()
    }


    /**
     * The base handling runs first, then the error message is shown as a toast.
     */
    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        ToastUtils.show(mContext, msg)
    }
}
