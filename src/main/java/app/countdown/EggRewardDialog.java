/*
 * Shows an egg-activity reward popup as a non-cancelable dialog fragment that reads its text and
 * style beans from the fragment arguments. The static block builds the two bundle keys by
 * XOR-unmasking byte arrays. onCreate uses those keys to read the parcelable beans, binds the
 * views, and then styles and fills them. Clicking confirm asks the chat fragment reached through
 * the action listener to select the message's gift, then dismisses; clicking close only dismisses.
 * Callers must store the beans under these same key values, or the beans stay null.
 */
package app.countdown;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.media3.exoplayer.analytics.k_2;

import app.callback.CallbackAdapter;

import app.giftselect.GiftSelectHandler;

import app.livechat.AbstractLiveChatFragment;

import app.chat3.PaintFactory;

import app.widget.ShapeImageView;

import com.app.immsg.bean.NormalEggActivityStyleBean;
import com.app.immsg.bean.NormalEggActivityTextBean;
import com.app.immsg.msg.EggLuckyDoubleMessage;
import com.app.immsg.msg.NormalEggActivityMessage;
import com.beldetia.livesdk.ChatFraSdk;
import com.beldetia.livesdk.GiftSelectedInfo;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class EggRewardDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    /**
     * Bundle keys for the two parcelable beans, each assigned once in the static initializer
     * below.
     */
    public static final String KEY_TEXT_BEAN;
    public static final String KEY_STYLE_BEAN;
    public static final String EMPTY_VALUE;

    public ShapeImageView topIcon;
    public LMTextView titleText;
    public LMTextView descText;
    public LMTextView rewardNameText;
    public ShapeImageView middleIcon;
    public ShapeImageView bottomIcon;
    public LMTextView confirmButton;
    public ShapeImageView closeButton;

    public NormalEggActivityTextBean textBean;
    public NormalEggActivityStyleBean styleBean;

    public OnRewardActionListener actionListener;

    static {
        // bundle keys are stored XOR-masked
        byte[] textKeyBytes = {};
        // Each key byte is XORed with the mask byte at textMaskIndex, which wraps to 0 after the
        // last mask byte so the two-byte mask repeats along the key. The bytes are then decoded as
        // UTF-8.
        byte[] textKeyMask = {-12, -107};
        int textKeyLength = textKeyBytes.length;
        int textMaskLength = textKeyMask.length;
        int textIndex = 0;
        int textMaskIndex = 0;
        while (textIndex < textKeyLength) {
            if (textMaskIndex >= textMaskLength) {
                textMaskIndex = 0;
            }
            textKeyBytes[textIndex] ^= textKeyMask[textMaskIndex];
            textIndex++;
            textMaskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        KEY_TEXT_BEAN = new String(textKeyBytes, charset);
        // Uses the same unmasking loop with its own mask to produce the style bean key.
        byte[] styleKeyBytes = {};
        byte[] styleKeyMask = {-69, -125};
        int styleKeyLength = styleKeyBytes.length;
        int styleMaskLength = styleKeyMask.length;
        int styleIndex = 0;
        int styleMaskIndex = 0;
        while (styleIndex < styleKeyLength) {
            if (styleMaskIndex >= styleMaskLength) {
                styleMaskIndex = 0;
            }
            styleKeyBytes[styleIndex] ^= styleKeyMask[styleMaskIndex];
            styleIndex++;
            styleMaskIndex++;
        }
        Charset styleCharset = StandardCharsets.UTF_8;
        KEY_STYLE_BEAN = new String(styleKeyBytes, styleCharset);
        EMPTY_VALUE = "";
    }

    @Override
    public Dialog2 createDialog(Context context) {
        // Not cancelable and not dimmed; the click handler below dismisses it from either button.
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // The tag is decoded with the same cycling-mask XOR scheme as the static keys.
        byte[] tagBytes = {};
        byte[] tagMask = {127, -26};
        int tagLength = tagBytes.length;
        int maskLength = tagMask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < tagLength) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            tagBytes[index] ^= tagMask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        builder.tag = new String(tagBytes, charset);
        builder.setContentLayout(R.layout.xe);
        builder.animationStyle = R.style.aic;
        builder.dimAmount = 0.0F;
        builder.setCancelable(false);
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ((WindowHelper) getWindow2()).setLayoutSize(-1, -2);
        Bundle args = getArguments();
        // Without arguments both beans stay null, and the views keep their layout defaults.
        if (args != null) {
            textBean = (NormalEggActivityTextBean) args.getParcelable(KEY_TEXT_BEAN);
            styleBean = (NormalEggActivityStyleBean) args.getParcelable(KEY_STYLE_BEAN);
        }
        topIcon = (ShapeImageView) findViewById2(R.id.enz);
        titleText = (LMTextView) findViewById2(R.id.tv_dialog_title);
        descText = (LMTextView) findViewById2(R.id.kht);
        rewardNameText = (LMTextView) findViewById2(R.id.tv_reward_name);
        middleIcon = (ShapeImageView) findViewById2(R.id.etp);
        bottomIcon = (ShapeImageView) findViewById2(R.id.epk);
        confirmButton = (LMTextView) findViewById2(R.id.kuf);
        closeButton = (ShapeImageView) findViewById2(R.id.eic);
        confirmButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Both colors parse the same textColor. An unparseable value throws on the first call, so
        // neither descText nor rewardNameText changes color, while the three images are already
        // requested.
        if (styleBean != null) {
            topIcon.loadImage(styleBean.topImage, -1);
            bottomIcon.loadImage(styleBean.bottomImage, -1);
            middleIcon.loadImage(styleBean.middleImage, -1);
            try {
                descText.setTextColor(Color.parseColor(styleBean.textColor));
                rewardNameText.setTextColor(Color.parseColor(styleBean.textColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Title and reward name are set through PaintFactory.appendAndSetText with a fresh
        // StringBuilder, while the description and button text go through setAppText directly.
        if (textBean != null) {
            LMTextView lMTextView = this.titleText;
            PaintFactory.appendAndSetText(new StringBuilder(), this.textBean.title, "", lMTextView);
            this.descText.setAppText(this.textBean.description);
            LMTextView lMTextView2 = this.rewardNameText;
            PaintFactory.appendAndSetText(new StringBuilder(), this.textBean.rewardName, "", lMTextView2);
            this.confirmButton.setAppText(this.textBean.buttonText);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Confirm dismisses whether or not a listener is set. Any other view skips both branches
        // and is only tracked.
        if (v == confirmButton) {
            OnRewardActionListener listener = this.actionListener;
            if (listener != null) {
                // select the message's gift in the chat's gift panel
                k_2 callback = (k_2) listener;
                ChatFraSdk chatSdk = (AbstractLiveChatFragment) callback.d;
                NormalEggActivityMessage message = (EggLuckyDoubleMessage) callback.e;
                GiftSelectHandler handler = new GiftSelectHandler(1);
                CallbackAdapter adapter = new CallbackAdapter(handler);
                // The gift is identified by the message's gift tab id and gift id with type GIFT,
                // and the outcome goes to a CallbackAdapter wrapping GiftSelectHandler(1).
                chatSdk.selectGift(new GiftSelectedInfo(GiftSelectedInfo.GiftSelectedType.GIFT, message.getGiftTabId(), message.getGiftId()), adapter);
            }
            dismiss();
        } else if (v == closeButton) {
            dismiss();
        }
        // Tracking runs for every click, after any dismiss.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public interface OnRewardActionListener {
    }
}
