/*
 * Books a return pickup for an order by loading the pre-booking data, letting the user choose an
 * address and a pickup time, and submitting both. initData asks AppointPrePresenter for the data,
 * and appointPreSuccess stores it in appointPreBean, which every click handler and refresh method
 * reads. An address click opens AddressListActivity with request code 10310, and the chosen
 * address is applied in onActivityResult. The chosen time lives only in the tvTime label as a
 * today/tomorrow prefix, "H:MM" and an "approximately" suffix, and submit parses that label back
 * into a Calendar, so initTime, the dialog and submit must agree on this format.
 */
package com.zentera.brirotro.order.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import app.storage.FormatUtils
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.common.view.AppDialog
import com.zentera.common.view.BottomDialog as BlankDialog
import com.zentera.common.view.WheelView
import com.zentera.common.view.WheelView.WheelBean
import com.zentera.brirotro.R
import com.zentera.brirotro.analyse.EABuilder
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.mine.activity.AddressListActivity
import com.zentera.brirotro.mine.bean.AddressBean
import com.zentera.brirotro.order.bean.AppointPreBean
import com.zentera.brirotro.order.bean.MyAppointBean
import com.zentera.brirotro.utils.FontUtils
import com.zentera.brirotro.web.activity.WebActivity

import order.view.IAppointPreView
import order.view.IAppointSubmitView
import order.view.IMyAppointView

import app.order.presenter.AppointPrePresenter
import app.order.presenter.AppointSubmitPresenter

import app.storage.ApkInstaller
import app.storage.ToastUtils

import kotlinx.android.synthetic.main.order_appoint_return_ac.*

import java.util.Calendar
import com.brirotro.router.Route

/**
 * 预约回寄页面
 *
 * 寄回货品
 *
 * */
@Route(path = "/profile/orderExpress")
class AppointReturnActivity : BaseActivity(), IAppointPreView, IAppointSubmitView, IMyAppointView {

    /** 订单号*/
    private lateinit var orderNo: String
    private var appointInfo: Int = 0
    /**
     * Built on the first tap of the time label and then reused, so its day and hour wheels keep
     * the lists computed at that first build.
     */
    private var timeDialog: BlankDialog? = null
    private lateinit var appointPreBean: AppointPreBean

    companion object {
        /**
         * Lives in the companion object, so every instance shares it. Each start overload sets it
         * before launching: -1 for a plain start and 22 when an address is passed.
         * appointSubmitSuccess reads it.
         */
        private var source = -1
        fun start(context: Context, orderNo: String){
            source = -1
            val intent = Intent(context, AppointReturnActivity::class.java)
            with(intent){
                putExtra("orderId", orderNo)
            }
            context.startActivity(intent)
        }
        /**
         * The address extra set here is read in appointPreSuccess, where it replaces the receiver
         * returned by the server.
         */
        fun start(context: Context, orderNo: String, addressBean: AddressBean){
            source = 22
            val intent = Intent(context, AppointReturnActivity::class.java)
            with(intent){
                putExtra("orderId", orderNo)
                putExtra("address", addressBean)
            }
            context.startActivity(intent)
        }
    }


    override fun layoutId(): Int {
        return R.layout.order_appoint_return_ac
    }

    override fun initTitle(): Int {
        return R.string.appoint_return
    }

    override fun initView() {
        setPageName("/profile/orderExpress")
        // All seven views send their clicks to onClick below, which first calls the base handler.
        val multiClick = this as View.OnClickListener
        tvTime.setOnClickListener(multiClick)
        tvName.setOnClickListener(multiClick)
        ivArrow.setOnClickListener(multiClick)
        tvIssue.setOnClickListener(multiClick)
        tvMobile.setOnClickListener(multiClick)
        tvAddress.setOnClickListener(multiClick)
        btnSubmit.setOnClickListener(multiClick)
        ivAddAddress.setOnClickListener(multiClick)
        FontUtils.boldAll(tvExpressNameTxt,tvTimeTxt,tvAddressTxt)
    }

    override fun initData() {
        appointInfo = intent.getIntExtra("appointInfo", 0)
        // Both start overloads put the order number under "orderId", and the preload request that
        // follows needs it.
        orderNo = intent.getStringExtra("orderId")
        val presenter = AppointPrePresenter(mContext, this)
        // The result arrives in appointPreSuccess, or in dataError on failure.
        presenter.appointPre(true, orderNo)
    }


    override fun onClick(v: View) {
        super.onClick(v)
        // Until appointPreSuccess has set appointPreBean, only the time label is handled, because
        // every other branch reads that bean and the time dialog depends only on the clock.
        if (v.id != R.id.tvTime && !::appointPreBean.isInitialized) return
        when (v.id) {
            R.id.tvTime -> {
                EABuilder(mContext).addName("click_time").submit()
                if (timeDialog == null) {
                    initTimeDialog()
                }
                (timeDialog as BlankDialog).show()
            }
            R.id.tvAddress, R.id.tvMobile, R.id.tvName, R.id.ivArrow, R.id.ivAddAddress -> {
                EABuilder(mContext)
                        .addName("click_address")
                        .submit()
                val intent = Intent(mContext, AddressListActivity::class.java)
                if (appointPreBean.receiverInfo != null) {
                    // The current receiver id goes under "address". The chosen address comes back
                    // in onActivityResult under request code 10310.
                    intent.putExtra("address", appointPreBean.receiverInfo!!.id)
                }
                startActivityForResult(intent, 10310)
            }
        /**注意事项*/
            R.id.tvIssue -> {
                EABuilder(mContext).addName("click_issue").submit()
                WebActivity.startWebActivity(mContext, appointPreBean.bottomButtonConfig.url)
            }
            R.id.btnSubmit -> {
                setNextRefer(EABuilder(mContext)
                        .addName("click_orderBtn")
                        .add("orderNo", orderNo)
                        .submit()
                        .getRefer())
                if (appointPreBean.receiverInfo == null) {
                    ToastUtils.show(R.string.empty_return_address)
                } else {
                    // A label that still equals the "please select" string counts as no time
                    // chosen.
                    if (getString(R.string.please_select) == tvTime.text.toString()) {
                        ToastUtils.show(R.string.empty_return_time)
                    } else {
                        // Only the hour and minute are set, so the date, seconds and milliseconds
                        // come from now, plus one day for a tomorrow label. For example, with the
                        // label tomorrow "9:00" approximately, stripping the prefix and suffix
                        // leaves "9:00", which gives hour 9 and minute 0 on the next day.
                        val timeCal: Calendar = Calendar.getInstance()
                        if (tvTime.text.contains("明天")) {
                            timeCal.add(Calendar.DAY_OF_MONTH, 1)
                        }
                        val split = tvTime.text.toString().replace("明天", "")
                                .replace("今天", "")
                                .replace("左右", "")
                                .split(':')
                        // This parse relies on the "H:MM" text built by initTime and by the
                        // dialog's hour wheel.
                        timeCal.set(Calendar.HOUR_OF_DAY, split[0].toInt())
                        timeCal.set(Calendar.MINUTE, split[1].toInt())
                        val time = FormatUtils.timeCustom(timeCal.timeInMillis, "yyyy-MM-dd HH:mm:ss")
                        val presenter = AppointSubmitPresenter(mContext, this)
                        // The request sends the formatted time and the receiver id. The result
                        // comes back through appointSubmitSuccess or appointSubmitError.
                        presenter.appointSubmit(true, orderNo, time, appointPreBean.receiverInfo!!.id)
                    }
                }

            }
            else -> {

            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
            /**选择地址*/
                10310 -> {
                    // A missing address extra leaves the current receiver unchanged.
                    val addressBean: AddressBean? = data?.getSerializableExtra("address") as AddressBean?
                    if (addressBean != null) {
                        appointPreBean.receiverInfo = addressBean
                        initAddress()
                    }
                }
            }
        }
    }


    override fun appointPreSuccess(appointPreBean: AppointPreBean) {
        this.appointPreBean = appointPreBean
        val adr: AddressBean? = intent.getSerializableExtra("address") as AddressBean?
        if (adr != null) {
            // An address passed through start takes precedence over the receiver returned by the
            // server.
            appointPreBean.receiverInfo = adr
        }
        initPage()
    }


    override fun appointSubmitSuccess() {
        // Both paths open MyAppointActivity and close this page. A start with an address, which
        // sets source to 22, also shows the modify_success toast.
        if (source == 22) {
            ToastUtils.show(R.string.modify_success)
            MyAppointActivity.start(mContext, orderNo)
        } else {
            MyAppointActivity.start(mContext, orderNo)
        }
        finish()
    }


    override fun appointSubmitError(msg: String, btnText: String, phone: String) {
        AppDialog(mContext).setMsg(msg)
                .setNegativeBtn(R.string.cancel) {}
                .setPositiveBtn(btnText) {
                    // The positive button dials only when a phone number was supplied, and the
                    // negative button has an empty action.
                    if (!TextUtils.isEmpty(phone)) {
                        ApkInstaller.callPhone(mContext, phone)
                    }
                }
                .create3()
                .show()
    }


    override fun myAppointSuccess(myAppointBean: MyAppointBean) {
        // This reads appointPreBean, so it assumes the preload has already succeeded.
        appointPreBean.receiverInfo = myAppointBean.receiverInfo
        initAddress()
    }


    override fun dataError(apiName: String, errorMsg: String?) {
        super.dataError(apiName, errorMsg)
        // The toast shows the raw message, which may be null.
        ToastUtils.show(errorMsg)
    }

    /**初始化页面设置*/
    private fun initPage() {
        initTime()
        tvTip.text = appointPreBean.postageInstructions
        ImageLoadUtils.display(ivProduct, appointPreBean.productPic)
        tvProductName.text = appointPreBean.productName
        // The top-right button appears only when its config title is non-empty, and it opens the
        // configured URL.
        if (TextUtils.isEmpty(appointPreBean.upRightButtonConfig.title)) {
            tvTitleRight.visibility =View.GONE
        } else {
            tvTitleRight.visibility = View.VISIBLE
            tvTitleRight.text = appointPreBean.upRightButtonConfig.title
            tvTitleRight.setOnClickListener { WebActivity.startWebActivity(mContext, appointPreBean.upRightButtonConfig.url) }
        }
        // With an empty bottom title, tvIssue keeps the text from the layout.
        if (!TextUtils.isEmpty(appointPreBean.bottomButtonConfig.title)) {
            tvIssue.text = appointPreBean.bottomButtonConfig.title
        }
        initAddress()
    }

    /**初始化时间设置*/
    private fun initTime() {
        val calendar: Calendar = Calendar.getInstance()
        /**17点30之前预约*/
        if (calendar.get(Calendar.HOUR_OF_DAY) > 17 || (calendar.get(Calendar.HOUR_OF_DAY) == 17 && calendar.get(Calendar.MINUTE) > 29)) {
            tvTime.text = "明天9:00左右"
            return
        }
        // The default is at least 30 minutes ahead, rounded up to a half hour, and never later than
        // 17:30. For example, 14:10 becomes 14:40 and shows 15:00, while 14:00 becomes 14:30 and
        // shows 14:30.
        calendar.add(Calendar.MINUTE, 30)
        // For example, 07:00 plus 30 minutes is 07:30, which is earlier than 9, so the default
        // becomes today at 9:00.
        if (calendar.get(Calendar.HOUR_OF_DAY) < 9) {
            /** 早上九点之前*/
            tvTime.text = "今天9:00左右"
            return
        }
        // The hour check below 17 keeps times after 17:00 from rounding up to 18:00. For example,
        // 17:20 becomes 17:50, which shows 17:30.
        if (calendar.get(Calendar.MINUTE) > 30 && calendar.get(Calendar.HOUR_OF_DAY) < 17) {
            tvTime.text = "今天" + "${calendar.get(Calendar.HOUR_OF_DAY) + 1}:00左右"
        } else {
            tvTime.text = "今天" + "${calendar.get(Calendar.HOUR_OF_DAY)}:30左右"
        }
    }

    /**初始化地址数据*/
    private fun initAddress() {
        // With no receiver, only the add icon changes, and the name, mobile and address views keep
        // their previous text.
        if (appointPreBean.receiverInfo == null) {
            ivAddAddress.visibility = View.VISIBLE
        } else {
            ivAddAddress.visibility = View.GONE
            val bean = appointPreBean.receiverInfo
            tvName.text = bean!!.receiverName
            tvMobile.text = bean.receiverMobile
            tvAddress.text = bean.receiverAddress

        }
    }


    /** 初始化选择时间弹窗*/
    private fun initTimeDialog() {
        // The dialog is full width and sits at the bottom of the screen.
        timeDialog = BlankDialog.Builder(mContext).create()
        val dialogContentView = View.inflate(mContext, R.layout.order_appoint_return_dialog_time, null)
        timeDialog!!.setContentView(dialogContentView)
        val window = timeDialog!!.window
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.BOTTOM)
        val tvSure: View = dialogContentView.findViewById(R.id.tvSure) as View

        val tvCancel: View = dialogContentView.findViewById(R.id.tvCancel) as View
        val wheelDay: WheelView = dialogContentView.findViewById(R.id.wheelDay) as WheelView
        val wheelHour: WheelView = dialogContentView.findViewById(R.id.wheelHour) as WheelView
        val days = arrayListOf<WheelBean>()
        val calendar: Calendar = Calendar.getInstance()
        // This uses the same 17:30 cutoff as initTime. After the cutoff, the only day offered is
        // tomorrow, with id 1, and its hours start at 9:00.
        if (calendar.get(Calendar.HOUR_OF_DAY) > 17 || (calendar.get(Calendar.HOUR_OF_DAY) == 17 && calendar.get(Calendar.MINUTE) > 29)) {
            /** 展示明日*/
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            val day = FormatUtils.timeCustom(calendar.timeInMillis, "明天 MM月dd日")
            days.add(WheelBean(1, day))
            /** 底部时间*/
            initDialogHour(wheelHour, Calendar.getInstance().also {
                it.add(Calendar.DAY_OF_MONTH, 1)
                it.set(Calendar.HOUR_OF_DAY, 9)
                it.set(Calendar.MINUTE, 0)
            })
        } else {
            /** 今明两天*/
            var day = FormatUtils.timeCustom(calendar.timeInMillis, "今天 MM月dd日")
            // Id 0 means today and id 1 means tomorrow. The confirm button and the day listener
            // tell the days apart by these ids.
            days.add(WheelBean(0, day))
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            day = FormatUtils.timeCustom(calendar.timeInMillis, "明天 MM月dd日")
            days.add(WheelBean(1, day))

            // Today's hours start 30 minutes from now, matching the default in initTime.
            initDialogHour(wheelHour, Calendar.getInstance().also {
                it.add(Calendar.MINUTE, 30)
            })

        }
        wheelDay.data = days
        tvSure.setOnClickListener {
            val wheelBean = wheelDay.getSelectPosition()
            if (wheelBean != null) {
                if (wheelBean.id == 0) {
                    // The hour text, such as "14:30", builds the same label format that submit
                    // parses.
                    tvTime.text = "今天${wheelHour.getSelectPosition()!!.text}左右"
                } else if (wheelDay.getSelectPosition()!!.id == 1) {
                    tvTime.text = "明天${wheelHour.getSelectPosition()!!.text}左右"
                }
                timeDialog!!.dismiss()
            }
        }
        tvCancel.setOnClickListener {
            timeDialog!!.dismiss()
        }

        // Changing the day rebuilds the hour wheel: today starts 30 minutes from now, and tomorrow
        // starts at 9:00.
        wheelDay.listener = object : WheelView.SelectListener {
            override fun onSelect(wheelBean: WheelView.WheelBean) {
                if (wheelBean.id == 0) {
                    initDialogHour(wheelHour, Calendar.getInstance().also {
                        it.add(Calendar.MINUTE, 30)
                    })
                } else {
                    initDialogHour(wheelHour, Calendar.getInstance().also {
                        it.add(Calendar.DAY_OF_MONTH, 1)
                        it.set(Calendar.HOUR_OF_DAY, 9)
                        it.set(Calendar.MINUTE, 0)
                    })
                }
            }

        }
    }

    /** 从起始时间起按半点填充可选时段，最晚17:30*/
    fun initDialogHour(wheelView: WheelView, startTime: Calendar) {
        // Each hour from the start hour through 17 adds two slots, with ids hour*10 and hour*10+1.
        // For example, 14 gives 140 for "14:00" and 141 for "14:30", and the last slot is always
        // 17:30.
        val hours = arrayListOf<WheelView.WheelBean>()
        // A start time before 9:00 is raised to 9:00, so early times offer the whole day.
        if (startTime.get(Calendar.HOUR_OF_DAY) < 9) {
            startTime.set(Calendar.HOUR_OF_DAY, 9)
            startTime.set(Calendar.MINUTE, 0)
        }
        // For a start at 18:00 or later, setData is skipped, so the wheel keeps whatever list it
        // had.
        if (startTime.get(Calendar.HOUR_OF_DAY) < 18) {
            for (i in startTime.get(Calendar.HOUR_OF_DAY)..17) {
                hours.add(WheelView.WheelBean(i * 10, "$i:00"))
                hours.add(WheelView.WheelBean(i * 10 + 1, "$i:30"))
            }
            // Any minutes past the hour drop the ":00" slot, and more than 30 also drops ":30"
            // unless it is the last slot left.
            // For example, a start of 14:40 lists 14:00 and 14:30, both are removed, and the first
            // choice is 15:00.
            if (startTime.get(Calendar.MINUTE) > 0) {
                hours.removeAt(0)
            }
            if (startTime.get(Calendar.MINUTE) > 30 && hours.size > 1) {
                hours.removeAt(0)
            }

            wheelView.setData(hours)
        }
    }
}
