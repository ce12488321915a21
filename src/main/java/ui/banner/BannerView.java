/*
 * Shows a three-row notice banner. setData sorts the incoming ListResult groups into three
 * Category lists by name, hands each list to one NoticeFlipView, and installs a FlipScheduler
 * listener that advances all three rows on each tick. Flipping starts when data is set, when the
 * view attaches, or when it or its window becomes visible. It stops on detach or when either is
 * hidden. startFlipping and stopFlipping lock the scheduler and use its running flag, so repeated
 * starts do not post a second task.
 */
package ui.banner;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.crypto.XorCodec;
import app.model4.Category;
import app.model4.ListResult;
import app.util.CryptoTables;

import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout {

    /**
     * The constructor binds indexes 0 to 2 to the three layout children. setFlipperData fills them
     * in that order with the active, vice and pay lists.
     */
    public NoticeFlipView[] flippers = new NoticeFlipView[3];
    public FlipScheduler scheduler;
    public Context context;

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        scheduler = new FlipScheduler();
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.cuk, this);
        flippers[0] = (NoticeFlipView)findViewById(R.id.mli);
        flippers[1] = (NoticeFlipView)findViewById(R.id.mln);
        flippers[2] = (NoticeFlipView)findViewById(R.id.mlq);
    }

    /**
     * Each category that is kept gets its group's total written onto it, and NoticeFlipView uses
     * that total to choose its caption. Categories whose name matches none of the three decoded
     * names are dropped. For example, a group with total 2 and four entries has 2 stamped on each
     * of the four.
     */
    private void setFlipperData(List<ListResult> notices){
        List<Category> viceNoticeList = new ArrayList<>();
        List<Category> activeNoticeList = new ArrayList<>();
        List<Category> payNoticeList = new ArrayList<>();
        int size = notices.size();
        for (int i = 0; i < size; i++){
            ListResult notice = notices.get(i);
            int total = notice.total;
            List<Category> entries = notice.entries;
            // A group with a null list or with fewer than three entries contributes nothing.
            if (entries == null || entries.size() < 3){
                continue;
            }

            int entrySize = entries.size();
            for (int j = 0; j < entrySize; j++){
                Category category = entries.get(j);
                if (category != null){
                    category.total = total;
                    XorCodec codec = CryptoTables.codec;
                    if (TextUtils.equals(category.name,
                            codec.decode(new byte[]{}, new byte[]{}))) {
                        viceNoticeList.add(category);
                    } else if (TextUtils.equals(category.name,
                            codec.decode(new byte[]{}, new byte[]{}))) {
                        activeNoticeList.add(category);
                    } else if (TextUtils.equals(category.name,
                            codec.decode(new byte[]{}, new byte[]{}))) {
                        payNoticeList.add(category);
                    }
                }
            }
        }
        // Each row receives its list even when the list is empty. NoticeFlipView.setData ignores
        // an empty list, so that row keeps its previous cells.
        flippers[0].setData(activeNoticeList);
        flippers[1].setData(viceNoticeList);
        flippers[2].setData(payNoticeList);
    }

    public void startFlipping(){
        FlipScheduler scheduler = this.scheduler;
        // Proceeds only when the scheduler is not already marked running. Attach and visibility
        // callbacks that follow one another therefore queue a single first tick, 3 seconds out.
        if (scheduler != null && !(scheduler.handler != null && scheduler.running)){
            synchronized (scheduler){
                Handler handler = scheduler.handler;
                if (handler != null){
                    handler.postDelayed(scheduler.flipTask, 3000);
                    scheduler.running = true;
                }
            }
        }
    }

    public void stopFlipping(){
        FlipScheduler scheduler = this.scheduler;
        if (scheduler != null){
            synchronized (scheduler){
                Handler handler = scheduler.handler;
                if (handler != null){
                    // Clears every pending callback on the handler, including the self-reposting
                    // flip task, and resets running so the next start posts again.
                    handler.removeCallbacksAndMessages(null);
                    scheduler.running = false;
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startFlipping();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopFlipping();
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        // Hiding this view stops the timer and showing it restarts it. Any other value changes
        // nothing before the super call.
        switch (visibility) {
            case View.GONE:
            case View.INVISIBLE:
                stopFlipping();
                break;
            case View.VISIBLE:
                startFlipping();
                break;
            default:
                break;
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        // The same start/stop rule applies to the window, so the banner pauses while the window
        // holding it is hidden.
        switch (visibility) {
            case View.GONE:
            case View.INVISIBLE:
                stopFlipping();
                break;
            case View.VISIBLE:
                startFlipping();
                break;
            default:
                break;
        }
        super.onWindowVisibilityChanged(visibility);
    }

    public void setData(List<ListResult> notices){
        // Unless all three rows were found in the layout, the whole call does nothing, including
        // the listener setup and the timer start.
        if (flippers[0] == null || flippers[1] == null || flippers[2] == null){
            return;
        }
        // Null or empty input skips the rebuild, but the listener is still installed and the timer
        // still started.
        if (notices != null && notices.size() > 0){
            setFlipperData(notices);
        }
        // Each call replaces the previous listener. One tick advances all three rows together, so
        // their cells change in step.
        scheduler.listener = new FlipScheduler.Listener() {
            @Override
            public void onTick() {
                if (flippers[0] != null && flippers[1] != null && flippers[2] != null){
                    flippers[0].flipNext();
                    flippers[1].flipNext();
                    flippers[2].flipNext();
                }
            }
        };
        // startFlipping does nothing while the timer is already running, so repeated setData calls
        // keep the current 3-second cadence.
        startFlipping();
    }
}
