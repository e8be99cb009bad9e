/*
 * Shows the details of one paid order. onCreate reads cashier_id and order_id (each 0 when
 * missing), and initView attaches the presenter. Every onResume requests getPayOrderDetail with
 * both ids. The presenter answers through setPayOrderDetail, which loads the icon with Glide,
 * writes the amount and builds one row per order_msg entry through addContent.
 */
package com.priderio.wuye.ui.activity

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.mvp.contract.OrderDetailSContract
import com.priderio.wuye.mvp.model.bean.OrderDetailS
import com.priderio.wuye.mvp.presenter.OrderDetailSPresenter
import com.priderio.wuye.utils.AppUtils
import com.priderio.wuye.utils.TextUtil
import kotlinx.android.synthetic.main.activity_oder_detail_single.*

// 账单明细页面
class OrderDetailSingleActivity : BaseActivity(), OrderDetailSContract.View {
    override fun layoutId(): Int {
        return R.layout.activity_oder_detail_single
    }

    private var mCashierId: Long = 0L
    private var mOrderId: Long = 0L
    private var mPigCmsId = 0L

    private val mPresenter by lazy { OrderDetailSPresenter() }

    override fun initView() {
        mPresenter.attachView(this)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mCashierId = intent?.getLongExtra("cashier_id", 0) ?: 0L
        mOrderId = intent?.getLongExtra("order_id", 0) ?: 0L

    }

    override fun onResume() {
        super.onResume()
        mPresenter.getPayOrderDetail(mCashierId, mOrderId)

    }

    // rl_content is emptied before rows are added, so each resume replaces the rows instead of
    // duplicating them. The amount goes to changeSizeByWord twice, once formatted by
    // getMoneyWithSymbol and once raw, with factor 1.5f. The type label is always 实收.
    override fun setPayOrderDetail(orderDetail: OrderDetailS) {
        Glide.with(this).load(orderDetail.title_img).into(iv_icon)

        tv_price.text = TextUtil.changeSizeByWord(1.5f, AppUtils.getMoneyWithSymbol(orderDetail.money), orderDetail.money)
        tv_type.text = "实收"
        rl_content.removeAllViews()
        for (item in orderDetail.order_msg) {
            rl_content.addView(addContent(item))
        }
    }

    // Builds one full-width row. The grey 14sp title sits at the row's start, and
    // ALIGN_PARENT_RIGHT pins the black 14sp content to the right edge. That rule reaches the
    // screen edge only because the row's width is MATCH_PARENT. The title is capped at 150dp and
    // right-aligned within that width, and a 19dp top margin spaces consecutive rows.
    private fun addContent(item: OrderDetailS.Item): RelativeLayout {
        val relativeLayoutMain = RelativeLayout(this)
        val tvTitle = TextView(this)
        tvTitle.text = item.title
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        tvTitle.setTextColor(
            ResourcesCompat.getColor(this.resources, R.color.text_gary, null)
        )

        val tvContent = TextView(this)
        tvContent.text = item.content
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        tvContent.setTextColor(
            ResourcesCompat.getColor(this.resources, R.color.text_black, null)
        )
        val layoutParamsContent = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParamsContent.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE)

        tvContent.layoutParams = layoutParamsContent
        tvTitle.maxWidth = SizeUtils.dp2px(150f)
        tvTitle.gravity = Gravity.RIGHT

        relativeLayoutMain.addView(tvTitle)
        relativeLayoutMain.addView(tvContent)
        val layoutParams = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        )
        layoutParams.topMargin = SizeUtils.dp2px(19f)
        relativeLayoutMain.layoutParams = layoutParams
        return relativeLayoutMain
    }


    override fun getTitleContent(): String? {
        return "缴费详情"
    }

    override fun initData() {
    }


    override fun start() {
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
