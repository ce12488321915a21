/*
 * Shows a popup at the top of the screen that takes no touches and plays a cached SVGA
 * subscription animation, with a title, an anniversary text and two circular avatars drawn into
 * it. showGiftSvg makes sure the animation file is cached, downloading it on a background thread
 * if needed. showSvgPopup then shows the popup, decodes the file and starts both face loads. The
 * two face listeners share done flags and a bitmap array, and notifyIfReady posts the drawing step
 * to handler once both have finished.
 */
package anchor.subscribe.pay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;
import androidx.core.util.Pair;

import app.chat3.PaintFactory;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.download2.CacheManager;
import app.download2.DownloadEntry;
import app.download2.EventListener;
import app.download2.EventRecord;
import app.util.CryptoTables;
import app.async.MainHandler;
import app.util3.HandlerThreads;
import app.util3.HashUtils;
import app.util3.ScreenUtils;
import app.widget.EventPopupWindow;

import com.app.immsg.msg.AnchorSubscriptionMsgContent;
import com.beldetia.live.utils.classload.ImageUtils;
import com.opensource.svgaplayer.SVGAImageView;
import com.plusme.live.R;

import media.loader2.ComposedDrawable;
import media.loader2.ImageComposer;
import media.loader2.ImageLoader2;
import media.loader2.ServiceConfig;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class SubscriptionPopup {

    /**
     * Used only by notifyIfReady. While it is null the face results are dropped, so the avatars
     * are never drawn and the animation never starts.
     */
    public Handler handler;
    /**
     * The popup that is showing, or null before showPopup and after a dismiss.
     */
    public EventPopupWindow popupWindow;

    /**
     * Returns a square bitmap whose side is the source's shorter side. It shows the centred source
     * inside a circle and is transparent outside it, because SRC_IN keeps source pixels only where
     * the oval was drawn. A null input gives null.
     */
    public static Bitmap circleCrop(SubscriptionPopup popup, Bitmap src) {
        if (src == null) {
            return null;
        }
        int width = src.getWidth();
        int height = src.getHeight();
        int diameter = Math.min(width, height);
        Bitmap output = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = PaintFactory.createPaint(true);
        
        // Draw circle
        canvas.drawOval(new RectF(0, 0, diameter, diameter), paint);
        
        // Draw source bitmap
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Centring example: a 200x100 source gives a 100x100 output and is drawn at x -50, y 0, so
        // only its middle 100 columns remain.
        canvas.drawBitmap(src, (diameter - width) / 2f, (diameter - height) / 2f, paint);
        
        return output;
    }

    /**
     * Returns without showing anything when the message has no second SVGA URL or the title is
     * empty. If the cached file at filePath is missing or empty, it is downloaded first and the
     * popup is shown from the download callback; otherwise the popup is shown at once.
     */
    public void showGiftSvg(final View anchorView, final AnchorSubscriptionMsgContent messageContent, String title, Consumer<AnchorSubscriptionMsgContent> callbackConsumer) {
        String svgaUrl = messageContent.getSvgaUrl2();
        if (TextUtils.isEmpty(svgaUrl)) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            return;
        }
        // The file name inside the cache folder, and the folder name below, are read as UTF-8 from
        // byte arrays XORed with a repeating two-byte key.
        byte[] nameBytes = {};
        byte[] nameKey = {-4, 112};
        int i = 0;
        int k = 0;
        while (i < 9) {
            if (k >= 2) {
                k = 0;
            }
            nameBytes[i] ^= nameKey[k];
            i++;
            k++;
        }
        String disguiseKey = new String(nameBytes, StandardCharsets.UTF_8);
        CacheManager cacheManager = CacheManager.Holder.INSTANCE;
        byte[] dirBytes = {};
        byte[] dirKey = {-24, -8};
        int j = 0;
        int m = 0;
        while (j < 22) {
            if (m >= 2) {
                m = 0;
            }
            dirBytes[j] ^= dirKey[m];
            j++;
            m++;
        }
        String dirName = new String(dirBytes, StandardCharsets.UTF_8);
        // filePath is the cache subdirectory, then a folder named from HashUtils.hashString of the
        // URL, then the file name.
        final String fileKey = cacheManager.getSubDir(dirName, true) + HashUtils.hashString(svgaUrl);
        final String filePath = fileKey + File.separator + disguiseKey;
        boolean exists = cacheManager.isFileNonEmpty(filePath);
        if (!exists) {
            // The download is built and sent on a HandlerThreads background thread, and this
            // method returns at once. The popup appears later, and only if a download event passes
            // canResume.
            HandlerThreads.postPrimary(new Runnable() {
                @Override
                public void run() {
                    EventRecord.Builder builder = new EventRecord.Builder(svgaUrl);
                    builder.source = true;
                    builder.retry = true;
                    builder.silent = true;
                    builder.host = fileKey;
                    // Same XOR decoding as above, but bounded by the array's own length instead of
                    // a fixed count.
                    byte[] levelBytes = {};
                    byte[] levelKey = {-103, -102};
                    int levelLength = levelBytes.length;
                    int keyLength = levelKey.length;
                    int pos = 0;
                    int keyPos = 0;
                    while (pos < levelLength) {
                        if (keyPos >= keyLength) {
                            keyPos = 0;
                        }
                        levelBytes[pos] ^= levelKey[keyPos];
                        pos++;
                        keyPos++;
                    }
                    builder.level = new String(levelBytes, StandardCharsets.UTF_8);
                    builder.active = 3;
                    EventRecord request = new EventRecord(builder);
                    CacheManager.Holder.INSTANCE.sendRequestWithListener(request, new EventListener() {
                        @Override
                        public void onEvent(DownloadEntry status) {
                            if (status.canResume()) {
                                // Posted to the main thread, because the popup's views are created
                                // and shown there.
                                MainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showSvgPopup(filePath, anchorView, messageContent, title, callbackConsumer);
                                    }
                                });
                            }
                        }
                    });
                }
            });
            return;
        }
        // Cached case: the popup is shown directly, so the caller must already be on the main
        // thread.
        showSvgPopup(filePath, anchorView, messageContent, title, callbackConsumer);
    }

    /**
     * Checks the file again, because this method is reached both directly and after a download. It
     * inflates the layout, starts decoding the file and shows the popup straight away; the
     * animation is filled in later. An exception from opening or decoding the file is swallowed,
     * and then no popup is shown.
     */
    public final void showSvgPopup(String filePath, View anchorView, AnchorSubscriptionMsgContent messageContent, String title, Consumer<AnchorSubscriptionMsgContent> callbackConsumer) {
        
        boolean exists = CacheManager.Holder.INSTANCE.isFileNonEmpty(filePath);
        if (!exists) {
            return;
        }
        String svgaUrl2 = messageContent.getSvgaUrl2();
        FileInputStream fileInputStream = null;
        
        final File file = new File(filePath);
        
        
        // Inflated with no parent because it becomes the popup's own content view.
        View popupView = LayoutInflater.from(AppManager.application).inflate(R.layout.bqa, null);
        final SVGAImageView svgaImageView = popupView.findViewById(R.id.iww);
        ImageLoader2 loader = ImageLoader2.instance;
        
        try {
            fileInputStream = new FileInputStream(file);
            loader.decodeStream(fileInputStream, "", new ImageLoader2.LoadCallback() {
                @Override
                public void onLoaded(@NonNull final ServiceConfig sVGAVideoEntity) {
                    
                    // Runs after both face loads finish, by way of notifyIfReady. It draws the
                    // title in bold white and the anniversary in bold black, both 14sp and
                    // centred, then both avatars. It then starts a single play, whose end
                    // PopupCallback handles.
                    final Consumer<Pair<Bitmap, Bitmap>> onBitmapsReady = userAndAnchorBitmaps -> {
                        Bitmap userBitmap = userAndAnchorBitmaps.first;
                        Bitmap userFaceBitmap = userAndAnchorBitmaps.second;
                        ImageComposer composer = new ImageComposer();
                        
                        TextPaint textPaint = new TextPaint();
                        textPaint.setColor(Color.WHITE);
                        textPaint.setTextSize(ScreenUtils.toSpPixels(14f));
                        textPaint.setTypeface(Typeface.DEFAULT_BOLD);
                        textPaint.setTextAlign(Paint.Align.CENTER);
                        XorCodec codeContainer = CryptoTables.codec;
                        composer.drawText(title, textPaint, codeContainer.decode(new byte[]{}, new byte[]{}));
                        
                        String year = messageContent.getAnniversary();
                        TextPaint yearPaint = new TextPaint();
                        yearPaint.setColor(Color.BLACK);
                        yearPaint.setTextSize(ScreenUtils.toSpPixels(14f));
                        yearPaint.setTypeface(Typeface.DEFAULT_BOLD);
                        yearPaint.setTextAlign(Paint.Align.CENTER);
                        composer.drawText(year, yearPaint, codeContainer.decode(new byte[]{}, new byte[]{}));
                        
                        Bitmap anchorBitmap;
                        // A null bitmap is replaced by the bundled bzd drawable; if the image view
                        // has no context, this avatar is skipped.
                        if (userFaceBitmap != null) {
                            anchorBitmap = userFaceBitmap;
                        } else {
                            Context context = svgaImageView.getContext();
                            if (context == null) {
                                anchorBitmap = null;
                            } else {
                                anchorBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bzd);
                            }
                        }
                        if (anchorBitmap != null) {
                            composer.drawBitmap(anchorBitmap, codeContainer.decode(new byte[]{}, new byte[]{}));
                        }
                        
                        Bitmap userAvatar;
                        if (userBitmap != null) {
                            userAvatar = userBitmap;
                        } else {
                            Context context = svgaImageView.getContext();
                            if (context == null) {
                                userAvatar = null;
                            } else {
                                userAvatar = BitmapFactory.decodeResource(context.getResources(), R.drawable.bzd);
                            }
                        }
                        if (userAvatar != null) {
                            composer.drawBitmap(userAvatar, codeContainer.decode(new byte[]{}, new byte[]{}));
                        }
                        
                        ComposedDrawable svgaDrawable = new ComposedDrawable(sVGAVideoEntity, composer);
                        svgaImageView.setImageDrawable(svgaDrawable);
                        // One loop only, so PopupCallback.onFinish closes the popup after a single
                        // play.
                        svgaImageView.setLoops(1);
                        svgaImageView.setCallback(new PopupCallback(SubscriptionPopup.this, callbackConsumer, messageContent));
                        try {
                            svgaImageView.e();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    };
                    
                    String userFace = messageContent.getUserFace();
                    String anchorFace = messageContent.getAnchorFace();
                    // New flags and a two-slot array on each call tie this popup's two face loads
                    // together. The user listener writes slot 0 and the anchor listener slot 1;
                    // each sets its own flag and checks the other's.
                    AtomicBoolean userLoaded = new AtomicBoolean(false);
                    AtomicBoolean anchorLoaded = new AtomicBoolean(false);
                    Bitmap[] loadedBitmaps = new Bitmap[]{null, null};
                    ImageUtils.loadImage(userFace, -1, -1, new UserFaceLoadListener(SubscriptionPopup.this, userLoaded, loadedBitmaps, anchorLoaded, onBitmapsReady));
                    ImageUtils.loadImage(anchorFace, -1, -1, new AnchorFaceLoadListener(SubscriptionPopup.this, anchorLoaded, loadedBitmaps, userLoaded, onBitmapsReady));
                }
                
                // Decode errors are ignored. The popup is still shown below, with nothing drawn
                // into it and nothing here to dismiss it.
                @Override
                public void onError() {
                    
                }
            }, true, null, svgaUrl2);
            // Shown right after decodeStream is called, without waiting for onLoaded.
            showPopup(anchorView, popupView, 0);
        } catch (Exception exception) {
            
        }
    }

    /**
     * Called by each face listener after it sets its own flag. Nothing happens until both flags
     * are true, and the result is also dropped when handler is null. The callback then runs on the
     * handler's thread.
     */
    public static void notifyIfReady(SubscriptionPopup popup, AtomicBoolean userLoaded, AtomicBoolean anchorLoaded, Bitmap[] results, Consumer callback) {
        // Post only once both avatar loads have finished
        if (userLoaded.get() && anchorLoaded.get()) {
            Handler handler = popup.handler;
            if (handler != null) {
                handler.post(new androidx.core.content.res.a_2(callback, results, 23));
            }
        }
    }

    /**
     * Builds a popup of full width and wrap-content height (-1 and -2 are MATCH_PARENT and
     * WRAP_CONTENT). It is neither touchable nor focusable, so touches reach the screen beneath.
     * It is placed at the top centre, shifted down by yOffset.
     */
    public final void showPopup(View anchorView, View contentView, int yOffset) {
        popupWindow = new EventPopupWindow(contentView, -1, -2, false);
        popupWindow.setTouchable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.update();
        popupWindow.setOnDismissListener(new ClearPopupOnDismiss(this));
        popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, yOffset);
    }
}
