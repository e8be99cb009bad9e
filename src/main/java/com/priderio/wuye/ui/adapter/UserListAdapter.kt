/*
 * Lists user detail rows as a label and a value, and makes the value clickable only for a phone
 * entry that has content.
 */
package com.priderio.wuye.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.UserX

class UserListAdapter(layoutResId: Int, data: List<UserX>) : BaseQuickAdapter<UserX, BaseViewHolder>
(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: UserX) {
        helper.setText(R.id.tv_label, item.title)
        helper.setText(R.id.tv_phone_value, item.content)
        // addOnClickListener sends taps on the value to the adapter's item-child click listener.
        // The else branch removes any listener and clickability that a recycled row kept from an
        // earlier phone entry.
        if (item.is_phone == 1 && item.content.isNotEmpty()) {
            helper.addOnClickListener(R.id.tv_phone_value)
        } else {
            val valueView = helper.getView<View>(R.id.tv_phone_value)
            valueView.setOnClickListener(null)
            valueView.isClickable = false
        }
    }
}
