/*
 * Shows an egg-activity result dialog in one of two modes, chosen in initView by whether
 * resultContent is set. With a result message, it shows the coins and round time and routes the
 * action button through SwitchClickListener. Otherwise it styles the images and text colors from
 * styleBean, fills text from textBean, and routes the action button through ClickDispatcher.
 * resultContent, textBean and styleBean are read only in initView, so they must be assigned before
 * it runs. The confirm icon gets the same EmojiSendTarget handler in both modes.
 */
package app.countdown;

import android.content.Context;
import android.graphics.Color;

import app.aimode.ui.EmojiSendTarget;
import app.aimode.ui.ClickDispatcher;

import app.rendabex.dialog.SwitchClickListener;

import app.res.ResourceProvider;

import app.widget.ShapeImageView;

import com.app.immsg.bean.NormalEggActivityStyleBean;
import com.app.immsg.bean.NormalEggActivityTextBean;
import com.app.immsg.msg.LiveActivitiesResultMsgContent;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class EggResultDialog extends LMDialogProxy {
    public static final int DEFAULT_TYPE = 0;
    public ShapeImageView styleIconA;
    public LMTextView styleText;
    public ShapeImageView styleIconB;
    public ShapeImageView styleIconC;
    public LMTextView coinsText;
    public LMTextView roundTimeText;
    public ShapeImageView confirmIcon;
    public LMTextView actionButton;

    public NormalEggActivityTextBean textBean;
    public NormalEggActivityStyleBean styleBean;

    public LiveActivitiesResultMsgContent resultContent;

    public EggResultDialog.OnEggResultListener resultListener;

    public EggResultDialog(Context context) {
        super(context);
    }

    @Override
    public Dialog2 createDialog(Context context) {
        // Builds a non-cancelable dialog with no background dim, using layout sd and animation
        // style aic.
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // The tag is made by XORing each byte of tagBytes with tagMask, resetting maskIndex to 0
        // once it runs past the mask so the mask repeats, and then decoding the bytes as UTF-8.
        byte[] tagBytes = {};
        byte[] tagMask = {-119, 114};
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
        builder.setContentLayout(R.layout.sd);
        builder.gravity = 23;
        builder.animationStyle = R.style.aic;
        builder.dimAmount = 0.0F;
        builder.setCancelable(false);
        return builder.build();
    }

    @Override
    public void initView() {
        styleIconA = (ShapeImageView) findViewById(R.id.ess);
        styleText = (LMTextView) findViewById(R.id.ldx);
        styleIconB = (ShapeImageView) findViewById(R.id.cft);
        styleIconC = (ShapeImageView) findViewById(R.id.env);
        coinsText = (LMTextView) findViewById(R.id.kfl);
        roundTimeText = (LMTextView) findViewById(R.id.khf);
        confirmIcon = (ShapeImageView) findViewById(R.id.enw);
        actionButton = (LMTextView) findViewById(R.id.krf);

        // A result message takes priority; when it is present, styleBean and textBean are not read
        // at all.
        if (resultContent != null) {
            // The format string gets the coin count and then the round time as its two arguments,
            // while coinsText shows the coin count alone.
            this.roundTimeText.setText(ResourceProvider.getInstance().getFormattedString(R.string.caf, resultContent.getGetCoins(), resultContent.getRoundTime()));
            coinsText.setText(String.valueOf(resultContent.getGetCoins()));
            actionButton.setOnClickListener(new SwitchClickListener(this, 3));
        } else {
            if (styleBean != null) {
                styleIconA.loadImage(styleBean.titleImage, -1);
                styleIconB.loadImage(styleBean.contentImage, -1);
                styleIconC.loadImage(styleBean.bottomImage, -1);
                // Both colors parse the same textColor string. An unparseable value throws on the
                // first call, so neither text color changes, but the three images have already
                // been requested.
                try {
                    styleText.setTextColor(Color.parseColor(this.styleBean.textColor));
                    roundTimeText.setTextColor(Color.parseColor(this.styleBean.textColor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Text is filled independently of styleBean, so either bean may be null without
            // affecting the other.
            if (textBean != null) {
                styleText.setAppText(textBean.title);
                roundTimeText.setAppText(textBean.description);
                actionButton.setAppText(textBean.buttonText);
                coinsText.setAppText(String.valueOf(this.textBean.coinCount));
            }
            // In this mode the action button uses ClickDispatcher with code 9, rather than the
            // SwitchClickListener used in result mode.
            actionButton.setOnClickListener(new ClickDispatcher(this, 9));
        }
        // This line runs on both paths, so the confirm icon handler does not depend on the mode.
        confirmIcon.setOnClickListener(new EmojiSendTarget(this, 7));
    }

    public interface OnEggResultListener {
        void onResult(int dType, String data);
    }
}
