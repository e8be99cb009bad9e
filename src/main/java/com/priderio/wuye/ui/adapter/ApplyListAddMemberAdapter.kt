/*
 * Binds each ApplyList form row: type 1 rows show an EditText, and typing in it is written
 * straight back into item.value. Types 2, 3 and 4 show an arrow row whose taps go to the adapter's
 * child-click listener. isEdit decides whether existing values are pre-filled on bind.
 */
package com.priderio.wuye.ui.adapter

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.ApplyList

class ApplyListAddMemberAdapter(layoutResId: Int, data: List<ApplyList>, private val isEdit: Boolean) : BaseQuickAdapter<ApplyList, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: ApplyList) {
        helper.setText(R.id.tv_label, item.title)
        item.run {
            // setGone shows the view when passed true, so iv_blossom appears only when is_must is
            // 1; any other value hides it.
            if (is_must == 1) helper.setGone(R.id.iv_blossom, true)
            else helper.setGone(R.id.iv_blossom, false)
            when (type) {
                1 -> {
                    helper.setGone(R.id.edt_input, true)
                    helper.setGone(R.id.ll_arrow, false)
                    helper.getView<EditText>(R.id.edt_input).hint = "请输入${item.title}"
                    val edtInput = helper.getView<EditText>(R.id.edt_input)
                    (edtInput.getTag(R.id.edt_input) as? TextWatcher)?.let { edtInput.removeTextChangedListener(it) }
                    val watcher = object : TextWatcher {
                        override fun afterTextChanged(s: Editable?) {
                            item.value = s.toString()
                        }

                        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                        }

                        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        }
                    }
                    edtInput.addTextChangedListener(watcher)
                    // The watcher is kept in the view's tag under the edt_input id so the next
                    // bind of this view can find and remove it.
                    edtInput.setTag(R.id.edt_input, watcher)
                    if (isEdit) helper.setText(R.id.edt_input, item.value)
                }
                2, 3, 4 -> {
                    helper.setGone(R.id.edt_input, false)
                    helper.setGone(R.id.ll_arrow, true)
                    helper.addOnClickListener(R.id.ll_arrow)
                    // Type values other than 1 to 4 change neither view, so such a row keeps
                    // whatever visibility its recycled view last had.
                    if (isEdit) helper.setText(R.id.tv_content, value)
                }
            }
        }
    }

}
