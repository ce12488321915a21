/*
 * Binds one GroupVcallUser to a seat cell. bindData draws a vacant seat when userId is empty and
 * an occupied seat otherwise. Every view state it changes is set again on each bind. onRecycle
 * stops the ripple when the holder is recycled.
 */
package com.beldetia.letter.vcall.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.widget.ShapeImageView;
import app.widget.RemoteImageView;

import app.live.widget.RippleLayout;

import com.beldetia.common.adapter.BaseRecyclerViewHolder;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import app.chat.audio.GroupVcallUser;

public class GroupVcallAudioHolder extends BaseRecyclerViewHolder<GroupVcallUser> {

    //头像
    public ShapeImageView avatar;
    /**
     * Shown only when the bound user is inactive.
     */
    public RemoteImageView badge;
    //麦上波纹特效
    public RippleLayout waveView;
    /**
     * Shows the seat number for a vacant slot and the nickname for an occupied one.
     */
    public LMTextView indexText;
    //状态提示
    public TextView statusText;

    public GroupVcallAudioHolder(View itemView, Context context) {
        super(itemView, context);

        avatar = (ShapeImageView) itemView.findViewById(R.id.lwk);
        waveView = (RippleLayout) itemView.findViewById(R.id.kg);
        indexText = (LMTextView) itemView.findViewById(R.id.ksm);
        statusText = (TextView) itemView.findViewById(R.id.kyk);
        badge = (RemoteImageView) itemView.findViewById(R.id.eou);
    }

    /**
     * Hides the ripple so a recycled cell does not keep animating when rebound.
     */
    @Override
    public void onRecycle() {
        if (waveView != null) {
            waveView.hide();
        }
    }

    @Override
    public void bindData(int containIndex) {
        // Reset on every bind because holders are reused across positions.
        avatar.setVisibility(View.VISIBLE);
        waveView.setVisibility(View.VISIBLE);

        // A null or empty userId marks the slot as vacant.
        if (TextUtils.isEmpty(data.userId)) {
            // Integer addition runs before string concatenation, so containIndex 2 displays "3".
            indexText.setAppText(containIndex + 1 + "");
            avatar.setImageRes(R.drawable.cxj);
            statusText.setVisibility(View.GONE);
            badge.setVisibility(View.GONE);

            // Restores full opacity in case this reused holder last showed a dimmed, inactive
            // user.
            avatar.setAlpha(1f);
            statusText.setAlpha(1f);
            waveView.hide();
        } else {

            // Status 0 shows dfa, and any other value below 2 shows dfb. A status of 2 or more
            // hides the text.
            if (data.status < 2) {
                statusText.setText(data.status == 0 ? R.string.dfa : R.string.dfb);
                statusText.setVisibility(View.VISIBLE);
            } else {
                statusText.setVisibility(View.GONE);
            }

            // Uses drawable bzd while loading or if the URL gives no image.
            avatar.loadImage(data.avatarUrl, R.drawable.bzd);
            indexText.setAppText(data.nickname);

            // The ripple shows only when muted is true and inactive is false; an inactive user
            // never gets the ripple.
            if (data.muted && !data.inactive) {
                waveView.show();
            } else {
                waveView.hide();
            }

            // Inactive users get the badge and 0.6 alpha on avatar and status. Everyone else is
            // reset to no badge and full alpha.
            if (data.inactive) {
                badge.setVisibility(View.VISIBLE);

                avatar.setAlpha(0.6f);
                statusText.setAlpha(0.6f);
            } else {
                badge.setVisibility(View.GONE);

                avatar.setAlpha(1f);
                statusText.setAlpha(1f);
            }
        }

    }

}
