/*
 * View contract for showing and hiding a loading hint and reporting errors.
 */
package com.priderio.wuye.base

 interface IBaseView {

    /**
     * 显示加载提示
     */
    fun showLoading()

    /**
     * 隐藏加载提示
     */
    fun dismissLoading()

    fun showError(errorMsg: String, errorCode: Int)
}
