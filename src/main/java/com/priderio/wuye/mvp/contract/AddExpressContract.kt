/*
 * Connects the parcel-registration screen with its presenter. The presenter supplies the express
 * types to the view through setExpressTypeList and submits new parcels with addExpress. doSuccess
 * tells the view that the submission went through.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.mvp.model.bean.ExpressType

/**
 * @ClassName AddExpressContract
 * @Description 快递代收模块的契约类
 */
interface AddExpressContract {

    interface View : IBaseView {
        fun setExpressTypeList(t: List<ExpressType>)

        fun doSuccess()
    }

    interface Presenter {
        fun getExpressTypeLists()

        /**
         * express_type is an Int, presumably an id taken from the list given to
         * setExpressTypeList. memo is non-nullable, so a caller with no memo must pass some
         * string.
         */
        fun addExpress(express_no: String, phone: String, express_type: Int, memo: String)
    }

}
