/*
 * Compact version of the seat cell: only avatar, ripple and badge, with no index or status text.
 * bindData uses the same rules as the full holder. An empty userId draws a vacant seat; otherwise
 * the avatar is loaded, and the ripple and dimming follow the muted and inactive flags.
 */
package com.beldetia.letter.vcall.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import app.widget.ShapeImageView;
import app.widget.RemoteImageView;

import app.live.widget.RippleLayout;

import com.beldetia.common.adapter.BaseRecyclerViewHolder;
import com.plusme.live.R;

import app.chat.audio.GroupVcallUser;

public class GroupVcallAudioSmallHolder extends BaseRecyclerViewHolder<GroupVcallUser> {

    //头像
    public ShapeImageView avatar;
    public RemoteImageView badge;
    //麦上波纹特效
    public RippleLayout waveView;

    /**
     * Looks up the same view ids as the full holder, except the index and status views.
     */
    public GroupVcallAudioSmallHolder(View itemView, Context context) {
        super(itemView, context);

        avatar = (ShapeImageView) itemView.findViewById(R.id.lwk);
        waveView = (RippleLayout) itemView.findViewById(R.id.kg);
        badge = (RemoteImageView) itemView.findViewById(R.id.eou);
    }

    @Override
    public void onRecycle() {
        if (waveView != null) {
            waveView.hide();
        }
    }

    @Override
    public void bindData(int containIndex) {

        // Reset on each bind because the holder may have been hidden or dimmed at its last
        // position.
        avatar.setVisibility(View.VISIBLE);
        waveView.setVisibility(View.VISIBLE);

        // A null or empty userId means a vacant slot: placeholder image, no badge, full alpha, no
        // ripple.
        if (TextUtils.isEmpty(data.userId)) {
            avatar.setImageRes(R.drawable.cxj);
            badge.setVisibility(View.GONE);

            avatar.setAlpha(1f);
            waveView.hide();
        } else {

            avatar.loadImage(data.avatarUrl, R.drawable.bzd);

            // The ripple is shown only when muted is true and the user is not inactive.
            if (data.muted && !data.inactive) {
                waveView.show();
            } else {
                waveView.hide();
            }

            // An inactive user gets the badge and a 0.6 alpha avatar; otherwise both are reset.
            if (data.inactive) {
                badge.setVisibility(View.VISIBLE);

                avatar.setAlpha(0.6f);
            } else {
                badge.setVisibility(View.GONE);

                avatar.setAlpha(1f);
            }
        }

    }

}
