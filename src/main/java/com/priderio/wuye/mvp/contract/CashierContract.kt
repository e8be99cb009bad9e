/*
 * Contract for cashier owner search. A key string goes to the presenter, and the matching owners
 * come back as an ArrayList.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.mvp.model.bean.CashierSearch

import java.util.ArrayList

interface CashierContract {

    interface View : IBaseView{
        fun setCashierSearchData(searchList: ArrayList<CashierSearch.Owner>)
    }

    interface Presenter{
        fun getCashierSearchData(key: String)
    }

}
