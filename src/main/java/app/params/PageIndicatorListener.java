/*
 * Keeps an ImagePreviewActivity's title and done button in step with the page shown in its
 * ViewPager. On each page selection it writes a one-based position followed by a separator and the
 * total image count, and it enables the done button only if the image on that page is in the
 * activity's selected list. The scroll callbacks do nothing.
 */
package app.params;

import androidx.viewpager.widget.ViewPager;

import app.gallery2.ImagePreviewActivity;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class PageIndicatorListener implements ViewPager.OnPageChangeListener {
    public final ImagePreviewActivity activity;

    public PageIndicatorListener(ImagePreviewActivity imagePreviewActivity) {
        activity = imagePreviewActivity;
    }

    @Override
    public void onPageSelected(int position) {
        // Adds one because ViewPager positions start at 0: position 0 of 5 images gives "1", the
        // separator, then "5".
        StringBuilder builder = new StringBuilder().append(position + 1);
        // Decodes the separator between the page number and the page count.
        byte[] data = {-80};
        byte[] key = {-97, 91};
        int i = 0;
        int j = 0;
        // A single byte, so only key[0] is applied.
        while (i < 1) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String text = builder.append(new String(data, charset)).append(activity.images.size()).toString();
        activity.titleText.setAppText(text);
        // Uses the image at the selected position, so position must be a valid index into
        // imageList.
        activity.confirmButton.setEnabled(activity.selectedImages.contains(activity.images.get(position)));
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }
}
