/*
 * Fetches the college category tree and reports it to an ICollegeFilterView. The call runs through
 * RequestUtils, and each callback first hides the loading indicator if one was shown. It then
 * either delivers the parsed tree or passes an error tagged "requestCollegeFilter" to dataError.
 */
package college.presenter

import android.content.Context
import app.api.RequestUtils
import app.api.ResponseCallback
import app.api.RetrofitBuildUtils
import college.api.CollegeApiService
import com.google.gson.Gson
import com.zentera.brirotro.college.bean.CollegeFilterModel
import com.zentera.brirotro.framework.BaseResponse

class CollegeFilterPresenter(private val context: Context, private val view: ICollegeFilterView) {
    fun getCollegeFilter(showLoading: Boolean) {
        if (showLoading) view.showLoading()
        val call = RetrofitBuildUtils.getInstance(context).create(CollegeApiService::class.java).getCategoryTree()
        RequestUtils.request(context, call, object : ResponseCallback {
            override fun onSuccess(response: BaseResponse?) {
                if (showLoading) view.hideLoading()
                // A null response or any nonzero code counts as a failure, and the server message,
                // which may be null, is forwarded.
                if (response == null || response.code != 0) {
                    view.dataError("requestCollegeFilter", response?.msg); return
                }
                // Serializes data back to JSON so Gson can bind it to CollegeFilterModel.
                val responseData = Gson().toJson(response.data)
                val recommendModel = Gson().fromJson(responseData, CollegeFilterModel::class.java)
                view.onCollegeFilterSuccess(recommendModel.tree)
            }

            override fun onFailure(errMsg: String) {
                if (showLoading) view.hideLoading()
                view.dataError("requestCollegeFilter", errMsg)
            }

            override fun onError(code: Int, errMsg: String) {
                if (showLoading) view.hideLoading()
                view.dataError("requestCollegeFilter", errMsg)
            }
        })
    }
}
