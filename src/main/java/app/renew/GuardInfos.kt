/*
 * Holds one page of guard data, four integer counters and a list of GuardFansInfo, built from a
 * JSON object whose key names all come from CryptoTables.tableL.decode. The secondary constructor
 * reads each counter with optInt and maps every element of the required array into a
 * GuardFansInfo, turning some integer fields into Booleans. equals and hashCode compare all five
 * properties by value.
 */
package app.renew

import org.json.JSONObject
import app.util.CryptoTables

/**
 * 守护信息
 */
class GuardInfos(
    val totalFans : Int,//守护总数量
    val countDown : Int,//倒计时时长
    val sleeptime : Int,
    val showOff : Int,
    //守护粉丝信息列表
    val fansInfos : List<GuardFansInfo>
){

    /**
     * Counters fall back to 0 when absent, but the array is read with getJSONArray, so a missing
     * or non-array value throws JSONException instead of giving an empty list.
     */
    constructor(obj: JSONObject) : this(
        obj.optInt(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())),
        obj.optInt(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())),
        obj.optInt(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())),
        obj.optInt(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()), 0),
        obj.getJSONArray(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())).let { jsonArray ->
            if (jsonArray.length() == 0) {
                emptyList<GuardFansInfo>()
            } else {
                val list = ArrayList<GuardFansInfo>(jsonArray.length())
                for (i in 0 until jsonArray.length()) {
                    // getJSONObject throws if an element is not an object, which aborts the whole
                    // parse.
                    val fansObj = jsonArray.getJSONObject(i)
                    // Arguments follow GuardFansInfo's parameter order. Most flags are true only
                    // for the value 1, but isSuper is true only for 2, so 2 gives true and 1 gives
                    // false.
                    val guardFans = GuardFansInfo(
                        fansObj.optString(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())),
                        fansObj.optString(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())),
                        fansObj.optString(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())),
                        fansObj.optInt(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())),
                        fansObj.optString(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())),
                        fansObj.optLong(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())),
                        fansObj.optInt(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())),
                        fansObj.optInt(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())) == 1,
                        fansObj.optInt(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())) == 1,
                        fansObj.optInt(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())),
                        fansObj.optInt(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())) == 2,
                        fansObj.optInt(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())) == 1,
                        fansObj.optInt(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf())) == 1
                    )
                    list.add(guardFans)
                }
                list
            }
        }
    )

    //获取第一个守护粉丝（剩余时间大于0时）
    fun firstActiveGuard(): GuardFansInfo? {
        // fansInfos is non-null, so this returns null here only for an empty list.
        if (fansInfos.isNullOrEmpty()) return null
        val guard = fansInfos[0]
        // Only the first element is checked. A later guard with time left is never returned, and a
        // leftTime of 0 or less gives null.
        return if (guard.leftTime > 0) guard else null
    }

    override fun toString(): String {
        return "GuardInfos(totalFans=$totalFans, countDown=$countDown, sleeptime=$sleeptime, isshowoff=$showOff, fansInfos=$fansInfos)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if(other !is GuardInfos)return false
        if(totalFans != other.totalFans)return false
        if(countDown != other.countDown)return false
        if(sleeptime != other.sleeptime)return false
        if(showOff != other.showOff)return false
        if(fansInfos != other.fansInfos)return false
        return true
    }

    /**
     * Folds the same five fields that equals compares, using the multiplier 31, so equal objects
     * get equal hashes.
     */
    override fun hashCode(): Int {
        var result = totalFans
        result = 31 * result + countDown
        result = 31 * result + sleeptime
        result = 31 * result + showOff
        result = 31 * result + fansInfos.hashCode()
        return result
    }

}
