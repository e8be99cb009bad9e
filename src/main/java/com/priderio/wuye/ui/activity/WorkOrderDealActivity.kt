/*
 * Presents four swipeable pages of WorkOrderDealPageFragment under fixed tab titles, joined to a
 * MagicIndicator strip. Each page receives a "type" code that differs from its tab position. The
 * page shown first comes from the "index" extra read in initData and applied at the end of
 * initTabs.
 */
package com.priderio.wuye.ui.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue

import com.blankj.utilcode.util.ConvertUtils
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.base.BaseFragmentAdapter
import com.priderio.wuye.ui.fragment.WorkOrderDealPageFragment

import kotlinx.android.synthetic.main.activity_work_order_deal.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class WorkOrderDealActivity : BaseActivity() {

    /**
     * This is the starting page position. It defaults to 0 and is applied only when it names an
     * existing tab.
     */
    private var index : Int = 0

    override fun layoutId(): Int {
        return R.layout.activity_work_order_deal
    }

    override fun initView() {
        initTabs()
    }

    override fun initData() {
        index = intent.getIntExtra("index", 0)
    }

    override fun getTitleContent(): String? {
        return "工单处理"
    }

    override fun start() {
    }


    val tabs = arrayListOf("未接任务", "未处理", "已处理", "全部")
    val fragments = ArrayList<androidx.fragment.app.Fragment>()
    /**
     * Position-to-type mapping: tabs 0, 1 and 2 get types 1, 2 and 3, and the last tab gets type
     * 0. For example, the fourth tab "全部" is created with type 0. Reordering tabs means updating
     * this when as well, because a fifth tab would match no branch and get an empty bundle.
     */
    private fun initTabs() {
        for(i in 0 until tabs.size){
            val workOrderPage = WorkOrderDealPageFragment()
            val bundle = Bundle()
            when(i){
                0->{
                    bundle.putInt("type", 1)
                }
                1->{
                    bundle.putInt("type", 2)
                }
                2->{
                    bundle.putInt("type", 3)
                }
                3->{
                    bundle.putInt("type", 0)
                }
            }
            workOrderPage.arguments = bundle
            fragments.add(workOrderPage)
        }
        // Keeps all four pages alive while swiping between them.
        view_pager.offscreenPageLimit = fragments.size
        view_pager.adapter = BaseFragmentAdapter(supportFragmentManager, fragments)

        val commonNavigator = CommonNavigator(this)
        commonNavigator.isAdjustMode = true


        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return fragments.size
            }

            // The index parameter here is the title position and shadows the activity's index
            // field. The click handler therefore jumps to the tapped title, not to the starting
            // page.
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val colorTransitionPagerTitleView = SimplePagerTitleView(context)
                colorTransitionPagerTitleView.text = tabs[index]
                val padding = ConvertUtils.dp2px(15f)
                colorTransitionPagerTitleView.setPadding(padding, 0, padding, 0)
                // Both colours are white, so only the indicator line marks the current tab.
                colorTransitionPagerTitleView.normalColor = Color.parseColor("#ffffff")
                colorTransitionPagerTitleView.selectedColor = Color.parseColor("#ffffff")
                colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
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
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                return indicator
            }
        }
        magic_indicator.navigator = commonNavigator
        ViewPagerHelper.bind(magic_indicator, view_pager)

        // An index of 4 or more fails this check, and the pager stays on the first page. With the
        // default of 0, the first page ("未接任务") is shown.
        if(index < fragments.size){
            view_pager.currentItem = index
        }
    }

}
