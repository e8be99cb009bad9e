/*
 * Shows a property account's overdue charges and unpaid orders as two checkable lists. It keeps a
 * running total of the checked amounts and turns the checked rows into a temporary order before
 * opening the pay screen. Each resume reloads the bill through OverdueBillPresenter, whose result
 * arrives in setOverdueBillList and refills both lists in place. Adapter callbacks add or subtract
 * row prices from mCurrentTotal, and the select-all box replaces it with the bill's total. When
 * the pay screen closes without paying, a broadcast stores the sent entries in mSelectIds so the
 * next load can tick those rows again.
 */
package com.priderio.wuye.ui.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.priderio.wuye.R
import com.priderio.wuye.base.BaseFragment
import com.priderio.wuye.mvp.contract.OverdueBillContract
import com.priderio.wuye.mvp.model.bean.OverdueBill
import com.priderio.wuye.mvp.presenter.OverdueBillPresenter
import com.priderio.wuye.registerNotExportedReceiver
import com.priderio.wuye.ui.activity.AddPayActivity
import com.priderio.wuye.ui.activity.PayActivity
import com.priderio.wuye.ui.adapter.PayListAdapter
import com.priderio.wuye.ui.adapter.PayListOrderAdapter
import com.priderio.wuye.utils.AppUtils
import com.priderio.wuye.showToast
import com.priderio.wuye.view.dialog.InteractiveDialog
import com.priderio.wuye.view.dialog.OnDialogClickListener
import kotlinx.android.synthetic.main.fragment_overdue_bill.*

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [OverdueBillFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class OverdueBillFragment : BaseFragment(), OverdueBillContract.View {
    private var param1: String? = null
    private var param2: String? = null

    /**
     * Created on first use; it is attached in initView and detached in onDestroy.
     */
    private val mPresenter: OverdueBillPresenter by lazy { OverdueBillPresenter() }

    /**
     * The adapters below hold these exact list objects, so reloads replace the contents with clear
     * and addAll and then notify, instead of assigning new lists.
     */
    private var mPayList: ArrayList<OverdueBill.PayList>
    private var mPayListOrder: ArrayList<OverdueBill.PayListOrder>
    private var mPayListAdapter: PayListAdapter
    private var mPayListOrderAdapter: PayListOrderAdapter
    private val layoutManagerPay: LinearLayoutManager =
        LinearLayoutManager(
            context,
            RecyclerView.VERTICAL,
            false
        )
    private val layoutManagerPayOrder: LinearLayoutManager =
        LinearLayoutManager(
            context,
            RecyclerView.VERTICAL,
            false
        )

    private var mIsIntent = false
    /**
     * Account id read from the host activity's intent on each resume; it stays 0 until then and is
     * passed to the presenter calls and started activities.
     */
    private var mPigCmsId: Long = 0
    /**
     * Running sum of the checked rows. The adapter callbacks change it step by step, select-all
     * replaces it with the bill total, and each load recomputes it.
     */
    private var mCurrentTotal = 0.0
    /**
     * Set by the first load result; isSelectAll checks isInitialized because the select-all box
     * can be tapped before any data arrives.
     */
    private lateinit var mOverdueBill: OverdueBill
    private var mIsPay: Boolean = true

    /**
     * Comma-separated entries from the pay-screen broadcast, compared against the type|money and
     * type|order_id forms sent when an order is built; null or empty means nothing to reselect.
     */
    private var mSelectIds: String? = ""

    init {
        mPayList = ArrayList()
        mPayListOrder = ArrayList()
        mPayListAdapter = PayListAdapter(R.layout.item_checkable, mPayList)
        mPayListOrderAdapter = PayListOrderAdapter(R.layout.item_checkable, mPayListOrder)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
        /*发现多个Item时 跳转支付页面  只勾选被勾选的支付项*/
        registerBroadcastReceiver()
    }

    override fun getStatusShowView(): View {
        // Uses view!!, so this must only be called after the fragment's view exists.
        return view!!.findViewById<NestedScrollView>(R.id.sv_content)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_overdue_bill
    }

    override fun getTitleContent(): String? {
        return null
    }

    override fun initView() {
        // Attaches this fragment first so the presenter's results reach setOverdueBillList,
        // addTemporaryOrderSuccess and deleteSuccess.
        mPresenter.attachView(this)
        rv_pay_list.layoutManager = layoutManagerPay
        rv_pay_list_order.layoutManager = layoutManagerPayOrder
        rv_pay_list.adapter = mPayListAdapter
        rv_pay_list_order.adapter = mPayListOrderAdapter
        tv_total.text = "合计：￥$mCurrentTotal"

        setListener()
    }

    /**
     * Ticks or clears every row in both lists. The total is not summed from rows: it becomes the
     * bill's totalmoney when selecting with a loaded bill, and 0.0 otherwise.
     */
    private fun isSelectAll(isSelect: Boolean) {
        mPayList.forEach { it.set_select(isSelect) }
        mPayListAdapter.notifyDataSetChanged()
        mPayListOrder.forEach { it.set_select(isSelect) }
        mPayListOrderAdapter.notifyDataSetChanged()
        mCurrentTotal = if (isSelect && this::mOverdueBill.isInitialized) mOverdueBill.totalmoney.toDouble() else 0.0
        setTotalPrice()
    }

    private fun setListener() {
        iv_check.setOnClickListener {
            // The box's own selected state is the select-all flag, which setOverdueBillList reads
            // again after each reload.
            iv_check.isSelected = !iv_check.isSelected
            val isSelected = iv_check.isSelected
            isSelectAll(isSelected)
        }

        mPayListAdapter.setOnSelectListener(object : PayListAdapter.OnSelectListener {
            // Charge prices arrive here as Double and order prices as String; a null price leaves
            // the total unchanged. For example, from 0.0, selecting 12.5 and then an order priced
            // "30" gives 42.5, and unselecting 12.5 leaves 30.0.
            override fun select(price: Double?) {
                if (price != null) {
                    mCurrentTotal += price
                    setTotalPrice()
                }
            }

            override fun unSelect(price: Double?) {
                if (price != null) {
                    mCurrentTotal -= price
                    setTotalPrice()
                }
            }
        })

        mPayListOrderAdapter.setOnSelectListener(object : PayListOrderAdapter.OnSelectListener {
            override fun select(price: String?) {
                if (price != null) {
                    mCurrentTotal += price.toDouble()
                    setTotalPrice()
                }
            }

            override fun unSelect(price: String?) {
                if (price != null) {
                    mCurrentTotal -= price.toDouble()
                    setTotalPrice()
                }
            }

            // Asks for confirmation first. On OK the presenter deletes the order, and
            // deleteSuccess reloads the whole bill, which rebuilds the lists and the total.
            override fun delete(orderId: Long) {
                val interactiveDialog =
                    InteractiveDialog(context, InteractiveDialog.TYPE.line).apply {
                        setTitle("提示")
                        setSummary("是否删除？")
                        setOnDialogClickListener(object : OnDialogClickListener {
                            override fun onOk() {
                                mPresenter.deletePayOrder(orderId)
                            }

                            override fun onCancel() {
                                this@apply.dismiss()
                            }
                        })
                    }
                interactiveDialog.show()
            }

        })

        /**
         * 生成账单
         */
        tv_collect_money.setOnClickListener {
            // Charge rows are sent as type|money and order rows as type|order_id, in list order,
            // with charges first.
            if (mCurrentTotal > 0) {
                var temporaryOrder = ""
                mPayList.forEach {
                    if (it.is_select()) {
                        temporaryOrder += "${it.type}|${it.money},"
                    }
                }
                mPayListOrder.forEach {
                    if (it.is_select()) {
                        temporaryOrder += "${it.type}|${it.order_id},"
                    }
                }
                // This drops the trailing comma. A positive total can remain when no item is
                // selected, so an empty string counts as nothing selected. For example,
                // "a|10.0,b|5," becomes "a|10.0,b|5".
                if (temporaryOrder.isEmpty()) {
                    showToast("请先选择缴费金额")
                    return@setOnClickListener
                }
                temporaryOrder = temporaryOrder.substring(0, temporaryOrder.length - 1)
                // On success the presenter calls addTemporaryOrderSuccess with the new id.
                mPresenter.addTemporaryOrder(temporaryOrder, mPigCmsId, mCurrentTotal)
            } else {
                showToast("请先选择缴费金额")
            }
        }

        fab_add.setOnClickListener {
            startActivity(Intent(context, AddPayActivity::class.java).apply {
                // The add-charge screen gets the same account id; onResume reloads the bill when
                // this fragment is shown again.
                putExtra("pigcms_id", mPigCmsId)
            })
        }
    }

    fun setTotalPrice(){
        // A total of exactly zero shows 0.00; any other value goes through AppUtils.formatDouble.
        if (mCurrentTotal == 0.0){
            tv_total.text = "合计：￥0.00"
        }else{
            val formatDouble = AppUtils.formatDouble(mCurrentTotal)
            tv_total.text = "合计：￥$formatDouble"
        }
    }

    override fun initData() {

    }

    override fun getEmptyLayout(): Int {
        super.getEmptyLayout()
        return super.getEmptyLayout()
    }

    override fun lazyLoad() {

    }

    override fun onResume() {
        super.onResume()
        // Reads the id and reloads on every resume, so returning from the pay or add-charge screen
        // refreshes the lists; a missing extra or activity gives 0.
        mPigCmsId = activity?.intent?.getLongExtra("pigcms_id", 0) ?: 0
        mPresenter.getOverdueBillList(mPigCmsId)
    }

    override fun setOverdueBillList(t: OverdueBill) {
        mOverdueBill = t
        setUserInfo(t.user_info)
        // The casts need the bean's lists to be ArrayList at runtime; otherwise a
        // ClassCastException is thrown.
        setPayList(t.pay_list as ArrayList<OverdueBill.PayList>)
        setPayListOrder(t.pay_list_order as ArrayList<OverdueBill.PayListOrder>)
        // The empty layout shows only when both lists are empty.
        if (t.pay_list.isEmpty() && t.pay_list_order.isEmpty()){
            statusLayoutManager.showEmptyLayout()
        }else{
            statusLayoutManager.showSuccessLayout()
        }
        // A ticked select-all box is applied again to the new rows, which sets the total to the
        // new bill's totalmoney.
        if (iv_check.isSelected)
        isSelectAll(iv_check.isSelected)

        // If no ids came back from the pay screen and select-all is not ticked, the total is
        // reset to zero. Otherwise it is the sum of the rows that setPayList and setPayListOrder
        // selected again.
        if (TextUtils.isEmpty(mSelectIds) && !iv_check.isSelected) {
            mCurrentTotal = 0.0
            setTotalPrice()
        } else if (!iv_check.isSelected) {
            // Example: a reselected charge of 10.0 and a reselected order whose money is "5" give
            // 15.0; a null money counts as 0.0.
            mCurrentTotal = mPayList.filter { it.is_select() }.sumOf { it.money ?: 0.0 } +
                mPayListOrder.filter { it.is_select() }.sumOf { it.money?.toDouble() ?: 0.0 }
            setTotalPrice()
        }
    }

    override fun addTemporaryOrderSuccess(temporary_order_id: Long) {
        // Opens the pay screen with the new temporary order id and the account id.
        startActivity(Intent(context, PayActivity::class.java).apply {
            putExtra("temporary_order_id", temporary_order_id)
            putExtra("pigcms_id", mPigCmsId)
        })
        mIsIntent = true
    }

    override fun deleteSuccess() {
        // Reloads the bill so the deleted order leaves the list and the total is recomputed.
        mPresenter.getOverdueBillList(mPigCmsId)
    }

    private fun setUserInfo(userInfo: OverdueBill.UserInfo) {
        tv_property_num.text = userInfo.usernum
        tv_name.text = userInfo.name
        tv_phone.text = userInfo.phone
        tv_address.text = userInfo.address
    }

    private fun setPayList(payList: ArrayList<OverdueBill.PayList>) {
        // An empty list clears the rows (paid items leave the list) and leaves the visibility untouched.
        if (payList.isNotEmpty()) {
            rv_pay_list.visibility = View.VISIBLE
            /*处理从支付页面返回选中列表*/
            if (!TextUtils.isEmpty(mSelectIds)) {
                // Each entry is checked against every charge row. Example: mSelectIds
                // "water|10.0,fee|42" ticks a charge row of type water with money 10.0, while
                // fee|42 matches only a charge row with exactly that type and money.
                val split = mSelectIds!!.split(",")
                split.forEach { id ->
                    for (pay in payList) {
                        // An entry selects the row whose "type|money", as sent, it equals. Only the
                        // first match per entry is selected.
                        if (id == "${pay.type}|${pay.money}") {
                            pay.set_select(true)
                            break
                        }
                    }
                }
            }
        }
        // Runs even for an empty payList, so the rows shown always equal the latest load.
        mPayList.clear()
        mPayList.addAll(payList)
        mPayListAdapter.notifyDataSetChanged()
    }

    private fun setPayListOrder(payListOrder: ArrayList<OverdueBill.PayListOrder>) {
        if (payListOrder.isNotEmpty()) {
            rv_pay_list_order.visibility = View.VISIBLE
            /*处理从支付页面返回选中列表*/
            if (!TextUtils.isEmpty(mSelectIds)) {
                // Charge entries are tried here too. For fee|42 the part after the last bar is 42,
                // which ticks the order whose order_id is 42; water|10.0 yields 10.0.
                val split = mSelectIds!!.split(",")
                split.forEach { id ->
                    for (order in payListOrder) {
                        // This compares the part after the last "|" with the order_id exactly.
                        // Only the first matching order is selected.
                        if (id.substringAfterLast("|") == "${order.order_id}") {
                            order.set_select(true)
                            break
                        }
                    }
                }
            }
        }
        // Replaces the adapter's list in place, the same way setPayList does.
        mPayListOrder.clear()
        mPayListOrder.addAll(payListOrder)
        mPayListOrderAdapter.notifyDataSetChanged()
    }

    /**
     * Only records the entries; the rows are ticked by setPayList and setPayListOrder during the
     * next setOverdueBillList.
     */
    private val mBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (TextUtils.isEmpty(action)) return

            when (action) {
                "close.temporary.order.withoutPay" -> {
                    // getStringExtra returns null when the extra is absent, and the
                    // TextUtils.isEmpty checks treat null as nothing to reselect.
                    mSelectIds = intent.getStringExtra("order_id")
                }
            }
        }
    }

    private fun registerBroadcastReceiver(){
        val filter = IntentFilter()
        filter.addAction("close.temporary.order.withoutPay")
        // The receiver is registered on the hosting activity in onCreate, so an activity must be
        // attached by then. Only this app's PayActivity sends its broadcast.
        activity!!.registerNotExportedReceiver(mBroadcastReceiver, filter)
    }

    override fun onDestroy() {
        // Unregisters from the activity it was registered on, then detaches the presenter before
        // the base class tears down.
        activity?.unregisterReceiver(mBroadcastReceiver)
        mPresenter.detachView()
        super.onDestroy()
    }

    companion object {
        /**
         * Creates a new instance of this fragment with empty arguments.
         *
         * @return A new instance of fragment OverdueBillFragment.
         */
        @JvmStatic
        fun newInstance(title: String) =
            OverdueBillFragment().apply {
                // The arguments stay empty, so param1 and param2 remain null in onCreate.
                arguments = Bundle()
            }
    }
}
