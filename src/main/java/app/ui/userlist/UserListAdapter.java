/*
 * Backs a list of seat rows from items. getView inflates or reuses a row, caches its child views
 * in a ViewHolder2 tag, and fills them from a GroupVcallUser, or shows an empty-seat look when the
 * user is not valid. Taps on the avatar or name go through ItemClickListener, which casts listener
 * to VcallGiftPanel and addresses seat holder.position + 1. Row indexes are therefore one less
 * than the panel's seat indexes.
 */
package app.ui.userlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import app.widget.RemoteImageView;
import app.widget.ShapeImageView;

import app.session.UserManager;

import app.live.widget.RippleLayout;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.vcall.host.VCallUser;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

import app.vcall.panel.VcallGiftPanel;

import app.chat.audio.GroupVcallUser;

import app.core3.AppManager;

import app.session.UserHelper;
public class UserListAdapter extends BaseAdapter {

	public Context context;

	public ArrayList<GroupVcallUser> items = new ArrayList<>();
	public ActionListener listener = null;

	/**
	 * Caches one row's child views so findViewById runs only when a row is first inflated.
	 * position is rewritten on every bind, so a reused row reports its current index.
	 */
	public static class ViewHolder2 {
		public ShapeImageView avatar;
		public RippleLayout indicator;
		public LMTextView nameView;
		public FrameLayout badge;
		public RemoteImageView liveIcon;
		public int position = 0;
	}

	/**
	 * Reads holder.position when the click happens, not when the listener is created.
	 */
	public class ItemClickListener implements View.OnClickListener{

		public ViewHolder2 holder;

		public ItemClickListener(ViewHolder2 holder) {
			this.holder = holder;
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(View view) {
			// Avatar tap: syncs user info with null arguments, then selects seat position + 1, so
			// row 0 maps to seat 1.
			if(view.getId() == R.id.iv_voice_player_icon_small){
				if(listener!=null){
					// listener must be a VcallGiftPanel. Any other ActionListener throws
					// ClassCastException here.
					VcallGiftPanel panel = (VcallGiftPanel) listener;
					UserHelper.syncUserInfo(null, null);
					panel.selectPosition(holder.position + 1);
				}
			}else if(view.getId() == R.id.tv_item_voice_name){
				if(listener!=null){
					VcallGiftPanel panel = (VcallGiftPanel) listener;
					// Name tap reads the seat at the same offset and opens a user card only if
					// that seat holds a user.
					VCallUser user = (GroupVcallUser) panel.seats.get(holder.position + 1);
					if(user != null){
						panel.showUserCard(user.userId, user.nickname, user.avatar);
					}
				}
			}
			// Tracking runs for every click, including clicks on neither view.
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		}
	}


	public UserListAdapter(Context context) {
		this.context = context;

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder2 holder;
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(AppManager.application);
			convertView = inflater.inflate(R.layout.item_voice_player, null);
			holder = new ViewHolder2();
			holder.avatar = (ShapeImageView) convertView.findViewById(R.id.iv_voice_player_icon_small);
			holder.indicator = (RippleLayout) convertView.findViewById(R.id.iv_mute);
			holder.nameView = (LMTextView) convertView.findViewById(R.id.tv_item_voice_name);
			holder.badge = (FrameLayout) convertView.findViewById(R.id.fl_badge);
			holder.liveIcon = (RemoteImageView) convertView.findViewById(R.id.viewidLiveIcon);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder2) convertView.getTag();
		}
		final GroupVcallUser user = items.get(position);

		// Stored so that the listeners, which share this holder, use this row's index after
		// recycling.
		holder.position = position;

		if(user.valid){

			holder.avatar.setTag(user.avatar);
			holder.avatar.imageUrl = "";
			// The tag was just set to user.avatar, so this check fails only when user.avatar is
			// null. The image therefore loads exactly when a URL exists, with default_avatar
			// passed along.
			if(holder.avatar.getTag()!=null && holder.avatar.getTag().equals(user.avatar)) {
				if(user.avatar != null) {
					holder.avatar.showImage(user.avatar, R.drawable.default_avatar);
				}
			}

			holder.liveIcon.setVisibility(user.selected ? View.VISIBLE : View.GONE);
			holder.nameView.setAppText(user.nickname);

			// The indicator shows only for muted users who are not the host. A muted host shows
			// the badge but no indicator.
			if(user.muted && !user.host){
				holder.indicator.show();
			}else {
				holder.indicator.hide();
			}

			if(user.host){
				holder.badge.setVisibility(View.VISIBLE);
			}else {
				holder.badge.setVisibility(View.GONE);
			}

		}else{
			// Resets the views the valid branch sets, because a recycled row may still show a
			// previous user. Alpha is also restored to 1.0.
			holder.avatar.setImageResource(R.drawable.empty_mic);//空mic
			holder.nameView.setAppText("");
			holder.indicator.hide();
			holder.badge.setVisibility(View.GONE);
			holder.avatar.setAlpha(1.0f);
			holder.liveIcon.setVisibility(View.GONE);

		}

		// The new listeners replace those left from the row's previous use.
		holder.avatar.setOnClickListener(new ItemClickListener(holder));
		holder.nameView.setOnClickListener(new ItemClickListener(holder));

		return convertView;
	}


	/**
	 * Replaces items with the entries of users, then removes the entry at position from items
	 * only. users itself is not changed, and position must be within its bounds.
	 */
	public void removeItem(ArrayList<GroupVcallUser> users,int position){
		items.clear();
		items.addAll(users);
		items.remove(position);
		notifyDataSetChanged();
	}


	/**
	 * Declares no methods. Click handling reaches panel members by casting the instance to
	 * VcallGiftPanel.
	 */
	public interface ActionListener {
	}

}
