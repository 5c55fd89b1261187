/*
 * Loads the user's receiver addresses and hands the parsed list to the view, either in one request
 * with no paging or one page at a time. Both overloads end in the same request. The loading
 * indicator is shown only when asked, and every callback hides it under the same flag, so show and
 * hide stay paired.
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.mine.bean.AddressInfoListBean
import mine.view.IAddressListView
import retrofit2.Call
import java.net.URLEncoder

class AddressListPresenter(private val context: Context, private val addressView: IAddressListView) {
    /**
     * 获取地址列表
     */
    fun getAddressList(showLoading: Boolean) {
        // -1 is the value the paged overload reads as "no paging", so the query argument is sent
        // as null.
        getAddressList(showLoading, -1)
    }

    val PAGE_SIZE = 100
    fun getAddressList(showLoading: Boolean, currentPage: Int) {
        if(showLoading) addressView.showLoading()
        val iApiService = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        val map = HashMap<String, Any>()
        val call: Call<BaseResponse>
        // For example, currentPage 2 builds a map with currentPage 2 and pageSize 100, which Gson
        // serializes and which is then URL-encoded into the single query argument.
        if(currentPage != -1){
            map.put("currentPage", currentPage)
            map.put("pageSize", PAGE_SIZE)
            call = iApiService.queryReceiverInfos(URLEncoder.encode(Gson().toJson(map)))
        }else{
            //不传currentPage
            call = iApiService.queryReceiverInfos(null)
        }
        RequestUtils.request(context, call, "getAddress", object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if(showLoading) addressView.hideLoading()
                if (response != null && response.code == 0) {
                    // data has no fixed type here, so it is written back to JSON and read again as
                    // AddressInfoListBean to reach receiverInfos.
                    val addressListBean: AddressInfoListBean = Gson().fromJson(Gson().toJson(response.data), AddressInfoListBean::class.java)
                    addressView.getAddressListSuccess(addressListBean.receiverInfos)
                } else {
                    addressView.dataError("getAddress", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if(showLoading) addressView.hideLoading()
                addressView.dataError("getAddress", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if(showLoading) addressView.hideLoading()
                addressView.dataError("getAddress", errMsg)
            }

        })
    }

}
