/*
 * Loads one ingredient by the required route id and fills the detail screen from the result.
 * `initData` builds an `IngredientDetailPresenter` with this activity as its view, and the result
 * comes back through `getIngredientDetailSuccess` or `dataError`. On success the CAS line, the
 * introduction block and the safety block are each hidden when their data is missing. The function
 * tags are rebound into the flow layout.
 */
package com.zentera.brirotro.makeup.activity

import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import adapter.IngredientFunctionAdapter
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.makeup.bean.IngredientDetailModel
import com.zentera.brirotro.utils.FontUtils
import com.brirotro.router.Route
import com.brirotro.router.RouteParam
import kotlinx.android.synthetic.main.makeup_ingredient_detail_ac.*
import makeup.view.IIngredientDetailView
import makeup.view.IngredientDetailPresenter
import app.storage.ToastUtils

@Route(path = "/makeup/ingredientDetail", params = [RouteParam(name = "id", required = true)])
class IngredientDetailActivity : BaseActivity(), IIngredientDetailView {

    override fun layoutId(): Int {
        return R.layout.makeup_ingredient_detail_ac
    }

    override fun initTitle(): Int {
        return R.string.ingredient_detail
    }

    override fun initView() {
        FontUtils.boldAll(tvIntroductionTxt, tvSafeTxt)
    }

    override fun initData() {
        val presenter = IngredientDetailPresenter(mContext, this)
        // The route marks `id` as required, so callers going through the router should supply it;
        // the value goes to the presenter without a check.
        val id = intent.getStringExtra("id")
        presenter.getIngredient(true, id)
    }

    override fun getIngredientDetailSuccess(ingredientModel: IngredientDetailModel) {
        tvName.text = ingredientModel.name

        // `TextUtils.isEmpty` is true for both null and "", so either case hides the CAS line
        // instead of formatting an empty value into `R.string.cas`.
        if (TextUtils.isEmpty(ingredientModel.casNum)) {
            tvCasNum.visibility = View.GONE
        } else {
            tvCasNum.visibility = View.VISIBLE
            tvCasNum.text = String.format(getString(R.string.cas), ingredientModel.casNum)
        }

        // The introduction text, its heading and its divider line always change visibility
        // together, so the section never shows a heading with no body.
        if (TextUtils.isEmpty(ingredientModel.introduction)) {
            tvIntroduction.visibility = View.GONE
            tvIntroductionTxt.visibility = View.GONE
            lineIntroduction.visibility = View.GONE
        } else {
            tvIntroduction.visibility = View.VISIBLE
            tvIntroductionTxt.visibility = View.VISIBLE
            lineIntroduction.visibility = View.VISIBLE

            tvIntroduction.text = ingredientModel.introduction
        }

        // Each successful load builds a new adapter, so a repeated callback replaces the tag list
        // instead of adding to it.
        val adapter = IngredientFunctionAdapter(mContext)
        adapter.setData(ingredientModel.useFunctions)
        flowIngredient.setAdapter(adapter)

        // Level 0 hides the whole safety section, and levels 1, 2 and 3 colour it green, yellow
        // and red. Any other value matches no branch and leaves the views as the layout set them.
        when (ingredientModel.safetyLevel) {
            0 -> {
                tvSafeLevel.visibility = View.GONE
                tvSafeTxt.visibility = View.GONE
                lineSafe.visibility = View.GONE
            }
            1 -> {
                // The text colour covers the whole label, and the black span below overrides only
                // characters 0 to 4. The level name filled into `R.string.safe_level` therefore
                // shows in the level colour. The span needs the formatted string to be at least 5
                // characters long.
                tvSafeLevel.setTextColor(ContextCompat.getColor(mContext, R.color.green))
                val spannableStr = SpannableString(
                        String.format(getString(R.string.safe_level), getString(R.string.safe_level_1)))
                // the leading label characters stay black
                spannableStr.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.black)),
                        0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                tvSafeLevel.text = spannableStr
            }
            2 -> {
                tvSafeLevel.setTextColor(ContextCompat.getColor(mContext, R.color.yellow))
                val spannableStr = SpannableString(
                        String.format(getString(R.string.safe_level), getString(R.string.safe_level_2)))
                spannableStr.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.black)),
                        0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                tvSafeLevel.text = spannableStr
            }
            3 -> {
                tvSafeLevel.setTextColor(ContextCompat.getColor(mContext, R.color.red))
                val spannableStr = SpannableString(
                        String.format(getString(R.string.safe_level), getString(R.string.safe_level_3)))
                spannableStr.setSpan(ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.black)),
                        0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                tvSafeLevel.text = spannableStr
            }
        }
    }

    /**
     * The base handling runs first; the toast then shows the message as given, which may be null.
     */
    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        ToastUtils.show(msg)
    }
}
