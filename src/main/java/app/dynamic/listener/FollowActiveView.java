/*
 * A FrameLayout that shows a title above a horizontal list backed by FollowActiveAdapter, all set
 * up in the constructor. The view creates its own HomePageRequester, copies the type and style
 * bytes into the adapter's card state, and registers the adapter as a listener on that requester
 * under a decoded key, so data delivered through the requester reaches the list. The attach and
 * detach overrides only call through to FrameLayout.
 */
package app.dynamic.listener;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetia.user.adapter.FollowActiveAdapter;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.home2.HomePageRequester;

import java.nio.charset.StandardCharsets;

public class FollowActiveView extends FrameLayout {
    public Context context;
    public HomePageRequester eventHandler;
    public FollowActiveAdapter adapter;

    /**
     * Copied into the adapter once, in the constructor; changing these fields later does not reach
     * the adapter.
     */
    public byte activeType;
    public byte activeStyle;
    public LMTextView titleView;
    public RecyclerView recyclerView;
    /** The inflated content: the title and the list, shown or hidden together. */
    public View contentLayout;

    public FollowActiveView(@NonNull Context context, byte actType, byte actStyle) {
        super(context);
        this.activeType = actType;
        this.activeStyle = actStyle;
        this.eventHandler = new HomePageRequester();
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.awx, this);
        // Because inflate was given this view as its root, the inflated layout is attached, and
        // its root is the first child.
        this.contentLayout = getChildAt(0);
        this.titleView = (LMTextView) this.findViewById(R.id.kwb);
        this.recyclerView = (RecyclerView) this.findViewById(R.id.ilz);
        // The horizontal list does not take part in nested scrolling with its parent.
        this.recyclerView.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        // 0 is LinearLayoutManager.HORIZONTAL.
        layoutManager.setOrientation(0);
        this.recyclerView.setLayoutManager(layoutManager);
        // Without an item animator, item changes are applied without animation.
        this.recyclerView.setItemAnimator(null);
        this.adapter = new FollowActiveAdapter(this.context, this.eventHandler);
        FollowActiveAdapter activeAdapter = this.adapter;
        activeAdapter.cardStateH = this.activeType;
        activeAdapter.cardStateI = activeStyle;
        // Each of the two key bytes is XORed with the matching mask byte to form the listener key.
        byte[] keyBytes = {118, -37};
        byte[] xorKey = {69, -19};
        int i3 = 0;
        int i4 = 0;
        while (i3 < 2) {
            if (i4 >= 2) {
                i4 = 0;
            }
            keyBytes[i3] ^= xorKey[i4];
            i3++;
            i4++;
        }
        this.eventHandler.addListener(new String(keyBytes, StandardCharsets.UTF_8), this.adapter);
        // The adapter is attached last, after its card state and registration are set.
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
