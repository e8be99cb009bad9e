/*
 * Shows the property's garages as a paged, searchable list and leads to the detail, add/edit and
 * delete flows. The base refresh-list activity drives paging through loadData, which reads the
 * current search text, so later pages keep the same filter. The search bar restarts the query at
 * page 1. Row taps open ParkDetailActivity, and the edit icon and the toolbar's right text open
 * AddOrEditGarageActivity with type 2 or 1. The delete icon asks for confirmation before the
 * presenter deletes, and deleteSuccess then reloads from page 1.
 */
package com.priderio.wuye.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseRefreshListActivity
import com.priderio.wuye.mvp.contract.GarageManageContract
import com.priderio.wuye.mvp.model.bean.GarageBean
import com.priderio.wuye.mvp.presenter.GarageManagePresenter
import com.priderio.wuye.ui.adapter.GarageManageAdapter
import com.priderio.wuye.view.CustomSearchBar
import com.priderio.wuye.view.TitleLayout
import com.priderio.wuye.view.dialog.InteractiveDialog
import com.priderio.wuye.view.dialog.OnDialogClickListener
import com.google.android.material.floatingactionbutton.FloatingActionButton

class GarageManageActivity : BaseRefreshListActivity<GarageBean>(), GarageManageContract.View<GarageBean> {

    private val mPresenter by lazy { GarageManagePresenter() }

    /**
     * Shared backing list; the adapter returned by getRefreshAdapter wraps this same instance.
     */
    private val mGarageList= mutableListOf<GarageBean>()
    private var mAdapter = GarageManageAdapter(R.layout.item_park_manage, mGarageList)

    private val layoutManager = LinearLayoutManager(
        this, LinearLayoutManager.VERTICAL, false)

    override fun layoutId(): Int {
        return R.layout.activity_park_manage
    }

    override fun initData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun loadData(page: Int) {
        super.loadData(page)
        // The page number comes from the base class, and the key is read again from the search
        // field on every call, so an empty field loads all garages.
        mPresenter.getParkingGarage(findViewById<EditText>(R.id.et_search_key).text.toString(), page, null)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val garageList = adapter?.data as List<GarageBean>
        val intent=Intent(this, ParkDetailActivity::class.java)
        // detail_id is sent as a Long here but as the plain garage_id for editing. type is a title
        // string here but an Int for the add/edit screen, so each receiving activity must read the
        // matching extra type.
        intent.putExtra("detail_id", garageList[position].garage_id.toLong())
        intent.putExtra("type","车库详情")
        startActivity(intent)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (view.id) {
            R.id.iv_delete -> {
                val dialog = InteractiveDialog(this, InteractiveDialog.TYPE.line)
                dialog.setTitle("提示")
                dialog.setSummary("确认要删除？")
                dialog.setOnDialogClickListener(object : OnDialogClickListener {
                    override fun onCancel() {
                        dialog.dismiss()
                    }

                    override fun onOk() {
                        val garageList = adapter.data as List<GarageBean>
                        // The id is taken from the tapped row's position, and the list only
                        // changes once deleteSuccess reloads it.
                        mPresenter.deleteParkingGarage(garageList[position].garage_id.toLong())
                    }
                })
                dialog.show()

            }
            R.id.iv_edit -> {
                val garageList = adapter?.data as List<GarageBean>
                val intent=Intent(this,
                    AddOrEditGarageActivity::class.java)
                intent.putExtra("type",2)
                intent.putExtra("detail_id", garageList[position].garage_id)
                startActivity(intent)

            }
        }
    }

    override fun initView() {
        // The presenter is attached before super.initView(), so it already has its view when the
        // base list setup runs.
        mPresenter.attachView(this)
        findViewById<TitleLayout>(R.id.common_toolbar).setRightText("添加车库")
        super.initView()

        findViewById<CustomSearchBar>(R.id.search_layout).setSearchHint("输入车库名称")
        findViewById<CustomSearchBar>(R.id.search_layout).setOnSearchListener(object : CustomSearchBar.OnSearchListener {
            override fun search(key: String) {
                // A search always restarts at page 1 with the typed key.
                currentPage = 1
                mPresenter.getParkingGarage(key, 1, null)
            }
        })
        //车库管理页面隐藏右下角加号
        findViewById<FloatingActionButton>(R.id.fab_garage_manage).visibility = View.GONE
        findViewById<TitleLayout>(R.id.common_toolbar).textViewRightText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent=Intent(this@GarageManageActivity, AddOrEditGarageActivity::class.java)
                intent.putExtra("type",1)
                startActivity(intent)
            }

        })
    }

    override fun deleteSuccess() {
        // Reloads page 1 with the key from the search field, so the refreshed list keeps the
        // same filter as later pages.
        currentPage = 1
        mPresenter.getParkingGarage(findViewById<EditText>(R.id.et_search_key).text.toString(), 1, null)
    }

    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> {
        return GarageManageAdapter(R.layout.item_park_manage, mGarageList)
    }

    override fun getTitleContent(): String? {
        return "车库管理"
    }
}
