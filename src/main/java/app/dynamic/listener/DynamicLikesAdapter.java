/*
 * Shows one user who liked a post as a row with an avatar and a nickname. bind fills both from a
 * DynamicLikesBean and attaches a ProfileClickListener to the avatar, holding that bean.
 */
package app.dynamic.listener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.live.widget.AvatarView;

import app.flash.FlashTextView;

import app.flash2.FlashStyle;

import app.recycler2.AdapterDelegate;

import com.beldetia.follow.bean.DynamicLikesBean;
import com.plusme.live.R;

public class DynamicLikesAdapter extends AdapterDelegate {
    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = layoutInflater.inflate(R.layout.bzi, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void bind(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        ViewHolder h = (ViewHolder) holder;
        DynamicLikesBean bean = (DynamicLikesBean) item;
        AvatarView avatar = h.avatar;
        avatar.s5(bean.getFace(), R.drawable.bzd);
        h.nickname.setText(bean.getNickname());
        // Uses the marquee style when there is one and falls back to opaque black.
        h.nickname.setFlashConfigWithFallback(FlashStyle.ofBra(bean.getMarquee()), FlashStyle.ofColor(0xff000000));
        // A new listener is created on each bind so a tap refers to the current bean, not a
        // recycled one.
        h.avatar.setOnClickListener(new ProfileClickListener(this, bean));
    }

    /**
     * Static because it keeps no adapter state; all click handling is set in bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public FlashTextView nickname;
        public AvatarView avatar;

        public ViewHolder(@NonNull View binder) {
            super(binder);
            nickname = (FlashTextView) binder.findViewById(R.id.fnr);
            avatar = (AvatarView) binder.findViewById(R.id.fnq);
            binder.setTag(this);
        }
    }
}
