/*
 * Lists unpaid bills, filtered by the search box, with a summary panel that can be folded away.
 * `loadData` and the search bar both ask the presenter for bills with 10 per page. The presenter's
 * `setSummary` callback rebuilds the panel rows and collapses the panel. Tapping `ll_tip` toggles
 * the panel and its label. Tapping a row opens `NoPayBillDetailActivity` for that bill's
 * pigcms_id, and `showTips` and `hideTips` provide slide animations for a given view.
 */
package com.priderio.wuye.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation

import com.chad.library.adapter.base.BaseQuickAdapter
import com.priderio.wuye.MyApplication
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseRefreshListActivity
import com.priderio.wuye.mvp.contract.NoPayBillContract
import com.priderio.wuye.mvp.model.bean.BillBean
import com.priderio.wuye.mvp.model.bean.Summary
import com.priderio.wuye.mvp.presenter.NoPayBillPresenter
import com.priderio.wuye.ui.adapter.NoPayBillAdapter
import com.priderio.wuye.utils.AppUtils
import com.priderio.wuye.utils.ViewUtils
import com.priderio.wuye.view.CustomSearchBar
import kotlinx.android.synthetic.main.activity_no_pay_bill.*

class NoPayBillActivity : BaseRefreshListActivity<BillBean>(), NoPayBillContract.View<BillBean> {

    // Backing list handed to the adapter in getRefreshAdapter.
    private val mBillList = arrayListOf<BillBean>()
    private val mPresenter by lazy { NoPayBillPresenter() }

    // Expanded state of the summary panel. It starts false and is flipped on every ll_tip tap.
    private var mIsShow = false

    // Durations in milliseconds, used by showTips and hideTips respectively.
    private val START_TIME = 400

    private val END_TIME = 400

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun initData() {
        // The listener removes itself on the first global layout, so it runs only once.
        ll_pay_detail.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                ll_pay_detail.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    override fun loadData(page: Int) {
        super.loadData(page)
        // Reads the current search text, so paging keeps the active filter.
        mPresenter.getNoPayBill(et_search_key.text.toString(), page, 10)
    }

    override fun initView() {
        mPresenter.attachView(this)
        super.initView()
        search_layout.setSearchHint("业主手机号/姓名")
        search_layout.setOnSearchListener(object : CustomSearchBar.OnSearchListener {
            override fun search(s: String) {
                // A new search always starts at page 1 with the submitted string, using the same
                // page size of 10.
                currentPage = 1
                mPresenter.getNoPayBill(s, 1, 10)
            }

        })
        ll_tip.setOnClickListener {
            // The state is flipped first and then applied. The first tap shows the panel with "收起"
            // and an up arrow, and the second hides it again with "详情" and a down arrow.
            mIsShow = !mIsShow
            if (mIsShow) {
                ll_pay_detail.visibility = View.VISIBLE
                tv_tip.text = "收起"
                iv_tip.setImageResource(R.drawable.ic_arrow_up)
            } else {
                ll_pay_detail.visibility = View.GONE
                tv_tip.text = "详情"
                iv_tip.setImageResource(R.drawable.ic_arrow_down)
            }
        }
    }

    override fun layoutId() = R.layout.activity_no_pay_bill

    override fun getTitleContent() = "未缴账单"

    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> {
        return NoPayBillAdapter(R.layout.item_no_pay_bill, mBillList)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Throws when the adapter is null. Otherwise its data is treated as a BillBean list
        // indexed by the clicked position.
        val data: List<BillBean> = (adapter?.data ?: throw NullPointerException("null cannot be cast to non-null type kotlin.collections.List<com.priderio.wuye.mvp.model.bean.BillBean>"))
                as List<BillBean>
        // The intent is built with the application context, and the detail screen receives the
        // bill's pigcms_id extra.
        startActivity(Intent(MyApplication.context, NoPayBillDetailActivity::class.java).apply {
            putExtra("pigcms_id", data[position].pigcms_id)
        })
    }

    override fun setSummary(summary: Summary) {
        tv_sum.text = "合计：" + AppUtils.getMoneyWithSymbol(summary.total_price)
        // The panel is cleared first so that each new summary replaces the old rows instead of
        // appending to them.
        ll_pay_detail.removeAllViews()
        // Each addContent call builds one row with two label/amount pairs, three rows for six fee
        // types. The !! throws if the money helper returns null.
        ll_pay_detail.addView(ViewUtils.addContent(this, "水费", "电费", AppUtils.getMoneyWithSymbol(summary.water_price)!!, AppUtils.getMoneyWithSymbol(summary.electric_price)!!))
        ll_pay_detail.addView(ViewUtils.addContent(this, "燃气费", "停车费", AppUtils.getMoneyWithSymbol(summary.gas_price)!!, AppUtils.getMoneyWithSymbol(summary.park_price)!!))
        ll_pay_detail.addView(ViewUtils.addContent(this, "物业费", "自定义缴费", AppUtils.getMoneyWithSymbol(summary.property_price)!!, AppUtils.getMoneyWithSymbol(summary.payment_price)!!))
        // The panel is collapsed after every refill.
        ll_pay_detail.visibility = View.GONE
        mIsShow = false
        tv_tip.text = "详情"
        iv_tip.setImageResource(R.drawable.ic_arrow_down)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    //定义显示动画
    fun showTips(showView: View) {
        // Slides from its own position down by its own height. For example, a 120-pixel view moves
        // from offset 0 to 120 over 400 ms. A view not yet laid out has height 0 and does not
        // move.
        val translateAnimation = TranslateAnimation(0f, 0f, 0f, showView.height.toFloat())
        translateAnimation.duration = START_TIME.toLong()
        // fillAfter keeps the final offset drawn, while the view's layout position stays
        // unchanged.
        translateAnimation.fillAfter = true
        showView.startAnimation(translateAnimation)
        translateAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {

            }

            override fun onAnimationEnd(animation: Animation) {

            }

            override fun onAnimationStart(animation: Animation) {
                // Made visible as the animation starts, so the slide itself can be seen.
                showView.visibility = View.VISIBLE
            }
        })
    }


    // 定义隐藏动画
    fun hideTips(showView: View) {
        // The reverse path runs from an offset of one height back to 0, while the alpha animation
        // fades it from 1 to 0 over the same 400 ms.
        val translateAnimatin = TranslateAnimation(0f, 0f, showView.height.toFloat(), 0f)
        translateAnimatin.duration = END_TIME.toLong()
        translateAnimatin.fillAfter = true
        val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
        alphaAnimation.duration = END_TIME.toLong()
        // true makes both animations share the set's interpolator.
        val animationSet = AnimationSet(true)
        animationSet.addAnimation(translateAnimatin)
        animationSet.addAnimation(alphaAnimation)
        showView.startAnimation(animationSet)
        animationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {
            }

            override fun onAnimationEnd(animation: Animation) {
                // Set to GONE only at the end, so the fade plays out fully before the view leaves
                // the layout.
                showView.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation) {
            }

        })
    }
}
