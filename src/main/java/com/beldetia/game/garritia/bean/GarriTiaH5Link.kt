/*
 * Carries a link's url, title and desc across Parcel boundaries. writeToParcel writes the three
 * strings in that order, and the Parcel constructor, which CREATOR calls, reads them back in the
 * same order, so the two must change together.
 */
package com.beldetia.game.garritia.bean

import android.os.Parcel
import android.os.Parcelable

class GarriTiaH5Link() : Parcelable {
    var url: String = ""
    var title: String = ""
    var desc: String = ""
    constructor(parcel: Parcel) : this() {
        // A null read becomes an empty string, keeping every field non-null.
        url = parcel.readString() ?: ""
        title = parcel.readString() ?: ""
        desc = parcel.readString() ?: ""
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(url)
        parcel.writeString(title)
        parcel.writeString(desc)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GarriTiaH5Link> {
        override fun createFromParcel(parcel: Parcel): GarriTiaH5Link {
            return GarriTiaH5Link(parcel)
        }

        override fun newArray(size: Int): Array<GarriTiaH5Link?> {
            return arrayOfNulls(size)
        }
    }
}
