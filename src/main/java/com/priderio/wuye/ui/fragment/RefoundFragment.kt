/*
 * Shows a searchable list of refund records, filtered by a status taken from the fragment
 * arguments, fetched 15 at a time through the presenter. Page 1 is reloaded on resume, on search,
 * after a delete, and when the fragment becomes visible in a pager. Each reload uses the search
 * box text as the keyword. A row tap opens the refund detail screen with the row's deposit_id. The
 * delete button confirms in a dialog before asking the presenter to delete.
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
import com.priderio.wuye.ui.activity.RefundDetailActivity
import com.priderio.wuye.ui.adapter.RefundAdapter
import com.priderio.wuye.view.CustomSearchBar
import com.priderio.wuye.view.dialog.InteractiveDialog
import com.priderio.wuye.view.dialog.OnDialogClickListener

/**
 * Use the [RefoundFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class RefoundFragment : BaseRefreshListFragment<RefundBean>(), RefundContract.View<RefundBean> {

    /**
     * Built lazily; attached in onCreate and detached in onDestroy.
     */
    private val mPresenter by lazy { RefundPresenter() }

    /**
     * Set by newInstance, and read back from the arguments when the system recreates the fragment.
     */
    private var mStatus: Int = 0
    private var param1: String? = null
    /**
     * Handed to RefundAdapter when the adapter is created.
     */
    private var mRefundList = ArrayList<RefundBean>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, mStatus stays 0 and param1 stays null.
        arguments?.let {
            param1 = it.getString("param1")
            mStatus = it.getInt("status", 0)
        }
        mPresenter.attachView(this)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // The view may not exist yet when the pager calls this
        if (isVisibleToUser) {
            // The view?. check guards requireView, which would throw before the view exists; this
            // path calls the presenter directly instead of loadData.
            if (view?.findViewById<EditText>(R.id.et_search_key) != null){
                val etKey = requireView().findViewById<EditText>(R.id.et_search_key)
                currentPage = 1
                mPresenter.getRefundLists(mStatus, etKey.text.toString(),1, 15)
            }
        }else{
            if (view?.findViewById<EditText>(R.id.et_search_key) != null){
                // Clearing the keyword while hidden means the next reload, from resume or
                // visibility, fetches the list unfiltered.
                requireView().findViewById<EditText>(R.id.et_search_key).setText("")
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads page 1 through loadData, with the search box's text as the later pages.
        currentPage = 1
        loadData(currentPage)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_no_found
    }

    override fun loadData(page: Int) {
        super.loadData(page)
        // requireView throws if loadData runs with no view.
        val etKey = requireView().findViewById<EditText>(R.id.et_search_key)
        mPresenter.getRefundLists(mStatus, etKey.text.toString(), page, 15)
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<CustomSearchBar>(R.id.search_layout).setOnSearchListener(object : CustomSearchBar.OnSearchListener {
            override fun search(content: String?) {
                currentPage = 1
                // The !! throws if the search bar reports null; a search always restarts at page
                // 1.
                mPresenter.getRefundLists(mStatus, content!!, 1, 15)
            }
        })
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // Unchecked cast that relies on the adapter holding RefundBean rows.
        val data = adapter!!.data as List<RefundBean>
        val intent = Intent(context, RefundDetailActivity::class.java)
        intent.putExtra("detail_id",  data[position].deposit_id)
        startActivity(intent)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val data = adapter!!.data as List<RefundBean>
        when(view!!.id){
            R.id.tv_del -> {
                // A new dialog is built on each delete tap; only the cancel path dismisses it
                // here.
                val dialog = InteractiveDialog(context, InteractiveDialog.TYPE.solid)
                dialog.setTitle("提示")
                dialog.setSummary("确认要删除？")
                dialog.setOnDialogClickListener(object : OnDialogClickListener{
                    override fun onCancel() {
                        dialog.dismiss()
                    }

                    override fun onOk() {
                        // The row is looked up when OK is pressed, using the position captured at
                        // tap time.
                        mPresenter.delDeposit(data[position].deposit_id)
                    }
                })
                dialog.show()
            }
        }
    }

    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> {
        return RefundAdapter(R.layout.item_refund, mRefundList)
    }

    /**
     * After a delete succeeds the list reloads page 1 with the search keyword.
     */
    override fun doSuccess() {
        currentPage = 1
        loadData(currentPage)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    companion object {

        /**
         * Lets Java code call newInstance on the class without going through Companion.
         */
        @JvmStatic
        fun newInstance(param1: String, status: Int) =
                RefoundFragment().apply {
                    arguments = Bundle().apply {
                        putString("param1", param1)

                        // Assigned inside the Bundle apply block, but it still writes the
                        // fragment's field; the bundle entry keeps it for a recreated instance.
                        mStatus = status
                        // Stored under "status", the same key onCreate reads, with 0 as the
                        // default there.
                        putInt("status", status)
                    }
                }
    }
}
