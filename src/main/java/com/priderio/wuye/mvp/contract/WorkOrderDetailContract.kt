/*
 * Declares the work order detail screen: load the order, fetch service staff for a village and
 * type, then assign one of them to the order.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.base.IPresenter
import com.priderio.wuye.mvp.model.bean.ServiceManBean
import com.priderio.wuye.mvp.model.bean.WorkOrderDetailBean

interface WorkOrderDetailContract {
    /**
     * The assignment callback carries only a nullable message, not the assigned person.
     */
    interface View : IBaseView {
        //获取服务人员
        abstract fun getServiceManResult(t: List<ServiceManBean>)

        //指派服务人员
        abstract fun appointServiceManSuccess(msg: String?)

        //详情
        abstract fun getWorkOrderDetailResult(t: WorkOrderDetailBean)
    }

    /**
     * appointServiceMan identifies the person by wid and the order by pigcms_id, using the same
     * type as the staff query.
     */
    interface Presenter : IPresenter<View> {

        //获取服务人员
        abstract fun getServiceManData(village_id: String, type: String)

        //指派服务人员
        abstract fun appointServiceMan(type: String, pigcms_id: String, wid: String)

        //详情
        abstract fun getWorkOrderDetailData(pigcms_id: String)
    }
}
