/*
 * Shows announcements with one tab per news category. The presenter is attached in onCreate, and
 * every onResume requests the category list, which comes back in setNewsCategory. That method
 * rebuilds the title and fragment lists, installs a new pager adapter and links the tabs to the
 * pager. Returning to the screen therefore reloads all tabs.
 */
package com.priderio.wuye.ui.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.base.BaseFragmentAdapter
import com.priderio.wuye.mvp.contract.NewsContract
import com.priderio.wuye.mvp.model.bean.NewsCategoryBean
import com.priderio.wuye.mvp.presenter.NewsPresenter
import com.priderio.wuye.ui.fragment.NewFragment
import kotlinx.android.synthetic.main.activity_news.*

class NewsActivity : BaseActivity(), NewsContract.View {
    private val mPresenter by lazy { NewsPresenter() }
    override fun start() {
    }

    override fun getTitleContent() = "小区公告"

    private val tabList = ArrayList<String>()
    private val fragments = ArrayList<Fragment>()
    override fun initData() {
    }

    override fun layoutId() = R.layout.activity_news

    override fun initView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)
    }

    override fun onResume() {
        super.onResume()
        mPresenter.getNewsCategoryLists()
    }

    // Clearing first keeps repeated resumes from duplicating tabs; both lists stay index-aligned,
    // one title per fragment.
    override fun setNewsCategory(list: List<NewsCategoryBean>) {
        tabList.clear()
        fragments.clear()
        list.forEach {
            tabList.add(it.cat_name)
            fragments.add(NewFragment.newInstance(it.cat_name, it.cat_id))
        }
        mTabLayout.setTabMode(0)
        mViewPager.adapter = BaseFragmentAdapter(supportFragmentManager, fragments, tabList)
        mTabLayout.setupWithViewPager(mViewPager)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
