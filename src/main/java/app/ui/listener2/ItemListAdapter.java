/*
 * Adapts a list of CommonItem records into rows for an AdapterView. It inflates one of two row
 * layouts, chosen by viewType, and reuses each row's child lookups through an ItemViewHolder kept
 * in the row's tag. A corner tag shows progress, favorite or downloaded state, in that order of
 * priority. When viewType is not 1, the same conditions dim the image and show a badge, with
 * progress compared against the current user's level.
 */
package app.ui.listener2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.data.CommonItem;
import app.session.UserManager;
import app.widget.BitmapGuardImageView;
import app.widget.SafeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class ItemListAdapter extends BaseAdapter {
	public final Context context;
	/**
	 * May be null, which getCount and getItem treat as an empty list.
	 */
	public ArrayList<CommonItem> chatMessages;
	/**
	 * Starts at 1 and picks both the row layout and whether the badge and dimming logic run. The
	 * layout is chosen only when convertView is null, so changing this value does not re-inflate
	 * rows that are already recycled.
	 */
	public int viewType;
	public LayoutInflater mInflater;

	public ItemListAdapter(Context context, ArrayList<CommonItem> chatMessages) {
		viewType = 1;
		this.context = context;
		this.chatMessages = chatMessages;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return chatMessages != null ? chatMessages.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end returns null instead of throwing.
		if (chatMessages == null || chatMessages.size() <= position) {
			return null;
		}
		return chatMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so the same id can belong to a different item after the list
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Child views are looked up only when a row is first inflated. Recycled rows reuse the
		// holder stored in their tag.
		if (convertView == null) {
			if (viewType == 1) {
				convertView = mInflater.inflate(R.layout.lx, null);
			} else {
				convertView = mInflater.inflate(R.layout.lz, null);
			}
			ItemViewHolder holder = new ItemViewHolder();
			holder.actionView = (SafeImageView) convertView.findViewById(R.id.cta);
			holder.badgeView = (BitmapGuardImageView) convertView.findViewById(R.id.cte);
			holder.thumbnailView = (BitmapGuardImageView) convertView.findViewById(R.id.ctd);
			holder.titleView = (LMTextView) convertView.findViewById(R.id.ctg);
			holder.subtitleView = (BitmapGuardImageView) convertView.findViewById(R.id.ctp);
			holder.countView = (TextView) convertView.findViewById(R.id.cva);
			holder.tagView = (LMTextView) convertView.findViewById(R.id.ctm);
			holder.statusView = (LMTextView) convertView.findViewById(R.id.klw);
			convertView.setTag(holder);
		}
		CommonItem item = (CommonItem) getItem(position);
		ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
		holder.actionView.setClickable(false);
		holder.actionView.loadUrlWithFallback(item.getTitle3(), 0);
		// Attaches the item to the image view, so code holding that view can read the row's data.
		holder.actionView.setTag(item);
		holder.badgeView.setClickable(false);
		holder.statusView.setVisibility(View.GONE);
		// Progress wins over favorite, and favorite wins over downloaded. For example, an item
		// with progress 5 that is also a favorite shows the progress text on the cta background.
		if (item.getProgress() > 0) {
			holder.tagView.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            // XOR-decodes the obfuscated prefix with a two-byte key
            byte[] digest = new byte[0];
            byte[] keyBytes = new byte[]{27, -16};
            for (int i = 0, keyIndex = 0; i < 3; i++, keyIndex++) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                digest[i] ^= keyBytes[keyIndex];
            }
			// The label is the bytes decoded above, followed by the progress number.
			holder.tagView.setAppText(builder.append(new String(digest, StandardCharsets.UTF_8)).append(item.getProgress()).toString());
			holder.tagView.setBackgroundResource(R.drawable.cta);
		} else if (item.isFavorite()) {
			holder.tagView.setVisibility(View.VISIBLE);
			holder.tagView.setAppText("");
			holder.tagView.setBackgroundResource(R.drawable.cyq);
		} else if (item.isDownloaded()) {
			holder.tagView.setVisibility(View.VISIBLE);
			holder.tagView.setAppText("");
			holder.tagView.setBackgroundResource(R.drawable.cyr);
		} else {
			holder.tagView.setVisibility(View.GONE);
		}
		if (item.isSelectable()) {
			holder.thumbnailView.setImageResource(R.drawable.gwl);
		} else {
			holder.thumbnailView.setImageResource(R.drawable.bvl);
		}
		// View type 1 never shows the badge. Other types show it and set the image to 40% opacity
		// when progress exceeds the user's level or the item is a favorite or downloaded. For
		// example, progress 10 against level 8 dims the row, and any other case restores full
		// opacity.
		if (viewType == 1) {
			holder.badgeView.setVisibility(View.GONE);
		} else {
			// Reads the current user on every bind, so UserManager must hold a current user
			// whenever this view type is shown.
			if (item.getProgress() > UserManager.instance.getCurrentUser().levelValue) {
				holder.badgeView.setVisibility(View.VISIBLE);
				holder.actionView.setAlpha(0.4f);
			} else if (item.isFavorite()) {
				holder.badgeView.setVisibility(View.VISIBLE);
				holder.actionView.setAlpha(0.4f);
			} else if (item.isDownloaded()) {
				holder.badgeView.setVisibility(View.VISIBLE);
				holder.actionView.setAlpha(0.4f);
			} else {
				holder.badgeView.setVisibility(View.GONE);
				holder.actionView.setAlpha(1f);
			}
		}
		holder.titleView.setAppText(item.getSubtitle2());
		holder.subtitleView.setVisibility(View.GONE);
		holder.countView.setVisibility(View.GONE);
		// A position value of 3000 or a locked2 item hides the thumbnail and replaces the
		// subtitle2 title set above with the item's name.
		if (item.getPosition() == 3000 || item.isLocked2()) {
			holder.thumbnailView.setVisibility(View.GONE);
			holder.titleView.setAppText(item.getName());
		}
		return convertView;
	}

    /**
     * Caches one row's child views. getView always hides subtitleView, countView and statusView.
     */
    public static class ItemViewHolder {
		public SafeImageView actionView;
		public BitmapGuardImageView badgeView;
		public BitmapGuardImageView thumbnailView;
		public LMTextView titleView;
		public BitmapGuardImageView subtitleView;
		public TextView countView;
		public LMTextView tagView;
		public LMTextView statusView;

		public ItemViewHolder() {

		}
	}
}
