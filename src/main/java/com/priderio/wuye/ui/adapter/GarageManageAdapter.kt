/*
 * Binds each garage row with its number, address and remark, and registers delete and edit taps as
 * child clicks for the host to handle.
 */
package com.priderio.wuye.ui.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.GarageBean

class GarageManageAdapter(layoutResId: Int, data: List<GarageBean>) : BaseQuickAdapter<GarageBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: GarageBean?) {

        // The count and empty views are hidden and the address is shown on every bind, whatever
        // state the reused row held.
        helper.getView<TextView>(R.id.tv_num).visibility = View.GONE
        helper.setText(R.id.tv_garage_person_num, item?.garage_num)
        helper.setText(R.id.tv_address, "地址：${item?.garage_position}")
        helper.setText(R.id.tv_remark, "备注：${item?.garage_remark}")
        helper.getView<TextView>(R.id.tv_address).visibility = View.VISIBLE
        helper.getView<TextView>(R.id.tv_empty).visibility = View.GONE
        helper.addOnClickListener(R.id.iv_delete, R.id.iv_edit)

    }
}
