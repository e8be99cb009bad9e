/*
 * Shows three swipeable pages whose heading and page arguments come from the "genre" intent extra.
 * initTabs creates one WorkOrderPageFragment per entry in tabs, gives each its tab position as
 * "type" plus genre, and links the ViewPager to a MagicIndicator tab strip. Tapping tv_filter
 * opens a popup with two sort choices. The choice is stored in filters at the current page
 * position, and then filterScreen() is called on that page's fragment, so each tab keeps its own
 * setting.
 */
package com.priderio.wuye.ui.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.blankj.utilcode.util.ConvertUtils
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.base.BaseFragmentAdapter
import com.priderio.wuye.ui.fragment.WorkOrderPageFragment

import kotlinx.android.synthetic.main.activity_work_order.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class WorkOrderActivity : BaseActivity(), View.OnClickListener {

    /**
     * Built on the first filter tap and reused afterwards. Every later non-null assertion relies
     * on showFilterPopup having created it first.
     */
    private var popupWindow : PopupWindow? = null

    /** 每个标签页的筛选条件：0 按提交排序，1 按回复排序  **/
    companion object {
        /**
         * Indexed by ViewPager position, so it must have one slot per entry in tabs. Because it
         * lives in the companion object, every instance of this activity shares it, and its values
         * outlive a single screen for as long as the class stays loaded.
         */
        val filters = intArrayOf(0,0,0)
    }

    /**
     * Defaults to 1 when the intent has no "genre" extra. Any value other than 1, 2 or 3 gives an
     * empty title but is still passed to every page.
     */
    private var genre : Int = 1

    override fun layoutId(): Int {
        return R.layout.activity_work_order
    }

    override fun initData() {
        genre = intent.getIntExtra("genre", 1)
    }

    override fun getTitleContent(): String? {
        return when(genre) {
            1-> {
                "在线报修"
            }
            2-> {
                "水电煤上报"
            }
            3-> {
                "投诉建议"
            }
            else-> ""
        }
    }

    override fun initView() {
        findViewById<TextView>(R.id.tv_filter).setOnClickListener(this)
        initTabs()
    }

    val tabs = arrayListOf("全部", "待解决", "已解决")
    val fragments = ArrayList<androidx.fragment.app.Fragment>()
    /**
     * genre is copied into every page's arguments here, so initData must have run before initView.
     * Otherwise each page receives the default 1.
     */
    private fun initTabs() {
        for(i in 0 until tabs.size){
            val workOrderPage = WorkOrderPageFragment()
            val bundle = Bundle()
            // type is simply the tab position: 0, 1 and 2 for the three tabs in order.
            bundle.putInt("type", i)
            bundle.putInt("genre", genre)
            workOrderPage.arguments = bundle
            fragments.add(workOrderPage)
        }
        // With the limit equal to the page count, all three fragments stay alive while swiping
        // instead of being torn down and rebuilt.
        view_pager.offscreenPageLimit = fragments.size
        view_pager.adapter = BaseFragmentAdapter(supportFragmentManager, fragments)

        val commonNavigator = CommonNavigator(this)
        // Adjust mode makes the titles share the strip's full width instead of scrolling.
        commonNavigator.isAdjustMode = true


        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = SimplePagerTitleView(context)
                colorTransitionPagerTitleView.text = tabs[index]
                val padding = ConvertUtils.dp2px(15f)
                colorTransitionPagerTitleView.setPadding(padding, 0, padding, 0)
                // Normal and selected colours are both white, so the current tab is marked only by
                // the indicator line.
                colorTransitionPagerTitleView.normalColor = Color.parseColor("#ffffff")
                colorTransitionPagerTitleView.selectedColor = Color.parseColor("#ffffff")
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                // Tapping a title moves the pager to that tab, and ViewPagerHelper.bind below
                // carries page changes back to the strip.
                colorTransitionPagerTitleView.setOnClickListener {
                    view_pager.currentItem = index
                }
                return colorTransitionPagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(Color.parseColor("#ffffff"))
                indicator.lineHeight = UIUtil.dip2px(context, 1.5).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 20.0).toFloat()
                // MODE_EXACTLY draws the line at the fixed 20dp lineWidth regardless of how wide
                // the title is.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                return indicator
            }
        }
        magic_indicator.navigator = commonNavigator
        ViewPagerHelper.bind(magic_indicator, view_pager)
    }

    override fun start() {

    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.tv_filter->{
                showFilterPopup()
            }
        }
    }

    /**
     * One popup serves all tabs. For that reason the highlighted option is recoloured from filters
     * on every call, so it matches whichever page is current.
     */
    private fun showFilterPopup() {
        if(popupWindow==null) {
            val view = inflater.inflate(R.layout.pop_filter_work_order, null)
            view.findViewById<TextView>(R.id.tv_commit_sort).setOnClickListener {
                view.findViewById<TextView>(R.id.tv_commit_sort).setTextColor(resources.getColor(R.color.color_theme))
                view.findViewById<TextView>(R.id.tv_reply_sort).setTextColor(resources.getColor(R.color.common_grey_999999))
                popupWindow!!.dismiss()
                // The slot is written before filterScreen() runs, so it already holds the new
                // value. For example, on the third tab this sets filters[2] = 0 and leaves the
                // other tabs untouched.
                filters[view_pager.currentItem] = 0
                (fragments[view_pager.currentItem] as WorkOrderPageFragment).filterScreen()
            }
            view.findViewById<TextView>(R.id.tv_reply_sort).setOnClickListener {
                view.findViewById<TextView>(R.id.tv_commit_sort).setTextColor(resources.getColor(R.color.common_grey_999999))
                view.findViewById<TextView>(R.id.tv_reply_sort).setTextColor(resources.getColor(R.color.color_theme))
                popupWindow!!.dismiss()
                // Same flow as the commit option, but stores 1 for the current page.
                filters[view_pager.currentItem] = 1
                (fragments[view_pager.currentItem] as WorkOrderPageFragment).filterScreen()
            }
            // 手指在筛选框以外的区域抬起时关闭弹窗
            view.setOnTouchListener(object : View.OnTouchListener{
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    val top = view.findViewById<LinearLayout>(R.id.ll_filter).top
                    val bottom = view.findViewById<LinearLayout>(R.id.ll_filter).bottom
                    val left = view.findViewById<LinearLayout>(R.id.ll_filter).left
                    val right = view.findViewById<LinearLayout>(R.id.ll_filter).right
                    val y = event.y.toInt()
                    val x = event.x.toInt()
                    // Only the finger lift is checked, and the popup is dismissed only when that
                    // point lies outside ll_filter's edges. The listener returns true, so every
                    // touch on the content view is consumed.
                    if (event.action === MotionEvent.ACTION_UP) {
                        if (y < top || y > bottom || x < left || x > right) popupWindow!!.dismiss()
                    }
                    return true
                }

            })
            // WRAP_CONTENT in both directions lets the popup size follow the inflated layout.
            popupWindow = PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
            popupWindow!!.isFocusable = true
            popupWindow!!.isOutsideTouchable = true
        }
        // Only the values 0 and 1 are recognised. Any other stored value leaves both options in
        // whatever colours they already had.
        if(filters[view_pager.currentItem] == 0) {
            popupWindow!!.contentView.findViewById<TextView>(R.id.tv_commit_sort).setTextColor(resources.getColor(R.color.color_theme))
            popupWindow!!.contentView.findViewById<TextView>(R.id.tv_reply_sort).setTextColor(resources.getColor(R.color.common_grey_999999))
        } else if (filters[view_pager.currentItem] == 1) {
            popupWindow!!.contentView.findViewById<TextView>(R.id.tv_commit_sort).setTextColor(resources.getColor(R.color.common_grey_999999))
            popupWindow!!.contentView.findViewById<TextView>(R.id.tv_reply_sort).setTextColor(resources.getColor(R.color.color_theme))
        }
        // Prevents showing the same popup twice. showAsDropDown anchors it below tv_filter,
        // shifted 80 pixels to the left.
        if (!popupWindow!!.isShowing) {
            popupWindow!!.showAsDropDown(tv_filter, -80, 0)
        }
    }

}
