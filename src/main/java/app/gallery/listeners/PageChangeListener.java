/*
 * Keeps an ImageBrowserActivity's page counter in step with its ViewPager by recording the
 * selected page and rewriting the counter label.
 */
package app.gallery.listeners;

import androidx.viewpager.widget.ViewPager;

import app.media.ImageBrowserActivity;

import com.lorbenix.lmviewcomponent.textview.LMTextView;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class PageChangeListener implements ViewPager.OnPageChangeListener {

    public final ImageBrowserActivity owner;

    public PageChangeListener(ImageBrowserActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int state, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The position is stored in the owner first and then read back, so the label and the
        // owner's index always agree.
        owner.startIndex = position;
        LMTextView numberView = owner.numberText;
        StringBuilder prefixBuilder = new StringBuilder();
        int startIndex = owner.startIndex;
        // The separator is built at runtime by XOR-ing each byte with the key, cycling the key
        // index back to 0 when it runs past the key's end.
        byte[] separatorBytes = {13};
        byte[] separatorKey = {34, 3};
        int length = separatorBytes.length;
        int keyLength = separatorKey.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            separatorBytes[i] ^= separatorKey[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The label is one-based. Position 2 in a list of 5 items reads 3, then the separator,
        // then 5.
        String textValue1 = prefixBuilder.append(startIndex + 1).append(new String(separatorBytes, charset)).toString();
        int size = owner.items.size();
        String finalText = textValue1 + size;
        numberView.setAppText(finalText);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
