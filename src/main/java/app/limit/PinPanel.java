/*
 * Drives the pinned-message banner of a screen. bindViews looks up the views and wires the panel,
 * close and badge clicks. show, updatePin and hidePin decide visibility from pin data kept
 * statically in LegionGroupManager: legionInfo.pinInfo for the self side, pinInfo for the other.
 * submitPin and submitWithoutLegion send requests; replies return through PinResultCallback,
 * requestPin and PinTask, which call updatePin or hidePin. bindViews must run before show,
 * fillPinInfo or showPanel, which use the views without null checks.
 */
package app.limit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.media3.exoplayer.analytics.t_2;

import app.click.ClickHandler;
import app.media2.ResultCallback;
import app.request13.PinInfoRequest;
import app.request13.PinInfoRequest2;
import app.dialog22.TaskRunnable;
import app.legion.ui.LegionGroupManager;
import app.res.ResourceProvider;
import app.ui13.ChatMessage;
import app.async.MainHandler;
import app.widget.SafeImageView;
import app.widget.ShapeImageView;

import com.beldetia.common.http.HttpManager;
import com.beldetia.legionmodel.LegionBasicInfo;
import com.beldetia.legionmodel.PinInfoModel;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class PinPanel {
    /**
     * Static, so shared by every PinPanel: the id of the pin the user closed. While it is
     * non-empty the pin shows only as the badge; it is cleared when a different pin arrives or the
     * pin is hidden.
     */
    public static String lastPinName = "";
    /**
     * Set by show(); updatePin ignores all updates until then.
     */
    public boolean shown = false;
    public final Activity activity;

    /**
     * Set by setPinType and sent to the detail page as extra text for the non-self side.
     */
    public String pinLabel;

    /**
     * Starts at -1 and stays there until setPinType is called; sent to the detail page as the chat
     * role.
     */
    public int pinCode;

    /**
     * Chooses the pin source: true reads the legion's pin, false reads LegionGroupManager.pinInfo.
     */
    public boolean isSelf;

    /**
     * Collapsed indicator shown in place of the panel while a closed pin is remembered.
     */
    public ShapeImageView badge;

    public View panel;

    public View closeButton;

    public SafeImageView avatarView;

    public LMTextView nameView;

    public LMTextView infoView;

    public PinPanel(Activity activity) {
        this.pinCode = -1;
        this.activity = activity;
    }

    /**
     * Returns "" when the info for the chosen side is absent; otherwise returns pinId exactly as
     * stored.
     */
    public static String getPinName(boolean z) {
        if (z) {
            LegionBasicInfo legionInfo = LegionGroupManager.legionInfo;
            if (legionInfo != null && legionInfo.pinInfo != null) {
                return legionInfo.pinInfo.pinId;
            }
        } else {
            PinInfoModel pinInfo = LegionGroupManager.pinInfo;
            if (pinInfo != null) {
                return pinInfo.pinId;
            }
        }
        return "";
    }

    public static boolean isPinMatch(String str, boolean z) {
        // An empty str never matches, even when the current id is also empty.
        if (!TextUtils.isEmpty(str) && str.equals(getPinName(z))) {
            return true;
        }
        return false;
    }

    public final void notifyResult(ResultCallback callback) {
        if (callback != null) {
            // Code 2 with no data, the same code PinRequest.parseStatus uses for a failed
            // response; a null callback is ignored.
            callback.onResult(2, null);
        }
    }

    public final void showPanel() {
        this.panel.setVisibility(0);
        // Posting to the view runs the TaskRunnable on a later main-thread pass, after the
        // visibility change.
        this.panel.post(new TaskRunnable(this, 1));
        ShapeImageView shapeImageView = this.badge;
        // The full panel replaces the badge while it is open.
        if (shapeImageView != null) {
            shapeImageView.setVisibility(View.GONE);
        }
    }

    public final void hidePanelAnimated() {
        // Slides the panel up by its own height over 500 ms; the view is only set GONE when the
        // animation ends.
        this.panel.animate().translationY((float) (-this.panel.getHeight())).setDuration(500L).setListener(new AnimatorListenerAdapter() {
            @Override // android.animation.AnimatorListenerAdapter
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                PinPanel.this.panel.setVisibility(8);
                // The badge comes back only if a closed pin is remembered. hidePin clears
                // lastPinName first, so a hidden pin leaves neither panel nor badge.
                if (PinPanel.this.badge != null && !TextUtils.isEmpty(PinPanel.lastPinName)) {
                    PinPanel.this.badge.setVisibility(View.VISIBLE);
                }
            }
        }).start();
    }

    public void hidePin(PinInfoModel pinInfoModel) {
        // Skipped when isNewer says the stored pin outranks or equals the incoming one, and for a
        // null model.
        if (pinInfoModel != null && !isNewer(pinInfoModel)) {
            ShapeImageView shapeImageView = this.badge;
            if (shapeImageView != null) {
                shapeImageView.setVisibility(View.GONE);
            }
            // The self side drops its stored pin, while the other side stores the incoming model
            // as its current pin.
            if (this.isSelf) {
                LegionBasicInfo legionInfo = LegionGroupManager.legionInfo;
                if (legionInfo != null) {
                    legionInfo.pinInfo = null;
                }
            } else {
                LegionGroupManager.pinInfo = pinInfoModel;
            }
            lastPinName = "";
            View view = this.panel;
            // The slide-out only runs when the panel is currently visible; otherwise only the
            // badge is hidden.
            if (view != null && view.getVisibility() == View.VISIBLE) {
                hidePanelAnimated();
            }
        }
    }

    /**
     * Marker interface with no methods; ItemClickListener casts implementations to reach the
     * navigator.
     */
    public interface PanelListener {}

    /**
     * Stores the side and looks up all views. The panel, close button and badge are dereferenced
     * here, so the activity layout must contain them.
     */
    public void bindViews(boolean z) {
        this.isSelf = z;
        this.badge = (ShapeImageView) this.activity.findViewById(R.id.eow);
        this.panel = this.activity.findViewById(R.id.hju);
        this.closeButton = this.panel.findViewById(R.id.hjv);
        this.nameView = (LMTextView) this.panel.findViewById(R.id.hjw);
        this.infoView = (LMTextView) this.panel.findViewById(R.id.hjx);
        this.avatarView = (SafeImageView) this.panel.findViewById(R.id.hjy);
        this.panel.setOnClickListener(new StartActivityClickListener(this, z));
        this.closeButton.setOnClickListener(new ClosePinClickListener(this, z));
        this.badge.setOnClickListener(new ClickHandler(this, 24));
        // The badge tint depends on the side: one colour for self, another otherwise.
        this.badge.setColorFilter(ResourceProvider.getInstance().getColor(z ? R.color.adl : R.color.ci), PorterDuff.Mode.SRC_IN);
    }

    public void show() {
        // Set before the early returns, so updatePin works later even when no pin exists yet.
        this.shown = true;
        boolean z = this.isSelf;
        PinInfoModel pinInfo = null;
        if (z) {
            LegionBasicInfo legionInfo = LegionGroupManager.legionInfo;
            if (legionInfo == null || legionInfo.pinInfo == null || TextUtils.isEmpty(getPinName(z))) {
                return;
            }
            pinInfo = legionInfo.pinInfo;
        } else if (LegionGroupManager.pinInfo != null && !TextUtils.isEmpty(getPinName(z))) {
            pinInfo = LegionGroupManager.pinInfo;
        } else {
            return;
        }
        fillPinInfo(pinInfo);
        // With no closed pin remembered the full panel opens; otherwise only the badge is shown,
        // keeping the user's close in effect.
        if (TextUtils.isEmpty(lastPinName)) {
            showPanel();
        } else if (!TextUtils.isEmpty(lastPinName) && badge != null) {
            badge.setVisibility(View.VISIBLE);
        }
    }

    //isNewer判断旧消息和现在新消息的等级高低，旧消息的等级不低于新消息时返回true，那么旧消息继续保留，false时，新消息的等级比旧消息高，新消息替代
    public final boolean isNewer(@Nullable PinInfoModel model) {
        // The comparison uses the legion's stored pin for either side. Without one it returns
        // false, so the incoming pin is accepted.
        LegionBasicInfo legionInfo = LegionGroupManager.legionInfo;
        if (!(legionInfo == null || legionInfo.pinInfo == null)) {
            try {
                // Example: stored level "3", incoming "5": 3 < 5, so false and the new pin
                // replaces the old one. Stored "5", incoming "5": true, and the old pin stays. An
                // empty level on either side also gives false.
                if (TextUtils.isEmpty(legionInfo.pinInfo.level) || TextUtils.isEmpty(model.level) || Integer.parseInt(legionInfo.pinInfo.level) < Integer.parseInt(model.level)) {
                    return false;
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    public final void requestPin(String str, ResultCallback callback, int i, PinInfoModel pinInfoModel) {
        // Moves the reply onto the main thread as a PinTask of kind 0; i is the request's result
        // code.
        MainHandler.post(new PinTask(this, i, str, pinInfoModel, callback, 0));
    }

    public final void submitPin(ChatMessage chatMessage, String text, String name, ResultCallback callback) {
        // A null message fails at once through notifyResult, without any request.
        if (chatMessage == null) {
            notifyResult(callback);
            return;
        }
        // The reply goes to PinResultCallback kind 0, which forwards a PinInfoModel to requestPin
        // or reports failure.
        PinInfoRequest2 request = new PinInfoRequest2(text, name, chatMessage.msgId, chatMessage.pinCode, chatMessage.roomId, new PinResultCallback(this, callback, text));
        HttpManager.b().c(request);
    }

    public final void submitWithoutLegion(ChatMessage chatMessage, String text, ResultCallback callback) {
        LegionBasicInfo legionInfo = LegionGroupManager.legionInfo;
        // The legion supplies groupId; without it the request fails at once. chatMessage itself is
        // not null-checked on this path.
        if (legionInfo == null) {
            notifyResult(callback);
            return;
        }
        PinInfoRequest request = new PinInfoRequest(text, legionInfo.groupId, chatMessage.msgId, chatMessage.pinCode, chatMessage.roomId, new t_2(this, callback, text, 0));
        HttpManager.b().c(request);
    }

    /**
     * Read at click time by StartActivityClickListener, so calls after bindViews still take
     * effect.
     */
    public void setPinType(int i, String pinName) {
        this.pinCode = i;
        this.pinLabel = pinName;
    }

    public final void fillPinInfo(@Nullable PinInfoModel pinInfoModel) {
        PinInfoModel.User fromUser;
        PinInfoModel.User toUser;
        // A null model or one with an empty pinId leaves the views unchanged.
        if (pinInfoModel != null && !TextUtils.isEmpty(pinInfoModel.pinId)) {
            nameView.setText(pinInfoModel.content);
            if (!(pinInfoModel.fromUser == null || (fromUser = pinInfoModel.fromUser) == null)) {
                avatarView.loadUrlWithFallback(fromUser.avatarUrl, R.drawable.bzd);
            }
            if (pinInfoModel.toUser != null && (toUser = pinInfoModel.toUser) != null) {
                // The formatted line gets the target user's name and nickname, with "" in place of
                // an empty nickname.
                infoView.setText(ResourceProvider.getInstance().getFormattedString(R.string.elh, toUser.getName(), TextUtils.isEmpty(toUser.nickname) ? "" : toUser.nickname));
            }
        }
    }

    public void updatePin(@Nullable PinInfoModel pinInfoModel) {
        // Views are refreshed from any accepted model before the id checks below, even when its id
        // equals the current pin's.
        if (this.shown && pinInfoModel != null && !isNewer(pinInfoModel)) {
            fillPinInfo(pinInfoModel);
            String str = pinInfoModel.pinId;
            // Only a pin id that differs from the current one is stored and reopens the panel.
            if (!TextUtils.isEmpty(str) && !str.equals(getPinName(this.isSelf))) {
                if (this.isSelf) {
                    // A pin the user just closed arriving again stays collapsed; a different id
                    // clears lastPinName and opens the panel.
                    if (!str.equals(lastPinName)) {
                        LegionBasicInfo legionInfo = LegionGroupManager.legionInfo;
                        if (legionInfo != null) {
                            legionInfo.pinInfo = pinInfoModel;
                        }
                        lastPinName = "";
                        showPanel();
                    }
                } else if (!str.equals(lastPinName)) {
                    LegionGroupManager.pinInfo = pinInfoModel;
                    lastPinName = "";
                    showPanel();
                }
            }
        }
    }
}
