/*
 * Lists visitor records for one status in pages of 15, filtered by a search keyword, and lets the
 * user delete a record after confirming in a dialog. Every full reload (becoming visible,
 * resuming, searching, or a successful operation) resets currentPage to 1 and asks
 * VisitorRegisterPresenter for page 1, while loadData fetches any other page. The status comes
 * from the fragment arguments and goes with every request. The presenter is attached in initView
 * and detached in onDestroy.
 */
package com.priderio.wuye.ui.fragment

import android.os.Bundle
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseRefreshListFragment
import com.priderio.wuye.mvp.contract.VisitorRegisterContract
import com.priderio.wuye.mvp.model.bean.Visitor
import com.priderio.wuye.mvp.presenter.VisitorRegisterPresenter
import com.priderio.wuye.ui.adapter.VisitorAdapter
import com.priderio.wuye.view.CustomSearchBar
import com.priderio.wuye.view.dialog.InteractiveDialog
import com.priderio.wuye.view.dialog.OnDialogClickListener
import kotlinx.android.synthetic.main.fragment_pass.*

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
private const val ARG_STATUS = "status"
/**
 * A simple [Fragment] subclass.
 * Use the [PassFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class PassFragment : BaseRefreshListFragment<Visitor>(), VisitorRegisterContract.View<Visitor> {

    private var param1: String? = null
    private var param2: String? = null
    /**
     * Backing list shared with the VisitorAdapter built in getRefreshAdapter.
     */
    private var mVisitorsList = ArrayList<Visitor>()
    /**
     * Status filter sent as the first argument of every getVisitorLists call; it falls back to 0
     * when the arguments lack ARG_STATUS.
     */
    private var mStatus = 0
    private val mPresenter by lazy { VisitorRegisterPresenter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
            mStatus = it.getInt(ARG_STATUS, 0)
        }
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Only the tv_delete child view has an action; any other id falls through the when with no
        // effect.
        when (view!!.id) {
            R.id.tv_delete -> {
                val dialog = InteractiveDialog(context, InteractiveDialog.TYPE.solid)
                dialog.setTitle("提示")
                dialog.setSummary("确认要删除？")
                dialog.setOnDialogClickListener(object : OnDialogClickListener {
                    override fun onOk() {
                        // position indexes the adapter's current data list, so the Visitor deleted
                        // is the one shown in that row at the moment of confirmation.
                        mPresenter.deleteVisitor((adapter?.data as List<Visitor>)[position].id)
                    }

                    override fun onCancel() {
                        dialog.dismiss();
                    }
                })
                dialog.show()

            }

        }
    }


    //当fragment可见的时候加载数据
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // The synthetic view can be null while no layout exists yet, so the reload only
            // happens once the view has been created.
            if (et_search_key != null) {
                et_search_key.clearFocus()
                currentPage = 1
                mPresenter.getVisitorLists(mStatus, et_search_key.text.toString(), 1, 15)
            }
        } else {
            if (et_search_key != null) {
                // Hiding the fragment clears the keyword, so the next time it is shown the list
                // loads unfiltered.
                et_search_key.setText("")
            }

        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads page 1 through loadData, with the keyword shown as the later pages.
        currentPage = 1
        loadData(currentPage)
    }

    //按搜索关键字加载指定页数据
    override fun loadData(page: Int) {
        super.loadData(page)
        // The keyword is read from the search field on each call, so later pages keep the filter
        // that was used for page 1.
        mPresenter.getVisitorLists(mStatus, et_search_key.text.toString(), page, 15)

    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

    }

    //绑定布局的方法
    override fun getLayoutId(): Int {
        return R.layout.fragment_pass
    }

    //初始化视图的方法
    override fun initView() {
        super<BaseRefreshListFragment>.initView()
        // Attached here, before the search listener or any later reload can send a request.
        mPresenter.attachView(this)
        search_layout.apply {
            setSearchHint("输入访客姓名或手机号")
            setOnSearchListener(object : CustomSearchBar.OnSearchListener {
                //搜索时
                override fun search(s: String) {
                    currentPage = 1
                    // Uses the string handed over by the search bar rather than reading
                    // et_search_key.
                    mPresenter.getVisitorLists(mStatus, s, 1, 15)


                }
            })
        }


    }

    //刷新的adapter
    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> {
        // Wraps mVisitorsList itself, so the list and the adapter share one object.
        return VisitorAdapter(
            R.layout.item_visitor,
            mVisitorsList
        )
    }


    //操作成功的回调
    override fun doSuccess() {
        //更新数据
        currentPage = 1
        // Reloads page 1 with the current status and keyword; for example, after a delete from
        // page 3 the list starts again at page 1.
        mPresenter.getVisitorLists(mStatus, et_search_key.text.toString(), 1, 15)

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in initView.
        mPresenter.detachView()
    }


    companion object {
        /**
         * Only param1 and status are stored in the Bundle, so onCreate reads null for param2.
         */
        @JvmStatic
        fun newInstance(param1: String, status: Int) =
            PassFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    // Inside Bundle.apply this still assigns the fragment's mStatus; the status
                    // goes into the arguments as well, so a recreated instance keeps it.
                    putInt(ARG_STATUS, status)
                    mStatus = status
                }
            }
    }

}
