/*
 * Shows each saved Bluetooth door's name and location, and passes taps on its delete and edit
 * icons to the adapter's child-click listener.
 */
package com.priderio.wuye.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.BlueDoor

class BlueDoorAdapter(layoutResId: Int, data: List<BlueDoor.DoorBean>) : BaseQuickAdapter<BlueDoor.DoorBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: BlueDoor.DoorBean?) {
        // item!! throws if a null item is passed in.
        helper.setText(R.id.tv_door_id, item!!.door_name)
        helper.setText(R.id.tv_address, "位置：${item.address_txt}")
        helper.addOnClickListener(R.id.iv_delete, R.id.iv_edit)
    }
}
