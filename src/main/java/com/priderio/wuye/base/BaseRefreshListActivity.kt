/*
 * Shows a paged list in a RecyclerView inside a SmartRefreshLayout and handles pull-to-refresh,
 * load-more and the loading, empty and error screens. Subclasses supply the adapter through
 * getRefreshAdapter and fetch a page in loadData, then report back through loadDataSuccessList or
 * loadDataFail. currentPage is the shared state: refresh sets it to 1, load-more raises it, and a
 * failed later page lowers it again. The adapter is created on the first non-empty result, and
 * later results rewrite its list in place. A page with fewer than 10 items ends paging and adds an
 * end-of-list footer.
 */
package com.priderio.wuye.base

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ConvertUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemChildClickListener
import com.chad.library.adapter.base.BaseQuickAdapter.OnItemClickListener
import com.priderio.wuye.R
import com.priderio.wuye.mvp.model.bean.BaseListEntity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.common_refresh_head_food_list.*

abstract class BaseRefreshListActivity<T> : BaseActivity(), RefreshView<T>, OnItemClickListener, OnItemChildClickListener {
    // 1-based number of the page last requested; it decides whether a result replaces or extends
    // the list, and whether an empty or failed result shows a full-screen state.
    protected var currentPage = 1
    // Holds the last non-null result; being lateinit, reading it before the first success throws.
    protected lateinit var data: BaseListEntity<T>
    // Once the adapter exists this is the adapter's own data list, so clearing or filling it
    // changes what the adapter shows.
    protected var listData = arrayListOf<T>()
    protected var adapter: BaseQuickAdapter<*, *>? = null
    /***
     * 默认显示空余布局
     * 当showCustomerLayout return true 则显示自定义空余布局
     */
    protected open fun showCustomerLayout() = false
    // End-of-list footer built by initFood; null until first built.
    protected var foot: TextView? = null
    private lateinit var heard: View

    protected abstract fun getRefreshAdapter(): BaseQuickAdapter<*, *>
    override fun getTitleContent(): String? = null
    override fun layoutId(): Int = R.layout.common_refresh_head_food_list
    override fun initView() {
        iniRecyclerView()
    }

    override fun start() {
        statusLayoutManager.showLoadingLayout()
        loadData(1)
    }

    override fun getStatusShowView(): View = common_refreshLayout

    protected open fun loadData(page: Int) {

    }

    /**
     * 是否显示到底布局
     */
    protected open fun showFoot() = true
    protected open fun iniRecyclerView() {
        common_recyclerView.layoutManager = getLayoutManager()
        common_recyclerView.itemAnimator = DefaultItemAnimator()
        common_refreshLayout.setEnableRefresh(true)
        common_refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // currentPage is raised before the request. loadDataFail lowers it again when a
                // load-more fails.
                currentPage++
                loadData(currentPage)
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                currentPage = 1
                loadData(currentPage)
            }
        })
    }

    protected open fun getLayoutManager(): RecyclerView.LayoutManager? = LinearLayoutManager(this)
    // Empty pages are handled first: page 1 shows the empty or custom layout, while a later empty
    // page means no more data, so load-more stops and the footer is added if absent; currentPage
    // is not lowered in that case.
    override fun loadDataSuccessList(beanList: BaseListEntity<T>?) {
        // refreshComplete runs first, so a null result that returns early still stops the refresh
        // or load-more indicator.
        refreshComplete()
        if (beanList == null) {
            return
        }
        data = beanList
        val list = data.listData
        if (list.isEmpty()) {
            if (currentPage == 1) {
                if (showCustomerLayout())
                    statusLayoutManager.showCustomLayout(R.layout.layout_customer_empty)
                else
                    statusLayoutManager.showEmptyLayout()
            } else {
                common_refreshLayout.setEnableLoadMore(false)
                if (showFoot() && adapter != null && adapter!!.footerLayoutCount <= 0) {
                    initFood(adapter)
                    bindFood(adapter!!.footerLayout)
                }
            }
            return
        }
        statusLayoutManager.showSuccessLayout()
        // Later pages are appended to the rows already shown, and page 1 replaces them; for
        // example 20 shown rows plus a third page of 7 gives 27.
        val newList = arrayListOf<T>()
        if (currentPage > 1) {
            newList.addAll(listData)
        }
        newList.addAll(list)
        // On first use the header is added before the adapter is attached, and listData is
        // switched to the adapter's list.
        if (adapter == null) {
            adapter = getRefreshAdapter()
            initHead()
            listData = adapter!!.data as ArrayList<T>
            listData.addAll(newList)
            adapter!!.onItemClickListener = this
            adapter!!.onItemChildClickListener = this
            common_recyclerView.adapter = adapter
        } else {
            if (listData != null) {
                listData!!.clear()
                listData!!.addAll(newList)
            }
            adapter!!.notifyDataSetChanged()
        }
        // Fewer than 10 items counts as the last page, so a page of 7 disables load-more; a full
        // page of 10 keeps it enabled, and an empty next page then reaches the footer branch
        // above.
        if (list.size < 10) {
            if (common_refreshLayout != null) {
                common_refreshLayout!!.setEnableLoadMore(false)
            }
            if (showFoot()) {
                // After 200 ms the footer is added only if the adapter has none, but bindFood runs
                // on every short page.
                common_recyclerView.postDelayed(Runnable {
                    if (adapter!!.footerLayoutCount <= 0) {
                        //添加到底布局
                        initFood(adapter)
                    }
                    //绑定到底布局的值
                    bindFood(adapter!!.footerLayout)
                }, 200)
            }
        } else {
            // A full page removes a footer left from an earlier end state, such as before a
            // refresh, and turns load-more back on.
            unFood(adapter!!)
            if (common_refreshLayout != null) {
                common_refreshLayout!!.setEnableLoadMore(true)
            }
        }
    }

    // Does nothing before the first successful load creates the adapter.
    fun notifyDataSetChanged() {
        if (adapter == null)
            return

        adapter!!.notifyDataSetChanged()
    }

    //去掉到底布局
    protected open fun unFood(adapter: BaseQuickAdapter<*, *>) {
        // Removes the footer only while it is attached to a parent.
        if (foot != null) {
            if (foot!!.parent != null) {
                adapter.removeFooterView(foot)
            }
        }
    }

    /**
     * 完成刷新动作
     */
    fun refreshComplete() {
        common_refreshLayout.finishLoadMore()
        common_refreshLayout.finishRefresh()
    }

    /**
     * 数据加载失败
     */
    fun loadDataFail() {
        refreshComplete()
        // On page 1 the error screen replaces everything; on a later page the list stays and the
        // page number is undone so the next load-more asks for the same page.
        if (currentPage == 1) {
            statusLayoutManager.showErrorLayout()
        } else {
            currentPage--
        }
    }

    /**
     * 初始化头布局
     */
    @LayoutRes
    protected open fun getHeadLayoutRes(): Int = 0
    // Runs once when the adapter is created, and only when getHeadLayoutRes returns a non-zero
    // layout.
    protected open fun initHead() {
        if (getHeadLayoutRes() == 0)
            return
        heard = LayoutInflater.from(this).inflate(getHeadLayoutRes(), null)
        heard.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        adapter?.addHeaderView(heard)
        bindHead(heard)
    }

    // Each call builds a new 40 dp centred TextView and replaces the foot reference; the adapter
    // passed in must not be null.
    protected open fun initFood(adapter: BaseQuickAdapter<*, *>?) {
        foot = TextView(this)
        val layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(40f))
        foot!!.text = "已经到底了....."
        foot!!.setTextColor(Color.parseColor("#8B8B8B"))
        foot!!.gravity = Gravity.CENTER
        foot!!.layoutParams = layoutParams
        adapter!!.addFooterView(foot!!)
    }

    /**
     * 绑定头布局
     */
    protected open fun bindHead(headerLayout: View) {}

    /**
     * 绑定到底布局的值
     */
    protected open fun bindFood(box: View) {}
}
