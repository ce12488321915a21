package app.audio3;

import java.util.List;

import app.media2.ResultCallback;
import media.MediaItem2;

// Takes a page of songs from ItemListRequest: on success (code 1) the songs are appended to the
// recorder's list, which the song adapter shows, and the recorder's page moves on; the code is
// then handed on to the caller's callback.
public class ListResponseHandler implements ResultCallback {
    public final AudioSectionRecorder recorder;
    public final ResultCallback callback;

    public ListResponseHandler(AudioSectionRecorder recorder, ResultCallback callback) {
        this.recorder = recorder;
        this.callback = callback;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onResult(int code, Object data) {
        if (code == 1 && data instanceof List) {
            List<MediaItem2> page = (List<MediaItem2>) data;
            if (!page.isEmpty()) {
                recorder.pendingItems.addAll(page);
                recorder.source++;
            }
        }
        if (callback != null) {
            callback.onResult(code, data);
        }
    }
}
