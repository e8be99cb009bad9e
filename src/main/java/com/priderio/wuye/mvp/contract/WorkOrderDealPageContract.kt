/*
 * Declares the paged work order handling list, which also allows a work order to be submitted
 * straight from the list.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IPresenter
import com.priderio.wuye.base.RefreshView

interface WorkOrderDealPageContract {

    /**
     * Adds only dealResult to RefreshView, carrying a nullable message.
     */
    interface View<T> : RefreshView<T> {
        //提交上推
        abstract fun dealResult(msg: String?)

    }

    /**
     * getWorkOrderDealPageData has no default body and takes property_id rather than village_id.
     * dealWorkOrder has the same parameters as the detail contract's method.
     */
    interface Presenter<T> : IPresenter<View<T>> {

        //未处理，已转交
        fun getWorkOrderDealPageData(
            page: String,
            property_id: String,
            type: String,
            search: String
        )

        //提交
        abstract fun dealWorkOrder(
            pigcms_id: String,
            type: String,
            message: String,
            status: String,
            reply_content: String,
            reply_pic: String
        )

    }
}
