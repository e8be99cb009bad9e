/*
 * Loads the news list for one category id and passes it to setNews.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.mvp.model.bean.NewsBean

interface NewsFContract {
    interface View:IBaseView{
        fun setNews(list:List<NewsBean>)
    }
    interface Presenter{
        fun getNewsLists(cat_id:Int)
    }
}
