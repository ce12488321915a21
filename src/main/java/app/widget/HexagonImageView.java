/*
 * Loads an image through Fresco and crops it to a regular hexagon. loadImage builds a request from
 * a drawable resource when the URL is empty, or from the URL otherwise. A postprocessor on that
 * request paints a filled hexagon into a new bitmap of the view's size and composites the decoded
 * image onto it. loadImage then swaps in a new controller and resizes the view. The width and
 * height fields, read from layout attributes in the constructor, size both the request and the
 * output bitmap, so they must be positive before loadImage is called or it does nothing.
 */
package app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class HexagonImageView extends SimpleDraweeView {
    /**
     * Target size in pixels. It stays zero until set from attributes or by callers, and loadImage
     * returns early while either dimension is zero or negative.
     */
    public float width;
    public float height;
    /**
     * Chooses the blend used to draw the image onto the hexagon in the postprocessor.
     */
    public boolean useSrcAtop;

    public void loadImage(String url, int defaultResId) {
        if (height <= 0.0F || width <= 0.0F) {
            return;
        }

        int id = defaultResId;
        // Any negative id means the caller gave no default, so a built-in drawable is used
        // instead. The id only matters when the URL is empty.
        if (defaultResId < 0) {
            id = R.drawable.bzd;
        }

        BasePostprocessor postprocessor = new BasePostprocessor() {
            @Override
            public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
                // The output bitmap takes the view's size, not the source's, so the hexagon and
                // the image are laid out in view pixels. The cast truncates, so 99.6 becomes 99.
                CloseableReference<Bitmap> closeableReference = bitmapFactory.createBitmap((int) width, (int) height);

                try {
                    Bitmap destBitmap = closeableReference.get();
                    Canvas canvas = new Canvas(destBitmap);
                    Paint paint = new Paint();
                    byte[] colorBytes = {};
                    byte[] colorKey = {22, -124};
                    int i = 0;
                    int j = 0;
                    while (i < colorBytes.length) {
                        if (j >= colorKey.length) {
                            j = 0;
                        }
                        colorBytes[i] ^= colorKey[j];
                        i++;
                        j++;
                    }
                    String colorHex = new String(colorBytes, StandardCharsets.UTF_8);

                    paint.setColor(Color.parseColor(colorHex));
                    paint.setAntiAlias(true);
                    Rect rect = new Rect(0, 0, (int) width, (int) height);
                    RectF rectF = new RectF(rect);
                    // Hexagon inscribed in the bounds, first vertex at the top
                    Path path = new Path();
                    float right = rectF.right;
                    float left = rectF.left;
                    // The radius is half the width, so the hexagon's height also follows the
                    // width. When the height is smaller than the width, the top and bottom
                    // vertices fall outside the bitmap and are clipped.
                    float radius = (right - left) / 2.0F;
                    float centerX = (right + left) / 2.0F;
                    float centerY = (rectF.top + rectF.bottom) / 2.0F;
                    for (int vertex = 0; vertex <= 5; vertex++) {
                        double r = radius;
                        // Vertices are a third of pi (60 degrees) apart, starting at minus half
                        // pi, so vertex 0 sits straight above the center. In a 100x100 bitmap it
                        // lands at (50, 0), and vertex 1 at about (93.3, 25).
                        double angle = (float) ((vertex * 0.33333334F - 0.5) * Math.PI);
                        float x = (float) (Math.cos(angle) * r) + centerX;
                        float y = (float) (Math.sin(angle) * r) + centerY;
                        if (vertex == 0) {
                            path.moveTo(x, y);
                        } else {
                            path.lineTo(x, y);
                        }
                    }
                    path.close();
                    // Clearing to fully transparent keeps everything outside the hexagon
                    // transparent, which the following xfermode relies on.
                    canvas.drawARGB(0, 0, 0, 0);
                    canvas.drawPath(path, paint);
                    // Both modes keep the image inside the hexagon only. With SRC_ATOP the fill
                    // color shows through transparent parts of the image; with SRC_IN those parts
                    // stay transparent.
                    if (useSrcAtop) {
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
                    } else {
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                    }

                    // Taking the larger ratio makes the image cover the whole bitmap. A 200x100
                    // source in a 100x100 bitmap gives max(0.5, 1) = 1, so it is drawn at full
                    // size and its right half falls outside. No translation is applied, so the
                    // crop is anchored at the top-left, not centered.
                    float scale = Math.max(width / sourceBitmap.getWidth(), height / sourceBitmap.getHeight());
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    canvas.drawBitmap(sourceBitmap, matrix, paint);
                    // The returned clone is the caller's own reference, and the finally block
                    // closes the local one. The bitmap therefore keeps exactly one open reference
                    // whether drawing succeeds or throws.
                    return CloseableReference.cloneOrNull(closeableReference);
                } finally {
                    CloseableReference.closeSafely(closeableReference);
                }
            }
        };
        ImageRequest imageRequest ;
        // A null or empty URL loads the default resource instead. Both branches use the same
        // resize options and postprocessor.
        if (TextUtils.isEmpty(url)) {
            imageRequest = ImageRequestBuilder.newBuilderWithResourceId(id).setResizeOptions(new ResizeOptions((int) width, (int) height)).setPostprocessor(postprocessor).build();
        } else {
            ImageRequestBuilder requestBuilder = ImageRequestFactory.createRequest(Uri.parse(url), new ResizeOptions((int) width, (int) height));
            requestBuilder.setPostprocessor(postprocessor);
            imageRequest =requestBuilder.build();
        }

        ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
        // The view is forced to the target size so it matches the bitmap the postprocessor
        // produces.
        layoutParams.width = (int) width;
        layoutParams.height = (int) height;

        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        // Handing over the old controller lets the builder reuse it rather than start from
        // scratch.
        builder.setOldController(getController());
        DraweeController controller = builder.setImageRequest(imageRequest).build();
        this.setController(controller);
        this.setLayoutParams(layoutParams);
    }

    /**
     * Without attributes the size stays zero, so loadImage does nothing until width and height are
     * assigned directly.
     */
    public HexagonImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.width = 0.0F;
        this.height = 0.0F;
        this.useSrcAtop = false;
        if (attributeSet != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attributeSet, com.app.live.R.styleable.HexagonNetView);
            // Indices 2, 1 and 0 follow the HexagonNetView styleable order. getDimension returns
            // pixels as a float, defaulting to 0 when the attribute is absent.
            this.width = typedArray.getDimension(2, 0.0F);
            this.height = typedArray.getDimension(1, 0.0F);
            this.useSrcAtop = typedArray.getBoolean(0, false);
            typedArray.recycle();
        }

    }
}
