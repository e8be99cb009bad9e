/*
 * Holds a list of door records and makes each record travel through Android Parcels. DoorBean's
 * secondary constructor reads its fields back in the same order that writeToParcel writes them.
 * The CREATOR companion object lets the platform rebuild single beans and arrays of beans from a
 * parcel. BlueDoor itself is not Parcelable; only the nested DoorBean is.
 */
package com.priderio.wuye.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * Extends HttpResult with itself as the type argument, so the result wrapper's payload type is
 * this class.
 */
data class BlueDoor(
    var list: List<DoorBean>
): HttpResult<BlueDoor>() {

    data class DoorBean(
        var door_id: Int,
        var village_id: Int,
        var door_device_id: String?,
        var door_name: String?,
        var door_psword: String?,
        var door_service_uuid: String?,
        var door_characteristic_uuid: String?,
        var door_status: Int,
        var all_status: Int,
        var floor_id: Int,
        var add_time: Long,
        var last_open_time: Long,
        var lng: String?,
        var lat: String?,
        var open_time: Long,
        var public_area_id: Int,
        var floor_name: String?,
        var floor_layer: String?,
        var single_id: String?,
        var single_name: String?,
        var public_area_name: String?,
        var address_txt: String?
    ): Parcelable {
        /**
         * Fields are read positionally, so the order must match writeToParcel exactly; if one
         * entry is swapped, every later field receives the wrong bytes. A string written as null
         * comes back as null, which is why the string fields are nullable.
         */
        constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readLong(),
            parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        ) {
        }

        /**
         * If you add or remove a field, change this method and the Parcel constructor at the same
         * position. The three timestamp fields use writeLong, which pairs with readLong.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(door_id)
            parcel.writeInt(village_id)
            parcel.writeString(door_device_id)
            parcel.writeString(door_name)
            parcel.writeString(door_psword)
            parcel.writeString(door_service_uuid)
            parcel.writeString(door_characteristic_uuid)
            parcel.writeInt(door_status)
            parcel.writeInt(all_status)
            parcel.writeInt(floor_id)
            parcel.writeLong(add_time)
            parcel.writeLong(last_open_time)
            parcel.writeString(lng)
            parcel.writeString(lat)
            parcel.writeLong(open_time)
            parcel.writeInt(public_area_id)
            parcel.writeString(floor_name)
            parcel.writeString(floor_layer)
            parcel.writeString(single_id)
            parcel.writeString(single_name)
            parcel.writeString(public_area_name)
            parcel.writeString(address_txt)
        }

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Named CREATOR so Kotlin emits it as the static CREATOR field that Parcelable requires.
         */
        companion object CREATOR : Parcelable.Creator<DoorBean> {
            override fun createFromParcel(parcel: Parcel): DoorBean {
                return DoorBean(parcel)
            }

            /**
             * Returns an array of nulls; the framework fills the slots.
             */
            override fun newArray(size: Int): Array<DoorBean?> {
                return arrayOfNulls(size)
            }
        }
    }

}
