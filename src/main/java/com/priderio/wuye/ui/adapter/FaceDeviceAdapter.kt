/*
 * Binds each face device row: its name, its first listed position as the address, a more icon
 * shown only when it has several positions, and child-click hooks for sync, record and more.
 */
package com.priderio.wuye.ui.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.FaceDevice

class FaceDeviceAdapter(layoutResId: Int, data: List<FaceDevice>) : BaseQuickAdapter<FaceDevice, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: FaceDevice?) {
        item!!
        helper.setText(R.id.tv_device_name,item.device_name)
        // Both branches set visibility, so a recycled row never keeps the icon from an earlier
        // device; one position hides it, two or more show it.
        if (item.position != null && item.position.size > 1) {
            helper.getView<ImageView>(R.id.iv_more).visibility=View.VISIBLE
        } else {
            helper.getView<ImageView>(R.id.iv_more).visibility=View.GONE
        }
        // A device without a position gets an empty address so a recycled row is cleared.
        if (item.position != null && item.position.size != 0)
            helper.setText(R.id.tv_address,"位置：${item.position[0]}")
        else
            helper.setText(R.id.tv_address,"")
        helper.addOnClickListener(R.id.iv_sync, R.id.iv_record, R.id.iv_more)

    }
}
