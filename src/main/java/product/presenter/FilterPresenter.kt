/*
 * Loads product filter options from the server in two variants, a trial list and a full list, and
 * delivers them as a FilterListBean to an IProductFilterView. A successful response is parsed and
 * its JSON is stored in CacheUtils under a key for that variant. Any unsuccessful outcome
 * (non-zero code, onFailure or onError) falls back to the last cached copy for that variant
 * through getFilterListFromCache. The view gets dataError only when the request fails and nothing
 * is cached yet, so after one success it receives possibly stale cached filters instead of an
 * error.
 */
package product.presenter

import android.content.Context
import android.text.TextUtils
import app.api.ApiService
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import com.google.gson.Gson
import com.zentera.common.utils.CacheUtils
import com.zentera.brirotro.framework.BaseResponse
import com.zentera.brirotro.product.bean.FilterListBean
import app.product.wish.IProductFilterView

/**
 * 筛选项接口
 */
class FilterPresenter(private val context: Context, private val filterView: IProductFilterView) {
    /**
     * 获取试用筛选项
     */
    fun getTryProductFilter(showLoading: Boolean) {
        if (showLoading) {
            filterView.showLoading()
        }

        // Trial variant uses cache key "cacheTryFilter" and error tag "filter".
        // getAllProductFilter uses "cacheAllFilter" and "filterV2" against the V2 endpoint.
        val call = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java).getProductFilters()
        RequestUtils.request(context, call, object : ResponseCallback{
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    filterView.hideLoading()
                }
                if (response != null && response.code == 0) {
                    // Round-trips response.data through JSON to turn the untyped data into a
                    // FilterListBean. Parsing happens before the cache write, so data that fails
                    // to parse is never cached.
                    val filterListBean = Gson().fromJson(Gson().toJson(response.data), FilterListBean::class.java)
                    // Overwrites the previous entry, so the cache holds the latest successful
                    // response for this variant.
                    CacheUtils.put("cacheTryFilter", Gson().toJson(response.data))
                    filterView.getFilterSuccess(filterListBean)
                } else {
                    //尝试从缓存中获取数据
                    val filterListBean = getFilterListFromCache("cacheTryFilter")
                    // On a non-zero code the cached list is delivered as if it were fresh.
                    // dataError is reached only when no cached copy exists.
                    if (filterListBean == null) {
                        filterView.dataError("filter", response?.msg)
                    } else {
                        filterView.getFilterSuccess(filterListBean)
                    }
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    filterView.hideLoading()
                }
                //尝试从缓存中获取数据
                val filterListBean = getFilterListFromCache("cacheTryFilter")
                if (filterListBean == null) {
                    filterView.dataError("filter", errMsg)
                } else {
                    filterView.getFilterSuccess(filterListBean)
                }
            }

            // The code is unused; this takes the same cache-then-error path as onFailure.
            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    filterView.hideLoading()
                }
                //尝试从缓存中获取数据
                val filterListBean = getFilterListFromCache("cacheTryFilter")
                if (filterListBean == null) {
                    filterView.dataError("filter", errMsg)
                } else {
                    filterView.getFilterSuccess(filterListBean)
                }
            }
        })
    }

    /**
     * 获取全部筛选项
     */
    fun getAllProductFilter(showLoading: Boolean) {
        if (showLoading) {
            filterView.showLoading()
        }

        val call = RetrofitBuildUtils.getRetrofit(context).create(ApiService::class.java).getProductFiltersV2()
        RequestUtils.request(context, call, object : ResponseCallback{
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) {
                    filterView.hideLoading()
                }
                if (response != null && response.code == 0) {
                    val filterListBean = Gson().fromJson(Gson().toJson(response.data), FilterListBean::class.java)
                    // Kept under its own key so the trial and full variants never overwrite each
                    // other's fallback.
                    CacheUtils.put("cacheAllFilter", Gson().toJson(response.data))
                    filterView.getFilterSuccess(filterListBean)
                } else {
                    //尝试从缓存中获取数据
                    val filterListBean = getFilterListFromCache("cacheAllFilter")
                    if (filterListBean == null) {
                        filterView.dataError("filterV2", response?.msg)
                    } else {
                        filterView.getFilterSuccess(filterListBean)
                    }
                }
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) {
                    filterView.hideLoading()
                }
                //尝试从缓存中获取数据
                val filterListBean = getFilterListFromCache("cacheAllFilter")
                if (filterListBean == null) {
                    filterView.dataError("filterV2", errMsg)
                } else {
                    filterView.getFilterSuccess(filterListBean)
                }
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) {
                    filterView.hideLoading()
                }
                //尝试从缓存中获取数据
                val filterListBean = getFilterListFromCache("cacheAllFilter")
                if (filterListBean == null) {
                    filterView.dataError("filterV2", errMsg)
                } else {
                    filterView.getFilterSuccess(filterListBean)
                }
            }
        })
    }

    /**
     * Reads a cached FilterListBean for one of the two known keys; any other key yields "" and so
     * returns null.
     */
    private fun getFilterListFromCache(filterType: String): FilterListBean? {
        val cacheObj: String? = when (filterType) {
            "cacheTryFilter" -> CacheUtils.get("cacheTryFilter")
            "cacheAllFilter" -> CacheUtils.get("cacheAllFilter")
            else -> ""
        }
        // TextUtils.isEmpty covers both a missing entry (null) and the "" branch, so neither one
        // reaches Gson.
        if (!TextUtils.isEmpty(cacheObj)) {
            return Gson().fromJson(cacheObj, FilterListBean::class.java)
        }
        return null
    }
}
