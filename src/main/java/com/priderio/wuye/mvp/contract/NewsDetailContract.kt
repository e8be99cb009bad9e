/*
 * Loads one news item with nullable page and limit, and acts on replies by pigcms_id. Both reply
 * actions share doSuccess, so the View cannot tell which one finished.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.RefreshView
import com.priderio.wuye.mvp.model.bean.NewsDetail

interface NewsDetailContract {
    interface Presenter{
        /**
         * 获取新闻详情
         */
        fun getNewsDetail(news_id:Int,page:Int?,limit:Int?)
        /**
         * 设置评论显示状态
         */
        fun postReplyIsShow(pigcms_id:Int,status:Int)

        /**
         * 删除评论
         */
        fun deleteReply(pigcms_id:Int)
    }
    interface View<T>: RefreshView<T>{
        fun setNewsDetail(detail:NewsDetail.NewsDetailX)
        fun doSuccess()
    }
}
