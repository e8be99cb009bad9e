/*
 * Fills a parking row with one ParkingCar's plate, owner name, owner phone and stop-card number,
 * and passes delete and edit icon taps to the child-click listener.
 */
package com.priderio.wuye.ui.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.ParkingCar

class CarManageAdapter(layoutResId: Int, data: List<ParkingCar>) : BaseQuickAdapter<ParkingCar, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ParkingCar?) {
        // tv_empty and tv_num are hidden and tv_car is shown on every bind, so a recycled row
        // never keeps another state of these views.
        helper.getView<TextView>(R.id.tv_empty).visibility = View.GONE
        helper.getView<TextView>(R.id.tv_num).visibility = View.GONE
        helper.getView<TextView>(R.id.tv_car).visibility = View.VISIBLE
        helper.setText(R.id.tv_label, item?.car_number)
        helper.setText(R.id.tv_address, "车主姓名：${item?.car_user_name}")
        helper.setText(R.id.tv_status, "车主电话：${item?.car_user_phone}")
        helper.setText(R.id.tv_car, "停车卡号：${item?.car_stop_num}")

        helper.addOnClickListener(R.id.iv_delete, R.id.iv_edit)
    }
}
