/*
 * Immutable record joining a room's address, id and vacancy details, its floor and village, and a
 * user's name, phone and uid; equals and hashCode compare all fourteen fields.
 */
package com.priderio.wuye.mvp.model.bean

/**
 * user_uid is declared last, so destructuring yields it as the fourteenth component, after
 * village_name.
 */
data class FindInfos(val floor_layer: String,
                     val floor_name: String,
                     val room_address: String,
                     val room_id: Int,
                     val user_name: String,
                     val user_phone: String,
                     val vacancy_floor_id: Int,
                     val vacancy_housesize: String,
                     val vacancy_layer: String,
                     val vacancy_room: String,
                     val village_address: String,
                     val village_id: Int,
                     val village_name: String,
                    val user_uid: String)
