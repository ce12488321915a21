/*
 * Turns a list of UserInfo2 into a flat ListView sequence in which a header row comes before each
 * run of users whose region starts with the same character. getCount, getItemViewType and getView
 * read either items or filteredItems, chosen by the public filtered flag. The constructor fills
 * only items and sectionTitles and leaves filteredItems empty. Each row type inflates its own
 * layout and caches its TextViews in a holder stored as the view's tag.
 */
package app.indexlist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.core3.AppManager;
import app.im.bridge.ViewUtils;
import app.model23.UserInfo2;

public class IndexedListAdapter extends BaseAdapter {

    public List<IndexedItem> items;
    public final List<IndexedItem> filteredItems;
    /**
     * Holds the header letters in the same order as the header rows in items, one entry per
     * header.
     */
    public List<String> sectionTitles;
    public boolean filtered = false;

    public IndexedListAdapter(List<UserInfo2> userList) {
        items = new ArrayList<>(userList.size() + 24);
        filteredItems = new ArrayList<>(userList.size());
        sectionTitles = new ArrayList<>(24);

        // A value of 0 means no section has started yet, so the first user always opens a header.
        char currentSection = 0;
        boolean newSection = false;

        // A header is added at each change of first character, not once per distinct letter, so
        // the input must already be sorted by region: regions Anna, Bob, Alan give headers A, B,
        // A. An empty region throws at charAt(0).
        for (UserInfo2 user : userList) {
            if (currentSection == 0) {
                currentSection = user.region.charAt(0);
                newSection = true;
            } else {
                char first = user.region.charAt(0);
                if (first != currentSection) {
                    currentSection = first;
                    newSection = true;
                }
            }
            if (newSection) {
                items.add(new IndexedItem(0, String.valueOf(currentSection), "", "", ""));
                sectionTitles.add(String.valueOf(currentSection));
                newSection = false;
            }
            // Row fields map as title = region, subtitle = nickname, indexKey = bio and detail =
            // avatarUrl.
            items.add(new IndexedItem(1, user.region, user.nickname, user.bio, user.avatarUrl));
        }
    }

    @Override
    public int getCount() {
        // Must pick the same list as getItemViewType and getView, which test the same flag, or
        // positions would index past the active list.
        return filtered ? filteredItems.size() : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // There is one view type per itemType value, so ListView recycles header views only into
        // header positions and row views only into row positions, which keeps the tag casts below
        // valid.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return filtered ? filteredItems.get(position).itemType : items.get(position).itemType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        // A view is inflated only when there is no recycled one, because a recycled convertView
        // already has the layout for this type.
        if (convertView == null) {
            switch (type) {
                case 0:
                    convertView = View.inflate(AppManager.getAppContext(), R.layout.cnk, null);
                    break;
                case 1:
                    convertView = View.inflate(AppManager.getAppContext(), R.layout.cnl, null);
                    break;
            }
        }

        IndexedItem item = filtered ? filteredItems.get(position) : items.get(position);

        if (type == 0) {
            // The holder lives in the view's tag, so findViewById runs once per inflated view
            // rather than on every bind.
            HeaderHolder header = (HeaderHolder) convertView.getTag();
            if (header == null) {
                header = new HeaderHolder(convertView);
                convertView.setTag(header);
            }
            header.titleView.setText(item.title);
        } else {
            ItemHolder holder = (ItemHolder) convertView.getTag();
            if (holder == null) {
                holder = new ItemHolder(convertView);
                convertView.setTag(holder);
            }
            holder.nameView.setText(item.title);
            StringBuilder builder = new StringBuilder();
            byte[] prefixBytes = new byte[]{};
            byte[] prefixKey = new byte[]{-116, -9};
            // XOR 解码前缀
            for (int i = 0, k = 0; i < prefixBytes.length; i++, k++) {
                // The key index wraps to 0 once it passes the key length, so a key shorter than
                // the data is reused cyclically.
                if (k >= prefixKey.length) k = 0;
                prefixBytes[i] ^= prefixKey[k];
            }
            // The decoded prefix and indexKey are combined in a fresh builder, and ViewUtils puts
            // the result on indexView.
            ViewUtils.appendAndSetText(builder.append(new String(prefixBytes, StandardCharsets.UTF_8)), item.indexKey, holder.indexView);
            holder.subtitleView.setText(item.subtitle);
        }
        return convertView;
    }


    public static class HeaderHolder {
        public TextView titleView;

        public HeaderHolder(View v) {
            titleView = (TextView) v.findViewById(R.id.dwc);
        }
    }

    /**
     * Caches the three row TextViews that getView fills on every bind.
     */
    public static class ItemHolder {
        public TextView nameView;
        public TextView indexView;
        public TextView subtitleView;

        public ItemHolder(View v) {
            nameView = (TextView) v.findViewById(R.id.kfz);
            indexView = (TextView) v.findViewById(R.id.bbc);
            subtitleView = (TextView) v.findViewById(R.id.kga);
        }
    }
}
