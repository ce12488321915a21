/*
 * Sends a POST to the guard rank-list endpoint and passes the parsed GuardInfos to a
 * ProgressListener. requestRankList calls postRankList with a null tag and an empty user id.
 * postRankList builds a PostRequest with four form pairs, attaches the listener and tag, and hands
 * it to HttpManager.
 */
package app.renew

import app.callback3.ParsedCallback
import app.callback3.PostRequest
import app.callback3.ProgressListener
import app.share3.AppConstants
import com.beldetia.common.http.HttpManager
import org.json.JSONObject
import app.util.CryptoTables

/**
 * The requests of this file under the object name that Kotlin callers use.
 */
object GuardRankRequester {
    /**
     * The package-qualified call reaches the top-level function; an unqualified call would resolve
     * to this member and recurse.
     */
    fun requestRankList(anchorId: String, pageIndex: Int, pagaSize: Int, listener: ProgressListener<GuardInfos>) =
        app.renew.requestRankList(anchorId, pageIndex, pagaSize, listener)

    fun postRankList(anchorId: String, tag: String?, userId: String, pageIndex: Int, pagaSize: Int, listener: ProgressListener<GuardInfos>) =
        app.renew.postRankList(anchorId, tag, userId, pageIndex, pagaSize, listener)
}

/**
 * 请求排行榜列表（返回 GuardInfos）
 */
fun requestRankList(
    anchorId: String,
    pageIndex: Int,
    pagaSize: Int,
    listener: ProgressListener<GuardInfos>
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
    listener: ProgressListener<GuardInfos>
) {
    // GuardInfosResponseParser turns the response JSON into GuardInfos, just as GuardInfosParser
    // does. Page index and size are sent as decimal strings.
    val request = PostRequest(
        AppConstants.getBaseUrl() + "/newGuard/rankList",
        ParsedCallback<GuardInfos>(GuardInfosResponseParser),

        Pair(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()), userId),
        Pair(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()), anchorId),
        Pair(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()), pageIndex.toString()),
        Pair(CryptoTables.tableL.decode(byteArrayOf(), byteArrayOf()), pagaSize.toString())
    )
    // Listener and tag are set before send, so the request carries them when HttpManager
    // dispatches it.
    request.listener = listener
    request.tag = tag
    HttpManager.getInstance().send(request)
}

object GuardInfosResponseParser : (JSONObject) -> GuardInfos {
    override fun invoke(obj: JSONObject): GuardInfos {
        return GuardInfos(obj)
    }
}
