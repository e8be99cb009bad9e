/*
 * Shows the cashier screen as two tabs, overdue bills and payment history, each backed by its own
 * fragment in a ViewPager. The record id passed in under "pigcms_id" is kept and forwarded to the
 * add-payment screen when the right-hand title button is tapped. Tab titles and fragments are
 * built in matching order, so index 0 pairs "欠费" with OverdueBillFragment.
 */
package com.priderio.wuye.ui.activity

import android.content.Intent

import androidx.fragment.app.Fragment

import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.base.BaseFragmentAdapter
import com.priderio.wuye.ui.fragment.OverdueBillFragment
import com.priderio.wuye.ui.fragment.PayHistoryFragment
import kotlinx.android.synthetic.main.activity_cashier.*

/**
 * 收银台页面
 */
class CashierActivity : BaseActivity() {

    // Record id read from the launching intent; it stays 0 when the extra is absent.
    private var mPigCmsId: Long = 0L

    override fun initData() {
        mPigCmsId = intent?.getLongExtra("pigcms_id", 0) ?: 0L
        tv_title.text = resources.getString(R.string.tab_cashier)
        tv_right.text = resources.getString(R.string.add_cost)
        initTabLayout()
    }

    private fun initTabLayout() {

        tv_right.setOnClickListener {
            val intent = Intent(this, AddPayActivity::class.java)
            intent.putExtra("pigcms_id", mPigCmsId)
            startActivity(intent)
        }

        tabList.add("欠费")
        tabList.add("历史缴费")

        fragments.add(OverdueBillFragment.newInstance("欠费"))
        fragments.add(PayHistoryFragment.newInstance("历史缴费"))

        // The adapter takes the fragment and title lists together, so both must have the same
        // length and order.
        mViewPager.adapter = BaseFragmentAdapter(supportFragmentManager, fragments, tabList)
        // Linking the tabs to the pager makes them take their labels from the adapter's titles and
        // keeps the selected tab in step with swipes.
        mTabLayout.setupWithViewPager(mViewPager)

        ll_back.setOnClickListener {
            finish()
        }
    }

    // Filled only by initTabLayout; running it twice would add duplicate tabs.
    private val tabList = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()


    override fun layoutId() = R.layout.activity_cashier

    override fun start() {
    }

    override fun initView() {
    }

    override fun getTitleContent(): String? {
        return null
    }
}
