/*
 * Lists deposit refund records for one status as a paged, refreshable list with a search bar, with
 * delete and refund actions on each row. newInstance stores the status and a text in the
 * arguments, and onCreate restores them and attaches the lazily created RefundPresenter. Every
 * data request goes to getRefundLists with mStatus and a page size of 15, whether it comes from
 * onResume, from paging through loadData, from the search listener, or from the fragment becoming
 * visible. Row taps open the refund detail, tv_confirm opens the refund screen, and tv_del asks
 * for confirmation before delDeposit. doSuccess, the contract's success callback, reloads from
 * page 1.
 */
package com.priderio.wuye.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseRefreshListFragment
import com.priderio.wuye.mvp.contract.RefundContract
import com.priderio.wuye.mvp.model.bean.RefundBean
import com.priderio.wuye.mvp.presenter.RefundPresenter
import com.priderio.wuye.ui.activity.DepositRefundActivity
import com.priderio.wuye.ui.activity.RefundDetailActivity
import com.priderio.wuye.ui.adapter.RefundAdapter
import com.priderio.wuye.view.CustomSearchBar
import com.priderio.wuye.view.dialog.InteractiveDialog
import com.priderio.wuye.view.dialog.OnDialogClickListener

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
private const val ARG_STATUS = "status"

class NoFoundFragment : BaseRefreshListFragment<RefundBean>(), RefundContract.View<RefundBean> {

    private var param1: String? = null
    private val mPresenter: RefundPresenter by lazy { RefundPresenter() }
    private var mRefundList = arrayListOf<RefundBean>()
    private var mStatus: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            // A missing status defaults to 0, which is then sent to the presenter unchanged.
            mStatus = it.getInt(ARG_STATUS, 0)
        }
        mPresenter.attachView(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // When shown, the list reloads page 1 with the current search text. When hidden, the
        // search text is cleared.
        if (isVisibleToUser) {
            // The check is needed because the hint can arrive before the layout exists; without a
            // view nothing is requested here, and onResume does the first load.
            if (view?.findViewById<EditText>(R.id.et_search_key) != null) {
                requireView().findViewById<EditText>(R.id.et_search_key).clearFocus()
                currentPage = 1
                mPresenter.getRefundLists(
                    mStatus,
                    requireView().findViewById<EditText>(R.id.et_search_key).text.toString(),
                    1,
                    15
                )
            }
        } else {
            if (view?.findViewById<EditText>(R.id.et_search_key) != null) {
                // Clearing the box on hide means the next resume or paging request starts without
                // a filter.
                requireView().findViewById<EditText>(R.id.et_search_key).setText("")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Resume loads page 1 through loadData, with the search box's text as the later pages.
        currentPage = 1
        loadData(currentPage)
    }

    override fun loadData(page: Int) {
        super.loadData(page)
        // The search text is read at call time, so paging after a search keeps the same filter;
        // requireView throws if no view exists.
        mPresenter.getRefundLists(
            mStatus,
            requireView().findViewById<EditText>(R.id.et_search_key).text.toString(),
            page,
            15
        )
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<CustomSearchBar>(R.id.search_layout).setOnSearchListener(object :
            CustomSearchBar.OnSearchListener {
            override fun search(s: String?) {
                currentPage = 1
                mPresenter.getRefundLists(mStatus, s, 1, 15)
            }
        })
    }


    companion object {

        /**
         * Here the param1 parameter shadows the property, so the caller's text is what goes into
         * the bundle, unlike in the two fragments above.
         */
        @JvmStatic
        fun newInstance(param1: String, status: Int) =
            NoFoundFragment().apply {
                arguments = Bundle().apply {
                    // mStatus is set on the instance, and into the bundle so a recreated instance
                    // keeps it.
                    mStatus = status
                    putInt(ARG_STATUS, status)
                    putString(ARG_PARAM1, param1)
                }
            }
    }

    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> {
        // The adapter is built over mRefundList, and no code in this class adds to that list.
        return RefundAdapter(R.layout.item_refund, mRefundList)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val list = adapter?.data as List<RefundBean>?
        if (list == null) throw NullPointerException("null cannot be cast to non-null type kotlin.collections.List<com.priderio.wuye.mvp.model.bean.RefundBean>")
        val intent = Intent(context, RefundDetailActivity::class.java)
        // Both the detail screen and the refund screen are keyed by deposit_id under the same
        // extra name, detail_id.
        intent.putExtra("detail_id", list[position].deposit_id)
        startActivity(intent)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val list = adapter?.data as List<RefundBean>?
        if (list == null) throw NullPointerException("null cannot be cast to non-null type kotlin.collections.List<com.priderio.wuye.mvp.model.bean.RefundBean>")
        // view is asserted non-null, and any id other than tv_del and tv_confirm is ignored.
        when (view!!.id) {
            R.id.tv_del -> {
                val dialog = InteractiveDialog(context, InteractiveDialog.TYPE.solid)
                dialog.setTitle("提示")
                dialog.setSummary("确认要删除？")
                dialog.setOnDialogClickListener(object : OnDialogClickListener {
                    override fun onCancel() {
                        dialog.dismiss()
                    }

                    override fun onOk() {
                        // list and position are captured when the dialog is built, so the delete
                        // uses the row that was tapped at that moment.
                        mPresenter.delDeposit(list[position].deposit_id)
                    }

                })
                dialog.show()
            }

            R.id.tv_confirm -> {
                val intent = Intent(context, DepositRefundActivity::class.java)
                intent.putExtra("detail_id", list[position].deposit_id)
                startActivity(intent)
            }
        }
    }

    /**
     * After a successful action the list restarts at page 1 with the search box's text.
     */
    override fun doSuccess() {
        currentPage = 1
        loadData(currentPage)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_no_found
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
