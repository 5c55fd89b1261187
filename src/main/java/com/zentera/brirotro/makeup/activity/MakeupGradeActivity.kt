/*
 * Lets the user rate a product and submit a comment. `initData` stores the route id and loads the
 * product detail only to get its tags. The title-bar submit button checks that a rating was given
 * and then sends the rating, selected tags and text through `MakeupCommentPresenter`. On success
 * the rating is broadcast on EventBus before the screen closes.
 */
package com.zentera.brirotro.makeup.activity

import android.support.v4.content.ContextCompat
import android.view.View
import adapter.MakeupTagAdapter
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.makeup.bean.EBStarNumBean
import com.zentera.brirotro.makeup.bean.MakeupDetailModel
import com.brirotro.router.Route
import com.brirotro.router.RouteParam
import kotlinx.android.synthetic.main.makeup_grade_ac.*
import org.greenrobot.eventbus.EventBus
import makeup.view.IMakeupCommentView
import makeup.view.IMakeupDetailView
import pv.MakeupCommentPresenter
import makeup.view.MakeupDetailPresenter
import app.storage.KeyboardUtils
import app.storage.ToastUtils

@Route(path = "/makeup/comment", params = [RouteParam(name = "id", required = true)])
class MakeupGradeActivity : BaseActivity(), IMakeupDetailView, IMakeupCommentView {

    /**
     * This is assigned only in `getMakeupDetailSuccess`, so it stays uninitialised if the detail
     * load fails or has not returned yet.
     */
    private lateinit var tagAdapter: MakeupTagAdapter
    /**
     * This is set in `initData` and used again as the target of the comment submission.
     */
    private lateinit var commentId: String

    override fun layoutId(): Int {
        return R.layout.makeup_grade_ac
    }

    override fun initTitle(): Int {
        return R.string.product_grade
    }

    override fun initView() {
        tvTitleRight.visibility = View.VISIBLE
        tvTitleRight.setText(R.string.submit)
        tvTitleRight.setTextColor(ContextCompat.getColor(mContext, R.color.try_red))
        // Clicks on the submit text are routed to this activity's `onClick`, which matches the
        // view by reference.
        tvTitleRight.setOnClickListener(this)
    }

    override fun initData() {
        commentId = intent.getStringExtra("id")

        val detailPresenter = MakeupDetailPresenter(mContext, this)
        detailPresenter.getMakeupDetail(true, commentId)
    }

    override fun getMakeupDetailSuccess(makeupDetail: MakeupDetailModel) {
        tagAdapter = MakeupTagAdapter(mContext)
        tagAdapter.setData(makeupDetail.tags)
        flowTag.setAdapter(tagAdapter)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v) {
            tvTitleRight -> {
                KeyboardUtils.hide(etContent)

                // A progress of 0 counts as no rating. The user gets a toast and nothing is sent.
                if (rateBar.progress == 0) {
                    ToastUtils.show(R.string.no_grade)
                } else {
                    // The tags come with the detail; without it the rating goes without tags.
                    val tags = if (::tagAdapter.isInitialized) tagAdapter.getSelectedTags() else ArrayList()
                    val commentPresenter = MakeupCommentPresenter(mContext, this)
                    commentPresenter.makeupComment(true, commentId, rateBar.progress,
                            tags, etContent.text.toString())
                }
            }
        }
    }

    override fun makeupCommentSubmitSuccess(msg: String?) {
        // `rateBar.progress` is read again when the response arrives, so the broadcast value is
        // the bar's current rating at that moment.
        EventBus.getDefault().post(EBStarNumBean(rateBar.progress))

        ToastUtils.show(msg)
        // The toast is shown before `finish`, so the message remains visible after the screen
        // closes.
        finish()
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        ToastUtils.show(msg)
    }
}
