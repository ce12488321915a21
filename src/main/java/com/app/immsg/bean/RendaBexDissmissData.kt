/*
 * Holds one dismissal record with game fields, a count, a timestamp and nested user data, and
 * moves it between processes as a Parcelable. The parcel constructor reads fields in the same
 * order that writeToParcel writes them. CREATOR calls that constructor when the system unparcels
 * an instance.
 */
package com.app.immsg.bean

import android.os.Parcel
import android.os.Parcelable
import app.util.CryptoTables

class RendaBexDissmissData : Parcelable {
    var status: Int = 0
    /**
     * Type starts at 1 for objects made with the no-argument constructor; the parcel constructor
     * overwrites it.
     */
    var type: Int = 1

    var count: Int = 0
    /**
     * JvmField exposes gameId as a public field with no generated accessors, so the explicit
     * setter below does not clash with one.
     */
    @JvmField
    var gameId: String = ""
    @JvmField
    var gameName: String = ""
    @JvmField
    var gameIcon = ""
    var timestamp: Long = 0
    var userInfo: RendaBexUserData? = null
    constructor(`in`: Parcel) {
        type = `in`.readInt()
        count = `in`.readInt()
        // A null string read from the parcel becomes an empty string, keeping these fields
        // non-null.
        gameId = `in`.readString() ?: ""

        gameName = `in`.readString() ?: ""

        gameIcon = `in`.readString() ?: ""

        timestamp = `in`.readLong()

        // userInfo is read with RendaBexUserData's class loader so the nested Parcelable can be
        // instantiated.
        userInfo = `in`.readParcelable(RendaBexUserData::class.java.classLoader)

    }

    constructor()

    fun setGameId(gameId: String) {
        this.gameId = gameId
    }

    fun setGameName(gameName: String) {
        this.gameName = gameName
    }

    fun setGameIcon(gameIcon: String) {
        this.gameIcon = gameIcon
    }
    /**
     * Joins labels from codec.decode with each field in turn and closes with ')'.
     */
    override fun toString(): String {
        val codec = CryptoTables.codec
        return codec.decode(byteArrayOf(), byteArrayOf()) + type +
                codec.decode(byteArrayOf(), byteArrayOf()) + count +
                codec.decode(byteArrayOf(), byteArrayOf()) + gameId +
                codec.decode(byteArrayOf(), byteArrayOf()) + gameName +
                codec.decode(byteArrayOf(), byteArrayOf()) + gameIcon +
                codec.decode(byteArrayOf(), byteArrayOf()) + timestamp +
                codec.decode(byteArrayOf(), byteArrayOf()) + status +
                codec.decode(byteArrayOf(), byteArrayOf()) + userInfo +
                ')'
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order must match the parcel constructor: int, int, three strings, long, parcelable.
     * Changing one side alone shifts every later field out of place.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(type)
        dest.writeInt(count)
        dest.writeString(gameId)
        dest.writeString(gameName)
        dest.writeString(gameIcon)
        dest.writeLong(timestamp)
        dest.writeParcelable(userInfo, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RendaBexDissmissData?> = object : Parcelable.Creator<RendaBexDissmissData?> {
            override fun createFromParcel(`in`: Parcel): RendaBexDissmissData? {
                return RendaBexDissmissData(`in`)
            }

            override fun newArray(size: Int): Array<RendaBexDissmissData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
