/*
 * Contract for creating an owner's payment order. The view receives charge types and preferential
 * offers for a given pigcms_id. addSuccess follows a successful addOwnerOrder.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.mvp.model.bean.ChargeType
import com.priderio.wuye.mvp.model.bean.Preferential

/**
 * @ClassName AddPayContract
 * @Description 添加业主缴费的契约类
 */
interface AddPayContract {
    interface View : IBaseView {
        fun setChargeType(list: List<ChargeType>)

        fun setPreferentialList(preferential: Preferential)

        fun addSuccess()
    }

    interface Presenter {
        fun getChargeType(pigcms_id: Long)

        fun getPreferentialList(pigcms_id: Long)

        /**
         * Only type and pigcms_id are non-null. Every later argument is nullable, so a caller
         * passes only the values it has.
         */
        fun addOwnerOrder(type: String, pigcms_id: Long, remarks: String?, property_id: Long?, payment_price: String?, payment_name: String?, payment_paid_cycle: String?, payment_bind_id: Int?, custom_price: Double?, custom_remark: String?)
    }

}
