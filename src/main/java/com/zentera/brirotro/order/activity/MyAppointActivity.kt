/*
 * Shows one return-pickup appointment, identified by an order number, and lets the user modify it,
 * cancel it or confirm the courier has taken the package. The order number comes in through the
 * intent extra that start writes. initData hands it to MyAppointPresenter, and myAppointSuccess
 * stores the returned bean and fills the views. Each click on the title menu, tvIssue or btnPickUp
 * opens a confirmation dialog whose yes button calls CancelAppointPresenter or
 * ConfirmPackageFetchedPresenter, with this activity as their view. Their success callbacks close
 * the page, while their error callbacks show a dialog or a toast.
 */
package com.zentera.brirotro.order.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import app.storage.FormatUtils
import com.zentera.common.view.AppDialog
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.mine.bean.AddressBean
import com.zentera.brirotro.order.bean.MyAppointBean
import com.zentera.brirotro.utils.FontUtils
import com.zentera.brirotro.web.activity.WebActivity
import com.zentera.brirotro.R.id as ViewIds
import app.order.presenter.CancelAppointPresenter
import app.order.presenter.ConfirmPackageFetchedPresenter
import app.order.presenter.MyAppointPresenter
import order.view.IAppointCancelView
import order.view.IConfirmPackageFetchedView
import order.view.IMyAppointView
import app.storage.ApkInstaller
import app.storage.ToastUtils
import java.text.SimpleDateFormat
import java.util.Calendar

/**
 * 功能描述：我的预约页面
 */
class MyAppointActivity : BaseActivity(), IAppointCancelView, IConfirmPackageFetchedView, IMyAppointView {

    /**
     * Assigned in initData from the "orderId" extra, and every presenter call and analytics event
     * reads it afterwards.
     */
    private lateinit var orderNo: String
    // 取消预约成功后是否打开H5页面
    private var toReturnH5: Boolean = false
    /**
     * Assigned only in myAppointSuccess, so the title-menu modify option needs the appointment to
     * have loaded first.
     */
    private lateinit var address: AddressBean
    /**
     * Also assigned only in myAppointSuccess; appointCancelSuccess reads its bottomButtonConfig
     * URL when toReturnH5 is true.
     */
    private lateinit var myAppointBean: MyAppointBean

    companion object {
        /**
         * The order number travels under the key "orderId", which initData reads back, so both
         * sides must use the same key.
         */
        fun start(context: Context, orderNo: String) {
            val intent = Intent(context, MyAppointActivity::class.java)
            intent.putExtra("orderId", orderNo)
            context.startActivity(intent)
        }
    }

    /**
     * All three views route their clicks to this activity's onClick, where they are told apart by
     * view id.
     */
    override fun initView() {
        setPageName("/profile/myExpress")
        findViewById<TextView>(ViewIds.tvIssue)
                .setOnClickListener(this)
        findViewById<Button>(ViewIds.btnPickUp)
                .setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivTitleRight)
                .setOnClickListener(this)
        findViewById<ImageView>(ViewIds.ivTitleRight)
                .setImageResource(R.mipmap.ic_more)
        FontUtils.boldAll(findViewById<TextView>(ViewIds.tvAppointSuccess),
                findViewById<TextView>(ViewIds.tvTimeTxt),
                findViewById<TextView>(ViewIds.tvName),
                findViewById<TextView>(ViewIds.tvMobile),
                findViewById<TextView>(ViewIds.tvExpress))
    }

    override fun initData() {
        // Reading the extra here means the activity must be opened through start, or through an
        // intent carrying the same key.
        orderNo = intent.getStringExtra("orderId")
        showLoading()
        val presenter = MyAppointPresenter(mContext, this)
        // The loading indicator shown above is hidden again in myAppointSuccess or in dataError,
        // whichever the presenter calls.
        presenter.myAppoint(true, orderNo)
    }

    override fun onClick(v: View) {
        // The base class handles the click first; only the ids below get page-specific handling.
        super.onClick(v)
        when (v.id) {
            R.id.ivTitleRight -> {
                EABuilder(mContext).addName("click_titleRight").submit()
                // The array order is the contract with the which index below: 0 means modify and 1
                // means cancel.
                val items = arrayOf<CharSequence>(getString(R.string.modify_appoint), getString(R.string.cancel_appoint))
                AlertDialog.Builder(mContext)
                        .setItems(items, DialogInterface.OnClickListener { dialog, which ->
                            when (which) {
                                0 -> {
                                    AppointReturnActivity.start(mContext, orderNo, address)
                                    // The page closes after opening the modify screen, so a fresh
                                    // copy has to be started later to show changed data.
                                    finish()
                                }
                                1 -> {
                                    // The yes label sits on the negative button and no on the
                                    // positive one, so the cancel request runs from the negative
                                    // callback.
                                    val dialog = AppDialog(mContext)
                                            .setMsg(R.string.confirm_cancel_appoint)
                                            .setNegativeBtn(R.string.yes, {
                                                // Inside this lambda, this is the activity, passed
                                                // as the IAppointCancelView that receives the
                                                // result.
                                                val presenter = CancelAppointPresenter(mContext, this)
                                                presenter.cancelAppoint(true, orderNo)
                                            })
                                            .setPositiveBtn(R.string.no, {})
                                            .create3()
                                    dialog.show()
                                }
                            }
                        }).create().show()
            }
            R.id.tvIssue -> {
                setNextRefer(EABuilder(mContext)
                        .addName("click_sendBackByMySelfBtn")
                        .add("orderNo", orderNo)
                        .submit()
                        .getRefer())
                val dialog = AppDialog(mContext)
                        .setMsg(R.string.cancel_current_appoint)
                        .setPositiveBtn(R.string.no, {})
                        .setNegativeBtn(R.string.yes, {
                            val presenter = CancelAppointPresenter(mContext, this)
                            presenter.cancelAppoint(true, orderNo)
                            // This is the only place that sets the flag, so cancelling from the
                            // title menu never opens the H5 page afterwards.
                            toReturnH5 = true
                        })
                        .create3()
                dialog.show()
            }
            R.id.btnPickUp -> {
                setNextRefer(EABuilder(mContext)
                        .addName("click_expressagePickUpBtn")
                        .add("orderNo", orderNo)
                        .submit()
                        .getRefer())
                val dialog = AppDialog(mContext)
                        .setMsg(R.string.confirm_try_return)
                        .setPositiveBtn(R.string.no, {})
                        .setNegativeBtn(R.string.yes, {
                            // On success the presenter calls changeOrderStatusSuccess, which
                            // simply closes the page.
                            val presenter = ConfirmPackageFetchedPresenter(mContext, this)
                            presenter.changeOrderStatus(true, orderNo)
                        })
                        .create3()
                dialog.show()
            }
        }
    }

    override fun initTitle(): Int = R.string.my_appoint

    override fun layoutId(): Int = R.layout.order_my_appoint_ac

    override fun myAppointSuccess(myAppointBean: MyAppointBean) {
        hideLoading()
        this.myAppointBean = myAppointBean
        address = myAppointBean.receiverInfo
        fillPage()
    }

    private fun fillPage() {
        // pickupTime must match this pattern, or parse throws. The parse uses the device's default
        // time zone, which the day comparisons below also use.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val date = format.parse(myAppointBean.pickupTime)
        val returnTime = Calendar.getInstance()
        returnTime.time = date

        val today = Calendar.getInstance()

        // Comparing year and day-of-year, rather than elapsed milliseconds, decides by calendar
        // day. For example, a pickup at 23:50 tonight still counts as today.
        if (returnTime[Calendar.YEAR] == today[Calendar.YEAR] && returnTime[Calendar.DAY_OF_YEAR] == today[Calendar.DAY_OF_YEAR]) {
            findViewById<TextView>(ViewIds.tvTime)
                    .text = FormatUtils.formatDate(date.time, "今天HH:mm左右")
        } else {
            // today is moved forward one day here, so this second check matches a pickup time
            // falling on tomorrow's date; anything else shows the full date and time.
            today.add(Calendar.DATE, 1)
            // Because YEAR is compared too, the year boundary works. If today is the last day of a
            // year and the pickup is on the first day of the next, the shifted today matches both
            // fields and the label says tomorrow.
            if (returnTime[Calendar.YEAR] == today[Calendar.YEAR] && returnTime[Calendar.DAY_OF_YEAR] == today[Calendar.DAY_OF_YEAR]) {
                findViewById<TextView>(ViewIds.tvTime)
                        .text = FormatUtils.formatDate(date.time, "明天HH:mm左右")
            } else {
                findViewById<TextView>(ViewIds.tvTime)
                        .text = FormatUtils.formatDate(date.time, "yyyy-MM-dd HH:mm")
            }
        }

        // Only the value 1 shows the pickup-confirmation button; any other value hides it.
        if (myAppointBean.isRequestSent() == 1) {
            findViewById<Button>(ViewIds.btnPickUp)
                    .visibility = View.VISIBLE
        } else {
            findViewById<Button>(ViewIds.btnPickUp)
                    .visibility = View.GONE
        }

        // The title menu and tvIssue (set below) become visible only once data has arrived.
        findViewById<ImageView>(ViewIds.ivTitleRight)
                .visibility = View.VISIBLE

        findViewById<TextView>(ViewIds.tvExpressNo)
                .text = myAppointBean.postageCode
        findViewById<TextView>(ViewIds.tvPostage)
                .text = myAppointBean.postageInstructions
        findViewById<TextView>(ViewIds.tvName)
                .text = myAppointBean.receiverInfo.receiverName
        findViewById<TextView>(ViewIds.tvMobile)
                .text = myAppointBean.receiverInfo.receiverMobile
        findViewById<TextView>(ViewIds.tvAddress)
                .text = myAppointBean.receiverInfo.receiverAddress
        findViewById<TextView>(ViewIds.tvReturnTip)
                .text = myAppointBean.productInstructions
        findViewById<TextView>(ViewIds.tvIssue)
                .visibility = View.VISIBLE
    }

    /**
     * Called by ConfirmPackageFetchedPresenter after the status change succeeds.
     */
    override fun changeOrderStatusSuccess() {
        finish()
    }

    override fun appointCancelSuccess() {
        ToastUtils.show(R.string.cancel_appoint_success)
        // The H5 page opens only for a cancel started from tvIssue, and it uses the URL from the
        // loaded appointment.
        if (toReturnH5) WebActivity.startWebActivity(mContext, myAppointBean.bottomButtonConfig.url)
        finish()
    }

    /**
     * The message, button label and phone number all come from the failed cancel response. Tapping
     * the labelled button dials that number.
     */
    override fun appointCancelError(msg: String, btnText: String, phone: String) {
        val dialog = AppDialog(mContext)
                .setMsg(msg)
                .setNegativeBtn(R.string.cancel, {})
                .setPositiveBtn(btnText, {
                    ApkInstaller.callPhone(mContext, phone)
                })
                .create3()
        dialog.show()
    }

    override fun dataError(apiName: String, errorMsg: String?) {
        super.dataError(apiName, errorMsg)
        // Clearing the flag means a failed cancel from tvIssue does not leave it set for a later
        // cancel from the title menu.
        toReturnH5 = false
        hideLoading()
        ToastUtils.show(errorMsg)
    }
}
