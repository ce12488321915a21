/*
 * Shows a share dialog that previews a video in a looping player and shows one icon per share item
 * queued in ShareController. onShow starts playback and requests a download of the video. The
 * download callback sets ready, renames the downloaded file, writes the URL and local path into
 * videoData and posts follow-up work to the handler. Until ready is set, icon clicks only reveal
 * the control panel; after that they build a MessageSpec for ShareController, whose results come
 * back through onResult. onDestroy releases the player and the cache entry.
 */
package app.dialog3;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.download2.CacheManager;
import app.download2.DownloadEntry;
import app.download2.EventListener;
import app.download2.EventRecord;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.livechat.LiveChatPanel$ShareCallback;
import app.main.GameItem;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.share.MessageTextProvider;
import app.share3.GiftTable;
import app.share3.ShareController;
import app.text.TextBuilder;
import app.util.CryptoTables;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.widget.BitmapGuardImageView;

import com.beldetia.kewlplayer.KewlPlayerVideoHolder;
import com.beldetia.security.util.CustomAlertDialog;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class VideoShareDialog extends LMDialogFragmentProxy implements View.OnClickListener, DialogInterface.OnShowListener, MessageTextProvider.ResultCallback {
    public ViewGroup playerContainer;
    public KewlPlayerVideoHolder player;
    public GameItem videoData;
    public String videoUrl, videoPath;
    public ShareController actionHandler = null;
    /**
     * Set by the download callback and read by onClick; it stays false until a download event
     * reports a resumable or finished download.
     */
    public AtomicBoolean ready = new AtomicBoolean(false);
    public View overlay, lastClicked;
    public Callback2 listener;
    public HorizontalScrollView scrollView;
    public View controlPanel;

    public VideoShareDialog() {
        this.lastClicked = null;
        // 233 is also the code put into every MessageSpec built in onClick; registering this as
        // the callback routes share results to onResult.
        this.actionHandler = new ShareController(fragment, 233);
        this.actionHandler.callback = VideoShareDialog.this;
    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // XOR-decode the key-masked bytes
        byte[] data = {};
        byte[] key = {-69, -69};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            // Cycles through the 2-byte key, so data byte n is masked by key[n % 2].
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        builder.id = new String(data, charset);
        builder.setLayoutRes(R.layout.cmn);
        // No dimming behind the dialog, and outside taps do not dismiss it.
        builder.dimAmount = 0.0F;
        builder.setCanceledOnTouchOutside(false);
        // Returns true only for KEYCODE_BACK, the value Android key listeners use to mark a key
        // consumed, so back does not close the dialog; other keys pass through.
        builder.onKeyListener = (Dialog2.OnKeyListener) (dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK;

        return builder.build();
    }

    /**
     * Needs controlPanel bound by onCreate; GONE rather than INVISIBLE, so the hidden panel gives
     * up its layout space.
     */
    public void setPanelVisible(boolean visible) {
        if (visible) {
            this.controlPanel.setVisibility(View.VISIBLE);
        } else {
            this.controlPanel.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads the share items already queued in ShareController; an empty list leaves the icon
        // row empty.
        final ArrayList<GiftTable.GiftItem> dataList = actionHandler.pendingItems;
        LinearLayout linearLayout = (LinearLayout) findViewById2(R.id.izo);
        linearLayout.removeAllViews();
        for (int i = 0; i < dataList.size(); i++) {
            final GiftTable.GiftItem item = dataList.get(i);
            BitmapGuardImageView img = new BitmapGuardImageView(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ResourceProvider.getInstance().getDimensionPixelSize2(R.dimen.adm),
                    ResourceProvider.getInstance().getDimensionPixelSize2(R.dimen.acu));
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            params.bottomMargin = ResourceProvider.getInstance().getDimensionPixelSize2(R.dimen.aea);
            img.setImageResource(item.iconResId);
            img.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // The item id becomes the view tag, which onClick casts to Integer to choose the
            // action, so ids must be Integer values.
            img.setTag(item.id);
            img.setOnClickListener(this);
            linearLayout.addView(img, params);
        }

        playerContainer = (ViewGroup) findViewById2(R.id.hrn);
        scrollView = (HorizontalScrollView) findViewById2(R.id.scroll_view);
        scrollView.setVisibility(View.INVISIBLE);
        player = new KewlPlayerVideoHolder(AppManager.application, null, false, false);
        // Player width is the screen width minus 80 dp, and its height is three quarters of that:
        // a 1080 px screen at 3x density gives 1080 - 240 = 840 by 630 px.
        int player_width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPixelsRounded(80.0f);
        int player_height = player_width * 3 / 4;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(player_width, player_height);
        player.setLayoutParams(params);
        player.setVisibility(View.GONE);
        player.setParentView(playerContainer);
        player.setCallback(new VideoSizeCallback(this));
        overlay = findViewById2(R.id.atv);
        controlPanel = findViewById2(R.id.gfv);
        // controlPanel and overlay get their own listeners; in this class onClick is attached only
        // to the share icons.
        controlPanel.setOnClickListener(new TrackOnlyDialogClickListener(this));
        overlay.setOnClickListener(new CloseClickListener(this));
        // Registering this as the show listener is what lets onShow start playback and the
        // download.
        showListener = this;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Before the download is ready, a click only opens the control panel and keeps the view in
        // lastClicked.
        if (!this.ready.get()) {
            this.setPanelVisible(true);
            this.lastClicked = view;
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        } else {
            // The cast throws if the tag is not an Integer; onCreate sets item ids as the tags.
            final int tagValue = (Integer) view.getTag();
            // Each request carries the video data, code 233, the spec's default text, the clicked
            // action and scene 9.
            final MessageTextProvider.MessageSpec messageSpec = new MessageTextProvider.MessageSpec();
            messageSpec.info = (this.videoData);
            messageSpec.code = (233);
            messageSpec.message = (messageSpec.defaultText());
            messageSpec.action = (tagValue);
            messageSpec.scene = (9);
            boolean isSelf = TextUtils.equals(this.videoData.gameKey, UserManager.instance.getToken());
            String tag = ShareController.logTag;
            // Action 100 also reopens the control panel, then continues to send the request like
            // other actions.
            if (tagValue == 100) {
                this.setPanelVisible(true);
            }

            // Action 106 asks for confirmation first. The request is sent only from the alert's
            // positive button, while copyText goes to the clipboard at once. The early return
            // skips the shared setRequest below.
            if (tagValue == 106) {
                Context context = this.context;
                CustomAlertDialog.Builder alertBuilder = new CustomAlertDialog.Builder(context);
                String message = ResourceProvider.getInstance().getString(R.string.jdi);
                alertBuilder.params.message = message;
                alertBuilder.setPositiveButton(R.string.gte, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialogInterface, int which) {
                        VideoShareDialog.this.actionHandler.setRequest(messageSpec);
                        SensorsDataAutoTrackHelper.trackDialog(dialogInterface, which);
                    }
                });
                CustomAlertDialog alertDialog = alertBuilder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
                String copyText = messageSpec.info.copyText;
                Context serviceContext = this.context;
                // XOR-decode the key-masked bytes
                byte[] data = {};
                byte[] key = {-10, -34};
                int i = 0;
                int k = 0;
                while (i < 9) {
                    if (k >= 2) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                // The decoded bytes name the system service passed to getSystemService, and the
                // result is cast to ClipboardManager.
                ClipboardManager clipboardManager = (ClipboardManager) serviceContext.getSystemService(new String(data, charset));
                clipboardManager.setPrimaryClip(ClipData.newPlainText("", copyText));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }

            // Action 114 updates videoData's status through its JSON holder and reloads it before
            // the request goes out.
            if (tagValue == 114) {
                messageSpec.info.jsonHolder.access_status(7, 2);
                messageSpec.info.reload();
            }

            this.actionHandler.setRequest(messageSpec);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Nothing starts, and ready stays false, when videoUrl is null or empty.
        if (!TextUtils.isEmpty(this.videoUrl)) {
            this.player.setVideoPath(this.videoUrl);
            this.player.setLooping(true);
            float offset = (float) ResourceProvider.getInstance().getDimensionPixelSize2(R.dimen.aaf);
            // Start type ABSOLUTE (0) with value offset, end RELATIVE_TO_SELF 0: the row slides
            // from offset px right of its place back into place over 450 ms, with Y fixed.
            TranslateAnimation translateAnimation = new TranslateAnimation(0, offset, TranslateAnimation.RELATIVE_TO_SELF, 0.0F, TranslateAnimation.RELATIVE_TO_SELF, 0.0F, TranslateAnimation.RELATIVE_TO_SELF, 0.0F);
            translateAnimation.setDuration(450L);
            this.scrollView.startAnimation(translateAnimation);
            this.scrollView.setVisibility(View.VISIBLE);
            // Hides the control panel and clears videoPath until the download callback assigns it
            // again.
            this.setPanelVisible(false);
            this.videoPath = "";
            EventRecord.Builder builder = new EventRecord.Builder(this.videoUrl);
            // XOR-decode the key-masked bytes
            byte[] levelData = {};
            byte[] levelKey = {66, -106};
            int levelLength = levelData.length;
            int levelKeyLength = levelKey.length;
            int i = 0;
            int k = 0;
            while (i < levelLength) {
                if (k >= levelKeyLength) {
                    k = 0;
                }
                levelData[i] ^= levelKey[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // builder.path and builder.message come from two separately keyed byte arrays decoded
            // by the same cyclic loop.
            builder.path = new String(levelData, charset);
            byte[] messageData = {};
            byte[] messageKey = {-2, -105};
            int messageLength = messageData.length;
            int messageKeyLength = messageKey.length;
            int j = 0;
            int m = 0;
            while (j < messageLength) {
                if (m >= messageKeyLength) {
                    m = 0;
                }
                messageData[j] ^= messageKey[m];
                j++;
                m++;
            }
            Charset messageCharset = StandardCharsets.UTF_8;
            builder.message = new String(messageData, messageCharset);
            builder.cached = false;
            builder.retry = true;
            builder.silent = false;
            // Request options: not cached, retry on, not silent, type 3; CacheManager acts on
            // them.
            builder.type = 3;
            EventRecord eventRecord = new EventRecord(builder);
            String tag = CacheManager.TAG;
            CacheManager.Holder.INSTANCE.sendRequestWithListener(eventRecord, new EventListener() {
                @Override
                public void onEvent(DownloadEntry download) {
                    // A resumable download sets ready and computes videoPath; a finished one that
                    // is not resumable only sets ready. Any other event changes nothing.
                    if (download.canResume()) {
                        VideoShareDialog.this.ready.set(true);
                        VideoShareDialog dialog = VideoShareDialog.this;
                        String absolutePath;
                        // canResume is already true here, so only an unfinished download gets a
                        // renamed file; a finished one leaves videoPath empty.
                        if (download.canResume() && !download.isFinished()) {
                            EventRecord info = download.info;
                            if (info != null && !TextUtils.isEmpty(info.host)) {
                                String path = TextBuilder.trimEnd(download.info.host, 1, 0);
                                byte[] patternBytes = {-15};
                                XorCodec codec = CryptoTables.tableL;
                                // Splits the trimmed host path on a decoded separator to find its
                                // last segment.
                                String[] split = path.split(codec.decode(patternBytes, new byte[]{-34, 119}));
                                if (split.length > 0) {
                                    String lastPart = split[split.length - 1];
                                    StringBuilder nameBuilder = new StringBuilder();
                                    // Keeps the path up to its last segment: a 20-character path
                                    // whose last part has 8 characters keeps its first 12. The
                                    // decoded pieces are then appended to form targetPath.
                                    nameBuilder.append(path.substring(0, path.length() - lastPart.length()));
                                    TextBuilder.appendXorTimestamp(codec, new byte[]{}, new byte[]{}, nameBuilder);
                                    String targetPath = TextBuilder.appendXorCodec(codec, new byte[]{}, new byte[]{}, nameBuilder);
                                    File sourceFile = new File(path);
                                    File targetFile = new File(targetPath);
                                    // An existing target is deleted first; if that delete or the
                                    // rename fails, videoPath becomes empty.
                                    if ((!targetFile.exists() || targetFile.delete()) && sourceFile.renameTo(targetFile)) {
                                        sourceFile.delete();
                                        absolutePath = targetFile.getAbsolutePath();
                                    } else {
                                        absolutePath = "";
                                    }
                                } else {
                                    absolutePath = "";
                                }
                            } else {
                                absolutePath = "";
                            }
                        } else {
                            absolutePath = "";
                        }

                        dialog.videoPath = absolutePath;
                        // Stores the URL and resulting local path in videoData's JSON holder,
                        // reloads it, then posts the follow-up task to the handler.
                        VideoShareDialog.this.videoData.jsonHolder.access_shareVideoUrl(VideoShareDialog.this.videoUrl, 2);
                        VideoShareDialog.this.videoData.jsonHolder.access_videocapture(VideoShareDialog.this.videoPath, 2);
                        VideoShareDialog.this.videoData.reload();
                        VideoShareDialog.this.handler.post(new androidx.core.widget.c_2(VideoShareDialog.this, 13));
                    } else if (download.isFinished()) {
                        VideoShareDialog.this.ready.set(true);
                        VideoShareDialog.this.handler.post(new androidx.core.widget.b_2(VideoShareDialog.this, 9));
                    }
                }
            });
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.actionHandler.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // The listener must be a LiveChatPanel$ShareCallback, since it is cast to that type to
        // clear the owning panel's shareDialog reference.
        if (this.listener != null) {
            ((LiveChatPanel$ShareCallback) this.listener).this$0.shareDialog = null;
        }

        if (this.player != null) {
            // Releases before clearing the callback, then drops the reference so the null check
            // covers a second call.
            this.player.release();
            this.player.setCallback(null);
            this.player = null;
        }

        this.setPanelVisible(false);
        this.actionHandler.pauseShare();
        String tag = CacheManager.TAG;
        CacheManager cacheManager = CacheManager.Holder.INSTANCE;
        // Removes the cached resource and the listener keyed by videoUrl, the same key the
        // download request in onShow used.
        cacheManager.deleteResource(this.videoUrl);
        cacheManager.detachListener(this.videoUrl);
    }

    @Override
    public void onResult(boolean success, int code) {
        // A failure shows nothing; code 116 selects one success message and every other code the
        // other.
        if (success) {
            if (code == 116) {
                ToastUtils.showToast(this.context, R.string.iqo, 0);
            } else {
                ToastUtils.showToast(this.context, R.string.jda, 0);
            }
        }

    }

    /**
     * Declares no methods; onDestroy casts listener to LiveChatPanel$ShareCallback, so only that
     * type may be stored here.
     */
    public interface Callback2 {
    }

}
