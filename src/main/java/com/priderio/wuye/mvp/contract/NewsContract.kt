/*
 * Fetches all news categories with no arguments and passes them as a list to setNewsCategory.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.mvp.model.bean.NewsCategoryBean

interface NewsContract {
    interface View:IBaseView{
        fun setNewsCategory(list:List<NewsCategoryBean>)
    }
    interface Presenter{
        fun getNewsCategoryLists()
    }
}
