package com.zentera.brirotro.order.activity

import app.storage.FormatUtils
import app.storage.ToastUtils
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import app.order.presenter.OrderDetailPresenter
import app.order.presenter.OrderModifyAddressPresenter
import app.order.presenter.ReceiveAddressPresenter
import com.zentera.common.utils.ImageLoadUtils
import com.zentera.common.view.AppDialog
import com.zentera.brirotro.R
import com.zentera.brirotro.framework.BaseActivity
import com.zentera.brirotro.mine.activity.AddressListActivity
import com.zentera.brirotro.mine.bean.AddressBean
import com.zentera.brirotro.order.bean.OrderDetail
import kotlinx.android.synthetic.main.order_details_ac.*
import order.view.IOrderDetailView
import order.view.IOrderModifyAddressView
import order.view.IReceiveAddress

/**
 * 订单详情: opened with "orderId" from the order lists and the buyout page. Shows the order and its
 * delivery address, and offers what the order allows: paying it while unpaid, its delivery, a renewal,
 * a buyout and another address.
 */
class OrderDetailsActivity : BaseActivity(), IOrderDetailView, IReceiveAddress, IOrderModifyAddressView {

    companion object {
        private const val REQUEST_ADDRESS = 10333

        fun start(context: Context, orderNo: String) {
            val intent = Intent(context, OrderDetailsActivity::class.java)
            intent.putExtra("orderId", orderNo)
            context.startActivity(intent)
        }
    }

    private lateinit var orderNo: String
    private lateinit var orderDetail: OrderDetail
    private var address: AddressBean? = null

    override fun layoutId(): Int = R.layout.order_details_ac

    override fun initTitle(): Int = R.string.order_details

    override fun initView() {
        orderNo = intent.getStringExtra("orderId")
        setPageName("/order/details/$orderNo")
        btnPay.setOnClickListener(this)
        btnLogistics.setOnClickListener(this)
        btnRenewal.setOnClickListener(this)
        btnBuyout.setOnClickListener(this)
        tvModifyAddress.setOnClickListener(this)
    }

    override fun initData() {
        OrderDetailPresenter(mContext, this).getOrderDetail(true, orderNo)
        ReceiveAddressPresenter(mContext, this).getReceiveAddress(false, orderNo)
    }

    override fun getOrderDetailSuccess(orderDetailBean: OrderDetail) {
        orderDetail = orderDetailBean
        ImageLoadUtils.display(ivProduct, orderDetailBean.imgUrl)
        tvProductName.text = orderDetailBean.productName
        tvStatus.text = orderDetailBean.statusText
        tvOrderNo.text = getString(R.string.order_id, orderDetailBean.orderNoString)
        tvAmount.text = FormatUtils.formatMoney(orderDetailBean.orderAmount)
        // Status 0 is an order still to be paid; the other actions follow the server's flags.
        btnPay.visibility = if (orderDetailBean.orderStatus == 0) View.VISIBLE else View.GONE
        btnLogistics.visibility = if (orderDetailBean.isShowLogisticsBt == 1) View.VISIBLE else View.GONE
        btnRenewal.visibility = if (orderDetailBean.canRenewal == 1) View.VISIBLE else View.GONE
        btnBuyout.visibility = if (orderDetailBean.canBuyout == 1) View.VISIBLE else View.GONE
        tvModifyAddress.visibility = if (orderDetailBean.canModifyAddress == 1) View.VISIBLE else View.GONE
    }

    override fun getReceiveAddressSuccess(address: AddressBean) {
        this.address = address
        tvReceiver.text = "${address.receiverName} ${address.receiverMobile}"
        tvAddress.text = address.receiverAddress
    }

    override fun onClick(v: View) {
        super.onClick(v)
        val intent = Intent()
        intent.putExtra("orderId", orderNo)
        when (v.id) {
            R.id.btnPay -> {
                intent.setClass(mContext, PayActivity::class.java)
                intent.putExtra("payMoney", orderDetail.orderAmount)
                intent.putExtra("expire", (orderDetail.expireTime - orderDetail.currentTime) * 1000)
                intent.putExtra("productId", orderDetail.productId)
            }
            R.id.btnLogistics -> {
                intent.setClass(mContext, LogisticsActivity::class.java)
                intent.putExtra("orderStatus", orderDetail.orderStatus)
            }
            R.id.btnRenewal -> {
                intent.setClass(mContext, RenewalActivity::class.java)
                intent.putExtra("price", orderDetail.renewalPrice)
            }
            R.id.btnBuyout -> intent.setClass(mContext, BuyoutPayActivity::class.java)
            R.id.tvModifyAddress -> {
                intent.setClass(mContext, AddressListActivity::class.java)
                intent.putExtra("address", address?.id ?: 0L)
                startActivityForResult(intent, REQUEST_ADDRESS)
                return
            }
            else -> return
        }
        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_ADDRESS && resultCode == Activity.RESULT_OK) {
            val chosen = data?.getSerializableExtra("address") as AddressBean? ?: return
            OrderModifyAddressPresenter(mContext, this).modifyAddress(true, orderNo, chosen.id)
        }
    }

    override fun modifySuccess() {
        ToastUtils.show(mContext, getString(R.string.modify_success))
        ReceiveAddressPresenter(mContext, this).getReceiveAddress(false, orderNo)
    }

    override fun modifyError(msg: String?) {
        ToastUtils.show(mContext, msg)
    }

    /**
     * The server asks first (code 100); confirming sends the same address again with confirm 1.
     */
    override fun modifyWarn(addressId: Long, msg: String) {
        AppDialog(mContext).setMsg(msg)
                .setNegativeBtn(R.string.no) {}
                .setPositiveBtn(R.string.yes) {
                    OrderModifyAddressPresenter(mContext, this).modifyAddress(true, orderNo, addressId, 1)
                }
                .create().show()
    }

    override fun dataError(apiName: String, msg: String?) {
        super.dataError(apiName, msg)
        ToastUtils.show(mContext, msg)
    }
}
