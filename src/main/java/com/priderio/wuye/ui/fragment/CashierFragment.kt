/*
 * Lets the cashier search owners: a query from the search bar or the search button goes to
 * CashierPresenter, whose setCashierSearchData callback fills a grid through CashierOwnerAdapter
 * or shows the empty state. Tapping an owner opens CashierActivity with that owner's pigcms_id,
 * and tapping the title opens a Flutter page through FlutterBoost. The presenter is attached in
 * initView and detached in onDestroy.
 */
package com.priderio.wuye.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseFragment
import com.priderio.wuye.flutterutils.managerCashierMainPage
import com.priderio.wuye.mvp.contract.CashierContract
import com.priderio.wuye.mvp.model.bean.CashierSearch
import com.priderio.wuye.mvp.presenter.CashierPresenter
import com.priderio.wuye.ui.activity.CashierActivity
import com.priderio.wuye.ui.adapter.CashierOwnerAdapter
import com.priderio.wuye.view.CustomSearchBar
import com.idlefish.flutterboost.FlutterBoost
import kotlinx.android.synthetic.main.fragment_cashier.view.*

// the fragment initialization parameters
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [CashierFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class CashierFragment : BaseFragment(),CashierContract.View {
    /**
     * Read from arguments in onCreate; newInstance adds neither key, so both stay null for
     * instances it creates.
     */
    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate( savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    private val mPresenter by lazy { CashierPresenter() }

    /**
     * Backs the grid and is indexed by the item click handler; each non-empty result replaces it.
     */
    private var mOwnerList = ArrayList<CashierSearch.Owner>()

    /**
     * Built on first access with the hosting activity as context; if no activity is attached at
     * that moment, the lazy value stays null.
     */
    private val mOwnerAdapter by lazy { activity?.run { CashierOwnerAdapter(this, mOwnerList) } }

    /**
     * Set by newInstance directly on the instance, not through the arguments Bundle.
     */
    private var mTitle: String? = null

    override fun getStatusShowView(): View = view!!.ll_nodata

    override fun getEmptyLayout(): Int {
        super.getEmptyLayout()
        return super.getEmptyLayout()
    }

    override fun initView() {
        view!!.tv_title.setText("收银台")

        view!!.tv_title.setOnClickListener {
            val urlParams =
                hashMapOf<String, Any>()
            // Opens the managerCashierMainPage route with an empty parameter map.
            FlutterBoost.instance().open(managerCashierMainPage,urlParams)
        }

        // Attached before the search listeners below are registered, so a search started from them
        // has a view to call back.
        mPresenter.attachView(this)

        view!!.et_search_key.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Typing does not search; only emptying the text clears the adapter, and grid
            // visibility stays as it was.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                //清空搜索结果
                if (s == null || s.isEmpty()) mOwnerAdapter?.clearData()
            }
        })

        view!!.search_layout.setOnSearchListener(object : CustomSearchBar.OnSearchListener {
            override fun search(str: String) {
                // The query is trimmed, so "  12 " is sent as "12".
                mPresenter.getCashierSearchData(str.trim())
            }
        })

        view!!.tv_search.setOnClickListener {
            mPresenter.getCashierSearchData(view!!.et_search_key.text.toString().trim())

        }

        // position indexes mOwnerList, which holds the list last passed to the adapter by setData.
        view!!.gv_owner.setOnItemClickListener { parent, view, position, id ->
            val it = Intent(context, CashierActivity::class.java)
            it.putExtra("pigcms_id", mOwnerList[position].pigcms_id)
            startActivity(it)
        }


    }

    override fun initData() {

    }


    override fun getLayoutId() = R.layout.fragment_cashier

    override fun getTitleContent(): String? = null

    override fun lazyLoad() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in initView.
        mPresenter.detachView()
    }


    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment with the given title.
         *
         * @param title Title of the fragment.
         * @return A new instance of fragment CashierFragment.
         */
        @JvmStatic
        fun newInstance(title:String) =
            CashierFragment().apply {
                arguments = Bundle().apply {

                }
                 mTitle = title
            }
    }

    /**
     * Non-empty results attach the adapter to the grid, store the list and show the grid; an empty
     * result hides the grid, shows rl_tip and the status layout's empty view, and keeps the
     * previous mOwnerList.
     */
    override fun setCashierSearchData(searchList: ArrayList<CashierSearch.Owner>) {
       if (searchList.isNotEmpty()){
           view!!.gv_owner.adapter = mOwnerAdapter
           mOwnerList = searchList
           mOwnerAdapter?.setData(mOwnerList)
           changeUIByData(true)
       }else{
           changeUIByData(false)
           statusLayoutManager.showEmptyLayout()
       }
    }

    /**
     * gv_owner and rl_tip are always set to opposite visibility.
     */
    private fun changeUIByData(hasData: Boolean) {
        if (hasData) {
            view!!.gv_owner.visibility = View.VISIBLE
            view!!.rl_tip.visibility = View.GONE
        }else{
            view!!.gv_owner.visibility = View.GONE
            view!!.rl_tip.visibility = View.VISIBLE
        }
    }

}
