/*
 * Shows a single-column picker dialog over a list of strings, using a custom layout whose title,
 * confirm and cancel buttons are wired here. Confirming writes the chosen string into the given
 * TextView, stores its position in a shared companion index and forwards the option positions to
 * the optional caller listener. The index is reset to -1 right after show(), so getIndex returns
 * -1 until a choice is confirmed. Because there is one static field, each picker overwrites it.
 */
package com.priderio.wuye.utils

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.TextView

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.priderio.wuye.R

class ChoosePopUtils {
    companion object {
        // 记住上次选择的位置
        private var index = -1
        /**
         * If select is given, it presets the wheel; arrays whose size is not 1 to 3 are ignored.
         */
        fun showChoosePopWindow(context: Context, list: List<String>, select: IntArray?, textView: TextView, title: String, listener: OnOptionsSelectListener?) {
            // The picker is nullable and assigned after build, because the button handlers read it
            // only when pressed, and by then it is set.
            var pvOptions: OptionsPickerView<String>? = null
            pvOptions = OptionsPickerBuilder(
                context,
                object : OnOptionsSelectListener {
                    override fun onOptionsSelect(options1: Int, options2: Int, options3: Int, v: View?) {
                        //返回的分别是三个级别的选中位置
                        textView.text = list[options1]
                        index = options1
                        listener?.onOptionsSelect(options1,options2,options3,v)
                    }
                })
                .setLayoutRes(R.layout.pickerview_single_choose, object : CustomListener {
                    override fun customLayout(v: View) {
                        val tvTitle = v.findViewById<TextView>(R.id.title)//标题
                        val tvSubmit = v.findViewById<Button>(R.id.btn_submit)//确定
                        val ivCancel = v.findViewById<Button>(R.id.btn_cancel)//取消
                        tvTitle.setText(title)
                        tvSubmit.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // returnData hands the current wheel positions to the select
                                // listener above, and then the dialog closes.
                                pvOptions?.returnData()
                                pvOptions?.dismiss()
                            }
                        })
                        //取消
                        ivCancel.setOnClickListener(object : View.OnClickListener {
                            override fun onClick(v: View) {
                                // Cancel skips returnData, so the TextView, index and listener
                                // stay unchanged.
                                pvOptions?.dismiss()
                            }
                        })
                    }
                })
                .build()

            //条件选择器初始化，自定义布局
            pvOptions?.setPicker(list)
            select?.apply {
                when (this.size) {
                    1 -> {
                        pvOptions?.setSelectOptions(this[0])
                    }
                    2 -> {
                        pvOptions?.setSelectOptions(this[0], this[1])
                    }
                    3 -> {
                        pvOptions?.setSelectOptions(this[0], this[1], this[2])
                    }
                }
            }
            pvOptions?.show()
            // This reset runs after show() returns, so a stale position from an earlier picker is
            // not reported for this one.
            index = -1
        }


        /**
         * Returns the last confirmed position, or -1 if nothing has been confirmed since the
         * latest picker was shown.
         */
        fun getIndex(): Int {
            return index
        }
    }
}
