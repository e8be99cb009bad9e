/*
 * Contract for registering a visitor. remarks is optional, and doSuccess signals that the visitor
 * was added.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView

/**
 * @ClassName AddVisitorContract
 * @Description 添加访客的契约类
 */
interface AddVisitorContract {

    interface View : IBaseView {
        fun doSuccess()
    }

    interface Presenter {
        fun addVisitor(
            visitor_name: String, visitor_phone: String, visitor_type: String, owner_phone: String, remarks: String?
        )
    }

}
