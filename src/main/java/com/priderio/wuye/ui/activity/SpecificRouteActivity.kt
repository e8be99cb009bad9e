/*
 * Lists route entries passed in the "route" extra. Tapping one opens EquipmentInfoActivity for
 * that entry's qrcode_id, with map_type 0 and the lat/lnt strings forwarded unchanged, and then
 * closes this screen. initData fills the adapter's list, or shows the empty layout when there are
 * no routes.
 */
package com.priderio.wuye.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.mvp.model.bean.Qrcode
import com.priderio.wuye.ui.adapter.RouteAdapter

import java.util.ArrayList

class SpecificRouteActivity : BaseActivity() {

    private var mRoutes=ArrayList<Qrcode>()
    private var mRouteList=ArrayList<Qrcode>()
    /**
     * The adapter holds mRouteList itself, so initData changes this list in place with clear and
     * addAll instead of replacing it. Otherwise the adapter would keep showing the old list.
     */
    private var mAdapter=RouteAdapter(R.layout.item_specific_route,mRouteList)
    private var mLat: String?=""
    private var mLnt:String?=""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
    override fun getStatusShowView(): View {
        return findViewById<RecyclerView>(R.id.recycle)
    }

    override fun layoutId(): Int {
        return R.layout.activity_specific_route
    }

    override fun start() {
    }

    override fun initData() {
        mRoutes=intent.getParcelableArrayListExtra<Qrcode>("route") as ArrayList<Qrcode>
        mLat=intent.getStringExtra("lat")
        mLnt=intent.getStringExtra("lnt")
        if (mRoutes.isNotEmpty()){
            mRouteList.clear()
            mRouteList.addAll(mRoutes)
            mAdapter.notifyDataSetChanged()
        }else{
            statusLayoutManager.showEmptyLayout()
        }


    }

    override fun getTitleContent(): String? {
        return "具体路线"
    }

    override fun initView() {
        val mRecycleRoute=findViewById<RecyclerView>(R.id.recycle)
        mRecycleRoute.adapter=mAdapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val qrcode=mRouteList[position]
            val intent=Intent(this,EquipmentInfoActivity::class.java)
            intent.putExtra("qr_code",qrcode.qrcode_id)
            intent.putExtra("map_type",0)
            intent.putExtra("lat",mLat)
            intent.putExtra("lnt",mLnt)
            startActivity(intent)
            // finish removes the route list, so going back from the equipment screen skips it.
            finish()

        }
    }
}
