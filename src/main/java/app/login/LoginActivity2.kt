/*
 * Runs a login screen with three ways in: platform sign-in buttons, a phone-number form, and, in
 * mode 11, a remembered-account panel that can slide aside to show the full login panel. Login
 * runners report back through WeakLoginCallback or LoginCallback, which turn result codes into
 * Message.what values on mainHandler. messageCallback then switches the user, shows dialogs or
 * opens the next phone screen, and handleRedirect uses bits of dialogMode to decide where to go
 * after success. Three guards work together: the fast-click check on lastTimestamp, the visible
 * flag for platform and code logins, and loginInProgress for the phone form. onCreate must run
 * before any result is posted, because it creates mainHandler, and the companion's start functions
 * build the launch intent whose extras readLaunchFlag and onSaveInstanceState keep.
 */
package app.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView

import androidx.media3.common.f0_2

import app.widget.BitmapGuardImageView

import app.session.LoginCodeStore
import app.session.MediaInfo
import app.session.UserProfile
import app.session.UserManager

import app.core.MainApplication

import app.ui.AppealDialog
import app.ui.PhoneLoginView

import app.live.ui2.UiUtils

import app.live.room.BaseActivity

import app.ui8.WebViewActivity

import app.util.ActivityStack
import app.util.AppUtils
import app.util.CryptoTables
import app.util.StatsReporter

import app.dialog19.ClickOpen102Listener
import app.dialog19.CloseOrBackClickListener
import app.dialog19.CountryPickerListener
import app.dialog19.HelpClickListener
import app.dialog19.NumberEnterListener
import app.dialog19.PageStateListener
import app.dialog19.ShowViewsClickListener

import app.ui.listeners2.ToastHelper

import app.dialog20.DialogHelper
import app.dialog20.DismissClickListener2
import app.dialog20.DismissAndLogClickListener
import app.dialog20.DismissAndTrackClickListener
import app.dialog20.ContextDismissClickListener
import app.dialog20.DialogDismissClickListener3
import app.dialog20.DialogDismissClickAction

import app.crash.ViewUtils
import app.error2.SessionManager
import app.error2.CountryUtils

import app.media2.ResultCallback

import app.request11.BaseLoginFlow

import app.dialog9.SafeDialog
import app.dialog.InputDialog

import app.factory.LoginRunnerFactory
import app.factory.ErrorCodeHandler
import app.factory.PhoneUtils

import app.stream.DeviceNetInfo
import app.facebook.FacebookLoginProvider

import app.share3.ErrorReporter

import app.connection.FileLogger

import app.login5.LoginManager2

import app.support2.Preferences

import app.report2.PendingRequestCache

import app.login.entry.ReportStats

import app.checklist.NetworkBanner

import app.download4.AppConfig

import app.core3.AppManager

import app.res.ResourceProvider


import app.text.TextBuilder

import app.util3.HandlerThreads
import app.util3.ScreenUtils

import app.dialog15.DebugFlags

import app.homeconfig.HomeConfigEvent

import app.datetime.DateTimeDialog

import analytics.Analytics

import app.session.ApiClient

import ui.statusbar.StatusBarHelper

import com.plusme.live.R

import com.beldetia.live.login.view.DeleteAccountTipDialog
import com.beldetia.live.utils.CommonsSDK
import com.beldetia.report.LoginRegisterNewReportUtils
import com.beldetia.sdk.loginsdkjar.model.GraphObject
import com.lorbenix.lmviewcomponent.textview.LMTextView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented

import java.lang.ref.WeakReference
import java.nio.charset.StandardCharsets
import java.util.concurrent.atomic.AtomicBoolean
import java.util.regex.Pattern

import org.json.JSONException
import org.json.JSONObject

/**
 * Extends LoginActivity and reads and writes its inherited state (visible, dismissed, mode,
 * sessionHelper, dialogHelper, the panels and views). It is also the click listener that onCreate
 * sets on the avatar, the overlay panel, the title text and the login button.
 */
open class LoginActivity2 : LoginActivity(), View.OnClickListener {
    /**
     * Copy of lastTimestamp taken at each click that passes the blocked-device and fast-click
     * checks in onIconClicked and onClick. The fast-click check and the login stats read
     * lastTimestamp, not this copy.
     */
    @JvmField
    var lastClickTime: Long = 0
    /**
     * Set to the current time when onEventMainThread starts a phone-type login from a
     * HomeConfigEvent.
     */
    @JvmField
    var startTime: Long = 0
    /**
     * Guards the phone form's login button: the gxv click sets it and returns early while it is
     * set. It is cleared when input fails validation, when the phone check fails, in
     * onLoginFailed, and at the start of every LoginResultRunnable.
     */
    @JvmField
    var loginInProgress = AtomicBoolean(false)
    /**
     * One callback shared by all platform and code logins. It holds the activity only through a
     * WeakReference, so a runner that keeps the callback after the page is gone does not keep the
     * activity alive, and results that arrive after the activity is collected are dropped.
     */
    @JvmField
    var cancelCallback: ResultCallback = WeakLoginCallback(this)
    /**
     * Handles result messages on mainHandler. The what values come from WeakLoginCallback (1
     * success, 2 failure, 3 phone number needed, 4 resource error) and from LoginResultRunnable
     * (101, 102, 103).
     */
    @JvmField
    var messageCallback: Handler.Callback = object : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            // A finishing activity consumes the message without touching views or dialogs; the
            // awaitingLogin reset at the end is skipped too, so the flag keeps its value.
            if (isFinishing) {
                return true
            }
            val tag = LoginActivity.CLASS_NAME
            val codec = CryptoTables.codec
            // Logs the message's what value under the class tag before dispatching on it.
            ViewUtils.appendAndSend(
                StringBuilder().append(codec.decode(byteArrayOf(), byteArrayOf())),
                msg.what,
                tag
            )
            when (msg.what) {
                // Sent for callback code 1 with the runner's payload; a payload that isn't a
                // UserProfile only dismisses loading.
                1 -> {
                    // 登录流程完成
                    dismissLoading()
                    val obj = msg.obj
                    if (obj != null && obj is UserProfile) {
                        val bqt = obj
                        // awaitingLogin is true only after the callback reported code 4 during
                        // this attempt. In that case the deleteStatus check below is skipped and
                        // the user is switched at once.
                        if (awaitingLogin) {
                            SessionManager.switchUser(bqt)
                            handleRedirect()
                            if (dialogHelper != null && dialogHelper.isDialogShowing() == true) {
                                dialogHelper.dismissDialog()
                            }
                        } else {
                            if (dialogHelper != null && dialogHelper.isDialogShowing() == true) {
                                dialogHelper.dismissDialog()
                            }
                            // A deleteStatus of 1 does not switch the user; it shows
                            // DeleteAccountTipDialog with the profile's deleteTip, and the confirm
                            // action built from this activity and the profile decides what
                            // follows.
                            if (bqt.deleteStatus != 1) {
                                // 切换用户并跳转到相关界面
                                SessionManager.switchUser(bqt)
                                handleRedirect()
                            } else {
                                // 账号处于删除状态
                                val dialog = DeleteAccountTipDialog(this@LoginActivity2)
                                val confirmAction = androidx.media3.exoplayer.analytics.k_2(
                                    this@LoginActivity2,
                                    bqt,
                                    7
                                )
                                dialog.onConfirm = confirmAction
                                dialog.message = bqt.deleteTip
                                dialog.showDialog()
                            }
                        }
                    }
                }

                // Generic failure path. WeakLoginCallback sends it for every code it doesn't map
                // elsewhere, for example 2 or 6.
                2 -> {
                    //方法真正失败场景
                    dismissLoading()
                    val helper = sessionHelper
                    // When the active helper is a FacebookLoginProvider and
                    // CommonsSDK.isVerified() is true, a custom centered dialog is shown instead
                    // of error text. Otherwise msg.obj's text is formatted into a message and
                    // passed to ErrorCodeHandler with code 10007.
                    if (helper != null && helper is FacebookLoginProvider && CommonsSDK.isVerified()) {
                        // Built on style no and layout st without a title, and cancelable so back
                        // closes it.
                        val dialog = SafeDialog(this@LoginActivity2, R.style.no)
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                        dialog.setContentView(R.layout.st)
                        dialog.setCancelable(true)
                        val win = dialog.window
                        if (win != null) {
                            val params = win.attributes
                            win.setGravity(Gravity.CENTER)
                            params.x = 0
                            params.y = 0
                            // The 288 dp width is converted to pixels, the height wraps the
                            // content, and the window is centered with zero offsets.
                            params.width = ScreenUtils.dpToPixelsRounded(288f)
                            params.height = WindowManager.LayoutParams.WRAP_CONTENT

                            win.attributes = params
                        }

                        // These !! lookups assume layout st contains every one of these ids, and
                        // each throws NullPointerException if one is absent.
                        val view_cancel =
                            dialog.findViewById<LMTextView>(R.id.hce)!!
                        val view_close =
                            dialog.findViewById<BitmapGuardImageView>(R.id.dpn)!!
                        val tv_privacy_policy_2 =
                            dialog.findViewById<LMTextView>(R.id.bgp)!!
                        val tv_privacy_policy_3 =
                            dialog.findViewById<LMTextView>(R.id.avl)!!
                        val privacy_policy_val =
                            ResourceProvider.getInstance().getString(R.string.cnn)
                        val user_agreement_val =
                            ResourceProvider.getInstance().getString(R.string.cno)
                        // Each color string comes from the XOR loop over its local bytes and
                        // two-byte key, with the key index wrapping to 0 after 2, and is then
                        // parsed with Color.parseColor.
                        val privacyColorBytes = byteArrayOf()
                        val privacyColorKey = byteArrayOf(98, 17)
                        var privacyKeyIndex = 0
                        var privacyIndex = 0
                        while (privacyIndex < 7) {
                            if (privacyKeyIndex >= 2) {
                                privacyKeyIndex = 0
                            }
                            privacyColorBytes[privacyIndex] =
                                (privacyColorBytes[privacyIndex].toInt() xor privacyColorKey[privacyKeyIndex].toInt()).toByte()
                            privacyIndex++
                            privacyKeyIndex++
                        }
                        val small_privacy_policy =
                            Color.parseColor(String(privacyColorBytes, StandardCharsets.UTF_8))
                        val privacySpan = ForegroundColorSpan(small_privacy_policy)
                        val andColorBytes = byteArrayOf()
                        val andColorKey = byteArrayOf(124, -31)
                        var andKeyIndex = 0
                        var andIndex = 0
                        while (andIndex < 7) {
                            if (andKeyIndex >= 2) {
                                andKeyIndex = 0
                            }
                            andColorBytes[andIndex] =
                                (andColorBytes[andIndex].toInt() xor andColorKey[andKeyIndex].toInt()).toByte()
                            andIndex++
                            andKeyIndex++
                        }
                        val and_val_color = Color.parseColor(String(andColorBytes, StandardCharsets.UTF_8))
                        val andSpan = ForegroundColorSpan(and_val_color)
                        val user_agreement_span = UnderlineSpan()
                        // The span ranges assume the combined text starts with privacy_policy_val
                        // directly followed by user_agreement_val. For strings of 6 and 4
                        // characters, the first color span covers 0 to 6, and the second color and
                        // the underline both cover 6 to 10.
                        val tip_message = TextBuilder.concatStrings(
                            privacy_policy_val,
                            user_agreement_val
                        )
                        val spannable = SpannableString(tip_message)
                        spannable.setSpan(
                            privacySpan,
                            0,
                            privacy_policy_val.length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        spannable.setSpan(
                            andSpan,
                            privacy_policy_val.length,
                            (privacy_policy_val + user_agreement_val).length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        spannable.setSpan(
                            user_agreement_span,
                            privacy_policy_val.length,
                            (privacy_policy_val + user_agreement_val).length,
                            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        // Tapping the combined text runs DismissClickListener2 with this activity
                        // and the dialog; close and cancel get their own dismiss listeners below.
                        tv_privacy_policy_3.setVisibility(View.VISIBLE)
                        tv_privacy_policy_3.setText(spannable)
                        tv_privacy_policy_3.setOnClickListener(DismissClickListener2(this@LoginActivity2, dialog))

                        // The stat event is recorded each time this dialog is built, before it is
                        // shown.
                        AppUtils.reportStatEvent(1, 0, 1, "", "")

                        view_close.setOnClickListener(DismissAndLogClickListener(dialog))
                        view_cancel.setOnClickListener(DismissAndTrackClickListener(dialog))
                        dialog.show()
                    } else {
                        // A null msg.obj gives empty error text rather than the string "null".
                        val mag = msg.obj
                        val error_msg = if (mag != null) mag.toString() else ""
                        val tipText = String.format(
                            codec.decode(byteArrayOf(), byteArrayOf()),
                            ResourceProvider.getInstance().getString(R.string.flf),
                            error_msg
                        )
                        ErrorCodeHandler.getInstance().handle(
                            tipText,
                            ErrorCodeHandler.ErrorCode2(10007)
                        )
                    }
                    // Unlocks the input dialog if it is still up: clears isSubmitting, makes it
                    // cancelable again and hides its loading view, so the user can submit again.
                    if (dialogHelper != null && dialogHelper.isDialogShowing() == true) {
                        dialogHelper.isSubmitting = false
                        dialogHelper.dialog.setCancelable(true)
                        dialogHelper.loadingView.setVisibility(View.GONE)
                    }
                    // onLoginFailed clears loginInProgress. The tip dialog after it is keyed by
                    // 100 and by the code ReportStats.mapCode derives from the helper's login type
                    // value; it is skipped when there is no helper or no type.
                    onLoginFailed()
                    val runner = sessionHelper
                    if (runner != null) {
                        val type = runner.loginType
                        if (type != null) {
                            showTipDialog(100, ReportStats.mapCode(type.value))
                        }
                    }
                }

                // Sent for callback code 5. If the input dialog is already open, it is unlocked
                // and the kve toast is shown; otherwise a new InputDialog is created, stored as
                // dialogHelper and shown.
                3 -> {
                    dismissLoading()
                    //显示 填写手机号的弹窗
                    if (dialogHelper != null && dialogHelper.isDialogShowing() == true) {
                        dialogHelper.isSubmitting = false
                        dialogHelper.dialog.setCancelable(true)
                        dialogHelper.loadingView.setVisibility(View.GONE)
                        showToast(R.string.kve)
                    } else {
                        val inputDialog = InputDialog(this@LoginActivity2, PageStateListener(this@LoginActivity2))
                        dialogHelper = inputDialog
                        val shownDialog = inputDialog.dialog
                        // Shows the dialog only when it exists and isn't already showing, so show
                        // is never called twice on it.
                        if (shownDialog != null && !shownDialog.isShowing()) {
                            inputDialog.dialog.show()
                        }
                    }
                    // Both branches end the attempt through onLoginFailed.
                    onLoginFailed()
                }

                // Sent for callback code 7: shows the kvd resource dialog and ends the attempt.
                4 -> {
                    dismissLoading()
                    UiUtils.showResourceDialog(
                        -1,
                        ErrorCodeHandler.getInstance(),
                        R.string.kvd
                    )
                    onLoginFailed()
                }

                // Same success handling as case 1 but without the deleteStatus or awaitingLogin
                // checks, plus a write of the phone history. handleRedirect runs even when msg.obj
                // isn't a UserProfile.
                150 -> {
                    // 登录流程完成
                    dismissLoading()
                    val obj = msg.obj
                    if (obj != null && obj is UserProfile) {
                        val bqt = obj
                        // The user is switched before the history is written and before the
                        // redirect.
                        SessionManager.switchUser(bqt)
                        ViewUtils.appendAndSendText(
                            (StringBuilder().append(codec.decode(byteArrayOf(), byteArrayOf()))
                                .append(bqt.countryName).append(codec.decode(byteArrayOf(), byteArrayOf()))
                                .append(bqt.countryCode).append(
                                    codec.decode(
                                        byteArrayOf(),
                                        byteArrayOf()
                                    )
                                )), bqt.coverUrl, tag
                        )

                        val prefs = Preferences.get(MainApplication.context)
                        // The history string joins country name, country code and coverUrl, which
                        // holds the account, with separators. onCreate splits a stored history
                        // string and fills the phone form only when it yields exactly three parts
                        // in this order.
                        val historyContent =
                            bqt.countryName + codec.decode(byteArrayOf(), byteArrayOf()) +
                                    bqt.countryCode + codec.decode(byteArrayOf(), byteArrayOf()) + bqt.coverUrl
                        prefs.putString(
                            Preferences.KEY_PHONE_HISTORY,
                            historyContent
                        )

                        // A null extraInfo or extra gives an empty string for the stat event.
                        val flag = bqt.extraInfo?.extra ?: ""
                        AppUtils.reportStatEvent(
                            2,
                            2,
                            5,
                            "",
                            flag
                        )
                    }
                    handleRedirect()
                }

                // Sent for codes 12005, 12006 and 12007. Only a GraphObject payload can set the
                // flag, so 12005, which sends no payload, always continues with false.
                101 -> {
                    val obj = msg.obj
                    if (obj != null && obj is GraphObject) {
                        val jsonObject: JSONObject = obj.getInnerJSONObject()
                        // The flag is true only when the key from codec.decode holds the integer
                        // 1; optInt returns 0 for a missing key, which also gives false.
                        val statusFlag = jsonObject.optInt(codec.decode(byteArrayOf(), byteArrayOf())) == 1
                        openAccountStep(this@LoginActivity2, statusFlag)
                    } else {
                        openAccountStep(this@LoginActivity2, false)
                    }
                }

                // Sent for code 12018: opens PhoneVerifyActivity in MODE_SMS with the country and
                // account currently in the phone form.
                102 -> {
                    val activity = this@LoginActivity2
                    ApiClient.report(1, 2, 0, "")

                    // 跳转Verify编码界面
                    PhoneVerifyActivity.start(
                        activity,
                        activity.phoneLoginView.countryName,
                        activity.phoneLoginView.countryCode,
                        activity.phoneLoginView.account,
                        activity.mode,
                        PhoneVerifyActivity.MODE_SMS
                    )
                }

                // Sent for code -1: shows the iyk resource dialog and then a tip dialog keyed by
                // 200 and 5.
                103 -> {
                    UiUtils.showResourceDialog(
                        -1,
                        ErrorCodeHandler.getInstance(),
                        R.string.iyk
                    )
                    this@LoginActivity2.showTipDialog(200, 5)
                }
            }
            // Every handled message clears awaitingLogin, so a code-4 report affects only the next
            // message, whatever its what value is.
            awaitingLogin = false
            return true
        }
    }


    /**
     * Copies launch extras into fields: dialogMode from KEY_FLAGS, the target class name into
     * pendingMessage, the remembered profile into pendingTask, the prompt into promptInfo and the
     * extra text into pageKey. It then returns the superclass result.
     */
    override fun readLaunchFlag(): Boolean {
        val data = intent
        if (data != null) {
            // The value read here is the mode argument of startLogin, which stores it under
            // KEY_FLAGS.
            val flags = data.getIntExtra(KEY_FLAGS, 0)
            dialogMode = flags
            // A missing or zero flag becomes 0x80, one of the bits handleRedirect routes on, so a
            // plain launch still goes through AppConfig.route after success.
            if (flags == 0) {
                dialogMode = flags or 0x80
            }
            // startLogin doesn't set KEY_TARGET_CLASS, so this is null for intents built there.
            pendingMessage = data.getStringExtra(KEY_TARGET_CLASS)

            // getParcelable runs only when its key is present, so a missing key keeps the earlier
            // pendingTask or promptInfo instead of nulling it.
            val extra = data.extras
            if (extra != null) {
                if (extra.containsKey(KEY_ACCOUNT)) {
                    pendingTask = extra.getParcelable<UserProfile>(KEY_ACCOUNT)
                }
                if (extra.containsKey(KEY_PROFILE)) {
                    promptInfo = extra.getParcelable<MediaInfo>(KEY_PROFILE)
                }
            }
            pageKey = data.getStringExtra(KEY_EXTRA_TEXT)
        }
        return super.readLaunchFlag()
    }

    /**
     * Handles a login-method icon identified by login-type number (101 to 112 and 301), not by
     * view id.
     */
    override fun onIconClicked(iconId: Int) {
        // On a blocked device, any alert already held in loadingDialog4 is dismissed first. A new
        // alert is built from the bsl config text, the device info and short prefix and suffix
        // strings, then shown and kept in loadingDialog4, so repeated taps never stack alerts.
        if (PhoneUtils.isBlocked()) {
            if (loadingDialog4 != null) {
                loadingDialog4.dismiss()
                loadingDialog4 = null
            }

            val builder = StringBuilder()
            app.chat.listener2.ViewUtils.appendConfigText(R.string.bsl, builder)
            val prefixBytes = byteArrayOf(107)
            val prefixKey = byteArrayOf(67, 75)
            val prefixLength = prefixBytes.size
            val prefixKeyLength = prefixKey.size
            var prefixIndex = 0
            var prefixKeyIndex = 0
            while (prefixIndex < prefixLength) {
                if (prefixKeyIndex >= prefixKeyLength) {
                    prefixKeyIndex = 0
                }
                prefixBytes[prefixIndex] =
                    (prefixBytes[prefixIndex].toInt() xor prefixKey[prefixKeyIndex].toInt()).toByte()
                prefixIndex++
                prefixKeyIndex++
            }
            val withPrefix = builder.append(String(prefixBytes, StandardCharsets.UTF_8))
            val withDevice = withPrefix.append(CommonsSDK.getDeviceInfo())
            val suffixBytes = byteArrayOf(47)
            val suffixKey = byteArrayOf(6, -23)
            val suffixLength = suffixBytes.size
            val suffixKeyLength = suffixKey.size
            var suffixIndex = 0
            var suffixKeyIndex = 0
            while (suffixIndex < suffixLength) {
                if (suffixKeyIndex >= suffixKeyLength) {
                    suffixKeyIndex = 0
                }
                suffixBytes[suffixIndex] =
                    (suffixBytes[suffixIndex].toInt() xor suffixKey[suffixKeyIndex].toInt()).toByte()
                suffixIndex++
                suffixKeyIndex++
            }
            val msg = withDevice.append(String(suffixBytes, StandardCharsets.UTF_8)).toString()

            val tipDialog = DialogHelper.showAlertDialog(this, msg)
            loadingDialog4 = tipDialog
            tipDialog.show()
            return
        }
        // A tap that CommonsSDK.isFastClick reports as too soon after lastTimestamp is dropped
        // before the timestamp is refreshed, so the window is measured from the last accepted tap.
        if (CommonsSDK.isFastClick(lastTimestamp)) {
            return
        }
        lastTimestamp = System.currentTimeMillis()
        lastClickTime = lastTimestamp
        // The first number passed to ApiClient.trackClick is a per-method code (for example 3 for
        // 102, 1 for 101, 5 for 104 and 20 for 301). The second is 1 here, against 2 when the same
        // method is picked from the remembered-account panel in onClick.
        when (iconId) {
            112 -> {
                loginWithPlatform(112, false)
                ApiClient.trackClick(112, 1)
                LoginRegisterNewReportUtils.reportOtherLogin(
                    LoginRegisterNewReportUtils.Position.LOGIN_HOME,
                    LoginRegisterNewReportUtils.ButtonName.OTHER_LOGIN_METHODS,
                    LoginRegisterNewReportUtils.OtherLogin.HUAWEI.value
                )
            }

            // Email login opens its own screen instead of a platform runner; the current mode goes
            // into the intent under the extra name built by the XOR loop.
            108 -> {
                Analytics.track(5)
                ApiClient.trackClick(6, 1)
                val currentMode = mode
                val login = BaseActivity.createIntent(this, LoginEmailActivity::class.java)
                val extraBytes = byteArrayOf()
                val extraKey = byteArrayOf(-83, -81)
                var extraIndex = 0
                var extraKeyIndex = 0
                while (extraIndex < 16) {
                    if (extraKeyIndex >= 2) {
                        extraKeyIndex = 0
                    }
                    extraBytes[extraIndex] =
                        (extraBytes[extraIndex].toInt() xor extraKey[extraKeyIndex].toInt()).toByte()
                    extraIndex++
                    extraKeyIndex++
                }
                login.putExtra(String(extraBytes, StandardCharsets.UTF_8), currentMode)
                startActivity(login)
                LoginRegisterNewReportUtils.reportOtherLogin(
                    LoginRegisterNewReportUtils.Position.LOGIN_HOME,
                    LoginRegisterNewReportUtils.ButtonName.OTHER_LOGIN_METHODS,
                    LoginRegisterNewReportUtils.OtherLogin.EMAIL.value
                )
            }

            102 -> {
                // Only type 102 is launched here with reconnect set to true; the same type started
                // from the account panel in onClick passes false.
                loginWithPlatform(102, true)
                ApiClient.trackClick(3, 1)
                LoginRegisterNewReportUtils.reportOtherLogin(
                    LoginRegisterNewReportUtils.Position.LOGIN_HOME,
                    LoginRegisterNewReportUtils.ButtonName.OTHER_LOGIN_METHODS,
                    LoginRegisterNewReportUtils.OtherLogin.GOOGLE.value
                )
            }

            101 -> {
                loginWithPlatform(101, false)
                ApiClient.trackClick(1, 1)
                LoginRegisterNewReportUtils.reportOtherLogin(
                    LoginRegisterNewReportUtils.Position.LOGIN_HOME,
                    LoginRegisterNewReportUtils.ButtonName.OTHER_LOGIN_METHODS,
                    LoginRegisterNewReportUtils.OtherLogin.FACEBOOK.value
                )
            }

            // For type 105, loginWithPlatform only shows a hint dialog and returns, so this tap
            // launches no runner.
            105 -> {
                loginWithPlatform(105, false)
                ApiClient.trackClick(4, 1)
                LoginRegisterNewReportUtils.reportOtherLogin(
                    LoginRegisterNewReportUtils.Position.LOGIN_HOME,
                    LoginRegisterNewReportUtils.ButtonName.OTHER_LOGIN_METHODS,
                    LoginRegisterNewReportUtils.OtherLogin.INSTAGRAM.value
                )
            }

            110 -> {
                loginWithPlatform(110, false)
                ApiClient.trackClick(0, 1)
                LoginRegisterNewReportUtils.reportOtherLogin(
                    LoginRegisterNewReportUtils.Position.LOGIN_HOME,
                    LoginRegisterNewReportUtils.ButtonName.OTHER_LOGIN_METHODS,
                    LoginRegisterNewReportUtils.OtherLogin.LINE.value
                )
            }

            103 -> {
                loginWithPlatform(103, false)
                ApiClient.trackClick(2, 1)
                LoginRegisterNewReportUtils.reportOtherLogin(
                    LoginRegisterNewReportUtils.Position.LOGIN_HOME,
                    LoginRegisterNewReportUtils.ButtonName.OTHER_LOGIN_METHODS,
                    LoginRegisterNewReportUtils.OtherLogin.TWITTER.value
                )
            }

            // Phone login opens PhoneLoginActivity with the mode extra instead of going through
            // loginWithPlatform.
            104 -> {
                Analytics.track(104)
                ApiClient.trackClick(5, 1)
                val currentMode = mode
                val i = BaseActivity.createIntent(this, PhoneLoginActivity::class.java)
                val extraBytes = byteArrayOf()
                val extraKey = byteArrayOf(104, -16)
                var extraIndex = 0
                var extraKeyIndex = 0
                while (extraIndex < 16) {
                    if (extraKeyIndex >= 2) {
                        extraKeyIndex = 0
                    }
                    extraBytes[extraIndex] =
                        (extraBytes[extraIndex].toInt() xor extraKey[extraKeyIndex].toInt()).toByte()
                    extraIndex++
                    extraKeyIndex++
                }
                i.putExtra(String(extraBytes, StandardCharsets.UTF_8), currentMode)
                startActivity(i)
            }

            301 -> {
                // An empty code skips the store-and-log step in loginWithCode and leaves
                // LoginManager2's existing loginCode unchanged.
                loginWithCode("")
                ApiClient.trackClick(20, 1)
            }
        }
    }

    /**
     * Submits the phone form through a runner of type 104. The gxv click calls it after setting
     * loginInProgress, and the result arrives in LoginCallback.
     */
    fun submitLogin() {
        // Failed validation reports the stat and clears loginInProgress here, because no callback
        // will arrive to clear it.
        if (!phoneLoginView.validateInput()) {
            ApiClient.report(1, 1, 1, "")
            loginInProgress.set(false)
            return
        }
        // The keyboard is hidden and loading is shown before the runner starts;
        // LoginResultRunnable dismisses the loading.
        hideKeyboard()
        showLoading()

        // 组装请求参数
        val orgInfo = UserManager.instance.currentUser.clone()

        // The runner receives the typed country code and, in coverUrl, the account;
        // LoginResultRunnable later joins these two for its stats.
        orgInfo.countryCode = phoneLoginView.countryCode
        orgInfo.coverUrl = phoneLoginView.account
        // Storing the runner in sessionHelper is what lets onActivityResult forward results to it.
        val runner = LoginRunnerFactory.create(104)
        sessionHelper = runner
        // Each submit gets a new LoginCallback, so each one carries the profile of its own
        // attempt.
        runner.verifyAccount(
            orgInfo,
            LoginCallback(this, orgInfo)
        )
    }

    /**
     * Shows an account-status dialog built from a JSON string. onResume calls it in mode 11 for
     * verified or admin accounts.
     */
    open fun showAccountStatus(status: String?) {
        // Null or empty input returns before the stored hint is cleared and before any dialog is
        // shown.
        if (TextUtils.isEmpty(status)) {
            return
        }
        var dialogMsg = ""
        try {
            val js = JSONObject(status)
            // If the inner object is missing, dialogMsg stays empty, but the hint is still cleared
            // and an empty dialog is still requested.
            val infoJs = js.optJSONObject(CryptoTables.decodeViaI(byteArrayOf(), byteArrayOf()))
            if (infoJs != null) {
                val type = infoJs.optString(CryptoTables.decodeViaI(byteArrayOf(), byteArrayOf()))
                val level = infoJs.optString(CryptoTables.decodeViaI(byteArrayOf(), byteArrayOf()))
                val jumpUrl = infoJs.optString(CryptoTables.decodeViaI(byteArrayOf(), byteArrayOf()))
                val expiredTime = infoJs.optString(CryptoTables.decodeViaI(byteArrayOf(), byteArrayOf()))
                var expiry = DateTimeDialog.formatDate(System.currentTimeMillis())
                // expiredTime is read as seconds and multiplied by 1000 for formatDate, so
                // 1700000000 becomes 1700000000000 ms. An empty value keeps the current time as
                // the expiry.
                if (!TextUtils.isEmpty(expiredTime)) {
                    expiry =
                        DateTimeDialog.formatDate(java.lang.Long.parseLong(expiredTime) * 1000L)
                }

                // With a jump URL the template must split into at least three parts (type and
                // level, link, expiry); without one, into at least two (type and level, expiry).
                // Fewer parts leave dialogMsg empty.
                if (!TextUtils.isEmpty(jumpUrl)) {
                    val template = ResourceProvider.getInstance().getString(R.string.fpc)
                    val parts = Pattern.compile(
                        CryptoTables.decodeViaI(byteArrayOf(), byteArrayOf())
                    ).split(template)
                    if (parts.size >= 3) {
                        val typeLabel =
                            parts[0] + CryptoTables.decodeViaI(byteArrayOf(), byteArrayOf()) + type + CryptoTables.decodeViaI(
                                byteArrayOf(),
                                byteArrayOf()
                            ) + level + CryptoTables.decodeViaI(byteArrayOf(), byteArrayOf())
                        val linkLabel = parts[1] + CryptoTables.decodeViaI(byteArrayOf(), byteArrayOf()) +
                                jumpUrl + CryptoTables.decodeViaI(byteArrayOf(), byteArrayOf())
                        val expiryLabel = parts[2] + CryptoTables.decodeViaI(byteArrayOf(), byteArrayOf()) +
                                expiry + CryptoTables.decodeViaI(byteArrayOf(), byteArrayOf())
                        // The labelled parts are joined, and the fpe string is appended after a
                        // separator.
                        dialogMsg = typeLabel + linkLabel + expiryLabel +
                                CryptoTables.decodeViaI(byteArrayOf(), byteArrayOf()) +
                                ResourceProvider.getInstance().getString(R.string.fpe)
                    }
                } else {
                    val template = ResourceProvider.getInstance().getString(R.string.fpd)
                    val parts = Pattern.compile(
                        CryptoTables.decodeViaI(byteArrayOf(), byteArrayOf())
                    ).split(template)
                    if (parts.size >= 2) {
                        val typeLabel =
                            parts[0] + CryptoTables.decodeViaI(byteArrayOf(), byteArrayOf()) + type + CryptoTables.decodeViaI(
                                byteArrayOf(),
                                byteArrayOf()
                            ) + level + CryptoTables.decodeViaI(byteArrayOf(), byteArrayOf())
                        val expiryLabel = parts[1] + CryptoTables.decodeViaI(byteArrayOf(), byteArrayOf()) +
                                expiry + CryptoTables.decodeViaI(byteArrayOf(), byteArrayOf())
                        dialogMsg = typeLabel + expiryLabel +
                                CryptoTables.decodeViaI(byteArrayOf(), byteArrayOf()) +
                                ResourceProvider.getInstance().getString(R.string.fpe)
                    }
                }
            }
        } catch (e: JSONException) {
            // Malformed JSON also ends with an empty message instead of an exception leaving the
            // method.
            e.printStackTrace()
            dialogMsg = ""
        }

        //显示一次后，清除缓存
        Preferences.get(MainApplication.getInstance()).setLastLoginHint("")

        // The dialog is requested only while the activity is alive. Its result callback clicks
        // avatarView and then overlayPanel, and onClick treats both as a tap on the remembered
        // account.
        if (!isFinishing() && !isDestroyed()) {
            val dialog = DialogHelper.showHtmlDialog(this@LoginActivity2, dialogMsg,
                object : ResultCallback {
                    override fun onResult(i: Int, obj: Any?) {
                        if (avatarView != null) {
                            avatarView.performClick()
                        }
                        if (overlayPanel != null) {
                            overlayPanel.performClick()
                        }
                    }
                })
            // show() is called only when showHtmlDialog returns a dialog that isn't already
            // showing.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show()
            }
        }
    }

    /**
     * Starts a platform login of the given type with the shared cancelCallback, reusing
     * sessionHelper when it already has this type.
     */
    fun loginWithPlatform(loginType: Int, reconnect: Boolean) {
        //可以统计点击次数
        Analytics.track(loginType)

        // Analytics.track runs before these checks, so blocked attempts are still counted. visible
        // false means another attempt is running; dismissed true means a success has already
        // arrived on this page.
        if (!visible) {
            return
        }
        if (dismissed) {
            return
        }

        // Type 105 only shows a 288 dp hint dialog from layout ug and returns before visible is
        // cleared, so the next tap is not blocked.
        if (loginType == 105) {
            // Instagram 登录前先弹出提示框
            val dialog = SafeDialog(this, R.style.no)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.ug)
            dialog.setCancelable(true)
            val win = dialog.window
            if (win != null) {
                val params = win.attributes
                win.setGravity(Gravity.CENTER)
                params.x = 0
                params.y = 0
                params.width = ScreenUtils.dpToPixelsRounded(288f)
                params.height = WindowManager.LayoutParams.WRAP_CONTENT

                win.attributes = params
            }

            val view_cancel =
                dialog.findViewById<LMTextView>(R.id.hce)!!
            val view_close =
                dialog.findViewById<BitmapGuardImageView>(R.id.dpn)!!
            val tv_privacy_policy_3 =
                dialog.findViewById<LMTextView>(R.id.avl)!!
            // Same span layout as the failure dialog in messageCallback: the fmx text gets one
            // color, and the fmy text gets another color plus an underline.
            val privacy_policy_val = ResourceProvider.getInstance().getString(R.string.fmx)
            val user_agreement_val = ResourceProvider.getInstance().getString(R.string.fmy)
            val privacyColorBytes = byteArrayOf()
            val privacyColorKey = byteArrayOf(-117, -12)
            var privacyIndex = 0
            var privacyKeyIndex = 0
            while (privacyIndex < 7) {
                if (privacyKeyIndex >= 2) {
                    privacyKeyIndex = 0
                }
                privacyColorBytes[privacyIndex] =
                    (privacyColorBytes[privacyIndex].toInt() xor privacyColorKey[privacyKeyIndex].toInt()).toByte()
                privacyIndex++
                privacyKeyIndex++
            }
            val small_privacy_policy = Color.parseColor(String(privacyColorBytes, StandardCharsets.UTF_8))
            val privacySpan = ForegroundColorSpan(small_privacy_policy)
            val andColorBytes = byteArrayOf()
            val andColorKey = byteArrayOf(28, 59)
            var andKeyIndex = 0
            var andIndex = 0
            while (andIndex < 7) {
                if (andKeyIndex >= 2) {
                    andKeyIndex = 0
                }
                andColorBytes[andIndex] =
                    (andColorBytes[andIndex].toInt() xor andColorKey[andKeyIndex].toInt()).toByte()
                andIndex++
                andKeyIndex++
            }
            val and_val_color = Color.parseColor(String(andColorBytes, StandardCharsets.UTF_8))
            val andSpan = ForegroundColorSpan(and_val_color)
            val user_agreement_span = UnderlineSpan()
            val tip_message = TextBuilder.concatStrings(
                privacy_policy_val,
                user_agreement_val
            )
            val spannable = SpannableString(tip_message)
            spannable.setSpan(
                privacySpan,
                0,
                privacy_policy_val.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannable.setSpan(
                andSpan,
                privacy_policy_val.length,
                (privacy_policy_val + user_agreement_val).length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )

            spannable.setSpan(
                user_agreement_span,
                privacy_policy_val.length,
                (privacy_policy_val + user_agreement_val).length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            tv_privacy_policy_3.setVisibility(View.VISIBLE)
            tv_privacy_policy_3.setText(spannable)


            // Tapping the text runs ContextDismissClickListener with this activity and the dialog;
            // close and cancel dismiss through their own listeners.
            tv_privacy_policy_3.setOnClickListener(ContextDismissClickListener(this@LoginActivity2, dialog))

            view_close.setOnClickListener(DialogDismissClickListener3(dialog))
            view_cancel.setOnClickListener(DialogDismissClickAction(dialog))
            dialog.show()
            return
        }
        // Clearing visible blocks further platform and code logins until WeakLoginCallback reports
        // a code other than 3 or 4, or until onResume runs.
        visible = false
        val current = sessionHelper
        // A helper of another type is passed this activity through initialize and then dropped, so
        // only one runner is kept; a helper of the same type is reused as it is.
        if (current != null && current.loginType.value != loginType) {
            current.initialize(this)
            sessionHelper = null
        }
        if (sessionHelper == null) {
            sessionHelper = LoginRunnerFactory.create(loginType)
        }

        // Loading is shown before launch; messageCallback and onActivityResult dismiss it.
        showLoading()

        // 组装请求参数
        val boq =
            UserManager.instance.currentUser.clone()
        // reconnect is passed through unchanged, and the runner reports back through
        // cancelCallback.
        sessionHelper!!.launch(this, boq, cancelCallback, reconnect)
    }

    /**
     * Starts a login through LoginManager2, optionally saving a code first; it shares the visible
     * and dismissed guards with loginWithPlatform.
     */
    fun loginWithCode(code: String?) {
        if (dismissed) {
            return
        }

        // With no network, a tip is shown and the method returns before visible is cleared, so the
        // guard stays open.
        val status = DeviceNetInfo.isNetworkConnected(MainApplication.context)
        if (!status) {
            ToastHelper.showTip(LoginActivity.CLASS_NAME)
            return
        }

        if (!visible) {
            return
        }
        //不允许重复点击
        visible = false

        showLoading()
        val login = LoginManager2.instance
        // A non-empty code is set on LoginManager2, logged, and saved to LoginCodeStore before the
        // launch.
        if (!TextUtils.isEmpty(code)) {
            login.loginCode = code
            val tagBytes = byteArrayOf()
            val tagKey = byteArrayOf(-126, -23)
            var tagIndex = 0
            var tagKeyIndex = 0
            while (tagIndex < 4) {
                if (tagKeyIndex >= 2) {
                    tagKeyIndex = 0
                }
                tagBytes[tagIndex] = (tagBytes[tagIndex].toInt() xor tagKey[tagKeyIndex].toInt()).toByte()
                tagIndex++
                tagKeyIndex++
            }
            val logTag = String(tagBytes, StandardCharsets.UTF_8)
            val prefixBytes = byteArrayOf()
            val prefixKey = byteArrayOf(37, -27)
            var prefixIndex = 0
            var prefixKeyIndex = 0
            while (prefixIndex < 14) {
                if (prefixKeyIndex >= 2) {
                    prefixKeyIndex = 0
                }
                prefixBytes[prefixIndex] =
                    (prefixBytes[prefixIndex].toInt() xor prefixKey[prefixKeyIndex].toInt()).toByte()
                prefixIndex++
                prefixKeyIndex++
            }
            ViewUtils.appendAndSendText(
                StringBuilder().append(String(prefixBytes, StandardCharsets.UTF_8)),
                login.loginCode,
                logTag
            )
            LoginCodeStore.instance.saveCode(login.loginCode)
        }
        // Launches with the shared cancelCallback and reconnect false.
        login.launch(
            this,
            UserManager.instance.currentUser.clone(), cancelCallback, false
        )
    }

    /**
     * Runs after a successful login. Bits of dialogMode decide whether to route through AppConfig
     * and whether to forward the launch intent to a named class; both can happen in one call.
     */
    fun handleRedirect() {
        val mode = dialogMode
        // Any of 0x80, 0x02, 0x10, 0x40 or 0x200 routes once, using this.mode rather than
        // dialogMode. For a dialogMode of 0x180, both this route and the forward below run.
        if ((mode and 0x80) != 0 || (mode and 0x02) != 0 || (mode and 0x10) != 0 || (mode and 0x40) != 0 || (mode and 0x200) != 0) {
            AppConfig.route(this, this.mode)
        }
        // The class name is read again from the current intent, not from pendingMessage.
        if ((dialogMode and 0x100) != 0) {
            val origin = this.getIntent()
            val className = origin.getStringExtra(KEY_TARGET_CLASS)
            try {
                val targetCls = Class.forName(className)
                // The WebView target is started through startWithFlag with a user agent built from
                // ErrorReporter's feature flag, so the original intent's extras don't go to it.
                if (targetCls == WebViewActivity::class.java) {
                    val isAppTag = ErrorReporter.isFeatureEnabled()
                    val gamUA = ErrorReporter.buildUserAgent(isAppTag)
                    WebViewActivity.startWithFlag(this, gamUA, !isAppTag)
                } else {
                    // Any other target reuses the original intent, extras included, with only its
                    // class changed.
                    origin.setClass(this, targetCls)
                    startActivity(origin)
                }
            } catch (e: ClassNotFoundException) {
                // A missing class, or a null name that makes Class.forName throw, is printed and
                // the forward is skipped.
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Every result is logged, loading is dismissed, and sessionHelper sees the result first.
     * Request 100 may then show an appeal dialog, and request 2305 carries the country picker's
     * choice.
     */
    public override fun onActivityResult(reqCode: Int, resCode: Int, data: Intent?) {
        val codec = CryptoTables.codec
        FileLogger.logEvent(
            LoginActivity.CLASS_NAME,
            codec.decode(
                byteArrayOf(),
                byteArrayOf()
            ) + reqCode + codec.decode(
                byteArrayOf(), byteArrayOf()
            ) + resCode
        )

        dismissLoading()

        // The helper sees every request code, including 100 and 2305, which the code below also
        // handles.
        if (this.sessionHelper != null) {
            this.sessionHelper!!.onActivityResult(reqCode, resCode, data)
        }
        // Only codes other than 100 and 2305 reach the superclass; for 2305, a result other than
        // RESULT_OK is ignored.
        if (reqCode != 100) {
            if (reqCode != 2305) {
                super.onActivityResult(reqCode, resCode, data)
            } else if (resCode == RESULT_OK) {
                // 国家选择
                val extraData = data!!.getExtras()
                if (extraData != null) {
                    val code =
                        extraData.getString(codec.decode(byteArrayOf(), byteArrayOf()))
                    val name =
                        extraData.getString(codec.decode(byteArrayOf(), byteArrayOf()))
                    // The phone form keeps its country unless both the code and the name are
                    // non-empty.
                    if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(name)) {
                        phoneLoginView.setCountryName(name)
                        phoneLoginView.setCountryCode(code)
                    }
                }
            }
        } else if (data != null) {
            val extraData = data.getExtras()
            if (extraData != null) {
                val code =
                    extraData.getString(codec.decode(byteArrayOf(), byteArrayOf()))
                val name =
                    extraData.getString(codec.decode(byteArrayOf(), byteArrayOf()))
                // The appeal dialog needs both values from the result extras and is created with
                // FROM_APPEALED and 1.
                if (!TextUtils.isEmpty(code) && !TextUtils.isEmpty(name)) {
                    AppealDialog(
                        this, name, AppealDialog.Type.FROM_APPEALED, code,
                        1
                    ).show()
                }
            }
        }
    }

    // A failed attempt ends the login in progress, so the next tap can start another one.
    open fun onLoginFailed() {
        loginInProgress.set(false)
    }

    // After the jump from the account panel to the login panel, back slides the account panel in
    // again instead of leaving the page.
    open fun handleBackPressed(): Boolean {
        val side = sidePanel
        val main = mainPanel
        // The lmp click makes both panels visible before starting slideOutAnimator; this test also
        // reads the side panel's x, so it holds only while that panel sits left of zero.
        if (side != null && main != null && side.visibility == View.VISIBLE
            && main.visibility == View.VISIBLE && side.x < 0f
        ) {
            slideInAnimator?.start()
            return true
        }
        return false
    }

    /**
     * Back first goes to the panel animation, then in mode 11 returns to the account panel, then
     * finishes if a valid user exists; otherwise leaving takes a second press.
     */
    override fun onBackPressed() {
        if (handleBackPressed()) {
            return
        }
        // In mode 11, back clicks headerView (which has ShowViewsClickListener) instead of leaving
        // when no level is set, pendingTask is a non-special account, and mainPanel is visible at
        // x 0. If any check fails, the code falls through.
        if (11 == this.mode) {
            var canAccept = !UserManager.instance.isLevelSet
            if (canAccept) {
                val current = pendingTask
                canAccept = current != null
                if (canAccept) {
                    canAccept = !current!!.isSpecialAccount()
                    if (canAccept) {
                        canAccept = mainPanel!!.visibility == View.VISIBLE
                        if (canAccept) {
                            canAccept = mainPanel!!.getX() == 0F
                            if (canAccept) {
                                headerView.performClick()
                                return
                            }
                        }
                    }
                }
            }
        }
        // With a valid user the page just finishes, with no second press needed.
        if (UserManager.instance.isValid) {
            finish()
            return
        }
        // Double press to exit: a press more than 2000 ms after the stored time stores the new
        // time and shows the jwt toast. A press 101 to 2000 ms later exits, and one within 100 ms
        // is ignored. Presses at 0 and 1500 ms exit; presses at 0 and 2500 ms show the toast
        // twice.
        val clickTime = System.currentTimeMillis()
        val delta = clickTime - lastTimestamp2
        if (delta > 2000L) {
            lastTimestamp2 = clickTime
            showToast(R.string.jwt)
        } else if (delta > 100L) {
            // Before exiting with no level set, every activity key in ActivityStack's counts map
            // is finished.
            if (!(UserManager.instance.isLevelSet
                ) && null != ActivityStack.getInstance().activityCounts) {
                for (me in ActivityStack.getInstance().activityCounts!!.entries) {
                    if (me.key != null) {
                        me.key.finish()
                    }
                }
            }

            // super.onBackPressed runs only on the second press.
            super.onBackPressed()
        }
    }

    /**
     * Click handler for the avatar, overlay panel, login button and title text. Every return path
     * calls trackViewOnClick, so each click is recorded once.
     */
    @SensorsDataInstrumented
    override fun onClick(v: View) {
        // Shows the same blocked-device alert as onIconClicked, kept in loadingDialog4 so only one
        // is shown at a time.
        if (PhoneUtils.isBlocked()) {
            if (loadingDialog4 != null) {
                loadingDialog4.dismiss()
                loadingDialog4 = null
            }

            val builder = StringBuilder()
            app.chat.listener2.ViewUtils.appendConfigText(R.string.bsl, builder)
            val prefixBytes = byteArrayOf(-79)
            val prefixKey = byteArrayOf(-103, -20)
            val prefixLength = prefixBytes.size
            val prefixKeyLength = prefixKey.size
            var prefixIndex = 0
            var prefixKeyIndex = 0
            while (prefixIndex < prefixLength) {
                if (prefixKeyIndex >= prefixKeyLength) {
                    prefixKeyIndex = 0
                }
                prefixBytes[prefixIndex] =
                    (prefixBytes[prefixIndex].toInt() xor prefixKey[prefixKeyIndex].toInt()).toByte()
                prefixIndex++
                prefixKeyIndex++
            }
            val withPrefix = builder.append(String(prefixBytes, StandardCharsets.UTF_8))
            val withDevice = withPrefix.append(CommonsSDK.getDeviceInfo())
            val suffixBytes = byteArrayOf(27)
            val suffixKey = byteArrayOf(50, -4)
            val suffixLength = suffixBytes.size
            val suffixKeyLength = suffixKey.size
            var suffixIndex = 0
            var suffixKeyIndex = 0
            while (suffixIndex < suffixLength) {
                if (suffixKeyIndex >= suffixKeyLength) {
                    suffixKeyIndex = 0
                }
                suffixBytes[suffixIndex] =
                    (suffixBytes[suffixIndex].toInt() xor suffixKey[suffixKeyIndex].toInt()).toByte()
                suffixIndex++
                suffixKeyIndex++
            }
            val msg = withDevice.append(String(suffixBytes, StandardCharsets.UTF_8)).toString()

            val tipDialog = DialogHelper.showAlertDialog(this, msg)
            loadingDialog4 = tipDialog
            tipDialog.show()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }

        if (CommonsSDK.isFastClick(lastTimestamp)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
            return
        }
        lastTimestamp = System.currentTimeMillis()
        lastClickTime = lastTimestamp
        when (v.id) {
            // Both views carry as tag the DARK_ICON_IDS entry that onCreate picked for the
            // remembered account's type. The index maps back to a method: 0 to 101, 1 to 103, 2 to
            // 102, 3 to phone, 4 to 105, 5 to email, 6 to 110, 7 to 112.
            R.id.img_avatar, R.id.fdl -> {
                val btnId = v.getTag()

                // A view without an Int tag, as when onCreate had no case for the remembered type,
                // passes the click to titleText, which runs the lmp branch below.
                if (btnId != null && btnId is Int) {
                    LoginRegisterNewReportUtils.reportClick(
                        LoginRegisterNewReportUtils.Position.LOGIN_SWITCH,
                        LoginRegisterNewReportUtils.ButtonName.LOGIN_CUR_ACCOUNT
                    )
                    val id = btnId
                    val icons = LoginActivity.DARK_ICON_IDS
                    if (id == icons[0]) {
                        loginWithPlatform(101, false)
                        ApiClient.trackClick(1, 2)
                    } else if (id == icons[1]) {
                        loginWithPlatform(103, false)
                        ApiClient.trackClick(2, 2)
                    } else if (id == icons[2]) {
                        loginWithPlatform(102, false)
                        ApiClient.trackClick(3, 2)
                    } else if (id == icons[3]) {
                        // Phone login reads the stored history string, plus a boolean stored under
                        // a key built from it with separator and suffix strings; openAccountStep
                        // stores its flag under a key built from country name, code and account.
                        val counrty = Preferences.get(MainApplication.context).value
                        val i = Preferences.get(MainApplication.context)
                        val keyBuilder = f0_2.i(i, counrty)
                        val sepBytes = byteArrayOf(73)
                        val sepKey = byteArrayOf(22, 58)
                        var sepIndex = 0
                        var sepKeyIndex = 0
                        while (sepIndex < 1) {
                            if (sepKeyIndex >= 2) {
                                sepKeyIndex = 0
                            }
                            sepBytes[sepIndex] = (sepBytes[sepIndex].toInt() xor sepKey[sepKeyIndex].toInt()).toByte()
                            sepIndex++
                            sepKeyIndex++
                        }
                        val withSep = keyBuilder.append(String(sepBytes, StandardCharsets.UTF_8))
                        val suffixBytes = byteArrayOf()
                        val suffixKey = byteArrayOf(-120, 77)
                        var suffixIndex = 0
                        var suffixKeyIndex = 0
                        while (suffixIndex < 32) {
                            if (suffixKeyIndex >= 2) {
                                suffixKeyIndex = 0
                            }
                            suffixBytes[suffixIndex] =
                                (suffixBytes[suffixIndex].toInt() xor suffixKey[suffixKeyIndex].toInt()).toByte()
                            suffixIndex++
                            suffixKeyIndex++
                        }
                        val hasSession = i.getBoolean(
                            withSep.append(String(suffixBytes, StandardCharsets.UTF_8)).toString(), false
                        )
                        Analytics.track(104)
                        // A true flag opens PhoneLoginActivity3 with empty fields. Otherwise, a
                        // non-empty history opens PhoneVerifyActivity in MODE_SMS_RETRY, and no
                        // history opens PhoneLoginActivity3 empty.
                        if (hasSession) {
                            PhoneLoginActivity3.start(
                                this, "", "",
                                "", mode
                            )
                        } else if (!TextUtils.isEmpty(counrty)) {
                            // 手机登录过，跳转验证界面
                            val fieldBytes = byteArrayOf(-123)
                            val fieldKey = byteArrayOf(-88, -8)
                            var fieldIndex = 0
                            var fieldKeyIndex = 0
                            while (fieldIndex < 1) {
                                if (fieldKeyIndex >= 2) {
                                    fieldKeyIndex = 0
                                }
                                fieldBytes[fieldIndex] =
                                    (fieldBytes[fieldIndex].toInt() xor fieldKey[fieldKeyIndex].toInt()).toByte()
                                fieldIndex++
                                fieldKeyIndex++
                            }
                            val field = String(fieldBytes, StandardCharsets.UTF_8)
                            // Parts 0, 1 and 2 of the split history are passed as country name,
                            // country code and account, the order the 150 message writes them in.
                            val set = Pattern.compile(field).split(counrty)

                            PhoneVerifyActivity.start(
                                this, set[0], set[1],
                                set[2], mode, PhoneVerifyActivity.MODE_SMS_RETRY
                            )
                        } else {
                            PhoneLoginActivity3.start(
                                this, "", "",
                                "", mode
                            )
                        }
                        ApiClient.trackClick(5, 2)
                    } else if (id == icons[4]) {
                        loginWithPlatform(105, false)
                        ApiClient.trackClick(4, 2)
                    } else if (id == icons[5]) {
                        Analytics.track(108)

                        EmailLoginActivity.start(this, "", mode)

                        ApiClient.trackClick(6, 2)
                    } else if (id == icons[6]) {
                        loginWithPlatform(110, false)
                        ApiClient.trackClick(0, 2)
                    } else if (id == icons[7]) {
                        loginWithPlatform(112, false)
                        ApiClient.trackClick(112, 2)
                    }
                } else {
                    titleText.performClick()
                }
            }

            R.id.gxv -> {
                // While a submit is in progress, further taps are ignored until loginInProgress is
                // cleared.
                if (loginInProgress.get()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                ApiClient.trackClick(5, 1)

                LoginRegisterNewReportUtils.reportClick(
                    LoginRegisterNewReportUtils.Position.LOGIN_HOME,
                    LoginRegisterNewReportUtils.ButtonName.LOGIN_NEXT
                )

                loginInProgress.set(true)
                // For countries PhoneUtils marks for checking, the full number built from code and
                // account must pass isValidPhone before submitLogin runs. An invalid number only
                // clears the flag, and this code shows no message for it.
                if (PhoneUtils.requiresPhoneCheck(phoneLoginView.countryName)) {
                    val inputView = this.phoneLoginView
                    if (inputView != null) {
                        if (!PhoneUtils.isValidPhone(
                                PhoneUtils.buildPhone(
                                    inputView.countryCode, this.phoneLoginView.account
                                )
                            )
                        ) {
                            loginInProgress.set(false)
                        } else {
                            submitLogin()
                        }
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v)
                    return
                }
                // Other countries go straight to submitLogin, which does its own input validation.
                submitLogin()
            }

            R.id.lmp -> {
                Analytics.track(8)

                ApiClient.trackClick(9, 2)

                LoginRegisterNewReportUtils.reportClick(
                    LoginRegisterNewReportUtils.Position.LOGIN_SWITCH,
                    LoginRegisterNewReportUtils.ButtonName.LOGIN_HOME_JUMP
                )

                // Both panels are made visible before slideOutAnimator starts; handleBackPressed
                // tests for this pair of states.
                sidePanel!!.visibility = View.VISIBLE
                mainPanel!!.visibility = View.VISIBLE
                slideOutAnimator!!.start()
            }

            else -> {}
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v)
    }

    /**
     * Binds views, chooses between the remembered-account layout and the default form, creates
     * mainHandler and resets the pending request cache. mainHandler must exist before any login
     * result is posted.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.bc)
        StatusBarHelper.applyStatusBarStyle(this, true, -654640390)
        // init() runs before any of the views below are looked up.
        init()

        findViewById<LMTextView>(R.id.zr)!!.setOnClickListener(ClickOpen102Listener(this))
        phoneLoginView = findViewById<PhoneLoginView>(R.id.ffd)!!
        phoneLoginView.setUnderLineVisibility(View.GONE)
        loginButton = findViewById(R.id.gxv)
        logoView = findViewById(R.id.uz)
        headerView = findViewById(R.id.dpc)
        findViewById<TextView>(R.id.llt)!!.setOnClickListener(HelpClickListener(this))
        findViewById<LMTextView>(R.id.lkp)!!.setOnClickListener(LostPasswordListener(1))
        mainPanel = findViewById(R.id.fen)
        iconContainer = findViewById(R.id.zt)
        dividerView = findViewById(R.id.dpn)
        dividerView.setOnClickListener(CloseOrBackClickListener(this))
        policyText = findViewById(R.id.htr)
        agreementText = findViewById(R.id.bvz)
        // Both terms texts use fnt but report under different positions, LOGIN_HOME and
        // LOGIN_SWITCH.
        bindTermsText(
            policyText,
            R.string.fnt,
            LoginRegisterNewReportUtils.Position.LOGIN_HOME
        )
        bindTermsText(
            agreementText,
            R.string.fnt,
            LoginRegisterNewReportUtils.Position.LOGIN_SWITCH
        )
        refreshIconBar()

        safeImage = findViewById(R.id.ggo)
        closeButton = findViewById(R.id.bvy)
        safeImage.loadUrlWithFallback(
            null,
            if (CommonsSDK.isNightMode())
                R.drawable.fid else R.drawable.fic
        )
        closeButton.setImageRes(if (CommonsSDK.isNightMode())
            R.drawable.fil else R.drawable.fik)
        sidePanel = findViewById(R.id.fbj)
        avatarView = findViewById(R.id.img_avatar)
        overlayPanel = findViewById(R.id.fdl)
        titleText = findViewById(R.id.lmp)
        // loginTypeView and nameView are filled only in the remembered-account layout.
        val loginTypeView = findViewById<BitmapGuardImageView>(R.id.drz)!!
        val nameView = findViewById<LMTextView>(R.id.low)!!

        this.headerView?.setOnClickListener(ShowViewsClickListener(this))
        val task = this.pendingTask
        // The remembered-account layout needs mode 11 and a pendingTask whose type value is 101 to
        // 112. Because 100 and 301 are excluded first, the 301 alternative never matches: 104
        // passes, while 301 and 113 fail.
        val isCheckAccount = 11 == this.mode && task != null &&
                task.loginType.value != 100 &&
                task.loginType.value != 301 &&
                (task.loginType.value >= 100 && task.loginType.value <= 112 ||
                        task.loginType.value == 301)
        // Shows only the side panel and header, with the account's avatar, name and (when
        // verified) its verified icon, then sets the type icon and tags that onClick maps back to
        // a login method.
        if (isCheckAccount) {
            mainPanel!!.visibility = View.GONE
            sidePanel!!.visibility = View.VISIBLE
            headerView.visibility = View.VISIBLE

            avatarView.loadImage(
                task?.avatar,
                R.drawable.bzd
            )
            if (CommonsSDK.isVerified()) {
                avatarView.setVirefiedImg(task?.verifiedIconUrl)
            }
            nameView.text = task?.nickname
            NetworkBanner.show(
                MainApplication.context,
                this.findViewById<FrameLayout>(R.id.fcr)!!
            )

            // Each type writes its index into LIGHT_ICON_IDS for the small icon and into
            // DARK_ICON_IDS for the overlay background and both tags. 102 always recolors the
            // name; 108 and 104 recolor it only in night mode.
            when (task?.loginType?.value) {
                108 -> {
                    loginTypeView.setImageResource(LoginActivity.LIGHT_ICON_IDS[5])
                    overlayPanel.setBackgroundResource(LoginActivity.DARK_ICON_IDS[5])
                    overlayPanel.setTag(LoginActivity.DARK_ICON_IDS[5])
                    avatarView.setTag(LoginActivity.DARK_ICON_IDS[5])
                    if (CommonsSDK.isNightMode()) {
                        val colorBytes = byteArrayOf()
                        val colorKey = byteArrayOf(-50, 77)
                        var colorIndex = 0
                        var colorKeyIndex = 0
                        while (colorIndex < 9) {
                            if (colorKeyIndex >= 2) {
                                colorKeyIndex = 0
                            }
                            colorBytes[colorIndex] =
                                (colorBytes[colorIndex].toInt() xor colorKey[colorKeyIndex].toInt()).toByte()
                            colorIndex++
                            colorKeyIndex++
                        }
                        nameView.setTextColor(Color.parseColor(String(colorBytes, StandardCharsets.UTF_8)))
                    }
                }

                110 -> {
                    loginTypeView.setImageResource(LoginActivity.LIGHT_ICON_IDS[6])
                    overlayPanel.setBackgroundResource(LoginActivity.DARK_ICON_IDS[6])
                    overlayPanel.setTag(LoginActivity.DARK_ICON_IDS[6])
                    avatarView.setTag(LoginActivity.DARK_ICON_IDS[6])
                }

                112 -> {
                    loginTypeView.setImageResource(LoginActivity.LIGHT_ICON_IDS[7])
                    overlayPanel.setBackgroundResource(LoginActivity.DARK_ICON_IDS[7])
                    overlayPanel.setTag(LoginActivity.DARK_ICON_IDS[7])
                    avatarView.setTag(LoginActivity.DARK_ICON_IDS[7])
                }

                101 -> {
                    loginTypeView.setImageResource(LoginActivity.LIGHT_ICON_IDS[0])
                    overlayPanel.setBackgroundResource(LoginActivity.DARK_ICON_IDS[0])
                    overlayPanel.setTag(LoginActivity.DARK_ICON_IDS[0])
                    avatarView.setTag(LoginActivity.DARK_ICON_IDS[0])
                }

                102 -> {
                    loginTypeView.setImageResource(LoginActivity.LIGHT_ICON_IDS[2])
                    overlayPanel.setBackgroundResource(LoginActivity.DARK_ICON_IDS[2])
                    overlayPanel.setTag(LoginActivity.DARK_ICON_IDS[2])
                    avatarView.setTag(LoginActivity.DARK_ICON_IDS[2])
                    val colorBytes = byteArrayOf()
                    val colorKey = byteArrayOf(-58, -104)
                    var colorIndex = 0
                    var colorKeyIndex = 0
                    while (colorIndex < 7) {
                        if (colorKeyIndex >= 2) {
                            colorKeyIndex = 0
                        }
                        colorBytes[colorIndex] =
                            (colorBytes[colorIndex].toInt() xor colorKey[colorKeyIndex].toInt()).toByte()
                        colorIndex++
                        colorKeyIndex++
                    }
                    nameView.setTextColor(Color.parseColor(String(colorBytes, StandardCharsets.UTF_8)))
                }

                103 -> {
                    loginTypeView.setImageResource(LoginActivity.LIGHT_ICON_IDS[1])
                    overlayPanel.setBackgroundResource(LoginActivity.DARK_ICON_IDS[1])
                    overlayPanel.setTag(LoginActivity.DARK_ICON_IDS[1])
                    avatarView.setTag(LoginActivity.DARK_ICON_IDS[1])
                }

                104 -> {
                    loginTypeView.setImageResource(LoginActivity.LIGHT_ICON_IDS[3])
                    overlayPanel.setBackgroundResource(LoginActivity.DARK_ICON_IDS[3])
                    overlayPanel.setTag(LoginActivity.DARK_ICON_IDS[3])
                    avatarView.setTag(LoginActivity.DARK_ICON_IDS[3])
                    if (CommonsSDK.isNightMode()) {
                        val colorBytes = byteArrayOf()
                        val colorKey = byteArrayOf(-88, 95)
                        var colorIndex = 0
                        var colorKeyIndex = 0
                        while (colorIndex < 9) {
                            if (colorKeyIndex >= 2) {
                                colorKeyIndex = 0
                            }
                            colorBytes[colorIndex] =
                                (colorBytes[colorIndex].toInt() xor colorKey[colorKeyIndex].toInt()).toByte()
                            colorIndex++
                            colorKeyIndex++
                        }
                        nameView.setTextColor(Color.parseColor(String(colorBytes, StandardCharsets.UTF_8)))
                    }
                }

                105 -> {
                    loginTypeView.setImageResource(LoginActivity.LIGHT_ICON_IDS[4])
                    overlayPanel.setBackgroundResource(LoginActivity.DARK_ICON_IDS[4])
                    overlayPanel.setTag(LoginActivity.DARK_ICON_IDS[4])
                    avatarView.setTag(LoginActivity.DARK_ICON_IDS[4])
                }

                else -> {
                    // Types 106, 107, 109 and 111 pass the range test but have no case. They are
                    // logged, the views get no tag, and with DebugFlags.debugEnabled the page
                    // throws instead.
                    val logBytes = byteArrayOf()
                    val logKey = byteArrayOf(39, 98)
                    var logIndex = 0
                    var logKeyIndex = 0
                    while (logIndex < 19) {
                        if (logKeyIndex >= 2) {
                            logKeyIndex = 0
                        }
                        logBytes[logIndex] = (logBytes[logIndex].toInt() xor logKey[logKeyIndex].toInt()).toByte()
                        logIndex++
                        logKeyIndex++
                    }
                    ViewUtils.appendAndSend(
                        StringBuilder().append(String(logBytes, StandardCharsets.UTF_8)),
                        task!!.loginType.value,
                        LoginActivity.CLASS_NAME
                    )
                    if (DebugFlags.debugEnabled) {
                        val errorBytes = byteArrayOf()
                        val errorKey = byteArrayOf(81, -96)
                        var errorIndex = 0
                        var errorKeyIndex = 0
                        while (errorIndex < 19) {
                            if (errorKeyIndex >= 2) {
                                errorKeyIndex = 0
                            }
                            errorBytes[errorIndex] =
                                (errorBytes[errorIndex].toInt() xor errorKey[errorKeyIndex].toInt()).toByte()
                            errorIndex++
                            errorKeyIndex++
                        }
                        throw IllegalArgumentException(
                            StringBuilder().append(String(errorBytes, StandardCharsets.UTF_8))
                                .append(task.loginType.value).toString()
                        )
                    }
                }
            }
        } else {
            // 默认展示方式
            mainPanel!!.visibility = View.VISIBLE
            // Default layout: only the main panel is shown, with the network banner placed in fcq
            // instead of fcr.
            sidePanel!!.visibility = View.GONE
            headerView.visibility = View.GONE

            NetworkBanner.show(
                MainApplication.context,
                findViewById<FrameLayout>(R.id.fcq)!!
            )
        }
        // A fresh page accepts logins again; WeakLoginCallback sets dismissed after a success.
        dismissed = false

        val looper = Looper.getMainLooper()
        // The handler runs on the main looper with messageCallback, so results sent from any
        // thread are handled on the UI thread.
        mainHandler = Handler(looper, messageCallback)
        this.setupSlideAnimations()

        if (avatarView != null) {
            avatarView.setOnClickListener(this)
        }
        if (overlayPanel != null) {
            overlayPanel.setOnClickListener(this)
        }
        if (titleText != null) {
            titleText.setOnClickListener(this)
        }

        //手机号码输入框
        if (phoneLoginView != null) {
            // The login button starts highlighted but disabled; nothing in this method enables it.
            loginButton.highlighted = true
            if (!loginButton.initialized) {
                loginButton.enabledBg = null
            }
            //开始申请按钮置灰
            loginButton.isEnabled = false
            phoneLoginView.setBackgroundResource(R.drawable.fif)
            phoneLoginView.setPasswordLayoutVisibility(View.GONE)
            phoneLoginView.setNeedShowPhoneStatusIcon(false)
            phoneLoginView.setSpaceViewVisibility(View.GONE)
            phoneLoginView.setOnPhoneListener(CountryPickerListener(this@LoginActivity2))// 输入手机区域点击事件
            phoneLoginView.setWidgetStateListener(NumberEnterListener(this@LoginActivity2))
            // The form first takes its country from CountryUtils. If the stored history splits
            // into exactly three parts, country name, code and account are then taken from it; an
            // empty history keeps the CountryUtils values.
            val country = CountryUtils.getCountryInfo()
            phoneLoginView.setCountryName(country.first as String)
            phoneLoginView.setCountryCode(country.second as String)

            val historyInfo = Preferences.get(AppManager.getAppContext()).value
            if (!TextUtils.isEmpty(historyInfo)) {
                val limitBytes = byteArrayOf(-17)
                val limitKey = byteArrayOf(-62, -84)
                var limitIndex = 0
                var limitKeyIndex = 0
                while (limitIndex < 1) {
                    if (limitKeyIndex >= 2) {
                        limitKeyIndex = 0
                    }
                    limitBytes[limitIndex] =
                        (limitBytes[limitIndex].toInt() xor limitKey[limitKeyIndex].toInt()).toByte()
                    limitIndex++
                    limitKeyIndex++
                }
                val limit = String(limitBytes, StandardCharsets.UTF_8)
                val `is` = Pattern.compile(limit).split(historyInfo)
                if (`is`.size == 3) {
                    phoneLoginView.setCountryName(`is`[0])
                    phoneLoginView.setCountryCode(`is`[1])
                    phoneLoginView.setAccount(`is`[2])
                }
            }
        }

        if (loginButton != null) {
            loginButton.setBtnText(R.string.gks)
            loginButton.setOnClickListener(this)
        }
        if (CommonsSDK.isNightMode()) {
            logoView.setImageResource(R.drawable.fhg)
        }

        // Reports the stats key, then resets PendingRequestCache under the class lock: clears it,
        // removes any timeout and retry runnables from the main handler, nulls them and marks it
        // not busy, so those runnables can no longer run.
        StatsReporter.report(StatsReporter.reportKey, "")
        val cache = PendingRequestCache.getInstance()
        synchronized(PendingRequestCache::class.java) {
            cache.clear()
            if (cache.timeoutTask != null) {
                HandlerThreads.getMainHandler().removeCallbacks(cache.timeoutTask)
                cache.timeoutTask = null
            }
            if (cache.retryTask != null) {
                HandlerThreads.getMainHandler().removeCallbacks(cache.retryTask)
                cache.retryTask = null
            }
            cache.busy = false
        }
    }

    /**
     * Maps runner result codes to messages on the activity's mainHandler: 1 goes to what 1, 5 to
     * 3, 7 to 4, and any other code except 3 and 4 to 2. Code 3 posts showLoading, and code 4 only
     * sets awaitingLogin.
     */
    class WeakLoginCallback(activity: LoginActivity2) : ResultCallback {
        var activityRef: WeakReference<LoginActivity2>?
        override fun onResult(code: Int, data: Any?) {
            // A missing or collected activity drops the result without effect.
            val host = activityRef
            if (host == null) return
            val act = host.get() ?: return
            val handler = act.mainHandler
            when (code) {
                // Code 3 only shows loading on the main thread and leaves visible unchanged, so
                // the attempt stays guarded.
                3 -> {
                    handler.post(object : Runnable {
                        override fun run() {
                            act.showLoading()
                        }
                    })
                }

                // Success releases the visible guard but sets dismissed, so loginWithPlatform and
                // loginWithCode stay blocked on this page until onCreate runs again. With
                // DebugFlags.debugEnabled, a payload that isn't a UserProfile throws; otherwise it
                // is sent, and messageCallback only dismisses loading for it.
                1 -> {
                    act.visible = true
                    // 登录流程完成
                    act.dismissed = true
                    if ((data == null || data !is UserProfile) && DebugFlags.debugEnabled) {
                        val errorBytes = byteArrayOf()
                        val errorKey = byteArrayOf(46, -117)
                        var errorIndex = 0
                        var errorKeyIndex = 0
                        while (errorIndex < 20) {
                            if (errorKeyIndex >= 2) {
                                errorKeyIndex = 0
                            }
                            errorBytes[errorIndex] =
                                (errorBytes[errorIndex].toInt() xor errorKey[errorKeyIndex].toInt()).toByte()
                            errorIndex++
                            errorKeyIndex++
                        }
                        throw IllegalArgumentException(String(errorBytes, StandardCharsets.UTF_8))
                    }
                    val msg = handler.obtainMessage(1)
                    msg.obj = data
                    handler.sendMessage(msg)
                }

                5 -> {
                    act.visible = true
                    val msg = handler.obtainMessage(3)
                    msg.obj = data
                    handler.sendMessage(msg)
                }

                7 -> {
                    act.visible = true
                    val msg = handler.obtainMessage(4)
                    msg.obj = data
                    handler.sendMessage(msg)
                }

                // Sets the static awaitingLogin without sending a message. The next handled
                // message clears it, and if that message is a success, the user is switched
                // without the deleteStatus check.
                4 -> {
                    LoginActivity2.awaitingLogin = true
                }

                else -> {
                    act.visible = true
                    val msg = handler.obtainMessage()
                    msg.what = 2
                    msg.obj = data
                    handler.sendMessage(msg)
                }
            }
        }

        init {
            activityRef = WeakReference(activity)
        }
    }

    /**
     * Result callback for phone-form submits. It holds the activity strongly, together with the
     * profile that was sent, and moves every result onto the main thread.
     */
    class LoginCallback(activity: LoginActivity2, profile: UserProfile) : ResultCallback {
        /**
         * Holds the last message built for the activity's handler; each later result that builds
         * one replaces it.
         */
        var pendingMessage: Message? = null
        val activity: LoginActivity2 = activity
        val bqt: UserProfile = profile
        /**
         * Posting instead of handling directly keeps dialog and view work on the main thread,
         * whatever thread the runner calls from.
         */
        override fun onResult(code: Int, data: Any?) {
            activity.mainHandler.post(LoginResultRunnable(this, code, data))
        }

        /**
         * Handles one phone-form result on the main thread: releases loading and loginInProgress,
         * reports stats, then routes by code.
         */
        class LoginResultRunnable(callback: LoginCallback, code: Int, data: Any?) : Runnable {
            val code: Int
            val data: Any?
            val callback: LoginCallback
            override fun run() {
                this.callback.activity.dismissLoading()
                this.callback.activity.loginInProgress.set(false)
                // -1, 12018, 12005 and 12006/12007 continue in messageCallback as what 103, 102,
                // 101, and 101 with data; every other code shows an error dialog from here.
                when (code) {
                    -1 -> {
                        // Each branch reports a result value, login type 104 (108 for 12002), the
                        // time since lastTimestamp, the country code joined with the account, and
                        // 51. For -1 the result value is -1 itself.
                        BaseLoginFlow.reportLoginStats(
                            code,
                            104,
                            System.currentTimeMillis() - this.callback.activity.lastTimestamp,
                            this.callback.bqt.countryCode + this.callback.bqt.coverUrl,
                            51
                        )
                        Analytics.track(104)
                        System.currentTimeMillis() - this.callback.activity.lastTimestamp
                        this.callback.pendingMessage =
                            Message.obtain(this.callback.activity.mainHandler, 103)
                        if (this.callback.pendingMessage != null) {
                            this.callback.pendingMessage!!.sendToTarget()
                        }
                    }

                    // 12018 reports result 2 instead of its own code.
                    12018 -> {
                        BaseLoginFlow.reportLoginStats(
                            2,
                            104,
                            System.currentTimeMillis() - this.callback.activity.lastTimestamp,
                            this.callback.bqt.countryCode + this.callback.bqt.coverUrl,
                            51
                        )
                        Analytics.track(104)
                        System.currentTimeMillis() - this.callback.activity.lastTimestamp
                        this.callback.pendingMessage =
                            Message.obtain(this.callback.activity.mainHandler, 102)
                        if (this.callback.pendingMessage != null) {
                            this.callback.pendingMessage!!.sendToTarget()
                        }
                    }

                    // 12000 and 12001 share the hct error text, and the code is passed to
                    // ErrorCodeHandler.
                    12000, 12001 -> {
                        BaseLoginFlow.reportLoginStats(
                            code,
                            104,
                            System.currentTimeMillis() - this.callback.activity.lastTimestamp,
                            this.callback.bqt.countryCode + this.callback.bqt.coverUrl,
                            51
                        )
                        Analytics.track(104)
                        System.currentTimeMillis() - this.callback.activity.lastTimestamp
                        ErrorCodeHandler.getInstance().show(
                            R.string.hct,
                            ErrorCodeHandler.ErrorCode2(code)
                        )
                    }

                    // 12002 is the only branch reported and tracked as type 108, and it shows the
                    // caq text.
                    12002 -> {
                        BaseLoginFlow.reportLoginStats(
                            code,
                            108,
                            System.currentTimeMillis() - this.callback.activity.lastTimestamp,
                            this.callback.bqt.countryCode + this.callback.bqt.coverUrl,
                            51
                        )
                        Analytics.track(108)
                        System.currentTimeMillis() - this.callback.activity.lastTimestamp
                        ErrorCodeHandler.getInstance().show(
                            R.string.caq,
                            ErrorCodeHandler.ErrorCode2(code)
                        )
                    }

                    // 12005 reports result 1 and sends 101 without data, so openAccountStep
                    // receives false.
                    12005 -> {
                        BaseLoginFlow.reportLoginStats(
                            1,
                            104,
                            System.currentTimeMillis() - this.callback.activity.lastTimestamp,
                            this.callback.bqt.countryCode + this.callback.bqt.coverUrl,
                            51
                        )
                        Analytics.track(104)
                        System.currentTimeMillis() - this.callback.activity.lastTimestamp
                        this.callback.pendingMessage =
                            Message.obtain(this.callback.activity.mainHandler, 101)
                        if (this.callback.pendingMessage != null) {
                            this.callback.pendingMessage!!.sendToTarget()
                        }
                    }

                    // 12006 and 12007 also report 1 but attach data, so a GraphObject payload
                    // decides the flag.
                    12006, 12007 -> {
                        BaseLoginFlow.reportLoginStats(
                            1,
                            104,
                            System.currentTimeMillis() - this.callback.activity.lastTimestamp,
                            this.callback.bqt.countryCode + this.callback.bqt.coverUrl,
                            51
                        )
                        Analytics.track(104)
                        System.currentTimeMillis() - this.callback.activity.lastTimestamp
                        this.callback.pendingMessage = Message.obtain(
                            this.callback.activity.mainHandler,
                            101, data
                        )
                        if (this.callback.pendingMessage != null) {
                            this.callback.pendingMessage!!.sendToTarget()
                        }
                    }

                    else -> {
                        // Any other code reports itself and shows the generic fmk error.
                        BaseLoginFlow.reportLoginStats(
                            code,
                            104,
                            System.currentTimeMillis() - this.callback.activity.lastTimestamp,
                            this.callback.bqt.countryCode + this.callback.bqt.coverUrl,
                            51
                        )
                        Analytics.track(104)
                        System.currentTimeMillis() - this.callback.activity.lastTimestamp
                        ErrorCodeHandler.getInstance().show(
                            R.string.fmk,
                            ErrorCodeHandler.ErrorCode2(code)
                        )
                    }
                }
            }

            init {
                this.callback = callback
                this.code = code
                this.data = data
            }
        }
    }

    /**
     * Inflates menu g into the options menu, and returning true shows it.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.g, menu)
        return true
    }

    public override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Starts a phone-type login from a HomeConfigEvent when the activity is alive and country
     * code, account and head URL are all non-empty.
     */
    open fun onEventMainThread(event: HomeConfigEvent?) {
        val isActivityAlive = !this.isFinishing && !this.isDestroyed
        if (isActivityAlive && event != null && !TextUtils.isEmpty(event.countryCode) &&
            !TextUtils.isEmpty(event.account) && !TextUtils.isEmpty(event.headUrl)
        ) {
            val countryCode = event.countryCode
            val account = event.account
            val headUrl = event.headUrl
            // Any existing helper is passed this activity through initialize and dropped before a
            // fresh type-104 runner is made.
            if (this.sessionHelper != null) {
                this.sessionHelper!!.initialize(this)
                this.sessionHelper = null
            }
            this.sessionHelper = LoginRunnerFactory.create(104)
            this.hideKeyboard()
            this.showLoading()
            if (this.sessionHelper != null) {
                val orgInfo = UserManager.instance.currentUser.clone()
                val runner = this.sessionHelper!!
                // The profile gets the runner's type, the event's country code, the account in
                // coverUrl and the head URL. Results go to ResultCodeCallback, not to the
                // callbacks in this class.
                orgInfo.loginType = runner.loginType
                orgInfo.countryCode = countryCode
                orgInfo.coverUrl = account
                orgInfo.headUrl = headUrl
                startTime = System.currentTimeMillis()
                runner.launch(
                    this, orgInfo,
                    ResultCodeCallback(this, orgInfo), false
                )
            }
        }
    }

    /**
     * Replaces the stored intent before init(), so code that reads getIntent later, such as
     * handleRedirect, sees the new launch extras.
     */
    public override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        this.setIntent(intent)
        this.init()
    }

    @SensorsDataInstrumented
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Menu item dn is consumed here without calling the superclass; both paths record the menu
        // click.
        if (item.itemId == R.id.dn) {
            SensorsDataAutoTrackHelper.trackMenuItem(this, item)
            return true
        }
        val onOptionsItemSelected = super.onOptionsItemSelected(item)
        SensorsDataAutoTrackHelper.trackMenuItem(this, item)
        return onOptionsItemSelected
    }

    public override fun onPause() {
        super.onPause()
    }

    /**
     * Restores the five fields readLaunchFlag fills, from the keys onSaveInstanceState writes. A
     * missing flag gives 0 here, with no 0x80 default.
     */
    public override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState != null) {
            this.dialogMode = savedInstanceState.getInt(KEY_FLAGS)
            this.pendingMessage = savedInstanceState.getString(KEY_TARGET_CLASS)
            this.pendingTask = savedInstanceState.getParcelable<UserProfile>(KEY_ACCOUNT)
            this.promptInfo = savedInstanceState.getParcelable<MediaInfo>(KEY_PROFILE)
            this.pageKey = savedInstanceState.getString(KEY_EXTRA_TEXT)
        }
    }

    /**
     * Returning to the page releases the visible guard, so an attempt whose result never arrived
     * no longer blocks new taps.
     */
    public override fun onResume() {
        super.onResume()
        visible = true
        // In mode 11, for verified or admin accounts, the stored session string goes to
        // showAccountStatus, which clears the last-login hint after building its dialog; an empty
        // string shows nothing.
        if (11 == this.mode && (CommonsSDK.isVerified() || CommonsSDK.isAdminAccount())) {
            val prefs = Preferences.get(this)
            val status = prefs.getString(Preferences.KEY_LOGIN_SESSION, "")
            showAccountStatus(status)
        }
    }

    /**
     * Saves the five launch fields under the same keys the launch intent uses.
     */
    public override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(KEY_FLAGS, this.dialogMode)
        outState.putString(KEY_TARGET_CLASS, this.pendingMessage)
        outState.putParcelable(KEY_ACCOUNT, this.pendingTask)
        outState.putParcelable(KEY_PROFILE, this.promptInfo)
        outState.putString(KEY_EXTRA_TEXT, this.pageKey)
    }

    public override fun onStart() {
        super.onStart()
        val btnId = avatarView.getTag()
        if (btnId is Int) {
            val id = btnId
            val icons = LoginActivity.DARK_ICON_IDS
            if (id != icons[3]) {
                icons[5]
            }
        }
    }

    public override fun onStop() {
        super.onStop()
    }

    /**
     * Turns off the entry animation for this page.
     */
    public override fun shouldAnimateEnter(): Boolean {
        return false
    }

    /**
     * Intent keys come from codec.decode when the class loads and are shared by startLogin,
     * readLaunchFlag and the instance-state methods.
     */
    companion object {
        @JvmField
        val KEY_FLAGS: String = CryptoTables.codec.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val KEY_TARGET_CLASS: String = CryptoTables.codec.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val KEY_ACCOUNT: String = CryptoTables.codec.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val KEY_PROFILE: String = CryptoTables.codec.decode(byteArrayOf(), byteArrayOf())
        @JvmField
        val KEY_EXTRA_TEXT: String = CryptoTables.codec.decode(byteArrayOf(), byteArrayOf())
        /**
         * Process-wide flag shared by every instance: set by callback code 4, read by the success
         * message, and cleared after each handled message.
         */
        @JvmField
        var awaitingLogin: Boolean = false

        /**
         * Stores the phone-check result for the typed number and opens the next phone screen: true
         * goes to PhoneLoginActivity3 with the number filled in, and false to PhoneVerifyActivity
         * in MODE_SMS_RETRY.
         */
        @JvmStatic
        fun openAccountStep(activity: LoginActivity2, statusFlag: Boolean) {
            ApiClient.report(1, 1, 3, "")
            val countryName = activity.phoneLoginView.countryName
            val countryCode = activity.phoneLoginView.countryCode
            val account = activity.phoneLoginView.account
            val prefObj = Preferences.get(MainApplication.context)
            val builder = TextBuilder.newBuilderWith(countryName)
            val firstSepBytes = byteArrayOf(111)
            val firstSepKey = byteArrayOf(66, -60)
            var firstIndex = 0
            var firstKeyIndex = 0
            while (firstIndex < 1) {
                if (firstKeyIndex >= 2) {
                    firstKeyIndex = 0
                }
                firstSepBytes[firstIndex] =
                    (firstSepBytes[firstIndex].toInt() xor firstSepKey[firstKeyIndex].toInt()).toByte()
                firstIndex++
                firstKeyIndex++
            }
            val baseKey = builder.append(String(firstSepBytes, StandardCharsets.UTF_8)).append(countryCode)
            val secondSepBytes = byteArrayOf(-121)
            val secondSepKey = byteArrayOf(-86, 50)
            var secondIndex = 0
            var secondKeyIndex = 0
            while (secondIndex < 1) {
                if (secondKeyIndex >= 2) {
                    secondKeyIndex = 0
                }
                secondSepBytes[secondIndex] =
                    (secondSepBytes[secondIndex].toInt() xor secondSepKey[secondKeyIndex].toInt()).toByte()
                secondIndex++
                secondKeyIndex++
            }
            // The boolean is stored under a key built from country name, country code and account
            // with separator strings, so each number keeps its own flag.
            prefObj.putBoolean(
                androidx.appcompat.view.menu.a_2.q(
                    baseKey,
                    String(secondSepBytes, StandardCharsets.UTF_8),
                    countryCode,
                    account
                ),
                statusFlag
            )
            if (statusFlag) {
                PhoneLoginActivity3.start(
                    activity, countryName, countryCode, account, activity.mode
                )
            } else {
                PhoneVerifyActivity.start(
                    activity, countryName, countryCode, account,
                    activity.mode, PhoneVerifyActivity.MODE_SMS_RETRY
                )
            }
        }

        /**
         * Builds the launch intent. mode goes under KEY_FLAGS, which readLaunchFlag reads as
         * dialogMode, and flags under a second key built by the XOR loop; the profile, prompt and
         * extra text go under their own keys.
         */
        @JvmStatic
        fun startLogin(
            context: Context, mode: Int, flags: Int, extra: String,
            info: UserProfile?, promptInfo: MediaInfo?
        ) {
            val intent = Intent(context, LoginActivity2::class.java)
            val fromActivity: Int
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity, and in
            // that case no transition is applied.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                fromActivity = 0
            } else {
                fromActivity = 1
            }
            intent.putExtra(KEY_FLAGS, mode)
            val flagKeyBytes = byteArrayOf()
            val flagKeyMask = byteArrayOf(-76, 18)
            var flagIndex = 0
            var flagMaskIndex = 0
            while (flagIndex < 16) {
                if (flagMaskIndex >= 2) {
                    flagMaskIndex = 0
                }
                flagKeyBytes[flagIndex] =
                    (flagKeyBytes[flagIndex].toInt() xor flagKeyMask[flagMaskIndex].toInt()).toByte()
                flagIndex++
                flagMaskIndex++
            }
            intent.putExtra(String(flagKeyBytes, StandardCharsets.UTF_8), flags)

            val data = Bundle()
            data.putParcelable(KEY_ACCOUNT, info)
            data.putParcelable(KEY_PROFILE, promptInfo)
            intent.putExtras(data)
            intent.putExtra(KEY_EXTRA_TEXT, extra)
            context.startActivity(intent)
            // The bq/br transition runs only when started from an Activity with flags equal to 1.
            if (fromActivity != 0 && flags == 1) {
                (context as Activity).overridePendingTransition(R.anim.bq, R.anim.br)
            }
        }

        /**
         * A null context returns without starting anything; otherwise it launches with empty extra
         * text and no profile or prompt.
         */
        @JvmStatic
        fun startLoginDefault(context: Context?, mode: Int, flags: Int) {
            if (context == null) {
                return
            }
            startLogin(context, mode, flags, "", null, null)
        }

        /**
         * Same as startLoginDefault.
         */
        @JvmStatic
        fun startLogin(context: Context?, mode: Int, flags: Int) {
            startLoginDefault(context, mode, flags)
        }

        /**
         * Same as startLoginDefault, under another name.
         */
        @JvmStatic
        fun launch(context: Context?, mode: Int, flags: Int) {
            startLoginDefault(context, mode, flags)
        }
    }
}
