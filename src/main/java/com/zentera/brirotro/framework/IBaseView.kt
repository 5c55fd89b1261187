package com.zentera.brirotro.framework

/**
 * What every presenter may call on its screen: the loading indicator and the error of an API call
 * (named by apiName).
 */
interface IBaseView {
    fun showLoading() {}

    fun hideLoading() {}

    fun dataError(apiName: String, msg: String?)
}
