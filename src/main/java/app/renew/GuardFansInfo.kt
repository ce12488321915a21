package app.renew

/**
 * 守护粉丝信息
 */
data class GuardFansInfo(
    val userId: String,
    var avatar: String,
    val name: String,
    val level: Int,
    val wornBadge: String,
    val leftTime: Long,
    val contribution: Int,
    val renew: Boolean,
    val showBuy: Boolean,
    val rank: Int,
    val isSuper: Boolean,
    val isFollow: Boolean,
    val stealth: Boolean,
)
