/*
 * Drives a looping ViewPager2 banner whose item list holds one extra page at each end. When
 * scrolling settles on either extra page, the pager jumps without animation to the matching real
 * page. The listener switches the holder between manual and automatic scrolling and restarts the
 * auto-roll after a drag. On each selection it updates the indicator, then either reports an event
 * or submits a key built from the selected user and position to OnceGuard. The holder's
 * currentPosition, autoScrolling flag and handler are shared with the holder's own scrolling code.
 */
package com.beldetia.homepage.view.card;

import androidx.viewpager2.widget.ViewPager2;

import androidx.media3.exoplayer.analytics.r_2;
import app.crypto.XorCodec;
import app.main.UserInfo2;
import app.stream.OnceGuard;
import app.live.ui2.UiUtils;
import app.util.AppUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

public class CallMoreSliderPageListener extends ViewPager2.OnPageChangeCallback {

    public final CallMoreSliderCard.CallMoreSliderViewHolder holder;
    /**
     * The raw page list, including both wrap-around pages; its size sets the jump targets and the
     * index mapping below.
     */
    public final List items;

    public CallMoreSliderPageListener(CallMoreSliderCard.CallMoreSliderViewHolder holder, List items) {
        this.holder = holder;
        this.items = items;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // A list with a single item never loops. With 5 pages (3 real), settling on page 0 jumps
        // to page 3 and settling on page 4 jumps to page 1; passing false skips the scroll
        // animation.
        if (state == ViewPager2.SCROLL_STATE_IDLE && this.items.size() > 1) {
            int current = this.holder.currentPosition;
            if (current == 0) {
                this.holder.viewPager.setCurrentItem(this.items.size() - 2, false);
            } else if (current == this.items.size() - 1) {
                this.holder.viewPager.setCurrentItem(1, false);
            }
        }

        // A drag marks the pager as user-controlled, so the next idle state schedules a new
        // delayed roll instead of continuing the automatic one.
        if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
            this.holder.autoScrolling = false;

        } else if (state == ViewPager2.SCROLL_STATE_IDLE) {
            if (!this.holder.autoScrolling) {
                // All pending callbacks and messages are removed first, so repeated idle states
                // leave only one delayed roll queued.
                this.holder.handler.removeCallbacksAndMessages(null);
                this.holder.handler.postDelayed(holder::autoBannerRoll, 2000);
            } else {
                // While auto-scrolling, 3000L is passed to the holder's startAutoScroll, whereas
                // the manual path waits 2000 ms before autoBannerRoll.
                this.holder.startAutoScroll(3000L);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // The position is stored before the bounds check, so onPageScrollStateChanged always
        // compares against the latest selection.
        this.holder.currentPosition = position;
        if (position >= 0 && position < items.size()) {
            // map the looped page position to the real item index
            int size = items.size();
            int index;
            // With 5 pages, position 0 maps to index 2, positions 1 to 3 map to 0 to 2, and
            // position 4 maps to 0, matching the jumps made on idle; a single page always maps to
            // 0.
            if (size > 1) {
                if (position == 0) {
                    index = size - 3;
                } else if (position != size - 1) {
                    index = position - 1;
                } else {
                    index = 0;
                }
            } else {
                index = 0;
            }
            this.holder.updateIndicator(index);
            // When the pager is not auto-scrolling, as after a drag, the selection is only
            // reported through reportEvent.
            if (!this.holder.autoScrolling) {
                CallMoreSliderCard owner = holder.owner;
                byte[] data = {};
                byte[] mask = {-91, 58};
                int i = 0;
                int j = 0;
                while (i < 4) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] = (byte) (data[i] ^ mask[j]);
                    i++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String text = new String(data, charset);
                CallMoreSliderCard.reportEvent(owner, text, "");
            } else {
                // This branch picks the UserInfo2 by the raw pager position, not the mapped index,
                // and puts it into the key through its string form.
                UserInfo2 userInfo = (UserInfo2) items.get(position);
                CallMoreSliderCard owner = holder.owner;
                StringBuilder sb = new StringBuilder();
                byte[] prefixData = {};
                byte[] prefixMask = {};
                XorCodec xorCodec = AppUtils.xorDecoder;
                StringBuilder builder = sb.append(xorCodec.decode(prefixData, prefixMask)).append(userInfo);
                byte[] indexData = {97};
                byte[] indexMask = {};
                String onceKey = UiUtils.appendCipherAndIndex(xorCodec, indexData, indexMask, builder, position);
                byte[] valueData = {};
                byte[] valueMask = {};
                String onceValue = xorCodec.decode(valueData, valueMask);
                byte[] callbackData = {};
                byte[] callbackMask = {};
                String callbackText = xorCodec.decode(callbackData, callbackMask);
                int baseDir = CallMoreSliderCard.baseDir;
                // The owning card must exist; a null owner throws before anything is submitted.
                Objects.requireNonNull(owner);
                r_2 callback = new r_2(callbackText, "", 9);
                OnceGuard.submitOnce(onceKey, onceValue, callback);
            }
        } else {
            // For a position outside the list, the indicator is not updated and nothing is
            // reported or submitted.
            byte[] firstData = {};
            byte[] firstMask = {};
            XorCodec xorCodec = AppUtils.xorDecoder;
            String first = xorCodec.decode(firstData, firstMask);
            byte[] secondData = {};
            byte[] secondMask = {};
            String second = xorCodec.decode(secondData, secondMask);


            byte[] thirdData = {};
            byte[] thirdMask = {};
            String third = xorCodec.decode(thirdData, thirdMask);
            List list = this.items;
            String sizeText = Objects.toString(list != null ? Integer.valueOf(list.size()) : xorCodec.decode(thirdData, thirdMask));
        }
    }
}
