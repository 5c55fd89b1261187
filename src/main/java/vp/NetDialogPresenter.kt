/*
 * Requests the popups for one app page and passes to the view only those whose MD5 appears in
 * neither stored list. getAdDialog builds a URL-encoded JSON query and sends it through
 * RequestUtils. Each of the three callbacks first hides the loading indicator, but only if it was
 * shown. It then reports either the filtered list or an error tagged "adDialog".
 */
package vp

import android.content.Context
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.index.bean.NetDialogBean
import com.zentera.brirotro.index.bean.NetDialogListModel
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import app.storage.SPUtils
import java.net.URLEncoder
import java.util.HashMap

class NetDialogPresenter(private val context: Context, netDialogView: INetDialogView) {
    private val netDialogView: INetDialogView = netDialogView

    fun getAdDialog(showLoading: Boolean, pageName: String) {
        if (showLoading) {
            netDialogView.showLoading()
        }
        val retrofit = RetrofitBuildUtils.getRetrofit(context)
        val api = retrofit.create(ApiService::class.java)
        val map = HashMap<String, String>()
        map["appPage"] = pageName
        // The map becomes JSON such as {"appPage":"home"}, which is then percent-encoded as UTF-8
        // into %7B%22appPage%22%3A%22home%22%7D before being passed to popupsV2.
        val encodeString = URLEncoder.encode(Gson().toJson(map), "UTF-8")
        val call = api.popupsV2(encodeString)

        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    netDialogView.hideLoading()
                }
                // A null response also goes to the else branch, because null == 0 is false, and
                // dataError then receives a null message.
                if (response?.code == 0) {
                    // response.data is re-serialized to JSON and parsed again so that whatever
                    // shape Gson produced for it becomes a typed NetDialogListModel.
                    val netDialogListModel = Gson().fromJson(
                        Gson().toJson(response.data),
                        NetDialogListModel::class.java
                    )

                    //缓存列表数据
                    val cache = SPUtils.getArray("cacheNetDialog")
                    // Both lists are read once per response and reused for every popup in the loop
                    // below.
                    val cacheLaunch = SPUtils.getArray("cacheNetLaunchDialog")

                    val dialogList = ArrayList<NetDialogBean>()
                    // A popup is kept only when its MD5 is absent from both caches. If every popup
                    // is already cached, or the server sends none, an empty list is still
                    // delivered as a success.
                    for (bean in netDialogListModel.popups) {
                        if (!(cache.contains(bean.toMD5())
                                    || cacheLaunch.contains(bean.toMD5()))
                        ) {
                            dialogList.add(bean)
                        }
                    }
                    netDialogView.getDialogDataSuccess(dialogList)
                } else {
                    netDialogView.dataError("adDialog", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    netDialogView.hideLoading()
                }
                netDialogView.dataError("adDialog", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    netDialogView.hideLoading()
                }
                netDialogView.dataError("adDialog", errMsg)
            }
        })
    }
}
