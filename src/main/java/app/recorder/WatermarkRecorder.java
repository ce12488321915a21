/*
 * Burns an overlay into a video and re-encodes it through a recording session. start stores the
 * WatermarkInfo, which processSource later reads for its title. The source either goes to a
 * WatermarkLoader, whose callbacks arrive here, or is used directly as a local file. processSource
 * reads the video's size and rotation, then builds a RecordManager holding a scaled drawable
 * bitmap and an optional title bitmap. Both sit near the bottom-right corner of the centred square
 * part of the frame. It then starts a RecordSession, forwards progress and failure to Callback2,
 * and release stops the session and drops any pending loader.
 */
package app.recorder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import app.camera.core.RecordSession;
import app.camera.task.VideoConfig;
import app.common.CommonHelper;
import app.connection.FileLogger;
import app.download2.CacheManager;
import app.live.ui2.UiUtils;
import app.media2.MediaUtils;
import app.res.ResourceProvider;
import app.text.TextBuilder;
import app.util.CryptoTables;

import com.beldetia.common.resource.LMBitmapHelper;
import com.obleno.recordlib.service.model.base.WrapBitmap;
import com.obleno.recordlib.service.util.BaseMediaHelper;
import com.plusme.live.R;

import app.session.ApiClient;

import recorder.MediaInfo;
import recorder.RecordManager;

import java.nio.charset.StandardCharsets;

/**
 * Receives the WatermarkLoader callbacks, so loader progress, failure and a finished local file
 * all come back through the overridden methods below.
 */
public class WatermarkRecorder implements WatermarkLoader.Callback {

    /**
     * Initial value of WatermarkInfo.mode; release later sets a pending loader's info mode to 3.
     */
    public static final int STATE_IDLE;
    static {
        STATE_IDLE = 0 | 0;
    }

    /**
     * Set from the loaded video in processSource; every overlay rectangle is computed from this
     * and videoWidth.
     */
    public int videoHeight;
    /**
     * Ratio of the overlay's target width to the drawable's width; the title bitmap is scaled by
     * the same value so both shrink together.
     */
    public float scale;

    public Context context;
    public Handler handler;
    public Callback2 callback;

    public int videoWidth;
    /**
     * Non-null only while a loader is fetching a non-local source; release clears it.
     */
    public WatermarkLoader pending;
    public WatermarkInfo info;
    /**
     * Screen width captured once in the constructor. A clamped copy sizes the overlay, while the
     * raw value is the square output size.
     */
    public int screenSide;
    /**
     * Starts at 1 and is set to 1 minus the loader's ratio on each progress report.
     */
    public float mixRatio = 1.0f;
    /**
     * Session currently encoding, kept so release can stop it.
     */
    public RecordSession recorder;

    public static class WatermarkInfo {
        public String source;
        public String title;
        public int mode;

        public WatermarkInfo() {
            byte[] encoded = new byte[]{-116};
            byte[] key = new byte[]{-68, 116};
            // XOR-decode the obfuscated string
            for (int i = 0, j = 0; i < encoded.length; i++, j++) {
                if (j >= key.length) j = 0;
                encoded[i] ^= key[j];
            }
            new String(encoded, StandardCharsets.UTF_8);
            // A new info always begins in STATE_IDLE (0).
            mode = STATE_IDLE;
        }
    }

    /**
     * Receiver of this class's outcome; processSource can call onFailure from several exits before
     * any session starts.
     */
    public interface Callback2 {
        void onProgress(int progress);

        void onResult(Object result);

        void onFailure();
    }

    public WatermarkRecorder(Context context, Handler handler, Callback2 callback) {
        this.context = context;
        this.handler = handler;
        this.callback = callback;
        // Read only here, so a later rotation or resize does not change the output size.
        this.screenSide = CommonHelper.getScreenWidth();
    }

    @Override
    public void onProgress(float progress, float ratio) {
        if (this.callback != null) {
            // The int is truncated after scaling, e.g. progress 80 with ratio 0.5 reports 40 and
            // sets mixRatio to 0.5.
            this.callback.onProgress((int) (progress * ratio));
        }
        this.mixRatio = 1.0f - ratio;
    }

    @Override
    public void onFailure() {
        byte[] encoded = new byte[]{};
        byte[] key = new byte[]{-33, -123};
        // XOR-decode the obfuscated string
        for (int i = 0, j = 0; i < encoded.length; i++, j++) {
            if (j >= key.length) j = 0;
            encoded[i] ^= key[j];
        }
        FileLogger.logEvent("", new String(encoded, StandardCharsets.UTF_8));
        if (this.callback != null) {
            this.callback.onFailure();
        }
        // Release runs after the callback, so the loader's source is marked invalid in the cache
        // and any session is stopped.
        this.release();
    }

    @Override
    public void onSuccess(String local) {
        // A loaded file is processed exactly like a local source given to start.
        this.processSource(MediaUtils.getFileUri(local));
    }

    public void release() {
        if (this.pending != null) {
            // The cache is only touched when the loader actually had a source string.
            if (!TextUtils.isEmpty(this.pending.source)) {
                String cacheTag = CacheManager.TAG;
                CacheManager.Holder.INSTANCE.markInvalid(this.pending.source);
            }
            this.pending.info.mode = 3;
            this.pending = null;
        }
        if (this.recorder != null) {
            // Dropping the field after stopping means a second release call does nothing.
            this.recorder.stopRecording(false);
            this.recorder = null;
        }
    }

    public final void processSource(Uri source) {
        MediaInfo mediaInfo = new MediaInfo();
        // A load failure reports onFailure and returns without calling release, so nothing started
        // here needs stopping.
        try {
            mediaInfo.load(source);
        } catch (Exception exception) {
            if (this.callback != null) {
                this.callback.onFailure();
            }
            exception.printStackTrace();
            return;
        }

        if (!mediaInfo.hasVideo()) {
            if (this.callback != null) {
                this.callback.onFailure();
            }
            return;
        }

        // Index 0 is the width and index 1 is the height; the later layout assumes these are the
        // unrotated frame dimensions.
        int[] videoSize = mediaInfo.getSize(mediaInfo.audioFormat);
        this.videoWidth = videoSize[0];
        this.videoHeight = videoSize[1];
        int rotation = mediaInfo.rotation;

        RecordManager recorder2 = new RecordManager(this.context);
        Rect dimens = new Rect(0, 0, this.videoWidth, this.videoHeight);
        // The overlay canvas covers the whole frame, so overlay rectangles are in video pixels.
        recorder2.setFrameRect(dimens);

        // scaled gift bitmap
        Bitmap scaledGift = null;
        int giftW = 0;
        int giftH = 0;

        Bitmap giftRaw = LMBitmapHelper.decodeResource(R.drawable.hgt);
        if (giftRaw != null) {
            giftW = giftRaw.getWidth();
            giftH = giftRaw.getHeight();
        }

        // clamp the screen side to [480, 720]
        int baseSize = this.screenSide;
        if (baseSize >= 720) baseSize = 720;
        else if (baseSize < 480) baseSize = 480;

        // Integer math, e.g. a 720 base gives 720*238/1080 = 158 after truncation.
        int numerator = baseSize * 238 / 1080;

        int scale;
        // The target width follows the shorter video side, e.g. 158*1080/720 = 237 px for a
        // 1080-wide portrait video.
        if (this.videoWidth <= this.videoHeight) {
            scale = numerator * this.videoWidth / baseSize;
        } else {
            scale = numerator * this.videoHeight / baseSize;
        }

        // With the drawable 300 px wide, 237 gives about 0.79.
        float scaleFactor = (scale * 1.0f) / giftW;
        this.scale = scaleFactor;

        CryptoTables.codec.decode(new byte[]{}, new byte[]{});
        CryptoTables.codec.decode(new byte[]{}, new byte[]{});
        CryptoTables.codec.decode(new byte[]{}, new byte[]{});
        CryptoTables.codec.decode(new byte[]{}, new byte[]{});
        CryptoTables.codec.decode(new byte[]{}, new byte[]{});
        CryptoTables.codec.decode(new byte[]{}, new byte[]{});
        CryptoTables.codec.decode(new byte[]{}, new byte[]{});

        // The bitmap is only transformed when the factor differs from exactly 1; otherwise the
        // decoded bitmap is used as is.
        if (scaleFactor != 1.0) {
            Matrix drawMatrix = new Matrix();
            drawMatrix.setScale(scaleFactor, scaleFactor);

            Bitmap scaledGift2 = LMBitmapHelper.transformBitmap(
                    giftRaw, giftW, giftH, drawMatrix, false);

            // The raw bitmap is recycled once the scaled copy exists, so only the copy stays in
            // memory.
            giftRaw.recycle();
            CryptoTables.codec.decode(new byte[]{}, new byte[]{});
            scaledGift2.getByteCount();
            CryptoTables.codec.decode(new byte[]{}, new byte[]{});
            scaledGift = scaledGift2;
        } else {
            scaledGift = giftRaw;
        }

        WrapBitmap wrapBitmap = new WrapBitmap(scaledGift);

        // The size is read after scaling because the placement below must use the drawn size.
        int wrapWidth = wrapBitmap.getBitmap().getWidth();
        int wrapHeight = wrapBitmap.getBitmap().getHeight();

        WrapBitmap titleTextBitmap = null;

        // With an empty title no text frame is added, and the overlay later sits directly on the
        // bottom margin.
        if (!TextUtils.isEmpty(this.info.title)) {
            String titleText;
            // decode the title prefix
            byte[] prefixBytes = new byte[]{-5, -38};
            byte[] prefixKey = new byte[]{-69, -6};
            for (int i = 0, j = 0; i < prefixBytes.length; i++, j++) {
                if (j >= prefixKey.length) j = 0;
                prefixBytes[i] ^= prefixKey[j];
            }
            // The title is appended after a fixed prefix built from the bytes above.
            titleText = TextBuilder.appendStrings(new StringBuilder(), new String(prefixBytes, StandardCharsets.UTF_8), this.info.title);

            int end;
            TextPaint paint;
            int textWidth;

            paint = new TextPaint();
            paint.setAntiAlias(true);
            paint.setTextSize(CommonHelper.dpToPx(this.context, 12.0f));
            paint.setColor(ResourceProvider.getInstance().getColor(R.color.adl));

            // One pixel is added so the measured float width is not cut short by the int cast.
            textWidth = (int) paint.measureText(titleText) + 1;
            int textHeight = (int) CommonHelper.dpToPx(this.context, 15.0f);

            // shorten the text until it fits the video width
            if (textWidth * this.scale > this.videoWidth) {
                end = titleText.length() - 1;
                // Each pass drops the last character and remeasures, stopping at the first length
                // that fits or when the text is empty.
                while (end >= 0) {
                    titleText = titleText.substring(0, end);
                    textWidth = (int) paint.measureText(titleText) - 1;
                    end += -1;
                    if (textWidth <= this.videoWidth) break;
                }
            }

            // A transparent ARGB bitmap sized to the text. StaticLayout then centres the text
            // within that width.
            Bitmap textBitmap = LMBitmapHelper.createEmptyBitmap(Bitmap.Config.ARGB_8888, textWidth, textHeight);
            Canvas canvas = new Canvas(textBitmap);
            canvas.drawBitmap(textBitmap, 0.0f, 0.0f, null);
            new StaticLayout(titleText, paint,
                    textBitmap.getWidth(),
                    Layout.Alignment.ALIGN_CENTER,
                    0.0f, 0.0f, false).draw(canvas);
            CryptoTables.codec.decode(new byte[]{}, new byte[]{});
            CryptoTables.codec.decode(new byte[]{}, new byte[]{});
            CryptoTables.codec.decode(new byte[]{}, new byte[]{});

            float textScale = this.scale;
            if (textScale != 1.0) {
                Matrix drawMatrix2 = new Matrix();
                drawMatrix2.setScale(textScale, textScale);

                Bitmap scaledText = LMBitmapHelper.transformBitmap(
                        textBitmap, textWidth, textHeight, drawMatrix2, false);

                // The unscaled text bitmap is recycled once the scaled copy replaces it.
                textBitmap.recycle();
                CryptoTables.codec.decode(new byte[]{}, new byte[]{});
                scaledText.getByteCount();
                CryptoTables.codec.decode(new byte[]{}, new byte[]{});
                textBitmap = scaledText;
            }
            titleTextBitmap = new WrapBitmap(textBitmap);

            int titleWidth = titleTextBitmap.getBitmap().getWidth();
            int titleHeight = titleTextBitmap.getBitmap().getHeight();

            // position the title text
            int titleRight;
            int titleLeft;
            int titleBottom;
            // In landscape the visible square is videoHeight wide and centred. A 15dp margin is
            // converted to video pixels via videoWidth over screen width. For 1920x1080 on a 1080
            // screen at 3x density that gives 45*1920/1080 = 80, so right = 960+540-80 = 1420.
            if (this.videoWidth > this.videoHeight) {
                titleRight = (int) ((this.videoWidth / 2 + this.videoHeight / 2) - CommonHelper.dpToPx(this.context, 15.0f) * this.videoWidth / CommonHelper.getScreenWidth());
                titleLeft = titleRight - titleWidth;
                titleBottom = (int) (this.videoHeight - CommonHelper.dpToPx(this.context, 10.0f) * this.videoWidth / CommonHelper.getScreenWidth());
            } else {
                titleRight = (int) (this.videoWidth - CommonHelper.dpToPx(this.context, 15.0f) * this.videoWidth / CommonHelper.getScreenWidth());
                titleLeft = titleRight - titleWidth;
                titleBottom = (int) (this.videoHeight / 2 + this.videoWidth / 2 - CommonHelper.dpToPx(this.context, 10.0f) * this.videoWidth / CommonHelper.getScreenWidth());
            }

            // The rectangle runs upward from titleBottom by the bitmap's height. The title frame
            // is added before the overlay frame.
            titleTextBitmap.setLoc(new Rect(titleLeft, titleBottom - titleHeight, titleRight, titleBottom));
            recorder2.frames.add(titleTextBitmap);
        }

        int giftTop;
        int giftLeft;
        int giftRight;
        int giftBottom;

        // The overlay uses the same right edge as the title but a 15dp bottom margin. It is lifted
        // by the title bitmap's height when a title exists, so it stacks above the text.
        if (this.videoWidth > this.videoHeight) {
            giftRight = (int) ((this.videoWidth / 2 + this.videoHeight / 2) - CommonHelper.dpToPx(this.context, 15.0f) * this.videoWidth / CommonHelper.getScreenWidth());
            giftLeft = giftRight - wrapWidth;
            giftBottom = (int) (this.videoHeight - CommonHelper.dpToPx(this.context, 15.0f) * this.videoWidth / CommonHelper.getScreenWidth() - (titleTextBitmap != null ? titleTextBitmap.getBitmap().getHeight() : 0));
            giftTop = giftBottom - wrapHeight;
        } else {
            giftRight = (int) (this.videoWidth - CommonHelper.dpToPx(this.context, 15.0f) * this.videoWidth / CommonHelper.getScreenWidth());
            giftLeft = giftRight - wrapWidth;
            giftBottom = (int) (this.videoHeight / 2 + this.videoWidth / 2 - CommonHelper.dpToPx(this.context, 15.0f) * this.videoWidth / CommonHelper.getScreenWidth() - (titleTextBitmap != null ? titleTextBitmap.getBitmap().getHeight() : 0));
            giftTop = giftBottom - wrapHeight;
        }

        wrapBitmap.setLoc(new Rect(giftLeft, giftTop, giftRight, giftBottom));
        recorder2.frames.add(wrapBitmap);

        // Collects the overlay rectangle, the video size and the overlay size into one log event.
        StringBuilder logBuf = new StringBuilder();

        TextBuilder.appendXorInt(CryptoTables.codec, new byte[]{}, new byte[]{}, logBuf, giftLeft);
        TextBuilder.appendXorInt(CryptoTables.codec, new byte[]{}, new byte[]{}, logBuf, giftRight);
        TextBuilder.appendXorInt(CryptoTables.codec, new byte[]{}, new byte[]{}, logBuf, giftTop);
        TextBuilder.appendXorInt(CryptoTables.codec, new byte[]{}, new byte[]{}, logBuf, giftBottom);

        logBuf.append(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        logBuf.append(this.videoWidth);
        logBuf.append(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        logBuf.append(this.videoHeight);

        TextBuilder.appendXorInt(CryptoTables.codec, new byte[]{}, new byte[]{}, logBuf, wrapWidth);
        FileLogger.logEvent("", UiUtils.appendCipherAndIndex(
                CryptoTables.codec, new byte[]{}, new byte[]{}, logBuf,
                wrapHeight));

        // Stays null when source is null, which falls through to the failure report below.
        RecordSession recorder = null;
        int videoRotation = rotation;

        if (source != null) {
            VideoConfig config;
            VideoConfig.Options options = new VideoConfig.Options();
            // Output is a square of the raw screen width on each side. Quality, bit rates, frame
            // rate and channels come from ApiClient.
            options.orientationMode = 2;
            options.profileQuality = BaseMediaHelper.h(ApiClient.getQualityIndex());
            options.outHeight = this.screenSide;
            options.outWidth = this.screenSide;
            options.videoBitRate = ApiClient.getVideoBitRate();
            options.frameRate = ApiClient.getFrameRate();
            options.audioChannels = ApiClient.getAudioChannels();
            options.audioBitRate = ApiClient.getAudioBitRate();
            options.audioEnabled = true;
            options.debugEnabled = false;

            // A config failure reports onFailure and returns before any session exists.
            try {
                config = new VideoConfig(options);
            } catch (Exception e2) {
                if (this.callback != null) {
                    this.callback.onFailure();
                }
                e2.printStackTrace();
                return;
            }

            recorder = new RecordSession(this.context, this.videoWidth, this.videoHeight, videoRotation, 68, 2, 5, this.handler);
            // Stored before start so release can stop the session even while it runs.
            this.recorder = recorder;
            recorder.mainProcessor.listener = new RecorderEventRelay(this);
            recorder.config = config;
            recorder.uri = source;
            recorder.outputPath = "";
            // The range 0 to Integer.MAX_VALUE milliseconds covers the whole clip. recorder2
            // supplies the overlay frames drawn onto each video frame.
            recorder.start(0L, 2147483647L, new ProgressCallback(this), recorder2);
        }
        if (recorder == null) {
            this.callback.onFailure();
        }
    }

    /**
     * The info is stored before any check, so processSource can read its title on every path.
     */
    public void start(WatermarkInfo info) {
        this.info = info;
        if (this.callback == null) {
            // With no callback there is nobody to tell the outcome to, so nothing is started.
            return;
        }
        if (this.context == null) {
            this.callback.onFailure();
            return;
        }
        if (TextUtils.isEmpty(this.info.source)) {
            this.callback.onFailure();
            return;
        }
        byte[] prefixBytes = new byte[]{};
        byte[] prefixKey = new byte[]{-118, -113};
        // XOR-decode the source prefix
        for (int i = 0, j = 0; i < 4; i++, j++) {
            if (j >= 2) j = 0;
            prefixBytes[i] ^= prefixKey[j];
        }
        String prefix = new String(prefixBytes, StandardCharsets.UTF_8);
        // Sources with this prefix go through a WatermarkLoader, whose onSuccess later hands back
        // a local path. Any other source is treated as a local file path.
        if (this.info.source.startsWith(prefix)) {
            this.pending = new WatermarkLoader(this.context, this.handler, this);
            this.pending.load(this.info);
        } else {
            this.processSource(MediaUtils.getFileUri(this.info.source));
        }
    }
}
