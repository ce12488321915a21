/*
 * Feeds a RecyclerView of task rows built from a list of WatchItem objects, mapping each item's
 * type to one of four holder kinds: single task, action banner, nested watch list and seven-day
 * check-in strip. getItemViewType and onCreateViewHolder must agree on the view-type numbers.
 * Every holder extends BaseTaskHolder, so onBindViewHolder can call bind the same way for all of
 * them. The inner holders read the adapter's shared context, displayMode, handler, listener and
 * footerClickListener, and displayMode 3 picks a transparent-background styling once at creation.
 * Results of claim requests are re-posted through the shared handler before they touch views or
 * the items list.
 */
package com.beldetia.user.task.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.RemoteImageView;
import app.widget.TextHelper;

import app.session.UserManager;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.livechat.ChatPresenter;
import app.livechat.ChatDataSource;

import app.ui.card.CheckCardView;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.checkin.WatchItem;
import app.checkin.RewardGroupItem;
import app.checkin.CheckInCellItem;

import app.social2.SocialAccountActivity;

import app.util.ActivityLauncher;

import request4.ConfigRequest;

import app.media2.ResultCallback;

import app.res.ResourceProvider;

import legacy.LegacyCoordinates;

import app.util3.ToastUtils;

import app.message.MessageHelper;

import events.EventDispatcher;

public class TaskAdapter extends RecyclerView.Adapter{

	public interface OnTaskChangeListener {
		void onTaskChanged();
	}

	public interface TaskClickCallback {

	}

	/**
	 * Shared with the caller, not copied: removals in refreshAfterAction change this same list,
	 * and a null list shows zero rows.
	 */
	public ArrayList<WatchItem> items;
	public TaskClickCallback callback;
	/**
	 * The constructor never sets this; when assigned, it is passed to nested WatchListAdapter
	 * instances and called after a task row changes.
	 */
	public OnTaskChangeListener listener;
	public Context context;
	public int displayMode;
	/**
	 * Used to re-post network callbacks before any view or list is touched, and handed to nested
	 * adapters.
	 */
	public Handler handler;
	/**
	 * Assigned from outside; ActionHolder's button forwards clicks here and does nothing while it
	 * is null.
	 */
	public android.view.View.OnClickListener footerClickListener;

    /**
     * Returns true only when the context is an Activity that is neither destroyed nor finishing; a
     * context that is not an Activity always counts as not alive.
     */
    public static boolean isActivityAlive(TaskAdapter adapter) {
        Activity activity = null;
        if (adapter.context instanceof Activity) {
            activity = (Activity) adapter.context;
        }
        if (activity == null
                || activity.isDestroyed()
                || activity.isFinishing()) {
            return false;
        }
        return true;
    }

	public TaskAdapter(Context context, ArrayList<WatchItem> items, int displayMode, Handler handler, TaskClickCallback callback) {
		this.items = items;
		this.context = context;
		this.displayMode = displayMode;
		this.handler = handler;
		this.callback = callback;
	}

	@Override
	public int getItemCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public int getItemViewType(int position) {
		// Maps item type 8 to view type 6 (check-in), 2 to 4 (watch list), 99 to 3 (action), and
		// any other type, such as 3, 5, 6 or 7, to 1; these numbers must match the cases in
		// onCreateViewHolder.
		WatchItem watchItem = items.get(position);
		if (watchItem.type == 8) {
			return 6;
		} else if(watchItem.type == 2){
			return 4;
		} else if(watchItem.type == 99){
			return 3;
		}
		else
			return 1;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder itemholder, int position) {
		// The cast holds because onCreateViewHolder only creates BaseTaskHolder subclasses.
		BaseTaskHolder holder = (BaseTaskHolder) itemholder;
		holder.bind(items.get(position), position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		BaseTaskHolder holder = null;
		// Handles only the four view types getItemViewType produces; the default branch leaves the
		// holder null.
		switch (viewType){
			case 1:
				holder = new TaskItemHolder(LayoutInflater.from(context).inflate(R.layout.item_task, parent, false));
				break;
			case 3:
				holder = new ActionHolder(LayoutInflater.from(context).inflate(R.layout.item_task_action, parent, false));
				break;
			case 4:
				holder = new WatchListHolder(LayoutInflater.from(context).inflate(R.layout.item_task_watch_list, parent, false));
				break;
			case 6:
				holder = new ExpProgressHolder(LayoutInflater.from(context).inflate(R.layout.item_task_check_in, parent, false));
				break;
			default:
				break;
		}
		return holder;
	}

	/**
	 * Row for single tasks (types 3, 5, 6 and 7). It shows a title with progress, a description, a
	 * footer, and an icon or a state label, and it handles both claiming and navigating on click.
	 */
	public class TaskItemHolder extends BaseTaskHolder implements android.view.View.OnClickListener {

		public LMTextView titleView;
		public LMTextView detailView;
		public LMTextView stateText;
		public LMTextView footerText;
		public View iconView;
		public WatchItem item;
		public int position;
		public View root;

		public TaskItemHolder(View itemView) {
			super(itemView);
			root = itemView;
			titleView = (LMTextView) itemView.findViewById(R.id.task_title);
			detailView = (LMTextView) itemView.findViewById(R.id.task_detail);
			stateText = (LMTextView) itemView.findViewById(R.id.task_state);
			footerText = (LMTextView) itemView.findViewById(R.id.task_footer);
			iconView = itemView.findViewById(R.id.task_icon);
			View linear = itemView.findViewById(R.id.line);
			// Styling is fixed once per holder at creation, so a recycled holder never switches
			// palettes on rebind; displayMode 3 returns early with a transparent background.
			if (displayMode == 3) {
				itemView.setBackgroundColor(0);
				titleView.setTextColor(-1);
				detailView.setTextColor(-1711276033);
				linear.setBackgroundColor(1040187391);
				return;
			}
			itemView.setBackgroundColor(0xFFFFFFFF);
			titleView.setTextColor(-13421773);
			detailView.setTextColor(-1724697805);
			linear.setBackgroundColor(-2039584);
		}

		@Override
		public void bind(WatchItem item, int position) {
			this.item = item;
			this.position = position;
			// Registered on every bind because holders are recycled; onClick reads the item and
			// position stored just above.
			root.setOnClickListener(this);
			int total = item.total;
			int current = item.current;
			// Decodes the obfuscated format string with a repeating XOR key.
			byte[] encoded = new byte[]{11, 105, 71, 99, 6, 40, 10};
			byte[] key = new byte[]{35, 76};
			int length = encoded.length;
			int keyLength = key.length;
			int index = 0;
			int keyIndex = 0;
			// keyPos wraps to 0 once keyIndex reaches the key length, so the bytes are XORed with
			// key[0], key[1], key[0] and so on, in place; the array is rebuilt on each bind.
			while (index < length) {
				int keyPos = keyIndex >= keyLength ? 0 : keyIndex;
				encoded[index] = (byte)(encoded[index] ^ (int)key[keyPos]);
				++index;
				keyIndex = keyPos + 1;
			}
			// The decoded pattern receives current and total as its two arguments, and the result
			// is appended to each title below.
			String countText = String.format(new String(encoded, StandardCharsets.UTF_8), new Object[]{current, total});
			int type = item.type;
			// Types other than 3, 5, 6 and 7 leave the text views as a previous bind set them.
			if (type == 3) {
				titleView.setAppText(ResourceProvider.getInstance().getString(R.string.task_event_title) + countText);
				detailView.setAppText("");
				footerText.setAppText(R.string.task_event_action);
			} else if (type == 5) {
				titleView.setAppText(ResourceProvider.getInstance().getString(R.string.task_profile_title) + countText);
				detailView.setAppText(R.string.task_profile_desc);
				footerText.setAppText(R.string.task_profile_action);
			} else if (type == 6) {
				titleView.setAppText(ResourceProvider.getInstance().getString(R.string.task_account_title) + countText);
				detailView.setAppText(R.string.task_account_desc);
				footerText.setAppText(R.string.task_account_action);
			} else if (type == 7) {
				titleView.setAppText(ResourceProvider.getInstance().getString(R.string.task_account_alt_title) + countText);
				detailView.setAppText(R.string.task_account_alt_desc);
				footerText.setAppText(R.string.task_account_action);
			}
			// State 0 shows the icon and hides the label (View.VISIBLE is 0, View.GONE is 8),
			// state 2 shows the claim label, and state 3 shows the done label and disables the
			// row.
			if (item.state == 0) {
				iconView.setVisibility(0);
				stateText.setVisibility(8);
			}
			if (item.state == 2) {
				iconView.setVisibility(8);
				stateText.setVisibility(0);
				stateText.setAppText(R.string.task_state_claim);
			}
			if (item.state == 3) {
				iconView.setVisibility(8);
				stateText.setVisibility(0);
				stateText.setAppText(R.string.task_state_done);
				stateText.setTextColor(1295201075);
				stateText.setBackgroundResource(R.drawable.bg_task_done);
				// setOnClickListener earlier in bind makes the row clickable again, so clickable
				// has to be cleared after it.
				root.setEnabled(false);
				root.setClickable(false);
			}
		}


		/**
		 * Called after a successful claim. An event task (type 3) stays in the list and is rebound
		 * at its stored position, while types 5, 6 and 7 are removed. The current index comes from
		 * indexOf because the stored position can be out of date after earlier removals; an item
		 * already gone is skipped. The listener, if set, is notified last.
		 */
		public static void refreshAfterAction(TaskItemHolder holder) {
			WatchItem item = holder.item;
			TaskAdapter adapter = holder.getAdapter();
			if (item.type == 3) {
				adapter.notifyItemChanged(holder.position);
			} else if (item.type == 5
				|| item.type == 6
				|| item.type == 7) {
				int index = adapter.items.indexOf(item);
				if (index >= 0) {
					adapter.items.remove(index);
					adapter.notifyItemRemoved(index);
				}
			}

			if (adapter.listener != null) {
				adapter.listener.onTaskChanged();
			}
		}

		@Override
		@SensorsDataInstrumented
		public void onClick(View view) {
			// Done rows only record the click.
			if (item.state == 3) {
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
				return;
			}
			if (item.state == 2) {
				// State 2 means a reward is ready: a ConfigRequest for this item's type is sent,
				// and the row changes only after the response arrives.
				ConfigRequest request = new ConfigRequest(item.type, new ResultCallback() {
					@Override
					public void onResult(final int returnCode, final Object data) {
						// The result is re-posted on the adapter's handler, so the state change
						// and the list update run there.
						handler.post(new Runnable() {
							@Override
							public void run() {
								// A return code other than 1, or a missing or wrongly typed
								// payload, shows a failure toast and leaves state 2 so the user
								// can retry.
								if (returnCode != 1 || data == null || !(data instanceof ConfigRequest.ConfigInfo)) {
									ToastUtils.showToast((Context)context, R.string.task_claim_failed, 1000);
									return;
								}
								ConfigRequest.ConfigInfo configInfo = (ConfigRequest.ConfigInfo) data;
								// Error code 4002 marks the task done without touching the rank.
								// 4001 and 4003 leave it unchanged and show nothing. Every other
								// code marks it done and passes a non-zero minVersion to
								// UserManager.setRank.
								if (configInfo.errorCode == 4002) {
									item.state = 3;
									TaskItemHolder.refreshAfterAction(TaskItemHolder.this);

								} else if (configInfo.errorCode != 4001 && configInfo.errorCode != 4003) {
									if (configInfo.minVersion != 0) {
										UserManager.instance.setRank(configInfo.minVersion);
									}
									TaskItemHolder.this.item.state = 3;
									TaskItemHolder.refreshAfterAction(TaskItemHolder.this);
								}
							}
						});
					}
				});
				HttpManager.getInstance().send(request);
				SensorsDataAutoTrackHelper.trackViewOnClick(view);
				return;
			}
			// Rows in any other state navigate by type when the row itself is tapped. Type 3 posts
			// a TaskActionEvent in displayMode 2 and shows a hint toast otherwise. Type 5 opens
			// profile editing for a user who is not valid. Types 6 and 7 open
			// SocialAccountActivity with argument 1 or 2.
			if (view == root) {
				if (item.type == 3) {
					if (displayMode == 2) {
						EventDispatcher.getInstance().post(new ChatPresenter.TaskActionEvent());
					} else {
						ToastUtils.showToast((Context)context, R.string.task_event_hint, 1000);
					}

				} else if (item.type == 5) {
					if (!UserManager.instance.isValid()) {
						ActivityLauncher.startProfileEdit((Context)context, 0);

					} else if (context != null && context instanceof Activity) {
						MessageHelper.showMessage((Activity)context, "");
					}

				} else if (item.type == 7) {
					SocialAccountActivity.startWithTab((Context)context, 2);

				} else if (item.type == 6) {
					SocialAccountActivity.startWithTab((Context)context, 1);
				}

			}
			SensorsDataAutoTrackHelper.trackViewOnClick(view);
		}

		private TaskAdapter getAdapter() {
			return TaskAdapter.this;
		}

	}

	/**
	 * Action banner row (item type 99); it ignores the bound item and builds its hint from the
	 * current user's hintResId.
	 */
	public class ActionHolder extends BaseTaskHolder {

		public RemoteImageView actionButton;
		public LMTextView hintText;

		public ActionHolder(View itemView) {
			super(itemView);
			actionButton = (RemoteImageView) itemView.findViewById(R.id.action_button);
			hintText = (LMTextView) itemView.findViewById(R.id.action_hint);
			TextView textView = (LMTextView) itemView.findViewById(R.id.action_title);
			View linear = itemView.findViewById(R.id.line);
			if (displayMode == 3) {
				itemView.setBackgroundColor(0);
				textView.setTextColor(-1);
				linear.setBackgroundColor(1040187391);
				return;
			}
			itemView.setBackgroundColor(0xFFFFFFFF);
			textView.setTextColor(-13421773);
			linear.setBackgroundColor(-2039584);
		}

		@Override
		public void bind(WatchItem item, int position) {
			TextHelper.setAppTextFromBuilder(new StringBuilder(), UserManager.instance.getCurrentUser().hintResId, "", hintText);
			actionButton.setOnClickListener(new View.OnClickListener() {
				@Override
				@SensorsDataInstrumented
				public void onClick(View v) {
					// footerClickListener is read at click time, so it may be assigned after
					// binding.
					if (footerClickListener != null) {
						footerClickListener.onClick(v);
					}
					SensorsDataAutoTrackHelper.trackViewOnClick(v);
				}
			});
		}

	}

	/**
	 * Row holding a nested list of a reward group's children (item type 2).
	 */
	public class WatchListHolder extends BaseTaskHolder {
		public ChatDataSource watchList;

		public WatchListHolder(View itemView) {
			super(itemView);
			watchList = (ChatDataSource) itemView.findViewById(R.id.watch_list);
			LinearLayoutManager layoutManager = new LinearLayoutManager(context);
			layoutManager.setAutoMeasureEnabled(false);
			// Orientation 0 is LinearLayoutManager.HORIZONTAL.
			layoutManager.setOrientation(0);
			watchList.setLayoutManager(layoutManager);
			TextView textView = (LMTextView) itemView.findViewById(R.id.watch_list_title);
			TextView textView2 = (LMTextView) itemView.findViewById(R.id.watch_list_desc);
			View linear = itemView.findViewById(R.id.line);
			if (displayMode == 3) {
				itemView.setBackgroundColor(0);
				textView.setTextColor(-1);
				textView2.setTextColor(-1711276033);
				linear.setBackgroundColor(1040187391);
				return;
			}
			itemView.setBackgroundColor(0xFFFFFFFF);
			textView.setTextColor(-13421773);
			textView2.setTextColor(-1724697805);
			linear.setBackgroundColor(-2039584);
		}

		@Override
		public void bind(WatchItem item, int position) {
			// Type-2 items must be RewardGroupItem instances, or this cast throws; a new
			// WatchListAdapter is built on every bind with the shared handler and listener.
			RewardGroupItem groupItem = (RewardGroupItem) item;
			WatchListAdapter watchListAdapter = new WatchListAdapter(context, displayMode, groupItem.children, handler);
			watchListAdapter.listener = listener;
			watchList.setAdapter(watchListAdapter);
		}
	}

	/**
	 * Seven-day check-in strip (item type 8): a claim button plus one CheckCardView per day.
	 */
	public class ExpProgressHolder extends BaseTaskHolder {

		public LMTextView claimButton;
		public int[] expIds;
		public CheckCardView[] expViews;

		{
			// Instance initializers run after super() but before the constructor body, so both
			// arrays exist when the constructor fills expViews.
			expIds = new int[]{R.id.check_in_day_1, R.id.check_in_day_2, R.id.check_in_day_3, R.id.check_in_day_4, R.id.check_in_day_5, R.id.check_in_day_6, R.id.check_in_day_7};
			expViews = new CheckCardView[7];
		}

		public ExpProgressHolder(View itemView) {
			super(itemView);
			claimButton = (LMTextView) itemView.findViewById(R.id.check_in_claim);
			for (int index = 0; index < 7; ++index) {
				expViews[index] = (CheckCardView) itemView.findViewById(expIds[index]);
			}
		}

		@Override
		public void bind(WatchItem item, int position) {
			// Items of any other class are ignored, leaving the views from a previous bind.
			if (item == null || !(item instanceof CheckInCellItem)) {
				return;
			}
			CheckInCellItem checkInCellItem = (CheckInCellItem) item;
			LegacyCoordinates badge = checkInCellItem.badge;
			SparseArray<String> labels = checkInCellItem.labels;

			// With offsetX 0 and offsetY 7, offsetY is reset to 0 on the item itself, so day 0
			// gets state 3 and days 1 to 6 get state 4.
			if (badge.offsetX == 0 && badge.offsetY == 7) {
				badge.offsetY = 0;
			}
			// checked drives the button: true enables it with white text and the available label,
			// and false disables it.
			if (checkInCellItem.checked) {
				claimButton.setAppText(R.string.check_in_available);
				claimButton.setTextColor(-1);
				claimButton.setEnabled(true);
			} else {
				claimButton.setAppText(R.string.check_in_unavailable);
				claimButton.setTextColor(-5263441);
				claimButton.setEnabled(false);
			}
			// A fresh listener is attached on each bind so it refers to the current
			// CheckInCellItem.
			claimButton.setOnClickListener(new ClaimClickListener(this, checkInCellItem));
			// Days before offsetY get state 1, the day at offsetY gets 2 when offsetX is 1 and 3
			// otherwise, and later days get 4. For example, offsetY 3 with offsetX 1 gives
			// 1,1,1,2,4,4,4. Labels are keyed 1 to 7, hence n + 1.
			for (int n = 0; n <= 6; ++n) {
				expViews[n].setExpNumber(labels.get(n + 1));
				if (n < badge.offsetY) {
					expViews[n].setState(1);
					continue;
				}
				if (n == badge.offsetY) {
					if (badge.offsetX == 1) {
						expViews[n].setState(2);
						continue;
					}
					expViews[n].setState(3);
					continue;
				}
				expViews[n].setState(4);
			}
		}

		/**
		 * Lets ClaimClickListener, ClaimCallback and ClaimRunnable reach the adapter's context and
		 * handler.
		 */
		public TaskAdapter getAdapter() {
			return TaskAdapter.this;
		}
	}

	/**
	 * Common base, so onBindViewHolder can bind any row through one abstract call.
	 */
	public abstract static class BaseTaskHolder extends RecyclerView.ViewHolder{

		public BaseTaskHolder(View itemView) {
			super(itemView);
		}

		public abstract void bind(WatchItem item, int position);

	}
}
