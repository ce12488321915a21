/*
 * Holds the result dialog's views, texts and listener, and updates those views through
 * updateHandler. Message 1, with arg1 equal to 1 and a UserProfile as obj, fills in the profile
 * section: badge background, points, level and rank. Message 2 rewrites the tip text with a
 * growing suffix and reposts itself every second, so it keeps running until its messages are
 * removed, as CloseListener does on dismiss. The view fields are public and are not assigned in
 * this class, so they must be set before any message arrives.
 */
package app.rendabex.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import app.dialog6.TextValidator;
import app.res.ResourceProvider;
import app.service.provider.ProviderFacade;
import app.session.UserManager;
import app.session.UserProfile;
import app.util.CryptoTables;
import app.widget.BitmapGuardImageView;
import app.widget.ShapeImageView;

import com.beldetia.security.util.AlertDialog;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class PkResultDialog {
    public Context context;
    public Dialog2 dialog;
    public View backgroundLayout;

    public BitmapGuardImageView badgeImage;

    public View levelLayout;
    public LMTextView levelText;
    public View rankLayout;
    public BitmapGuardImageView rankImage;

    public LMTextView rankText;

    public ShapeImageView avatarView;

    public LMTextView scoreText;

    public LMTextView tipText;

    public View overlayView;

    public View dividerView;
    public View resultLayout;

    public AlertDialog alertDialog;

    public String title;

    public String code;

    public String label;

    public Listener listener;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * that thread must have a Looper, and the view updates run on it.
     */
    public Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
                case 1:
                    // Any other arg1, or an obj that is not a UserProfile, returns before
                    // resultLayout is shown.
                    if(msg.arg1!=1){
                        return;
                    }else{
                        Object obj = msg.obj;
                        if(!(obj instanceof UserProfile)){
                            return;
                        }
                        UserProfile profile = (UserProfile) obj;
                        resultLayout.setVisibility(View.VISIBLE);
                        // badgeType is compared as a string against three codec-decoded values in
                        // turn. A value that matches none of them leaves the background and the
                        // badge unchanged.
                        if(String.valueOf(profile.badgeType).equals(CryptoTables.codec.decode(new byte[]{-97}, new byte[]{}))){
                            backgroundLayout.setBackgroundResource(R.drawable.aka);
                            badgeImage.setVisibility(View.VISIBLE);
                            badgeImage.setImageResource(R.drawable.fjv);
                        }else if(String.valueOf(profile.badgeType).equals(CryptoTables.codec.decode(new byte[]{68}, new byte[]{}))){
                            backgroundLayout.setBackgroundResource(R.drawable.ajz);
                            badgeImage.setVisibility(View.VISIBLE);
                            badgeImage.setImageResource(R.drawable.coy);
                        }else if(String.valueOf(profile.badgeType).equals(CryptoTables.codec.decode(new byte[]{}, new byte[]{}))){
                            backgroundLayout.setBackgroundResource(R.drawable.akb);
                            badgeImage.setVisibility(View.GONE);
                        }
                        scoreText.setAppText(String.valueOf(profile.points));
                        // The level row shows only when the flag is on and the current user's
                        // level is visible. Its text color switches at level 12: one color below
                        // 12, another from 12 up.
                        if(ProviderFacade.isEnabledFlag()){
                            UserManager instance = UserManager.instance;
                            levelLayout.setVisibility(instance.getCurrentUser().isLevelVisible()?View.VISIBLE: View.GONE);
                            levelLayout.setBackgroundResource(TextValidator.getLevelBackground((int) (profile.levelValue)));
                            levelText.setTextColor(Color.parseColor(profile.levelValue < 12?CryptoTables.codec.decode(new byte[]{-64, 31, -91, 31, -91, 31, -91, 31, -91}, new byte[]{-29, 89}):CryptoTables.codec.decode(new byte[]{3, -48, 102, -48, 102, -46, 25, -90, 16}, new byte[]{})));
                            levelText.setAppText(String.valueOf(profile.levelValue));
                        }else{
                            // With the flag off, both the layout and its text are hidden.
                            levelLayout.setVisibility(View.GONE);
                            levelText.setVisibility(View.GONE);
                        }
                        // The same flag is checked again; when it is on, the rank layout is shown
                        // regardless of level visibility.
                        if(ProviderFacade.isEnabledFlag()){
                            rankLayout.setVisibility(View.VISIBLE);
                            rankLayout.setBackgroundResource(TextValidator.getRankBackground(profile.rankLevel));
                            rankImage.setImageResource(TextValidator.getRankIcon(profile.rankLevel));
                            rankText.setAppText(TextValidator.getRankName(profile.rankLevel));
                        }else{
                            rankLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
                case 2:
                    // arg1 mod 4 gives 0 to 3 suffix copies, and the next message carries
                    // result+1, so the tip cycles: arg1 3 appends three copies, then 4 wraps to
                    // none, then 1 appends one. A negative arg1 appends none.
                    int result = msg.arg1%4;
                    String originalString = ResourceProvider.getInstance().getString(R.string.hhc);
                    StringBuilder sb = new StringBuilder(originalString);
                    for(int i=0; i<result; ++i){
                        byte[] suffixBytes = {30};
                        byte[] suffixKey = {48, -84};
                        // repeating-key XOR decode of the appended suffix
                        for (int j = 0, k = 0; j < suffixBytes.length; j++, k++) {
                            if (k >= suffixKey.length) {
                                k = 0;
                            }
                            suffixBytes[j] ^= suffixKey[k];
                        }
                        sb.append(new String(suffixBytes, StandardCharsets.UTF_8));
                    }
                    tipText.setAppText(sb.toString());
                    Message message = this.obtainMessage(2, result+1, 0);
                    // Each tick posts the next one a second later, so the loop never stops by
                    // itself; it ends only when the pending messages are removed.
                    this.sendMessageDelayed(message, 1000l);
                    break;
            }
        }
    };

    /**
     * Only stores the values passed in; no dialog or view is created here, so dialog stays null
     * until it is assigned.
     */
    public PkResultDialog(Context context, String title,String label, String code,Listener listener) {
        this.context = context;
        this.title = title;
        this.code = code;
        this.label=label;
        this.listener = listener;
    }

    /**
     * Does nothing while dialog is null, for example after CloseListener has cleared it.
     */
    public void dismissDialog(){
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Declares no methods. CloseListener casts the stored listener to CloseCallback, so a listener
     * passed to the constructor must implement that as well.
     */
    public interface Listener{
    }
}
