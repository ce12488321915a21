/*
 * Shows a VIP level-up popup built from a VipLevelUpdateContentMsg. buildDialog makes a
 * full-width, undimmed, cancelable dialog. initViews fills the images, title, hint and a
 * three-column privilege grid, then starts a spinning ring and a badge pop animation. release
 * cancels both animators. initViews calls c_2.c().o(this) and release calls c_2.c().q(this), so
 * the two calls come in pairs. onEventMainThread redraws the grid when it is passed a matching
 * string. Tapping the next-level button dismisses the popup and, for VIP-enabled users with a VIP
 * icon, opens that icon URL in a web view.
 */
package com.beldetia.user.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.util.ChatUtils;
import app.dialog20.RotationAnimatorListener;
import app.dialog20.VipLevelUpAnimatorEndListener;
import app.dialog20.VipLevelUpScaleListener;
import app.im.bridge.ViewUtils;
import app.live.ui2.UiUtils;
import app.playback.SongInfo;
import app.session.UserManager;
import app.session.UserProfile;
import app.ui8.WebViewActivity;
import app.util.LocaleUtils;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;
import app.widget.RetryImageView;
import app.widget.SafeImageView;

import com.app.immsg.msg.VipLevelUpdateContentMsg;
import com.app.immsg.msg.base.BaseContent;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import viplevel.GradientLineView;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Objects;

import le0.c_2;

public class VipLevelUpDialog extends LMDialogProxy implements View.OnClickListener {

    /**
     * May be null; initViews then loads images with no URL and starts no animation.
     */
    public VipLevelUpdateContentMsg levelUpdate;
    public Context context;

    public RetryImageView topImage;
    public RemoteImageView rotatingRing;
    public View badgeView;
    public RetryImageView levelImage;
    public LMTextView levelTitle;
    public TextView hintText;
    public RecyclerView privilegeList;
    public GradientLineView leftLine;
    public GradientLineView rightLine;

    /**
     * Created in initViews and cancelled and nulled in release. Removing the update listeners
     * drops their references to this dialog.
     */
    public ValueAnimator rotateAnimator, scaleAnimator;
    /**
     * Set only when the message has a privilege list; onEventMainThread checks it for null.
     */
    public PrivilegeAdapter2 adapter;

    public VipLevelUpDialog(@NonNull Context context, VipLevelUpdateContentMsg levelUpdate) {
        super(context);
        this.context = context;
        this.levelUpdate = levelUpdate;
    }

    @Override
    public Dialog2 buildDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder<>(context);
        // XOR-decode the dialog id
        byte[] bytes = {};
        // The key bytes alternate: k wraps to 0 when it reaches key.length, so byte i is XORed
        // with key[i % 2].
        byte[] key = {(byte) 0xc1, 0x46};
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bytes[i] ^= key[k];
        }
        builder.id = new String(bytes, StandardCharsets.UTF_8);
        builder.setLayout(R.layout.vg, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // dimAmount 0 leaves the screen behind the dialog undimmed.
        Dialog2.DialogBuilder dialogBuilder = new Dialog2.DialogBuilder(builder, 2);
        dialogBuilder.dimAmount = 0;
        dialogBuilder.setCancelable(true);
        return dialogBuilder.build();
    }

    @Override
    public void initViews() {
        BitmapGuardImageView levelNext = (BitmapGuardImageView) findView(R.id.fna);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) levelNext.getLayoutParams();
        // START in a right-to-left layout and END in a left-to-right one both resolve to the right
        // edge, so the button stays on the same physical side.
        if (LocaleUtils.isRtlLayout()) {
            layoutParams.gravity = Gravity.START;
        } else {
            layoutParams.gravity = Gravity.END;
        }
        levelNext.setLayoutParams(layoutParams);
        levelNext.setOnClickListener(this);
        rotatingRing = (RemoteImageView) findView(R.id.fmw);
        badgeView = findView(R.id.fmc);
        levelImage = (RetryImageView) findView(R.id.fmg);
        hintText = (TextView) findView(R.id.fmv);
        privilegeList = (RecyclerView) findView(R.id.fmx);
        topImage = (RetryImageView) findView(R.id.fmh);
        leftLine = (GradientLineView) findView(R.id.mfv);
        rightLine = (GradientLineView) findView(R.id.mgn);
        levelTitle = (LMTextView) findView(R.id.kep);
        // Three columns, so seven privileges fill rows of 3, 3 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(dialogContext, 3);
        privilegeList.setLayoutManager(layoutManager);
        privilegeList.addItemDecoration(new GridSpacingDecoration());
        if (levelUpdate != null) {
            topImage.setImageUrl(levelUpdate.vCradTopUrl, 0);
            if (!TextUtils.isEmpty(levelUpdate.vCardPrivilegelHint)) {
                hintText.setText(levelUpdate.vCardPrivilegelHint);
            }
            if (!TextUtils.isEmpty(levelUpdate.vCardLevelTitle)) {
                // Surrounding whitespace is trimmed before display; an empty title leaves the
                // layout text unchanged.
                levelTitle.setAppText(levelUpdate.vCardLevelTitle.trim());
            }
            // R.drawable.ehh is the fallback image for the level badge, and the privilege cells
            // use it too.
            levelImage.setImageUrl(levelUpdate.vCardLevelUrl, R.drawable.ehh);
            if (levelUpdate.currentPrivileges != null) {
                adapter = new PrivilegeAdapter2(levelUpdate.currentPrivileges);
                privilegeList.setAdapter(adapter);
            }
            leftLine.setLineColor(levelUpdate.vCardColorLine);
            rightLine.setLineColor(levelUpdate.vCardColorLine);
        } else {
            topImage.loadImage("", 0, null, true);
            levelImage.loadImage("", R.drawable.ehh, null, true);
        }
        // Both animations run only when a message exists.
        if (levelUpdate != null) {
            if (rotatingRing != null) {
                // An animator left from an earlier initViews call is cancelled first, so two never
                // run at once.
                if (rotateAnimator != null) {
                    rotateAnimator.cancel();
                    rotateAnimator.removeAllUpdateListeners();
                    rotateAnimator = null;
                }
                // One linear turn from 0 to 360 takes 5000 ms, and it restarts 5000 times. That is
                // 5001 turns, about 25005 seconds, or just under seven hours.
                rotateAnimator = ValueAnimator.ofInt(0, 360);
                rotateAnimator.setDuration(1000 * 5);
                rotateAnimator.setRepeatCount(5000);
                rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
                UiUtils.setLinearInterpolator(rotateAnimator);
                rotateAnimator.addUpdateListener(new RotationAnimatorListener(this));
                rotateAnimator.start();
            }
            if (badgeView != null) {
                if (scaleAnimator != null) {
                    scaleAnimator.cancel();
                    scaleAnimator.removeAllUpdateListeners();
                    scaleAnimator = null;
                }
                // Values go from 0 up to 1.3, down to 0.8, up to 1.2 and settle at 1 over 500 ms.
                // The start is delayed by 500 ms, so the pop ends one second after start(). Each
                // value goes to VipLevelUpScaleListener, and the end goes to
                // VipLevelUpAnimatorEndListener.
                scaleAnimator = ValueAnimator.ofFloat(0, 1.3f, .8f, 1.2f, 1);
                scaleAnimator.setDuration(500);
                scaleAnimator.setInterpolator(new AccelerateInterpolator());
                scaleAnimator.addUpdateListener(new VipLevelUpScaleListener(this));
                scaleAnimator.addListener(new VipLevelUpAnimatorEndListener(this));
                scaleAnimator.setStartDelay(500);
                scaleAnimator.start();
            }
        }
        // Must be balanced by the c_2.c().q(this) call in release.
        c_2.c().o(this);
    }

    @Override
    public void release() {
        // Unregistering comes first, then each animator is cancelled, stripped of its listeners
        // and nulled; calling release twice is harmless because of the null checks.
        c_2.c().q(this);
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator.removeAllUpdateListeners();
            rotateAnimator = null;
        }
        if (scaleAnimator != null) {
            scaleAnimator.cancel();
            scaleAnimator.removeAllUpdateListeners();
            scaleAnimator = null;
        }
    }

    /**
     * Adds 4 dp to the left and right of each cell and 7 dp above and below it, so neighbouring
     * cells are 8 dp apart across and 14 dp apart down. Nothing is added while the adapter is
     * missing or empty.
     */
    public static class GridSpacingDecoration extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (parent == null || view == null) {
                return;
            }
            RecyclerView.Adapter adapter = parent.getAdapter();
            if (adapter == null || adapter.getItemCount() <= 0) {
                return;
            }
            int defaultSpace = ScreenUtils.dpToPixelsRounded(4);
            outRect.right = defaultSpace;
            outRect.left = defaultSpace;
            defaultSpace = ScreenUtils.dpToPixelsRounded(7);
            outRect.bottom = defaultSpace;
            outRect.top = defaultSpace;
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the next-level button is handled. Every path reaches trackViewOnClick once; the
        // early return calls it itself.
        if (v.getId() == R.id.fna) {
            dismiss();
            UserProfile userProfile = UserManager.instance.getCurrentUser();
            // getCurrentUser() is dereferenced at once, so a current user must exist when the
            // button is tapped.
            if (!userProfile.isVipEnabled()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            BaseContent.VipLevelInfo info = userProfile.vipLevelInfo;
            if (info != null && !TextUtils.isEmpty(info.vipIcon)) {
                // The icon URL is passed to appendSuffix with 2005, and the result is opened with
                // the flag set to true.
                String url = ChatUtils.appendSuffix(userProfile.vipLevelInfo.vipIcon, 2005);
                WebViewActivity.startWithFlag(context, url, true);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Maps each SongInfo in the privilege list to a cell: title is the icon URL, artist is the
     * name, and index decides whether the lock icon shows.
     */
    public static class PrivilegeAdapter2 extends RecyclerView.Adapter {

        public List<SongInfo> privileges;

        public PrivilegeAdapter2(List<SongInfo> data) {
            this.privileges = data;
        }

        @Override
        public int getItemCount() {
            return privileges == null ? 0 : privileges.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new PrivilegeViewHolder(ViewUtils.inflate2(parent, R.layout.bzg, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (!(holder instanceof PrivilegeViewHolder)) {
                return;
            }
            // Positions at or past the item count bind nothing; for example, position 5 with 5
            // items returns.
            if (getItemCount() <= position) {
                return;
            }
            SongInfo item = privileges.get(position);
            PrivilegeViewHolder viewHolder = (PrivilegeViewHolder) holder;
            Objects.requireNonNull(viewHolder);
            if (item == null) {
                return;
            }
            viewHolder.levelIcon.loadUrlWithFallback(item.title, R.drawable.ehh);
            viewHolder.nameText.setAppText(item.artist);
            // Index 0 shows the lock icon. Any other value uses GONE, so the icon takes no space.
            viewHolder.lockIcon.setVisibility(item.index == 0 ? View.VISIBLE : View.GONE);
        }

        public static class PrivilegeViewHolder extends RecyclerView.ViewHolder {

            public SafeImageView levelIcon;
            public RemoteImageView lockIcon;
            public LMTextView nameText;

            public PrivilegeViewHolder(@NonNull View itemView) {
                super(itemView);
                levelIcon = itemView.findViewById(R.id.iku);
                lockIcon = itemView.findViewById(R.id.ikw);
                nameText = itemView.findViewById(R.id.ikx);
            }
        }
    }

    /**
     * On a matching string, every grid cell is rebound. Other strings, and a null adapter, are
     * ignored.
     */
    public void onEventMainThread(String echo) {
        // XOR-decode the event name to compare against
        byte[] bytes = {};
        byte[] key = {0x43, (byte) 0xED};
        for (int i = 0, k = 0; i < bytes.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bytes[i] ^= key[k];
        }
        if (new String(bytes, StandardCharsets.UTF_8).equals(echo)) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
