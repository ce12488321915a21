/*
 * Describes a badge wall's badges one per page, starting at the badge the user tapped.
 * applyArguments fills the list and that badge from a Bundle; then createDialog builds the view
 * tree in code, attaches a pager of badge images and fills the text rows through showBadge. On the
 * user's own wall, an owned badge gets a button that calls toggleDress. toggleDress records the
 * mode and target in fields and sends a BadgeActionRequest whose BadgeDressCallback receives this
 * dialog and the badge.
 */
package com.beldetia.user.badge.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.session.UserManager;
import app.util3.ScreenUtils;
import app.widget.SafeImageView;

import badge.network.BadgeActionRequest;

import com.beldetia.common.http.HttpManager;
import com.beldetia.user.badge.bo.BadgeBo;
import com.beldetia.user.badge.fragment.BadgeListType;
import com.beldetia.user.badge.fragment.BadgeWallListFragment;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;

import in.BadgeWallPageListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the owned badges of a badge wall page one per page, starting at the tapped one: each with
 * its image, name, description, the ways to get it and the time left. On the user's own wall an
 * owned badge can be put on or taken off; the answer goes to BadgeDressCallback.
 */
public class BadgeWallDetailDialog extends LMDialogFragmentProxy {

    /**
     * Bundle keys that applyArguments reads; the caller must store each value as a Serializable of
     * the type cast there.
     */
    public static final String KEY_BADGE_LIST = "badge_list";
    public static final String KEY_BADGE = "badge";
    public static final String KEY_IMAGE_URL = "image_url";
    public static final String KEY_LIST_TYPE = "list_type";

    /**
     * The page that opened the dialog.
     */
    public interface BadgeDetailCallback {
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * isSelf checks this listener to decide whether the wall belongs to the signed-in user.
     */
    public BadgeDetailCallback listener;
    /**
     * Starts empty, so the adapter and indexOf work with zero pages when the arguments hold no
     * list.
     */
    public List<BadgeBo> badgeList = new ArrayList<>();
    public BadgeBo currentBadge;
    public String imageUrl;
    public BadgeListType listType;
    /**
     * The badge being put on, or null while one is taken off.
     */
    public BadgeBo dressTarget;
    /**
     * 1 while a badge is being put on, 0 while one is taken off.
     */
    public int dressMode;

    public TextView nameView;
    public TextView descView;
    public TextView waysView;
    public TextView leftTimeView;
    public TextView dressButton;

    /**
     * Must run before createDialog, which reads badgeList and currentBadge; a KEY_BADGE_LIST value
     * that is not a List leaves the empty list in place, while any other key holding the wrong
     * type makes its cast throw ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public void applyArguments(Bundle args) {
        Object list = args.getSerializable(KEY_BADGE_LIST);
        if (list instanceof List) {
            badgeList = (List<BadgeBo>) list;
        }
        currentBadge = (BadgeBo) args.getSerializable(KEY_BADGE);
        imageUrl = (String) args.getSerializable(KEY_IMAGE_URL);
        listType = (BadgeListType) args.getSerializable(KEY_LIST_TYPE);
    }

    public void showDialog(FragmentManager manager, String tag) {
        show2(manager, tag);
    }

    /**
     * True only when the listener is a BadgeWallListFragment whose userId text-equals the
     * signed-in user's id; any other listener hides the dress button.
     */
    public final boolean isSelf() {
        return listener instanceof BadgeWallListFragment
                && TextUtils.equals(((BadgeWallListFragment) listener).userId, UserManager.instance.getUserId());
    }

    @Override
    public Dialog2 createDialog(Context context) {
        // The 16dp value serves as the root padding, both corner radii and the button's side
        // padding; half of it is the button's vertical padding.
        int pad = ScreenUtils.dpToPixelsRounded(16.0F);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(pad);
        root.setBackground(background);

        // The pager is 120dp tall and as wide as the root, so each badge image fills a 120dp
        // strip.
        ViewPager2 pager = new ViewPager2(context);
        int imageSize = ScreenUtils.dpToPixelsRounded(120.0F);
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, imageSize));
        nameView = addText(root, 17, Color.BLACK);
        descView = addText(root, 13, Color.DKGRAY);
        waysView = addText(root, 12, Color.GRAY);
        leftTimeView = addText(root, 12, Color.GRAY);
        dressButton = addText(root, 15, Color.WHITE);
        GradientDrawable buttonShape = new GradientDrawable();
        buttonShape.setColor(Color.rgb(0xFF, 0x6A, 0x3D));
        buttonShape.setCornerRadius(pad);
        dressButton.setBackground(buttonShape);
        dressButton.setPadding(pad, pad / 2, pad, pad / 2);
        // Each press of the button acts on currentBadge, not on the pager's page.
        dressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleDress();
            }
        });

        // The text views already exist at this point, which showBadge needs: it returns without
        // effect while nameView is null.
        pager.setAdapter(new BadgePageAdapter());
        pager.registerOnPageChangeCallback(new BadgeWallPageListener(this));
        // indexOf returns -1 when no list entry has the badge's id; the pager then stays on its
        // first page.
        int start = currentBadge == null ? -1 : indexOf(currentBadge);
        if (start >= 0) {
            // false jumps to the page with no scroll animation, so opening the dialog does not
            // slide through the earlier badges.
            pager.setCurrentItem(start, false);
        }
        if (currentBadge != null) {
            showBadge(currentBadge);
        }

        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        builder.view = root;
        builder.width = ScreenUtils.dpToPixelsRounded(300.0F);
        builder.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // 1 lets a touch outside the 300dp-wide card close it.
        builder.canceledOnTouchOutside = 1;
        return builder.build();
    }

    /**
     * Appends a centred, wrap-sized text row 8dp below the previous child; the call order in
     * createDialog sets the top-to-bottom order.
     */
    private TextView addText(LinearLayout root, int sizeSp, int color) {
        TextView view = new TextView(root.getContext());
        view.setTextSize(sizeSp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = ScreenUtils.dpToPixelsRounded(8.0F);
        root.addView(view, params);
        return view;
    }

    /**
     * Compares badge ids, not object identity, and returns the first matching index, so a badge
     * copy from another list is still found.
     */
    private int indexOf(BadgeBo badge) {
        for (int i = 0; i < badgeList.size(); i++) {
            if (TextUtils.equals(badgeList.get(i).getBadgeId(), badge.getBadgeId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Fills the texts for the badge on show and offers putting it on or taking it off when it is
     * the user's own.
     */
    public void showBadge(BadgeBo badge) {
        // Guards against calls made before createDialog has built the views, and against a null
        // badge.
        if (nameView == null || badge == null) {
            return;
        }
        nameView.setText(badge.getBadgeName());
        descView.setText(badge.getBadgeDes());
        // Each way to get the badge takes its own line; an empty list hides the row rather than
        // leaving a blank gap.
        waysView.setText(TextUtils.join("\n", badge.getBadgeGetWays()));
        waysView.setVisibility(badge.getBadgeGetWays().isEmpty() ? View.GONE : View.VISIBLE);
        leftTimeView.setText(badge.getLeftTime());
        leftTimeView.setVisibility(TextUtils.isEmpty(badge.getLeftTime()) ? View.GONE : View.VISIBLE);
        // A badge not yet obtained, or any badge on someone else's wall, shows no button.
        boolean canDress = isSelf() && badge.getIsGet() == 1;
        dressButton.setVisibility(canDress ? View.VISIBLE : View.GONE);
        // Minus marks a worn badge (press to take it off); plus marks one not worn.
        dressButton.setText(badge.getIsDress() == 1 ? "\u2212" : "+");
    }

    /**
     * Puts the badge on show on, or takes it off when it is worn.
     */
    public void toggleDress() {
        BadgeBo badge = currentBadge;
        if (badge == null) {
            return;
        }
        // Example: a worn badge (isDress 1) gives dressMode 0 and a null dressTarget, and the
        // request carries "0"; an unworn one gives 1, the badge itself and "1".
        boolean wearing = badge.getIsDress() == 1;
        dressMode = wearing ? 0 : 1;
        dressTarget = wearing ? null : badge;
        BadgeActionRequest request = new BadgeActionRequest(badge.getBadgeId(), String.valueOf(dressMode),
                new BadgeDressCallback(this, badge));
        HttpManager.getInstance().send(request);
    }

    /**
     * One image page per entry of badgeList, in list order.
     */
    public class BadgePageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each page is a bare SafeImageView filling the pager; with no other views, the
            // anonymous holder needs nothing but the item view.
            SafeImageView image = new SafeImageView(parent.getContext());
            image.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(image) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((SafeImageView) holder.itemView).loadUrl(badgeList.get(position).getShowImageUrl());
        }

        @Override
        public int getItemCount() {
            return badgeList.size();
        }
    }
}
