/*
 * View contract adding a callback that takes one page of list results.
 */
package com.priderio.wuye.base

import com.priderio.wuye.mvp.model.bean.BaseListEntity

interface RefreshView<T>:IBaseView {
    fun loadDataSuccessList(beanList: BaseListEntity<T>?)
}
