/*
 * Immutable record pairing a floor's layer and name with its village's id, name and address.
 */
package com.priderio.wuye.mvp.model.bean

data class FindInfo(val floor_layer: String,
                    val floor_name: String,
                    val village_address: String,
                    val village_id: Int,
                    val village_name: String)
