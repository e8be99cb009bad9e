/*
 * Contract for one parcel's detail: the presenter fetches by id and the view renders it.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.mvp.model.bean.ExpressDetail

/**
 * @ClassName ExpressDetailContract
 * @Description 代收快递详情的契约类
 */
interface ExpressDetailContract {

    interface View : IBaseView {

        fun setDetail(detail: ExpressDetail)

    }

    interface Presenter {

        fun getExpressDetail(id: Int)

    }

}
