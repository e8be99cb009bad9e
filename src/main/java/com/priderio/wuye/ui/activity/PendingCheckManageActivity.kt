/*
 * Lists pending-review items under one tab per category. start() asks the presenter for the tab
 * list, and getPendingCheckTabResult builds one PendingCheckPageFragment per tab, passing that
 * tab's type as an argument. It then calls init, which wires the ViewPager and the MagicIndicator
 * navigator using the same tab list for titles. The fragments list is shared by both methods and
 * must be filled before init runs, because the page count and offscreen limit are read from its
 * size. The "index" extra picks the starting page when it is in range.
 */
package com.priderio.wuye.ui.activity

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue

import androidx.fragment.app.Fragment

import com.blankj.utilcode.util.ConvertUtils
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.mvp.contract.PendingCheckManageContract
import com.priderio.wuye.mvp.model.bean.HeadTab
import com.priderio.wuye.mvp.model.bean.PendingCheckManageBean
import com.priderio.wuye.mvp.presenter.PendingCheckManagePresenter
import com.priderio.wuye.base.BaseFragmentAdapter
import com.priderio.wuye.ui.fragment.PendingCheckPageFragment

import kotlinx.android.synthetic.main.activity_pending_check_manage.*

import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

/**
 * 待审核管理activity
 */
class PendingCheckManageActivity : BaseActivity(), PendingCheckManageContract.View {

    /**
     * Created on first use; it is attached in initView and detached in onDestroy, so view
     * callbacks are expected only between those two calls.
     */
    private val mPresenter: PendingCheckManagePresenter by lazy { PendingCheckManagePresenter() }
    val fragments = arrayListOf<Fragment>()
    /**
     * Starting page requested by the caller through the "index" extra, defaulting to 0.
     */
    private var index = 0

    override fun initData() {
        index = intent.getIntExtra("index",0)
    }

    override fun layoutId(): Int {
        return R.layout.activity_pending_check_manage
    }

    override fun initView() {
        mPresenter.attachView(this)
    }

    override fun start() {
        mPresenter.getPendingCheckTabData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun getTitleContent(): String? {
        return "待审核管理"
    }

    fun init(tabs: List<HeadTab>) {
        // The limit equals the page count, so once pages are created none are destroyed when
        // switching tabs; with 4 tabs the limit is 4.
        view_pager.offscreenPageLimit = fragments.size
        view_pager.adapter = BaseFragmentAdapter(supportFragmentManager, fragments)
        //实例化
        val commonNavigator = CommonNavigator(this)
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            // The count comes from fragments while titles come from tabs[index]; both are built
            // from the same list, so their sizes match.
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val simplePagerTitleView = SimplePagerTitleView(context)
                simplePagerTitleView.text = tabs[index].title
                val padding = ConvertUtils.dp2px(14f)
                simplePagerTitleView.setPadding(padding, 0, padding, 0)
                simplePagerTitleView.normalColor = Color.parseColor("#ffffff")
                simplePagerTitleView.selectedColor = Color.parseColor("#ffffff")
                simplePagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                // Tapping a title moves the pager, and the ViewPagerHelper binding then moves the
                // indicator to match.
                simplePagerTitleView.setOnClickListener { view ->
                    view_pager.currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                indicator.setColors(Color.parseColor("#ffffff"))
                indicator.lineHeight = UIUtil.dip2px(context, 1.5).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 20.0).toFloat()
                // MODE_EXACTLY draws the underline at the fixed lineWidth of 20dp instead of
                // stretching it to the title width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY)
                return indicator
            }
        }
        //绑定到impagerIndicator
        magic_indicator.navigator = commonNavigator
        //viewpage和tab下划线联动
        ViewPagerHelper.bind(magic_indicator, view_pager)
    }


    override fun getPendingCheckTabResult(t: PendingCheckManageBean) {

        // Clearing first means a repeated result rebuilds the pages instead of appending
        // duplicates.
        fragments.clear()

        // A null or empty head_tab creates no pages and skips init.
        t.head_tab?.let {
            if (it.isNotEmpty()) {
                for (tab in it) {
                    val fragment = PendingCheckPageFragment()
                    val bundle = Bundle()
                    // The fragment reads its category from the "type" argument.
                    bundle.putInt("type", tab.type)
                    fragment.arguments = bundle

                    fragments.add(fragment)
                }
                init(it)
                // An out-of-range index leaves the pager on its first page; for example, index 3
                // with 3 tabs.
                if (index<fragments.size){
                    view_pager.currentItem = index
                }
            }
        }

    }
}
