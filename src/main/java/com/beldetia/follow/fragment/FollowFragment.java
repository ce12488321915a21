package com.beldetia.follow.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;

import app.countdown.TabStripView;
import app.follow.listener.FollowEntryClickListener;
import app.follow.listener.FollowFragmentClickListener;
import app.follow.listener.TabStripListener;
import app.widget.CollapsibleView;
import app.widget.MarqueeTextView;

/**
 * The follow page: the tabs of the followed users' moments, a publish button, an entry button and a
 * tip that names the app text (set by FollowTipListener).
 */
public class FollowFragment extends BaseFra {
    public CollapsibleView collapsibleView;
    public TabStripView tabStrip;
    public MarqueeTextView appTipView;
    public TextView tipTitleView;
    public String appText;
    /** Set once the tip's title has been given the app text. */
    public boolean tipTextSet;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View root = inflater.inflate(R.layout.fragment_follow, container, false);
        collapsibleView = root.findViewById(R.id.follow_collapsible);
        tabStrip = root.findViewById(R.id.follow_tabs);
        appTipView = root.findViewById(R.id.follow_app_tip);
        tipTitleView = root.findViewById(R.id.follow_tip_title);
        tabStrip.setOnTabClickListener(new TabStripListener(this));
        root.findViewById(R.id.follow_publish).setOnClickListener(new FollowFragmentClickListener(this));
        root.findViewById(R.id.follow_entry).setOnClickListener(new FollowEntryClickListener(this));
        return root;
    }
}
