/*
 * Shows the detail page for one makeup item whose id arrives as the "productId" extra. It loads
 * the item through MakeupDetailPresenter and binds the returned MakeupDetailModel into banner,
 * price, tag, ingredient, license and bottom-button sections. initData reads the id and sends the
 * first request, and the presenter answers through getMakeupDetailSuccess or dataError, which set
 * the page state. The bottom bar shows either a try button that opens ProductDetailsActivity or a
 * wish button. After a successful wish the detail is fetched again so the wish count and button
 * state are bound anew. makeupDetailBean is set only by the first success, so any code that reads
 * it depends on that order.
 */
package com.zentera.brirotro.makeup.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.zentera.common.view.BannerView
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BasePageStateActivity
import com.zentera.brirotro.makeup.bean.MakeupDetailModel
import com.zentera.brirotro.product.activity.ProductDetailsActivity
import com.zentera.brirotro.utils.FontUtils
import com.zentera.brirotro.widget.MakeupIngredientView
import com.brirotro.widget.FlowLayout
import adapter.TagAdapter
import makeup.view.IMakeupDetailView
import makeup.view.IMakeupWishView
import makeup.view.MakeupDetailPresenter
import makeup.view.MakeupWishPresenter
import app.storage.ScreenUtils
import app.storage.ToastUtils

class MakeupDetailActivity : BasePageStateActivity(), IMakeupDetailView, IMakeupWishView {

    /**
     * Looks the view up again on every access, and the !! throws if the layout has no view with
     * this id.
     */
    private val scrollContent: ScrollView
        get() = findViewById<ScrollView>(R.id.scrollContent)!!

    private lateinit var makeupDetailPresenter: MakeupDetailPresenter
    /**
     * Stays unset until getMakeupDetailSuccess runs, and reading it earlier throws. dataError
     * checks isInitialized for this reason, and the btnNext handler reads it without a check.
     */
    private lateinit var makeupDetailBean: MakeupDetailModel
    /**
     * Set in initData from the intent, then reused for every request and for every screen this one
     * opens.
     */
    private lateinit var skuId: String

    override fun layoutId(): Int {
        return R.layout.makeup_detail_ac
    }

    override fun setContent(): ScrollView {
        return scrollContent
    }

    /**
     * Sends the same request as initData, so each reload is bound again from scratch through
     * getMakeupDetailSuccess.
     */
    override fun loadData() {
        makeupDetailPresenter.getMakeupDetail(true, skuId)
    }

    override fun initView() {
        super.initView()
        // All five listeners point at this activity, so each click goes through onClick, which
        // calls super before its own when.
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.btnWish).setOnClickListener(this)
        findViewById<Button>(R.id.btnNext).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.linLicense).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.linIngredient).setOnClickListener(this)

        // Sets only the height, to the screen width, which matches the width-by-width size that
        // bindBasicInfo passes to setPictures.
        val bannerView = findViewById<BannerView>(R.id.bannerView)
        val layoutParams = bannerView.layoutParams
        layoutParams.height = ScreenUtils.getScreenWidth()
        bannerView.layoutParams = layoutParams

        FontUtils.applyEmoji(findViewById<TextView>(R.id.tvFlower))
        FontUtils.boldAll(findViewById<TextView>(R.id.tvName),
                findViewById<TextView>(R.id.tvFunctionTxt),
                findViewById<TextView>(R.id.tvQuestionTxt),
                findViewById<TextView>(R.id.tvIngredientTxt),
                findViewById<TextView>(R.id.tvLicenseTxt))

    }

    override fun initData() {
        // The page state is 0 while the first request is pending. getMakeupDetailSuccess moves it
        // to 1, and dataError moves it to 2 while no detail has loaded yet.
        setPageState(0)
        // Reads the same key that start writes, and start returns without launching when the id is
        // empty.
        skuId = intent.getStringExtra("productId")
        makeupDetailPresenter = MakeupDetailPresenter(getMContext(), this)
        makeupDetailPresenter.getMakeupDetail(true, skuId)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.ivBack -> onBackPressed()

            R.id.btnWish -> {
                // Builds a new presenter on each click, and the result comes back through
                // wishSuccess or dataError.
                val wishPresenter = MakeupWishPresenter(getMContext(), this)
                wishPresenter.wish(true, skuId)
            }

            R.id.linLicense -> {
                val licenseIntent = Intent(getMContext(), LicenseInfoActivity::class.java)
                licenseIntent.putExtra("productId", skuId)
                startActivity(licenseIntent)
            }

            R.id.linIngredient -> {
                val intent = Intent(getMContext(), IngredientActivity::class.java)
                // The ingredient screen gets the id under the key "id", while the license screen
                // gets it under "productId".
                intent.putExtra("id", skuId)
                startActivity(intent)
            }

            R.id.btnNext -> {
                val tryIntent = Intent(getMContext(), ProductDetailsActivity::class.java)
                // Passes the skuId from the loaded model, not the one from the intent, so a click
                // before the first success throws.
                tryIntent.putExtra("productId", makeupDetailBean.skuId)
                startActivity(tryIntent)
            }
        }
    }

    override fun getMakeupDetailSuccess(makeupDetail: MakeupDetailModel) {
        // Sets the loaded state before binding, and all three bind steps read the model assigned
        // on the next line.
        setPageState(1)
        makeupDetailBean = makeupDetail
        bindBasicInfo()
        bindDetailSections()
        bindBottomButton()
    }

    override fun wishSuccess() {
        // Fetches the detail again so bindBottomButton picks up the new isWished value and wish
        // tip texts. The first argument is false here, while the other two calls pass true.
        makeupDetailPresenter.getMakeupDetail(false, skuId)
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        ToastUtils.show(msg)
        // Keeps content already shown when a later call fails, such as a wish or a reload, and
        // shows the error state only when nothing has loaded yet.
        if (!::makeupDetailBean.isInitialized) setPageState(2)
    }

    @SuppressLint("SetTextI18n")
    private fun bindBasicInfo() {
        val bannerView = findViewById<BannerView>(R.id.bannerView)
        bannerView.setPictures(makeupDetailBean.pics,ScreenUtils.getScreenWidth(),ScreenUtils.getScreenWidth())
        findViewById<TextView>(R.id.tvName).text = makeupDetailBean.name
        findViewById<TextView>(R.id.tvDesc).text = makeupDetailBean.desc

        val tvFlower = findViewById<TextView>(R.id.tvFlower)
        // Each optional text is hidden when its value is empty and shown again otherwise, because
        // a later re-bind may go either way.
        if (TextUtils.isEmpty(makeupDetailBean.flowerPrice)) {
            tvFlower.visibility = View.GONE
        } else {
            tvFlower.visibility = View.VISIBLE
            tvFlower.text = FontUtils.flower() + makeupDetailBean.flowerPrice
        }
        val tvPrice = findViewById<TextView>(R.id.tvPrice)
        // Hides the price both when it is empty and when it is exactly "0". A value such as "0.00"
        // still shows, and "25" becomes "+ ¥25".
        if (TextUtils.isEmpty(makeupDetailBean.moneyPrice) || makeupDetailBean.moneyPrice == "0") {
            tvPrice.visibility = View.GONE
        } else {
            tvPrice.visibility = View.VISIBLE
            tvPrice.text = "+ ¥" + makeupDetailBean.moneyPrice
        }
        val tvNormalPrice = findViewById<TextView>(R.id.tvNormalPrice)
        if (TextUtils.isEmpty(makeupDetailBean.normalPrice)) {
            tvNormalPrice.visibility = View.GONE
        } else {
            tvNormalPrice.visibility = View.VISIBLE
            // Puts normalPrice into the makeup_normal_price resource string through String.format.
            tvNormalPrice.text = String.format(getString(R.string.makeup_normal_price), makeupDetailBean.normalPrice)
        }
    }

    private fun bindDetailSections() {
        val functionView = findViewById<LinearLayout>(R.id.linFunction)
        // Each tag section gets a new TagAdapter on every bind, so a reload replaces the old tags
        // instead of adding to them.
        if (makeupDetailBean.functions.isEmpty()) {
            functionView.visibility = View.GONE
        } else {
            functionView.visibility = View.VISIBLE
            val functionAdapter = TagAdapter(getMContext())
            functionAdapter.setData(makeupDetailBean.functions)
            findViewById<FlowLayout>(R.id.flowFunction).setAdapter(functionAdapter)
        }

        val questionView = findViewById<LinearLayout>(R.id.linQuestion)
        if (makeupDetailBean.questions.isEmpty()) {
            questionView.visibility = View.GONE
        } else {
            questionView.visibility = View.VISIBLE
            val questionAdapter = TagAdapter(getMContext())
            questionAdapter.setData(makeupDetailBean.questions)
            findViewById<FlowLayout>(R.id.flowQuestion).setAdapter(questionAdapter)
        }

        val ingredientView = findViewById<LinearLayout>(R.id.linIngredient)
        // A total of 0 hides the whole linIngredient row, which is also the click target for
        // IngredientActivity, so that screen can't be opened then.
        if (makeupDetailBean.ingredientStats.total == 0) {
            ingredientView.visibility = View.GONE
        } else {
            ingredientView.visibility = View.VISIBLE
            findViewById<MakeupIngredientView>(R.id.progressIngredient)
                    .setPercentage(makeupDetailBean.ingredientStats.percentages)
            val tvRiskTip = findViewById<TextView>(R.id.tvRiskTip)
            // The risk tip is checked only when the total is non-zero, so it can never show while
            // the row is hidden.
            if (TextUtils.isEmpty(makeupDetailBean.ingredientStats.riskTip)) {
                tvRiskTip.visibility = View.GONE
            } else {
                tvRiskTip.visibility = View.VISIBLE
                val riskString = String.format(getString(R.string.makeup_risk_tip), makeupDetailBean.ingredientStats.riskTip)
                // The red span covers index 0 up to but not including 1 of the formatted string,
                // so only its first character is coloured.
                val spannableString = SpannableString(riskString)
                // Only the first character is coloured red
                spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(getMContext(), R.color.red)),
                        0,
                        1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                tvRiskTip.text = spannableString
            }
        }

        val tvLicenseNo = findViewById<TextView>(R.id.tvLicenseNo)
        if (TextUtils.isEmpty(makeupDetailBean.licenseInfo)) {
            tvLicenseNo.visibility = View.GONE
        } else {
            tvLicenseNo.visibility = View.VISIBLE
            tvLicenseNo.text = makeupDetailBean.licenseInfo
        }
    }

    private fun bindBottomButton() {
        val tryButton = makeupDetailBean.tryBtn

        // With no try button the page falls back to wish mode, which hides btnNext and shows the
        // wish container.
        if (tryButton == null) {
            val buttonNext = findViewById<Button>(R.id.btnNext)
            buttonNext.visibility = View.GONE
            val wishContainer = findViewById<LinearLayout>(R.id.linWish)
            wishContainer.visibility = View.VISIBLE

            findViewById<TextView>(R.id.tvWishNum).text = makeupDetailBean.wishBtn.leftTip
            val tvBtnTxt = findViewById<TextView>(R.id.tvBtnTxt)
            tvBtnTxt.text = makeupDetailBean.wishBtn.rightTip
            // Only isWished == 0 leaves the wish button clickable with its icon. Any other value
            // disables it and clears the drawable, so a wish can't be sent twice.
            if (makeupDetailBean.wishBtn.isWished == 0) {
                findViewById<FrameLayout>(R.id.btnWish).isEnabled = true
                tvBtnTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_makeup_wish, 0, 0, 0)
            } else {
                findViewById<FrameLayout>(R.id.btnWish).isEnabled = false
                tvBtnTxt.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
            }
        } else {
            val buttonNext = findViewById<Button>(R.id.btnNext)
            buttonNext.visibility = View.VISIBLE
            val wishContainer = findViewById<LinearLayout>(R.id.linWish)
            wishContainer.visibility = View.GONE
            // Enables the button only when isEnabled equals 1, so 0, 2 or any other value leaves
            // it disabled.
            buttonNext.isEnabled = !(tryButton.isEnabled != 1)
            buttonNext.text = tryButton.title
        }
    }

    companion object {
        fun start(context: Context, skuId: String?) {
            // Null or empty ids return without starting anything, so the activity is never opened
            // with a blank id from here.
            if (TextUtils.isEmpty(skuId))
                return

            val intent = Intent(context, MakeupDetailActivity::class.java)
            intent.putExtra("productId", skuId)
            context.startActivity(intent)
        }
    }
}
