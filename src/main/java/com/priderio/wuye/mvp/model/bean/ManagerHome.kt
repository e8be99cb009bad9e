/*
 * Carries the manager home response as an HttpResult typed with itself.
 */
package com.priderio.wuye.mvp.model.bean

/**
 * Only the last five fields are nullable and need null checks.
 */
data class ManagerHome(
    val column_list: List<Column>,
    val list: List<Statistics>,
    val prompt: Prompt,
    val property: Property,
    // 客服电话
    val kf_phone: String,

    val finance_info: FinanceInfo?,
    val hardware_list: HardwareList?,
    val household_list: HouseholdList?,
    val is_new_version: Boolean?,
    val workbench_list: WorkbenchList?

) : HttpResult<ManagerHome>()
