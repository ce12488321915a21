/*
 * Shows a pet level dialog as a dialog fragment. createDialog builds it from a fixed layout with a
 * 0.7 dim, and touches outside it do not close it. initView fills the title and level text when a
 * level has been set, and wires the close button. The caller must assign level before initView
 * runs. If level stays at -1, both texts keep whatever the layout provides.
 */
package pet.widget;

import android.content.Context;
import android.os.Bundle;

import app.chat3.PaintFactory;
import app.dialog4.CloseClickListener;
import app.res.ResourceProvider;
import app.widget.ShapeImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.Charset;

public class PetLevelDialog extends LMDialogFragmentProxy {

    /**
     * -1 means "no level given"; initView checks for this value to skip filling the texts.
     */
    public int level = -1;
    public LMTextView title;
    public LMTextView levelTv;

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        byte[] keyPrefix = new byte[] {};

        byte[] xorKey1 = new byte[]{34, -28};
        String plainText1;
        int i;
        int keyIndex;
        // Cycling XOR over the bytes with the two-byte key. The UTF-8 result is used as the
        // builder id.
        for (i = 0, keyIndex = 0; i < keyPrefix.length; ++i) {
            if (keyIndex >= xorKey1.length) {
                keyIndex = 0;
            }

            keyPrefix[i] = (byte) (keyPrefix[i] ^ xorKey1[keyIndex]);
            ++keyIndex;
        }
        plainText1 = new String(keyPrefix, Charset.forName("UTF-8"));

        builder.id = plainText1;
        builder.setLayoutRes(R.layout.pq);
        builder.dimAmount = 0.7f;
        // Since touches outside do not dismiss, the close button wired in initView is the way this
        // dialog closes itself.
        builder.setCanceledOnTouchOutside(false);
        return builder.build();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title = (LMTextView) findViewById2(R.id.kxy);
        levelTv = (LMTextView) findViewById2(R.id.khf);
        if (level != -1) {
            byte[] prefixBytes = new byte[] {57};
            byte[] xorKey2 = new byte[]{65, -14};
            int i;
            int keyIndex;
            // A single byte is XORed with the first key byte only, so the key never wraps here.
            for (i = 0, keyIndex = 0; i < 1; ++i) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }

                prefixBytes[i] = (byte) (prefixBytes[i] ^ xorKey2[keyIndex]);
                ++keyIndex;
            }
            // PaintFactory receives a builder that already holds the decoded prefix, together with
            // the level and the title view.
            PaintFactory.appendAndSet(new StringBuilder().append(new String(prefixBytes, Charset.forName("UTF-8"))), level, title);
            // The level is formatted into a string resource, so its wording and placement follow
            // that resource.
            levelTv.setText(ResourceProvider.getInstance().getFormattedString(R.string.hbn, level));
        }
        ShapeImageView closeBtn = (ShapeImageView) findViewById2(R.id.eeu);
        // CloseClickListener is given this fragment so that the close button can act on it.
        closeBtn.setOnClickListener(new CloseClickListener(this));
    }
}
