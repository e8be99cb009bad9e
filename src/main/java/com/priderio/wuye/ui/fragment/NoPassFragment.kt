/*
 * Shows a paged, searchable list of visitors filtered by a status code, and lets the user confirm
 * a pass for a visitor or delete one after a confirmation dialog. A presenter does all loading and
 * actions: it is attached in onCreate and detached in onDestroy, and doSuccess reloads page 1
 * after an action completes. Every reload reads its search text from the et_search_key field, and
 * every request asks for 15 items per page. The status comes from the arguments bundle that
 * newInstance fills.
 */
package com.priderio.wuye.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.EditText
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

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
private const val ARG_STATUS = "status"

/**
 * A simple [Fragment] subclass.
 * Use the [NoPassFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class NoPassFragment : BaseRefreshListFragment<Visitor>(), VisitorRegisterContract.View<Visitor> {

    /**
     * Status filter sent with every getVisitorLists call; it stays 0 unless the arguments supply
     * another value.
     */
    private var mStatus = 0
    /**
     * Backing list handed to the adapter in getRefreshAdapter, so the adapter's data starts out as
     * this list.
     */
    private var mVisitorList = ArrayList<Visitor>()

    /**
     * Lazy, so the presenter is first built when onCreate calls attachView.
     */
    private val mPresenter by lazy {
        VisitorRegisterPresenter()
    }

    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
            // A bundle without the status key yields 0, and otherwise this overwrites the value
            // newInstance already set with the same number.
            mStatus = it.getInt(ARG_STATUS, 0)
        }
        mPresenter.attachView(this)
    }

    /**
     * Showing the page clears focus and reloads page 1 with the current search text. Hiding it
     * empties the search box, so the next showing starts unfiltered. The null checks skip both
     * branches while no view exists yet.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (view?.findViewById<EditText>(R.id.et_search_key) != null) {
                view!!.findViewById<EditText>(R.id.et_search_key).clearFocus()
                currentPage = 1
                mPresenter.getVisitorLists(
                    mStatus,
                    view!!.findViewById<EditText>(R.id.et_search_key).text.toString(), 1, 15
                )
            }
        } else {
            if (view?.findViewById<EditText>(R.id.et_search_key) != null) {
                view!!.findViewById<EditText>(R.id.et_search_key).setText("")
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_visitor_pass
    }

    override fun initView() {
        super.initView()
        // The search bar's own callback resets paging and loads page 1 for the typed key, so a
        // search never continues from a later page.
        view!!.findViewById<CustomSearchBar>(R.id.search_layout).setSearchHint("输入访客姓名或手机号")
        view!!.findViewById<CustomSearchBar>(R.id.search_layout).setOnSearchListener(object : CustomSearchBar.OnSearchListener {
            override fun search(key: String) {
                currentPage = 1
                mPresenter.getVisitorLists(mStatus, key, 1, 15)
            }

        })
    }

    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> {
        return VisitorAdapter(R.layout.item_visitor, mVisitorList)
    }

    /**
     * The view!! access means this throws if paging asks for data while the fragment has no view.
     */
    override fun loadData(page: Int) {
        super.loadData(page)
        mPresenter.getVisitorLists(mStatus, view!!.findViewById<EditText>(R.id.et_search_key).text.toString(), page, 15)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

    }

    /**
     * Only tv_confirm and tv_delete react. Each opens a dialog, and OK sends that row's visitor id
     * to the presenter.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when(view!!.id) {
            R.id.tv_confirm-> {
                val dialog = InteractiveDialog(context, InteractiveDialog.TYPE.solid)
                dialog.setTitle("确认放行")
                dialog.setSummary("确定放行该访客吗？？")
                dialog.setOnDialogClickListener(object : OnDialogClickListener {
                    override fun onCancel() {
                        dialog.dismiss()
                    }

                    override fun onOk() {
                        // The position captured at click time is used only when OK is tapped, so
                        // it indexes whatever the adapter data holds at that moment.
                        val list = adapter?.data as List<Visitor>
                        mPresenter.confirmPass(list[position].id)
                    }

                })
                dialog.show()
            }
            R.id.tv_delete-> {
                val dialog = InteractiveDialog(context, InteractiveDialog.TYPE.solid)
                dialog.setTitle("提示")
                dialog.setSummary("确认要删除？")
                dialog.setOnDialogClickListener(object : OnDialogClickListener {
                    override fun onCancel() {
                        dialog.dismiss()
                    }

                    override fun onOk() {
                        val list = adapter?.data as List<Visitor>
                        mPresenter.deleteVisitor(list[position].id)
                    }

                })
                dialog.show()
            }
        }
    }

    override fun doSuccess() {
        // After a pass or delete succeeds, the list reloads from page 1 with the current search text.
        currentPage = 1
        // The null-safe chain lets this run without a view: the key falls back to "" instead of
        // throwing.
        mPresenter.getVisitorLists(
            mStatus,
            view?.findViewById<EditText>(R.id.et_search_key)?.text?.toString() ?: "", 1, 15
        )
    }


    override fun onDestroy() {
        super.onDestroy()
        // Detaching here stops presenter callbacks from reaching this fragment once it is
        // destroyed.
        mPresenter.detachView()
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads the first page through loadData, with the search box's text as the later pages.
        currentPage = 1
        loadData(currentPage)
    }

    companion object {
        @JvmStatic
        fun newInstance(title: String, status: Int) =
            NoPassFragment().apply {
                val arg = Bundle()
                // stores the fragment's own (still unset) param1, not the title
                arg.putString(ARG_PARAM1, param1)
                // The status goes into the arguments bundle as well, so a recreated instance keeps it.
                arg.putInt(ARG_STATUS, status)
                // Setting the field here keeps the status available at once; onCreate then reads
                // the same value back from the bundle.
                mStatus = status
                arguments = arg
            }
    }
}
