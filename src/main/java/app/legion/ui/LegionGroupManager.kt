/*
 * Holds process-wide state for the current legion: its basic info, its pin info, a fallback member
 * role and two single-fire events for refresh and dismiss. updateLegionInfo stores the info, sets
 * the conversation level, caches a GroupDetailBo made by buildGroupDetail and copies logo, id and
 * name onto the current user, while getParticularsData rebuilds the same detail on demand. The two
 * request methods send a LegionInfoPinRequest whose reply reaches the caller's ResultCallback
 * through a dispatcher. Because everything lives in one object, every screen reads and overwrites
 * the same fields.
 */
package app.legion.ui

import app.session.UserManager
import app.media2.ResultCallback
import com.beldetia.chat.SingleLiveEvent
import com.beldetia.common.http.HttpManager
import com.beldetia.legionmodel.LegionBasicInfo
import com.beldetia.legionmodel.PinInfoModel
import com.beldetia.letter.data.UserInfo
import com.beldetia.letter.view.BO.GroupDetailBo
import app.ads.query.ChatMessageManager
import app.click.CallbackDispatcher
import app.click.CallbackDispatcher2
import app.chat3.ChatCache
import java.nio.charset.StandardCharsets
import legion.request.LegionInfoPinRequest

/**
 * Description: 家族详情/置顶/刷新/解散通知
 */
object LegionGroupManager {

    /**
     * Observers of these events get each posted true once; notifyRefresh and notifyDismiss set
     * them through value, which LiveData requires on the main thread.
     */
    @JvmField
    val refreshEvent = SingleLiveEvent<Boolean>()
    @JvmField
    val dismissEvent = SingleLiveEvent<Boolean>()

    var listener: GroupListener? = null

    /**
     * 家族基础信息，和logo 成员人数等等
     */
    @JvmField
    var legionInfo: LegionBasicInfo? = null


    /**
     * 置顶信息
     */
    @JvmField
    var pinInfo: PinInfoModel? = null

    /**
     * Starts at -1, which isCreator treats as not the creator; it is read only while legionInfo is
     * null.
     */
    var memberRole = -1

    /**
     * 填充数据
     */
    fun updateLegionInfo(originalInfo: LegionBasicInfo) {
        this.legionInfo = originalInfo

        synchronized(ChatMessageManager.getInstance()) {}
        // The legion's conversation, keyed by legionId, is given level 2.
        ChatMessageManager.getInstance().setConversationLevel(
            originalInfo.legionId,
            2
        )

        val originalDetail = buildGroupDetail(originalInfo)
        ChatCache.GroupDetailStore.INSTANCE.save(originalDetail)
        // The current user's badge, legion id and legion name follow each new info.
        with(UserManager.getInstance().currentUser) {
            legionbadge = originalInfo.logo
            legionId = originalInfo.legionId
            legionName = originalInfo.name
        }
    }


    /**
     * 更新家族权重
     */
    fun setLegionWeight(weight: Int) {
        legionInfo?.weight = weight
    }


    /**
     * 构建家族信息bo
     */
    fun buildGroupDetail(originalInfo: LegionBasicInfo?): GroupDetailBo {
        val originalDetail = GroupDetailBo()
        // With null info the method returns an empty GroupDetailBo.
        originalInfo?.let { info ->

            val legionIcon = when (info.position) {
                1 -> 0
                4 -> 1
                7 -> 2
                else -> -1
            }

            // The legion is shown as a user whose id and nickname are both the legionId, with
            // vipRank fixed at 4.
            val noble = UserInfo().apply {
                userId = info.legionId
                nickname = info.legionId
                vipRank = 4
                avatarUrl = info.logo
                badge = info.badge
            }
            originalDetail.apply {
                userInfo = noble
                // type 20 sets the top-rise privilege to 1, every other type to 0.
                isTopRisePrivilege = if (info.type == 20) {
                    1
                } else {
                    0
                }
                noble.legionName = info.name
                mLegionLevel = info.level
                myRole = 2
                resouceId = info.resourceId
                legionBannerImgUrl = info.bannerUrl
                val user = ownerInfo
                user.vipRank = 4
                user.nickname = info.legionId
                user.userId = info.legionId
                user.avatarUrl = info.logo
                // The owner's province field carries the legion level as text, so level 3 becomes
                // "3".
                user.province = info.level.toString()
                user.honorLevel = legionIcon
                honorLevel = legionIcon
                userType = 1
                contributionRank = legionIcon
                user.fimilyTotalNum = info.memberCount
                legionrank = info.rank
                legionWeight = info.weight
            }
        }
        return originalDetail
    }

    /**
     * 获取家族信息
     */
    fun getParticularsData(): GroupDetailBo {
        // Returns an empty detail when no info has been stored yet.
        return legionInfo?.let {
            buildGroupDetail(it)
        } ?: GroupDetailBo()
    }

    /**
     * 设置置顶信息
     */
    fun setPinInfo(info: PinInfoModel?) {
        this.pinInfo = info
    }

    /**
     * 是否是会长
     */
    fun isCreator(): Boolean {
        // The role in legionInfo wins, and memberRole is consulted only without it; 1 marks the
        // creator in both.
        legionInfo?.let {
            return it.role == 1
        }
        return memberRole == 1
    }

    /**
     * 解散了逻辑
     */
    fun notifyDismiss() {
        dismissEvent.value = true
    }

    /**
     * 刷新
     */
    @JvmStatic
    fun notifyRefresh() {
        refreshEvent.value = true
    }

    @JvmStatic
    fun requestLegionInfo(resultCallback: ResultCallback) {
        // 异或还原字符串
        val bytes = byteArrayOf(-128)
        val key = byteArrayOf(-80, -35)
        var index = 0
        var keyIndex = 0
        while (index < 1) {
            if (keyIndex >= 2) {
                keyIndex = 0
            }
            bytes[index] = (bytes[index].toInt() xor key[keyIndex].toInt()).toByte()
            index++
            keyIndex++
        }
        val originalRequest = LegionInfoPinRequest(
            String(bytes, StandardCharsets.UTF_8),
            CallbackDispatcher(resultCallback, 7)
        )
        HttpManager.getInstance().send(originalRequest)
    }

    /**
     * Sends the same request type with its own argument byte and CallbackDispatcher2, and unlike
     * requestLegionInfo has no JvmStatic entry point.
     */
    fun requestLegionData(resultCallback: ResultCallback) {
        // 异或还原字符串
        val bytes = byteArrayOf(-7)
        val key = byteArrayOf(-55, -98)
        var index = 0
        var keyIndex = 0
        while (index < 1) {
            if (keyIndex >= 2) {
                keyIndex = 0
            }
            bytes[index] = (bytes[index].toInt() xor key[keyIndex].toInt()).toByte()
            index++
            keyIndex++
        }
        val originalRequest = LegionInfoPinRequest(
            String(bytes, StandardCharsets.UTF_8),
            CallbackDispatcher2(resultCallback, 7)
        )
        HttpManager.getInstance().send(originalRequest)
    }

    interface GroupListener {
    }
}
