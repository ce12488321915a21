package app.limit;

import android.net.Uri;

import app.media2.ResultCallback;
import app.res.ResourceProvider;
import app.util3.ToastUtils;
import app.main.LiveRoomActivity;

import com.beldetia.legionmodel.PinInfoModel;
import com.galvatix.video.chat.privatepaylive.guide.GuideVideoFragment;
import com.plusme.live.R;

import java.util.Objects;

public final class PinResultCallback implements ResultCallback {
    public final Object target;
    public final String text;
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

    @Override
    public final void onResult(int i, Object obj) {
        switch (kind) {
            case 0:
                PinPanel panel = (PinPanel) target;
                ResultCallback callback2 = (ResultCallback) extra;
                String str2 = text;
                Objects.requireNonNull(panel);
                if (!(obj instanceof PinInfoModel)) {
                    panel.notifyResult(callback2);
                } else {
                    panel.requestPin(str2, callback2, i, (PinInfoModel) obj);
                }
                return;
            default:
                GuideVideoFragment.VideoLoader.VideoLoadCallback loadCallback = (GuideVideoFragment.VideoLoader.VideoLoadCallback) target;
                String videoUrl = text;
                Uri videoUri = (Uri) extra;
                loadCallback.wrapper.fragment.hideLoading();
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
