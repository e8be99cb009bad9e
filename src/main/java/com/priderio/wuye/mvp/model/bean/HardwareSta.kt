/*
 * Pairs read-only InfoBean and StaList lists in an HttpResult typed by HardwareSta.
 */
package com.priderio.wuye.mvp.model.bean

data class HardwareSta(
    val info: List<InfoBean>,
    val list: List<StaList>

):HttpResult<HardwareSta>()
