/*
 * Hosts the visitor registration screen, where two tabs page through visitors who have not yet
 * passed and visitors who have, in a ViewPager tied to an XTabLayout. tabList, filled in initData,
 * and fragments, filled in initView, go together into BaseFragmentAdapter index for index. The
 * toolbar's right-hand text opens AddVisitorActivity.
 */
package com.priderio.wuye.ui.activity

import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.androidkun.xtablayout.XTabLayout
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.base.BaseFragmentAdapter
import com.priderio.wuye.ui.fragment.NoPassFragment
import com.priderio.wuye.ui.fragment.PassFragment
import com.priderio.wuye.view.TitleLayout

class VisitorRegistrationActivity:BaseActivity() {
    override fun layoutId(): Int {
        return R.layout.activity_visitor_registration
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        tabList.add("未通行")
        tabList.add("已通行")
    }

    private val tabList = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()
    /**
     * Status codes given to the fragments: 2 for the passed tab and 1 for the not-passed tab.
     */
    private val mStatusPass = 2
    private val mStatusNoPass = 1

    override fun initView() {
        findViewById<TitleLayout>(R.id.common_toolbar).setRightText("添加访客")
        // Fragment order matches the tabList order, with the not-passed tab first.
        fragments.add(NoPassFragment.newInstance("未通行", mStatusNoPass))
        fragments.add(PassFragment.newInstance("已通行", mStatusPass))
        findViewById<ViewPager>(R.id.mViewPager).adapter =
            BaseFragmentAdapter(supportFragmentManager, fragments, tabList)
        // setupWithViewPager takes the tab titles from the pager adapter, so it comes after the
        // adapter is assigned.
        findViewById<XTabLayout>(R.id.mTabLayout).setupWithViewPager(findViewById<ViewPager>(R.id.mViewPager))
        findViewById<TitleLayout>(R.id.common_toolbar).textViewRightText.setOnClickListener {
            var intent = Intent(this,AddVisitorActivity::class.java)
            startActivity(intent)
        }
    }

    override fun getTitleContent(): String? {
        return "访客登记"
    }

    /**
     * Left empty; this activity starts no request of its own.
     */
    override fun start() {

    }
}
