/*
 * Shows or hides a banner entry based on the current account detail, and chooses its description
 * by matching the account's label against three fixed strings. refreshBanner reads the shared
 * detail from UserManager.instance, and a null detail hides rootLayout and stops there. A matched
 * label maps to type 0, 1 or 2, and an unmatched label leaves type at -1. Types 0 and 1 fetch info
 * through InfoLoader with a ResultConsumer tagged 4, while type 2 and unmatched labels set fixed
 * string resources. Every non-null detail is then bound through the base class and followed by a
 * report, and onInflated makes the whole root clickable.
 */
package app.chatcall.guide;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.session.ShopStatus;
import app.session.UserManager;
import app.chatcall.listeners.ActionClickListener;
import app.dialog6.InfoLoader;
import app.dispatch2.ResultConsumer;
import app.crypto.XorCodec;
import app.chat.util.ChatUtils;
import app.async.pool.ParamEncoder;

import com.beldetia.user.me_plus.LMElreRioBaseBannerEntryView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class BannerEntryView extends LMElreRioBaseBannerEntryView{
    /**
     * Style argument passed as the third parameter to the base constructor.
     */
    public static final int DEFAULT_STYLE = 0;

    public BannerEntryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, DEFAULT_STYLE);
    }

    public void refreshBanner() {
        ShopStatus elreRioInfo = UserManager.instance.getAccountDetail();
        // Returning here skips bind and the report, so the banner stays hidden until a later call
        // finds a detail.
        if(elreRioInfo == null){
            rootLayout.setVisibility(GONE);
            return;
        }
        String label = elreRioInfo.getLabel();
        // -1 means no label matched; it falls through to the final else and sets string fwz.
        int type = -1;
        // A null label throws NullPointerException here, so getLabel must not return null once a
        // detail exists.
        int hashCode = label.hashCode();
        // The hash only narrows the choice and equals decides it, so a different label that shares
        // one of these hashes still leaves type at -1.
        if (hashCode != -1574863870) {
            if (hashCode != 41951395) {
                if (hashCode == 1861179498) {
                    byte[] data = {};
                    byte[] mask = {69, -12};
                    int index = 0;
                    int maskIndex = 0;
                    while (index < 15) {
                        if (maskIndex >= 2) {
                            maskIndex = 0;
                        }
                        data[index] ^= mask[maskIndex];
                        index++;
                        maskIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    if (label.equals(new String(data, charset))) {
                        type = 1;
                    }
                }
            } else {
                byte[] data = {};
                byte[] mask = {-122, -31};
                int index = 0;
                int maskIndex = 0;
                while (index < 13) {
                    if (maskIndex >= 2) {
                        maskIndex = 0;
                    }
                    data[index] ^= mask[maskIndex];
                    index++;
                    maskIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                if (label.equals(new String(data, charset))) {
                    type = 0;
                }
            }
        } else {
            byte[] data = {};
            byte[] mask = {39, -28};
            int index = 0;
            int maskIndex = 0;
            while (index < 16) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                data[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            if (label.equals(new String(data, charset))) {
                type = 2;
            }
        }
        // Types 0 and 1 share the fetch path, and this method does not set descView for them.
        if (type == 0 || type == 1) {
            InfoLoader.SingletonHolder.INSTANCE.fetchInfo(new ResultConsumer(this, 4));
        } else if (type == 2) {
            descView.setText(R.string.ktq);
        } else {
            descView.setText(R.string.fwz);
        }
        // bind runs for every non-null detail, whatever type was chosen.
        super.bind(elreRioInfo);
        XorCodec codec = ChatUtils.codec;
        // Sent after bind on every call that finds a detail.
        ParamEncoder.report(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}),
                ParamEncoder.encode(codec.decode(new byte[]{}, new byte[]{}), ParamEncoder.getSecret()));
    }


    @Override
    public void onInflated(View root) {
        // Taps anywhere on the root go to ActionClickListener with code 0.
        root.setOnClickListener(new ActionClickListener(root, 0));
    }

}
