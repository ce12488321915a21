/*
 * One ResultCallback class serving three callers, chosen by kind in the constructor. The meaning
 * of target, text and extra depends on kind: kind 0 handles a PinPanel pin submission, kind 1 a
 * guide video load, and kind 5 a pin sent from the detail page. onResult casts the fields back to
 * the types its branch expects.
 */
package app.limit;

import android.net.Uri;

import androidx.media3.common.b0_2;

import app.media2.ResultCallback;
import app.res.ResourceProvider;
import app.util3.ToastUtils;
import app.main.LiveRoomActivity;
import app.ui13.PinDetailActivity;

import com.beldetia.legionmodel.PinInfoModel;
import com.galvatix.video.chat.privatepaylive.guide.GuideVideoFragment;
import com.plusme.live.R;

import java.util.Objects;

public final class PinResultCallback implements ResultCallback {
    /**
     * The PinPanel, the video load callback or the detail activity, depending on kind.
     */
    public final Object target;
    public final String text;
    /**
     * The caller's ResultCallback for kind 0, the video Uri for kind 1, and null for the
     * detail-page constructor.
     */
    public final Object extra;
    public final int kind;

    public PinResultCallback(GuideVideoFragment.VideoLoader.VideoLoadCallback callback, String text, Uri uri) {
        super();
        this.kind = 1;
        this.target = callback;
        this.text = text;
        this.extra = uri;
    }

    public PinResultCallback(PinPanel pinPanel, ResultCallback resultCallback, String str) {
        super();
        this.kind = 0;
        this.target = pinPanel;
        this.text = str;
        this.extra = resultCallback;
    }

    // The answer to a pin that a detail page sent (kind 5: a legion's pin)
    public PinResultCallback(PinDetailActivity activity, int kind) {
        super();
        this.kind = kind;
        this.target = activity;
        this.text = null;
        this.extra = null;
    }

    @Override
    public final void onResult(int i, Object obj) {
        switch (kind) {
            case 5:
                // As the chat's pin edit: the loading ends and the detail page shows the new pin
                new b0_2(target, 13).onResult(i, obj);
                return;
            case 0:
                PinPanel panel = (PinPanel) target;
                ResultCallback callback2 = (ResultCallback) extra;
                String str2 = text;
                Objects.requireNonNull(panel);
                // Any non-model reply, including null, becomes a failure through notifyResult; a
                // model goes to requestPin with the original code.
                if (!(obj instanceof PinInfoModel)) {
                    panel.notifyResult(callback2);
                } else {
                    panel.requestPin(str2, callback2, i, (PinInfoModel) obj);
                }
                return;
            // Reached by the video constructor's kind 1.
            default:
                GuideVideoFragment.VideoLoader.VideoLoadCallback loadCallback = (GuideVideoFragment.VideoLoader.VideoLoadCallback) target;
                String videoUrl = text;
                Uri videoUri = (Uri) extra;
                // Loading is hidden before checking the outcome, so it ends on both success and
                // failure.
                loadCallback.wrapper.fragment.hideLoading();
                // On code 1 the URL is stored in the fragment's guide state and, when hosted by
                // LiveRoomActivity, also in the room's guide config. Then the fragment is told the
                // video loaded; any other code shows an error toast.
                if (i == 1) {
                    GuideVideoFragment fragment = loadCallback.wrapper.fragment;
                    fragment.guideState.videoUrl = videoUrl;
                    fragment.videoUri = videoUri;
                    if (fragment.getActivity() instanceof LiveRoomActivity) {
                        ((LiveRoomActivity) loadCallback.wrapper.fragment.getActivity()).liveParams.guideConfig.videoUrl = videoUrl;
                    }
                    loadCallback.wrapper.fragment.onVideoLoaded();
                } else {
                    ToastUtils.showToastText(loadCallback.wrapper.fragment.getContext(), ResourceProvider.getInstance().getString(R.string.ppaya_private_pay_load_video_error), 0);
                }
                return;
        }
    }
}
