/*
 * Handles a click by rewriting the adapter's shared MusicInfo and then leaving the current screen.
 * After a fast-click guard, it clears the cover URL and builds a title from a string resource, a
 * decoded piece and the current user's nickname. It then resets position and the lock and active
 * flags. What happens next depends on the adapter's context: EditorActivity receives the info and
 * runs closeFragment twice, while MusicSelectActivity clears its main fragment's music and goes
 * back. Both paths end in SensorsDataAutoTrackHelper.trackViewOnClick.
 */
package app.ui10;

import android.view.View;

import app.dialog15.DebugFlags;
import app.session.UserManager;
import app.share.MusicDetailFragment;

import com.beldetia.shortvideo.view.adapter.SongAdapter;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.EditorActivity;
import app.main.MusicSelectActivity;
import app.chat.listener2.ViewUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class PlayClickListener implements View.OnClickListener {

    public final SongAdapter adapter;

    public PlayClickListener(SongAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A rapid repeat click returns early but still reports the click to the tracker, as the
        // normal path does at its end.
        if (com.beldetia.live.utils.CommonsSDK.isFastClick()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        adapter.musicInfo.coverUrl = "";
        StringBuilder builder = new StringBuilder();
        // The title begins with whatever ViewUtils.appendConfigText writes into the builder for
        // R.string.jeo.
        ViewUtils.appendConfigText(R.string.jeo, builder);
        String musicTitle = builder.append(xorDecode(new byte[]{-18}, new byte[]{-61, -121}))
                .append(UserManager.instance.getCurrentUser().nickname).toString();
        adapter.musicInfo.title = musicTitle;
        // music is the same object as adapter.musicInfo, so the writes below change the adapter's
        // shared instance, not a copy.
        MusicDetailFragment.MusicInfo music = adapter.musicInfo;
        music.position = 0;
        music.isLocked = false;
        music.isActive = false;
        if (adapter.context instanceof EditorActivity) {
            EditorActivity editor = (EditorActivity) adapter.context;
            // 0 * 1.0f is simply 0.0f passed as a float.
            editor.updateMusicInfo(music, 0 * 1.0f);
            editor.closeFragment();
            editor.closeFragment();
        } else if (adapter.context instanceof MusicSelectActivity) {
            MusicSelectActivity select = (MusicSelectActivity) adapter.context;
            select.mainFragment.setMusic(false, null);
            select.onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    // XORs the data in place with the repeating key and reads it as UTF-8.
    private static String xorDecode(byte[] data, byte[] key) {
        // At the single call site the data is one byte long, so only the first key byte is ever
        // used.
        int dataLength = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < dataLength) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }

}
