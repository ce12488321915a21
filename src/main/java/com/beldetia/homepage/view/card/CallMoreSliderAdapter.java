/*
 * Adapter that shows one avatar per user in items. Each bind loads the user's URL with a
 * placeholder drawable. It also attaches a SwitchClickListener built from this adapter, the user
 * and the value 2. Callers fill the public items list and must notify the adapter after changing
 * it.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.RetryImageView;

import app.checklist.SwitchClickListener;

import com.plusme.live.R;

import app.main.UserInfo2;

import java.util.ArrayList;
import java.util.List;

public class CallMoreSliderAdapter extends RecyclerView.Adapter {

    public final Context    context;
    /**
     * The reference is final, but the contents change; getItemCount reads the list's size
     * directly.
     */
    public final List<UserInfo2> items   = new ArrayList<>();

    public       View.OnClickListener clickListener;

    public CallMoreSliderAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderModel, int position) {
        SliderHolder holder = (SliderHolder) holderModel;
        // RecyclerView passes positions below getItemCount, so this index stays inside items.
        UserInfo2 user = items.get(position);
        holder.avatar.loadUrl(user.url, R.drawable.wt);
        // A new listener is built on every bind, so a recycled holder always acts on the user it
        // now shows.
        SwitchClickListener switchClickListener = new SwitchClickListener(this, user, 2);
        holder.avatar.setOnClickListener(switchClickListener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's.
        return new SliderHolder(
                LayoutInflater.from(this.context).inflate(R.layout.ka, parent, false));
    }

    public static class SliderHolder extends RecyclerView.ViewHolder {
        public RetryImageView avatar;

        public SliderHolder(@NonNull View itemView) {
            super(itemView);
            this.avatar = itemView.findViewById(R.id.img_avatar);
        }
    }
}
