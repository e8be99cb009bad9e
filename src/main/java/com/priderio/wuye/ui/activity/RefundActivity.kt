/*
 * Deposit management screen with two tabs, paid-not-refunded (status 1) and refunded (status 2),
 * each a fragment inside a ViewPager. A toolbar button opens AddRefundActivity.
 */
package com.priderio.wuye.ui.activity

import android.content.Intent

import androidx.fragment.app.Fragment

import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.base.BaseFragmentAdapter
import com.priderio.wuye.ui.fragment.NoFoundFragment
import com.priderio.wuye.ui.fragment.RefoundFragment

import kotlinx.android.synthetic.main.activity_refund.*

class RefundActivity : BaseActivity() {

    //标题数据
    private val tabList = arrayListOf<String>()

    //fragment数据
    private val fragments = arrayListOf<Fragment>()
    //已退款
    private val mStatusYes=2
    //已付未退
    private val mStatusNo=1

    override fun getTitleContent(): String? {
        return "押金管理"
    }

    override fun layoutId(): Int {
        return R.layout.activity_refund
    }

    // The adapter pairs titles with fragments by position, so this order must match the order of
    // the fragments added in initView.
    override fun initData() {
        tabList.add("已付未退")
        tabList.add("已退款")
    }

    override fun initView() {
        common_toolbar.setRightText("添加押金")
        //已付未退
        fragments.add(NoFoundFragment.newInstance("已付未退",mStatusNo))
        //已退款
        fragments.add(RefoundFragment.newInstance("已退款",mStatusYes))
        mViewPager.adapter = BaseFragmentAdapter(
            supportFragmentManager, fragments,
            tabList
        )
        // The tab labels come from the adapter's titles, taken from tabList.
        mTabLayout.setupWithViewPager(mViewPager)
        common_toolbar.textViewRightText.setOnClickListener {
            val intent = Intent(this,AddRefundActivity::class.java)
            startActivity(intent)
        }
    }

    override fun start() {

    }




}
