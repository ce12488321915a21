/*
 * Holds one gift's text attributes and two optional bitmaps, and moves the text between Android
 * Parcels and JSON. fromJson builds a fresh instance and fills it through the setter methods,
 * using keys produced by CryptoTables.decodeViaL. writeToParcel and CREATOR.createFromParcel carry
 * the fifteen strings in one fixed order, and both sides must keep that order in step.
 */
package com.beldetia.game.garritia.bean

import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject
import app.util.CryptoTables

class GarriTiaGiftInfo : Parcelable {
    /**
     * Both bitmaps start null and are never written to or read from a parcel, so an instance
     * rebuilt through CREATOR always has them null.
     */
    @JvmField
    var normalBitmap: Bitmap? = null
    @JvmField
    var selectedBitmap: Bitmap? = null

    /**
     * Every string field defaults to empty, so an instance built from a null JSON object reads as
     * empty strings rather than nulls.
     */
    @JvmField
    var giftId: String = ""
    @JvmField
    var giftName: String = ""
    @JvmField
    var giftType: String = ""
    @JvmField
    var giftDesc: String = ""
    @JvmField
    var giftIcon: String = ""
    @JvmField
    var giftImageUrl: String = ""
    @JvmField
    var giftCount: String = ""
    @JvmField
    var giftPrice: String = ""
    @JvmField
    var giftLevel: String = ""
    @JvmField
    var giftColor: String = ""
    @JvmField
    var giftTag: String = ""
    @JvmField
    var giftRate: String = ""
    @JvmField
    var giftWeight: String = ""
    @JvmField
    var giftExtra: String = ""
    @JvmField
    var giftNote: String = ""

    fun setGiftId(value: String) { giftId = value }
    fun setGiftName(value: String) { giftName = value }
    fun setGiftType(value: String) { giftType = value }
    fun setGiftDesc(value: String) { giftDesc = value }
    fun setGiftIcon(value: String) { giftIcon = value }
    fun setGiftImageUrl(value: String) { giftImageUrl = value }
    fun setGiftCount(value: String) { giftCount = value }
    fun setGiftPrice(value: String) { giftPrice = value }
    fun setGiftLevel(value: String) { giftLevel = value }
    fun setGiftColor(value: String) { giftColor = value }
    fun setGiftTag(value: String) { giftTag = value }
    fun setGiftRate(value: String) { giftRate = value }
    fun setGiftWeight(value: String) { giftWeight = value }
    fun setGiftExtra(value: String) { giftExtra = value }
    fun setGiftNote(value: String) { giftNote = value }

    /**
     * Zero means no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This sequence is the parcel layout. Weight is written before rate, which differs from
     * declaration order, and createFromParcel reads in the same sequence. Adding or moving a field
     * here without the same change there would shift every later value into the wrong property.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(giftId)
        dest.writeString(giftName)
        dest.writeString(giftType)
        dest.writeString(giftDesc)
        dest.writeString(giftIcon)
        dest.writeString(giftImageUrl)
        dest.writeString(giftCount)
        dest.writeString(giftPrice)
        dest.writeString(giftLevel)
        dest.writeString(giftColor)
        dest.writeString(giftTag)
        dest.writeString(giftWeight)
        dest.writeString(giftRate)
        dest.writeString(giftExtra)
        dest.writeString(giftNote)
    }

    companion object {
        init {
            // The decoded values are discarded.
            val codec = CryptoTables.codec
            codec.decode(byteArrayOf(7), byteArrayOf(55, 55))
            codec.decode(byteArrayOf(76), byteArrayOf())
            codec.decode(byteArrayOf(17), byteArrayOf(35, 87))
        }

        @JvmField
        val CREATOR: Parcelable.Creator<GarriTiaGiftInfo> = object : Parcelable.Creator<GarriTiaGiftInfo> {
            // readString returns null when a null was written, and orEmpty maps that to an empty
            // string so the non-null properties never receive null.
            override fun createFromParcel(source: Parcel): GarriTiaGiftInfo {
                return GarriTiaGiftInfo().apply {
                    giftId = source.readString().orEmpty()
                    giftName = source.readString().orEmpty()
                    giftType = source.readString().orEmpty()
                    giftDesc = source.readString().orEmpty()
                    giftIcon = source.readString().orEmpty()
                    giftImageUrl = source.readString().orEmpty()
                    giftCount = source.readString().orEmpty()
                    giftPrice = source.readString().orEmpty()
                    giftLevel = source.readString().orEmpty()
                    giftColor = source.readString().orEmpty()
                    giftTag = source.readString().orEmpty()
                    giftWeight = source.readString().orEmpty()
                    giftRate = source.readString().orEmpty()
                    giftExtra = source.readString().orEmpty()
                    giftNote = source.readString().orEmpty()
                }
            }

            // Returns an array of the requested size with every slot null, which the caller fills
            // with unparceled entries.
            override fun newArray(size: Int): Array<GarriTiaGiftInfo?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * With a null json, let is skipped and the default instance comes back unchanged.
         * Otherwise each value comes from optString, which gives an empty string for a missing key
         * instead of throwing.
         */
        @JvmStatic
        fun fromJson(json: JSONObject?): GarriTiaGiftInfo {
            return GarriTiaGiftInfo().apply {
                json?.let {
                    // Each key is produced by CryptoTables.decodeViaL on every fromJson call
                    // rather than being cached, so this method repeats that work each time it
                    // runs.
                    setGiftId(it.optString(CryptoTables.decodeViaL(byteArrayOf(), byteArrayOf())))
                    setGiftName(it.optString(CryptoTables.decodeViaL(byteArrayOf(), byteArrayOf())))
                    setGiftType(it.optString(CryptoTables.decodeViaL(byteArrayOf(), byteArrayOf())))
                    setGiftDesc(it.optString(CryptoTables.decodeViaL(byteArrayOf(), byteArrayOf())))
                    setGiftIcon(it.optString(CryptoTables.decodeViaL(byteArrayOf(), byteArrayOf())))
                    setGiftImageUrl(it.optString(CryptoTables.decodeViaL(byteArrayOf(), byteArrayOf())))
                    setGiftCount(it.optString(CryptoTables.decodeViaL(byteArrayOf(), byteArrayOf())))
                    setGiftPrice(it.optString(CryptoTables.decodeViaL(byteArrayOf(), byteArrayOf())))
                    setGiftLevel(it.optString(CryptoTables.decodeViaL(byteArrayOf(), byteArrayOf())))
                    setGiftColor(it.optString(CryptoTables.decodeViaL(byteArrayOf(), byteArrayOf())))
                    setGiftTag(it.optString(CryptoTables.decodeViaL(byteArrayOf(), byteArrayOf())))
                    setGiftWeight(it.optString(CryptoTables.decodeViaL(byteArrayOf(), byteArrayOf())))
                    setGiftRate(it.optString(CryptoTables.decodeViaL(byteArrayOf(), byteArrayOf())))
                    setGiftWeight(it.optString(CryptoTables.decodeViaL(byteArrayOf(), byteArrayOf())))
                    setGiftExtra(it.optString(CryptoTables.decodeViaL(byteArrayOf(), byteArrayOf())))
                    setGiftNote(it.optString(CryptoTables.decodeViaL(byteArrayOf(), byteArrayOf())))
                }
            }
        }
    }
}
