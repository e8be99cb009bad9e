/*
 * Binds parking spaces: number, area, an optional note, an empty marker driven by isEmptyStatus,
 * and a space-type line that includes the parent number. The edit and delete icons are registered
 * as child click targets for the adapter's listener.
 */
package com.priderio.wuye.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.Parking

class ParkManageAdapter(layoutResId: Int, data: List<Parking>) : BaseQuickAdapter<Parking, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: Parking?) {
        helper.setText(R.id.tv_p_name,item?.position_num)
        helper.setText(R.id.tv_p_id,item?.position_area)
        // With no note, the tag text is cleared so a reused view does not keep what a previous
        // bind put there.
        item?.position_note?.let {
            helper.setText(R.id.tv_p_tag,"备注："+it)
        } ?: helper.setText(R.id.tv_p_tag,"")
        helper.getView<TextView>(R.id.tv_address).visibility = View.GONE
        // The empty marker is set both ways on every bind, so a reused row cannot keep an old
        // marker.
        if (item!!.isEmptyStatus()){
            helper.getView<TextView>(R.id.tv_empty).visibility = View.VISIBLE
        } else {
            helper.getView<TextView>(R.id.tv_empty).visibility = View.GONE
        }
        helper.addOnClickListener(R.id.iv_edit,R.id.iv_delete)

        //车位类型不为 "--" 时, 显示车位类型, 否则隐藏
        if (!TextUtils.equals(item.children_type_txt,"--")){
            var type = "车位类型："+item.children_type_txt
            if (!TextUtils.equals(item.parent_position_num,"--")){
                type = "$type(${item.parent_position_num})"
            }
            // setGone with true makes the view visible and with false hides it. For type "A" and
            // parent "B12" the text is "车位类型：A(B12)"; a parent of "--" leaves it as "车位类型：A".
            helper.setGone(2131231797,true)
            helper.setText(2131231797,type)
        } else {
            helper.setGone(2131231797,false)
        }

    }
}
