/*
 * Binds selectable role rows. A selected role of type 1 also shows a nested list of relatives
 * types. Outside edit mode, tapping one entry makes it the only selected entry, refreshes the rows
 * and reports it through the listener set by setOnItemItemClickListener.
 */
package com.priderio.wuye.ui.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.RelativesTypeArr
import com.priderio.wuye.mvp.model.bean.RoleList

class RoleListAddMemberAdapter(layoutResId: Int, data: List<RoleList>, private val isEdit: Boolean) : BaseQuickAdapter<RoleList, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: RoleList) {
        helper.setText(R.id.tv_vip_desc, item.name)
        // The row's selected state mirrors item.isSelected; in edit mode unselected rows are
        // greyed, and outside edit mode every row keeps the normal colour.
        helper.itemView.isSelected = item.isSelected
        if(isEdit){
            if(item.isSelected){
                helper.setTextColor(R.id.tv_vip_desc,mContext.resources.getColor(R.color.text_normal))
            }else{
                helper.setTextColor(R.id.tv_vip_desc,mContext.resources.getColor(R.color.common_grey_666666))
            }
        }else{
            helper.setTextColor(R.id.tv_vip_desc,mContext.resources.getColor(R.color.text_normal))
        }

        // Only a selected type-1 role shows the nested list; setGone with true makes it visible,
        // and the layout manager and adapter are rebuilt on every bind.
        if (item.type == 1 && item.isSelected) {
            helper.setGone(R.id.recycler_studentProp, true)
            val recyclerView = helper.getView<RecyclerView>(R.id.recycler_studentProp)
            recyclerView.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            val familyListAddMemberAdapter = FamilyListAddMemberAdapter(R.layout.item_recycler_attribute_list, item.relatives_type_arr)
            recyclerView.adapter = familyListAddMemberAdapter
            familyListAddMemberAdapter.setOnItemClickListener { adapter, view, position ->
                if (isEdit) return@setOnItemClickListener
                val dataBeans = adapter.data as List<RelativesTypeArr>
                // Single choice: with three entries and position 1, the flags become false, true,
                // false.
                for (i in 0 until dataBeans.size) {
                    if (i == position) {
                        dataBeans[i].isSelected = true
                    } else {
                        dataBeans[i].isSelected = false
                    }
                }
                // This refreshes the outer adapter, so convert runs again and builds a new nested
                // adapter from the same relatives_type_arr, now showing the changed flags.
                notifyDataSetChanged()
                // With no listener set, the choice is kept in the flags but not reported.
                listener?.selectedFamily(dataBeans[position])
            }
        } else {
            helper.setGone(R.id.recycler_studentProp, false)
        }
    }

    /**
     * Null until setOnItemItemClickListener is called.
     */
    private var listener: OnItemItemClickListener? = null

    fun setOnItemItemClickListener(listener: OnItemItemClickListener) {
        this.listener = listener
    }

    interface OnItemItemClickListener {
        fun selectedFamily(t: RelativesTypeArr)
    }


}
