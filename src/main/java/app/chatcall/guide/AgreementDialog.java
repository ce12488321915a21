/*
 * Shows an agreement prompt dialog. createConfig supplies the builder settings (id, gravity,
 * layout) and initViews binds the views, colours the agreement text in two parts and shows the
 * link view only for accounts that are not active. onClick tells views apart by reference against
 * the fields filled in initViews, so initViews must run before any click is handled. The close
 * view dismisses and reports an event, the view with id mjm opens a web page built from a prefix
 * and a path, and the link view shows a toast and encodes parameters through the shared codec.
 */
package app.chatcall.guide;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import app.codec.CodecHolder;
import app.share3.AppConstants;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.async.pool.ParamEncoder;
import app.banner6.ReportHelper;
import app.res.ResourceProvider;
import app.dialog6.AppServiceImpl;
import app.session.UserManager;
import app.text.TextBuilder;
import app.crash.ViewUtils;
import app.widget.AnchorView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

/**
 * 选择协议弹窗
 *
 */
@Deprecated
public class AgreementDialog extends LMDialogProxy implements View.OnClickListener {
    /**
     * View fields set in initViews and compared by identity in onClick; they stay null until
     * initViews has run.
     */
    public View titleView;
    public View closeView;
    public View linkView;
    public LMTextView agreementText;

    @Override
    public Dialog2 createConfig(Context context) {
        Dialog2.BaseBuilder<?> builder = new Dialog2.BaseBuilder<>(context);
        // 按密钥循环异或解码
        byte[] idBytes = {};
        byte[] idKey = {110, 27};
        // k wraps to 0 when it reaches the key length, so byte i is XORed in place with idKey[i %
        // 2]; index 2 takes idKey[0] = 110 and index 3 takes idKey[1] = 27.
        for (int i = 0, k = 0; i < idBytes.length; i++, k++) {
            if (k >= idKey.length) {
                k = 0;
            }
            idBytes[i] ^= idKey[k];
        }
        // The XORed bytes, read as UTF-8, become the dialog id.
        builder.id = new String(idBytes, StandardCharsets.UTF_8);
        builder.gravity = 7;
        builder.setLayoutRes(R.layout.cba);
        return builder.build();
    }

    @Override
    public void initViews() {
        titleView = findView(R.id.cwu);
        agreementText = (LMTextView) findView(R.id.amj);
        closeView = findView(R.id.kto);
        linkView = findView(R.id.ady);

        // Active accounts get the link hidden and no listener, so the linkView branch of onClick
        // can only fire for inactive accounts.
        if (UserManager.instance.getAccountDetail().isActive()) {
            linkView.setVisibility(View.GONE);
        } else {
            linkView.setVisibility(View.VISIBLE);
            linkView.setOnClickListener(this);
        }

        AnchorView protocolContent = (AnchorView) findView(R.id.evj);
        LMTextView settingHint = (LMTextView) findView(R.id.cxp);
        LMAppCompatTextView extraText = (LMAppCompatTextView) findView(R.id.lft);
        String title = ResourceProvider.getInstance().getString(R.string.kpp);
        String t = ResourceProvider.getInstance().getString(R.string.kpq);
        // The spannable holds title followed by t; the grey 0x999999 span covers [0,
        // title.length()) and the purple 0x9D1DFF span is placed by ViewUtils starting at
        // title.length(). With a 5-character title, characters 0 to 4 are grey and the purple part
        // starts at index 5.
        SpannableString spannableString = new SpannableString(TextBuilder.concatStrings(title,t));
        ForegroundColorSpan ctS = new ForegroundColorSpan(Color.rgb(0x99,0x99,0x99));
        ForegroundColorSpan t1fgS = new ForegroundColorSpan(Color.rgb(0x9d,0x1d,0xff));
        spannableString.setSpan(ctS, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ViewUtils.setColorSpan(t,title.length(),spannableString,t1fgS,title.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementText.setAppText(spannableString);
        // This view has no field, so onClick matches it by its id rather than by reference.
        findView(R.id.mjm).setOnClickListener(this);
        throw null;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Branches are tested in order, so a view matching titleView never reaches the id check
        // below.
        if (v == titleView) {
            titleView.setEnabled(false);
            throw null;
        } else if (v == closeView) {
            // The dialog is dismissed first; the event id and value are then decoded, each with
            // its own two-byte key, using the same wrap-around loop as createConfig.
            dismiss();
            byte[] eventBytes = {};
            byte[] eventKey = {-64, -52};
            for (int i = 0, k = 0; i < eventBytes.length; i++, k++) {
                if (k >= eventKey.length) {
                    k = 0;
                }
                eventBytes[i] ^= eventKey[k];
            }
            String eventId = new String(eventBytes, StandardCharsets.UTF_8);
            byte[] valueBytes = {};
            byte[] valueKey = {-8, 32};
            for (int i = 0, k = 0; i < valueBytes.length; i++, k++) {
                if (k >= valueKey.length) {
                    k = 0;
                }
                valueBytes[i] ^= valueKey[k];
            }
            // The report is sent with level 2 and the label that ReportHelper decodes for 0.
            ReportHelper.reportCoded(eventId, new String(valueBytes, StandardCharsets.UTF_8), 2, ReportHelper.decodeLabel(0));
        }else if(v.getId()==R.id.mjm){
            // The URL is the AppConstants prefix followed by the decoded path, opened through the
            // app service with a null first argument and false.
            StringBuilder urlBuilder = new StringBuilder().append(AppConstants.getPrefix());
            byte[] pathBytes = {};
            byte[] pathKey = {115, 118};
            for (int i = 0, k = 0; i < pathBytes.length; i++, k++) {
                if (k >= pathKey.length) {
                    k = 0;
                }
                pathBytes[i] ^= pathKey[k];
            }
            String url = urlBuilder.append(new String(pathBytes, StandardCharsets.UTF_8)).toString();
            ((AppServiceImpl) AppManager.service).openWebPage(null,url,false);
        }else if(v == linkView){
            AppManager.AppService appService = AppManager.service;
            Context ctx = context;
            // The toast title and message, and both arguments to ParamEncoder.encode, are decoded
            // through the shared CodecHolder codec.
            byte[] titleBytes = {4, 81};
            XorCodec codec = CodecHolder.codec;
            String first = codec.decode(titleBytes, new byte[]{});
            String second = codec.decode(new byte[]{}, new byte[]{});
            ((AppServiceImpl) appService).showToast(ctx,first,second);
            ParamEncoder.encode(codec.decode(new byte[]{}, new byte[]{}),
                    codec.decode(new byte[]{}, new byte[]{}));
        }
        // Branches that return normally end here, handing the clicked view to the Sensors
        // auto-tracker.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Passes a null context to the dialog proxy.
     */
    protected AgreementDialog() {
        super(null);
    }
}
