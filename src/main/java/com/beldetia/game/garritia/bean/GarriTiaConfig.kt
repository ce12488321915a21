/*
 * Holds a lucky wheel screen's display settings as eleven strings and lets Android pass them
 * between components in a Parcel. writeToParcel writes the fields in a fixed order, and
 * createFromParcel reads them back in that same order into a new instance, so both lists must
 * change together.
 */
package com.beldetia.game.garritia.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * The no-argument constructor lets createFromParcel build an empty instance first and fill it
 * afterwards; every field starts as an empty string.
 */
class GarriTiaConfig() : Parcelable {
    var bgImage: String = ""
    var pointerImage: String = ""
    var startButtonImage: String = ""
    var prizeTextColor: String = ""
    
    var ruleText: String = ""            // 规则文本
    var titleText: String = ""           // 标题文本
    var subtitleText: String = ""        // 副标题文本
    var prizeList: String = ""           // 奖品列表
    var buttonText: String = ""          // 按钮文本
    var backgroundColor: String = ""     // 背景颜色
    var footerText: String = ""          // 底部文本

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(bgImage)
        parcel.writeString(pointerImage)
        parcel.writeString(startButtonImage)
        parcel.writeString(prizeTextColor)
        
        parcel.writeString(ruleText)
        parcel.writeString(titleText)
        parcel.writeString(subtitleText)
        parcel.writeString(prizeList)
        parcel.writeString(buttonText)
        parcel.writeString(backgroundColor)
        parcel.writeString(footerText)
    }

    /**
     * Zero reports that no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GarriTiaConfig> {
        override fun createFromParcel(parcel: Parcel): GarriTiaConfig {
            return GarriTiaConfig().apply {
                // readString can return null, and the elvis operator stores it as an empty string
                // so fields stay non-null.
                bgImage = parcel.readString() ?: ""
                pointerImage = parcel.readString() ?: ""
                startButtonImage = parcel.readString() ?: ""
                prizeTextColor = parcel.readString() ?: ""
                
                ruleText = parcel.readString() ?: ""
                titleText = parcel.readString() ?: ""
                subtitleText = parcel.readString() ?: ""
                prizeList = parcel.readString() ?: ""
                buttonText = parcel.readString() ?: ""
                backgroundColor = parcel.readString() ?: ""
                footerText = parcel.readString() ?: ""
            }
        }

        /**
         * Every slot of the returned array starts as null.
         */
        override fun newArray(size: Int): Array<GarriTiaConfig?> {
            return arrayOfNulls(size)
        }
    }
}
