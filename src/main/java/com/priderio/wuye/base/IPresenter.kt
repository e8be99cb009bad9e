/*
 * Presenter contract that attaches to and detaches from an IBaseView subtype.
 */
package com.priderio.wuye.base

/**
 *
 * @description: 基本契约类
 */
 interface IPresenter<V:IBaseView> {
    fun attachView(mRootView: V)

    fun detachView()
}
