/*
 * Shows a full-screen preview of one image, given either as a remote address or as a local file
 * path. launch packs the address and a flag into the Intent, and onCreate reads them back, or
 * reads them from the saved Bundle after recreation. onCreate then resolves a local file: a remote
 * image is cached under a digest-derived name and downloaded through HttpHelper when missing, and
 * a local path is used as is. loadImageFile chooses the display route: displayBitmap streams the
 * file into a screen-fitted PreviewImageView, while other files are decoded, EXIF-rotated and
 * shown in a ZoomImageView through an ImageAttacher. Long presses open a share popup once the file
 * exists, taps close the activity, and onDestroy releases the bitmap and the popup and unregisters
 * the activity.
 */
package app.ui5;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.beldetia.common.resource.LMBitmapHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import app.share2.ImageSharePopup;

import app.widget.ZoomImageView;

import app.zoom.ImageAttacher;

import app.preview.PreviewImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;

import app.util.CryptoTables;

import app.crypto.XorCodec;

import app.base2.BaseApplication;

import app.chat6.FileCallback;

import app.common.CommonHelper;

import app.http3.HttpHelper;

import app.tools.BitmapLoader;
import app.tools.ExifHelper;
import app.helper.ResourceHelper;
import app.screen.ScreenUtil;

public class PhotoPreviewActivity extends Activity implements View.OnLongClickListener {

    public ZoomImageView imageView;
    public ImageAttacher attacher;
    public PreviewImageView touchView;
    public RelativeLayout container;
    public ImageSharePopup menuPopup;

    /**
     * Holds the address or path as passed in; loadImageFile tests its ending, not the file's, to
     * pick a display route.
     */
    public String sourceUrl;
    public Bitmap bitmap;
    /**
     * Routes one pair of file endings to displayBitmap and is saved with sourceUrl, so a recreated
     * activity makes the same choice.
     */
    public boolean showDirectly;

    /**
     * Set before any download completes, which is why both long-press handlers check that the file
     * exists instead of relying on this field.
     */
    public String localPath;

    // XORs the first count bytes of data with the repeating key and reads them as UTF-8
    private static String xorDecode(byte[] data, byte[] key, int count) {
        // The key index wraps on its own, so the key repeats: with a two-byte key, data bytes 0,
        // 1, 2 and 3 use key bytes 0, 1, 0 and 1. The data array is modified in place.
        int i = 0;
        int k = 0;
        // A count larger than the data stops at the end of the array; bytes past count stay
        // unchanged but still go into the returned string.
        while (i < Math.min(count, data.length)) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    private static String xorDecode(byte[] data, byte[] key) {
        return xorDecode(data, key, data.length);
    }

    /** Opens the preview of the image at url, a remote address or a local path. */
    public static void launch(Context context, String url, Boolean showDirectly) {
        Intent intent = new Intent(context, PhotoPreviewActivity.class);
        intent.putExtra(xorDecode(new byte[]{}, new byte[]{102, 119}, 8), url);
        // Boolean.TRUE.equals turns a null argument into false instead of failing on unboxing.
        intent.putExtra(xorDecode(new byte[]{}, new byte[]{1, -91}, 7), Boolean.TRUE.equals(showDirectly));
        // A context that is not an Activity, such as the application, has no task to join, and
        // Android then requires FLAG_ACTIVITY_NEW_TASK or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean onLongClick(View v) {
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            menuPopup = new ImageSharePopup(this, localPath, xorDecode(new byte[]{}, new byte[]{-122, -40}), true);
            try {
                menuPopup.showAtLocation(container, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            } catch (Exception e) {
                // Clearing the field keeps onDestroy from dismissing a popup that never appeared.
                menuPopup = null;
            }
        }
        return false;
    }

    /**
     * Used on the displayBitmap route for both the container and touchView; it mirrors onLongClick
     * but passes a different label and uses the popup's shorter constructor.
     */
    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {

            if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                menuPopup = new ImageSharePopup(PhotoPreviewActivity.this, localPath, xorDecode(new byte[]{}, new byte[]{93, 17}, 3));
                try {
                    menuPopup.showAtLocation(container, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                } catch (Exception e) {
                    menuPopup = null;
                }
            }

            return false;
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the two inputs are saved; localPath and the bitmap are derived again in onCreate.
        outState.putString(xorDecode(new byte[]{}, new byte[]{85, 84}), sourceUrl);
        outState.putBoolean(xorDecode(new byte[]{}, new byte[]{29, -5}), showDirectly);
        super.onSaveInstanceState(outState);
    }

    public void onCreate(Bundle saveInstanceState) {
        // Window features must be requested before any content is set, so this comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(saveInstanceState);

        XorCodec codec = CryptoTables.codec;
        setContentView(ResourceHelper.getResourceId(PhotoPreviewActivity.this, codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{})));

        // onDestroy removes this entry, so the add and the remove must stay paired.
        BaseApplication.getInstance().activities.add(this);

        imageView = (ZoomImageView) findViewById(ResourceHelper.getResourceId(PhotoPreviewActivity.this, codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{})));

        touchView = (PreviewImageView) findViewById(ResourceHelper.getResourceId(PhotoPreviewActivity.this, codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{})));
        touchView.setIsCanTouch(true);

        container = (RelativeLayout) findViewById(ResourceHelper.getResourceId(PhotoPreviewActivity.this, codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{})));

        // A tap on the backdrop closes the preview; the analytics call runs after finish.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
               finish();
               SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        touchView.setLoadFinishListener(new PreviewImageView.LoadFinishListener() {
            @Override
            public void loadFinish() {
            }

            @Override
            public void loadFailed() {
            }
        });

        // A fresh launch reads the Intent extras; a recreated activity reads the Bundle written by
        // onSaveInstanceState.
        if (saveInstanceState == null) {
            sourceUrl = getIntent().getStringExtra(xorDecode(new byte[]{}, new byte[]{102, 119}, 8));
            showDirectly = getIntent().getBooleanExtra(xorDecode(new byte[]{}, new byte[]{1, -91}, 7), false);
        } else {
            sourceUrl = saveInstanceState.getString(xorDecode(new byte[]{}, new byte[]{23, -8}, 8));
            showDirectly = saveInstanceState.getBoolean(xorDecode(new byte[]{}, new byte[]{115, -75}, 7));
        }
        xorDecode(new byte[]{}, new byte[]{107, -100});

        // With no source, onCreate returns before the container is made visible, so nothing is
        // shown.
        if (TextUtils.isEmpty(sourceUrl)) {
            return;
        } else if (sourceUrl.startsWith(xorDecode(new byte[]{}, new byte[]{65, -69}))) {
            String groupDir = xorDecode(new byte[]{}, new byte[]{-67, -41}, 6);

            File rootDir;
            // The app-specific external directory is used only when the storage state matches;
            // otherwise internal files are used.
            if (Environment.getExternalStorageState().equals(xorDecode(new byte[]{}, new byte[]{60, 100}, 7))) {
                rootDir = getExternalFilesDir(groupDir);
            } else {
                rootDir = getFilesDir();
            }

            // Naming the file by a digest of the address maps each address to one file, so a
            // second visit finds it and skips the download.
            String filename = CommonHelper.digestHex(sourceUrl);

            File target = new File(rootDir, filename);
            localPath = target.getAbsolutePath();

            if (!target.exists()) {
                // localPath already points at the target, so long-press sharing works once the
                // FileCallback's download has written the file.
                HttpHelper.getInstance().downloadFile(sourceUrl, target, new FileCallback(this));
            } else {
                loadImageFile(target.getAbsolutePath());
            }
        } else {
            File file = new File(sourceUrl);
            localPath = sourceUrl;
            // A missing local file shows no image, but the container is still made visible below.
            if (file.exists()) {
                loadImageFile(sourceUrl);
            }
        }

        container.setVisibility(View.VISIBLE);
    }

    public void loadImageFile(String filePath) {
        // Endings are read from sourceUrl because for a remote image filePath is the digest name
        // with no extension. The first pair goes to displayBitmap only when showDirectly is set;
        // the second pair always does.
        if (!TextUtils.isEmpty(sourceUrl) && (sourceUrl.endsWith(xorDecode(new byte[]{}, new byte[]{116, 49}, 4))
                || sourceUrl.endsWith(xorDecode(new byte[]{}, new byte[]{-46, 76}, 4)))
                && showDirectly) {
            displayBitmap(filePath);
            return;
        }
        if (!TextUtils.isEmpty(sourceUrl) && (sourceUrl.endsWith(xorDecode(new byte[]{}, new byte[]{-51, -6}, 4))
                || sourceUrl.endsWith(xorDecode(new byte[]{}, new byte[]{-75, -76}, 4)))) {
            displayBitmap(filePath);
            return;
        }

        bitmap = BitmapLoader.loadBitmap(filePath, getApplicationContext(), true);
        try {
            // 判断是否需要转向
            int rotation = ExifHelper.getRotation(filePath);
            if (rotation > 0) {
                bitmap = ExifHelper.rotateBitmap(bitmap, rotation);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        imageView.setImageBitmap(bitmap);

        // A new attacher is built on each load. A tap on the image finishes the activity, and long
        // presses reach this class's onLongClick.
        attacher = new ImageAttacher(imageView);
        attacher.onTapListener = new ImageAttacher.OnTapListener() {

            @Override
            public void onTap(View view) {
                finish();
            }
        };
        attacher.attach();

        imageView.setVisibility(View.VISIBLE);

        attacher.onLongClickListener = PhotoPreviewActivity.this;
    }

    public final void displayBitmap(String filePath) {
        try {
            // The stream feeds touchView, and the separately loaded bitmap supplies the width and
            // height used for sizing.
            FileInputStream inputStream = new FileInputStream(filePath);
            bitmap = LMBitmapHelper.y(filePath);
            touchView.setImageStream(inputStream, sourceUrl);

            int screenWidth = ScreenUtil.getScreenWidth(PhotoPreviewActivity.this);
            int screenHeight = ScreenUtil.getScreenHeight(PhotoPreviewActivity.this);

            int bitmapWidth = ScreenUtil.scaleDimension(this, bitmap.getWidth());
            int bitmapHeight = ScreenUtil.scaleDimension(this, bitmap.getHeight());

            int finalWidth;
            int finalHeight;
            // A square image is only clamped to the screen width: 1200 by 1200 on a 1080-wide
            // screen becomes 1080 by 1080.
            if (bitmapWidth == bitmapHeight) {
                if (bitmapWidth > screenWidth) {
                    finalWidth = screenWidth;
                    finalHeight = screenWidth;
                } else {
                    finalWidth = bitmapWidth;
                    finalHeight = bitmapHeight;
                }
            } else {
                // Fits the width first and then the height, keeping the aspect ratio. On a 1080 by
                // 1920 screen, 2160 by 1620 becomes 1080 by 810, and 540 by 2400 becomes 432 by
                // 1920.
                if (bitmapWidth > screenWidth) {
                    bitmapHeight = (int) (screenWidth * 1.0f / bitmapWidth * bitmapHeight);
                    bitmapWidth = screenWidth;
                }
                if (bitmapHeight > screenHeight) {
                    finalWidth = (int) (screenHeight * 1.0f / bitmapHeight * bitmapWidth);
                    finalHeight = screenHeight;
                } else {
                    finalWidth = bitmapWidth;
                    finalHeight = bitmapHeight;
                }
            }

            xorDecode(new byte[]{}, new byte[]{-114, 62});
            xorDecode(new byte[]{109}, new byte[]{71, 57});

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(finalWidth, finalHeight);
            touchView.setLayoutParams(lp);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        container.setVisibility(View.VISIBLE);
        container.setOnLongClickListener(longClickListener);
        touchView.setOnLongClickListener(longClickListener);
    }

    public void onDestroy() {
        // The flag is set once, and invalidate asks touchView to redraw with it set.
        if (!touchView.destroyed) {
            touchView.destroyed = true;
            touchView.invalidate();
        }

        // The bitmap is recycled only if it is still live, since either route may have left it
        // null or already recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            System.gc();
        }

        if (menuPopup != null && menuPopup.isShowing()) {
            try {
                // Dismiss errors are ignored so teardown goes on to unregister the activity and
                // call super.onDestroy.
                menuPopup.dismiss();
            } catch (Exception e) {

            }
            menuPopup = null;
        }

        BaseApplication.getInstance().activities.remove(this);
        super.onDestroy();
    }

    @Override
    @SensorsDataInstrumented
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
