/*
 * Shows parcels as two tabs, uncollected and collected, each backed by a fragment created with its
 * status value. The toolbar's right-hand text opens the screen for adding a parcel.
 */
package com.priderio.wuye.ui.activity

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.base.BaseFragmentAdapter
import com.priderio.wuye.ui.fragment.CollectFragment
import com.priderio.wuye.ui.fragment.NoCollectFragment
import kotlinx.android.synthetic.main.activity_courier.*

/**
 * 快递
 */
class ExpressActivity : BaseActivity() {
    // Status values given to the tab fragments: 0 for uncollected, 1 for collected.
    private var mStatusNoCollect = 0
    private val mStatusCollect = 1
    private val tabList = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getTitleContent(): String? {
        return "快递代收"
    }

    override fun initData() {
        tabList.add("未收取")
        tabList.add("已收取")
    }

    override fun initView() {
        common_toolbar.setRightText("添加快递")
        // The fragment order matches tabList, with index 0 uncollected and index 1 collected.
        fragments.add(NoCollectFragment.newInstance("未收取", mStatusNoCollect))
        fragments.add(CollectFragment.newInstance("已收取", mStatusCollect))
        mViewPager.adapter = BaseFragmentAdapter(supportFragmentManager, fragments, tabList)
        mTabLayout.setupWithViewPager(mViewPager)
        common_toolbar.textViewRightText.setOnClickListener {
            val intt = Intent(this, AddExpressActivity::class.java)
            startActivity(intt)
        }
    }

    override fun start() {}
    override fun layoutId(): Int {
        return R.layout.activity_courier
    }
}
