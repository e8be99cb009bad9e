/*
 * Data class of ten strings describing one door entry, including its name, status, password, open
 * time and two UUIDs.
 */
package com.priderio.wuye.mvp.model.bean

data class AddBleDoorBean(
    val door_device_id: String,
    val is_public: String,
    val floor_id: String,
    val door_name: String,
    val door_status: String,
    val door_psword: String,
    val all_status: String,
    val open_time: String,
    val door_service_uuid: String,
    val door_characteristic_uuid: String
) {
}
