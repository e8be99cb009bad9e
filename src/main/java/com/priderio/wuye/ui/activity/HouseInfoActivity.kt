/*
 * Shows one room's details and member count for the current village, and opens that room's member
 * list. The room id comes from the launching Intent. The presenter is attached in initView and
 * detached in onDestroy. In between, start asks it for the room data, which returns through
 * getRoomInfoResult to fill the text views.
 */
package com.priderio.wuye.ui.activity

import android.content.Intent

import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.common.Constants
import com.priderio.wuye.mvp.contract.HouseInfoContract
import com.priderio.wuye.mvp.model.bean.HouseInfoBean
import com.priderio.wuye.mvp.presenter.HouseInfoPresenter
import kotlinx.android.synthetic.main.activity_house_info.*

class HouseInfoActivity : BaseActivity(), HouseInfoContract.View {

    /**
     * P层
     */
    private val mPresenter: HouseInfoPresenter by lazy {
        HouseInfoPresenter()
    }

    private lateinit var roomId: String


    override fun getTitleContent(): String? {
        return "房间信息"
    }

    override fun layoutId(): Int {
        return R.layout.activity_house_info
    }


    override fun initData() {
        // A missing extra becomes the text "null" through toString, so roomId is never null. start
        // and both click handlers read it, so this must run before them, or the lateinit access
        // throws.
        roomId = intent.getStringExtra("room_id").toString()
    }

    override fun initView() {
        mPresenter.attachView(this)
        common_toolbar.setRightText("查看成员")
        //打开成员列表
        common_toolbar.textViewRightText.setOnClickListener {
            val intent = Intent(this, MemberListActivity::class.java)
            intent.putExtra("room_id", roomId)
            startActivity(intent)
        }
        iv_check_member.setOnClickListener {
            val intent = Intent(this, MemberListActivity::class.java)
            intent.putExtra("room_id", roomId)
            startActivity(intent)
        }
    }


    override fun start() {
        mPresenter.getHouseInfoData(Constants.village_id, roomId)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun showLoading() {
        //暂无加载
    }

    override fun dismissLoading() {

    }

    override fun showError(errorMsg: String, errorCode: Int) {

    }

    override fun getRoomInfoResult(t: HouseInfoBean) {
        // When room_info is null the room fields keep their layout values, but the member count
        // below is still set.
        t.room_info?.let { room ->
            tv_room_id.text = "${room.single_name}>${room.floor_name}>${room.layer_name}>${room.room}"
            tv_area.text = "${room.housesize}㎡"
            tv_type.text = room.house_type_txt
            tv_use_status.text = room.user_status_txt
            tv_sell_status.text = room.sell_status_txt
            tv_name.text = room.name
            tv_phone.text = room.phone
        }

        tv_num.text = t.user_count.toString()
    }
}
