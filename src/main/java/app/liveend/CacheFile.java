package app.liveend;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.beldetia.live.activity.uplivend.fragment.NewUpLiveEndFragment;

// Listens to the live-end carousel while its swipe guide shows: once the user turns a page
// the guide has done its work and goes away.
public final class CacheFile implements ViewPager.OnPageChangeListener {
    public final NewUpLiveEndFragment fragment;

    public CacheFile(NewUpLiveEndFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        fragment.guideView.setVisibility(View.GONE);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
