/*
 * Runs a paged list screen: a SmartRefreshLayout around a RecyclerView, where pull-to-refresh asks
 * for page 1 and load-more asks for the next page through the overridable loadData. Results come
 * back into loadDataSuccessList. It switches the status layout, merges pages into listData, and
 * builds the adapter with an optional header on the first non-empty page. It then uses the page
 * size to decide whether load-more stays on or the end footer shows. loadDataFail shows the error
 * layout on page 1 and otherwise rolls currentPage back. Both result handlers read currentPage, so
 * they read a result against the page last asked for.
 */
package com.priderio.wuye.base

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.widget.TextView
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

abstract class BaseRefreshListFragment<T> : BaseFragment(), RefreshView<T>, OnItemClickListener,
    OnItemChildClickListener {
    protected  var adapter: BaseQuickAdapter<*, *>?=null
    private  var heard:View?=null
    protected  var foot:TextView?=null
    protected  var data:BaseListEntity<T>?=null
    /**
     * Pages start at 1; onRefresh resets to 1 and onLoadMore advances it.
     */
    protected var currentPage=1
    /**
     * Holds every row loaded so far; after the adapter is built it refers to the adapter's data
     * list.
     */
    protected var listData:ArrayList<T> =ArrayList()

    abstract fun getRefreshAdapter():BaseQuickAdapter<*,*>
    override fun getLayoutId(): Int {
        return R.layout. common_refresh_head_food_list
    }

    override fun initView() {
        iniRecyclerView()
    }

    override fun initData() {

    }

    override fun getTitleContent(): String? {
        return null
    }

    override fun lazyLoad() {
        //默认网络请求布局
        statusLayoutManager.showLoadingLayout()
        // The base loadData does nothing, so this paging only works when a subclass overrides it
        // to request the given page.
        loadData(1)
    }

    /**
     * 获取网络请求的View
     */
    override fun getStatusShowView(): View {
        // requireView throws before the fragment's view exists, so this and the other lookups need
        // a created view.
        return  requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout);
    }

    protected open fun loadData(page:Int){
    }
    protected open fun iniRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.common_recyclerView).layoutManager = getLayoutManager()
        requireView().findViewById<RecyclerView>(R.id.common_recyclerView).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).setEnableRefresh(true)
        requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // currentPage is advanced before the request, and loadDataFail rolls it back, so
                // the next load-more asks for the failed page again.
                currentPage++
                loadData(currentPage);
            }

            override fun onRefresh(refreshlayout: RefreshLayout) {
                currentPage=1;
                loadData(currentPage);
            }

        })
    }

    /**
     * Open so a subclass can supply another layout manager; the default is a LinearLayoutManager.
     */
    open protected fun getLayoutManager(): RecyclerView.LayoutManager? {
        return  LinearLayoutManager(context)
    }

    override fun loadDataSuccessList(beanList: BaseListEntity<T>?) {
        // The refresh or load-more indicator is finished before a null result returns.
        refreshComplete()
        // A null result only stops the indicators and leaves the list and page unchanged.
        beanList ?: return
        this.data=beanList
        val listData =data!!.listData;
        // An empty page shows the empty layout only on page 1; on later pages the existing list is
        // left as it was, load-more is turned off and the end footer is shown.
        if (listData.isEmpty() ){
            if (currentPage==1){
                statusLayoutManager.showEmptyLayout()
            }else{
                requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).setEnableLoadMore(false)
                if (showFoot() && adapter != null) {
                    if (adapter!!.getFooterLayoutCount() <= 0) initFood(adapter)
                    bindFood(adapter!!.footerLayout)
                }
            }
           return
        }
        statusLayoutManager.showSuccessLayout()
        val tempList=ArrayList<T>()
        // Example: currentPage 2 with 10 rows held and 10 new rows gives tempList 20 rows; on page
        // 1 the old rows are dropped.
        if (currentPage>1){
            tempList.addAll(this.listData)
        }
        tempList.addAll(listData)
        if (adapter==null){
             // The header is inflated here and added to the adapter once it exists.
             initHead()
            adapter=getRefreshAdapter()
            heard?.let { adapter!!.addHeaderView(it) }
            // Later updates change this same list in place and then call notifyDataSetChanged.
            this.listData =adapter!!.data as ArrayList<T>
            this.listData!!.addAll(tempList)
            adapter!!.onItemClickListener=this
            adapter!!.onItemChildClickListener=this
            requireView().findViewById<RecyclerView>(R.id.common_recyclerView).adapter=adapter

        }else{
            // This checks the local page list, which shadows the field, not this.listData.
            if (listData!=null){
                this.listData!!.clear()
                this.listData!!.addAll(tempList)
            }
            adapter!!.notifyDataSetChanged()
        }
        // A page of 10 or more rows counts as possibly having a next page, so the end footer is
        // removed and load-more stays on. A page of, say, 7 rows turns load-more off and adds the
        // end footer after 200 ms.
        if (listData.size >= 10) {
            //还有下一页数据
            unFood(adapter!!)
            if (requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout) != null) requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).setEnableLoadMore(
                true
            )
        } else {
            if (requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout) != null) requireView().findViewById<SmartRefreshLayout>(R.id.common_refreshLayout)
                .setEnableLoadMore(false)
            if (showFoot()) requireView().findViewById<RecyclerView>(R.id.common_recyclerView)
                .postDelayed(Runnable {
                    // The footer count check stops a second footer being added when several short
                    // pages arrive.
                    if (adapter!!.getFooterLayoutCount() <= 0) initFood(adapter)
                    bindFood(adapter!!.footerLayout)
                }, 200)
        }
    }
    /**
     * Returning false hides the end footer both on an empty later page and on a short page.
     */
    protected open fun showFoot():Boolean {return true}

     fun notifyDataSetChanged(){
        if (adapter==null)return
         adapter!!.notifyDataSetChanged()
    }

    /**
     * @description:移除底部脚布局
     */
    protected open fun unFood(adapter: BaseQuickAdapter<*, *>) {
        // The footer is removed only when it is attached to a parent.
        if (foot != null) if (foot!!.parent != null) adapter.removeFooterView(foot)
    }
    fun refreshComplete(){
        requireView().findViewById<SmartRefreshLayout?>(R.id.common_refreshLayout)?.finishLoadMore()
        requireView().findViewById<SmartRefreshLayout?>(R.id.common_refreshLayout)?.finishRefresh()
    }

    fun loadDataFail(){
        refreshComplete()
        // Example: a load-more from page 2 to 3 that fails sets currentPage back to 2, and the
        // existing rows stay shown.
        if (currentPage==1){
            statusLayoutManager.showErrorLayout()
        }else{
            currentPage--
        }

    }
    protected open fun bindHead(headerLayout: View) {}

    /**
     * 绑定head布局
     *
     */
    protected open fun initHead() {
        // A return of 0 leaves heard null, so the adapter gets no header.
        if (getHeadLayoutRes() == 0) return
        heard=LayoutInflater.from(context).inflate(getHeadLayoutRes(), null)
        val layoutParams: LayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        heard!!.layoutParams = layoutParams
        bindHead(heard!!)
    }

    /**
     * 绑定foot布局
     *
     */
    protected open fun bindFood(footLayout: View) {}

    /**
     * @description:底部固定数据脚布局
     */
     protected open fun initFood(adapter: BaseQuickAdapter<*, *>?) {
         // Each call makes a new 40 dp TextView and adds it as a footer, and adapter must not be
         // null; callers first check getFooterLayoutCount.
         foot = TextView(context)
         val layoutParams: LayoutParams = LayoutParams(LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(40f).toInt())
         val ctx=foot!!
         ctx.text ="已经到底了....."
         ctx.setTextColor(Color.parseColor("#8B8B8B"))
         ctx.gravity = Gravity.CENTER
         ctx.setBackgroundColor(resources.getColor(R.color.bg_layout))
         ctx.layoutParams = layoutParams
         adapter!!.addFooterView(foot!!)
     }



    /**
     * 获取head布局文件，0表示没有
     */
   protected open fun getHeadLayoutRes():Int {
        return 0
    }
}
