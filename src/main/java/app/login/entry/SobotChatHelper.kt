/*
 * Launches customer-service flows through the Sobot chat SDK: live chat, a web chat page and
 * leave-message submissions. Every entry point first calls initSdk, which does its setup only once
 * and shares state through this singleton: the initialized flag, the scene-to-group map and the
 * cached version tag. Chat and leave-message requests are both built as an Information object
 * carrying the app key, a partner id, the group registered for the scene and five custom fields
 * (device id, partner id, uid, version tag, channel), each flow under its own key set. Identity
 * values come from the current user when isLoggedIn reports true, otherwise from device-level
 * fallbacks.
 */
package app.login.entry

import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils
import app.analytics.LogUploader
import app.async.pool.ParamEncoder
import app.chat.util.ChatUtils
import app.core.MainApplication
import app.core3.AppManager
import appcontext.App
import app.letter.service.DeviceInfo2
import app.session.ApiClient
import app.process.StringKeys
import app.res.ResourceProvider
import app.session.UserManager
import app.share3.AppConstants
import app.sobot.api.MsgManager
import app.sobot.task.ConfigSyncTask
import app.sobot.task.LeaveMessageCallback
import app.sobot.task.VersionUtil
import app.sobot.util.DeviceUtils
import app.sobot.util.FileUtils
import app.sobot.util.PrefUtils
import app.ui8.WebViewActivity
import app.util.CryptoTables
import app.util.LocaleUtils
import com.plusme.live.R
import com.sobot.chat.api.model.Information
import com.sobot.chat.api.model.SobotLeaveMsgFieldModel
import java.nio.charset.StandardCharsets
import java.util.Objects

object SobotChatHelper {

    /**
     * Set at the end of the first initSdk call so later calls skip all setup.
     */
    private var initialized = false
    private val leaveTemplateId = CryptoTables.decodeViaI(
        byteArrayOf(),
        byteArrayOf()
    )
    /**
     * Keys come in pairs: startChat uses deviceIdKeyAlt, partnerIdKey, uidKey, versionKey and
     * channelKey, while startLeaveMessage uses the opposite member of each pair, so swapping them
     * changes the field names the SDK receives.
     */
    private val deviceIdKey = CryptoTables.decodeViaI(
        byteArrayOf(),
        byteArrayOf()
    )
    private val deviceIdKeyAlt = CryptoTables.decodeViaI(
        byteArrayOf(),
        byteArrayOf()
    )
    private val partnerIdKeyAlt = CryptoTables.decodeViaI(
        byteArrayOf(),
        byteArrayOf()
    )
    private val partnerIdKey = CryptoTables.decodeViaI(
        byteArrayOf(),
        byteArrayOf()
    )
    private val uidKeyAlt = CryptoTables.decodeViaI(
        byteArrayOf(),
        byteArrayOf()
    )
    private val uidKey = CryptoTables.decodeViaI(
        byteArrayOf(),
        byteArrayOf()
    )
    private val versionKeyAlt = CryptoTables.decodeViaI(
        byteArrayOf(),
        byteArrayOf()
    )
    private val versionKey = CryptoTables.decodeViaI(
        byteArrayOf(),
        byteArrayOf()
    )
    private val channelKeyAlt = CryptoTables.decodeViaI(
        byteArrayOf(),
        byteArrayOf()
    )
    private val channelKey = CryptoTables.decodeViaI(
        byteArrayOf(),
        byteArrayOf()
    )
    /**
     * Field id of the single VIP grade extension field added to each leave message.
     */
    private val vipGradeKey = CryptoTables.decodeViaI(
        byteArrayOf(),
        byteArrayOf()
    )
    /**
     * Sent in every Information object; initSdk skips preference storage and config sync when it
     * is empty.
     */
    private val appKey = CryptoTables.decodeViaI(
        byteArrayOf(),
        byteArrayOf()
    )

    init {
        CryptoTables.decodeViaI(byteArrayOf(), byteArrayOf())
    }

    /**
     * Scene id to chat and leave-message groups; registerGroup replaces any previous entry, and
     * lookups of an unregistered scene fall back to an empty group id.
     */
    private val groups = HashMap<Int, FeedbackGroup>()
    /**
     * Handed to each leave request as its extension list, after which startLeaveMessage clears the
     * list the request holds and adds one grade field.
     */
    private val leaveFields = ArrayList<SobotLeaveMsgFieldModel>()

    /**
     * Label for each VIP grade bucket 0 to 9, chosen from the user's rank in startLeaveMessage.
     */
    private val vipLevelNames: Map<Int, String> = mapOf(
        0 to CryptoTables.decodeViaI(
            byteArrayOf(),
            byteArrayOf()
        ),
        1 to CryptoTables.decodeViaI(
            byteArrayOf(),
            byteArrayOf()
        ),
        2 to CryptoTables.decodeViaI(
            byteArrayOf(),
            byteArrayOf()
        ),
        3 to CryptoTables.decodeViaI(
            byteArrayOf(),
            byteArrayOf()
        ),
        4 to CryptoTables.decodeViaI(
            byteArrayOf(),
            byteArrayOf()
        ),
        5 to CryptoTables.decodeViaI(
            byteArrayOf(),
            byteArrayOf()
        ),
        6 to CryptoTables.decodeViaI(
            byteArrayOf(),
            byteArrayOf()
        ),
        7 to CryptoTables.decodeViaI(
            byteArrayOf(),
            byteArrayOf()
        ),
        8 to CryptoTables.decodeViaI(
            byteArrayOf(),
            byteArrayOf()
        ),
        9 to CryptoTables.decodeViaI(
            byteArrayOf(),
            byteArrayOf()
        )
    )

    /**
     * The uid used when not logged in; nothing here reassigns it, so getUid returns an empty
     * string in that case.
     */
    private var fallbackValue: String = ""
    /**
     * Memo for getVersionTag; blank means not yet computed.
     */
    private var cachedSuffix: String = ""

    /**
     * Returns the group previously registered for the scene, or null if there was none.
     */
    fun registerGroup(scene: Int, chatGroup: String, postGroup: String): FeedbackGroup? =
        groups.put(scene, FeedbackGroup(scene, chatGroup, postGroup))

    fun getUid(): String =
        if (isLoggedIn()) UserManager.instance.currentUser.userId else fallbackValue

    /**
     * Logged-in users report their stored device id; otherwise the region from DeviceInfo2 is sent
     * in its place.
     */
    private fun getDeviceId(): String =
        if (isLoggedIn()) UserManager.instance.currentUser.deviceId else DeviceInfo2.getRegion()

    private fun getChannel(): String =
        AppManager.service.channel

    /**
     * Builds "<string resource zo>#<part>" once and caches it; part is a fixed decoded value when
     * StringKeys.decodedKey matches a decoded constant, else decodedKey's own text, so with base
     * "A" and a non-matching key 12 the tag is "A#12".
     */
    private fun getVersionTag(): String {
        if (cachedSuffix.isNotBlank()) return cachedSuffix
        val base = ResourceProvider.getInstance().getString(R.string.zo)
        val decodedKey = StringKeys.decodedKey
        val part = if (decodeXor(byteArrayOf(), byteArrayOf(-70, 51)) == decodedKey) {
            decodeXor(byteArrayOf(), byteArrayOf(70, 74))
        } else {
            decodedKey.toString()
        }
        cachedSuffix = "$base#$part"
        return cachedSuffix
    }

    /**
     * Logged-in users are identified by their session token, others by the device's default
     * partner id.
     */
    private fun getPartnerId(context: Context): String =
        if (isLoggedIn()) UserManager.instance.token else DeviceUtils.getDefaultPartnerId(context)

    fun initSdk(context: Context) {
        if (!initialized) {
            val appKey: String = this.appKey
            val version = VersionUtil.version
            // When the app key is empty only the animation setup below runs, yet initialized still
            // becomes true, so storage is never retried by later calls.
            if (context == null || TextUtils.isEmpty(appKey)) {
                Objects.toString(context)
            } else {
                ApiClient.context = context
                PrefUtils.cachedContext = null
                // The app key is written both straight into the private "sobot_config" file and
                // through PrefUtils under two keys, alongside the init flag.
                context.getSharedPreferences("sobot_config", 0)
                    .edit()
                    .putString("sobot_appkey_chat", appKey)
                    .apply()
                PrefUtils.putString(context, "sobot_appkey_chat", appKey)
                PrefUtils.putBoolean(context, "sobot_config_initsdk", true)
                PrefUtils.putString(context, "sobot_config_appkey", appKey)
                // Only the app's main process starts the config sync
                var isMainProcess = false
                val applicationContext = context.applicationContext
                // Any exception here leaves isMainProcess false, so no config sync starts; a
                // secondary process fails the match because its name differs from the package
                // name.
                try {
                    val am = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
                    if (am != null) {
                        val processes = am.runningAppProcesses
                        val pkg = applicationContext.packageName
                        val pid = android.os.Process.myPid()
                        for (p in processes) {
                            if (p.pid == pid && pkg == p.processName) {
                                isMainProcess = true
                                break
                            }
                        }
                    }
                } catch (e: Exception) { }
                if (isMainProcess) {
                    // The files directory is ensured before ConfigSyncTask runs on its own thread.
                    FileUtils.ensureDir(context.filesDir.path)
                    Thread(ConfigSyncTask(context, appKey, null)).start()
                }
            }
            // Right-to-left layouts use du/ea for entering and dz/dv for exiting; left-to-right
            // layouts use the reverse pairs.
            if (LocaleUtils.isRtlLayout()) {
                ParamEncoder.enterAnimIn = R.anim.du
                ParamEncoder.enterAnimOut = R.anim.ea
                ParamEncoder.exitAnimIn = R.anim.dz
                ParamEncoder.exitAnimOut = R.anim.dv
            } else {
                ParamEncoder.enterAnimIn = R.anim.dz
                ParamEncoder.enterAnimOut = R.anim.dv
                ParamEncoder.exitAnimIn = R.anim.du
                ParamEncoder.exitAnimOut = R.anim.ea
            }
        }
        initialized = true
    }

    /**
     * Login is judged solely by whether the user's level has been set.
     */
    fun isLoggedIn(): Boolean =
        UserManager.instance.isLevelSet

    fun startChat(context: Context, scene: Int) {
        initSdk(App.application)
        LogUploader.uploadIfIntervalElapsed()
        // Scene 3 re-reads the current user's groups on each call, replacing any earlier
        // registration.
        if (scene == 3) registerDefaultGroup()
        val partnerId = getPartnerId(context)
        val info = Information()
        info.setApp_key(appKey)
        // This default partner id is immediately overwritten by the next line.
        info.setPartnerid(DeviceUtils.getDefaultPartnerId(context))
        info.setPartnerid(partnerId)
        info.setUseVoice(false)
        info.setGroupid(groups[scene]?.chatGroup ?: "")
        info.setParams(
            hashMapOf(
                kotlin.Pair(deviceIdKeyAlt, getDeviceId()),
                kotlin.Pair(partnerIdKey, partnerId),
                kotlin.Pair(uidKey, getUid()),
                kotlin.Pair(versionKey, getVersionTag()),
                kotlin.Pair(channelKey, getChannel())
            )
        )
        VersionUtil.logEvent(2, false)
        VersionUtil.startSobotChat(context, info)
    }

    /**
     * Opens a web chat page in place of the SDK: with no uid the URL is the prefix plus a fixed
     * path and a sandbox-dependent suffix, otherwise the prefix, a fixed segment, the uid and a
     * sandbox-dependent flag.
     */
    fun openChatPage(context: Context) {
        initSdk(App.application)
        LogUploader.uploadIfIntervalElapsed()
        val uid = getUid()
        val useSandbox = AppConstants.useSandbox
        val url = if (uid.isEmpty()) {
            val prefix = AppConstants.getPrefix()
            val decoder = ChatUtils.decoderB
            prefix +
                decoder.decode(byteArrayOf(), byteArrayOf()) +
                if (AppConstants.useSandbox) decoder.decode(byteArrayOf(), byteArrayOf())
                else decoder.decode(byteArrayOf(), byteArrayOf())
        } else {
            val flag = if (AppConstants.useSandbox) decodeXor(byteArrayOf(), byteArrayOf(119, -3), 31)
            else decodeXor(byteArrayOf(), byteArrayOf(-42, 20), 21)
            AppConstants.getPrefix() +
                decodeXor(byteArrayOf(), byteArrayOf(23, 52), 41) + uid + flag
        }
        WebViewActivity.startWithFlag(context, url, true)
    }

    /**
     * Submits a leave message through the SDK API; postGoldCoins is only passed on to
     * LeaveMessageCallback.
     */
    fun startLeaveMessage(context: Context, scene: Int, postGoldCoins: Boolean) {
        initSdk(App.application)
        LogUploader.uploadIfIntervalElapsed()
        if (scene == 3) registerDefaultGroup()
        val partnerId = getPartnerId(context)
        val info = Information()
        info.setApp_key(appKey)
        info.setPartnerid(partnerId)
        info.setLeaveMsgGuideContent(ResourceProvider.getInstance().getString(R.string.cpk))
        info.setLeaveMsgTemplateContent(ResourceProvider.getInstance().getString(R.string.cpl))
        // An unregistered scene sends an empty leave-message group id.
        info.setLeaveMsgGroupId(groups[scene]?.postGroup ?: "")
        info.setLeaveCusFieldMap(
            hashMapOf(
                kotlin.Pair(deviceIdKey, getDeviceId()),
                kotlin.Pair(partnerIdKeyAlt, partnerId),
                kotlin.Pair(uidKeyAlt, getUid()),
                kotlin.Pair(versionKeyAlt, getVersionTag()),
                kotlin.Pair(channelKeyAlt, getChannel())
            )
        )
        // The template list is installed, then the list held by the request is cleared before the
        // grade field is added, so each request starts with exactly one extension field.
        info.setLeaveParamsExtends(leaveFields)
        info.leaveParamsExtends.clear()
        val leaveParamsExtends = info.leaveParamsExtends
        // Ranks map to buckets of five: rank 17 falls in 16..20 and picks label 4; a null level
        // info, a negative rank or one above 44 picks label 0.
        val gradeLabel = vipLevelNames[
            when (val levelInfo = UserManager.instance.currentUser?.vipLevelInfo) {
                null -> 0
                else -> when (val rank = levelInfo.vipRank) {
                    in 0..0 -> 0
                    in 1..5 -> 1
                    in 6..10 -> 2
                    in 11..15 -> 3
                    in 16..20 -> 4
                    in 21..25 -> 5
                    in 26..30 -> 6
                    in 31..35 -> 7
                    in 36..40 -> 8
                    in 41..44 -> 9
                    else -> 0
                }
            }
        ]
        // Rank as text, or a decoded default when the user or rank is missing.
        val gradeValue = UserManager.instance.currentUser?.vipLevelInfo?.vipRank?.toString()
            ?: decodeXor(byteArrayOf(69), byteArrayOf(117, 97))
        leaveParamsExtends.add(SobotLeaveMsgFieldModel(gradeLabel, gradeValue, vipGradeKey))
        VersionUtil.logEvent(2, false)
        info.setLeaveTemplateId(leaveTemplateId)
        // An empty partner id falls back to the device default before sending.
        if (context != null && !TextUtils.isEmpty(info.appkey)) {
            if (TextUtils.isEmpty(info.partnerid)) {
                info.setPartnerid(DeviceUtils.getDefaultPartnerId(context))
            }
            MsgManager.getInstance(context).api.leaveMsg(context, info, LeaveMessageCallback(context, info, postGoldCoins))
        } else {
            Objects.toString(context)
            info.appkey
            info.uid
        }
    }

    /**
     * Registers scene 3 with the current user's chat and leave-message group ids.
     */
    fun registerDefaultGroup() {
        registerGroup(3, UserManager.instance.currentUser.chatGroupId, UserManager.instance.currentUser.leaveGroupId)
    }

    // XORs the first count bytes with the repeating key and reads the result as UTF-8
    private fun decodeXor(data: ByteArray, key: ByteArray, count: Int = data.size): String {
        // The key index wraps to zero, so with a 2-byte key bytes 0,1,2,3 use key bytes 0,1,0,1;
        // data is changed in place.
        var keyIndex = 0
        for (index in 0 until count) {
            if (keyIndex >= key.size) keyIndex = 0
            data[index] = (data[index].toInt() xor key[keyIndex].toInt()).toByte()
            keyIndex++
        }
        return String(data, StandardCharsets.UTF_8)
    }
}
