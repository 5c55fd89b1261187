/*
 * Shows a paged list of comments for one show order and lets the user post a new comment or reply
 * to an existing one. initView wires up the list, the keyboard handling and the input listeners.
 * initData creates the list presenter, which reports pages back through onCommentListLoaded; each
 * send builds a new CommentSubmitPresenter that calls onCommentSubmitted. replyCommentId,
 * commentCache and commentIdCache hold a draft aside when the user switches between a top-level
 * comment and a reply, and onLayoutChange reads large height changes as the keyboard opening or
 * closing. On back, the running comment total is returned to the caller.
 */
package com.zentera.brirotro.show.activity

import android.content.Intent
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import app.show.presenter.CommentListPresenter
import app.show.presenter.CommentSubmitPresenter
import com.zentera.brirotro.show.view.ICommnetListView as CommentListView
import com.zentera.brirotro.show.view.ICommentSubmitView as CommentSubmitView
import app.brirotro.album.CommentAdapter

import com.zentera.common.utils.CacheUtils
import com.zentera.common.utils.GoldenLogger
import com.zentera.common.utils.KeyboardUtils
import com.zentera.common.utils.LoginUtils
import app.storage.ScreenUtils
import app.storage.ToastUtils
import com.zentera.common.view.CommentView
import com.zentera.common.view.xrecyclerview.XRecyclerView
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BasePageStateActivity
import com.zentera.brirotro.show.bean.AllCommentRespBean
import kotlinx.android.synthetic.main.show_all_comment_ac.*

class AllCommentActivity : BasePageStateActivity(), View.OnLayoutChangeListener, CommentListView, CommentSubmitView {
    private var orderShowId: Long = 0
    // Zero means a top-level comment; any other value is the id of the comment being replied to,
    // and it is passed along on submit.
    private var replyCommentId: Long = 0
    // Index of the next page to request: reset to 0 on refresh and incremented after each loaded
    // page.
    private var currentPage: Int = 0
    private lateinit var adapter: CommentAdapter
    private var commentTotal: Int = 0
    // One third of the screen height, the threshold for treating a layout height change as the
    // keyboard showing or hiding.
    private var keyHeight: Int = 0
    private lateinit var commentPresenter: CommentListPresenter
    private var isTouch = false
    // Draft text set aside, paired with commentIdCache, the reply target it was typed for: 0 means
    // a top-level draft and -1 means nothing is saved.
    private var commentCache = ""
    private var commentIdCache: Long = -1
    private var hint = ""

    override fun setContent() = recyComment!!

    override fun initView() {
        super.initView()
        orderShowId = intent.getLongExtra("showOrderId", 0)
        pageName = "/showOrder/allComments/" + orderShowId
        setEmptyImage(0, R.string.empty_comment_list)
        tvSand.setOnClickListener(this)
        linRoot.addOnLayoutChangeListener(this)
        keyHeight = ScreenUtils.getScreenHeight(mContext) / 3
        recyComment.layoutManager = LinearLayoutManager(mContext)
        val hint = getString(R.string.comment_submit)
        this.hint = hint
        adapter = CommentAdapter()
        adapter.replyListener = { position, commentId ->
            EABuilder(mContext).addName("select_commentReply")
                    .add("position", position).submit()
            if (!TextUtils.isEmpty(etComment.text.toString())) {
                // Stores the draft under the old target before switching, so it can come back if
                // the user returns to that comment.
                commentIdCache = replyCommentId
                commentCache = etComment.text.toString()
            }
            replyCommentId = commentId
            etComment.hint = getString(R.string.reply) + adapter.data[position - 1].mobile + ":"
            if (!KeyboardUtils.isKeyboardShown(mContext)) {
                KeyboardUtils.showKeyboard(mContext)
                etComment.requestFocus()
                // The delay lets the keyboard resize the layout before scrolling, so the target
                // row ends up visible above it.
                Handler().postDelayed({ recyComment.smoothScrollToPosition(position) }, 400)
            } else {
                recyComment.smoothScrollToPosition(position)
            }
            if (commentIdCache == commentId) {
                etComment.setText(commentCache)
                etComment.setSelection(commentCache.length)
            } else {
                etComment.setText("")
            }
        }
        recyComment.adapter = adapter
        recyComment.setLoadingListener(object : XRecyclerView.LoadingListener {
            override fun onRefresh() {
                currentPage = 0
                KeyboardUtils.hideKeyboard(mContext)
                commentPresenter.getCommentList(false, currentPage, orderShowId)
            }

            override fun onLoadMore() {
                commentPresenter.getCommentList(false, currentPage, orderShowId)
            }
        })
        recyComment.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                KeyboardUtils.hideKeyboard(mContext)
            }
        })
        recyComment.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> isTouch = true
                    MotionEvent.ACTION_UP -> isTouch = false
                }
                // Returning false leaves the event to the list, so scrolling still works.
                return false
            }
        })
        etComment.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEND)
                    commitSubmit()
                // Returns true for every action, so non-send actions are consumed as well.
                return true
            }
        })
    }

    override fun initData() {
        commentPresenter = CommentListPresenter(mContext, this)
        commentPresenter.getCommentList(true, currentPage, orderShowId)
    }

    override fun loadData() {
        currentPage = 0
        commentPresenter.getCommentList(true, currentPage, orderShowId)
    }

    override fun onBackPressed() {
        // Gives the caller the updated count, including replies and comments posted here.
        setResult(RESULT_OK, Intent().putExtra("commentTotal", commentTotal))
        finish()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tvSand -> {
                commitSubmit()
            }
        }
    }

    override fun onLayoutChange(v: View?, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        if (!TextUtils.isEmpty(etComment.text.toString())) {
            // Any typed text is recorded as a top-level draft (id 0) on each layout pass, before
            // the height checks run.
            commentIdCache = 0
            commentCache = etComment.text.toString()
        }
        // layout shrank by more than a third of the screen: keyboard opened
        if (oldBottom != 0 && bottom != 0 && oldBottom - bottom > keyHeight) {
            // No stored token counts as logged out, so focusing the input sends the user to login.
            if (TextUtils.isEmpty(CacheUtils.getString("token"))) {
                setNextRefer(pageName + "@commentTextViewBeginEdit")
                LoginUtils.setRequestCode(12)
                LoginUtils.jumpToLogin(mContext, Intent())
            }
        } else if (oldBottom != 0 && bottom != 0 && bottom - oldBottom > keyHeight) {
            // Only reply mode has anything to undo when the keyboard closes.
            if (replyCommentId == 0L) return
            if (TextUtils.isEmpty(etComment.text.toString())) {
                // An empty field gets the top-level draft back only if that draft was saved as
                // top-level.
                if (commentIdCache == 0L) {
                    etComment.setText(commentCache)
                    etComment.setSelection(commentCache.length)
                } else
                    etComment.setText("")
            } else {
                // Unsent reply text is put aside under the reply id and the field is cleared for
                // top-level use.
                commentIdCache = replyCommentId
                commentCache = etComment.text.toString()
                etComment.setText("")
            }

            // Closing the keyboard ends reply mode and restores the general hint.
            replyCommentId = 0
            etComment.hint = hint
        }
    }

    override fun onCommentListLoaded(allCommentList: AllCommentRespBean) {
        hint = allCommentList.placeholderText
        etComment.hint = hint
        commentTotal = allCommentList.totalIncludeReply
        recyComment.refreshComplete()
        recyComment.loadMoreComplete()
        // Page 0 replaces the list, for the first load and for pull-to-refresh; later pages are
        // appended.
        if (currentPage == 0) adapter.data.clear()
        // A page with fewer than 20 items is treated as the last one, so 12 items stops load-more.
        if (allCommentList.list.size < 20) recyComment.setNoMore(true)
        ++currentPage
        adapter.data.addAll(allCommentList.list)
        adapter.notifyDataSetChanged()
        // An empty result hides the list and switches to the empty page state set up in initView.
        if (adapter.data.size == 0) {
            setPageState(3)
            recyComment.visibility = View.GONE
        } else {
            setPageState(1)
            recyComment.visibility = View.VISIBLE
        }
    }

    override fun onCommentSubmitted(commentBean: CommentView.CommentBean, msg: String) {
        if (!TextUtils.isEmpty(msg)) ToastUtils.show(mContext, msg)
        GoldenLogger.error(commentBean.content)
        hint = getString(R.string.comment)
        etComment.setText("")
        commentCache = ""
        commentIdCache = -1
        replyCommentId = 0
        etComment.hint = hint
        setPageState(1)
        // The new comment goes to data index 0, which is list position 1 because of the offset.
        adapter.data.add(0, commentBean)
        adapter.notifyItemInserted(1)
        // The total is counted up locally rather than reloaded.
        commentTotal++
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        // Stops the load-more spinner so the user can try again.
        recyComment.loadMoreComplete()
        ToastUtils.show(mContext, msg)
    }

    private fun commitSubmit() {

        EABuilder(mContext).addName("click_sendCommit").submit()

        // Trimming rejects whitespace-only input, but the untrimmed text is what gets sent.
        if (TextUtils.isEmpty(etComment.text.toString().trim())) {
            ToastUtils.show(mContext, R.string.empty_comment)
            return
        }
        // replyCommentId decides whether this is posted as a reply or as a top-level comment.
        CommentSubmitPresenter(mContext, this).commentSubmit(true, orderShowId, replyCommentId, etComment.text.toString())
    }

    override fun initTitle(): Int = R.string.all_comment

    override fun layoutId(): Int = R.layout.show_all_comment_ac
}
