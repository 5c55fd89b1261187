/*
 * Loads one page of the user's favorites and passes them to the view. getFavList can show a
 * loading indicator, builds the page parameters as JSON, URL-encodes that JSON into one string and
 * sends the call through RequestUtils. The anonymous callback then makes exactly one view call:
 * the favorites list on code 0, or dataError keyed "favList" for every other outcome. The same
 * showLoading flag decides whether each path hides the indicator, so a shown indicator is always
 * hidden again.
 */
package app.mine.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.mine.bean.FavoriteListBean
import com.zentera.brirotro.mine.view.IFavListView as FavListView
import java.net.URLEncoder
import java.util.HashMap

class FavListPresenter(private val context: Context, private val favView: FavListView) {

    companion object {
        /**
         * Page size sent with every favorites request, so each increase of currentPage moves
         * through the list in steps of this many.
         */
        const val PAGE_SIZE = 20
    }


    fun getFavList(showLoading: Boolean, currentPage: Int) {
        if (showLoading)
            favView.showLoading()
        val apiService = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java)
        // For currentPage 1 the map becomes JSON with currentPage 1 and pageSize 20, and URL
        // encoding then turns the braces and quotes into percent escapes.
        val paramsMap = HashMap<String, Any>().apply {
            put("currentPage", currentPage)
            put("pageSize", PAGE_SIZE)
        }
        val encode = URLEncoder.encode(Gson().toJson(paramsMap))
        val call = apiService.getFavorites(encode)
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading)
                    favView.hideLoading()
                // A null response also fails this test, so the view gets dataError with a null
                // message.
                if (response?.code == 0) {
                    // data is serialized back to JSON and parsed again, which turns whatever
                    // generic form it arrived in into a typed FavoriteListBean.
                    val json = Gson().toJson(response.data)
                    val favoriteListBean = Gson().fromJson(json, FavoriteListBean::class.java)
                    favView.getFavListSuccess(favoriteListBean.favs)
                } else {
                    favView.dataError("favList", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading)
                    favView.hideLoading()
                favView.dataError("favList", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading)
                    favView.hideLoading()
                favView.dataError("favList", errMsg)
            }
        })
    }


}
