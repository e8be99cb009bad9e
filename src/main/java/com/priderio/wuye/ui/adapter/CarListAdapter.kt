/*
 * Renders each Car as a single row showing only its car_number.
 */
package com.priderio.wuye.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.Car

class CarListAdapter(layoutResId: Int, data: List<Car>) : BaseQuickAdapter<Car, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Car) {
        helper.setText(R.id.tv_content, item.car_number)
    }
}
