/*
 * Carries one door record: ids, name and status, floor, building and village references, lat and
 * lng as strings, integer times, and the door's device id with its service and characteristic UUID
 * strings.
 */
package com.priderio.wuye.mvp.model.bean

/**
 * HttpResult is typed over this class itself; address, door_name, door_status, floor_id, is_public
 * and single_id are var, so they can be reassigned after construction.
 */
data class BlueDoorInfoBean(
     val add_time: Int,
     var address: String,
     val all_status: Int,
     val door_characteristic_uuid: String,
     val door_device_id: String,
     val door_id: Int,
     var door_name: String,
     val door_service_uuid: String,
     var door_status: Int,
     var floor_id: String,
     val floor_name: String,
     var `is_public`: Int,
     val last_open_time: Int,
     val lat: String,
     val lng: String,
     val open_time: Int,
     val public_area_id: Int,
     var single_id: String,
     val single_name: String,
     val village_id: Int
): HttpResult<BlueDoorInfoBean>() {

}
