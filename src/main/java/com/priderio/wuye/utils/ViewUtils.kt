package com.priderio.wuye.utils

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.RecordCateFieldConfig

/**
 * Builds the small views that detail and form screens add row by row into their containers.
 */
object ViewUtils {

    /**
     * A full-width 1px divider line.
     */
    fun addLine(context: Context): View {
        val line = View(context)
        line.setBackgroundColor(Color.parseColor("#EEEEEE"))
        line.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1)
        return line
    }

    /**
     * One row: the title on the left and the value on the right.
     */
    fun addContent(context: Context, title: String, value: String): View {
        val row = newRow(context)
        val tvTitle = newText(context, title, R.color.text_black)
        tvTitle.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        row.addView(tvTitle)
        val tvValue = newText(context, value, R.color.text_gary)
        tvValue.gravity = Gravity.END
        row.addView(tvValue)
        return row
    }

    /**
     * One row of two halves, each with a label above its value: (title1, value1) on the left and
     * (title2, value2) on the right.
     */
    fun addContent(context: Context, title1: String, title2: String, value1: String, value2: String): View {
        val row = newRow(context)
        row.addView(labelAndValue(context, title1, value1))
        row.addView(labelAndValue(context, title2, value2))
        return row
    }

    /**
     * The title followed by the picture loaded from imageUrl.
     */
    fun addContentWithPic(context: Context, title: String, imageUrl: String?): View {
        val row = newRow(context)
        row.gravity = Gravity.TOP
        row.addView(newText(context, title, R.color.text_black))
        val image = ImageView(context)
        val size = SizeUtils.dp2px(80f)
        image.layoutParams = LinearLayout.LayoutParams(size, size)
        image.scaleType = ImageView.ScaleType.CENTER_CROP
        Glide.with(context).load(imageUrl).into(image)
        row.addView(image)
        return row
    }

    /**
     * The title and the value as one text, with no gap between them; a null value shows the title
     * alone.
     */
    fun addContentWithoutSpace(context: Context, title: String, value: String?): View {
        val text = newText(context, title + (value ?: ""), R.color.text_black)
        text.setPadding(0, SizeUtils.dp2px(6f), 0, SizeUtils.dp2px(6f))
        return text
    }

    /**
     * A text line, placed topMarginDp below the previous view.
     */
    fun getTitleView(context: Context, topMarginDp: Int, title: String): View {
        val text = newText(context, title, R.color.text_black)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.topMargin = SizeUtils.dp2px(topMarginDp.toFloat())
        text.layoutParams = params
        text.setPadding(0, SizeUtils.dp2px(6f), 0, SizeUtils.dp2px(6f))
        return text
    }

    /**
     * A text field (type 1): its title, a "*" when required, and an input that writes what is
     * typed into value_text and value.
     */
    fun getInputPart(context: Context, config: RecordCateFieldConfig): View {
        val part = newPart(context, config)
        val input = EditText(context)
        input.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        input.hint = "请输入" + config.title
        input.setText(config.value_text)
        input.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                config.value_text = s?.toString() ?: ""
                config.value = config.value_text
            }
        })
        part.addView(input)
        return part
    }

    /**
     * A choice field (type 3): its title and one radio button per use_field option, the one equal
     * to value_choose checked. When editable, a choice is written into value_choose and value;
     * otherwise the buttons only show the saved choice.
     */
    fun getRadioPart(context: Context, config: RecordCateFieldConfig, editable: Boolean): View {
        val part = newPart(context, config)
        val group = RadioGroup(context)
        group.orientation = RadioGroup.HORIZONTAL
        val options = config.use_field ?: emptyList()
        for (option in options) {
            val button = RadioButton(context)
            button.id = View.generateViewId()
            button.text = option
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            button.isEnabled = editable
            group.addView(button)
            if (option == config.value_choose) {
                group.check(button.id)
            }
        }
        if (editable) {
            group.setOnCheckedChangeListener { radioGroup, checkedId ->
                val button = radioGroup.findViewById<RadioButton>(checkedId) ?: return@setOnCheckedChangeListener
                config.value_choose = button.text.toString()
                config.value = config.value_choose
            }
        }
        part.addView(group)
        return part
    }

    /**
     * Shows the popup below the anchor. From Android 7.0 a full-height popup would cover the
     * anchor, so its height is first limited to the space below the anchor.
     */
    fun showAsDropDown(popupWindow: PopupWindow, anchor: View, xoff: Int, yoff: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            val visibleFrame = Rect()
            anchor.getGlobalVisibleRect(visibleFrame)
            val height = anchor.resources.displayMetrics.heightPixels - visibleFrame.bottom
            popupWindow.height = height
        }
        popupWindow.showAsDropDown(anchor, xoff, yoff)
    }

    private fun newRow(context: Context): LinearLayout {
        val row = LinearLayout(context)
        row.orientation = LinearLayout.HORIZONTAL
        row.gravity = Gravity.CENTER_VERTICAL
        row.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        row.setPadding(0, SizeUtils.dp2px(10f), 0, SizeUtils.dp2px(10f))
        return row
    }

    private fun labelAndValue(context: Context, label: String, value: String): View {
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        column.layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        column.addView(newText(context, label, R.color.text_gary))
        column.addView(newText(context, value, R.color.text_black))
        return column
    }

    /**
     * A vertical block headed by the field title, with a red "*" when the field is required.
     */
    private fun newPart(context: Context, config: RecordCateFieldConfig): LinearLayout {
        val part = LinearLayout(context)
        part.orientation = LinearLayout.VERTICAL
        part.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        part.setPadding(0, SizeUtils.dp2px(8f), 0, SizeUtils.dp2px(8f))
        val titleRow = LinearLayout(context)
        titleRow.orientation = LinearLayout.HORIZONTAL
        titleRow.addView(newText(context, config.title, R.color.text_black))
        if (config.is_must == 1) {
            val must = TextView(context)
            must.text = "*"
            must.setTextColor(Color.RED)
            must.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            titleRow.addView(must)
        }
        part.addView(titleRow)
        return part
    }

    private fun newText(context: Context, text: String, colorRes: Int): TextView {
        val view = TextView(context)
        view.text = text
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        view.setTextColor(ResourcesCompat.getColor(context.resources, colorRes, null))
        return view
    }
}
