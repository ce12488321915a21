/*
 * Shows a help screen in which a RoundWebView loads a help page, and three clickable layouts lead
 * to chat, leaving a message or a separate web page. The help page URL is built from
 * AppConstants.getPrefix, the SobotChatHelper uid and the ProviderFacade service name. onCreate
 * reads showFaq and entryMode from the launching intent before wiring the views, and onClick later
 * relies on both. Every handled click reports a StatsReporter event, and every click, handled or
 * not, reaches SensorsDataAutoTrackHelper.
 */
package app.help

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.click.SwitchClickListener
import app.core3.AppManager
import app.dialog15.DebugFlags
import app.live.room.BaseActivity
import app.login.entry.SobotChatHelper
import app.promo.DeepLinkLauncher
import app.screen.ScreenUtil
import app.service.provider.ProviderFacade
import app.session.UserManager
import app.share3.AppConstants
import app.text.TextBuilder
import app.ui8.WebViewActivity
import app.urls.StringUtils2
import app.util.CryptoTables
import app.util.StatsReporter
import app.webview.RoundWebView
import com.beldetia.live.utils.CommonsSDK
import com.plusme.live.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import java.nio.charset.StandardCharsets

class HelpActivity : BaseActivity(), View.OnClickListener {
    lateinit var webView: RoundWebView
    var showFaq: Boolean = false
    var entryMode = -1
    /**
     * These three lazy lookups resolve on first use and assert non-null, so they must not be read
     * before setContentView in onCreate.
     */
    val chatLayout by lazy { findViewById<ConstraintLayout>(R.id.zi)!! }
    val serviceLayout by lazy { findViewById<ConstraintLayout>(R.id.zw)!! }
    val faqLayout by lazy { findViewById<ConstraintLayout>(R.id.zp)!! }

    companion object {
        @JvmField
        val extraStringArg: String = CryptoTables.stringCodec.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val extraFirstFlag: String = CryptoTables.stringCodec.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val extraSecondFlag: String = CryptoTables.stringCodec.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val extraShowFaq: String = CryptoTables.stringCodec.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val extraEntryMode: String = CryptoTables.stringCodec.decode(byteArrayOf(), byteArrayOf())
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.dt)

        val intent = intent
        intent?.getStringExtra(extraStringArg)
        intent?.getBooleanExtra(extraFirstFlag, false)
        intent?.getBooleanExtra(extraSecondFlag, false)
        // A missing intent or extra leaves showFaq false, which keeps the faq entry hidden below.
        showFaq = getIntent()?.getBooleanExtra(extraShowFaq, false) ?: false
        // A missing value falls back to 1, replacing the field's -1. onClick treats only 0
        // specially.
        entryMode = getIntent()?.getIntExtra(extraEntryMode, 1) ?: 1

        findViewById<TextView>(R.id.jvy)!!.apply {
            maxWidth = ScreenUtil.dpToPx(240.0f)
            setText(R.string.cpj)
            visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.jvn)!!.visibility = View.GONE
        findViewById<TextView>(R.id.jvu)!!.visibility = View.GONE
        findViewById<View>(R.id.fjm)!!.setOnClickListener(SwitchClickListener(this, 2))
        webView = findViewById<RoundWebView>(R.id.ccr)!!

        // With DebugFlags.enabled, the query suffix comes from XOR-ing each byte with a two-byte
        // key that k cycles through as 0, 1, 0, 1. Otherwise nothing is appended.
        var extraQuery = if (DebugFlags.enabled) {
            val encoded = byteArrayOf()
            val key = byteArrayOf(-32, 9)
            var i = 0
            var k = 0
            while (i < 10) {
                if (k >= 2) k = 0
                encoded[i] = (encoded[i].toInt() xor key[k].toInt()).toByte()
                i++
                k++
            }
            String(encoded, StandardCharsets.UTF_8)
        } else ""
        // The URL becomes prefix + path + ?area=<uid>&alias=<service name>, then the optional
        // suffix, with the values appended as they are.
        val helpUrl = StringBuilder(AppConstants.getPrefix())
            .append("/app/toothfaq/dist/index.html?area=")
            .append(SobotChatHelper.getUid())
            .append("&alias=")
            .append(ProviderFacade.getServiceName())
            .append(extraQuery)
            .toString()

        webView.let {
            it.loadUrl(helpUrl)
            JSHookAop.loadUrl(it, helpUrl)

            // The chat entry starts hidden but still gets the listener, so its branch in onClick
            // responds only once it is made visible.
            chatLayout.visibility = View.GONE
            chatLayout.setOnClickListener(this)

            serviceLayout.visibility = View.VISIBLE
            serviceLayout.setOnClickListener(this)

            faqLayout.visibility = if (showFaq) View.VISIBLE else View.GONE
            faqLayout.setOnClickListener(this)
        }
    }

    @SensorsDataInstrumented
    override fun onClick(v: View?) {
        // Clicks that arrive while the activity is closing, or that carry no view, are still
        // passed to the tracker before returning.
        if (isFinishing || isDestroyed || v == null) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }

        val id = v.id
        when (id) {
            R.id.zi -> {
                // The vipStatus check chooses between opening the vip-chat page through
                // DeepLinkLauncher and starting the chat via SobotChatHelper. Event 2038 is
                // reported either way.
                if (CommonsSDK.B(UserManager.getInstance().vipStatus)) {
                    DeepLinkLauncher.getInstance().openUrl(
                        TextBuilder.concatStrings(
                            AppConstants.getPrefix(),
                            "/app/vip-chat/dist/index.html"
                        ),
                        this
                    )
                } else {
                    SobotChatHelper.startChat(this, 3)
                }
                StatsReporter.reportEvent(2038, "")
            }
            R.id.zp -> {
                // The chat SDK is initialised before the URL is assembled from two strings, each
                // decoded by the same XOR loop with its own two-byte key, and then opened in
                // WebViewActivity.
                SobotChatHelper.initSdk(AppManager.application)
                val encodedFirst = byteArrayOf()
                val firstKey = byteArrayOf(-110, -101)
                var i = 0
                var k = 0
                while (i < 8) {
                    if (k >= 2) k = 0
                    encodedFirst[i] = (encodedFirst[i].toInt() xor firstKey[k].toInt()).toByte()
                    i++
                    k++
                }
                val first = String(encodedFirst, StandardCharsets.UTF_8)
                val encodedSecond = byteArrayOf()
                val secondKey = byteArrayOf(121, -4)
                var j = 0
                var m = 0
                while (j < 19) {
                    if (m >= 2) m = 0
                    encodedSecond[j] = (encodedSecond[j].toInt() xor secondKey[m].toInt()).toByte()
                    j++
                    m++
                }
                val url = StringUtils2.buildUrl(
                    first,
                    String(encodedSecond, StandardCharsets.UTF_8),
                    null
                )
                WebViewActivity.startWithFlag(this, url, false)
                StatsReporter.reportEvent(2040, "")
            }
            R.id.zw -> {
                SobotChatHelper.startLeaveMessage(this, 3, false)
                // Only entryMode 0 reports 2042. The default 1, or any other value such as -1,
                // reports 2039.
                val eventId = if (entryMode == 0) 2042 else 2039
                StatsReporter.reportEvent(eventId, "")
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }
}
