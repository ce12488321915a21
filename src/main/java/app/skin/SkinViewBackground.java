/*
 * Skins the background of one View from skin data. readAttributes reads the SkinView styleable
 * into the fields and then calls applySkin with the data that ResourceResolver holds for skinKey.
 * applySkin takes one of three paths. With no data it uses backgroundColor or fallbackResId. With
 * an entryName it looks that key up in the data's tags and paints the parsed hex colour. Otherwise
 * it resolves an image URL, loads it through the image pipeline, and sets the bitmap as the
 * background on the UI thread. The class also extends VkCommand: getMethod reports skinKey, and
 * each result handler finishes with success only when the result kind is 0.
 */
package app.skin;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import app.widget.ImageRequestFactory;

import com.app.live.R;
import com.beldetia.common.resource.LMBitmapHelper;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.data2.ResultData;
import app.skin.ResourceResolver;
import social.vk.VkCommand;

public class SkinViewBackground extends VkCommand {
    /**
     * Name of a tag entry whose value is a hex colour; when it is non-empty, applySkin uses it
     * instead of the image URL path.
     */
    public String entryName;
    /**
     * Background resource used when there is no data and no colour, or when the image load fails;
     * only values above zero are applied.
     */
    public int fallbackResId;
    /**
     * Colour used when there is no skin data; 0 counts as unset, so the resource is tried instead.
     */
    public int backgroundColor;
    public final View view;
    /**
     * Passed to resolveUrl together with skinKey and the data; it is only set when the attribute
     * is present.
     */
    public String skinTag;
    /**
     * Key for both getSkinData and resolveUrl. It starts from the value built in the constructor
     * and may be replaced by a layout attribute before the first lookup.
     */
    public String skinKey;

    public SkinViewBackground(View view) {
        super(4);
        // Obfuscated default skin key
        byte[] data = {};
        byte[] key = {-111, -128};
        int index = 0;
        int keyIndex = 0;
        while (index < 15) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        this.skinKey = new String(data, StandardCharsets.UTF_8);
        this.view = view;
    }

    /**
     * The checks run in a fixed order: null data first, then a non-empty entryName, then URL
     * resolution. An entryName with no matching tag applies nothing, and the image path is not
     * tried as a second choice.
     */
    public void applySkin(ResultData resultData) {
        if(resultData == null) {
            // Obfuscated strings, decoded but not used
            byte[] firstData = {};
            byte[] firstKey = {8, -22};
            int firstIndex = 0;
            int firstKeyIndex = 0;
            while (firstIndex < 10) {
                if (firstKeyIndex >= 2) {
                    firstKeyIndex = 0;
                }
                firstData[firstIndex] ^= firstKey[firstKeyIndex];
                firstIndex++;
                firstKeyIndex++;
            }
            new String(firstData, StandardCharsets.UTF_8);
            byte[] secondData = {};
            byte[] secondKey = {-65, 30};
            int secondIndex = 0;
            int secondKeyIndex = 0;
            while (secondIndex < 59) {
                if (secondKeyIndex >= 2) {
                    secondKeyIndex = 0;
                }
                secondData[secondIndex] ^= secondKey[secondKeyIndex];
                secondIndex++;
                secondKeyIndex++;
            }
            new String(secondData, StandardCharsets.UTF_8);
            // A non-zero colour wins over the resource, e.g. backgroundColor 0xFF000000 with
            // fallbackResId 5 sets only the colour.
            if (this.backgroundColor != 0) {
                this.view.setBackgroundColor(this.backgroundColor);
            } else if (this.fallbackResId > 0) {
                this.view.setBackgroundResource(this.fallbackResId);
            }
        } else if (!TextUtils.isEmpty(this.entryName)) {
            // Tags may be null, in which case this path applies nothing.
            List<ResultData.StyleEntry> tags = resultData.tags;
            if (tags != null) {
                for (ResultData.StyleEntry entry : tags) {
                    // The first entry whose key equals entryName is used and the method returns
                    // after it, so any later entries with the same key are ignored.
                    if (TextUtils.equals(this.entryName, entry.key)) {
                        try {
                            // A null value throws at toString and is caught below, which leaves
                            // the background unchanged.
                            String value = entry.value.toString();
                            View view = this.view;
                            if (view != null) {
                                // Obfuscated strings, decoded but not used
                                byte[] firstData = {};
                                byte[] firstKey = {-60, -14};
                                int firstIndex = 0;
                                int firstKeyIndex = 0;
                                while (firstIndex < 10) {
                                    if (firstKeyIndex >= 2) {
                                        firstKeyIndex = 0;
                                    }
                                    firstData[firstIndex] ^= firstKey[firstKeyIndex];
                                    firstIndex++;
                                    firstKeyIndex++;
                                }
                                new String(firstData, StandardCharsets.UTF_8);
                                byte[] secondData = {};
                                byte[] secondKey = {64, 83};
                                int secondIndex = 0;
                                int secondKeyIndex = 0;
                                while (secondIndex < 48) {
                                    if (secondKeyIndex >= 2) {
                                        secondKeyIndex = 0;
                                    }
                                    secondData[secondIndex] ^= secondKey[secondKeyIndex];
                                    secondIndex++;
                                    secondKeyIndex++;
                                }
                                new String(secondData, StandardCharsets.UTF_8);
                                // Setting a background can reset the padding, so it is restored afterwards
                                int paddingLeft = view.getPaddingLeft();
                                int paddingTop = this.view.getPaddingTop();
                                int paddingRight = this.view.getPaddingRight();
                                int paddingBottom = this.view.getPaddingBottom();
                                // A parsed colour of 0 is treated as no colour: the old background
                                // stays, but the saved padding is still written back.
                                int color = VkCommand.parseHexColor(value);
                                if (color != 0) {
                                    ViewCompat.setBackground(this.view, new ColorDrawable(color));
                                }
                                this.view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                                return;
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }
            }
        } else {
            // An empty or null URL leaves the background untouched; this path applies no fallback
            // unless the load itself fails.
            String resolveKey = ResourceResolver.getInstance().resolveUrl(this.skinKey, resultData, this.skinTag);
            if (!TextUtils.isEmpty(resolveKey)) {
                Uri uri = Uri.parse(resolveKey);
                // Obfuscated strings, decoded but not used
                byte[] firstData = {};
                byte[] firstKey = {-62, -90};
                int firstIndex = 0;
                int firstKeyIndex = 0;
                while (firstIndex < 10) {
                    if (firstKeyIndex >= 2) {
                        firstKeyIndex = 0;
                    }
                    firstData[firstIndex] ^= firstKey[firstKeyIndex];
                    firstIndex++;
                    firstKeyIndex++;
                }
                new String(firstData, StandardCharsets.UTF_8);
                byte[] secondData = {};
                byte[] secondKey = {123, 58};
                int secondIndex = 0;
                int secondKeyIndex = 0;
                while (secondIndex < 59) {
                    if (secondKeyIndex >= 2) {
                        secondKeyIndex = 0;
                    }
                    secondData[secondIndex] ^= secondKey[secondKeyIndex];
                    secondIndex++;
                    secondKeyIndex++;
                }
                new String(secondData, StandardCharsets.UTF_8);
                // The request is built as createRequest returns it, with null as the second
                // argument.
                ImageRequest request = ImageRequestFactory.createRequest(uri, null).build();
                // The data source's callbacks run on the UI-thread executor passed last, so the
                // view calls inside the subscriber happen on the main thread even though decoding
                // is asynchronous.
                ImagePipelineFactory.getInstance().getImagePipeline().fetchDecodedImage(request, null).subscribe(new BaseBitmapDataSubscriber() {
                    @Override
                    public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        // Cancellation only defers to the base class, and the background stays as
                        // it was.
                        super.onCancellation(dataSource);
                    }

                    @Override
                    public void onFailureImpl(DataSource dataSource) {
                        // Obfuscated strings, decoded but not used
                        byte[] firstData = {};
                        byte[] firstKey = {38, 82};
                        int firstIndex = 0;
                        int firstKeyIndex = 0;
                        while (firstIndex < firstData.length) {
                            if (firstKeyIndex >= firstKey.length) {
                                firstKeyIndex = 0;
                            }
                            firstData[firstIndex] ^= firstKey[firstKeyIndex];
                            firstIndex++;
                            firstKeyIndex++;
                        }
                        new String(firstData, StandardCharsets.UTF_8);
                        byte[] secondData = {};
                        byte[] secondKey = {74, 104};
                        int secondIndex = 0;
                        int secondKeyIndex = 0;
                        while (secondIndex < secondData.length) {
                            if (secondKeyIndex >= secondKey.length) {
                                secondKeyIndex = 0;
                            }
                            secondData[secondIndex] ^= secondKey[secondKeyIndex];
                            secondIndex++;
                            secondKeyIndex++;
                        }
                        new String(secondData, StandardCharsets.UTF_8);
                        // The view and fallbackResId are read from the enclosing object when the
                        // failure arrives, so they reflect the values at that time, not at the
                        // time of the request.
                        if (fallbackResId > 0) {
                            view.setBackgroundResource(fallbackResId);
                        }
                    }

                    @Override
                    public void onNewResultImpl(@Nullable Bitmap bitmap) {
                        // A null or recycled bitmap is ignored, and unlike a failure it does not
                        // fall back to fallbackResId.
                        if (bitmap != null && !bitmap.isRecycled()) {
                            BitmapDrawable drawableCache = LMBitmapHelper.createBitmapDrawable(bitmap);
                            if (drawableCache != null) {
                                // Padding is read before the background is swapped and written
                                // back after it, in the same way as the colour path.
                                int paddingLeft = view.getPaddingLeft();
                                int paddingTop = view.getPaddingTop();
                                int paddingRight = view.getPaddingRight();
                                int paddingBottom = view.getPaddingBottom();
                                if (view != null) {
                                    // Obfuscated strings, decoded but not used
                                    byte[] firstData = {};
                                    byte[] firstKey = {-40, -75};
                                    int firstIndex = 0;
                                    int firstKeyIndex = 0;
                                    while (firstIndex < firstData.length) {
                                        if (firstKeyIndex >= firstKey.length) {
                                            firstKeyIndex = 0;
                                        }
                                        firstData[firstIndex] ^= firstKey[firstKeyIndex];
                                        firstIndex++;
                                        firstKeyIndex++;
                                    }
                                    new String(firstData, StandardCharsets.UTF_8);
                                    byte[] secondData = {};
                                    byte[] secondKey = {-119, 18};
                                    int secondIndex = 0;
                                    int secondKeyIndex = 0;
                                    while (secondIndex < secondData.length) {
                                        if (secondKeyIndex >= secondKey.length) {
                                            secondKeyIndex = 0;
                                        }
                                        secondData[secondIndex] ^= secondKey[secondKeyIndex];
                                        secondIndex++;
                                        secondKeyIndex++;
                                    }
                                    new String(secondData, StandardCharsets.UTF_8);
                                    ViewCompat.setBackground(view, drawableCache);
                                    view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                                }
                            }
                        }
                    }
                }, UiThreadImmediateExecutorService.getInstance());
            }
        }
    }


    /**
     * Reads the SkinView styleable by index: 3 is skinTag, 2 fallbackResId, 1 entryName, 0
     * backgroundColor and 8 skinKey. String attributes that are absent keep their earlier values,
     * while fallbackResId and backgroundColor default to 0. i is passed as the default style
     * attribute.
     */
    public void readAttributes(AttributeSet attributeSet, int i) {
        TypedArray obtainStyledAttributes = this.view.getContext().obtainStyledAttributes(attributeSet, R.styleable.SkinView, i, 0);
        try {
            if (obtainStyledAttributes.hasValue(3)) {
                this.skinTag = obtainStyledAttributes.getString(3);
            }
            this.fallbackResId = obtainStyledAttributes.getResourceId(2, 0);
            if (obtainStyledAttributes.hasValue(1)) {
                this.entryName = obtainStyledAttributes.getString(1);
            }
            this.backgroundColor = obtainStyledAttributes.getColor(0, 0);
            if (obtainStyledAttributes.hasValue(8)) {
                this.skinKey = obtainStyledAttributes.getString(8);
            }
        } finally {
            // recycle sits in finally so the TypedArray is released even if a read throws.
            obtainStyledAttributes.recycle();
        }
        // Skin data is applied at once. Because skinKey was read above, the lookup uses the
        // attribute value when one was given, and a null result from getSkinData takes the colour
        // or fallback path.
        applySkin(ResourceResolver.getInstance().getSkinData(this.skinKey));
    }

    /**
     * The command's method name is the current skinKey, so it changes if readAttributes replaced
     * the key.
     */
    @Override
    public String getMethod() {
        return skinKey;
    }

    /**
     * Each handler finishes true only for a non-null result whose kind is 0; a null result or any
     * other kind finishes false, and the order, sku, helper and args are not read.
     */
    @Override
    public void handleSingle(com.lorbenix.lmpaymentcomponent.PaymentResult result, Object order, app.model6.Node sku, com.lorbenix.lmpaymentcomponent.PlatformCodeHelper helper, java.util.List args) {
        finish(result != null && result.kind == 0);
    }

    /**
     * Same rule as handleSingle, so a batch of orders gives one outcome taken only from the
     * result's kind.
     */
    @Override
    public void handleAll(com.lorbenix.lmpaymentcomponent.PaymentResult result, java.util.List orders, java.util.List skus, com.lorbenix.lmpaymentcomponent.PlatformCodeHelper helper, java.util.List args) {
        finish(result != null && result.kind == 0);
    }

    /**
     * Same rule again for paged results; the orders object is not inspected.
     */
    @Override
    public void handlePage(com.lorbenix.lmpaymentcomponent.PaymentResult result, Object orders, com.lorbenix.lmpaymentcomponent.PlatformCodeHelper helper, java.util.List args) {
        finish(result != null && result.kind == 0);
    }
}
