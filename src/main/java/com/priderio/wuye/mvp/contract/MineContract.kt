/*
 * Loads the personal page for a village into a MineBean. setPhoneNumber has no matching Presenter
 * method in this contract.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.base.IPresenter
import com.priderio.wuye.mvp.model.bean.MineBean

interface MineContract {
    interface View:IBaseView{
        fun getMineResult(t:MineBean)
        fun setPhoneNumber(t:String)
    }
    interface Presenter:IPresenter<View>{
        fun getMineData(village_id:String)
    }
}
