/*
 * Route names shared by the Flutter and native sides; MyFlutterBoostDelegate matches native page
 * names against these values.
 */
package com.priderio.wuye.flutterutils

/**
 * Declared var, unlike the const names below, so it can be reassigned at runtime.
 */
var managerCashierMainPage = "manager_cashier_main_page" // 管理页

const val nativeV20PayVC = "native_V20_payVC" //缴费

const val native_searchvc = "native_searchVC" //搜索

const val native_addressvc = "native_addressVC" //切换小区

const val suggestion_list = "suggestion_list" //意见列表

const val workorder_listmain_page = "workorder_listmain_page" //工单处理

const val grid_management = "grid_management" //网格管理

const val task_issued = "task_issued" //任务下发

const val shareToWChat = "shareToWChat" //微信分享


const val native_home_search = "native_home_search" //搜索


const val native_webvc = "native_webVC" //通用web页

const val native_coupon = "native_coupon" //优惠券页

const val native_loginvc = "native_login" //页面登录
