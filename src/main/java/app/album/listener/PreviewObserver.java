package app.album.listener;

import android.util.Log;

import androidx.lifecycle.Observer;

import java.util.List;

import album.file.ui.AlbumFileItem;
import app.guard.ResultInfo;

/** Shared observers of request results that need no page of their own. */
public final class PreviewObserver implements Observer<ResultInfo> {
    public static final String TAG = "PreviewObserver";

    /** The result of a party-mode change the host sent; a failed one is logged. */
    public static final PreviewObserver eventObserver = new PreviewObserver(0);

    /** The album items whose pick order changed: an item keeps its place while it is picked, 0 once unpicked. */
    public static final Observer<List<AlbumFileItem>> listObserver = items -> {
        if (items != null) {
            for (AlbumFileItem item : items) {
                item.selected = item.position > 0;
            }
        }
    };

    public final int kind;

    public PreviewObserver(int kind) {
        this.kind = kind;
    }

    @Override
    public void onChanged(ResultInfo result) {
        if (kind == 0 && result != null && result.code != 1) {
            Log.w(TAG, "party change failed: " + result.code + " " + result.errorBody);
        }
    }
}
