/*
 * Declares a paged QR task list whose presenter needs only a page number.
 */
package com.priderio.wuye.mvp.contract

import com.priderio.wuye.base.RefreshView

interface QRTaskContract {
    interface View<T> : RefreshView<T>

    interface Presenter{
        fun getQRTask(page: Int)
    }
}
