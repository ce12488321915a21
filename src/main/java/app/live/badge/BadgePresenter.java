/*
 * Drives a BadgeView inside a live room. bindView must run first. It stores the room view, reads
 * the live type and finds the badge. For short and replay rooms it hides the badge; otherwise it
 * shows it with a style chosen from the room info and attaches a click listener that opens a
 * dialog. updateBadge later pushes a variant and count into the same view using the same style
 * rule. onBackPressed lets a showing dialog consume the back key, and lifecycle callbacks are
 * forwarded to PageLifecycleHandlers.
 */
package app.live.badge;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.chat.message.ChatMessage;
import app.dialog.launcher.DialogOpenClickListener;
import app.livechat.AbstractLiveChatFragment;
import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;
import app.session.UserManager;
import app.util.StatsReporter;

import com.beldetia.user.dialog.AudienceBaseDialog;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.galvatix.video.chat.presenter.common.LiveType;
import com.plusme.live.R;

public class BadgePresenter implements BadgeViewPresenter {
	public BadgeView badgeView;
	/**
	 * The dialog is null until it is assigned from outside this class. onBackPressed acts only
	 * while it is set and showing.
	 */
	public AudienceBaseDialog dialog;
	public LiveRoomView presenter;
	public LiveType liveType;

	public BadgePresenter() {
		this.dialog = null;
	}

	@Override
	public void updateBadge(int badgeType, int count) {
		// Short and replay rooms keep the badge hidden, so their updates are dropped.
		if (liveType == LiveType.SHORT || liveType == LiveType.REPLAY) {
			return;
		}
		if (badgeView != null) {
			boolean showRedPacketText = false;
			boolean showCount = false;
			int presentCount = 0;
			if (presenter != null) {
				if (presenter.getRoomInfo() != null) {
					presentCount = presenter.getRoomInfo().presentCount;
					showRedPacketText = presenter.getRoomInfo().isRedPacketTextVisible();
				}
				// The count style (2) wins when present counts are enabled and above zero.
				// Otherwise the style is 1 if red packet text is visible, else 0. For example,
				// presentCount 0 with red packet text visible gives style 1.
				showCount = presenter.isPresentCountEnabled() && (presentCount > 0);
			}
			// The fields are set directly and refreshed once, so the view updates a single time.
			badgeView.style = showCount ? 2 : (showRedPacketText ? 1 : 0);
			badgeView.variant = badgeType;
			badgeView.count = count;
			badgeView.refreshState();
		}
	}

	@Override
	public boolean bindView(@NonNull View parent, @NonNull LiveRoomView presenter) {
		this.presenter = presenter;
		// The room view must be an AbstractLiveChatFragment, or this cast throws.
		liveType = ((AbstractLiveChatFragment) presenter).getLiveType();

		badgeView = parent.findViewById(R.id.frp);
		if (badgeView != null) {
			if (liveType != LiveType.SHORT && liveType != LiveType.REPLAY) {
				badgeView.setVisibility(View.VISIBLE);
				boolean showRedPacketText = false;
				boolean showCount = false;
				int presentCount = 0;
				if (this.presenter != null) {
					if (this.presenter.getRoomInfo() != null) {
						presentCount = this.presenter.getRoomInfo().presentCount;
						showRedPacketText = this.presenter.getRoomInfo().isRedPacketTextVisible();
					}
					showCount = this.presenter.isPresentCountEnabled() && (presentCount > 0);
				}
				badgeView.setStyle(showCount ? 2 : (showRedPacketText ? 1 : 0));
				// The stats event is reported only when the current user has reporting enabled.
				if (UserManager.instance.getCurrentUser().isReportEnabled()) {
					StatsReporter.report(5020, "");
				}
			} else {
				badgeView.setVisibility(View.GONE);
			}
			// The click listener is attached even when the badge is hidden.
			badgeView.setOnClickListener(
					new DialogOpenClickListener(this)
			);
		}
		return false;
	}

	@Override
	public boolean onBackPressed(boolean param) {
		LMDialogFragmentProxy dialog = this.dialog;
		if (dialog != null && dialog.isShowing()) {
			// With param false the dialog stays open, but the back press is still reported as
			// handled.
			if (param) {
				this.dialog.dismiss();
			}
			return true;
		}
		return false;
	}

	@Override
	@OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
	public void destroy() {
		PageLifecycleHandlers.onPageDestroy(this);
	}

	@Override
	@OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
	public void pause() {
		PageLifecycleHandlers.onPagePause(this);
	}

	@Override
	@OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
	public void resume() {
		PageLifecycleHandlers.onPageResume(this);
	}

	@Override
	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	public void start() {
		PageLifecycleHandlers.onPageStart(this);
	}

	@Override
	@OnLifecycleEvent(Lifecycle.Event.ON_STOP)
	public void stop() {
		PageLifecycleHandlers.onPageStop(this);
	}

	/**
	 * Wraps the red packet ids in a chat message of type 2. The message is shown only while a room
	 * view is bound.
	 */
	public final AudienceBaseDialog.RedPacketListener listener = new AudienceBaseDialog.RedPacketListener() {
		@Override
		public void onRedPacket(String msgId, String chatId, String tagId) {
			ChatMessage msg = new ChatMessage(msgId, chatId, tagId, null, 2, 0);
			if (presenter != null) {
				presenter.showRedPacket(msg);
			}
		}
	};
}
