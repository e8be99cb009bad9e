/*
 * Shows the meter-reading items for one room and lets the user step to the previous or next room.
 * The page, layer id and room id come from the launching intent in initData. start and onResume
 * then ask the presenter for that page. The presenter answers through doSuccess with the room
 * details and through loadDataSuccessList with the item list. doSuccess replaces mRoomId with the
 * room it received, so the history and write screens get the room currently shown. The presenter
 * is attached in initData and detached in onDestroy.
 */
package com.priderio.wuye.ui.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseRefreshListActivity
import com.priderio.wuye.mvp.contract.SelMProjectContract
import com.priderio.wuye.mvp.model.bean.BaseListEntity
import com.priderio.wuye.mvp.model.bean.MeterRoomInfo
import com.priderio.wuye.mvp.model.bean.ReadCate
import com.priderio.wuye.mvp.presenter.SelMProjectPresenter
import com.priderio.wuye.ui.adapter.SelMProjectAdapter
import com.priderio.wuye.view.TitleLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class SelectMeterProjectActivity : BaseRefreshListActivity<ReadCate>(), SelMProjectContract.View<ReadCate>  {
    private val mPresenter: SelMProjectPresenter by lazy {
        SelMProjectPresenter()
    }
    /**
     * Backing list handed to the adapter in getRefreshAdapter; onItemClick indexes it by the
     * clicked position.
     */
    private var mList = arrayListOf<ReadCate>()
    /**
     * Page number, one room per page. It defaults to 0 when the intent has no "page" extra, and
     * doSuccess compares it with 1 and with total_page.
     */
    private var mPage = 0
    private var mLayerId = 0
    private var mRoomId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    //初始化数据
    override fun initData() {
        mPresenter.attachView(this)
        mPage = intent.getIntExtra("page", 0)
        mLayerId = intent.getIntExtra("layer_id", 0)
        mRoomId = intent.getIntExtra("room_id", 0)
    }

    override fun onResume() {
        super.onResume()
        // Reloads the current page every time the activity returns to the foreground, for example
        // after MeterWriteActivity or MeterHistoryActivity closes.
        mPresenter.getRoomInfoNewProject(mLayerId, mRoomId,mPage)
    }

    //初始化自定义View
    override fun initView() {
        super.initView()
        // Pull-to-refresh is off, so the data changes only through the previous/next buttons,
        // start and onResume.
        findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).setEnableRefresh(false)
        findViewById<TitleLayout>(R.id.common_toolbar).setRightText("历史列表")
        findViewById<TitleLayout>(R.id.common_toolbar).textViewRightText.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                val intent = Intent(this@SelectMeterProjectActivity, MeterHistoryActivity::class.java)
                intent.putExtra("room_id",mRoomId)
                intent.putExtra("is_room",true)
                startActivity(intent)
            }
        })
        findViewById<TextView>(R.id.tv_last).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // Steps back one page and reloads. doSuccess hides this button when mPage is 1.
                mPage --
                mPresenter.getRoomInfoNewProject(mLayerId, mRoomId,mPage)
            }
        })
        findViewById<TextView>(R.id.tv_next).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                mPage++
                mPresenter.getRoomInfoNewProject(mLayerId, mRoomId,mPage)
            }
        })
        findViewById<TextView>(R.id.tv_phone).setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                // The number is the tv_phone text set in doSuccess. ACTION_VIEW on a tel: URI
                // opens the dialer with the number filled in rather than placing the call.
                val uri: Uri = Uri.parse("tel:" + findViewById<TextView>(R.id.tv_phone).text)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                startActivity(intent)
            }
        })

    }

    //设置Adapter
    override fun getRefreshAdapter(): BaseQuickAdapter<*, *> {
        return SelMProjectAdapter(R.layout.item_select_meter_project, mList)
    }

    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        val intent = Intent(this,MeterWriteActivity::class.java)
        // pigcms_id carries mRoomId, which by now holds the room from the last doSuccess, not
        // necessarily the room from the intent.
        intent.putExtra("cate_id", mList[position].id)
        intent.putExtra("pigcms_id", mRoomId)
        startActivity(intent)
    }

    override fun showFoot(): Boolean {
        return false
    }

    override fun start() {
        super.start()
        mPresenter.getRoomInfoNewProject(mLayerId, mRoomId,mPage)
    }

    override fun loadDataSuccessList(beanList: BaseListEntity<ReadCate>?) {
        super.loadDataSuccessList(beanList)
        // beanList must not be null here. An empty page turns load-more off, and nothing in this
        // class turns it back on.
        if (beanList!!.listData.isEmpty()){
            findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).setEnableLoadMore(false)
        }
    }

    override fun doSuccess(t: MeterRoomInfo) {

        // Example: on page 1 of a total_page of 5, the previous button is hidden and next shows
        // last_room_info. On page 5, previous shows start_room_info and next is hidden. The casts
        // require both buttons to have GradientDrawable backgrounds.
        if (mPage != 1){
            (findViewById<TextView>(R.id.tv_last).background as GradientDrawable).setStroke(1, Color.parseColor("#2681F3"))
            findViewById<TextView>(R.id.tv_last).text = "上一间（"+t.start_room_info+"）"
            findViewById<TextView>(R.id.tv_last).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tv_last).visibility = View.GONE
        }
        if (mPage < t.total_page){
            (findViewById<TextView>(R.id.tv_next).background as GradientDrawable).setStroke(1, Color.parseColor("#2681F3"))
            findViewById<TextView>(R.id.tv_next).text = "下一间（"+t.last_room_info+"）"
            findViewById<TextView>(R.id.tv_next).visibility = View.VISIBLE
        }else{
            findViewById<TextView>(R.id.tv_next).visibility = View.GONE
        }

        var findInfo = t.find_info
        // Later navigation and item clicks use this room, not the one passed in the intent.
        mRoomId = findInfo.room_id
        // These lookups go through the refresh layout, so the views must be inside it.
        findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).findViewById<TextView>(R.id.tv_address).text = findInfo.room_address
        findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).findViewById<TextView>(R.id.tv_owner_name).text = findInfo.user_name
        (findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).findViewById<TextView>(R.id.tv_label).background as GradientDrawable).setColor(Color.parseColor("#FFA112"))
        findViewById<SmartRefreshLayout>(R.id.common_refreshLayout).findViewById<TextView>(R.id.tv_phone).text = findInfo.user_phone
    }

    override fun getTitleContent(): String? {
        return "选择抄表项目"
    }

    override fun getStatusShowView(): View {
        return findViewById<FrameLayout>(R.id.common_loading)
    }

    override fun layoutId(): Int {
        return R.layout.activity_select_meter_project
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
