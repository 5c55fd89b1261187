/*
 * Sends add-to-favorites and remove-from-favorites requests for a product and reports each outcome
 * to an IFavoriteView. Each call can wrap the request in showLoading/hideLoading, builds the
 * Retrofit call from ApiService and hands it to RequestUtils.request with a callback. Every branch
 * of that callback first hides the loader if it was shown, then either confirms success or calls
 * dataError with a tag naming the request. No state is kept between calls, so adds and deletes may
 * overlap and each reports on its own.
 */
package product.presenter

import android.content.Context
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.zentera.brirotro.framework.BaseResponse
import app.product.wish.IFavoriteView

class FavoritePresenter(private val context: Context, private val favoriteView: IFavoriteView) {
    /**
     * Only forwards to add; deleteFavorite below does the same for delete.
     */
    fun addFavorite(showLoading: Boolean, productId: String) = add(showLoading, productId)

    fun deleteFavorite(showLoading: Boolean, productId: String) = delete(showLoading, productId)

    /**
     * 新增收藏接口
     */
    fun add(showLoading: Boolean, productId: String) {
        if (showLoading) {
            favoriteView.showLoading()
        }

        val call = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java).addFavorite(productId)
        RequestUtils.request(context, call, "favoriteAdd", false, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    favoriteView.hideLoading()
                }
                // Success needs a non-null response with code 0. A null response or any other code
                // goes to dataError with the server message, which is null when the response
                // itself is null.
                if (response != null && response.code == 0) {
                    // The view gets no product id back, so the caller has to track which product
                    // this confirmation belongs to.
                    favoriteView.addFavorite()
                } else {
                    favoriteView.dataError("favoriteAdd", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    favoriteView.hideLoading()
                }
                favoriteView.dataError("favoriteAdd", errMsg)
            }

            // The error code is ignored, so onFailure and onError report the same way.
            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    favoriteView.hideLoading()
                }
                favoriteView.dataError("favoriteAdd", errMsg)
            }
        })
    }

    /**
     * 取消收藏接口
     */
    fun delete(showLoading: Boolean, productId: String) {
        if (showLoading) {
            favoriteView.showLoading()
        }

        // Same flow as add; only the endpoint, the tag "favoriteDelete" and the success callback
        // differ.
        val call = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java).deleteFavorite(productId)
        RequestUtils.request(context, call, "favoriteDelete", false, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    favoriteView.hideLoading()
                }
                if (response != null && response.code == 0) {
                    favoriteView.deleteFavorite()
                } else {
                    favoriteView.dataError("favoriteDelete", response?.msg)
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    favoriteView.hideLoading()
                }
                favoriteView.dataError("favoriteDelete", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    favoriteView.hideLoading()
                }
                favoriteView.dataError("favoriteDelete", errMsg)
            }
        })
    }
}
