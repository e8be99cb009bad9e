/*
 * Shows one category of news items in a vertical list inside a scrolling status view. newInstance
 * puts the category id into the arguments, and onCreate reads it back and attaches a
 * NewsFPresenter. Every onResume then asks that presenter for the category's news. The answer
 * comes back through setNews, which refills the shared mNewsList that the adapter from initView
 * renders, or shows the empty layout. initView must have run before setNews, because setNews
 * touches the lateinit list and adapter.
 */
package com.priderio.wuye.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseFragment
import com.priderio.wuye.mvp.contract.NewsFContract
import com.priderio.wuye.mvp.model.bean.NewsBean
import com.priderio.wuye.mvp.presenter.NewsFPresenter
import com.priderio.wuye.ui.adapter.NewsAdapter

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
private const val ARG_CAT_ID = "cat_id"

class NewFragment : BaseFragment(), NewsFContract.View {

    private lateinit var mPresenter: NewsFPresenter
    private var mCatId: Int = 0
    private lateinit var mNewsList: ArrayList<NewsBean>
    private lateinit var mAdapter: NewsAdapter
    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
            // A missing category id defaults to 0, which is then passed unchanged to the
            // presenter.
            mCatId = it.getInt(ARG_CAT_ID, 0)
        }
        mPresenter = NewsFPresenter()
        // The presenter is attached here and detached in onDestroy, so the link spans the whole
        // fragment lifetime rather than only the view's.
        mPresenter.attachView(this)
    }

    override fun getTitleContent(): String? = null

    override fun onResume() {
        super.onResume()
        // Every resume refetches category mCatId, which newInstance keeps in the arguments.
        mPresenter.getNewsLists(mCatId)
    }

    override fun lazyLoad() {
    }

    override fun getStatusShowView(): View {
        return requireView().findViewById<NestedScrollView>(R.id.sv_content)
    }

    override fun initData() {
    }

    override fun initView() {
        mNewsList = ArrayList()
        // The adapter holds this same list object, and setNews changes it in place instead of
        // replacing it, so the adapter sees the new items.
        mAdapter = NewsAdapter(R.layout.item_news, mNewsList)
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.rv_news_list).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.rv_news_list).adapter = mAdapter
    }

    override fun getLayoutId() = R.layout.fragment_new

    override fun setNews(list: List<NewsBean>) {
        // An empty result keeps the previous items in mNewsList and only switches the status
        // layout to empty.
        if (list.isNotEmpty()) {
            mNewsList.clear()
            mNewsList.addAll(list)
            mAdapter.notifyDataSetChanged()
        } else {
            statusLayoutManager.showEmptyLayout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    companion object {

        // The title is not stored; the bundle receives the new fragment's current param1.
        @JvmStatic
        fun newInstance(title: String,catId:Int) =
            NewFragment().apply {
                arguments = Bundle().apply {
                    // mCatId is assigned on the fragment itself, and kept in the bundle for a
                    // recreated instance.
                    mCatId = catId
                    putInt(ARG_CAT_ID, catId)
                    putString(ARG_PARAM1, param1)

                }
            }
    }
}
