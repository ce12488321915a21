/*
 * Shows a horizontal set of tag chips in a RecyclerView and routes chip clicks to a member list
 * view. setItems replaces the backing list and redraws it, onCreateViewHolder inflates one chip
 * per row, and onBindViewHolder styles each chip by comparing the item's type with the two static
 * type values. Those type values are built once when the class loads, before any binding. A click
 * on a chip of one of those two types either opens tag selection or sends a chat letter.
 */
package app.listdetail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.view.inputmethod.a_2;
import androidx.media3.common.b0_2;
import androidx.recyclerview.widget.RecyclerView;

import app.session.TagSelectActivity;

import live.widget.MemberListView;

import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

import app.im.bridge.ViewUtils;

import app.request13.SessionRequest;

import app.navigation.SessionManager;
import app.navigation.ActivityHelper;

import app.ads.query.ChatMessageManager;

import app.util.ActivityLauncher;
import app.util.StatsReporter;

import app.res.ResourceProvider;

import app.ui13.ChatMessageHandler;

import app.session.UserManager;

import app.util3.ToastUtils;

public class TagAdapter2 extends RecyclerView.Adapter {
	public Context context;
	public ArrayList<TagItem> items = new ArrayList<>();
	public ActionListener listener;

	/**
	 * A null or empty list is ignored, so the chips already shown stay and the list cannot be
	 * cleared here. Otherwise the caller's list object itself becomes the backing list.
	 */
	public void setItems(ArrayList<TagItem> items) {
		if (items == null || items.size() == 0) {
			return;
		}
		this.items = items;
		notifyDataSetChanged();
	}


	public TagAdapter2(Context context) {
		this.context = context;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * A null item keeps whatever style and text the recycled holder had, but it still gets a click
	 * handler, which then does nothing beyond tracking.
	 */
	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		TagItem item = items.get(position);
		TagViewHolder h = (TagViewHolder) holder;
		if (item != null) {
			// Items of either special type share one text color and the bct background. Every
			// other type gets the bcs background and a different color.
			if (TextUtils.equals(item.type, listType) || TextUtils.equals(item.type, moreType)) {
				// decode the text color with a repeating XOR key
				byte[] bs = {};
				byte[] key = {74, 60};
				int i1 = 0;
				int i2 = 0;
				while (i1 < 7) {
					// The key index wraps to 0 after reaching 2, so even byte positions take
					// key[0] and odd positions take key[1].
					if (i2 >= 2) {
						i2 = 0;
					}
					bs[i1] ^= key[i2];
					i1++;
					i2++;
				}
				Charset charset = StandardCharsets.UTF_8;
				h.textView.setTextColor(Color.parseColor(new String(bs, charset)));
				h.textView.setBackgroundResource(R.drawable.bct);
			} else {
				// decode the text color with a repeating XOR key
				byte[] bs = {};
				byte[] key = {-71, 114};
				int i1 = 0;
				int i2 = 0;
				while (i1 < 7) {
					if (i2 >= 2) {
						i2 = 0;
					}
					bs[i1] ^= key[i2];
					i1++;
					i2++;
				}
				Charset charset = StandardCharsets.UTF_8;
				h.textView.setTextColor(Color.parseColor(new String(bs, charset)));
				h.textView.setBackgroundResource(R.drawable.bcs);
			}
			h.textView.setAppText(item.text);
		}
		// The handler captures this position's item, so it acts on the tag as it was at bind time.
		h.textView.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				ActionListener actionListener = TagAdapter2.this.listener;
				if (actionListener != null) {
					TagItem tagItem = item;
					// The view that owns the room, context and user id is taken from a field of
					// the listener, so any other ActionListener implementation fails this cast.
					MemberListView memberListView = (MemberListView) ((a_2) actionListener).d;
					int mode = MemberListView.NO_INDEX;
					if (tagItem != null) {
						String type = tagItem.type;
						// The list type opens TagSelectActivity with the room's current tags and
						// the value 2, then reports event 152031.
						if (TextUtils.equals(type, listType)) {
							ActivityHelper helper = SessionManager.getInstance().session;
							Activity activity = (Activity) memberListView.context;
							ArrayList<TagItem> list = memberListView.room.tags;
							// Throws if the session helper is null, so the activity is not started
							// in that case.
							Objects.requireNonNull((ActivityLauncher) helper);
							TagSelectActivity.start(activity, list, 2);
							StatsReporter.reportEvent(152031, "");
						} else if (TextUtils.equals(type, moreType)) {
							// When isFastClick(6000L) returns true, only a toast is shown and no
							// request is built.
							if (CommonsSDK.isFastClick(6000L)) {
								ToastUtils.show(memberListView.context, R.string.xm, 0);
							} else {
								// The letter goes from the signed-in user to the member list's
								// user id, with the R.string.qf text.
								SessionRequest request = ChatMessageHandler.newLetterRequest(UserManager.instance.getUserId(), memberListView.userId, ResourceProvider.getInstance().getString(R.string.qf), 1, "");
								ChatMessageManager.getInstance().send(request, new b0_2(memberListView, 5));
							}
						}
					}
				}
				// Click tracking runs on every click, whether or not a listener is set or the type
				// matched.
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// The row is inflated with attachToRoot false because RecyclerView attaches holder views
		// itself.
		return new TagViewHolder(ViewUtils.inflate2(parent, R.layout.bdq, parent, false));
	}

	/**
	 * Filled only by the static initializer below and compared with TagItem.type in both binding
	 * and click handling.
	 */
	public static String listType;
	public static String moreType;

	static {
		// decode both type values with repeating XOR keys
		byte[] bs = {};
		byte[] key = {114, -103};
		int length = bs.length;
		int keyLength = key.length;
		int i = 0;
		int k = 0;
		while (i < length) {
			// The key index restarts at the key length, here 2, so the two key bytes alternate
			// across the data.
			if (k >= keyLength) {
				k = 0;
			}
			bs[i] ^= key[k];
			i++;
			k++;
		}
		Charset charset = StandardCharsets.UTF_8;
		listType = new String(bs, charset);
		byte[] bs2 = {};
		byte[] key2 = {32, 32};
		int length2 = bs2.length;
		int keyLength2 = key2.length;
		int i2 = 0;
		int k2 = 0;
		while (i2 < length2) {
			if (k2 >= keyLength2) {
				k2 = 0;
			}
			bs2[i2] ^= key2[k2];
			i2++;
			k2++;
		}
		Charset charset2 = StandardCharsets.UTF_8;
		moreType = new String(bs2, charset2);
	}

	/**
	 * Declares no methods, so callers rely on the concrete listener type rather than this
	 * interface.
	 */
	public interface ActionListener {
	}

	public static class TagViewHolder extends RecyclerView.ViewHolder {
		public FrameLayout container;
		public LMTextView textView;

		public TagViewHolder(@NonNull View itemView) {
			super(itemView);
			textView = itemView.findViewById(R.id.jni);
			// The text view is marked selected once when the holder is created, not on each bind.
			textView.setSelected(true);
			container = itemView.findViewById(R.id.fhs);
		}
	}
}
