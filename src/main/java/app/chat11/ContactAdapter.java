/*
 * Backs a list of ItemConfig rows: getView inflates or reuses a row through its ViewHolder2 tag
 * and binds the avatar, name, time, content line, level badge and action button label. Clicks on
 * the action button and on the row both come back to onClick, which either opens a
 * ContactMenuDialog, guarded by dialogShowing until AdapterDismissListener clears it, or starts a
 * chat. items feeds getCount, getItem and getView; addAll and removeAt notify the list themselves,
 * and clear does not.
 */
package app.chat11;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.live.widget.AvatarView;
import app.widget.BitmapGuardImageView;
import app.core3.AppManager;
import app.home2.ChatLauncher;
import data.model2.ItemConfig;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.dialog6.TextValidator;

import com.beldetia.letter.view.fragment.BlacklistFragment;
import com.beldetia.letter.view.fragment.BlacklistListener;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ContactAdapter extends BaseAdapter implements View.OnClickListener {
    public boolean checkable;
    /**
     * Set when a menu dialog opens and cleared by AdapterDismissListener when it is dismissed, so
     * repeated taps cannot stack dialogs.
     */
    public boolean dialogShowing = false;
    public OnActionListener actionListener;
    public Activity activity;
    public List<ItemConfig> items;
    public OnMenuListener listener;
    /**
     * Picks the action button label in getView: 1 and 3 each set a specific string, and any other
     * value leaves the label untouched.
     */
    public int mode;

    /**
     * Tag placed on each row's action button so the menu listener can tell which row it came from;
     * position is the index at the moment getView bound it.
     */
    public static class ItemTag {
        public ItemConfig item;
        public int position;
        public boolean selected;
        public int type;

        public ItemTag(int i, ItemConfig rankingItem) {
            position = i;
            item = rankingItem;
        }
    }

    public interface OnActionListener {
    }

    public interface OnMenuListener {
    }

    /**
     * Cached child views of one row, kept as the row's tag so reused rows skip findViewById; data
     * is the item most recently bound.
     */
    public static class ViewHolder2 {
        public AvatarView avatar;
        public TextView actionView;
        public BitmapGuardImageView badge;
        public TextView contentView;
        public ItemConfig data;
        public LMTextView nameView;
        public TextView timeView;
    }

    public ContactAdapter(Activity activity2) {
        activity = activity2;
        items = new ArrayList();
    }

    public void addAll(List<ItemConfig> list) {
        if (items != null && list != null) {
            for (int i = 0; i < list.size(); i++) {
                ItemConfig item = list.get(i);
                // Nulls and items already present (by contains, so by equals) are skipped: adding
                // [A, null, B] to [A] gives [A, B].
                if (item != null && !items.contains(item)) {
                    items.add(item);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void clear() {
        List<ItemConfig> list = items;
        if (list != null) {
            // No notify here, so callers must call notifyDataSetChanged for the view to show the
            // emptied list.
            list.clear();
        }
    }

    public final boolean isActivityAlive() {
        Activity activity2 = activity;
        return activity2 != null && !activity2.isFinishing() && !activity.isDestroyed();
    }

    public void removeAt(int i) {
        List<ItemConfig> list = items;
        // Out-of-range positions are ignored: with 3 items, i = 3 or i = -1 changes nothing and
        // sends no notify.
        if (list != null && i >= 0 && i <= list.size() - 1) {
            items.remove(i);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        List<ItemConfig> list = items;
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as its id, so ids shift when rows are removed.
        return (long) i;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemConfig item = items.get(i);
        if (item == null) {
            return null;
        }
        ViewHolder2 viewHolder2 = null;
        if (view == null) {
            ViewHolder2 holder = new ViewHolder2();
            view = View.inflate(AppManager.application.getApplicationContext(), R.layout.aug, null);
            holder.avatar = (AvatarView) view.findViewById(R.id.wa);
            holder.nameView = (LMTextView) view.findViewById(R.id.wf);
            holder.actionView = (LMTextView) view.findViewById(R.id.wc);
            holder.contentView = (TextView) view.findViewById(R.id.wg);
            holder.timeView = (TextView) view.findViewById(R.id.wi);
            holder.badge = (BitmapGuardImageView) view.findViewById(R.id.wj);
            view.setTag(holder);
            viewHolder2 = holder;
        } else {
            viewHolder2 = (ViewHolder2) view.getTag();
        }
        if (viewHolder2 != null) {
            AvatarView.Scene scene = AvatarView.Scene.DEFAULT;
            viewHolder2.avatar.loadImage(item.link, R.drawable.bzd);
            viewHolder2.nameView.setAppText(item.icon);
            viewHolder2.actionView.setTag(new ItemTag(i, item));
            // Visibility 8 is View.GONE and 0 is View.VISIBLE, so an empty value removes the field
            // from the layout instead of leaving a blank gap.
            if (TextUtils.isEmpty(item.desc)) {
                viewHolder2.timeView.setVisibility(8);
            } else {
                viewHolder2.timeView.setVisibility(0);
                viewHolder2.timeView.setText(item.desc);
            }
            if (TextUtils.isEmpty(item.subtitle)) {
                viewHolder2.contentView.setVisibility(8);
            } else if (UserManager.instance.getToken().equals(item.subtitle)) {
                viewHolder2.contentView.setVisibility(0);
                viewHolder2.contentView.setText(ResourceProvider.getInstance().getFormattedString(R.string.ask, ResourceProvider.getInstance().getString(R.string.hyg)));
            } else {
                viewHolder2.contentView.setVisibility(0);
                viewHolder2.contentView.setText(ResourceProvider.getInstance().getFormattedString(R.string.ask, item.tag));
            }
            // A level of 0 or below hides the badge; a positive level is drawn by
            // TextValidator.setLevel.
            if (item.level <= 0) {
                viewHolder2.badge.setVisibility(8);
            } else {
                viewHolder2.badge.setVisibility(0);
                TextValidator.setLevel(viewHolder2.badge, item.level);
            }
            viewHolder2.actionView.setOnClickListener(this);
            if (mode == 1) {
                viewHolder2.actionView.setText(R.string.art);
            } else if (mode == 3) {
                viewHolder2.actionView.setText(R.string.anv);
            }
            viewHolder2.data = item;
            // Changes the row background on press and sets another on release or cancel; returning
            // false lets the view keep handling the event, so the click listener below still
            // fires.
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    int action = motionEvent.getAction();
                    // the colour strings are stored XOR-ed with a repeating key
                    if (action == 0) {
                        byte[] data = {-116, 49, -23, 49, -99, 49, -99, 49, -99};
                        byte[] key = {-81, 119};
                        // k cycles through the key, going back to 0 after its last byte, while
                        // index walks every data byte once.
                        for (int index = 0, k = 0; index < data.length; index++, k++) {
                            if (k >= key.length) {
                                k = 0;
                            }
                            data[index] ^= key[k];
                        }
                        // The resulting bytes are read as UTF-8 and given to Color.parseColor,
                        // which throws IllegalArgumentException for text that is not a colour; a
                        // new ColorDrawable is made on every press.
                        view.setBackgroundDrawable(new ColorDrawable(Color.parseColor(new String(data, StandardCharsets.UTF_8))));
                    } else if (action == 1 || action == 3) {
                        byte[] data = {109, -118, 8, -118, 8, -118, 8, -118, 8};
                        byte[] key = {78, -52};
                        for (int index = 0, k = 0; index < data.length; index++, k++) {
                            if (k >= key.length) {
                                k = 0;
                            }
                            data[index] ^= key[k];
                        }
                        view.setBackgroundDrawable(new ColorDrawable(Color.parseColor(new String(data, StandardCharsets.UTF_8))));
                    }
                    return false;
                }
            });
            view.setOnClickListener(this);
        }
        return view;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.wc) {
            // Both the guard and a live activity are needed, so a second tap while the menu is
            // open, or a tap after the activity is finishing, does nothing.
            if (!dialogShowing && isActivityAlive()) {
                dialogShowing = true;
                ContactMenuDialog dialog = new ContactMenuDialog(this, activity);
                dialog.listener = new MenuItemClickListener(this, view);
                dialog.show();
                // Without this listener dialogShowing would stay true after the first dismissal
                // and no menu would open again.
                dialog.dismissListener = new AdapterDismissListener(this);
            }
        } else if (id == R.id.vt) {
            if (isActivityAlive()) {
                ViewHolder2 viewHolder2 = (ViewHolder2) view.getTag();
                if (!(viewHolder2 == null || viewHolder2.data == null || TextUtils.isEmpty(viewHolder2.data.name))) {
                    String name = viewHolder2.data.name;
                    ChatLauncher.openChat(activity, name, null, 0, true);
                }
            }
            // Runs even when no chat was opened; actionListener must be a BlacklistListener here,
            // or the cast throws ClassCastException.
            if (actionListener != null) {
                BlacklistListener blacklistListener = (BlacklistListener) actionListener;
                BlacklistFragment blacklistFragment = blacklistListener.fragment;
                blacklistFragment.switchMode(BlacklistFragment.Mode.BLACKLIST);
            }
        }
        // Every click is reported to analytics, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
