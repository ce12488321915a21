package app.checklist

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.click.CallbackDispatcher
import app.core3.AppManager
import app.dialog15.ClickDispatcher
import app.dialog15.DebugFlags
import app.res.ResourceProvider
import app.session.UserManager
import app.session.UserProfile
import app.text.StringUtils2
import app.share3.AppConstants
import app.util.DeviceChecks
import app.util3.FlagCache
import app.util3.PriorityThread
import app.chat.util.ChatUtils
import app.stream.MetricsReporter
import app.network.Calls
import app.network.Reporter
import app.network.ReportHelper
import com.im.imlogic.IMNetworkHelper
import com.plusme.live.R
import kotlin.jvm.internal.Ref
import java.nio.charset.StandardCharsets
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

object NetworkBanner {
    @JvmField
    var pendingInfo: RemoteConfig? = null
    @JvmField
    var startTime = 0L
    @JvmField
    var elapsedTime = 0L

    @JvmField
    val mismatchedKeys = mutableSetOf<String>()

    init {
        val names = UrlConfig.getUrls()
        with(DebugFlags.getEncoder()){
            names.forEach { name ->
                val cached = PrefsStore.getCachedString(name)
                if (name != cached) {
                    mismatchedKeys.add(name)
                    log(this.decode(byteArrayOf(), byteArrayOf()) +
                            name +
                            this.decode(byteArrayOf(), byteArrayOf()) + cached)
                }
            }
        }
        
        ConnectionChecker.getShared().setCallback(androidx.constraintlayout.core.state.d_2.B)
    }

    @JvmField
    val shown = AtomicBoolean(false)
    @JvmField
    val state = RetryState()
    @JvmField
    val baseUrl: String = UrlConfig.sandboxPrefix + xorString(byteArrayOf(), byteArrayOf(-100, -72))
    @JvmField
    val checking = AtomicBoolean(false)
    @JvmField
    val loading = AtomicBoolean(false)

    init {
        LinkedHashMap<Any, Any>()
    }

    @JvmField
    val handler = Handler(Looper.getMainLooper())

    // Builds a string from bytes XOR-ed with a repeating key; count is the number of bytes decoded.
    private fun xorString(data: ByteArray, key: ByteArray, count: Int = data.size): String {
        var i = 0
        var k = 0
        while (i < count) {
            if (k >= key.size) {
                k = 0
            }
            data[i] = (data[i].toInt() xor key[k].toInt()).toByte()
            i++
            k++
        }
        return String(data, StandardCharsets.UTF_8)
    }

    
    fun show(app: Context, parent: ViewGroup) {
        if (shown.get()) {
            return
        }
        
        if (Reporter.host == null) {
            return
        }
        DeviceChecks.firstText
        if (StringUtils2.getInt(xorString(byteArrayOf(), byteArrayOf(111, 36), 18),
                xorString(byteArrayOf(), byteArrayOf(-114, 126), 12), 0) != 1) {
            return
        }
        
        val inflated = Ref.BooleanRef()
        if (state.count.get() != 0 && state.count.get() != 6) {
            bindView(inflated, app, parent)
        } else {
            parent.visibility = View.GONE
        }
        state.onStateChanged = { _, curr ->
            if (curr == 6) {
                if (inflated.element) {
                    log(xorString(byteArrayOf(), byteArrayOf(37, -25), 9))
                    parent.removeAllViews()
                    parent.visibility = View.GONE
                    state.onStateChanged = null
                }
                inflated.element = false
            } else {
                bindView(inflated, app, parent)
            }
        }
    }

    
    fun requestInfo(callback: (RemoteConfig) -> Unit) {
        if (pendingInfo != null) {
            log(xorString(byteArrayOf(), byteArrayOf(75, -83), 34))
            pendingInfo?.let { callback(it) }
            return
        }
        
        val url = if (Reporter.host == null) {
			null
		} else if (AppConstants.useSandbox) {
			baseUrl
		} else {
			DeviceChecks.firstText
			val prefix = UrlConfig.getPrefix()
			prefix + xorString(byteArrayOf(), byteArrayOf(-128, -121), 13)
		}
        fetchConfig(url!!, true, callback)
        handler.postDelayed(androidx.core.widget.b_2(callback, 6), 3000L)
    }

    fun fetchConfig(using: String, forceReset: Boolean, onSuccess: (RemoteConfig) -> Unit) {
        log(xorString(byteArrayOf(), byteArrayOf(16, 112)) + using + ' ' + forceReset)
        System.currentTimeMillis()
        Reporter.request(using, CallbackDispatcher(onSuccess, 2), forceReset)
    }

    fun log(message: String) {
        Reporter.log(xorString(byteArrayOf(), byteArrayOf(-56, -96)), message)
    }

    fun buildLogList(names: List<String>): String {
        val builder = StringBuilder()
        builder.append(xorString(byteArrayOf(94), byteArrayOf(37, -32)))
        names.forEachIndexed{index, name->
            if (mismatchedKeys.contains(name)) {
                builder.append("\"" + name +
                        xorString(byteArrayOf(), byteArrayOf(-37, 38)) +
                        PrefsStore.getCachedString(name)+
                        "\"")
            } else {
                builder.append("\"" + name + xorString(byteArrayOf(), byteArrayOf(-86, -34)) + name + "\"")
            }
            if (index != names.size-1) {
                builder.append(xorString(byteArrayOf(104), byteArrayOf(68, 45)))
            }
        }
        builder.append(xorString(byteArrayOf(48), byteArrayOf(77, -18)))
        return builder.toString()
    }

    fun handleResult(result: RemoteConfig) {
        with(DebugFlags.getEncoder()){
            log(
                this.decode(byteArrayOf(), byteArrayOf())+
                    result.version+
                    this.decode(byteArrayOf(), byteArrayOf())+
                    result.timeout+
                    this.decode(byteArrayOf(), byteArrayOf())+
                    result.rules.size
            )
        }
        val timeout = result.timeout
        Calls.setCallId(timeout)
        AppConfig.setInitCount(timeout)
        
        if (!TextUtils.isEmpty(result.appKey)) {
            ReportHelper.setVersionName(result.baseUrl)
            ReportHelper.setAppKey(result.appKey)
        }
        
        result.headers?.let { headers ->
            if (headers.isNotEmpty() && PrefsStore.cacheInt < 2) {
                log(DebugFlags.getEncoder().decode(byteArrayOf(), byteArrayOf()))
                ReportHelper.reportParams(headers, 2)
            }
        }
        
        PrefsStore.putInt2(true, 3)
        PrefsStore.putInt2(false, 3)
        
        when (result.version) {
            0 -> filterAndProcess(result.rules)
            1 -> PrefsStore.clearAll()
            2 -> {
                val callId = Calls.getCallId()
                val stored = PrefsStore.getSecureCache()
                    .getInt(xorString(byteArrayOf(), byteArrayOf(43, 106), 7), 1)
                if (callId != stored) {
                    val id = Calls.getCallId()
                    PrefsStore.getSecureCache().edit()
                        .putInt(xorString(byteArrayOf(), byteArrayOf(24, 125), 7), id)
                        .apply()
                    PrefsStore.clearAll()
                }
                filterAndProcess(result.rules)
            }
        }
    }

    fun filterAndProcess(rules: List<RemoteRule>) {
        log(xorString(byteArrayOf(), byteArrayOf(-32, 56)) + rules.size)
        val filtered = if (AppManager.getService().checkVersion()) {
            val urlSet = UrlConfig.getUrls().toSet()
            rules.filter { rule -> urlSet.contains(rule.name) }
        } else {
            rules
        }
        
        val allSuccess = Ref.BooleanRef()
        allSuccess.element = true
        processItems(
            filtered,
            { index, name, success ->
                allSuccess.element = allSuccess.element && success
                if (index == 1 || (index == 0 && filtered.size == 1)) {
                    elapsedTime = System.currentTimeMillis() - startTime
                    val allOk = allSuccess.element
                    if (state.count.get() != 3) {
                        log(xorString(byteArrayOf(), byteArrayOf(33, -88), 18) + allOk)
                        state.updateState(if (allOk) 4 else 5)
                        handler.postDelayed({ state.scheduleTimers() }, 5000L)
                    }
                }
            },
            { name, saved, active, keys ->
                checkAndSync(name, saved, active, keys, UrlProbe::check, ::log)
            }
        )
    }

    fun processItems(
        rules: List<RemoteRule>,
        onComplete: (Int, String, Boolean) -> Unit,
        checkFunc: (String, String, Boolean, List<String>) -> Boolean
    ) {
        rules.forEachIndexed { index, rule ->
            val name = rule.name
            log(xorString(byteArrayOf(), byteArrayOf(62, 41), 8) + name)
            val saved = PrefsStore.getCachedString(name)
            val keys = mutableListOf<String>()
            
            if (name != saved) {
                keys.add(name)
            }
            
            val additional = rule.values.filter { it !in keys }
            if (additional.isNotEmpty()) {
                keys.addAll(additional)
            }
            
            val success = if (keys.isNotEmpty()) {
                checkFunc(name, saved, rule.active, keys)
            } else {
                log(name + xorString(byteArrayOf(), byteArrayOf(59, 15), 29))
                true
            }
            
            onComplete(index, name, success)
        }
    }

    fun checkAndSync(
        savedName: String,
        saved: String,
        active: Boolean,
        keys: List<String>,
        check: (String, String, Boolean) -> Boolean,
        log: (String) -> Unit
    ): Boolean {
        log(DebugFlags.getEncoder().decode(byteArrayOf(), byteArrayOf()) +
                savedName + DebugFlags.getEncoder().decode(byteArrayOf(), byteArrayOf()) +
                saved + DebugFlags.getEncoder().decode(byteArrayOf(), byteArrayOf()) + keys)
        
        val skipQuery = Ref.BooleanRef()
        val matchedName = Ref.ObjectRef<String?>()
        matchedName.element = saved
        
        val latch = CountDownLatch(1)
        val task = SearchTask(log, savedName, keys, check, active, skipQuery, matchedName, latch)
        PriorityThread(task, DebugFlags.getEncoder().decode(byteArrayOf(), byteArrayOf())).start()
        
        var result = check(savedName, saved, active)
        log(DebugFlags.getEncoder().decode(byteArrayOf(), byteArrayOf()) + saved +
                DebugFlags.getEncoder().decode(byteArrayOf(), byteArrayOf()) + result)
        
        if (!result) {
            log(DebugFlags.getEncoder().decode(byteArrayOf(), byteArrayOf()))
            latch.await()
            log(DebugFlags.getEncoder().decode(byteArrayOf(), byteArrayOf()))
            
            if (matchedName.element != saved) {
                log(DebugFlags.getEncoder().decode(byteArrayOf(), byteArrayOf()) + savedName +
                        DebugFlags.getEncoder().decode(byteArrayOf(), byteArrayOf()) + saved +
                        DebugFlags.getEncoder().decode(byteArrayOf(), byteArrayOf()) + matchedName.element)
                
                val newName = matchedName.element
                val info = AppConfig.infoPair.value
                val first = info.first
                val second = info.second
                val initCount = AppConfig.getInitCount().toString()
                
                if (Reporter.host != null) {
                    val encoder = ChatUtils.decoderE
                    val networkInfo = IMNetworkHelper.getCurrentNetworkInfo(true)
                    val reporter = MetricsReporter.newSendOnly(encoder.decode(byteArrayOf(), byteArrayOf()))
                    
                    reporter.put(encoder.decode(byteArrayOf(), byteArrayOf()), savedName ?: "")
                    reporter.put(encoder.decode(byteArrayOf(), byteArrayOf()), saved ?: "")
                    reporter.put(encoder.decode(byteArrayOf(), byteArrayOf()), newName ?: "")
                    reporter.put(encoder.decode(byteArrayOf(), byteArrayOf()), initCount ?: "")
                    reporter.put(encoder.decode(byteArrayOf(), byteArrayOf()), first ?: "")
                    reporter.put(encoder.decode(byteArrayOf(), byteArrayOf()), second ?: "")
                    reporter.params.put(encoder.decode(byteArrayOf(), byteArrayOf()), 1)
                    reporter.params.put(encoder.decode(byteArrayOf(), byteArrayOf()),
                        if (networkInfo.available && networkInfo.connected) 1 else 0)
                    reporter.params.put(encoder.decode(byteArrayOf(), byteArrayOf()), networkInfo.type)
                    reporter.params.put(encoder.decode(byteArrayOf(), byteArrayOf()), networkInfo.mobileStrengths)
                    reporter.params.put(encoder.decode(byteArrayOf(), byteArrayOf()), networkInfo.wifiStrengths)
                    val userKey = encoder.decode(byteArrayOf(), byteArrayOf())
                    val profile: UserProfile? = UserManager.instance.getCurrentUser()
                    reporter.put(userKey, profile?.userId ?: "")
                    reporter.send()
                }
                
                val matched = matchedName.element
                val edit = PrefsStore.getSecureCache().edit()
                edit.putString(savedName, matched)
                edit.apply()
                
                val old = savedName
                val new = matchedName.element
                
                if (FlagCache.entries.containsKey(old)) {
                    val value = FlagCache.entries[old]
                    FlagCache.entries[new] = value
                } else {
                    FlagCache.entries[new] = false
                }
                
                if (savedName != matchedName.element) {
                    mismatchedKeys.add(savedName)
                    result = true
                } else {
                    mismatchedKeys.remove(savedName)
                }
            }
        }
        
        skipQuery.element = true
        return result
    }

    fun bindView(inflated: Ref.BooleanRef, app: Context, parent: ViewGroup) {
        if (!inflated.element) {
            log(xorString(byteArrayOf(), byteArrayOf(8, -75)))
            val view = LayoutInflater.from(app).inflate(R.layout.blo, parent, true)
            view.setOnClickListener(ClickDispatcher(parent, app, 2))
            parent.visibility = View.VISIBLE
            inflated.element = true
        }
        
        parent.findViewById<TextView>(R.id.jwe)?.let { textView ->
            val text = when (state.getCount()) {
                1, 2 -> R.string.drw
                3 -> R.string.drt
                4 -> R.string.drr
                5 -> R.string.drs
                else -> 0
            }
            textView.text = if (text == 0) "" else ResourceProvider.getInstance().getString(text)
        }
        
        shown.set(true)
        val code = when (state.getCount()) {
            1, 2 -> 1
            3 -> 4
            4 -> 2
            5 -> 3
            else -> 0
        }
        
        if (Reporter.host != null) {
            val reporter = MetricsReporter.newSendOnly(xorString(byteArrayOf(), byteArrayOf(-100, -12), 15))
            val extraKey = xorString(byteArrayOf(), byteArrayOf(59, -12), 4)
            androidx.media3.common.f0_2.l(code, reporter.params, extraKey, reporter)
        }
    }

    class RetryState {
        @JvmField
        var onStateChanged: ((Int, Int) -> Unit)? = null
        @JvmField
        val count = AtomicInteger(0)

        fun getCount(): Int = count.get()

        fun scheduleTimers() {
            log(xorString(byteArrayOf(), byteArrayOf(-109, 13), 19))
            handler.postDelayed({ updateState(1) }, 10000L)
            handler.postDelayed({ updateState(2) }, 30000L)
        }

        fun updateState(newState: Int) {
            val current = count.get()
            log(xorString(byteArrayOf(), byteArrayOf(9, -75)) + current + ' ' + newState)
            
            if (newState < current) return
            if (current == 0 && newState != 1 && newState != 2 && newState != 6) return
            
            // Once a result state (3, 4 or 5) is reached, only hiding (6) is accepted.
            if ((current == 3 || current == 4 || current == 5) && newState != 6) {
                return
            }
            
            count.set(newState)
            handler.post {
                onStateChanged?.invoke(current, newState)
            }
        }
    }
}
