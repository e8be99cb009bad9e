/*
 * Shows a task category's QR-code checkpoints on a Baidu map and tracks the device's own position
 * on it. initData reads the category id, and initView sets up the map, the location client and the
 * orientation sensor. start asks the presenter for the checkpoint list and for other people's
 * trails, which come back through setTaskMap and drawPositionLines. Location fixes update
 * mCurrent, which both click handlers pass on as lat/lnt strings. LatLng events from the EventBus
 * (registered in onCreate, unregistered in onDestroy) extend a red trail, but only while
 * MyApplication.mCateId equals this screen's category.
 */
package com.priderio.wuye.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.View.MeasureSpec
import android.widget.ImageView
import android.widget.TextView

import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptor
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.model.LatLng
import com.priderio.wuye.MyApplication
import com.priderio.wuye.R
import com.priderio.wuye.base.BaseActivity
import com.priderio.wuye.mvp.contract.QRTaskMapContract
import com.priderio.wuye.mvp.model.bean.QRTaskBean
import com.priderio.wuye.mvp.model.bean.Qrcode
import com.priderio.wuye.mvp.model.bean.TaskPositionListItem
import com.priderio.wuye.mvp.model.event.EventTaskPosition
import com.priderio.wuye.mvp.presenter.QRTaskMapPresenter
import com.priderio.wuye.utils.PositionUtils

import java.io.Serializable
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture

import kotlinx.android.synthetic.main.activity_q_r_task_map.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class QRTaskMapActivity : BaseActivity(), QRTaskMapContract.View , SensorEventListener {




    /**
     * Created on first use. attachView in initData must run before start sends requests, and
     * detachView runs in onDestroy.
     */
    private val mPresenter by lazy { QRTaskMapPresenter() }
    override fun layoutId(): Int {
        return R.layout.activity_q_r_task_map
    }

    private var mBaiduMap: BaiduMap?=null

    //任务分类id
    private var mCateId = 0

    //当前坐标
    private var mCurrent: LatLng? = null

    override fun getTitleContent(): String? {
        return "任务"
    }
    var executor:ScheduledExecutorService?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
    }
    override fun initData() {
        mPresenter.attachView(this)
        // A missing extra gives 0, which is then sent as the category to both presenter requests
        // and compared with MyApplication.mCateId.
        mCateId = intent.getIntExtra("cate_id",0)
    }



    override fun initView() {
        common_toolbar.setRightText("具体路线")
        common_toolbar.textViewRightText.setOnClickListener {
            val intent = Intent(this, SpecificRouteActivity::class.java)
            // routes holds whatever setTaskMap last stored; before the list arrives it is the
            // empty list from its initializer.
            intent.putExtra("route",routes as Serializable)
            // With no fix yet, mCurrent is null and Kotlin's toString on null yields the text
            // "null", so the extras hold "null" here, while the marker click path sends "".
            intent.putExtra("lat",mCurrent?.latitude.toString()+"")
            intent.putExtra("lnt",mCurrent?.longitude.toString()+"")
            startActivity(intent)
        }
        mBaiduMap = map.getMap()
        mBaiduMap!!.setMapStatus(MapStatusUpdateFactory.zoomTo(15.0f))
        initBaiduMap()


        // Does nothing until the first location fix has set mCurrent.
        ll_point.setOnClickListener {
            mCurrent?.let {
                showLatLng(it)
            }
        }
        //点击覆盖物
        mBaiduMap!!.setOnMarkerClickListener { marker ->
            var bundle = marker.extraInfo
            var name= marker.title
            //跳转设备详情
            val intent = Intent(this, EquipmentInfoActivity::class.java)
            // extraInfo is the Bundle built in showPonitInMap, so "qr_code" carries that
            // checkpoint's qrcode_id.
            intent.putExtra("qr_code", bundle.getInt("qr_code"))
            intent.putExtra("map_type", 1)
            if(mCurrent==null){
                intent.putExtra("lat","")
                intent.putExtra("lnt","")
            }else{
                intent.putExtra("lat",mCurrent!!.latitude.toString())
                intent.putExtra("lnt",mCurrent!!.longitude.toString())
            }
            startActivity(intent)
            false
        }

    }


    /**
     * Latest azimuth in degrees from the orientation sensor, written into every MyLocationData so
     * the location arrow points this way.
     */
    private var mCurrentDirection: Float=0F
    private var mAccurateCurrent: LatLng? = null
    private var routes = arrayListOf<Qrcode>()
    private var mLocationClient: LocationClient?=null
    private var mSensorManager: SensorManager? = null
    private fun initBaiduMap() {
//        开启定位图层
        mBaiduMap!!.setMyLocationEnabled(true)
        setBaiduMapOption()
        mSensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        mSensorManager?.registerListener(
            this,
            mSensorManager?.getDefaultSensor(Sensor.TYPE_ORIENTATION),
            SensorManager.SENSOR_DELAY_UI
        )
    }



    //定位显示
    private fun showLatLng(ll: LatLng) {
        // NORMAL mode keeps the map from following the user on its own, true shows the accuracy
        // circle, and null keeps the default location icon.
        val locData = MyLocationConfiguration(
            MyLocationConfiguration.LocationMode.NORMAL,
            //地图上精度圈的显示（false不显示）
            true,
            //自定义定位图表
            null
        )
        val builder = MapStatus.Builder()
        builder.target(ll)
        // 使用动画的方式
        mBaiduMap!!.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()))
        mBaiduMap!!.setMyLocationConfiguration(locData)
    }


    // 设置百度地图参数
    private fun setBaiduMapOption() {
        //       声明定位客户端
        mLocationClient = LocationClient(this)
        val option = LocationClientOption()
        //定位请求
        option.setOpenGps(true)
        // Asks for lat/long in Baidu's bd09ll system, the same system as the map and the
        // bd_lat/bd_long trail points.
        option.setCoorType("bd09ll")
        //返回百度经纬度坐标系
        option.setScanSpan(1000)
        //定位间隔1s
        mLocationClient!!.setLocOption(option)
        //设置定位监听器
        mLocationClient!!.registerLocationListener(MyLocationListener())
        mLocationClient!!.start()
    }


    /**
     * The two requests are independent, so setTaskMap and drawPositionLines may be called in
     * either order.
     */
    override fun start() {
        //获取位置二维码列表点
        mPresenter.getTaskQrCodeList(mCateId)
        //获取其他人位置轨迹以及位置
        mPresenter.taskPositionTrail(mCateId)
    }



    override fun setTaskMap(t: QRTaskBean) {
        val task_count = t.qrcode_count
        val task_uncount = t.qrcode_uncount
        // For example, 3 open out of 10 checkpoints shows "待完成：3/10".
        tv_note.text="待完成："+ task_uncount +"/"+ task_count

        showPonitInMap(t.qrcode_list)
        // The cast needs the presenter to deliver an ArrayList, since the list is later sent as a
        // Serializable extra.
        routes = t.qrcode_list as ArrayList<Qrcode>
        // The is_xunjian_position flag is posted with this category only when the app-wide
        // category differs from this screen's.
        if(MyApplication.mCateId!=mCateId){
            Log.d("TAG","setTaskMap is_xunjian_position: "+t.is_xunjian_position.toString())
            EventBus.getDefault().post(EventTaskPosition(t.is_xunjian_position,mCateId))
        }
    }
    // 绘制位置轨迹
    override fun drawPositionLines(t: List<TaskPositionListItem>) {
        // Each person's trail becomes its own polyline, 5 wide, with the colour parsed from
        // item.color. It uses the same zIndex of 3 as the live trail.
        for(item in t){
            val trains = item.trails
            // Null or empty trails are skipped. A one-point trail is still passed to the polyline.
            if(!trains.isNullOrEmpty()) {
                val options: PolylineOptions = PolylineOptions()
                    .width(5) //线条宽度
                    .color(Color.parseColor(item.color))  //线条颜色
                    .points(trains.map { LatLng(it.bd_lat,it.bd_long) })
                val mPolyline: Overlay? = mBaiduMap?.addOverlay(options)
                mPolyline?.zIndex = 3
            }
        }
    }

    /**
     * Builds one marker per checkpoint and a dashed line through them in list order, then adds all
     * the markers in a single addOverlays call. A null or empty list draws nothing.
     */
    private fun showPonitInMap(list: List<Qrcode>?) {

        val lists: MutableList<OverlayOptions> = ArrayList()
        val latlists: MutableList<LatLng> = ArrayList()
        if(!list.isNullOrEmpty()) {
            for (i in list.indices) {
                val data = list.get(i)

                // lat and long are parsed from their stored form into doubles.
                val latLng = LatLng(java.lang.Double.valueOf(data.lat), java.lang.Double.valueOf(data.long))
                val mBitmapDescriptor: BitmapDescriptor? = BitmapDescriptorFactory.fromBitmap(
                    data.desc?.let { getViewBitmap(data.status, it) }
                ) //绘制Marker图标
//            设置覆盖物参数,添加到List中，方便批量添加到百度地图
                val bundle = Bundle()
                bundle.putInt("qr_code", data.qrcode_id)
                val option: OverlayOptions = MarkerOptions()
                    .position(latLng)
                    .icon(mBitmapDescriptor)
                    .clickable(true)
                    .extraInfo(bundle)
                lists.add(option)
                latlists.add(latLng)
            }
            //在地图上添加线
            showLine(latlists)
            //在地图上添加多个覆盖物
            mBaiduMap!!.addOverlays(lists)
        }
    }
    private fun showLine(points: List<LatLng>) {
        // A polyline needs at least two points, so with one checkpoint only its marker is drawn.
        if(points.size >=2){
            val options: OverlayOptions =  PolylineOptions()
                .width(3) //线条宽度
                .color(Color.parseColor("#2681F3"))  //线条颜色
                .points(points)
                .dottedLine(true)
            mBaiduMap!!.addOverlay(options)
        }
    }
    //这个是根据自定义的布局来加载图片，点的Marker理论上是不支持改变大小的
    private fun getViewBitmap(cate: Int, name: String): Bitmap? {
        //自定义布局，添加进去的位置图标
        val view: View = LayoutInflater.from(this).inflate(R.layout.map_marker, null)
        val make_text: TextView= view.findViewById(R.id.text)
        val iv_marker_background:ImageView=view.findViewById(R.id.iv_marker_background)
        if(cate==1){
            iv_marker_background.setImageResource(R.mipmap.ic_map_green)
            make_text.setTextColor(Color.parseColor("#07A374"))
        }else{
            iv_marker_background.setImageResource(R.mipmap.ic_map_red)
            make_text.setTextColor(Color.parseColor("#F00505"))
        }
        // The label is the status number followed by the name, so status 1 with name "A" shows
        // "1A".
        make_text.setText(cate.toString()+name)
        view.isDrawingCacheEnabled = true
        // UNSPECIFIED specs let the view take its natural size. Laying it out at that size gives
        // the drawing cache something to draw.
        view.measure(
            MeasureSpec.makeMeasureSpec(
                0,
                MeasureSpec.UNSPECIFIED
            ), MeasureSpec.makeMeasureSpec(
                0,
                MeasureSpec.UNSPECIFIED
            )
        )
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.buildDrawingCache()
        // Copies the cache, so the bitmap does not depend on the inflated view afterwards.
        return Bitmap.createBitmap(view.drawingCache)
    }
    /**
     * Stops presenter callbacks, the scheduled task, location updates, the map and the event
     * subscription.
     */
    override fun onDestroy() {
        super.onDestroy()
        //销毁监听
        mPresenter.detachView()
        closeTiming()
        mLocationClient?.stop()
        mSensorManager?.unregisterListener(this)
        // 销毁地图
        map.onDestroy()
        EventBus.getDefault().unregister(this)
    }
    private var taskLocate: ScheduledFuture<*>? = null
    /**
     * cancel(false) stops later runs but lets a run already in progress finish.
     */
    private fun closeTiming() {
        //        关闭定时任务
        if (taskLocate != null) {
            taskLocate?.cancel(false)
        }
    }
    /**
     * DATA_X holds the azimuth. The heading changes only when it differs from lastX by more than
     * one degree.
     */
    override fun onSensorChanged(sensorEvent: SensorEvent) {
        val x = sensorEvent.values[SensorManager.DATA_X]
        if (Math.abs(x - lastX) > 1.0) {
            mCurrentDirection = x
            lastX = x
        }

    }

    private var lastX=0f

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    /**
     * Called with each one-second fix from the location client.
     */
    inner class MyLocationListener : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            val locData = MyLocationData.Builder()
                .accuracy(location.radius)
                .direction(location.direction)
                .latitude(location.latitude)
                .longitude(location.longitude)
                .direction(mCurrentDirection)
                .build()

            val gpsPoint = LatLng(location.latitude, location.longitude)
            // A coordinate equal to Double.MIN_VALUE marks an invalid fix, and such results change
            // nothing.
            if (location.latitude != java.lang.Double.MIN_VALUE && location.longitude != java.lang.Double.MIN_VALUE) {
                mBaiduMap?.setMyLocationData(locData)
                // The map recentres on the first fix, and afterwards only when
                // PositionUtils.getDistance between the old and new points exceeds 1, so small
                // jitter does not keep animating it.
                if (mCurrent == null || PositionUtils.getDistance(
                        mCurrent!!.latitude,
                        mCurrent!!.longitude,
                        gpsPoint.latitude,
                        gpsPoint.longitude
                    ) > 1) {
                    mCurrent =  LatLng(gpsPoint.latitude, gpsPoint.longitude)

                    //定位显示
                    showLatLng(mCurrent!!)
                }
            }
        }
    }


    /**
     * Points of the live trail. The list is never cleared, so each event draws a line from the
     * first point received.
     */
    private val pointList = arrayListOf<LatLng>()
    @Subscribe
    fun onEventHandlePosition(latLng: LatLng){
        if(MyApplication.mCateId!=mCateId){
            return
        }
        latLng.run {
            // Only points with positive longitude and latitude are kept, so a point at 0,0 is
            // dropped.
            if(longitude > 0 && latitude > 0){
                pointList.add(this)
            }
        }
        // This runs even when the current point was rejected. Each run adds a new full polyline on
        // top of the earlier ones, which stay on the map.
        if(pointList.size >=  2){
            val options: OverlayOptions = com.baidu.mapapi.map.PolylineOptions()
                .width(5) //线条宽度
                .color(0xAAFF0000.toInt())  //线条颜色
                .points(pointList)
            // The 0xAA alpha makes the red trail translucent.
            mBaiduMap?.addOverlay(options)?.zIndex = 3
        }

        Log.d("TAG","onReceiveLocation: "+pointList.size)
    }
}
