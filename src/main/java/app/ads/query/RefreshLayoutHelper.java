/*
 * One class whose Object container holds a different object depending on how it was built; each
 * method casts container to the type it expects. Kind 1 gives a HashSet of LoadingLayout, 4 a
 * ConcurrentHashMap, 5 an ArrayList, 6 a LinkedList, and 3 leaves it null. Any other kind gives a
 * DefaultChatListener, and the Throwable constructor stores the throwable. bindView replaces
 * container with a MarqueeView. The PullLabels setters pass each value to every stored layout, and
 * randomBitmap and getValue read list and map containers.
 */
package app.ads.query;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import app.countdown.MarqueeView;
import app.data.Product;
import app.data.ResponseStatus;
import app.im.bridge.ViewUtils;
import app.remote2.LayoutUtils;

import com.handmark.pulltorefresh.library.internal.LoadingLayout;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import banner.BannerSegment;
import app.listener.ItemCallback;
import pulltorefresh.PullLabels;

public class RefreshLayoutHelper implements PullLabels, BannerSegment {
    public Object container;

    public RefreshLayoutHelper(Throwable throwable) {
        container = throwable;
    }

    public static RefreshLayoutHelper defaultInstance;

    /**
     * Kind 0 falls to the default branch, so this instance holds a DefaultChatListener for
     * getHolder. The lock covers only the creation step.
     */
    public static RefreshLayoutHelper getInstance() {
        if (defaultInstance == null) {
            synchronized (RefreshLayoutHelper.class) {
                defaultInstance = new RefreshLayoutHelper(0);
            }
        }
        return defaultInstance;
    }

    public static RefreshLayoutHelper sharedInstance;
    /**
     * Holds a LinkedList, the kind of container randomBitmap reads.
     */
    public static RefreshLayoutHelper getSharedInstance() {
        if (sharedInstance == null) {
            sharedInstance = new RefreshLayoutHelper(6);
        }
        return sharedInstance;
    }

    @Override
    public void setFlipping(boolean b) {
        if (container == null) {
            return;
        }
        MarqueeView flipper = (MarqueeView) container;
        if (b) {
            if (flipper.flipper != null) {
                flipper.flipper.startFlipping();
            }
        } else {
            if (flipper.flipper != null) {
                flipper.flipper.stopFlipping();
            }
        }
    }

    public RefreshLayoutHelper(int kind) {
        switch (kind) {
            case 1: {
                container = new HashSet<LoadingLayout>();
                break;
            }
            case 3: {
                break;
            }
            case 4: {
                container = new ConcurrentHashMap();
                break;
            }
            case 5: {
                container = new ArrayList();
                break;
            }
            case 6: {
                container = new LinkedList();
                break;
            }
            default: {
                container = new DefaultChatListener();
                break;
            }
        }
    }

    /**
     * Only valid for kind 1. Null is ignored, and because it is a set, adding the same layout
     * twice stores it once.
     */
    public void addLayout(LoadingLayout layout) {
        if (layout != null) {
            ((HashSet) container).add(layout);
        }
    }

    @Override
    public void observeLifecycle(Lifecycle activity) {
    }

    @Override
    public void bindView(View view, Product dataObject, Object cursor, ItemCallback integer) {
        MarqueeView marqueeView = (MarqueeView) view.findViewById(R.id.crq);
        container = marqueeView;
        boolean expanded = dataObject.expanded;
        List<ResponseStatus> entries = dataObject.variants;
        String text = dataObject.productId;
        if (marqueeView.context != null && (expanded || marqueeView.getVisibility() != View.GONE)) {
            if (TextUtils.isEmpty(text) || !TextUtils.equals(marqueeView.currentText, text)) {
                if (marqueeView.flipper != null) {
                    marqueeView.flipper.stopFlipping();
                }
                if (marqueeView.items != null) {
                    marqueeView.items.clear();
                }
                if (marqueeView.adapter != null) {
                    marqueeView.adapter.notifyDataSetChanged();
                }
                LayoutUtils.hideWithSlide(marqueeView);
                marqueeView.currentText = "";

                if (expanded && entries != null) {
                    // Walks the entries from last to first, skipping null entries or ones with an
                    // empty message: [A, B, C] gives items C, B, A.
                    for (int i = entries.size(); --i >= 0; ) {
                        ResponseStatus noticeEntity = entries.get(i);
                        if (noticeEntity == null || TextUtils.isEmpty(noticeEntity.message)) {
                            continue;
                        }
                        marqueeView.items.add(noticeEntity);
                    }
                    // With no usable entries, currentText still records the text, so the same
                    // product is not rebuilt next time.
                    if (marqueeView.items.size() == 0) {
                        marqueeView.currentText = text;
                    } else {
                        // The adapter is created once and given to the flipper with a 3000 ms
                        // interval. If there is no flipper, currentText stays empty and the next
                        // bind rebuilds again.
                        if (marqueeView.adapter == null) {
                            marqueeView.adapter = marqueeView.new MarqueeAdapter();
                            if (marqueeView.flipper != null) {
                                marqueeView.flipper.setAdapter(marqueeView.adapter);
                                marqueeView.flipper.setFlipInterval(3000);
                            }
                        }
                        if (marqueeView.flipper != null) {
                            marqueeView.currentText = text;
                            marqueeView.adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }

    @Override
    public View createView(Context ctx) {
        return LayoutInflater.from(ctx).inflate(R.layout.bkg, null);
    }

    @Override
    public int getType() {
        return ViewUtils.defaultHeightPx();
    }

    /**
     * Only valid for the default kinds, where container is a DefaultChatListener.
     */
    public ChatListener getHolder() {
        return (ChatListener) container;
    }

    /**
     * Only valid for kind 4; returns null for an absent key.
     */
    public Object getValue(String s) {
        return ((Map) container).get(s);
    }

    /**
     * Locks on the list itself. It returns null when the list is empty, otherwise an index from a
     * time-seeded Random in [0, size): a size of 3 gives 0, 1 or 2.
     */
    public Bitmap randomBitmap() {
        synchronized ((List) container) {
            if (((List) container).isEmpty()) {
                return null;
            } else {
                int sz = ((List) container).size();
                int seed = (new Random(System.currentTimeMillis())).nextInt(sz);
                return ((List<Bitmap>) container).get(seed);
            }
        }
    }

    public void setReleaseLabel(CharSequence label) {
        // Each of these setters needs kind 1 and passes the value to every stored LoadingLayout in
        // set order.
        for (LoadingLayout layout : (HashSet<LoadingLayout>) container) {
            layout.setReleaseLabel(label);
        }
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        for (LoadingLayout layout : (HashSet<LoadingLayout>) container) {
            layout.setLastUpdatedLabel(label);
        }
    }

    @Override
    public void setLoadingDrawable(Drawable imageDrawable) {
        for (LoadingLayout layout : (HashSet<LoadingLayout>) container) {
            layout.setLoadingDrawable(imageDrawable);
        }
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        for (LoadingLayout layout : (HashSet<LoadingLayout>) container) {
            layout.setPullLabel(pullLabel);
        }
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        for (LoadingLayout layout : (HashSet<LoadingLayout>) container) {
            layout.setRefreshingLabel(refreshingLabel);
        }
    }
}
