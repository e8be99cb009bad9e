/*
 * Shows one piece of equipment identified by a QR code. initData reads the code, the map type, the
 * coordinates and a mode flag from the launching intent. initView then chooses which button bar to
 * show, and start asks the presenter for the item's details. In mode 1 the request waits for a
 * Baidu location fix, and MyLocationListener sends those coordinates in place of the intent's. The
 * presenter answers through setEquipmentInfo, which fills the title, the image and one card per
 * field group, or through showError, which closes the screen. The listener and onDestroy share the
 * location client, and either one may release it.
 */
package com.priderio.wuye.ui.activity

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.glide.GlideApp
import com.priderio.wuye.glide.GlideRoundTransform
import com.priderio.wuye.mvp.contract.EquipmentInfoContract
import com.priderio.wuye.mvp.model.bean.EquipmentInfo
import com.priderio.wuye.mvp.model.bean.QrcodeBean
import com.priderio.wuye.mvp.presenter.EquipmentInfoPresenter
import com.priderio.wuye.utils.ViewUtils
import kotlinx.android.synthetic.main.activity_equipment_info.*

/**
 * 设备信息
 */
class EquipmentInfoActivity : BaseActivity(),EquipmentInfoContract.View{
    private val mPresenter by lazy { EquipmentInfoPresenter() }
    // QR code id from the intent, 0 when absent. It goes to the presenter and is passed on to the
    // record screens.
    private var mQRCode: Int=0
    private var mMapType: Int=0
    private var mLocationClient: LocationClient? = null
    private var myLocationListener: BDAbstractLocationListener? = null

    // Coordinates from the caller. They are used only when type is not 1, because mode 1 sends the
    // located position instead.
    private var mLat:String=""
    private var mLnt:String=""

    // Mode flag from the intent. A value of 1 shows only the history button and waits for a
    // location fix before loading. Any other value shows the add and history buttons and loads at
    // once.
    private var type:Int=0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getTitleContent(): String? {
        return "设备"
    }

    override fun initData() {
        mQRCode=intent.getIntExtra("qr_code",0)
        mMapType=intent.getIntExtra("map_type",0)
        mLat = "${intent.getStringExtra("lat")}"
        mLnt = "${intent.getStringExtra("lnt")}"

        type=intent.getIntExtra("type",0)
    }

    override fun initView() {
        mPresenter.attachView(this)
        if(type==1){
            button_layout.visibility=View.GONE
            button_layout2.visibility=View.VISIBLE
            btn_history_2.setOnClickListener {
                val intent = Intent(this@EquipmentInfoActivity, QRRecordHistroyActivity::class.java)
                // The history screen receives the code as a string, while the add screen below
                // receives it as an Int.
                intent.putExtra("qr_code", "$mQRCode")
                startActivity(intent)
            }
        }else{
            button_layout.visibility=View.VISIBLE
            button_layout2.visibility=View.GONE
            btn_add.setOnClickListener {
                val intent = Intent(this@EquipmentInfoActivity, AddInspectionRecordActivity::class.java)
                intent.putExtra("qr_code", mQRCode)
                startActivity(intent)
            }

            btn_history.setOnClickListener {
                val intent = Intent(this@EquipmentInfoActivity, QRRecordHistroyActivity::class.java)
                intent.putExtra("qr_code", "$mQRCode")
                startActivity(intent)
            }
        }
    }

    override fun start() {
        // In mode 1 the request is put off until MyLocationListener gets a usable fix.
        if(type==1){
            setBaiduMapOption()
        }else{
            mPresenter.getEquipmentInfo(mQRCode,mMapType,mLat,mLnt)
        }
    }

    override fun setEquipmentInfo(info : EquipmentInfo) {
        // When the item has no wisdom_qrcode, the toolbar keeps its default title.
        if(info.wisdom_qrcode!=null){
            common_toolbar.textViewTitle.text=info.wisdom_qrcode.name
        }
        val param = LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        // Scales the screen width by 155/350 in pixels. At density 3 on a 1080 px screen: 1080 ×
        // 465 / 1050 = 478 px. Multiplying before dividing avoids integer division, since 465/1050
        // alone would truncate to 0.
        val hh=ScreenUtils.getAppScreenWidth() * SizeUtils.dp2px(155f)
        param.height= hh/SizeUtils.dp2px(350f)
        iv_info.layoutParams = iv_info.layoutParams.apply { height = param.height }
        GlideApp.with(this)
                .load(info.wisdom_qrcode?.image_path)
                .transform(FitCenter(), GlideRoundTransform(4))
                .into(iv_info)
        // Old cards are cleared only when a non-empty list arrives, so a null or empty list leaves
        // the earlier cards in place.
        if(info.qrcode_list!=null&&info.qrcode_list.isNotEmpty()){
            ll_info.removeAllViews()
            for(i in info.qrcode_list){
                ll_info.addView(getPartInfo(i))
            }
        }
    }

    override fun showError(msg: String) {
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setTitle("提示")
        alertDialog.setMessage(msg)
        // Confirming the dialog also finishes the activity, so any presenter error ends the
        // screen.
        alertDialog.setPositiveButton("知道了") { dialog, _ ->
            dialog.dismiss()
            finish()
        }
        alertDialog.create().show()
    }

    // Builds one white rounded card per field group. The card has a header row with a dot icon and
    // the group's field_name, then a divider, then one label and value row for each entry in
    // field_cate_test.
    private fun getPartInfo(qrcodeBean: QrcodeBean): View {
        val llView = LinearLayout(this)
        llView.orientation = LinearLayout.VERTICAL
        llView.setPadding(SizeUtils.dp2px(14f),0,SizeUtils.dp2px(14f),0)
        llView.setBackgroundResource(R.drawable.white_corner_rec_r10)
        val lp = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT)
        lp.topMargin=SizeUtils.dp2px(12f)
        llView.layoutParams = lp

        val llItemView = LinearLayout(this)
        llItemView.orientation = LinearLayout.HORIZONTAL
        llItemView.gravity=Gravity.CENTER_VERTICAL
        llItemView.setPadding(0,SizeUtils.dp2px(12f),0,SizeUtils.dp2px(12f))

        val ivDot = ImageView(this)
        ivDot.setImageResource(R.mipmap.ic_task_item)
        llItemView.addView(ivDot)

        val tvContent = TextView(this)
        tvContent.text=qrcodeBean.field_name
        tvContent.setPadding(SizeUtils.dp2px(12f),0,0,0)
        llItemView.addView(tvContent)

        llView.addView(llItemView)
        llView.addView(ViewUtils.addLine(this)) //横向分割线


        val llContentView = LinearLayout(this)
        llContentView.orientation = LinearLayout.VERTICAL
        llContentView.setPadding(0,SizeUtils.dp2px(6f),0,SizeUtils.dp2px(6f))

        for(item in qrcodeBean.field_cate_test){
            // Entries of type 2 use the picture variant, and every other type is shown as text.
            if(item.type==2){
                llContentView.addView(ViewUtils.addContentWithPic(this,item.title+"：",item.value_test))
            }else{
                llContentView.addView(ViewUtils.addContentWithoutSpace(this,item.title+"：",item.value_test))
            }
        }

        llView.addView(llContentView)

        return llView

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()

        // Releases the location client if it is still held. After a good fix the listener has
        // already stopped it and set it to null, so this matters only when no fix arrived.
        if (myLocationListener != null && mLocationClient != null) {
            mLocationClient!!.unRegisterLocationListener(myLocationListener)
        }
        if (mLocationClient != null) {
            mLocationClient!!.stop()
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_equipment_info
    }


    /**
     * 百度定位服务
     */
    private fun setBaiduMapOption() {
        try { //GPS模式设计
            // Asks for GPS and network fixes every 1500 ms in bd09ll coordinates, until the
            // listener stops the client or the activity is destroyed.
            mLocationClient = LocationClient(this)
            val locationOption = LocationClientOption()
            locationOption.isOpenGps = true
            //设置返回经纬度坐标类型，bd09ll：百度经纬度坐标
            locationOption.coorType = "bd09ll"
            //设置发起定位请求的间隔，单位ms
            locationOption.scanSpan = 1500
            //设置定位参数
            mLocationClient!!.locOption = locationOption
            //创建百度定位监听类
            myLocationListener = MyLocationListener()
            //注册定位监听接口
            mLocationClient!!.registerLocationListener(myLocationListener)
            //开始定位
            mLocationClient!!.start()
        } finally {
        }
    }

    // Turns a failed location type into a message for the user. The listed codes get a fixed text,
    // and any other code keeps the default text with the code added.
    private fun getLocationResultMsg(locType: Int): String {
        var msg = "定位失败 code:$locType"
        when (locType) {
            62 -> msg = "无法获取有效定位依据，定位失败，请检查运营商网络或者WiFi网络是否正常开启，尝试重新请求定位"
            63 -> msg = "网络异常，没有成功向服务器发起请求，请确认当前测试手机网络是否通畅，尝试重新请求定位"
            67 -> msg = "离线定位失败"
            162 -> msg = "请求串密文解析失败，一般是由于客户端SO文件加载失败造成，请严格参照开发指南或demo开发，放入对应SO文件"
            167 -> msg = "服务端定位失败，请您检查是否禁用获取位置信息权限，尝试重新请求定位"
            505 -> msg = "AK不存在或者非法，请按照说明文档重新申请AK"
            else -> {
            }
        }
        Log.d("TAG",msg)
        return msg
    }

    /**
     * 百度地图定位
     */
    inner class MyLocationListener : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            // 获取定位类型、定位错误返回码
            if (location.locType == BDLocation.TypeGpsLocation || location.locType == BDLocation.TypeNetWorkLocation || location.locType == BDLocation.TypeOffLineLocation) {
                // Only GPS, network and offline fixes count. Their latitude and longitude are sent
                // as strings in place of the intent's lat and lnt.
                mPresenter.getEquipmentInfo(mQRCode,mMapType,location.latitude.toString(),location.longitude.toString())

                //关闭定位
                if (mLocationClient != null) {
                    mLocationClient!!.unRegisterLocationListener(myLocationListener)
                }
                if (mLocationClient != null) {
                    mLocationClient!!.stop()
                }
                // Clearing the field means onDestroy will not try to release the client again.
                mLocationClient = null
            } else {
                // A failed fix only shows a toast. The client keeps asking at the set interval, so
                // the toast can appear again.
                ToastUtils.showShort(getLocationResultMsg(location.locType))
            }
        }
    }
}
