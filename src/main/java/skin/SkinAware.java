package skin;

import app.data2.ResultData;

/** A view that restyles itself when a skin is applied; the skin event reaches it through the event bus. */
public interface SkinAware {
    void onEventBackgroundThread(ResultData resultData);
}
