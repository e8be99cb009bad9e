/*
 * Binds a room bean's name, phone, usernum and address to one row and writes the fixed name, phone
 * and address labels on every bind; item must not be null.
 */
package com.priderio.wuye.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.RoomBean

class RoomAdapter(layoutResId: Int, data: MutableList<RoomBean>) :
    BaseQuickAdapter<RoomBean, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: RoomBean?) {
        helper.setText(R.id.tv_name_tip,"姓　　名:")
        helper.setText(R.id.tv_name,item!!.name)
        helper.setText(R.id.tv_phone_tip,"电　　话:")
        helper.setText(R.id.tv_phone,item.phone)
        // usernum gets no label here, only its value.
        helper.setText(R.id.tv_n_owner,item.usernum)
        helper.setText(R.id.tv_address_tip,"地　　址:")
        helper.setText(R.id.tv_address,item.address)
    }
}
