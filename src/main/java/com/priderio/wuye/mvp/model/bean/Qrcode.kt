/*
 * Carries one QR code entry and makes it Parcelable. CREATOR rebuilds instances through the Parcel
 * constructor, which must read the nine fields in exactly the order writeToParcel writes them,
 * because a Parcel stores no field names.
 */
package com.priderio.wuye.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class Qrcode(
    val cate_id: Int,
    val lat: String?,
    val long: String?,
    val name: String?,
    val num_id: Int,
    val qrcode_id: Int,
    val record_name: String?,
    val desc: String?,
    val status: Int
):Parcelable{
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()
    )

    /**
     * Any field added or reordered here must change the constructor too, or every later value
     * shifts.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(cate_id)
        parcel.writeString(lat)
        parcel.writeString(long)
        parcel.writeString(name)
        parcel.writeInt(num_id)
        parcel.writeInt(qrcode_id)
        parcel.writeString(record_name)
        parcel.writeString(desc)
        parcel.writeInt(status)
    }

    /**
     * Zero means the contents include no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Qrcode> {
        override fun createFromParcel(parcel: Parcel): Qrcode {
            return Qrcode(parcel)
        }

        override fun newArray(size: Int): Array<Qrcode?> {
            return arrayOfNulls(size)
        }
    }
}
