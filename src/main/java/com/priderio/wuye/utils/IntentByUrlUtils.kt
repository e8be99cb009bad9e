/*
 * Routes a menu type string to a screen. Most labels start a native Activity with the given
 * context, sometimes adding an extra that tells two labels apart. Other labels open a Flutter
 * route through FlutterBoost, usually passing Constants.village_id as the argument map. The
 * two-argument overload delegates with phone and url set to null. Only the setting and kefu
 * branches read those two values.
 */
package com.priderio.wuye.utils

import android.content.Context
import android.content.Intent
import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.priderio.wuye.common.Constants
import com.priderio.wuye.ui.activity.CarManageActivity
import com.priderio.wuye.ui.activity.CashierBillActivity
import com.priderio.wuye.ui.activity.CostStaActivity
import com.priderio.wuye.ui.activity.ExpressActivity
import com.priderio.wuye.ui.activity.FaceDeviceActivity
import com.priderio.wuye.ui.activity.HardwareStaActivity
import com.priderio.wuye.ui.activity.HouseManageActivity
import com.priderio.wuye.ui.activity.MeterSelectRoomActivity
import com.priderio.wuye.ui.activity.NewsActivity
import com.priderio.wuye.ui.activity.NoPayBillActivity
import com.priderio.wuye.ui.activity.ParkManageActivity
import com.priderio.wuye.ui.activity.PendingCheckManageActivity
import com.priderio.wuye.ui.activity.QRTaskActivity
import com.priderio.wuye.ui.activity.RefundActivity
import com.priderio.wuye.ui.activity.SettingActivity
import com.priderio.wuye.ui.activity.StatActivity
import com.priderio.wuye.ui.activity.VisitorRegistrationActivity
import com.priderio.wuye.ui.activity.WebActivity
import com.priderio.wuye.ui.activity.WorkOrderActivity
import com.priderio.wuye.ui.activity.WorkOrderDealActivity
import com.idlefish.flutterboost.FlutterBoost

object IntentByUrlUtils {

    fun handlerUrl(url: String?) {
        if (url != null && url!!.length != 0) {

        }
    }

    /**
     * Passes null for phone and url. A "setting" or "kefu" type reached through here forwards
     * those nulls as intent extras.
     */
    fun handlerType(context: Context, type: String?) {
        IntentByUrlUtils.handlerType(context, type, null, null)
    }

    fun handlerType(
        context: Context,
        type: String?,
        phone: String?,
        url: String?
    ) {
        // Logs before any checks, so null or empty types are logged too.
        Log.d("TAG", "handlerType: $type  url:$url")
        // For a null or empty type, the log above is the only effect.
        if (type != null && type!!.length != 0) {
            // Matching is exact and case-sensitive. Some branches list several labels, for example
            // "task" and "tasks". Some separate branches also open the same target:
            // "water_to_be_reviewed" and "water_online" both start WorkOrderActivity with genre 2.
            // An unmatched type falls to the empty else branch and does nothing.
            when (type) {
                "accounts_receivable_new" -> {
                    // village_id is read from Constants when this branch runs, not cached. The
                    // Flutter page gets whatever value Constants holds at that moment.
                    val map1: MutableMap<String, Any> = HashMap()
                    map1["village_id"] = Constants.village_id
                    FlutterBoost.instance().open("payorder_receivable_page", map1)
                }
                "cashier_bill" -> context?.startActivity(Intent(context, CashierBillActivity::class.java))
                "car_position_manage" -> context?.startActivity(
                    Intent(
                        context,
                        ParkManageActivity::class.java
                    )
                )
                "car_manage" -> context?.startActivity(Intent(context, CarManageActivity::class.java))
                "grid_range" -> {
                    val map3: MutableMap<String, Any> = HashMap()
                    map3["village_id"] = Constants.village_id
                    FlutterBoost.instance().open("grid_management", map3)
                }
                "grid_street_task" -> {
                    val map: MutableMap<String, Any> = HashMap()
                    map["village_id"] = Constants.village_id
                    FlutterBoost.instance().open("task_issued", map)
                }
                "grid_event" -> FlutterBoost.instance().open(
                    "gridding_eventlist_page",
                    HashMap()
                )
                "no_pay_bill" -> context?.startActivity(Intent(context, NoPayBillActivity::class.java))
                "no_receive_count" -> {
                    // "no_receive_count" and "pending_count" open the same WorkOrderDealActivity.
                    // They differ only in this "index" extra, 0 here and 1 below.
                    val intent = Intent(context, WorkOrderDealActivity::class.java)
                    intent.putExtra("index", 0)
                    context?.startActivity(intent)
                }
                "pending_count" -> {
                    val intent1 = Intent(context, WorkOrderDealActivity::class.java)
                    intent1.putExtra("index", 1)
                    context?.startActivity(intent1)
                }
                "hardware" -> context?.startActivity(Intent(context, HardwareStaActivity::class.java))
                "room_manage" -> context?.startActivity(Intent(context, HouseManageActivity::class.java))
                "face_door" -> context?.startActivity(Intent(context, FaceDeviceActivity::class.java))
                "repair_workorder_num", "repair_order" -> {
                    // Both repair labels open the same Flutter route with the same village_id
                    // argument.
                    val map2: MutableMap<String, Any> = HashMap()
                    map2["village_id"] = Constants.village_id
                    FlutterBoost.instance().open("workorder_listmain_page", map2)
                }
                "meter_reading" -> context?.startActivity(
                    Intent(
                        context,
                        MeterSelectRoomActivity::class.java
                    )
                )
                "deposit_manage" -> context?.startActivity(Intent(context, RefundActivity::class.java))
                "task", "tasks" -> context?.startActivity(Intent(context, QRTaskActivity::class.java))
                "people" -> {
                    // "people" and "parking" both open StatActivity. Only the "type" extra
                    // differs: 1 here, 2 for parking.
                    val intent2 =
                        Intent(context, StatActivity::class.java)
                    intent2.putExtra("type", 1)
                    context?.startActivity(intent2)
                }
                "parking" -> {
                    val intent11 =
                        Intent(context, StatActivity::class.java)
                    intent11.putExtra("type", 2)
                    context?.startActivity(intent11)
                }
                "kefu" -> {
                    // The caller's url is forwarded unchanged as "actionUrl", and the page title
                    // is fixed.
                    val intent3 = Intent(context, WebActivity::class.java)
                    intent3.putExtra("actionUrl", url)
                    intent3.putExtra("title", "在线客服")
                    context?.startActivity(intent3)
                }
                "setting" -> {
                    val intent4 = Intent(context, SettingActivity::class.java)
                    // The caller's phone is forwarded unchanged to SettingActivity.
                    intent4.putExtra("phone", phone)
                    context?.startActivity(intent4)
                }
                "cost" -> context?.startActivity(Intent(context, CostStaActivity::class.java))
                "massage" -> {
                    // "massage" opens a Flutter route. The similarly named "suggestion" opens the
                    // native WorkOrderActivity instead.
                    val map4: MutableMap<String, Any> = HashMap()
                    map4["village_id"] = Constants.village_id
                    FlutterBoost.instance().open("suggestion_list", map4)
                }
                "suggestion" -> {
                    val intent45 =
                        Intent(context, WorkOrderActivity::class.java)
                    // The genre values across the WorkOrderActivity branches are: 1 for
                    // pending_repair and online_repair, 2 for both water labels, and 3 for
                    // suggestion and suggestion_to_be_reviewed.
                    intent45.putExtra("genre", 3)
                    context?.startActivity(intent45)
                }
                "water_to_be_reviewed" -> {
                    val intent5 =
                        Intent(context, WorkOrderActivity::class.java)
                    intent5.putExtra("genre", 2)
                    context?.startActivity(intent5)
                }
                "water_online" -> {
                    val intent6 =
                        Intent(context, WorkOrderActivity::class.java)
                    intent6.putExtra("genre", 2)
                    context?.startActivity(intent6)
                }
                "pending_repair", "online_repair" -> {
                    val intent7 =
                        Intent(context, WorkOrderActivity::class.java)
                    intent7.putExtra("genre", 1)
                    context?.startActivity(intent7)
                }
                "suggestion_to_be_reviewed" -> {
                    val intent8 =
                        Intent(context, WorkOrderActivity::class.java)
                    intent8.putExtra("genre", 3)
                    context?.startActivity(intent8)
                }
                "village_notice" -> context?.startActivity(Intent(context, NewsActivity::class.java))
                "village_manage" -> context?.startActivity(
                    Intent(
                        context,
                        VisitorRegistrationActivity::class.java
                    )
                )
                "qrcode" -> context?.startActivity(Intent(context, QRTaskActivity::class.java))
                "express_collection" -> context?.startActivity(
                    Intent(
                        context,
                        ExpressActivity::class.java
                    )
                )
                "express_to_be_reviewed" -> context?.startActivity(
                    Intent(
                        context,
                        ExpressActivity::class.java
                    )
                )
                "other" -> ToastUtils.showShort("敬请期待")
                "owner_to_be_reviewed" -> {
                    // The PendingCheckManageActivity branches differ only in "index": 0
                    // owner_to_be_reviewed, 1 family_to_be_reviewed, 2 tenants_to_be_reviewed, 3
                    // to_be_released.
                    val intent9 =
                        Intent(context, PendingCheckManageActivity::class.java)
                    intent9.putExtra("index", 0)
                    context?.startActivity(intent9)
                }
                "roomy" -> context?.startActivity(
                    Intent(
                        context,
                        MeterSelectRoomActivity::class.java
                    )
                )
                "tenants_to_be_reviewed" -> {
                    val intent10 =
                        Intent(context, PendingCheckManageActivity::class.java)
                    intent10.putExtra("index", 2)
                    context?.startActivity(intent10)
                }
                "to_be_released" -> {
                    // The name intent2 also appears in the "people" branch. That is allowed
                    // because each when branch is its own scope.
                    val intent2 =
                        Intent(context, PendingCheckManageActivity::class.java)
                    intent2.putExtra("index", 3)
                    context?.startActivity(intent2)
                }
                "my_check" -> {
                    // This map stays empty, so unlike most Flutter routes here, no village_id is
                    // passed. "grid_event" behaves the same way.
                    val map5: MutableMap<String, Any> = HashMap()
                    FlutterBoost.instance().open("audit_list_page", map5)
                }
                "artical_to_be_reviewed" -> {
                }
                "family_to_be_reviewed" -> {
                    val intent4 =
                        Intent(context, PendingCheckManageActivity::class.java)
                    intent4.putExtra("index", 1)
                    context?.startActivity(intent4)
                }
                "info" -> {
                }
                else -> {
                }
            }
        }
    }
}
