/*
 * Declares the QR scan history screen: the presenter loads history pages, categories or a single
 * code's records, and the view receives categories and history on top of RefreshView's paging.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.RefreshView
import com.priderio.wuye.mvp.model.bean.CateData
import com.priderio.wuye.mvp.model.bean.QRRecordHistory

interface QRRecordHistoryContract {
    /**
     * This presenter does not extend IPresenter, so no view type is bound here.
     */
    interface Presenter{
        /**
         * cate_id and add_time are nullable, so the list can be requested without a category or
         * time filter.
         */
        fun getQRRecordList(page: Int, cate_id: Int?, add_time: String?)

        fun getQrCate()

        /**
         * Takes the same page and filters as getQRRecordList, plus a required qrcode_id.
         */
        fun getRecordInfo(page: Int, cate_id: Int?, add_time: String?, qrcode_id: String)
    }

    interface View<T> : RefreshView<T>{
        fun setQRCate(t:List<CateData>)

        fun setHistoryRecord(t:QRRecordHistory)
    }
}
