/*
 * Holds one ranking entry (rank, nickname, avatar, prize name and image, time, note, extra) as
 * strings that can travel through a Parcel. writeToParcel writes the eight fields in declaration
 * order, and CREATOR builds a fresh instance and assigns them back in that same order. Every field
 * defaults to an empty string.
 */
package com.beldetia.game.garritia.bean

import android.os.Parcel
import android.os.Parcelable

class GarriTiaTopInfo() : Parcelable {
    var rank: String = "" // 名次
    var nickname: String = "" // 昵称
    var avatarUrl: String = "" // 头像地址
    var prizeName: String = "" // 内容
    var prizeImage: String = ""
    var awardTime: String = "" // 时间
    var note: String = "" // 备注
    var extra: String = "" // 扩展字段

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rank)
        parcel.writeString(nickname)
        parcel.writeString(avatarUrl)
        parcel.writeString(prizeName)
        parcel.writeString(prizeImage)
        parcel.writeString(awardTime)
        parcel.writeString(note)
        parcel.writeString(extra)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<GarriTiaTopInfo> {
        override fun createFromParcel(parcel: Parcel): GarriTiaTopInfo {
            // Reads must follow the exact write order in writeToParcel; a new field has to go in
            // at the same place in both lists, or later values land in the wrong properties. A
            // null read is stored as an empty string.
            return GarriTiaTopInfo().apply {
                rank = parcel.readString() ?: ""
                nickname = parcel.readString() ?: ""
                avatarUrl = parcel.readString() ?: ""
                prizeName = parcel.readString() ?: ""
                prizeImage = parcel.readString() ?: ""
                awardTime = parcel.readString() ?: ""
                note = parcel.readString() ?: ""
                extra = parcel.readString() ?: ""
            }
        }

        override fun newArray(size: Int): Array<GarriTiaTopInfo?> {
            return arrayOfNulls(size)
        }
    }
}
