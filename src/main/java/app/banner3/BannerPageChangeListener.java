/*
 * Passes a banner page selection on to up to three optional listeners, each using the pager's
 * current item modulo the data size as its list index. The BannerListener, cast to
 * ListenerAdapter, drives a BannerView2: its image children get the previous, current and next
 * covers and a short slide animation starts. The NickNameListener, cast to
 * GameBannerCard.BannerTitleListener, shows the current title. The page scroll callback receives
 * the current GameItem. Scroll and scroll-state events are ignored.
 */
package app.banner3;

import android.animation.ValueAnimator;

import androidx.viewpager.widget.ViewPager;

import app.banner.BannerView2;
import callbacks.ListenerAdapter;
import callbacks.SlideAnimationListener;
import callbacks.SlideAnimationUpdater;
import app.live.ui2.UiUtils;
import app.main.GameItem;
import app.ui.listeners2.BannerItemCallback;

import com.beldetia.homepage.view.card.GameBannerCard;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class BannerPageChangeListener implements ViewPager.OnPageChangeListener
{

    public final BannerView banner;

    public BannerPageChangeListener(BannerView bannerView)
    {
        this.banner = bannerView;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
    }

    @Override
    public void onPageSelected(int position)
    {
        int currentPosition;
        if (banner.listener != null)
        {
            // Uses the pager's current item rather than the position argument; example: 3 items
            // with current item 7 give index 1. data must not be empty, or the modulo throws
            // ArithmeticException.
            currentPosition = banner.viewPager.getCurrentItem() % banner.data.size();
            BannerView2 target = ((ListenerAdapter) banner.listener).container;
            List<GameItem> items = target.items;
            if (items != null && !items.isEmpty())
            {
                ValueAnimator runningAnimator = target.animator;
                // A slide still running is cancelled and dropped, so the new animation starts from
                // the fresh images instead of overlapping the old one.
                if (runningAnimator != null && runningAnimator.isRunning())
                {
                    target.animator.cancel();
                    target.animator = null;
                }
                // Children are addressed from both ends: the last child takes the previous cover,
                // the second-to-last the current cover and the first child the next cover, so the
                // container needs at least two children.
                int childCount = target.container.getChildCount();
                SimpleDraweeView previousView = (SimpleDraweeView) target.container.getChildAt(childCount - 1);
                // At index 0 there is no previous item, so the last child keeps its old image.
                int previousPosition = currentPosition - 1;
                if (previousPosition >= 0)
                {
                    // The index comes from banner.data but is used on target.items, so
                    // target.items must be at least as long for these lookups to stay in range.
                    previousView.setImageURI(target.items.get(previousPosition).coverUrl, Integer.valueOf(0));
                }
                ((SimpleDraweeView) target.container.getChildAt(childCount - 2)).setImageURI(target.items.get(currentPosition).coverUrl, Integer.valueOf(0));
                SimpleDraweeView nextView = (SimpleDraweeView) target.container.getChildAt(0);
                int nextPosition = currentPosition + 1;
                // Past the end, the next slot wraps to item 0; example: index 3 of 4 items shows
                // item 0 as next.
                if (nextPosition < target.items.size())
                {
                    nextView.setImageURI(target.items.get(nextPosition).coverUrl, Integer.valueOf(0));
                } else
                {
                    nextView.setImageURI(target.items.get(0).coverUrl, Integer.valueOf(0));
                }
                // A 100 ms animation from 0 to 1; the updater and the end listener both hold
                // target, so they can act on its views as the value changes and when it ends.
                target.animator = ValueAnimator.ofFloat(0.0F, 1.0F);
                target.animator.setDuration(100L);
                UiUtils.setLinearInterpolator(target.animator);
                target.animator.addUpdateListener(new SlideAnimationUpdater(target));
                target.animator.addListener(new SlideAnimationListener(target));
                target.animator.start();
            }
        }
        if (banner.nickNameListener != null)
        {
            // Same modulo index, applied to the title listener's own item list.
            currentPosition = banner.viewPager.getCurrentItem() % banner.data.size();
            GameBannerCard.BannerTitleListener titleListener = (GameBannerCard.BannerTitleListener) banner.nickNameListener;
            List<GameItem> titles = titleListener.bannerData.items;
            if (titles != null && !titles.isEmpty())
            {
                titleListener.viewHolder.titleView.setAppText(titleListener.bannerData.items.get(currentPosition).title);
            }
        }
        BannerItemCallback pageScrollListener = banner.pageScrollListener;
        if (pageScrollListener != null)
        {
            // Runs on every selection with the item at the same modulo index; no null check is
            // made on the item itself.
            pageScrollListener.onResult(banner.data.get(banner.viewPager.getCurrentItem() % banner.data.size()));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
    }
}
