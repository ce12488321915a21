/*
 * Shows a check-in reward dialog once a shared DialogSlot grants this presenter the slot, and
 * while the slot is held elsewhere it retries every four seconds through the Handler. show()
 * builds a fresh RewardDialog and fills its title and badge from the CheckInResult. It then fills
 * the icon, amount and name views for each reward and attaches a dismiss listener before showing.
 * The slot is held from tryAcquire until the dialog is dismissed, and it is handed back only
 * through RewardDialogDismissListener.
 */
package app.checkin;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import app.chat.join.DialogSlot;
import app.core3.AppManager;
import app.res.ResourceProvider;
import app.text3.ViewUtils;
import app.widget.ShapeImageView;
import app.widget.LoadingImageView;
import app.widget.RemoteImageView;

import com.beldetia.user.checkin.presenter.info.CheckInResult;
import com.beldetia.user.checkin.presenter.info.RewardItem;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class CheckInRewardPresenter {

	public DialogSlot listener;
	public Activity activity;
	public CheckInResult result;
	public int[] highlightIndexes;
	public Handler handler;

	public RewardDialog rewardDialog;

	/**
	 * Gives the slot back to the DialogSlot passed in the constructor when the reward dialog
	 * closes, so the slot is not kept after dismissal.
	 */
	private class RewardDialogDismissListener implements DialogInterface.OnDismissListener {

		@Override
		public void onDismiss(DialogInterface dialog) {
			if (listener != null) {
				listener.release(CheckInRewardPresenter.this);
			}
		}
	}

	public CheckInRewardPresenter(DialogSlot listener,
								  Activity activity,
								  CheckInResult result,
								  int[] highlightIndexes,
								  Handler handler,
								  DialogInterface.OnDismissListener listener2) {
		super();
		this.listener = listener;
		this.activity = activity;
		this.result = result;
		this.highlightIndexes = highlightIndexes;
		this.handler = handler;
	}

	/**
	 * Returns without scheduling a retry when there is no result or the activity is finishing or
	 * destroyed. With a null listener, acquired stays false, so the method reposts itself every
	 * 4000 ms.
	 */
	public void show() {
		if (result == null) {
			return;
		}

		if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
			return;
		}

		boolean acquired = false;
		if (listener != null) {
			acquired = listener.tryAcquire(this);
		}

		if (acquired) {
			// previous dialog exists?
			if (rewardDialog != null) {
				rewardDialog.dismissDialog();
				rewardDialog = null;
			}

			rewardDialog = new RewardDialog(activity);

			final RewardDialog current_dialog_1 = rewardDialog;
			final CheckInResult r2 = result;
			AppManager.service.getUserId();
			final int[] current_hl1 = this.highlightIndexes;

			// useStaticIcon true gives type 1, which uses a bundled drawable. False gives type 2,
			// which loads a remote badge.
			int current_badge_type_1 = result.useStaticIcon ? 1 : 2;

			byte[] data = {-72, -7, -65, -40, -86, -24, -86, -90, -21};
			byte[] key = {-53, -100};
			int dataIndex = 0;
			int keyIndex = 0;
			while (dataIndex < 9) {
				if (keyIndex >= 2) {
					keyIndex = 0;
				}
				data[dataIndex] ^= key[keyIndex];
				dataIndex++;
				keyIndex++;
			}
			Charset charset = StandardCharsets.UTF_8;
			new String(data, charset);

			if (r2 != null) {
				ArrayList<RewardItem> rewards = r2.rewards;
				// Views are filled only for a non-empty list; with an empty list the dialog is
				// still shown below, with no content set.
				if (!rewards.isEmpty()) {
					current_dialog_1.titleView.setAppText(
							ResourceProvider.getInstance().getFormattedString(R.string.bia, Integer.valueOf(r2.count)));
					// Type 2 overwrites the count title just set with R.string.bhw, so the count
					// text stays only for type 1.
					if (current_badge_type_1 == 1) {
						current_dialog_1.bottomBadge.setImageResource(R.drawable.adn);
					} else if (current_badge_type_1 == 2) {
						ShapeImageView badgeImage = current_dialog_1.bottomBadge;
						byte[] badgeData = {18, 69, 36, 84, 20, 95, 26, 74, 36, 69, 19, 67, 24, 77, 18, 72, 36, 82, 18,
								82, 23, 67, 36, 68, 28, 8, 12, 67, 25, 86};
						byte[] badgeKey = {123, 38};
						int badgeIndex = 0;
						int badgeKeyIndex = 0;
						// XORs each byte with the two-byte key, whose index wraps back to 0 after
						// 1, and then reads the bytes as UTF-8 to get the image source.
						while (badgeIndex < 30) {
							if (badgeKeyIndex >= 2) {
								badgeKeyIndex = 0;
							}
							badgeData[badgeIndex] ^= badgeKey[badgeKeyIndex];
							badgeIndex++;
							badgeKeyIndex++;
						}
						Charset badgeCharset = StandardCharsets.UTF_8;
						String source = new String(badgeData, badgeCharset);
						LoadingImageView loader = badgeImage.config;
						// Without a loader the remote load is skipped and the badge stays empty.
						if (loader != null) {
							badgeImage.loadWithRetry(loader.getText(), source, 0);
						}
						ViewUtils.setTextWithID(R.string.bhw, current_dialog_1.titleView);
					}
					if (current_hl1 != null) {
						current_dialog_1.targetPositions = current_hl1;
					}
					if (rewards.isEmpty()) {
						current_dialog_1.hideRewardViews();
					} else {
						current_dialog_1.rewards = rewards;
						int size = rewards.size();
						// Reward index i feeds slot i of each view array, and an index past an
						// array's length skips only that array. A null slot in icons, largeIcons
						// or amountTexts hits continue and skips the rest of that reward. For
						// example, a null icons[2] leaves reward 2's amount and name unset, while
						// a null name view skips only itself.
						for (int position = 0; position < size; position++) {
							RewardItem item = rewards.get(position);
							if (item != null) {
								RemoteImageView[] icons = current_dialog_1.iconViews;
								if (position < icons.length) {
									RemoteImageView icon = icons[position];
									if (icon == null) {
										continue;
									}
									icon.setVisibility(View.VISIBLE);
									icon.loadImage(item.iconUrl, 0);
								}
								ShapeImageView[] largeIcons = current_dialog_1.badges;
								if (position < largeIcons.length) {
									RemoteImageView icon = largeIcons[position];
									if (icon == null) {
										continue;
									}
									// Large icons get the image, but their visibility is left as
									// it was.
									icon.loadImage(item.iconUrl, 0);
								}
								TextView[] amountTexts = current_dialog_1.amountViews;
								if (position < amountTexts.length) {
									TextView view = amountTexts[position];
									if (view == null) {
										continue;
									}
									view.setVisibility(View.VISIBLE);
									StringBuilder builder = new StringBuilder();
									byte[] prefixData = {-35};
									byte[] prefixKey = {-123, 73};
									int prefixIndex = 0;
									int prefixKeyIndex = 0;
									while (prefixIndex < 1) {
										if (prefixKeyIndex >= 2) {
											prefixKeyIndex = 0;
										}
										prefixData[prefixIndex] ^= prefixKey[prefixKeyIndex];
										prefixIndex++;
										prefixKeyIndex++;
									}
									Charset prefixCharset = StandardCharsets.UTF_8;
									// The amount text is a one-byte prefix, built with the same
									// XOR loop, followed by item.amount.
									app.widget.TextHelper.appendAndSetText(builder.append(new String(prefixData, prefixCharset)), item.amount, view);
								}
								TextView[] nameTexts = current_dialog_1.nameViews;
								if (position < nameTexts.length) {
									TextView view = nameTexts[position];
									if (view != null) {
										view.setVisibility(View.VISIBLE);
										view.setText(item.name);
									}
								}
							}
						}
					}
				}
			}

			RewardDialog shownDialog = rewardDialog;
			// The listener is attached on every path that reaches here, so each shown dialog gives
			// its slot back when it closes.
			shownDialog.externalDismissListener = new RewardDialogDismissListener();
			Dialog dialog = shownDialog.dialog;
			// A dialog that is already showing is not shown again.
			if (dialog != null && !dialog.isShowing()) {
				shownDialog.dialog.show();
			}
		} else {
			// When the slot is busy, the whole method runs again after 4000 ms, including the
			// result and activity checks, so a finished activity ends the retries.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					show();
				}
			}, 4000L);
		}
	}
}
