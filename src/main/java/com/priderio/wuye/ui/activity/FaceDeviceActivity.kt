/*
 * Lists face-recognition door devices in a refreshable list backed by mDoorList. The presenter
 * fetches the device list on every resume and on every load request from the base list class.
 * Buttons inside each row act on that row's device. Sync asks the presenter to sync the device,
 * location shows its position parts in a popup, and record opens OpenDoorRActivity with the device
 * id and a joined location string. Messages from the presenter come back through successShow as a
 * toast.
 */
package com.priderio.wuye.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseRefreshListActivity
import com.priderio.wuye.mvp.contract.FaceDeviceContract
import com.priderio.wuye.mvp.model.bean.FaceDevice
import com.priderio.wuye.mvp.presenter.FaceDevicePresenter
import com.priderio.wuye.ui.adapter.FaceDeviceAdapter
import com.priderio.wuye.view.popupwindow.TipPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class FaceDeviceActivity : BaseRefreshListActivity<FaceDevice>(), FaceDeviceContract.View<FaceDevice> {

    /**
     * This same list instance is handed to the adapter in getRefreshAdapter, and click handlers
     * read rows back through adapter.data.
     */
    private var mDoorList = ArrayList<FaceDevice>()

    private val mPresenter by lazy {
        FaceDevicePresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initView() {
        // The presenter is attached before super.initView runs the base list setup, so it is bound
        // before anything in the base class can trigger a load.
        mPresenter.attachView(this)
        super.initView()
        findViewById<RecyclerView>(R.id.common_recyclerView).setBackgroundResource(R.color.background_gray)
    }


    override fun onResume() {
        super.onResume()
        mPresenter.getFaceDeviceList()
    }

    override fun loadData(page: Int) {
        super.loadData(page)
        // The page number is not passed on, so every load fetches the whole device list.
        mPresenter.getFaceDeviceList()
    }


    override fun initData() {
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {

        // Child clicks are dispatched by the id of the tapped view, and position indexes the
        // adapter's current data.
        when (view!!.id) {
            R.id.iv_sync -> {
                var list = adapter?.data as List<FaceDevice>
                // The device id and the fixed "v20" string are passed to the presenter unchanged.
                mPresenter.keySynFace(list[position].device_id,"v20")
            }
            R.id.iv_more -> {
                var list = adapter?.data as List<FaceDevice>
                var stringBuffer = StringBuffer()
                // The parts are joined with no separator, so ["A","B"] becomes "AB" in the popup.
                for (s in list[position].position) {
                    stringBuffer.append(s)
                }
                TipPopup(this, "位置", stringBuffer.toString()).showAtLocation(findViewById<SmartRefreshLayout>(R.id.common_refreshLayout), Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL, 0, 0);

            }
            R.id.iv_record -> {
               var list = adapter?.data as List<FaceDevice>
                var stringBuffer = StringBuffer()
                // Here every part is followed by ";", so ["A","B"] builds "A;B;".
                for (s in list[position].position) {
                    stringBuffer.append(s)
                    stringBuffer.append(";")
                }
                // Drop the trailing separator from the location list
                startActivity(
                    Intent(
                        this,
                        OpenDoorRActivity::class.java
                    ).putExtra("device_id", list[position].device_id)
                        .putExtra("location", if (stringBuffer.toString().length>1){
                            // Only the last character is removed, so "A;B;" becomes "A;B". A lone
                            // ";" (length 1) and an empty string are passed on unchanged.
                            stringBuffer.toString().substring(0,stringBuffer.toString().length-1)
                        }else stringBuffer.toString())
                )

            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }



    /**
     * The base list shows no footer for this screen.
     */
    override fun showFoot(): Boolean = false

    override fun getRefreshAdapter() = FaceDeviceAdapter(R.layout.item_face_device, mDoorList)

    override fun getTitleContent() = "人脸识别门禁"

    /**
     * Messages from the presenter, such as the sync result, are shown as a long toast.
     */
    override fun successShow(s: String) {
        Toast.makeText(this, s, Toast.LENGTH_LONG).show()
    }
}
