/*
 * Lists payment methods as PayWay entries, which implement Parcelable so they can be written to
 * and rebuilt from an Android Parcel.
 */
package com.priderio.wuye.mvp.model.bean

import android.os.Parcel
import android.os.Parcelable

data class PayWayBean(
    var list_arr: List<PayWay>
) : HttpResult<PayWayBean>() {
    data class PayWay(
        var id: Long,
        var name: String?,
        var village_id: Long
    ) : Parcelable {
        /**
         * Reads fields in the order writeToParcel writes them (id, name, village_id), so changing
         * either order would misassign values.
         */
        constructor(parcel: Parcel) : this(
            parcel.readLong(),
            parcel.readString(),
            parcel.readLong()
        ) {
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeLong(id)
            parcel.writeString(name)
            parcel.writeLong(village_id)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Android finds this object by the name CREATOR to rebuild PayWay instances.
         */
        companion object CREATOR : Parcelable.Creator<PayWay> {
            override fun createFromParcel(parcel: Parcel): PayWay {
                return PayWay(parcel)
            }

            override fun newArray(size: Int): Array<PayWay?> {
                return arrayOfNulls(size)
            }
        }

    }
}
