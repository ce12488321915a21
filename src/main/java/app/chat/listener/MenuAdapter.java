/*
 * Renders the entries in items as list rows and reuses row views through a holder stored in each
 * view's tag. Each row shows the item's icon and title. Types 1 and 2 also get a badge until
 * per-user preferences mark it cleared, and a hint line when a hint is set.
 */
package app.chat.listener;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.core3.AppManager;
import app.session.UserManager;
import app.support2.Preferences;
import app.widget.RemoteImageView;

import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.plusme.live.R;

import java.util.ArrayList;

public class MenuAdapter extends BaseAdapter {
    /**
     * Callers fill this list directly. A null element leaves the row untouched, so a recycled row
     * keeps what it showed before.
     */
    public ArrayList<AppState> items = new ArrayList<>();
    /**
     * When true, hides every badge regardless of preferences.
     */
    public boolean badgesDisabled = false;
    public boolean hintEnabled = false;
    public String hintText = "";
    public Context context;

    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        public RemoteImageView icon;
        public TextView title;
        public LMAppCompatTextView subtitle;
        public LinearLayoutCompat container;
        public LMAppCompatTextView badge;

        public MenuViewHolder(View view) {
            super(view);
            this.icon = (RemoteImageView) view.findViewById(R.id.doj);
            this.title = (TextView) view.findViewById(R.id.kbq);
            this.badge = (LMAppCompatTextView) view.findViewById(R.id.ksr);
            this.subtitle = (LMAppCompatTextView) view.findViewById(R.id.kun);
            this.container = (LinearLayoutCompat) view.findViewById(R.id.fvz);
        }
    }

    public MenuAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        MenuViewHolder holder;
        final AppState item = items.get(position);
        // Any recycled view must have been created here, because its tag is cast to
        // MenuViewHolder.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.bua, (ViewGroup) null);
            holder = new MenuViewHolder(view);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (MenuViewHolder) convertView.getTag();
        }
        if (item != null) {
            holder.icon.setImageResource(item.iconRes);
            holder.title.setText(item.titleRes);
            // Both cleared flags are read for the current user on every bind, so a change in
            // preferences shows on the next refresh.
            String uid = UserManager.instance.getUserId();
            boolean firstBadgeCleared = Preferences.getInstance(AppManager.application).isFirstBadgeCleared(uid);
            boolean secondBadgeCleared = Preferences.getInstance(AppManager.application).isSecondBadgeCleared(uid);
            // Type 1 follows the first cleared flag and type 2 the second. Any other type, or
            // badgesDisabled, hides the badge. Every branch sets visibility, so a recycled row
            // never keeps a stale badge.
            if (item.type == 1 && !firstBadgeCleared && !badgesDisabled) {
                holder.badge.setVisibility(0);
            } else if (item.type != 2 || secondBadgeCleared || badgesDisabled) {
                holder.badge.setVisibility(8);
            } else {
                holder.badge.setVisibility(0);
            }
            // The hint row appears only for types 1 and 2 when hintEnabled is set and hintText is
            // non-empty. Every other path hides the container, which also resets recycled rows.
            if (hintEnabled && !TextUtils.isEmpty(hintText)) {
                boolean z2 = item.type == 1 || item.type == 2;
                if (z2) {
                    holder.subtitle.setAppText(hintText);
                    holder.container.setVisibility(0);
                    return view;
                }
            }
            holder.container.setVisibility(8);
        }
        return view;
    }
}
