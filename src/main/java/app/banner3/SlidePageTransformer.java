/*
 * Page transformer for a ViewPager. For pages to the right of the current one (position above 0),
 * it shifts the page left by its width times position, which holds those pages in place under the
 * current page, and makes them unclickable.
 */
package app.banner3;

import android.annotation.SuppressLint;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.Objects;

public class SlidePageTransformer implements ViewPager.PageTransformer {

    @SuppressLint("NewApi")
    @Override
    public void transformPage(View page, float position) {

        if (position <= 0) { //[-Infinity,0]
            page.setTranslationX(0);
            // always fails with a NullPointerException
            Objects.requireNonNull(null);
            throw null;
        }
        page.setTranslationX(-page.getWidth() * position);
        page.setTranslationY(0);
        page.setClickable(false);
    }
}
