/*
 * A dialog built from a StayWithMessageMessage that shows the anchor's and the current user's
 * avatars, a recent-days text and a checkbox. createDialog sets up the window, then initView binds
 * the views and wires the close button, the confirm button and the checkbox row to onClick.
 * Confirm runs confirmListener before dismissing. When the dialog is dismissed with the box
 * checked, the current time is stored under a preference key built from the user token and the
 * anchor id.
 */
package app.live.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.media3.common.f0_2;

import app.widget.ShapeImageView;
import app.widget.RemoteImageView;

import app.text.TextBuilder;
import app.crypto.XorCodec;
import app.core3.AppManager;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.support2.Preferences;
import app.util.CryptoTables;
import app.util.StatsReporter;

import com.app.immsg.msg.StayWithMessageMessage;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class StayWithMessageDialog extends LMDialogProxy implements View.OnClickListener{
    /**
     * Set in the constructor and read by initView and onDialogDismiss, so it must not be null.
     */
    public StayWithMessageMessage message;
    public ShapeImageView anchorAvatar;
    public ShapeImageView userAvatar;
    public LMTextView recentDaysText;
    public AppCompatCheckBox agreeCheckBox;
    public LMTextView confirmView;
    public LinearLayout agreeRow;
    public RemoteImageView closeView;

    /**
     * Optional and assigned from outside; onClick passes it a null View, so it must not use its
     * argument.
     */
    public View.OnClickListener confirmListener;

    public StayWithMessageDialog(Context ctxt, StayWithMessageMessage msg) {
        super(ctxt);
        message = msg;
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        byte[] labelBytes = {};
        byte[] labelKey = {127, -37};
        for (int i = 0, k = 0; i < labelBytes.length; i++, k++) {
            if (k >= labelKey.length) {
                k = 0;
            }
            labelBytes[i] ^= labelKey[k];
        }
        builder.label = new String(labelBytes, StandardCharsets.UTF_8);
        // -1 and -2 request MATCH_PARENT width and WRAP_CONTENT height.
        builder.setLayout(R.layout.on, -1, -2);
        builder.gravity = Gravity.CENTER;
        // Tapping outside closes the dialog without going through onClick.
        builder.setCanceledOnTouchOutside(true);
        return builder.build();
    }

    @Override
    public void initView() {
        // findView needs the layout set in createDialog to be inflated, and each cast must match
        // the view type used in that layout.
        anchorAvatar = (ShapeImageView) findView(R.id.jb);
        userAvatar = (ShapeImageView) findView(R.id.ob);
        recentDaysText = (LMTextView) findView(R.id.khe);
        confirmView = (LMTextView) findView(R.id.aft);
        agreeCheckBox = (AppCompatCheckBox) findView(R.id.fo);
        agreeRow = (LinearLayout) findView(R.id.apg);
        closeView = (RemoteImageView) findView(R.id.aub);

        anchorAvatar.loadImage(message.getAnchor_face(), R.drawable.bzd);
        byte[] anchorColor = {};
        byte[] anchorKey = {-120, -74};
        for (int i = 0, k = 0; i < 9; i++, k++) {
            if (k >= anchorKey.length) {
                k = 0;
            }
            anchorColor[i] ^= anchorKey[k];
        }
        anchorAvatar.setBorder(1, Color.parseColor(new String(anchorColor, StandardCharsets.UTF_8)));
        // The second avatar belongs to the signed-in user and is read from UserManager when the
        // view is built.
        userAvatar.loadImage(UserManager.instance.getCurrentUser().avatar, R.drawable.bzd);
        byte[] userColor = {};
        byte[] userKey = {-82, -101};
        for (int i = 0, k = 0; i < 9; i++, k++) {
            if (k >= userKey.length) {
                k = 0;
            }
            userColor[i] ^= userKey[k];
        }
        userAvatar.setBorder(1, Color.parseColor(new String(userColor, StandardCharsets.UTF_8)));
        // The message's recent-days count is turned into a string and inserted into the
        // R.string.bnf format.
        recentDaysText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.bnf, message.getRecent_days() + ""));

        confirmView.setOnClickListener(this);
        agreeRow.setOnClickListener(this);
        closeView.setOnClickListener(this);

        // Event 2203 is reported each time initView runs.
        StatsReporter.report(2203, "");
    }

    @Override
    public void onDialogDismiss() {
        // agreeCheckBox is assigned in initView, so the view must be built before dismissal; an
        // unchecked box stores nothing.
        if (agreeCheckBox.isChecked()) {
            Preferences preferences = Preferences.getInstance(AppManager.getAppContext());
            String token = UserManager.instance.getToken();
            String anchorId = message.getAnchorid();
            StringBuilder keyBuilder = f0_2.i(preferences, token);
            XorCodec decoder = CryptoTables.decoder;
            TextBuilder.appendDecoded(decoder, new byte[]{-25}, new byte[]{-54, 69}, keyBuilder, anchorId);
            keyBuilder.append(decoder.decode(new byte[]{-13}, new byte[]{-34, 28}));
            String key = TextBuilder.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, keyBuilder);
            // Stores the dismissal time in epoch milliseconds; a later checked dismissal with the
            // same key overwrites it.
            preferences.putLong(key, System.currentTimeMillis());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the close button, the confirm button and the checkbox row are wired here; a tap on
        // the checkbox itself toggles it without reaching this method.
        if (v == closeView) {
            dismiss();
        } else if (v == confirmView) {
            View.OnClickListener listener = confirmListener;
            if (listener != null) {
                // The listener runs before dismiss, while the dialog is still open and the
                // checkbox state is unchanged.
                listener.onClick(null);
            }
            dismiss();
        } else if (v == agreeRow) {
            // A tap anywhere on the row flips the checkbox and reports event 2204.
            agreeCheckBox.setChecked(!agreeCheckBox.isChecked());
            StatsReporter.report(2204, "");
        }
        // Runs for every click, including clicks that dismissed the dialog above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
