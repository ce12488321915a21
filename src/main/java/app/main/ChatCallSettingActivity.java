/*
 * Screen where the current user views and changes call-answering settings. onCreate loads two
 * switch states from Preferences and starts a ConfigRequest whose reply goes to ChatCallHost. Taps
 * on the call buttons and the time dialog send a JsonResultRequest through sendSettingRequest. The
 * reply goes through SettingResultCallback onto mainHandler, and ResultRunnable then writes the
 * accepted values back into this activity's public fields. callEnabled, callLevel, primaryValue
 * and secondaryValue hold the last state the server accepted, and each new request is built from
 * them, so they change only after a successful reply.
 */
package app.main;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;

import app.banner6.ReportHelper;
import app.media2.ResultCallback;
import app.core3.AppManager;
import app.dialog6.AppServiceImpl;
import app.live.room.BaseActivity;
import app.live.widget.DispatchConsumer;
import app.session.UserManager;
import app.share3.AppConstants;
import app.share3.ConfigRequest;
import app.share3.JsonResultRequest;
import app.support2.Preferences;
import app.text.TextBuilder;
import app.util.CryptoTables;
import app.widget.AnchorView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.live.activity.dialog.ChatCallSetTimeDialog;
import com.beldetia.live.delegate.ChatCallPriceSettingDelegate;
import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

import ui.statusbar.StatusBarHelper;

/**
 * 语音视频接听设置
 */
public class ChatCallSettingActivity extends BaseActivity implements View.OnClickListener{
    public static final int DEFAULT_RESULT = 0;

    /**
     * State the server last accepted; both call buttons request its opposite, and only
     * ResultRunnable assigns it.
     */
    public boolean callEnabled = false;
    /**
     * Sent unchanged with every request; only ResultRunnable changes it.
     */
    public int callLevel = 0;
    /**
     * Paired with secondaryValue: on a button tap secondaryValue is passed as price1 and this as
     * price2, and SettingResultCallback stores them back under the same names.
     */
    public String primaryValue;
    public String secondaryValue;
    /**
     * The time dialog will not open while this is null; after a successful reply ResultRunnable
     * copies the accepted values into it.
     */
    public ConfigRequest.ConfigData callPriceInfo;
    public ChatCallPriceSettingDelegate priceDelegate;
    /**
     * Non-null only while the time dialog is open; its cancel and dismiss listeners set it back to
     * null.
     */
    public ChatCallSetTimeDialog timeDialog;
    public boolean messageEnabled = false;
    public boolean priceEnabled = false;
    /**
     * While false, the call buttons and both switches ignore taps; the close, rule and time
     * controls do not check it.
     */
    public boolean settingsUnlocked = false;
    /**
     * Read only for reply code 40871, where it is shown rounded up to whole hours.
     */
    public int waitSeconds = 0;
    public AnchorView ruleButton;
    public AnchorView closeButton;
    public AnchorView messageToggle;
    public AnchorView callToggle;
    public LinearLayout timeSettingLayout;
    public LinearLayout priceLayout;
    public LMTextView priceText;
    public AnchorView videoCallButton;
    public AnchorView chatCallButton;

    /**
     * No extras are passed, so all state is loaded in onCreate.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ChatCallSettingActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, Color.WHITE);
        setContentView(R.layout.ai);
        videoCallButton = findViewById(R.id.hcq);
        chatCallButton = findViewById(R.id.hcr);
        ruleButton = findViewById(R.id.ifl);
        closeButton = findViewById(R.id.ife);
        messageToggle = findViewById(R.id.ilg);
        callToggle = findViewById(R.id.hcs);
        timeSettingLayout = findViewById(R.id.iyg);
        priceLayout = findViewById(R.id.iyf);
        priceText = findViewById(R.id.amf);
        // Every clickable view shares one listener; onClick tells them apart by comparing view
        // references.
        chatCallButton.setOnClickListener(this);
        videoCallButton.setOnClickListener(this);
        ruleButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        messageToggle.setOnClickListener(this);
        callToggle.setOnClickListener(this);
        timeSettingLayout.setOnClickListener(this);

        // The delegate is created once and added as a lifecycle observer, so it follows this
        // activity's lifecycle without extra calls here.
        if(priceDelegate == null) {
            LMEditText lmEditText = findViewById(R.id.bvh);
            priceDelegate = new ChatCallPriceSettingDelegate(lmEditText, this);
            priceDelegate.priceListener = new DispatchConsumer(this, 4);
            getLifecycle().addObserver(priceDelegate);
        }

        // Runs asynchronously; the config reply is handled by ChatCallHost, which holds this
        // activity.
        ConfigRequest configRequest = new ConfigRequest(new ChatCallHost(this));
        HttpManager.getInstance().execute(configRequest);

        // Both switch states are stored per login token, so each account keeps its own values; the
        // btt drawable is shown for true and bts for false.
        priceEnabled = Preferences.getInstance(AppManager.application).isPriceEnabled(UserManager.instance.getToken());
        messageEnabled = Preferences.getInstance(AppManager.application).isMessageEnabled(UserManager.instance.getToken());
        messageToggle.setImageResource(messageEnabled ? R.drawable.btt : R.drawable.bts);
        callToggle.setImageResource(priceEnabled ? R.drawable.btt : R.drawable.bts);
        // Users of type 1 get the price field instead of the time row; all other types get the
        // time row.
        if(UserManager.instance.getCurrentUser().userType == 1) {
            timeSettingLayout.setVisibility(View.GONE);
            priceLayout.setVisibility(View.VISIBLE);
        }
        else{
            timeSettingLayout.setVisibility(View.VISIBLE);
            priceLayout.setVisibility(View.GONE);
        }
        // Passes 1 to ReportHelper here; onDestroy and the click handlers pass 2.
        ReportHelper.reportCoded(xorDecode(new byte[]{}, new byte[]{108, -21}), "", 1, "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ReportHelper.reportCoded(xorDecode(new byte[]{}, new byte[]{-59, 103}), xorDecode(new byte[]{}, new byte[]{95, 34}), 2, "");
        // Drops every pending ResultRunnable, so a late server reply cannot touch the views of a
        // destroyed activity.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Runs before any branch, so the price field gives up the keyboard whatever was tapped.
        hideKeyboard();
        if(view == closeButton){
            finish();
        }
        else if(view == ruleButton){
            ((AppServiceImpl) AppManager.service).openWebPage(this, new StringBuilder().append(AppConstants.getPrefix()).append(xorDecode(new byte[]{}, new byte[]{102, -11})).toString(), false);
        }
        else if(view == chatCallButton){
            // Each early return calls trackViewOnClick itself, because the call at the end of
            // onClick would be skipped.
            if(!settingsUnlocked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Asks for the opposite of the accepted state and keeps level and prices; callEnabled
            // itself changes only when the reply succeeds.
            sendSettingRequest(!callEnabled, callLevel, secondaryValue, primaryValue);
            ReportHelper.reportCoded(CryptoTables.tableL.decode(new byte[]{},new byte[]{}), CryptoTables.tableL.decode(new byte[]{},new byte[]{}),2, !callEnabled ? CryptoTables.tableL.decode(new byte[]{},new byte[]{}) : CryptoTables.tableL.decode(new byte[]{},new byte[]{}));
        }
        else if(view == videoCallButton){
            if(!settingsUnlocked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Sends the same request as the chat button, so both buttons flip the same server
            // flag.
            sendSettingRequest(!callEnabled, callLevel, secondaryValue, primaryValue);
            ReportHelper.reportCoded(CryptoTables.tableL.decode(new byte[]{},new byte[]{}), CryptoTables.tableL.decode(new byte[]{},new byte[]{}),2, !callEnabled ? CryptoTables.tableL.decode(new byte[]{},new byte[]{}) : CryptoTables.tableL.decode(new byte[]{},new byte[]{}));
        }
        else if(view == callToggle){
            if(!settingsUnlocked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Unlike the call buttons, this switch is local only: it flips at once and is saved to
            // Preferences with no server request.
            priceEnabled = !priceEnabled;
            callToggle.setImageResource(priceEnabled ? R.drawable.btt : R.drawable.bts);
            Preferences.getInstance(AppManager.application).setPriceEnabled(UserManager.instance.getToken(), priceEnabled);
            ReportHelper.reportCoded(CryptoTables.tableL.decode(new byte[]{},new byte[]{}), CryptoTables.tableL.decode(new byte[]{},new byte[]{}),2, priceEnabled ? CryptoTables.tableL.decode(new byte[]{},new byte[]{}) : CryptoTables.tableL.decode(new byte[]{},new byte[]{}));
        }
        else if(view == messageToggle){
            if(!settingsUnlocked) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            messageEnabled = !messageEnabled;
            messageToggle.setImageResource(messageEnabled ? R.drawable.btt : R.drawable.bts);
            Preferences.getInstance(AppManager.application).setMessageEnabled(UserManager.instance.getToken(), messageEnabled);
            ReportHelper.reportCoded(CryptoTables.tableL.decode(new byte[]{},new byte[]{}), CryptoTables.tableL.decode(new byte[]{},new byte[]{}),2, priceEnabled ? CryptoTables.tableL.decode(new byte[]{},new byte[]{}) : CryptoTables.tableL.decode(new byte[]{},new byte[]{}));
        }
        else if(view == timeSettingLayout){
            // A second tap while the dialog is open closes it instead of opening another.
            if(timeDialog != null){
                timeDialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            if(callPriceInfo == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            ResultCallback setTimeCallBack = new ResultCallback() {
                @Override
                public void onResult(int requestId, Object data) {
                    // Only result 1 sends a request; the Pair's first value takes the price1 slot,
                    // that is secondaryValue, and the second takes primaryValue.
                    if(requestId == 1){
                        Pair<String,String> p = (Pair<String, String>) data;
                        sendSettingRequest(callEnabled, callLevel,p.first, p.second);
                        ReportHelper.reportCoded(xorDecode(new byte[]{}, new byte[]{-98, -89}, 20), xorDecode(new byte[]{}, new byte[]{-88, 77}, 7),2, "");
                    }
                }
            };
            // Both listeners clear timeDialog, so the next tap on the time row builds a new
            // dialog.
            timeDialog = new ChatCallSetTimeDialog(this, callPriceInfo, setTimeCallBack);
            timeDialog.cancelListener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    timeDialog = null;
                }
            };
            timeDialog.dismissListener = new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    timeDialog = null;
                }
            };
            timeDialog.showDialog();
            ReportHelper.reportCoded(xorDecode(new byte[]{}, new byte[]{-73, 73}), xorDecode(new byte[]{}, new byte[]{-43, -117}),2, "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Maps true to 1 and false to 2, and passes price2 before price1 to JsonResultRequest. The
     * callback keeps the requested values so they can be committed only after the server accepts
     * them.
     */
    public final void sendSettingRequest(boolean userIsModle, int userQuality, String price1, String price2){
        JsonResultRequest request = new JsonResultRequest(userIsModle ? 1 : 2, userQuality, price2, price1, 1,
                new SettingResultCallback(this, userIsModle, userQuality, price1, price2));
        HttpManager.getInstance().execute(request);
    }

    public static String buildPriceText(ChatCallSettingActivity activity, ConfigRequest.ConfigData configData) {
        // With no config yet, the price text is empty.
        if(configData == null) return "";
        String priceText1 = configData.getPrimaryUrl();
        String priceText2 = configData.getSecondaryUrl();
        // The minute count comes from the config's type field; zero and positive values use one
        // format, negative values another.
        int minutes = configData.type;
        String minuteString =  minutes >= 0 ? androidx.media3.common.f0_2.g(new StringBuilder(), xorDecode(new byte[]{-98}, new byte[]{-75, -8}, 1), minutes) : androidx.appcompat.view.menu.a_2.h(minutes, "");
        // The text starts with the secondary value, followed by the primary value and the minute
        // string.
        StringBuilder builder = TextBuilder.newBuilderWith(priceText2);
        TextBuilder.appendXorText(CryptoTables.tableL, new byte[]{9}, new byte[]{}, builder, priceText1);
        TextBuilder.appendXorText(CryptoTables.tableL, new byte[]{}, new byte[]{}, builder, minuteString);
        return TextBuilder.appendXorCodec(CryptoTables.tableL, new byte[]{-80}, new byte[]{-103, 123}, builder);
    }

    /** XORs the first count bytes of data with the repeating key and decodes the result as UTF-8. */
    private static String xorDecode(byte[] data, byte[] key, int count) {
        // The key index wraps on its own: with a 2-byte key, bytes 0 to 3 are XORed with key[0],
        // key[1], key[0], key[1]. The data array itself is changed.
        int k = 0;
        for (int i = 0; i < count; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    private static String xorDecode(byte[] data, byte[] key) {
        // Decodes the whole array.
        return xorDecode(data, key, data.length);
    }
}
