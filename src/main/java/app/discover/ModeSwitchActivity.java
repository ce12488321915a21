/*
 * Screen with a close button and a toggle image whose starting picture reflects a stored per-user
 * setting. onCreate builds a key from the Preferences instance and the current user's token
 * through f0_2.i, then appends a short suffix. It passes that key with a second string to
 * ViewUtils.appendAndCheck, and the result sets enabled. Both click listeners receive the
 * activity, so they can act on its fields.
 */
package app.discover;

import android.os.Bundle;

import androidx.media3.common.f0_2;

import app.widget.BitmapGuardImageView;
import app.core3.AppManager;
import app.im.bridge.ViewUtils;
import app.live.room.BaseActivity;
import app.session.UserManager;
import app.support2.Preferences;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import ui.statusbar.StatusBarHelper;

import discover.ui.CloseClickListener;
import discover.ui.ToggleClickListener;

public class ModeSwitchActivity extends BaseActivity{
    public BitmapGuardImageView toggleImage;
    public boolean enabled;

    public static final int REQUEST_CODE = 0;

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        setContentView(R.layout.ak);
        StatusBarHelper.setStatusBarColor(this, -1);
        ((BitmapGuardImageView)findViewById(R.id.drq)).setOnClickListener(new CloseClickListener(this));
        toggleImage = (BitmapGuardImageView)findViewById(R.id.yu);
        toggleImage.setOnClickListener(new ToggleClickListener(this));
        Preferences preferences = Preferences.getInstance(AppManager.getAppContext());
        StringBuilder builder = f0_2.i(preferences, UserManager.instance.getToken());
        byte[] appendedBytes = new byte[]{-9};
        byte[] appendedMask = new byte[]{-88, 6};
        for(int index = 0; index < appendedBytes.length; index++){
            appendedBytes[index] = (byte)(appendedBytes[index] ^ appendedMask[index % appendedMask.length]);
        }
        // Both strings are formed by XORing each byte with mask[index % 2]; the suffix array has
        // one byte, so only the first mask byte is used for it.
        StringBuilder appended = builder.append(new String(appendedBytes, StandardCharsets.UTF_8));
        byte[] checkedBytes = new byte[]{-128, -10, -106, -24, -102, -30, -106, -31, -128, -10, -118, -22, -97, -32, -101, -6, -122, -11, -116, -21};
        byte[] checkedMask = new byte[]{-55, -91};
        for(int index = 0; index < checkedBytes.length; index++){
            checkedBytes[index] = (byte)(checkedBytes[index] ^ checkedMask[index % checkedMask.length]);
        }
        // enabled chooses the image: R.drawable.btt when true and R.drawable.bts when false.
        this.enabled = ViewUtils.appendAndCheck(appended, new String(checkedBytes, StandardCharsets.UTF_8), preferences, true);
        if(enabled){
            toggleImage.setImageResource(R.drawable.btt);
        }else{
            toggleImage.setImageResource(R.drawable.bts);
        }
    }
}
