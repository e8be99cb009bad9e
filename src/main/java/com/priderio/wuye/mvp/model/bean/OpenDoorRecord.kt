/*
 * Carries record fields and is itself an HttpResult holding a list of records.
 */
package com.priderio.wuye.mvp.model.bean

class OpenDoorRecord(val address: String, val log_status: Int, val log_time: String,
                     val name: String, val phone: String
) : HttpResult<List<OpenDoorRecord>>(){
}
