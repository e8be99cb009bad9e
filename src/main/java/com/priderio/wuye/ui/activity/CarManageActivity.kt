/*
 * Shows a paged, searchable list of parking cars and opens the detail, add and edit screens from
 * it. BaseRefreshListActivity drives paging through loadData, which queries CarManagePresenter
 * with the current search text. The adapter from getRefreshAdapter is backed by mCarList. Tapping
 * an item opens ParkDetailActivity, while the edit icon and the toolbar's right text open
 * AddOrEditCarActivity with type 2 or type 1. Delete asks for confirmation before calling the
 * presenter, and deleteSuccess then reloads page 1 with the same key.
 */
package com.priderio.wuye.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import com.chad.library.adapter.base.BaseQuickAdapter
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseRefreshListActivity
import com.priderio.wuye.base.IBaseView
import com.priderio.wuye.mvp.contract.CarManageContract
import com.priderio.wuye.mvp.model.bean.ParkingCar
import com.priderio.wuye.mvp.presenter.CarManagePresenter
import com.priderio.wuye.ui.adapter.CarManageAdapter
import com.priderio.wuye.view.CustomSearchBar
import com.priderio.wuye.view.TitleLayout
import com.priderio.wuye.view.dialog.InteractiveDialog
import com.priderio.wuye.view.dialog.OnDialogClickListener
import com.google.android.material.floatingactionbutton.FloatingActionButton

class CarManageActivity : BaseRefreshListActivity<ParkingCar>(), CarManageContract.View<ParkingCar> {

    private val mPresenter by lazy { CarManagePresenter() }

    /**
     * The adapter is built on this list, so the list is created once and never reassigned.
     */
    private var mCarList: ArrayList<ParkingCar> = ArrayList()

    override fun layoutId(): Int {
        return R.layout.activity_park_manage
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }


    override fun loadData(page: Int) {
        super.loadData(page)
        // Every page request rereads et_search_key, so paging keeps whatever filter is typed in
        // the box; the third argument is always null on this screen.
        mPresenter.getParkingCar(findViewById<EditText>(R.id.et_search_key).text.toString(),page,null)
    }

    override fun getTitleContent(): String? {
        return "车辆管理"
    }

    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> {
        return CarManageAdapter(R.layout.item_park_manage, mCarList)
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int
    ) {
        // The car is read from the adapter's own data rather than from mCarList, so position
        // indexes the rows the adapter currently shows.
        val list: List<ParkingCar> = adapter?.data as List<ParkingCar>
        val intent = Intent(this, ParkDetailActivity::class.java)
        // Under "type", this call passes a title string, while the edit path below passes an Int
        // under the same key to a different activity.
        intent.putExtra("detail_id", list[position].car_id)
        intent.putExtra("type", "车辆详情")
        startActivity(intent)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        when (view!!.id) {
            R.id.iv_delete -> {
                val dialog = InteractiveDialog(this,InteractiveDialog.TYPE.solid)
                dialog.setTitle("提示")
                dialog.setSummary("确认要删除？")
                dialog.setOnDialogClickListener(object : OnDialogClickListener {
                    override fun onCancel() {
                        dialog.dismiss()
                    }

                    override fun onOk() {
                        // The position is the one captured when the delete icon was tapped; the
                        // list is read only when the user confirms.
                        val list: List<ParkingCar> = adapter?.data as List<ParkingCar>
                        mPresenter.deleteParkingCar(list[position].car_id)
                    }

                })
                dialog.show()
            }
            R.id.iv_edit -> {
                val list: List<ParkingCar> = adapter?.data as List<ParkingCar>
                val intent = Intent(this, AddOrEditCarActivity::class.java)
                // Type 2 together with detail_id is sent from the edit icon; the toolbar path
                // below sends type 1 with no id.
                intent.putExtra("type", 2)
                intent.putExtra("detail_id", list[position].car_id)
                startActivity(intent)
            }
            else -> {
            }
        }
    }

    override fun initView() {
        mPresenter.attachView(this)
        findViewById<TitleLayout>(R.id.common_toolbar).setRightText("添加车辆")
        super.initView()
        findViewById<FloatingActionButton>(R.id.fab_garage_manage).visibility = View.GONE
        findViewById<CustomSearchBar>(R.id.search_layout).setSearchHint("车牌号/车主名称/车主手机号")
        findViewById<CustomSearchBar>(R.id.search_layout).setOnSearchListener(object :
            CustomSearchBar.OnSearchListener {
            override fun search(key: String) {
                // A search always asks for page 1 with the typed key; later pages come from
                // loadData, which reads the key from et_search_key.
                currentPage = 1
                mPresenter.getParkingCar(key,1,null)
            }
        })
        findViewById<TitleLayout>(R.id.common_toolbar).textViewRightText.setOnClickListener {
            val intent = Intent(this, AddOrEditCarActivity::class.java)
            intent.putExtra("type", 1)
            startActivity(intent)
        }

    }

    override fun initData() {

    }

    override fun deleteSuccess() {
        // After a delete, the list reloads from page 1 with the current search text, so the filter
        // stays in place.
        currentPage = 1
        mPresenter.getParkingCar(findViewById<EditText>(R.id.et_search_key).text.toString(),1,null)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
