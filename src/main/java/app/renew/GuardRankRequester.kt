package app.renew

import app.callback3.ParsedCallback
import app.callback3.PostRequest
import app.callback3.ProgressListener
import app.share3.AppConstants
import com.beldetia.common.http.HttpManager
import org.json.JSONObject
import app.util.q0_2

/**
 * 请求排行榜列表（返回 GuardInfos）
 */
fun requestRankList(
    anchorId: String,
    pageIndex: Int,
    pagaSize: Int,
    listener: ProgressListener
) {
    postRankList(anchorId, null, "", pageIndex, pagaSize, listener)
}

/**
 * 发送 POST 请求获取守护排行榜
 */
fun postRankList(
    anchorId: String,
    tag: String?,
    userId: String,
    pageIndex: Int,
    pagaSize: Int,
    listener: ProgressListener
) {
    val request = PostRequest(
        AppConstants.getBaseUrl() + "/newGuard/rankList",
        ParsedCallback<GuardInfos>(GuardInfosResponseParser),

        Pair(q0_2.l.a(byteArrayOf(), byteArrayOf()), userId),
        Pair(q0_2.l.a(byteArrayOf(), byteArrayOf()), anchorId),
        Pair(q0_2.l.a(byteArrayOf(), byteArrayOf()), pageIndex.toString()),
        Pair(q0_2.l.a(byteArrayOf(), byteArrayOf()), pagaSize.toString())
    )
    request.listener = listener
    request.tag = tag
    HttpManager.getInstance().send(request)
}

object GuardInfosResponseParser : (JSONObject) -> GuardInfos {
    override fun invoke(obj: JSONObject): GuardInfos {
        return GuardInfos(obj)
    }
}
