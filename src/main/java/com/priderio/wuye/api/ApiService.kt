/*
 * Describes, as a Retrofit interface, the form-encoded POST calls this client makes to the
 * server's manage_api routes and to the older appapi.php routes. Retrofit builds the
 * implementation at runtime. Each call sends the caller's shared bodyMap pairs together with the
 * named fields of that call. Most methods return an RxJava Observable that emits the parsed
 * response bean, so an RxJava call adapter must be registered on the Retrofit instance. Methods
 * that return Call do nothing until the caller executes or enqueues them. Multipart uploads send
 * one file part and put their extra values in the query string or in a part map.
 */
package com.priderio.wuye.api

import com.priderio.wuye.base.BaseResult
import com.priderio.wuye.mvp.model.bean.AddOrEditMemberInfoBean
import com.priderio.wuye.mvp.model.bean.BlueDoor
import com.priderio.wuye.mvp.model.bean.BlueDoorInfoBean
import com.priderio.wuye.mvp.model.bean.CarColor
import com.priderio.wuye.mvp.model.bean.CarDetail2
import com.priderio.wuye.mvp.model.bean.CashierBill
import com.priderio.wuye.mvp.model.bean.CashierSearch
import com.priderio.wuye.mvp.model.bean.ChargeType
import com.priderio.wuye.mvp.model.bean.CheckLogin
import com.priderio.wuye.mvp.model.bean.CommonBean
import com.priderio.wuye.mvp.model.bean.CostSta
import com.priderio.wuye.mvp.model.bean.CustomerSeverPhone
import com.priderio.wuye.mvp.model.bean.DeleteDoor
import com.priderio.wuye.mvp.model.bean.DeleteOrder
import com.priderio.wuye.mvp.model.bean.EquipmentInfo
import com.priderio.wuye.mvp.model.bean.ExpressBean
import com.priderio.wuye.mvp.model.bean.ExpressDetail2
import com.priderio.wuye.mvp.model.bean.ExpressType
import com.priderio.wuye.mvp.model.bean.FaceDevice
import com.priderio.wuye.mvp.model.bean.FaceSetBean
import com.priderio.wuye.mvp.model.bean.FloorListBean
import com.priderio.wuye.mvp.model.bean.GarageBean
import com.priderio.wuye.mvp.model.bean.GetPhoneBean
import com.priderio.wuye.mvp.model.bean.HardwareSta
import com.priderio.wuye.mvp.model.bean.HistoryOrder
import com.priderio.wuye.mvp.model.bean.HomeBean
import com.priderio.wuye.mvp.model.bean.HouseInfoBean
import com.priderio.wuye.mvp.model.bean.ImgInfo
import com.priderio.wuye.mvp.model.bean.LayerListBean
import com.priderio.wuye.mvp.model.bean.ListBean
import com.priderio.wuye.mvp.model.bean.LocationSingleListBean
import com.priderio.wuye.mvp.model.bean.LoginBean
import com.priderio.wuye.mvp.model.bean.LoginRoleBean
import com.priderio.wuye.mvp.model.bean.ManagerHome
import com.priderio.wuye.mvp.model.bean.MemberInfoBean
import com.priderio.wuye.mvp.model.bean.MemberListBean
import com.priderio.wuye.mvp.model.bean.MeterReadCate
import com.priderio.wuye.mvp.model.bean.MeterReadingRoom
import com.priderio.wuye.mvp.model.bean.MeterRecord
import com.priderio.wuye.mvp.model.bean.MeterRoomInfo
import com.priderio.wuye.mvp.model.bean.MeterRoomList
import com.priderio.wuye.mvp.model.bean.MineBean
import com.priderio.wuye.mvp.model.bean.NewsBean
import com.priderio.wuye.mvp.model.bean.NewsCategoryBean
import com.priderio.wuye.mvp.model.bean.NewsDetail
import com.priderio.wuye.mvp.model.bean.NoPayBill
import com.priderio.wuye.mvp.model.bean.NoPayBillDetail
import com.priderio.wuye.mvp.model.bean.OpenDoorRecord
import com.priderio.wuye.mvp.model.bean.OrderDetailM
import com.priderio.wuye.mvp.model.bean.OrderDetailS
import com.priderio.wuye.mvp.model.bean.OverdueBill
import com.priderio.wuye.mvp.model.bean.ParkDetailConfig
import com.priderio.wuye.mvp.model.bean.Parking
import com.priderio.wuye.mvp.model.bean.ParkingCar
import com.priderio.wuye.mvp.model.bean.ParkingGarage2
import com.priderio.wuye.mvp.model.bean.ParkingPositionDetail2
import com.priderio.wuye.mvp.model.bean.ParkingStatBean
import com.priderio.wuye.mvp.model.bean.PayResult
import com.priderio.wuye.mvp.model.bean.PayWayBean
import com.priderio.wuye.mvp.model.bean.PendingCheckManageBean
import com.priderio.wuye.mvp.model.bean.PendingCheckMemberInfoBean
import com.priderio.wuye.mvp.model.bean.PendingCheckPageBean
import com.priderio.wuye.mvp.model.bean.Preferential
import com.priderio.wuye.mvp.model.bean.QRCate
import com.priderio.wuye.mvp.model.bean.QRRecordHistory
import com.priderio.wuye.mvp.model.bean.QRTaskBean
import com.priderio.wuye.mvp.model.bean.RecordInfo
import com.priderio.wuye.mvp.model.bean.RefundBean
import com.priderio.wuye.mvp.model.bean.RefundDetail
import com.priderio.wuye.mvp.model.bean.RefundPay
import com.priderio.wuye.mvp.model.bean.RoomBean
import com.priderio.wuye.mvp.model.bean.RoomListBean
import com.priderio.wuye.mvp.model.bean.SearchVillageRoomByInfoBean
import com.priderio.wuye.mvp.model.bean.SelectLocationFloorListBean
import com.priderio.wuye.mvp.model.bean.ServiceManBean
import com.priderio.wuye.mvp.model.bean.SingleListBean
import com.priderio.wuye.mvp.model.bean.StatBean
import com.priderio.wuye.mvp.model.bean.StreetHomeBean
import com.priderio.wuye.mvp.model.bean.TaskBean
import com.priderio.wuye.mvp.model.bean.TaskPosition
import com.priderio.wuye.mvp.model.bean.TaskPositionListItem
import com.priderio.wuye.mvp.model.bean.TemporaryOrder
import com.priderio.wuye.mvp.model.bean.TemporaryOrderId
import com.priderio.wuye.mvp.model.bean.UploadImageBean
import com.priderio.wuye.mvp.model.bean.UploadQRImage
import com.priderio.wuye.mvp.model.bean.Village
import com.priderio.wuye.mvp.model.bean.Visitor
import com.priderio.wuye.mvp.model.bean.WorkBean
import com.priderio.wuye.mvp.model.bean.WorkHome
import com.priderio.wuye.mvp.model.bean.WorkOrderBean
import com.priderio.wuye.mvp.model.bean.WorkOrderDetailBean

import io.reactivex.Observable

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Query

/**
 * A Field parameter passed as null is left out of the form body. For example,
 * getHardwareStatistics("7", null, map) sends property_id=7 and the map entries but no village_id
 * pair. A key sent both by a Field and by a FieldMap entry is written twice, and so is a key that
 * appears in both maps of addBlueDoor. A path that begins with "/" replaces any path segment of
 * the base URL. The getPhone path, which has no leading slash, is resolved relative to the base
 * URL's path instead.
 */
interface ApiService {
    //管家主页
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.index/index")
    fun getHomePageData(
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<HomeBean>

    //网格街道首页
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.GridStreet/index")
    fun getGridStreetIndex(
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<StreetHomeBean>

    //我的页面数据
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.my/index")
    fun getMineData(
        @FieldMap bodyMap: Map<String, String>,
        @Field("village_id") village_id: String,
    ): Observable<MineBean>

    //登录
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.login/check")
    fun login(
        @Field("login_role") login_role: String,//login_role、login_account、pwd、village_id
        @Field("login_account") login_account: String,
        @Field("pwd") pwd: String,
        @Field("village_id") village_id: String,
    ): Observable<LoginBean>

    //获取登录角色
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.login/config")
    fun getLoginRole(
        @Field("app_version") app_version: String,
    ): Observable<LoginRoleBean>

    //检查是否为有效token
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.login/check_login")
    fun checkLogin(
        @Field("login_role") login_role: String,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<CheckLogin>

    /*-----------住户管理-----------*/
    //获取楼号list
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.user/villageSingleList")
    fun getSingleListData(
        @FieldMap bodyMap: Map<String, String>,
        @Field("village_id") village_id: String,
    ): Observable<SingleListBean>

    //获取单元list
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.user/villageFloorList")
    fun getFloorListData(
        @FieldMap bodyMap: Map<String, String>,
        @Field("village_id") village_id: String,
        @Field("single_id") single_id: String,
    ): Observable<FloorListBean>

    //获取楼层list
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.user/villageLayerList")
    fun getLayerListData(
        @FieldMap bodyMap: Map<String, String>,
        @Field("village_id") village_id: String,
        @Field("floor_id") floor_id: String,
    ): Observable<LayerListBean>

    //获取房屋list
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.user/villageRoomList")
    fun getRoomListData(
        @FieldMap bodyMap: Map<String, String>,
        @Field("village_id") village_id: String,
        @Field("floor_id") floor_id: String,
        @Field("layer_id") layer_id: String,
    ): Observable<RoomListBean>

    //搜索小区房屋
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.user/searchVillageRoomByinfo")
    fun searchVillageRoomByInfo(
        @Field("village_id") village_id: String,
        @Field("search_val") search_val: String,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<SearchVillageRoomByInfoBean>

    //获取业主of房屋信息
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.user/villageRoomInfo")
    fun getRoomInfoData(
        @FieldMap bodyMap: Map<String, String>,
        @Field("village_id") village_id: String,
        @Field("room_id") room_id: String,
    ): Observable<HouseInfoBean>

    //获取住户基本资料
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.user/villageRoomUserInfo")
    fun getMemberListData(
        @FieldMap bodyMap: Map<String, String>,
        @Field("village_id") village_id: String,
        @Field("room_id") room_id: String,
        @Field("search_val") search_val: String,
    ): Observable<MemberListBean>

    //添加或编辑住户资料
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.user/villageRoomAddInfo")
    fun getAddOrEditMemberInfoData(
        @FieldMap bodyMap: Map<String, String>,
        @Field("village_id") village_id: String,
        @Field("room_id") room_id: String,
        @Field("pigcms_id") pigcms_id: String?,
    ): Observable<AddOrEditMemberInfoBean>

    //获取住户信息
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.user/villageUserInfo")
    fun getMemberInfoData(
        @FieldMap bodyMap: Map<String, String>,
        @Field("village_id") village_id: String,
        @Field("pigcms_id") pigcms_id: String,
    ): Observable<MemberInfoBean>

    //住户删除接口
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.user/villageUserDelete")
    fun deleteMember(
        @FieldMap bodyMap: Map<String, String>,
        @Field("village_id") village_id: String,
        @Field("pigcms_id") pigcms_id: String,
    ): Observable<CommonBean>

    //编辑住户资料接口
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.user/villageRoomEdit")
    fun editMember(
        @FieldMap bodyMap: Map<String, String>,
        @Field("village_id") village_id: String,
        @Field("pigcms_id") pigcms_id: String,
        @Field("attribute") attribute: String,
        @Field("name") name: String,
        @Field("phone") phone: String,
        @Field("id_card") id_card: String,
        @Field("ic_card") ic_card: String,
        @Field("memo") memo: String,
        @Field("data_post") data_post: String,
    ): Observable<CommonBean>

    //添加住户资料接口
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.user/villageRoomAdd")
    fun addMember(
        @FieldMap bodyMap: Map<String, String>,
        @Field("village_id") village_id: String,
        @Field("room_id") room_id: String,
        @Field("type") type: String,
        @Field("relatives_type") relatives_type: String,
        @Field("attribute") attribute: String,
        @Field("name") name: String,
        @Field("phone") phone: String,
        @Field("id_card") id_card: String,
        @Field("ic_card") ic_card: String,
        @Field("memo") memo: String,
        @Field("data_post") data_post: String,
    ): Observable<CommonBean>

    //获取人脸绑定数据
    @FormUrlEncoded
    @POST("/appapi.php?g=Appapi&c=HouseSynFace&a=user_bind_faces")
    fun getBindFaceData(
        @FieldMap bodyMap: Map<String, String>,
        @Field("village_id") village_id: String,
        @Field("pigcms_id") pigcms_id: String,
        @Field("is_v20") is_v20: String,
    ): Observable<FaceSetBean>

    //管家人脸绑定接口
    @FormUrlEncoded
    @POST("/appapi.php?g=Appapi&c=HouseSynFace&a=synFace")
    fun bindFace(
        @FieldMap bodyMap: Map<String, String>,
        @Field("village_id") village_id: String,
        @Field("pigcms_id") pigcms_id: String,
        @Field("face_img") face_img: String,
        @Field("is_v20") is_v20: String,
    ): Observable<CommonBean>

    //上传人脸图片
    @Multipart
    @POST("/appapi.php?g=Appapi&c=HouseSynFace&a=ajax_face_img")
    fun upLoadFaceImage(
        @Part body: MultipartBody.Part,
        @Query("is_v20") is_v20: String,
    ): Observable<UploadImageBean>

    /*-----------工单管理-----------*/
    //获取工单页
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Repair/index")
    fun getWorkOrderPageData(
        @FieldMap bodyMap: Map<String, String>,
        @Field("page") page: String,
        @Field("village_id") village_id: String,
        @Field("type") type: String,
        @Field("search") search: String,
        @Field("screen") screen: String,
        @Field("genre") genre: String,
    ): Observable<WorkOrderBean>

    //获取工单详情
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Repair/getDetails")
    fun getWorkOrderDetailData(
        @FieldMap bodyMap: Map<String, String>,
        @Field("pigcms_id") pigcms_id: String,
    ): Observable<WorkOrderDetailBean>

    //指派服务人员
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Repair/saveWorker")
    fun appointServiceMan(
        @FieldMap bodyMap: Map<String, String>,
        @Field("type") type: String,
        @Field("pigcms_id") pigcms_id: String,
        @Field("wid") wid: String,
    ): Observable<CommonBean>

    //获取服务人员
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.HouseWorker/getWorkerAll")
    fun getServiceManData(
        @FieldMap bodyMap: Map<String, String>,
        @Field("village_id") village_id: String,
        @Field("type") type: String,
    ): Observable<ServiceManBean>

    /*-----------人脸识别-----------*/
    //获取楼宇信息
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.bluetoothDoor/getSingleList")
    fun getSelectLocationSingleListData(
        @FieldMap bodyMap: Map<String, String>,
        @Field("village_id") village_id: String,
    ): Observable<LocationSingleListBean>

    //获取楼层信息
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.bluetoothDoor/getFloorList")
    fun getSelectLocationFloorListData(
        @FieldMap bodyMap: Map<String, String>,
        @Field("village_id") village_id: String,
        @Field("is_public") is_public: String,
        @Field("single_id") single_id: String,
    ): Observable<SelectLocationFloorListBean>

    //获取人脸设备列表
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.FaceDevice/getFaceDevice")
    fun getFaceDeviceList(
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<FaceDevice>

    //同步人脸到设备
    @FormUrlEncoded
    @POST("/appapi.php?g=Appapi&c=HouseSynFace&a=aKeySynFace")
    fun keySynFace(
        @Field("device_id") device_id: Int,
        @Field("is_v20") is_v20: String,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<FaceDevice>

    /*-----------智能设备-----------*/
    //获取设备信息
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.SmartQrCode/equipmentInfo")
    fun getEquipmentInfo(
        @Field("qrcode_id") qrcode_id: Int,
        @Field("map_type") map_type: Int,
        @Field("lat") lat: String,
        @Field("lng") lng: String,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<EquipmentInfo>

    //蓝牙门禁数据列表
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.bluetoothDoor/getDoorList")
    fun getBlueDoorList(
        @Field("page") page: Int,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<BlueDoor>

    //添加蓝牙门禁
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.bluetoothDoor/addDoor")
    fun addBlueDoor(
        @FieldMap bodyMap: Map<String, String>,
        @FieldMap params: Map<String, String>,
    ): Observable<CommonBean>

    //蓝牙门禁详情
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.bluetoothDoor/doorDetail")
    fun getBlueDoorDetailData(
        @FieldMap bodyMap: Map<String, String>,
        @Field("village_id") village_id: String,
        @Field("door_id") door_id: String,
    ): Observable<BlueDoorInfoBean>

    //蓝牙门禁编辑
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.bluetoothDoor/saveDoor")
    fun editBlueDoor(
        @FieldMap bodyMap: Map<String, String>,
        @FieldMap params: Map<String, String>,
    ): Observable<CommonBean>

    //删除蓝牙门禁
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.bluetoothDoor/delDoor")
    fun deleteBlueDoor(
        @Field("door_id") door_id: Int,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<DeleteDoor>

    /*-----------停车管理-----------*/
    //车位列表
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Parking/getParkingPosition")
    fun getParkingPosition(
        @Field("position_num") position_num: String?,
        @Field("page") page: Int?,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<Parking>

    //车位颜色列表
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Parking/carColor")
    fun getCarColor(
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<CarColor>

    //全部车位接口以及添加车位
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Parking/parkingPositionAdd")
    fun addParkingPosition(
        @Field("position_num") position_num: String,
        @Field("position_area") position_area: String,
        @Field("garage_id") garage_id: Int,
        @Field("position_note") position_note: String,
        @Field("pigcms_id") pigcms_id: String,
        @Field("children_type") children_type: Int,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<ListBean>

    //全部车位详情
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Parking/parkingPositionDetail")
    fun getParkingPositionDetail(
        @Field("position_id") position_id: Int,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<ParkingPositionDetail2>

    //编辑全部车位详情
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Parking/parkingPositionEdit")
    fun editParkingPosition(
        @Field("position_id") position_id: Int,
        @Field("position_num") position_num: String,
        @Field("position_area") position_area: String,
        @Field("garage_id") garage_id: Int,
        @Field("position_note") position_note: String,
        @Field("pigcms_id") pigcms_id: String,
        @Field("children_type") children_type: Int,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<ListBean>

    //删除全部车位详情
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Parking/parkingPositionDel")
    fun deleteParkingPosition(
        @Field("position_id") position_id: Int,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<ListBean>

    //车库列表
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Parking/getParkingGarage")
    fun getParkingGarage(
        @Field("garage_num") position_num: String,
        @Field("page") page: Int?,
        @Field("limit") limit: Int?,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<GarageBean>

    //添加车库
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Parking/addParkingGarage")
    fun addParkingGarage(
        @Field("garage_num") garage_num: String,
        @Field("garage_position") garage_position: String,
        @Field("garage_remark") garage_remark: String?,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<ListBean>

    //车库详情
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Parking/detailParkingGarage")
    fun getDetailParkingGarage(
        @Field("garage_id") garage_id: Long,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<ParkingGarage2>

    //编辑车库
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Parking/editParkingGarage")
    fun editParkingGarage(
        @Field("garage_id") garage_id: Int,
        @Field("garage_num") garage_num: String,
        @Field("garage_position") garage_position: String,
        @Field("garage_remark") garage_remark: String?,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<ListBean>

    //删除车库
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Parking/delParkingGarage")
    fun deleteParkingGarage(
        @Field("garage_id") garage_id: Int,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<ListBean>

    //车辆列表
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Parking/getParkingCar")
    fun getParkingCar(
        @Field("con") con: String?,
        @Field("page") page: Int?,
        @Field("limit") limit: Int?,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<ParkingCar>

    //添加车辆
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Parking/addParkingCar")
    fun addParkingCar(
        @Field("car_position_id") car_position_id: String,
        @Field("car_number") car_number: String,
        @Field("car_stop_num") car_stop_num: String,
        @Field("car_user_name") car_user_name: String,
        @Field("car_user_phone") car_user_phone: String,
        @Field("car_color") car_color: String,
        @Field("equipment_no") equipment_no: String,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<ListBean>

    //车辆详情
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Parking/parkingCarDetail")
    fun getParkingCarDetail(
        @Field("car_id") car_id: Int,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<CarDetail2>

    //编辑车辆
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Parking/editParkingCar")
    fun editParkingCar(
        @Field("car_id") car_id: Int,
        @Field("car_position_id") car_position_id: String,
        @Field("car_number") car_number: String,
        @Field("car_stop_num") car_stop_num: String,
        @Field("car_user_name") car_user_name: String,
        @Field("car_user_phone") car_user_phone: String,
        @Field("car_color") car_color: String,
        @Field("equipment_no") equipment_no: String,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<ListBean>

    //删除车辆
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Parking/parkingCarDel")
    fun deleteParkingCar(
        @Field("car_id") car_id: Long,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<ListBean>

    //获取停车配置
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Parking/getParkConfig")
    fun getParkConfig(
        @Field("village_id") village_id: String,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<ParkDetailConfig>

    /*-----------到访管理-----------*/
    //到访列表
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Visitor/visitorLists")
    fun getVisitorLists(
        @Field("status") status: Int,
        @Field("con") con: String?,
        @Field("page") page: Int,
        @Field("limit") limit: Int,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<Visitor>

    //添加到访登记
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Visitor/addVisitor")
    fun addVisitor(
        @Field("visitor_name") visitor_name: String,
        @Field("visitor_phone") visitor_phone: String,
        @Field("visitor_type") visitor_type: String,
        @Field("owner_phone") owner_phone: String,
        @Field("remarks") remarks: String?,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<ListBean>

    //删除访客登记
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Visitor/visitorDel")
    fun deleteVisitor(
        @Field("id") id: Int,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<ListBean>

    //确认通过
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Visitor/confirmPass")
    fun confirmPass(
        @Field("id") id: Int,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<ListBean>

    /*-----------单据管理-----------*/
    //获取用户每月交易情况
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.cashier/userHistoryOrder")
    fun getUserHistoryOrder(
        @Field("pigcms_id") pigcms_id: Long,
        @Field("page") page: Int,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<HistoryOrder>

    //获取临时单据数
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.cashier/getTemporaryOrder")
    fun getTemporaryOrder(
        @Field("temporary_order_id") temporary_order_id: Long,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<TemporaryOrder>

    //查询历史欠费
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.cashier/personCashierOrder")
    fun getOverdueBillList(
        @Field("pigcms_id") pigcms_id: Long,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<OverdueBill>

    //创建临时订单
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.cashier/addTemporaryOrder")
    fun addTemporaryOrder(
        @Field("orderids") orderids: String,
        @Field("pigcms_id") pigcms_id: Long,
        @Field("money") money: Double,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<TemporaryOrderId>

    //获取优惠列表
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.cashier/preferentialList")
    fun getPreferentialList(
        @Field("pigcms_id") pigcms_id: Long,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<Preferential>

    //获取用户欠费单据列表
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.cashier/cashierOrderDetail")
    fun getCashierOrderDetail(
        @Field("cashier_id") cashier_id: Long,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<OrderDetailM>

    //获取支付方式
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.cashier/payTypeList")
    fun getPayWay(
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<PayWayBean>

    //获取充值类型
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.cashier/chargeType")
    fun getChargeType(
        @Field("pigcms_id") pigcms_id: Long,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<ChargeType>

    //充值
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.cashier/doCashier")
    fun doCashier(
        @Field("pigcms_id") pigcms_id: Long,
        @Field("real_money") real_money: String,
        @Field("orderids") orderids: String,
        @Field("pay_type") pay_type: String,
        @Field("remarks") remarks: String,
        @Field("is_online") is_online: Int,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<PayResult>

    //添加业主订单
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.cashier/ownerOrderAdd")
    fun addOwnerOrder(
        @Field("type") type: String,
        @Field("pigcms_id") pigcms_id: Long,
        @Field("remarks") remarks: String?,
        @Field("property_id") property_id: Long?,
        @Field("payment_price") payment_price: String?,
        @Field("payment_name") payment_name: String?,
        @Field("payment_paid_cycle") payment_paid_cycle: String?,
        @Field("payment_bind_id") payment_bind_id: Int?,
        @Field("custom_price") custom_price: Double?,
        @Field("custom_remark") custom_remark: String?,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<OrderDetailS>

    //获取支付订单详情
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.cashier/payOrderDetail")
    fun getPayOrderDetail(
        @Field("cashier_id") cashier_id: Long,
        @Field("order_id") order_id: Long,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<OrderDetailS>

    //删除支付订单
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.cashier/payOrderDel")
    fun deletePayOrder(
        @Field("order_id") order_id: Long,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<DeleteOrder>

    //获取单据搜索列表
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.cashier/userSearch")
    fun getCashierSearchData(
        @FieldMap bodyMap: Map<String, String>,
        @Field("search_value") searchValue: String,
    ): Observable<CashierSearch>

    /*-----------快递管理-----------*/
    //获取快递类型列表
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Express/getExpressLists")
    fun getExpressTypeLists(
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<ExpressType>

    //筛选已收/未收到快递
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Express/receivedExpress")
    fun getReceivedExpressList(
        @Field("status") status: Int,
        @Field("con") con: String?,
        @Field("page") page: Int?,
        @Field("limit") limit: Int?,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<ExpressBean>

    //获取快递详情
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Express/expressDetail")
    fun getExpressDetail(
        @Field("id") id: Int,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<ExpressDetail2>

    //添加快递
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Express/addExpress")
    fun addExpress(
        @Field("express_no") express_no: String,
        @Field("phone") phone: String,
        @Field("express_type") express_type: Int,
        @Field("memo") memo: String,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<ListBean>

    /*-----------押金管理-----------*/
    //查询房间list
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Deposit/searchRoom")
    fun searchRoom(
        @Field("con") con: String?,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<RoomBean>

    //支付方式列表
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Deposit/getPay")
    fun getPay(
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<RefundPay>

    //创建押金
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Deposit/addDeposit")
    fun addDeposit(
        @Field("pigcms_id") pigcms_id: Int,
        @Field("room_num") room_num: String,
        @Field("pay_type") pay_type: Int,
        @Field("deposit_name") deposit_name: String,
        @Field("payment_money") payment_money: String,
        @Field("actual_money") actual_money: String,
        @Field("deposit_note") deposit_note: String,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<ListBean>

    //列表
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Deposit/RefundLists")
    fun getRefundLists(
        @Field("is_refund") is_refund: Int,
        @Field("con") con: String?,
        @Field("page") page: Int?,
        @Field("limit") limit: Int?,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<RefundBean>

    //退款详情
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Deposit/refundDetail")
    fun getRefundDetail(
        @Field("deposit_id") deposit_id: Int,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<RefundDetail>

    //删除押金
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Deposit/delDeposit")
    fun delDeposit(
        @Field("deposit_id") deposit_id: Int,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<ListBean>

    //退款接口
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Deposit/refundDeposit")
    fun refundDeposit(
        @Field("deposit_id") deposit_id: Int,
        @Field("refund_money") refund_money: Float,
        @Field("refund_note") refund_note: String,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<ListBean>

    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Deposit/refundDeposit")
    fun refundDeposit()

    /*-----------设备管理-----------*/
    //获取当前设备可用开门记录
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.FaceDevice/faceDeviceOpenDoorRecord")
    fun getOpenDoorRecord(
        @Field("device_id") device_id: Int,
        @Field("con") con: String,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<OpenDoorRecord>

    /*-----------抄水电表-----------*/
    //获取cate
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.MeterReading/meterReadCate")
    fun getMeterReadCate(
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<MeterReadCate>

    //获取抄表记录
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.MeterReading/recordRoomList")
    fun getMeterRecordList(
        @Field("room_id") room_id: Int,
        @Field("page") page: Int,
        @Field("cate_id") cate_id: Int?,
        @Field("add_time") add_time: String?,
        @Field("village_id") village_id: String?,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<MeterRecord>

    //获取楼号
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.MeterReading/villageSingleList")
    fun getMeterSingleList(
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<SingleListBean>

    //获取单元list
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.MeterReading/villageFloorList")
    fun getMeterFloorList(
        @Field("single_id") single_id: Int,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<FloorListBean>

    //获取楼层list
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.MeterReading/villageLayerList")
    fun getMeterLayerList(
        @Field("floor_id") floor_id: Int,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<LayerListBean>

    //获取住户列表
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.MeterReading/villageRoomNewList")
    fun getMeterRoomList(
        @Field("layer_id") layer_id: Int,
        @Field("village_id") village_id: String,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<MeterRoomList>

    //获取住户抄表数据
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.MeterReading/roomInfoNewProject")
    fun getRoomInfoNewProject(
        @Field("layer_id") layer_id: Int,
        @Field("pigcms_id") pigcms_id: Int,
        @Field("village_id") village_id: String,
        @Field("page") page: Int,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<MeterRoomInfo>

    //获取抄表record
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.MeterReading/roomInfo")
    fun getMeterReading(
        @Field("cate_id") cate_id: Int,
        @Field("pigcms_id") pigcms_id: Int,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<MeterReadingRoom>

    //添加记录
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.MeterReading/addMeterRead")
    fun addMeterRead(
        @Field("cate_id") cate_id: Int,
        @Field("room_id") room_id: Int,
        @Field("floor_id") floor_id: Int,
        @Field("user_bind_id") user_bind_id: String,
        @Field("user_bind_phone") user_bind_phone: String,
        @Field("start_num") start_num: String,
        @Field("end_num") end_num: String,
        @FieldMap bodyMap: Map<String, String>,
    ): Call<ResponseBody>

    //查询历史欠费
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Bill/noPayBill")
    fun getNoPayBill(
        @Field("con") con: String,
        @Field("page") page: Int?,
        @Field("limit") limit: Int?,
        @Field("village_id") village_id: String,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<NoPayBill>

    //查询具体历史欠费
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Bill/noPayBillDetail")
    fun getNoPayBillDetail(
        @Field("pigcms_id") pigcms_id: Int,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<NoPayBillDetail>

    //  获取工作台首页数据
    @POST("/v20/public/index.php/community/manage_api.v1.workBench/index")
    @FormUrlEncoded
    fun getWorkData(@FieldMap bodyMap: Map<String, String>): Observable<WorkBean>

    //  获取系统公告
    @POST("/v20/public/index.php/community/manage_api.v1.News/getNewsLists")
    @FormUrlEncoded
    fun getNewsLists(
        @Field("cat_id") cat_id: Int,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<NewsBean>

    //  新闻详情
    @POST("/v20/public/index.php/community/manage_api.v1.News/newsDetail")
    @FormUrlEncoded
    fun getNewsDetail(
        @Field("news_id") news_id: Int,
        @Field("page") page: Int?,
        @Field("limit") limit: Int?,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<NewsDetail>

    // 获取新闻分类列表
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.News/getNewsCategoryLists")
    fun getNewsCategoryLists(
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<NewsCategoryBean>

    //  获取住户物业帐单数据
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Bill/cashierBillLists")
    fun getCashierBillLists(
        @Field("con") con: String,
        @Field("page") page: Int?,
        @Field("limit") limit: Int?,
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<CashierBill>

    //获取工作台 工单处理 的 工单列表 及 筛选数据
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.PropertyManagement/getWorkOrder")
    fun getWorkOrderDealPageData(
        @FieldMap bodyMap: Map<String, String>,
        @Field("page") page: String,
        @Field("property_id") property_id: String,
        @Field("type") type: String,
        @Field("search") search: String,
    ): Observable<WorkOrderBean>

    //获取工作台 工单处理 的 详情数据
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.PropertyManagement/getDetails")
    fun getWorkOrderDealDetailData(
        @FieldMap bodyMap: Map<String, String>,
        @Field("pigcms_id") pigcms_id: String,
    ): Observable<WorkOrderDetailBean>

    //录入进度
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.PropertyManagement/disposeRepair")
    fun uploadRepairProgress(
        @FieldMap bodyMap: Map<String, String>,
        @Field("pigcms_id") pigcms_id: String,
        @Field("content") content: String,
    ): Call<BaseResult>

    //物业添加评论
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.PropertyManagement/operationRepair")
    fun dealWorkOrder(
        @FieldMap bodyMap: Map<String, String>,
        @Field("pigcms_id") pigcms_id: String,
        @Field("type") type: String,
        @Field("message") message: String,
        @Field("status") status: String,
        @Field("reply_content") reply_content: String,
        @Field("reply_pic") reply_pic: String,
    ): Call<BaseResult>

    //获取首页首页数据
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.CommunityStatistics/index")
    fun getHomeIndex(
        @Field("property_id") property_id: String,
        @FieldMap bodyMap: Map<String, String>
    ): Observable<ManagerHome>

    //投诉部分统计接口
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.PropertyManagement/getRepairOrderIndex")
    fun getRepairHomeIndex(
        @Field("property_id") property_id: String,
        @FieldMap bodyMap: Map<String, String>
    ): Observable<WorkHome>

    //上传图片
    @Multipart
    @POST("/v20/public/index.php/community/manage_api.v1.PropertyManagement/upload")
    fun upLoadWorkOrderImage(
        @Part body: MultipartBody.Part,
        @Query("village_id") village_id: String
    ): Observable<ImgInfo>

    //投诉统计接口
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.CommunityStatistics/getRepairOrderStatistics")
    fun getRepairOrderStatistics(
        @FieldMap bodyMap: Map<String, String>,
        @Field("property_id") property_id: String,
        @Field("village_id") village_id: String
    ): Observable<StatBean>

    //交通统计接口
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.CommunityStatistics/getTrafficStatistics")
    fun getTrafficStatistics(
        @FieldMap bodyMap: Map<String, String>,
        @Field("property_id") property_id: String,
        @Field("village_id") village_id: String
    ): Observable<StatBean>

    //获取有权益的小区
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.CommunityStatistics/getHouseVillage")
    fun getHouseVillage(
        @Field("property_id") property_id: String,
        @FieldMap bodyMap: Map<String, String>
    ): Observable<Village>

    //智能硬件统计
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.CommunityStatistics/getHardwareStatistics")
    fun getHardwareStatistics(
        @Field("property_id") property_id: String,
        @Field("village_id") village_id: String?,
        @FieldMap bodyMap: Map<String, String>
    ): Observable<HardwareSta>

    //获取资金收入统计
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.CommunityStatistics/costIncomeStatistics")
    fun getCostIncomeStatistics(
        @Field("date") date: String?,
        @Field("type") type: String?,
        @Field("property_id") property_id: String,
        @Field("village_id") village_id: String?,
        @FieldMap bodyMap: Map<String, String>
    ): Observable<CostSta>

    //获取资金支出统计
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.CommunityStatistics/costSpendStatistics")
    fun getCostSpendStatistics(
        @Field("date") date: String?,
        @Field("type") type: String?,
        @Field("property_id") property_id: String,
        @Field("village_id") village_id: String?,
        @FieldMap bodyMap: Map<String, String>
    ): Observable<CostSta>

    //车位统计接口
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.CommunityStatistics/getParkingStatistics")
    fun getParkingStatistics(
        @FieldMap bodyMap: Map<String, String>,
        @Field("property_id") property_id: String,
        @Field("village_id") village_id: String
    ): Observable<ParkingStatBean>

    //获取二维码分类
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.SmartQrCode/qrCodeCate")
    fun getQrCate(
        @FieldMap bodyMap: Map<String, String>
    ): Observable<QRCate>

    //上传二维码图片
    @Multipart
    @POST("/v20/public/index.php/community/manage_api.v1.SmartQrCode/qrCodeImage")
    fun uploadQRcodeImage(@Part body: MultipartBody.Part, @PartMap bodyMap: Map<String, String>): Observable<UploadQRImage>

    //我的任务列表
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.SmartQrCode/myTaskList")
    fun getQRTask(
        @Field("page") page: Int,
        @FieldMap bodyMap: Map<String, String>
    ): Observable<TaskBean>

    //任务二维码列表
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.SmartQrCode/taskQrCodeList")
    fun getTaskQrCodeList(
        @Field("cate_id") cate_id: Int,
        @FieldMap bodyMap: Map<String, String>
    ): Observable<QRTaskBean>

    //任务起始定位
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.SmartQrCode/taskStartPosition")
    fun taskStartPosition(
        @Field("cate_id") cate_id: Int,
        @Field("long") longitude: String,
        @Field("lat") lat: String,
        @FieldMap bodyMap: Map<String, String>
    ): Observable<TaskPosition>

    //定位实时上传
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.SmartQrCode/taskPositionTrail")
    fun taskPositionTrail(
        @Field("cate_id") cate_id: Int,
        @FieldMap bodyMap: Map<String, String>
    ): Observable<TaskPositionListItem>

    //上传最后一次定位
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.SmartQrCode/taskRecordPosition")
    fun taskRecordPosition(
        @Field("cate_id") cate_id: Int,
        @Field("type") type: Int,
        @Field("index_id") index_id: Int,
        @Field("long") longitude: String,
        @Field("lat") lat: String,
        @FieldMap bodyMap: Map<String, String>
    ): Observable<TaskPosition>

    //添加巡检记录
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.SmartQrCode/addRecord")
    fun addQRRecord(
        @Field("test") test: String,
        @Field("cate_id") cate_id: Int,
        @Field("qrcode_id") qrcode_id: Int,
        @FieldMap bodyMap: Map<String, String>
    ): Call<BaseResult>

    //获取添加记录所需信息
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.SmartQrCode/addRecordInfo")
    fun addRecordInfo(
        @Field("qrcode_id") qrcode_id: Int,
        @FieldMap bodyMap: Map<String, String>
    ): Observable<RecordInfo>

    //获取记录列表
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.SmartQrCode/getRecordList")
    fun getQRRecordList(
        @Field("page") page: Int,
        @Field("cate_id") cate_id: Int?,
        @Field("add_time") add_time: String?,
        @FieldMap bodyMap: Map<String, String>
    ): Observable<QRRecordHistory>

    //获取单个二维码的记录
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.SmartQrCode/getRecordInfo")
    fun getRecordInfo(
        @Field("page") page: Int,
        @Field("cate_id") cate_id: Int?,
        @Field("add_time") add_time: String?,
        @Field("qrcode_id") qrcode_id: String,
        @FieldMap bodyMap: Map<String, String>
    ): Observable<QRRecordHistory>

    //获取客服电话
    @FormUrlEncoded
    @POST("v20/public/index.php/community/manage_api.v1.RepairOrders/getPhone")
    fun getPhone(
        @FieldMap bodyMap: Map<String, String>
    ): Observable<CustomerSeverPhone>

    //获取管理员电话
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Index/getAdminPhone")
    fun getAdminPhone(
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<GetPhoneBean>

    /* 修改密码 */
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.Index/editPwd")
    fun editPwd(
        @Field("new_pwd") new_pwd: String,
        @Field("old_pwd") old_pwd: String,
        @Field("phone") phone: String,
        @FieldMap bodyMap: Map<String, String>,
    ): Call<BaseResult>

    // 获取资料审核 标签
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.UserCheck/index")
    fun getPendingCheckTabData(
        @FieldMap bodyMap: Map<String, String>,
    ): Observable<PendingCheckManageBean>

    // 获取待审核 业主 页面
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.userCheck/ownerCheckList")
    fun getPendingOwnerPageData(
        @FieldMap bodyMap: Map<String, String>,
        @Field("village_id") village_id: String,
        @Field("page") page: String,
    ): Observable<PendingCheckPageBean>

    // 获取待审核 业主家属或租客 页面
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.userCheck/bindCheckList")
    fun getPendingFamilyOrRenterPageData(
        @FieldMap bodyMap: Map<String, String>,
        @Field("village_id") village_id: String,
        @Field("page") page: String,
        @Field("pigcms_id") pigcms_id: String,
        @Field("type") type: String,
    ): Observable<PendingCheckPageBean>

    // 获取待审核 解绑 页面
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.userCheck/unBindCheckList")
    fun getPendingUnbindPageData(
        @FieldMap bodyMap: Map<String, String>,
        @Field("village_id") village_id: String,
        @Field("page") page: String,
    ): Observable<PendingCheckPageBean>

    // 获取待审核 业主 审核信息
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.userCheck/ownerCheckDetail")
    fun getPendingCheckMemberInfoData(
        @FieldMap bodyMap: Map<String, String>,
        @Field("village_id") village_id: String,
        @Field("pigcms_id") pigcms_id: String,
        @Field("bind_id") bind_id: String,
    ): Observable<PendingCheckMemberInfoBean>

    // 获取待审核 解绑 审核信息
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.userCheck/unbindCheckDetail")
    fun getPendingCheckBindMemberInfoData(
        @FieldMap bodyMap: Map<String, String>,
        @Field("village_id") village_id: String,
        @Field("pigcms_id") pigcms_id: String,
        @Field("itemid") bind_id: String,
    ): Observable<PendingCheckMemberInfoBean>

    //业主审核
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.userCheck/ownerCheck")
    fun checkOwner(
        @FieldMap bodyMap: Map<String, String>,
        @Field("village_id") village_id: String,
        @Field("pigcms_id") pigcms_id: String,
        @Field("bind_id") bind_id: String,
        @Field("check_status") check_status: String,
        @Field("memo") memo: String,
        @Field("reason") reason: String,
    ): Observable<CommonBean>

    //家属或租客审核
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.userCheck/bindCheck")
    fun checkFamilyOrRenter(
        @FieldMap bodyMap: Map<String, String>,
        @Field("village_id") village_id: String,
        @Field("pigcms_id") pigcms_id: String,
        @Field("check_status") check_status: String,
        @Field("reason") reason: String,
    ): Observable<CommonBean>

    //解绑审核
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.userCheck/unbindCheck")
    fun unbindCheck(
        @FieldMap bodyMap: Map<String, String>,
        @Field("village_id") village_id: String,
        @Field("itemid") itemid: String,
        @Field("check_status") check_status: String,
        @Field("reason") reason: String,
    ): Observable<CommonBean>

    //管家删除留言
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.News/delReply")
    fun deleteReply(
        @Field("pigcms_id") pigcms_id: Int,
        @FieldMap bodyMap: Map<String, String>
    ): Observable<ListBean>

    //管家设置留言是否显示
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.News/isShow")
    fun postReplyIsShow(
        @Field("pigcms_id") pigcms_id: Int,
        @Field("status") status: Int,
        @FieldMap bodyMap: Map<String, String>
    ): Observable<ListBean>

    //获取抄表记录
    @FormUrlEncoded
    @POST("/v20/public/index.php/community/manage_api.v1.MeterReading/recordList")
    fun meterRecordList(
        @Field("page") page: Int,
        @Field("cate_id") cate_id: Int?,
        @Field("add_time") add_time: String?,
        @Field("village_id") village_id: String?,
        @FieldMap bodyMap: Map<String, String>
    ): Observable<MeterRecord>
}
