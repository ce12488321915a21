/*
 * Shows a chat message's picture full screen under FLAG_SECURE, which blocks screenshots and
 * display on non-secure screens. A lifecycle-observing presenter drives the content, and its
 * result listener is given the same message. Back presses are ignored, and every finish reports
 * RESULT_OK with resultIntent.
 */
package app.ui13;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.chat.listener.PicSelectHolder;
import app.live.room.BaseActivity;
import ui.statusbar.StatusBarHelper;

import com.beldetia.letter.view.presenter.LimitPicPresenter;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class LimitPicActivity extends BaseActivity {

    public static final String KEY_MESSAGE;
    public final Intent resultIntent = new Intent();

    static {
        // Both blocks XOR data with a repeating two-byte key and decode it as UTF-8; only the
        // second result is kept, as the intent key.
        byte[] unusedData = new byte[]{};
        final byte[] unusedKey = new byte[]{127, 76};
        for (int j = 0; j < unusedData.length; j++) {
            unusedData[j] = (byte) (unusedData[j] ^ unusedKey[j % unusedKey.length]);
        }
        new String(unusedData, StandardCharsets.UTF_8);
        byte[] dataToDecode = new byte[]{};
        final byte[] key = new byte[]{-25, 28};
        for (int j = 0; j < dataToDecode.length; j++) {
            dataToDecode[j] = (byte) (dataToDecode[j] ^ key[j % key.length]);
        }
        KEY_MESSAGE = new String(dataToDecode, StandardCharsets.UTF_8);
    }


    @Override
    public void finish() {
        // Any exit through finish reports RESULT_OK, along with whatever has been put into
        // resultIntent.
        setResult(RESULT_OK, resultIntent);
        super.finish();
    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarHelper.setStatusBarColor(this, Color.BLACK);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,WindowManager.LayoutParams.FLAG_SECURE);
        setContentView(R.layout.az);
        // The message is read under KEY_MESSAGE and shared by the presenter and its result
        // listener.
        ChatMessage msg = (ChatMessage) getIntent().getParcelableExtra(KEY_MESSAGE);
        LimitPicPresenter presenter = new LimitPicPresenter(this, (ViewGroup) findViewById(android.R.id.content),msg);
        presenter.resultListener = new PicSelectHolder(this, msg);
        getLifecycle().addObserver(presenter);
    }
}
