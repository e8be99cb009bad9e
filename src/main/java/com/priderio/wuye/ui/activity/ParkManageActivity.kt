/*
 * Shows a paged, refreshable list of parking spaces that can be searched by space number, with
 * entry points to add, edit, delete and view a space and to open garage management. The base list
 * activity calls loadData with a page number, and loadData forwards the current search text to the
 * presenter. A search from the search bar asks for page 1 directly. Item clicks open
 * ParkDetailActivity for the tapped space's position_id. Edit and delete buttons act on the same
 * id, and a successful delete reloads page 1.
 */
package com.priderio.wuye.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseRefreshListActivity
import com.priderio.wuye.mvp.contract.ParkManageContract
import com.priderio.wuye.mvp.model.bean.Parking
import com.priderio.wuye.mvp.presenter.ParkManagePresenter
import com.priderio.wuye.ui.adapter.ParkManageAdapter
import com.priderio.wuye.view.CustomSearchBar
import com.priderio.wuye.view.dialog.InteractiveDialog
import com.priderio.wuye.view.dialog.OnDialogClickListener
import kotlinx.android.synthetic.main.activity_park_manage.*

/**
 * 车位管理
 */
class ParkManageActivity : BaseRefreshListActivity<Parking>(),
    ParkManageContract.View<Parking> {

    private val mPresenter: ParkManagePresenter by lazy {
        ParkManagePresenter()
    }

    // This shared list backs the adapter handed to the base class.
    private var mParkingList: ArrayList<Parking> = ArrayList()
    private var mAdapter: ParkManageAdapter =
        ParkManageAdapter(R.layout.item_park_manage, mParkingList)
    private val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onResume() {
        super.onResume()
    }

    // The base class runs first, then the request uses whatever is in et_search_key. This way
    // refresh and next-page loads keep the typed filter.
    override fun loadData(page: Int) {
        super.loadData(page)
        mPresenter.getParkingPosition(et_search_key.text.toString(), page)
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // The adapter's data is treated as List<Parking>. A null adapter or non-list data throws,
        // and position indexes that list.
        val parkingPosition = if (adapter?.data is List<*>) {
            adapter.data as List<Parking>
        } else {
            throw NullPointerException("null cannot be cast to non-null type kotlin.collections.List<com.priderio.wuye.mvp.model.bean.Parking>")
        }
        val intent = Intent(this, ParkDetailActivity::class.java)
        intent.putExtra("detail_id", parkingPosition[position].position_id)
        // This string must equal the one ParkDetailActivity checks in onResume, or that screen
        // requests nothing.
        intent.putExtra("type", "车位详情")
        startActivity(intent)

    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        // A null view throws here.
        when (view!!.id) {
            R.id.iv_edit -> {
                val parkingPosition = if (adapter?.data is List<*>) {
                    adapter.data as List<Parking>
                } else {
                    throw NullPointerException("null cannot be cast to non-null type kotlin.collections.List<com.priderio.wuye.mvp.model.bean.Parking>")
                }
                val intent = Intent(this, AddOrEditParkingActivity::class.java)
                // Type 2 here and type 1 in the toolbar handler tell AddOrEditParkingActivity
                // which launch this is. Only this path also passes detail_id.
                intent.putExtra("type", 2)
                intent.putExtra("detail_id", parkingPosition[position].position_id)
                startActivity(intent)
            }
            R.id.iv_delete -> {
                val dialog = InteractiveDialog(this, InteractiveDialog.TYPE.line)
                dialog.setTitle("提示")
                dialog.setSummary("确认要删除？")
                dialog.setOnDialogClickListener(object : OnDialogClickListener {
                    override fun onCancel() {
                        dialog.dismiss()
                    }

                    override fun onOk() {
                        // The list is read when Ok is pressed, using the position captured at
                        // click time.
                        val positionList = if (adapter?.data is List<*>) {
                            adapter.data as List<Parking>
                        } else {
                            throw NullPointerException("null cannot be cast to non-null type kotlin.collections.List<com.priderio.wuye.mvp.model.bean.Parking>")
                        }
                        mPresenter.deleteParkingPosition(positionList[position].position_id)
                    }
                })
                dialog.show()
            }
        }
    }

    override fun initData() {
        // The toolbar's right text, set in initView, acts as the add button.
        common_toolbar.textViewRightText.setOnClickListener {
            val intent = Intent(this, AddOrEditParkingActivity::class.java)
            intent.putExtra("type", 1)
            startActivity(intent)
        }

        fab_garage_manage.setOnClickListener {
            startActivity(Intent(this, GarageManageActivity::class.java))
        }
    }

    // The presenter is attached before the base setup runs. After that, the search bar is
    // configured.
    override fun initView() {
        mPresenter.attachView(this)
        common_toolbar.setRightText("添加车位")
        super.initView()
        search_layout.setSearchHint("输入车位号")
        search_layout.setOnSearchListener(object : CustomSearchBar.OnSearchListener {
            override fun search(s: String) {
                // A new search always restarts at page 1 with the text the bar reports.
                currentPage = 1
                mPresenter.getParkingPosition(s, 1)
            }

        })

    }


    // 删除车位成功
    override fun deleteSuccess() {
        // The reload uses the typed key, so any active search filter is kept after a delete.
        currentPage = 1
        mPresenter.getParkingPosition(et_search_key.text.toString(), 1)
    }

    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> {
        // A new adapter is built over mParkingList on every call.
        return ParkManageAdapter(R.layout.item_park_manage, mParkingList)
    }

    override fun getTitleContent(): String? {
        return "车位管理"
    }

    override fun layoutId(): Int = R.layout.activity_park_manage

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
