/*
 * Declares the work screen, which loads a list of WorkBean items with no parameters.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.mvp.model.bean.WorkBean

interface WorkContract {
    interface Presenter{
        /**
         * Takes no arguments, so any scoping must come from state the implementation already
         * holds.
         */
        fun getWorkData()
    }

    interface View: IBaseView{
        fun setWorkData(list:List<WorkBean>)
    }
}
