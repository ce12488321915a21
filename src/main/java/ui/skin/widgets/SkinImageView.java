/*
 * Image view whose picture and background follow the app skin. A SelectableImageLoader holds a
 * selected and a normal image, each as a URL and a resource id, plus a cache key; a
 * SkinViewBackground handles the background. The constructor fills both from the SkinView XML
 * attributes and loads skin data looked up by the cache key. While attached, the view listens on
 * EventCenter and passes each ResultData to both helpers. Selection changes reload the image, the
 * two apply methods swap images in from resource ids, and setScene changes the key both helpers
 * use.
 */
package ui.skin.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import app.widget.SafeImageView;

import com.app.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import event.EventCenter;

import app.skin.ResourceResolver;
import skin.SkinAware;

import app.skin.SkinViewBackground;
import app.skin.SelectableImageLoader;
import app.crypto.XorCodec;
import app.codec.Codecs;
import app.res.ResourceProvider;
import app.data2.ResultData;

public class SkinImageView extends SafeImageView implements SkinAware {
    public SelectableImageLoader image;
    public SkinViewBackground overlay;

    public SkinImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        SelectableImageLoader selectableImageLoader = new SelectableImageLoader(this);
        this.image = selectableImageLoader;
        // Reads the selected and normal image resources from the SkinView styleable.
        TypedArray typedArray = selectableImageLoader.view.getContext().obtainStyledAttributes(attributeSet, R.styleable.SkinView, 0, 0);
        // Indices 5 and 4 are the selected and normal URLs, 7 and 6 their resource ids (0 when
        // absent) and 8 the cache key; a missing URL or key leaves the loader's value unchanged.
        try {
            if (typedArray.hasValue(5)) {
                selectableImageLoader.selectedUrl = typedArray.getString(5);
            }
            selectableImageLoader.selectedResId = typedArray.getResourceId(7, 0);
            if (typedArray.hasValue(4)) {
                selectableImageLoader.normalUrl = typedArray.getString(4);
            }
            selectableImageLoader.normalResId = typedArray.getResourceId(6, 0);
            if (typedArray.hasValue(8)) {
                selectableImageLoader.cacheKey = typedArray.getString(8);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Recycling and resolving the default state run even when reading throws, so the
            // loader always gets a default state from whatever was read.
            typedArray.recycle();
            selectableImageLoader.defaultState = selectableImageLoader.resolveDefaultState();
        }
        // The first load uses the skin data for the cache key read above.
        selectableImageLoader.loadImage(ResourceResolver.getInstance().getSkinData(selectableImageLoader.cacheKey));
        SkinViewBackground skinViewBackground = new SkinViewBackground(this);
        this.overlay = skinViewBackground;
        // The background helper reads its own attributes from the same attribute set.
        skinViewBackground.readAttributes(attributeSet, 0);
    }

    /**
     * Whenever the selection state changes, the image is reloaded from the skin data for the
     * current cache key.
     */
    @Override
    public void dispatchSetSelected(boolean selected) {
        super.dispatchSetSelected(selected);
        SelectableImageLoader selectableImageLoader = this.image;
        if (selectableImageLoader != null) {
            // XOR-decoded strings whose results are not used.
            byte[] data = {};
            byte[] key = {-59, 51};
            int i = 0;
            int j = 0;
            while (i < 10) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            Charset UTF8 = StandardCharsets.UTF_8;
            new String(data, UTF8);
            byte[] data2 = {};
            byte[] key2 = {-116, 40};
            int i2 = 0;
            int j2 = 0;
            while (i2 < 52) {
                if (j2 >= 2) {
                    j2 = 0;
                }
                data2[i2] ^= key2[j2];
                i2++;
                j2++;
            }
            Charset UTF8_2 = StandardCharsets.UTF_8;
            new String(data2, UTF8_2);
            selectableImageLoader.loadImage(ResourceResolver.getInstance().getSkinData(selectableImageLoader.cacheKey));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventCenter.getInstance().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventCenter.getInstance().isRegistered(this)) {
            EventCenter.getInstance().unregister(this);
        }
    }

    /**
     * Passes the received skin data to the image loader and then to the background helper,
     * skipping either one when it is null.
     */
    @Override
    public void onEventBackgroundThread(ResultData resultData) {
        // XOR-decoded strings whose results are not used.
        byte[] data = {};
        byte[] key = {119, -106};
        int dataLen = data.length;
        int keyLen = key.length;
        int i = 0;
        int j = 0;
        while (i < dataLen) {
            if (j >= keyLen) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset UTF8 = StandardCharsets.UTF_8;
        new String(data, UTF8);
        byte[] data2 = {};
        byte[] key2 = {-115, 52};
        int dataLen2 = data2.length;
        int keyLen2 = key2.length;
        int i2 = 0;
        int j2 = 0;
        while (i2 < dataLen2) {
            if (j2 >= keyLen2) {
                j2 = 0;
            }
            data2[i2] ^= key2[j2];
            i2++;
            j2++;
        }
        Charset UTF8_2 = StandardCharsets.UTF_8;
        new String(data2, UTF8_2);
        Thread currentThread = Thread.currentThread();
        currentThread.getName();
        SelectableImageLoader selectableImageLoader = this.image;
        if (selectableImageLoader != null) {
            selectableImageLoader.loadImage(resultData);
        }
        SkinViewBackground skinViewBackground = this.overlay;
        if (skinViewBackground != null) {
            skinViewBackground.applySkin(resultData);
        }
    }

    /**
     * Puts a resource into one image slot. isSelected chooses the slot, which receives the
     * resource id and its entry name as the URL. The pending flag is cleared first. A resourceId
     * of 0 or less leaves both slots alone, and a positive id that is not a resource makes
     * getResourceEntryName throw NotFoundException. With reload true the image reloads from
     * current skin data; for example, applyResource(false, id, true) fills the normal slot and
     * reloads.
     */
    public void applyResource(boolean isSelected, int resourceId, boolean reload) {
        SelectableImageLoader selectableImageLoader = this.image;
        if (selectableImageLoader != null && selectableImageLoader.view != null) {
            selectableImageLoader.pending = false;
            if (resourceId > 0) {
                String name = ResourceProvider.getInstance().getResources().getResourceEntryName(resourceId);
                byte[] data = {};
                XorCodec codec = Codecs.xor;
                codec.decode(data, new byte[]{});
                codec.decode(new byte[]{}, new byte[]{});
                codec.decode(new byte[]{}, new byte[]{});
                if (isSelected) {
                    selectableImageLoader.selectedUrl = name;
                    selectableImageLoader.selectedResId = resourceId;
                } else {
                    selectableImageLoader.normalUrl = name;
                    selectableImageLoader.normalResId = resourceId;
                }
            }
            if (reload) {
                selectableImageLoader.loadImage(ResourceResolver.getInstance().getSkinData(selectableImageLoader.cacheKey));
            }
        }
    }

    /**
     * Shows a resource id directly, without skin data: the selected id when the view is selected,
     * otherwise normalResId. For example, (5, 9) on an unselected view loads 9. It sets pending to
     * true, unlike applyResource. Nothing happens without a view or context, and load errors are
     * printed rather than thrown.
     */
    public void applyImageResource(int selectedResId, int normalResId) {
        SelectableImageLoader selectableImageLoader = this.image;
        ImageView imageView = selectableImageLoader.view;
        if (imageView != null && imageView.getContext() != null) {
            selectableImageLoader.pending = true;
            try {
                ImageView imageView2 = selectableImageLoader.view;
                if (imageView2 == null) {
                    selectedResId = 0;
                } else if (!imageView2.isSelected()) {
                    selectedResId = normalResId;
                }
                ImageView imageView3 = selectableImageLoader.view;
                // SafeImageView loads through its own loadResource; any other ImageView falls back
                // to setImageResource.
                if (imageView3 instanceof SafeImageView) {
                    ((SafeImageView) imageView3).loadResource(selectedResId);
                } else {
                    imageView3.setImageResource(selectedResId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only changes the key both helpers use to look up skin data. Nothing reloads here, so the
     * change shows on the next load or skin event.
     */
    public void setScene(String scene) {
        SkinViewBackground skinViewBackground = this.overlay;
        if (skinViewBackground != null) {
            skinViewBackground.skinKey = scene;
        }
        SelectableImageLoader selectableImageLoader = this.image;
        if (selectableImageLoader != null) {
            selectableImageLoader.cacheKey = scene;
        }
    }
}
