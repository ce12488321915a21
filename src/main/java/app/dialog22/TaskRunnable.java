package app.dialog22;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.beldetia.letter.view.dialog.LetterDialog;
import com.beldetia.live.Fragment.MyAttributeFragmentNew;
import com.beldetia.user.v_chat.VChatFragment;
import com.beldetia.user.v_chat.VChatPageChangeListener;
import com.galvatix.video.chat.presenter.norvilor.LiveNorviLorPresenter;
import com.galvatix.video.chat.presenter.norvilor.NorviLorDialog;
import com.galvatix.video.chat.presenter.treasurependant.TreasurePendantPresenter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.TimeUnit;

import app.animation.player.AnimationPlayer;
import app.camera2.CameraPreview;
import app.core3.AppManager;
import app.dialog.swipe.SwipeDialog;
import app.dialog11.DialogViewManager;
import app.download4.ImageCache;
import app.fileutil.FileUtils;
import app.gift.combo.GiftComboController;
import app.limit.PinPanel;
import app.net2.VoiceUploader;
import app.remote2.GiftListRequest;
import app.request11.ResponseHandler;
import app.util3.ToastUtils;
import app.webbridge.HomeWebViewBridge;

/**
 * One Runnable for many posting sites; kind tells which site (and target) an instance belongs to.
 */
public final class TaskRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public TaskRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                // With no image to load, the letter's loading view has nothing to wait for.
                LetterDialog dialog = (LetterDialog) target;
                if (TextUtils.isEmpty(dialog.imageUrl) && dialog.progressView != null) {
                    dialog.progressView.setVisibility(View.GONE);
                }
                return;
            }
            case 1: {
                // The pin panel slides in from above its own height once it is laid out.
                View panel = ((PinPanel) target).panel;
                panel.setTranslationY(-panel.getHeight());
                panel.animate().translationY(0f).setDuration(500L).setListener(null).start();
                return;
            }
            case 2:
                ((MyAttributeFragmentNew) target).refreshIfDue();
                return;
            case 4: {
                ResponseHandler handler = (ResponseHandler) target;
                if (handler.owner.listener != null) {
                    handler.owner.listener.onResult(2, handler.code);
                }
                return;
            }
            case 5: {
                Activity activity = ((HomeWebViewBridge) target).fragment.getActivity();
                if (activity != null && !activity.isFinishing()) {
                    activity.finish();
                }
                return;
            }
            case 6: {
                // The download is over: the temporary files go, and the next response starts anew.
                ImageCache cache = (ImageCache) target;
                try {
                    FileUtils.deleteRecursively(new File(ImageCache.getTempRoot()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                cache.dir = null;
                cache.file = null;
                return;
            }
            case 7: {
                // The first tab counts as selected once the strip is laid out.
                VChatFragment fragment = (VChatFragment) target;
                if (fragment.tabTypes != null && !fragment.tabTypes.isEmpty() && fragment.viewPager != null) {
                    new VChatPageChangeListener(fragment).onPageSelected(fragment.viewPager.getCurrentItem());
                }
                return;
            }
            case 11: {
                AnimationPlayer.PlayTask step = (AnimationPlayer.PlayTask) target;
                step.outer.host.dispatcher.finish(step);
                return;
            }
            case 13: {
                SwipeDialog dialog = (SwipeDialog) target;
                if (dialog.windowImpl != null && dialog.windowImpl.getParentView() != null) {
                    dialog.windowImpl.getParentView().scrollTo(0, 0);
                }
                return;
            }
            case 14:
                ((DialogViewManager) target).dismissIfEmpty();
                return;
            case 16:
                // The gift view is refreshed through the handler's own message.
                ((Handler) target).sendEmptyMessage(16);
                return;
            case 17:
                ((GiftComboController) target).finishCombo();
                return;
            case 19: {
                GiftListRequest.GiftItem item = (GiftListRequest.GiftItem) target;
                if (!TextUtils.isEmpty(item.title)) {
                    ToastUtils.showToastText(AppManager.application, item.title, 0);
                }
                return;
            }
            case 23:
                // The PK guide shows on the main thread when the panel becomes visible.
                ((com.galvatix.video.chat.presenter.nortalio.uplive.UpNortaLioPresenter) target).showGuideDialog();
                return;
            case 24: {
                TreasurePendantPresenter presenter = (TreasurePendantPresenter) target;
                presenter.refreshPendantState();
                presenter.updatePendantView();
                return;
            }
            case 25: {
                LiveNorviLorPresenter presenter = (LiveNorviLorPresenter) target;
                if (presenter.viewHost != null && presenter.viewHost.isActivityAlive() && presenter.cardInfo != null) {
                    presenter.viewHost.setTabIndex(0);
                }
                return;
            }
            case 26:
                ((NorviLorDialog) target).dismiss();
                return;
            case 27:
                recordAndUpload((VoiceUploader) target);
                return;
            case 29:
                CameraPreview.stopPreview((CameraPreview) target);
                return;
        }
    }

    /**
     * The recording thread: the PCM the engine queues is gathered and every ten seconds of it is
     * encoded and uploaded, until recording stops.
     */
    private static void recordAndUpload(VoiceUploader uploader) {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        int chunkBytes = uploader.sampleRate * 2 * 2 * 10;
        while (uploader.recording) {
            byte[] data;
            try {
                data = uploader.audioQueue.poll(1, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                break;
            }
            if (data != null) {
                pcm.write(data, 0, data.length);
            }
            if (pcm.size() >= chunkBytes || (!uploader.recording && pcm.size() > 0)) {
                File file = uploader.encodeToAacFile(pcm.toByteArray(), uploader.sampleRate, 2);
                pcm.reset();
                if (file != null) {
                    uploader.uploadFile(file);
                }
            }
        }
    }
}
