/*
 * Lists work orders for the current property, with paging and search, on top of
 * BaseRefreshListFragment. loadData sends the page, the property_id stored in SPUtils, the type
 * argument and the search key to the presenter. A search, clearing the search box, a finished deal
 * action and an OK result from the detail screen each reset currentPage to 1 and reload page 1.
 * Item taps open WorkOrderDealDetailActivity, child taps open an accept/reject dialog that calls
 * dealWorkOrder, and dealResult then refreshes the list. The presenter is attached in initView and
 * detached in onDestroy.
 */
package com.priderio.wuye.ui.fragment

import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.blankj.utilcode.util.SPUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseRefreshListFragment
import com.priderio.wuye.mvp.contract.WorkOrderDealPageContract
import com.priderio.wuye.mvp.model.bean.WorkOrderBean
import com.priderio.wuye.mvp.presenter.WorkOrderDealPagePresenter
import com.priderio.wuye.showToast
import com.priderio.wuye.ui.activity.WorkOrderDealActivity
import com.priderio.wuye.ui.activity.WorkOrderDealDetailActivity
import com.priderio.wuye.ui.adapter.WorkOrderDealPageAdapter
import com.priderio.wuye.view.CustomSearchBar
import com.priderio.wuye.view.dialog.ComfirmReplyDialogFragment

/**
 * 工单处理列表
 */
class WorkOrderDealPageFragment : BaseRefreshListFragment<WorkOrderBean>(),
    WorkOrderDealPageContract.View<WorkOrderBean> ,TextWatcher, View.OnClickListener{
    override fun getLayoutId(): Int {
       return R.layout.fragment_work_order_page
    }

    override fun initData() {
        // type comes from the "type" argument with a default of 0 and is sent as a string with
        // every load.
        type = arguments?.getInt("type",0)!!
    }
    private var type = 0
    private val mPresenter by lazy {
        WorkOrderDealPagePresenter()
    }

    override fun initView() {
        // Attached before super.initView, so the presenter is bound before the base list setup
        // runs.
        mPresenter.attachView(this)
        super.initView()
        requireView().findViewById<CustomSearchBar>(R.id.search_layout).setOnSearchListener(object : CustomSearchBar.OnSearchListener{
            // The key is kept in the field so later pages and refreshes reuse the same filter; the
            // host is then cast to WorkOrderDealActivity to close the keyboard on the search
            // field.
            override fun search(s: String) {
                key = s
                currentPage = 1
                loadData(1)
               (activity as WorkOrderDealActivity).closeKeyBord(requireView().findViewById<CustomSearchBar>(R.id.search_layout).findViewById(R.id.et_search_key),context!!)
            }
        })
        // Watching the field lets a cleared search box reload the unfiltered list.
        requireView().findViewById<CustomSearchBar>(R.id.search_layout).findViewById<EditText>(R.id.et_search_key).addTextChangedListener(this)
    }
    /**
     * An empty string means no filter; search sets it and afterTextChanged resets it.
     */
    private var key = ""

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> = WorkOrderDealPageAdapter(R.layout.item_recycler_work_order_deal_page)

    override fun loadData(page: Int) {
        mPresenter.getWorkOrderDealPageData(page.toString(), SPUtils.getInstance().getInt("property_id").toString(),type.toString(),key)
    }
    /**
     * Request code for the detail screen; onActivityResult reloads only for this code together
     * with RESULT_OK.
     */
    private val TO_WORK_ORDER_DEAL_DETAIL = 111


    /**
     * 接任务弹框
     */
    private fun showAcceptDialog(pigcmsId:String){
        val cancelFragment = ComfirmReplyDialogFragment.create()
        cancelFragment.setTitleText("接任务")
        cancelFragment.setOkText("接受")
        cancelFragment.setCancelText("拒绝")
        cancelFragment.setInputHintText("请输入接单/拒绝留言")
        cancelFragment.setIsCancelCallback(true)
        cancelFragment.show(childFragmentManager,"ComfirmReplyDialogFragment")
        cancelFragment.setOnClickListener(object : ComfirmReplyDialogFragment.OnClickListener{
            override fun onClickOk(reason: String) {
                // Both buttons pass the same id, "0" and the typed reason; only the fourth
                // argument differs, "2" for accept and "1" for reject.
                mPresenter.dealWorkOrder(pigcmsId,"0",reason,"2","","")
            }

            override fun onClickCancel(reason: String) {
                mPresenter.dealWorkOrder(pigcmsId,"0",reason,"1","","")
            }

        })
    }

    override fun dealResult(msg: String?) {
        // A toast appears only for a non-empty message, but the list reloads from page 1 either
        // way.
        if (msg != null && msg.isNotEmpty()) showToast(msg)
        currentPage = 1
        loadData(1)
    }


    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val datas = adapter.data
        val intent = Intent(context,WorkOrderDealDetailActivity::class.java)
        intent.putExtra("pigcms_id",(datas[position] as WorkOrderBean).pigcms_id.toString())
        // The status_msg text picks the detail screen's type: 1, 2 or 3. Any other status sends no
        // type extra.
        when((datas[position] as WorkOrderBean).status_msg){
            "未接任务" ->
                intent.putExtra("type",1);
            "未处理" ->
                intent.putExtra("type",2);
            "已处理" ->
                intent.putExtra("type",3);

        }
        startActivityForResult(intent,TO_WORK_ORDER_DEAL_DETAIL)
    }


    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val datas = adapter.data
        // Any child click in a row opens the accept dialog for that order's pigcms_id, because the
        // clicked view's id is not checked.
        showAcceptDialog((datas[position] as WorkOrderBean).pigcms_id.toString())

    }
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
    override fun afterTextChanged(s: Editable) {
        // Only an emptied field triggers a reload, so typing alone never searches; searches run
        // through the search bar listener.
        if (s.toString().isEmpty()){
            key = ""
            currentPage = 1
            loadData(1)
        }
    }

    override fun onClick(view: View) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A result other than RESULT_OK, such as backing out of the detail screen, leaves the list
        // as it is.
        if (resultCode == Activity.RESULT_OK){
            when(requestCode){
                TO_WORK_ORDER_DEAL_DETAIL ->{
                    currentPage = 1
                    loadData(1)
                }
            }
        }
    }

}
