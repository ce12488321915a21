/*
 * Drives a RecyclerView of reward groups in three forms: position 1 is the special card, the last
 * position is the final card, and every other position is a normal card, each with its own layout
 * and holder class. setItems stores the list and the selected position and redraws every row.
 * onBindViewHolder resets each recycled holder, ticks positions before selectedPosition, and
 * highlights the selected one. For the selected card it restarts an endless rotation and keeps it
 * in one of three animator fields, which the CardAnimator getters return. highlightColor and
 * solidColor are read on each bind, so they must be set before the list is drawn for the change to
 * appear.
 */
package com.beldetia.user.task.adapter;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.animation3.CardAnimator;
import app.checkin.RewardPopup;
import strings.Decoders;
import app.res.ResourceProvider;
import app.checkin2.RewardGroup;
import app.util3.ScreenUtils;
import app.widget.BitmapGuardImageView;
import app.widget.RemoteImageView;
import app.widget.ShapeImageView;
import app.widget.ShapeView;

import com.beldetia.user.checkin.presenter.info.RewardItem;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the list, the selection and the live animators as shared mutable state read by every bind,
 * so setting a public field does not redraw until setItems or another notify call runs.
 */
public class CheckInListAdapterB extends RecyclerView.Adapter implements
        CardAnimator {

    public final Context context;
    public List<RewardGroup> items;
    /**
     * Index of the current card; positions below it show as completed. It starts at 1 before
     * setItems supplies a value.
     */
    public int selectedPosition = 1;
    public RewardPopup listener;
    /**
     * White means no custom color: the bind code only applies a color that differs from
     * Color.WHITE.
     */
    public int highlightColor = Color.WHITE;
    public int solidColor = Color.WHITE;
    /**
     * Each animator field holds at most one running animator, because a bind of the selected card
     * cancels the old one before storing a new one; fields stay null until that card type is bound
     * as selected.
     */
    public ObjectAnimator mainRotateAnimator;
    public ObjectAnimator specialRotateAnimator;
    public ObjectAnimator lastRotateAnimator;

    /**
     * Starts with an empty list so getItemCount returns 0 until setItems is called.
     */
    public CheckInListAdapterB(Context context) {
        this.items = new ArrayList<>();
        this.context = context;
    }

    /**
     * The list is stored as given, not copied, and notifyDataSetChanged rebinds every row, which
     * restarts the animators for the selected card.
     */
    @Override
    public void setItems(List<RewardGroup> items, int position) {
        this.items = items;
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Returns the last card's rotation; it is null until the last card has been bound as selected.
     */
    @Override
    public ObjectAnimator getExitAnimator() {
        return lastRotateAnimator;
    }

    @Override
    public ObjectAnimator getEnterAnimator() {
        return specialRotateAnimator;
    }

    @Override
    public ObjectAnimator getIdleAnimator() {
        return mainRotateAnimator;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * For 7 items: position 1 gives 2, position 6 gives 3, and positions 0 and 2 to 5 give 1.
     * Position 1 is checked first, so with exactly 2 items it is special, not last.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 1) {
            return 2; // 特殊item
        } else if (position == getItemCount() - 1) {
            return 3; // 最后一个item
        } else {
            return 1; // 普通item
        }
    }

    /**
     * getItemViewType only yields 1, 2 or 3, and each value maps to one layout and holder
     * subclass. The holder is created without attaching it to the parent, as RecyclerView
     * requires.
     */
    @Override
    @NotNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        BaseItemViewHolder baseItemViewHolder = null;
        switch (viewType) {
            case 1:
                View v = LayoutInflater.from(context).inflate(R.layout.cji,
                        parent, false);
                baseItemViewHolder = new CheckInListAdapterB.NormalItemViewHolder(v);
                break;
            case 2:
                View v1 = LayoutInflater.from(context).inflate(R.layout.cqz,
                        parent, false);
                baseItemViewHolder = new CheckInListAdapterB.SpecialItemViewHolder(v1);
                break;
            case 3:
                View v3 = LayoutInflater.from(context).inflate(R.layout.cqj,
                        parent, false);
                baseItemViewHolder = new CheckInListAdapterB.LastItemViewHolder(v3);
                break;
        }
        return baseItemViewHolder;
    }

    // XOR-decodes the first five bytes of the data with the repeating two-byte key
    private static String decodeFormat(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int n = 0; n < 5; n++) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[n] ^= key[keyIndex];
            keyIndex++;
        }
        // The bytes are read as UTF-8, and the resulting text is used as a String.format pattern
        // with a reward count.
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }

    /**
     * Binding runs in four steps: reset shared views, apply the completed and selected state, set
     * day text and reward content by holder type, then attach the click handler. Rows with a null
     * item get nothing, not even a click listener.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {
        BaseItemViewHolder baseItemViewHolder = (BaseItemViewHolder) holder;
        RewardGroup item = items.get(position);
        if (item != null) {
            if (context != null && item.rewards != null) {
                ArrayList<RewardItem> rewards = item.rewards;
                int size = rewards.size();
                // Holders are recycled, so the indicators, background, title background, selection
                // and extra rings are reset first. Without this, a row could keep the highlight it
                // had at its previous position.
                baseItemViewHolder.currentIndicator.setVisibility(View.GONE);
                baseItemViewHolder.completedIndicator.setVisibility(View.GONE);
                baseItemViewHolder.root.setBackgroundResource(R.drawable.adj);
                baseItemViewHolder.root.setSelected(false);
                baseItemViewHolder.title.setBackground(null);
                baseItemViewHolder.description.setEnabled(false);
                if (baseItemViewHolder instanceof CheckInListAdapterB.SpecialItemViewHolder) {
                    CheckInListAdapterB.SpecialItemViewHolder specialHolder =
                            (CheckInListAdapterB.SpecialItemViewHolder) baseItemViewHolder;
                    specialHolder.secondRing.setVisibility(View.GONE);
                } else if (baseItemViewHolder instanceof CheckInListAdapterB.LastItemViewHolder) {
                    CheckInListAdapterB.LastItemViewHolder lastHolder =
                            (CheckInListAdapterB.LastItemViewHolder) baseItemViewHolder;
                    lastHolder.secondRing.setVisibility(View.GONE);
                    lastHolder.thirdRing.setVisibility(View.GONE);
                }
                // The state and day-text block only runs for a selection between 0 and 6; outside
                // that range rows keep the reset look and no title text.
                if (selectedPosition >= 0 && selectedPosition < 7) {
                    // With selectedPosition 3, positions 0, 1 and 2 get the check mark and
                    // completed indicator, position 3 is highlighted, and positions 4 onward have
                    // no check mark.
                    if (position <= selectedPosition - 1) {
                        baseItemViewHolder.checkMark.setVisibility(View.VISIBLE);
                        baseItemViewHolder.completedIndicator.setVisibility(View.VISIBLE);
                    } else {
                        baseItemViewHolder.checkMark.setVisibility(View.GONE);
                    }
                    if (position == selectedPosition) {
                        baseItemViewHolder.currentIndicator.setVisibility(View.VISIBLE);
                        baseItemViewHolder.root.setBackgroundResource(R.drawable.bbu);
                        if (baseItemViewHolder instanceof CheckInListAdapterB.SpecialItemViewHolder) {
                            CheckInListAdapterB.SpecialItemViewHolder specialHolder =
                                    (CheckInListAdapterB.SpecialItemViewHolder) baseItemViewHolder;
                            specialHolder.secondRing.setVisibility(View.VISIBLE);
                        } else if (baseItemViewHolder instanceof CheckInListAdapterB.LastItemViewHolder) {
                            CheckInListAdapterB.LastItemViewHolder lastHolder =
                                    (CheckInListAdapterB.LastItemViewHolder) baseItemViewHolder;
                            lastHolder.secondRing.setVisibility(View.VISIBLE);
                            lastHolder.thirdRing.setVisibility(View.VISIBLE);
                        }
                        baseItemViewHolder.title.setBackgroundResource(R.drawable.adq);
                        baseItemViewHolder.root.setSelected(true);
                        baseItemViewHolder.title.setEnabled(true);
                        baseItemViewHolder.description.setEnabled(true);
                        // A custom stroke, fill and text color only apply when highlightColor is
                        // not white. The ring gets a 2 dp stroke, and solidColor fills it only
                        // when it is also non-white.
                        if (highlightColor != Color.WHITE) {
                            baseItemViewHolder.progressRing.setVisibility(View.VISIBLE);
                            baseItemViewHolder.progressRing.setStroke(ScreenUtils.dpToPixelsRounded(2.0F), highlightColor);
                            if (solidColor != Color.WHITE) {
                                baseItemViewHolder.progressRing.setSolid(solidColor);
                            }

                            baseItemViewHolder.title.setBackgroundColor(highlightColor);
                            baseItemViewHolder.description.setTextColor(highlightColor);
                            if (baseItemViewHolder instanceof CheckInListAdapterB.SpecialItemViewHolder) {
                                CheckInListAdapterB.SpecialItemViewHolder specialHolder =
                                        (CheckInListAdapterB.SpecialItemViewHolder) baseItemViewHolder;
                                specialHolder.secondText.setTextColor(highlightColor);
                            } else if (baseItemViewHolder instanceof CheckInListAdapterB.LastItemViewHolder) {
                                CheckInListAdapterB.LastItemViewHolder lastHolder =
                                        (CheckInListAdapterB.LastItemViewHolder) baseItemViewHolder;
                                lastHolder.secondText.setTextColor(highlightColor);
                                lastHolder.thirdText.setTextColor(highlightColor);
                            }
                        }

                        // The previous indicator animator is cancelled before it is replaced.
                        // Otherwise an old animator, possibly on a recycled view, would keep
                        // running with nothing left to stop it.
                        if (mainRotateAnimator != null) {
                            mainRotateAnimator.cancel();
                            mainRotateAnimator = null;
                        }
                        // Turns the view from 0 to 359 degrees over 16 seconds, repeating without
                        // end at a steady speed. Stopping just short of 360 means the loop restart
                        // does not show the same angle twice.
                        mainRotateAnimator = ObjectAnimator.ofFloat(baseItemViewHolder.currentIndicator,
                                Decoders.decoder.decode(new byte[]{}, new byte[]{}), 0f, 359f);
                        mainRotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                        mainRotateAnimator.setDuration(16000);
                        mainRotateAnimator.setInterpolator(new LinearInterpolator()); // 匀速旋转
                        mainRotateAnimator.start();
                        // The special card also spins its second ring with the same timing, kept
                        // separately so getEnterAnimator can return it.
                        if (baseItemViewHolder instanceof CheckInListAdapterB.SpecialItemViewHolder) {
                            if (specialRotateAnimator != null) {
                                specialRotateAnimator.cancel();
                                specialRotateAnimator = null;
                            }
                            CheckInListAdapterB.SpecialItemViewHolder specialHolder =
                                    (CheckInListAdapterB.SpecialItemViewHolder) baseItemViewHolder;
                            specialRotateAnimator = ObjectAnimator.ofFloat(specialHolder.secondRing,
                                    Decoders.decoder.decode(new byte[]{}, new byte[]{}), 0f, 359f);
                            specialRotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                            specialRotateAnimator.setDuration(16000);
                            specialRotateAnimator.setInterpolator(new LinearInterpolator()); // 匀速旋转
                            specialRotateAnimator.start();
                            specialHolder.secondText.setEnabled(true);
                        }
                        // The last card spins its third ring, kept in lastRotateAnimator for
                        // getExitAnimator, and enables both of its extra texts.
                        if (baseItemViewHolder instanceof CheckInListAdapterB.LastItemViewHolder) {

                            if (lastRotateAnimator != null) {
                                lastRotateAnimator.cancel();
                                lastRotateAnimator = null;
                            }
                            CheckInListAdapterB.LastItemViewHolder lastHolder =
                                    (CheckInListAdapterB.LastItemViewHolder) baseItemViewHolder;
                            lastRotateAnimator = ObjectAnimator.ofFloat(lastHolder.thirdRing,
                                    Decoders.decoder.decode(new byte[]{}, new byte[]{}), 0f, 359f);
                            lastRotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                            lastRotateAnimator.setDuration(16000);
                            lastRotateAnimator.setInterpolator(new LinearInterpolator()); // 匀速旋转
                            lastRotateAnimator.start();
                            lastHolder.secondText.setEnabled(true);
                            lastHolder.thirdText.setEnabled(true);
                        }
                    }
                    // position + 1 chooses one of seven string resources; any position from 7
                    // onward keeps an empty title.
                    String dayText = "";
                    switch (position + 1) {
                        case 1:
                            dayText = ResourceProvider.getInstance().getString(R.string.bgj);
                            break;
                        case 2:
                            dayText = ResourceProvider.getInstance().getString(R.string.bgk);
                            break;
                        case 3:
                            dayText = ResourceProvider.getInstance().getString(R.string.bgl);
                            break;
                        case 4:
                            dayText = ResourceProvider.getInstance().getString(R.string.bgm);
                            break;
                        case 5:
                            dayText = ResourceProvider.getInstance().getString(R.string.bgn);
                            break;
                        case 6:
                            dayText = ResourceProvider.getInstance().getString(R.string.bgo);
                            break;
                        case 7:
                            dayText = ResourceProvider.getInstance().getString(R.string.bgp);
                            break;
                        default:
                            break;
                    }
                    baseItemViewHolder.title.setAppText(dayText);
                }

                // A normal card falls back to the group's description and its name as the image
                // source. If the first reward exists, both are replaced by its formatted count and
                // icon URL.
                if (baseItemViewHolder instanceof CheckInListAdapterB.NormalItemViewHolder) {
                    String desc = item.description;
                    String icon = item.name;
                    if (size > 0) {
                        RewardItem ri = rewards.get(0);
                        if (ri != null) {
                            desc = String.format(decodeFormat(new byte[]{}, new byte[]{123, 96}), ri.count);
                            icon = ri.iconUrl;
                        }
                    }
                    baseItemViewHolder.icon.loadImage(icon, 0);
                    baseItemViewHolder.description.setAppText(desc);
                } else if (baseItemViewHolder instanceof CheckInListAdapterB.SpecialItemViewHolder) {
                    // Only rewards 0 and 1 are shown on the special card; with a single reward the
                    // second slot keeps whatever it last showed.
                    if (size > 0) {
                        for (int m = 0; m < size; m++) {
                            if (m == 0) {
                                baseItemViewHolder.icon.loadImage(rewards.get(0).iconUrl, 0);
                                RewardItem ri = rewards.get(0);
                                if (ri != null) {
                                    baseItemViewHolder.description.setAppText(String.format(decodeFormat(new byte[]{}, new byte[]{34, -61}), ri.count));
                                }
                            } else if (m == 1) {
                                CheckInListAdapterB.SpecialItemViewHolder sh = (CheckInListAdapterB.SpecialItemViewHolder) baseItemViewHolder;
                                sh.secondIcon.loadImage(rewards.get(1).iconUrl, 0);
                                RewardItem ri = rewards.get(1);
                                if (ri != null) {
                                    sh.secondText.setAppText(String.format(decodeFormat(new byte[]{}, new byte[]{-76, -51}), ri.count));
                                }
                            }
                        }
                    }
                } else if (baseItemViewHolder instanceof CheckInListAdapterB.LastItemViewHolder) {
                    // The last card fills up to three slots from rewards 0, 1 and 2; extra rewards
                    // are ignored. A slot only gets its count text when that reward is non-null.
                    if (size > 0) {
                        for (int m = 0; m < size; m++) {
                            if (m == 0) {
                                baseItemViewHolder.icon.loadImage(rewards.get(0).iconUrl, 0);
                                RewardItem ri = rewards.get(0);
                                if (ri != null) {
                                    baseItemViewHolder.description.setAppText(String.format(decodeFormat(new byte[]{}, new byte[]{-53, 20}), ri.count));
                                }
                            } else if (m == 1) {
                                RewardItem ri = rewards.get(1);
                                if (ri != null) {
                                    CheckInListAdapterB.LastItemViewHolder sh = (CheckInListAdapterB.LastItemViewHolder) baseItemViewHolder;
                                    sh.secondText.setAppText(String.format(decodeFormat(new byte[]{}, new byte[]{-44, 65}), ri.count));
                                }
                                CheckInListAdapterB.LastItemViewHolder sh = (CheckInListAdapterB.LastItemViewHolder) baseItemViewHolder;
                                sh.secondIcon.loadImage(rewards.get(1).iconUrl, 0);
                            } else if (m == 2) {
                                RewardItem ri = rewards.get(2);
                                if (ri != null) {
                                    CheckInListAdapterB.LastItemViewHolder sh = (CheckInListAdapterB.LastItemViewHolder) baseItemViewHolder;
                                    sh.thirdText.setAppText(String.format(decodeFormat(new byte[]{}, new byte[]{41, 66}), ri.count));
                                }
                                CheckInListAdapterB.LastItemViewHolder sh = (CheckInListAdapterB.LastItemViewHolder) baseItemViewHolder;
                                sh.thirdIcon.loadImage(rewards.get(2).iconUrl, 0);
                            }
                        }
                    }
                }
            }
            // Each bind of a non-null item dismisses the popup if one is set.
            if (listener != null) {
                listener.dismiss();
            }
            // A new listener is attached on each bind with the current position, holder and item,
            // replacing the one left by the holder's previous position.
            baseItemViewHolder.itemView.setOnClickListener(new CheckInListBClickListener(this, position, baseItemViewHolder, item));
        }
    }

    /**
     * Looks up the views that all three layouts share, using the same ids, so the bind code can
     * treat every holder alike.
     */
    public static class BaseItemViewHolder extends RecyclerView.ViewHolder {

        public final ConstraintLayout root;
        public final LMTextView title;
        public final RemoteImageView icon;
        public final LMTextView description;
        public final BitmapGuardImageView checkMark;
        public final ShapeImageView currentIndicator;
        public final ShapeImageView completedIndicator;
        public final ShapeView progressRing;

        public BaseItemViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.anx);
            title = itemView.findViewById(R.id.anz);
            icon = itemView.findViewById(R.id.anu);
            description = itemView.findViewById(R.id.anr);
            checkMark = itemView.findViewById(R.id.any);
            currentIndicator = itemView.findViewById(R.id.anm);
            completedIndicator = itemView.findViewById(R.id.anq);
            progressRing = itemView.findViewById(R.id.ang);
        }
    }

    public static class NormalItemViewHolder extends BaseItemViewHolder {

        public NormalItemViewHolder(View v) {
            super(v);
        }

    }

    /**
     * Adds the second reward slot and its ring, found by the same ids that LastItemViewHolder uses
     * for its second slot.
     */
    public static class SpecialItemViewHolder extends BaseItemViewHolder {

        public final RemoteImageView secondIcon;
        public final LMTextView secondText;
        public final ShapeImageView secondRing;

        public SpecialItemViewHolder(@NonNull View v) {
            super(v);
            secondIcon = itemView.findViewById(R.id.anw);
            secondText = itemView.findViewById(R.id.ant);
            secondRing = itemView.findViewById(R.id.ano);
        }

    }

    /**
     * Adds second and third reward slots, each with an icon, a text and a ring. The second slot
     * shares its ids with SpecialItemViewHolder.
     */
    public static class LastItemViewHolder extends BaseItemViewHolder {

        public final RemoteImageView secondIcon;
        public final LMTextView secondText;
        public final ShapeImageView secondRing;
        public final RemoteImageView thirdIcon;
        public final LMTextView thirdText;
        public final ShapeImageView thirdRing;

        public LastItemViewHolder(@NonNull View v) {
            super(v);
            secondIcon = itemView.findViewById(R.id.anw);
            thirdIcon = itemView.findViewById(R.id.anv);
            secondText = itemView.findViewById(R.id.ant);
            thirdText = itemView.findViewById(R.id.ans);
            secondRing = itemView.findViewById(R.id.ano);
            thirdRing = itemView.findViewById(R.id.ann);
        }

    }

}
