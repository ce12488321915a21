/*
 * A frame holding one image slot, which inflates layout ky and shows either an image with an
 * upload button or a placeholder with an add button. setImage and showBitmap switch between these
 * two states and set hasImage to match. The constructor starts empty by calling setImage(""). The
 * placeholder, image, upload and add listeners each receive this view and read its uploading,
 * imageUrl and listener fields. setUploadImg posts to the UI thread, so background callbacks can
 * toggle the progress bar.
 */
package app.chatcall.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;

import app.widget.BlurredImageLayout;
import app.widget.ShapeImageView;
import app.chatcall.listeners.TrackingClickListener;
import app.async.MainHandler;

import com.beldetia.common.resource.LMBitmapHelper;
import com.plusme.live.R;

public class ImageUploadView extends FrameLayout {
    /**
     * Holds an inner imageView and a blurView that showBitmap fills directly.
     */
    public BlurredImageLayout imageView;
    public View placeholderView;
    public ImageSlotListener listener;
    public ProgressBar progressBar;
    /**
     * Set by setImage or setUrlImg; while it is empty, placeholder taps notify the listener.
     */
    public String imageUrl;
    public ShapeImageView uploadButton;
    /**
     * While true, the placeholder, add and upload listeners do nothing but track the click; it is
     * set only inside setUploadImg's posted Runnable.
     */
    public boolean uploading = false;
    public boolean hasImage = false;
    public ShapeImageView addButton;
    public Context context;

    public void showBitmap(Bitmap bitmap) {
        // A recycled bitmap is treated like no image and restores the empty-slot views.
        if (bitmap.isRecycled()) {
            hasImage = false;
            this.imageView.setVisibility(GONE);
            this.uploadButton.setVisibility(GONE);
            addButton.setVisibility(VISIBLE);
            placeholderView.setVisibility(VISIBLE);
        } else {
            hasImage = true;
            this.imageView.setVisibility(VISIBLE);
            this.uploadButton.setVisibility(VISIBLE);
            addButton.setVisibility(GONE);
            placeholderView.setVisibility(GONE);
            BlurredImageLayout imageView = this.imageView;
            if (bitmap.isRecycled()) {
                imageView.imageView.setVisibility(GONE);
            } else {
                imageView.imageView.setVisibility(VISIBLE);
                imageView.imageView.setImageBitmap(bitmap);
                // The blur with radius 3 is computed on every call; blurView still receives it
                // when blurEnabled is false and is only hidden.
                Bitmap blurred = LMBitmapHelper.blur(bitmap, 3);
                imageView.blurView.setImageBitmap(blurred);
                imageView.blurView.setVisibility(!imageView.blurEnabled ? GONE : VISIBLE);
            }
        }
    }

    public void setBlur(boolean flag) {
        // Ignored while imageView is null.
        if(imageView == null) {
            return;
        }
        imageView.setBlur(flag);
    }

    // 设置图片操作
    public void setImage(String imageUrl) {
        this.imageUrl = imageUrl;
        // TextUtils.isEmpty treats null and "" alike, so both clear the slot; the URL is stored
        // first either way.
        if(TextUtils.isEmpty(imageUrl)) {
            hasImage = false;
            this.imageView.setVisibility(GONE);
            this.uploadButton.setVisibility(GONE);
            addButton.setVisibility(VISIBLE);
            placeholderView.setVisibility(VISIBLE);
        } else {
            hasImage = true;
            this.imageView.setVisibility(VISIBLE);
            this.uploadButton.setVisibility(VISIBLE);
            addButton.setVisibility(GONE);
            placeholderView.setVisibility(GONE);
            // Loading and blurring are left to BlurredImageLayout.setImage.
            imageView.setImage(imageUrl);
        }
    }

    public void setOnSelectImgListener(ImageSlotListener listener) {
        this.listener = listener;
    }

    public ImageUploadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.ky, this);
        progressBar = findViewById(R.id.gfj);
        placeholderView = findViewById(R.id.gzk);
        imageView = findViewById(R.id.ivh);
        uploadButton = findViewById(R.id.bfr);
        addButton = findViewById(R.id.ew);
        // Each listener receives this view and reads its state when a tap arrives.
        imageView.setOnClickListener(new TrackingClickListener(ImageUploadView.this));
        placeholderView.setOnClickListener(new PlaceholderClickListener(ImageUploadView.this));
        uploadButton.setOnClickListener(new UploadClickListener(ImageUploadView.this));
        addButton.setOnClickListener(new SelectClickListener(ImageUploadView.this));
        // Starts in the empty state: hasImage is false and the placeholder and add button are
        // visible.
        setImage("");
    }

    public void setUploadImg(final boolean flag) {
        // uploading and the progress bar change later, on the main thread, not before this method
        // returns.
        MainHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                uploading = flag;
                if(progressBar != null) {
                    progressBar.setVisibility(uploading ? VISIBLE : GONE);
                }
            }
        });
    }

    /**
     * Stores the URL only, without the visibility changes that setImage makes.
     */
    public void setUrlImg(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Marker type; the click listeners cast it to ImageSlotListener before calling it.
     */
    public static interface ImageSlotListener {
    }

    // Told when the user taps an empty image slot to pick an image.
    public interface OnSelectImgListener extends ImageSlotListener {
        void onImageSlotClick();
    }
}
