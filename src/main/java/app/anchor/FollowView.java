/*
 * A profile-card row with a follow toggle, an action button that opens a chat, a close button and
 * a count text, whose visibility follows the flags set through the setters. Callers set the flags
 * and then call refreshVisibility to apply them. buildConstraintSet expresses the same rules as a
 * ConstraintSet, so a click can animate the change. A follow click flips follow at once, marks
 * followPending, has the FollowHandler show the loading bar and adjust the count, animates the
 * layout, and sends the request with a FollowResultCallback that later clears the pending state
 * and refreshes. Every use casts callback to FollowHandler, whose room supplies the dialog state
 * the clicks read.
 */
package app.anchor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import app.ui13.ChatNavigator;
import app.core3.AppManager;
import app.login.LoginActivity2;
import app.message.MessageHelper;
import app.dialog20.HttpRequests;
import app.session.UserManager;
import app.util.StatsReporter;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.widget.BitmapGuardImageView;

import com.beldetia.letter.data.UserInfo;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.user.dialog.AnchorBaseDialog;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

/**
 * Acts as its own click listener: the constructor registers it on the action view, the follow
 * button layout and the close view, and onClick tells them apart by reference.
 */
public class FollowView extends FrameLayout implements View.OnClickListener {
    public LMTextView countText;
    public ConstraintLayout contentLayout;
    public ConstraintLayout followButtonLayout;

    public View actionView;

    public BitmapGuardImageView followIcon;
    public LMTextView followText;
    public View closeView;

    /**
     * When true, the close view stays hidden whatever the other flags are, through
     * shouldShowFollow.
     */
    public boolean isGoldLive;
    public Context context;

    /**
     * Defaults to true, so a viewer who is not the host sees the action view unless a caller turns
     * this off.
     */
    public boolean showOff = true;
    /**
     * When true, refreshVisibility returns at once and leaves every child as it is.
     */
    public boolean me = false;
    /**
     * When true, the follow button stays visible, the action view is hidden, and the click-time
     * animation is skipped.
     */
    public boolean myHost = false;
    public boolean follow = false;
    public boolean host = false;
    /**
     * sourceId, roomCode and overRoomType are passed unchanged to the follow request.
     */
    public String sourceId = "";

    public String roomCode = "";
    public FollowListener callback;

    /**
     * refreshVisibility hides the action view when this is -99; buildConstraintSet does not check
     * it.
     */
    public int from;
    public int overRoomType;

    /**
     * Set when a follow request starts with a callback attached, and cleared by
     * FollowResultCallback on either outcome. While it is set, follow-button clicks are ignored,
     * so only one request runs at a time. With no callback it is never set.
     */
    public boolean followPending = false;
    /**
     * Main-thread handler that FollowResultCallback posts its UI updates to, so they run on the
     * main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public FollowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflates into this view itself, so the findViewById calls below need these ids in
        // R.layout.bss; a missing one makes the setOnClickListener calls throw.
        LayoutInflater.from(context).inflate(R.layout.bss, this);
        contentLayout = findViewById(R.id.faj);
        actionView = findViewById(R.id.ezu);
        countText = findViewById(R.id.kew);
        actionView.setOnClickListener(this);
        followButtonLayout = findViewById(R.id.fbv);
        followButtonLayout.setOnClickListener(this);
        followIcon = findViewById(R.id.dql);
        followText = findViewById(R.id.txt_follow);
        closeView = findViewById(R.id.mbe);
        closeView.setOnClickListener(this);
    }

    /**
     * Copies contentLayout's current constraints and changes only the visibility of the close view
     * (R.id.mbe) and the action view (R.id.ezu). Unlike refreshVisibility it ignores from. Nothing
     * changes on screen until the caller calls applyTo.
     */
    public final ConstraintSet buildConstraintSet() {
        ConstraintSet set = new ConstraintSet();
        set.clone(contentLayout);
        set.setVisibility(R.id.mbe, shouldShowFollow() ? View.VISIBLE : View.GONE);
        set.setVisibility(R.id.ezu, (!myHost && showOff) ? View.VISIBLE : View.GONE);
        return set;
    }

    /**
     * True only for a followed host with showOff on outside gold live. For example, follow=true,
     * host=true, showOff=true and isGoldLive=false give true; setting isGoldLive to true makes it
     * false.
     */
    public final boolean shouldShowFollow() {
        return follow && host && showOff && !isGoldLive;
    }

    /**
     * Applies all flags to the children and then to this view. Nothing calls it when a flag
     * changes, so it must run after the setters.
     */
    public void refreshVisibility() {
        if(me) return;

        if(myHost) {
            followButtonLayout.setVisibility(View.VISIBLE);
        } else {
            // For a viewer who is not the host, a followed target hides the follow button; an
            // unfollowed one shows it with zero width and weight 3, so it shares the row by
            // weight.
            if(showOff) {
                if(follow) {
                    followButtonLayout.setVisibility(GONE);
                } else {
                    followButtonLayout.setVisibility(View.VISIBLE);
                    followButtonLayout.setPadding(0, 0, 0, 0);
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) followButtonLayout.getLayoutParams();
                    params.width = 0;
                    params.horizontalWeight = 3f;
                    followButtonLayout.setLayoutParams(params);
                }
            } else {
                if(follow) {
                    followButtonLayout.setVisibility(GONE);
                } else {
                    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) followButtonLayout.getLayoutParams();
                    params.width = 0;
                    params.horizontalWeight = 3f;
                    followButtonLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        // Icon, padding, text color and background all switch on follow; the unfollowed icon gets
        // 5 dp of padding on each side, converted to pixels by ScreenUtils.
        followIcon.setImageResource(follow ? R.drawable.gen : R.drawable.gel);
        if(follow) {
            followIcon.setPadding(0, 0, 0, 0);
        } else {
            followIcon.setPadding(ScreenUtils.dpToPixelsRounded(5.0F), ScreenUtils.dpToPixelsRounded(5.0F),
                    ScreenUtils.dpToPixelsRounded(5.0F), ScreenUtils.dpToPixelsRounded(5.0F));
        }

        followText.setTextColor(follow ? 0xFFB5B5B5 : 0xffffffff);
        followButtonLayout.setBackgroundResource(follow ? R.drawable.yt : R.drawable.yy);
        closeView.setVisibility(shouldShowFollow() ? View.VISIBLE : View.GONE);
        // Same rule as buildConstraintSet for the action view, plus the from != -99 check.
        actionView.setVisibility(((!myHost && showOff) && from != -99) ? View.VISIBLE : View.GONE);

        // The count text takes the follow button's place: it shows only while the follow button is
        // gone.
        if(followButtonLayout.getVisibility() == GONE) {
            countText.setVisibility(VISIBLE);
        } else {
            countText.setVisibility(GONE);
        }

        // When all three controls are gone the whole view collapses; the count text alone never
        // keeps it visible.
        if(actionView.getVisibility() == GONE
                && closeView.getVisibility() == GONE
                && followButtonLayout.getVisibility() == GONE) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dispatches on which child was clicked; every path ends with the analytics click tracking,
     * including clicks that do nothing.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Action button: does nothing without a callback; otherwise it reads the dialog state from
        // the handler's room.
        if(view == actionView) {
            if(callback != null) {
                UserCardDialog room = ((FollowHandler)callback).room;
                // Restricted users get a decoded message instead of a chat.
                if(UserManager.instance.isRestricted()) {
                    // XOR-decode the message text
                    byte[] data = {107};
                    byte[] key = {83, -38};
                    // The key index wraps at 2, the key length, so the key repeats over the data.
                    for(int index = 0, keyIndex = 0; index < 1; index++, keyIndex++) {
                        if(keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                    }
                    MessageHelper.showMessage(room.activity, new String(data, StandardCharsets.UTF_8));
                } else {
                    // A fast click leaves canOpen false and keeps the old lastClickTime. A normal
                    // click records the time first, then still needs dataReady and a non-null
                    // userInfo.
                    long lastClickTime = room.requestTime;
                    boolean canOpen = true;
                    if(!CommonsSDK.isFastClick(lastClickTime)) {
                        room.requestTime = System.currentTimeMillis();
                        if(!room.loaded || room.userInfo == null) {
                            canOpen = false;
                        }
                    } else {
                        canOpen = false;
                    }
                    if(canOpen) {
                        // In pick mode the user is handed to the listener and the dialog is closed
                        // only if a listener exists, but the report is sent either way.
                        if(room.pickMode) {
                            AnchorBaseDialog.AnchorListener listener = room.anchorListener;
                            if(listener != null) {
                                listener.onUserPicked(room.userInfo);
                                room.close();
                            }
                            StatsReporter.report(2014, "");
                        } else {
                            // The checks run in order: blocked by the block checker, banned,
                            // private room. The first that holds shows its toast, and the chat is
                            // not opened.
                            AnchorBaseDialog.BlockChecker blockChecker = room.blockChecker;
                            if(blockChecker != null && blockChecker.isBlocked(UserManager.instance.getUserId())) {
                                ToastUtils.show(room.activity, R.string.ape, 0);
                            } else if(room.isBanned) {
                                ToastUtils.show(room.activity, R.string.evn, 0);
                            } else if(room.liveRoomInfo != null && room.liveRoomInfo.isTypeEightFlagged()) {
                                ToastUtils.show(room.activity, R.string.ddo, 0);
                            } else {
                                // Converts the profile to a UserInfo and opens the chat screen
                                // with it.
                                UserInfo info = UserInfo.fromProfile(room.userInfo);
                                ChatNavigator.openChat(room.activity, 202, info, 4);
                                StatsReporter.report(2014, "");
                            }
                        }
                    }
                }
            }
        } else if(view == followButtonLayout) {
            // Ignored while a request is pending. A user with no level set is sent to login
            // instead, and follow stays unchanged.
            if(!followPending) {
                if(!UserManager.instance.isLevelSet()) {
                    LoginActivity2.startLoginDefault(AppManager.application, 2, 4);
                } else {
                    StatsReporter.report(2016, "");
                    // The flag flips before the request so the UI reacts at once;
                    // FollowResultCallback later writes it again.
                    follow = !follow;
                    // The loading bar and count change only when a FollowHandler is attached.
                    if(callback != null) {
                        followPending = true;
                        ((FollowHandler)callback).updateFollowVisibility(true);
                        ((FollowHandler)callback).updateFollowCount(follow);
                    }
                    // The host's own card gets no animation.
                    if(!myHost) {
                        if(follow) {
                            // After following, buildConstraintSet shows the close view when
                            // shouldShowFollow holds, and the follow button is hidden when showOff
                            // is off or the target is a host. The 200 ms transition animates
                            // contentLayout into the new set.
                            ConstraintSet set = buildConstraintSet();
                            if(myHost || !showOff || host) {
                                set.setVisibility(followButtonLayout.getId(), GONE);
                            }
                            AutoTransition transition = new AutoTransition();
                            transition.setDuration(200);
                            TransitionManager.beginDelayedTransition(contentLayout, transition);
                            set.applyTo(contentLayout);
                        } else {
                            // After unfollowing, the follow button and the action view come back
                            // with horizontal weights 3 and 1, so the button gets three parts of
                            // the shared width to the action view's one.
                            ConstraintSet set = buildConstraintSet();
                            followButtonLayout.setPadding(0, 0, 0, 0);
                            set.setVisibility(R.id.fbv, View.VISIBLE);
                            set.setHorizontalWeight(R.id.fbv, 3f);
                            if(!myHost) {
                                set.setVisibility(R.id.ezu, View.VISIBLE);
                                set.setHorizontalWeight(R.id.ezu, 1f);
                            }
                            AutoTransition transition = new AutoTransition();
                            transition.setDuration(200);
                            TransitionManager.beginDelayedTransition(contentLayout, transition);
                            set.applyTo(contentLayout);
                        }
                    }

                    // Sends the new follow state; FollowResultCallback receives the outcome and
                    // ends the pending state.
                    HttpRequests.request(roomCode, follow, overRoomType, 3, sourceId,
                            new FollowResultCallback(this));
                }
            }
        } else if(view == closeView) {
            // The close button notifies the listener first, then closes the dialog; without a
            // callback it does nothing.
            if(callback != null) {
                FollowHandler followHandler = (FollowHandler)callback;
                AnchorBaseDialog.AnchorListener listener = followHandler.room.anchorListener;
                if(listener != null) {
                    listener.onClose();
                }
                followHandler.room.close();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setIsGoldLive(boolean isGoldLive) {
        this.isGoldLive = isGoldLive;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setOverRoomType(int overRoomType) {
        this.overRoomType = overRoomType;
    }

    public void setMe(boolean me) {
        this.me = me;
    }

    public void setMyHost(boolean myself) {
        this.myHost = myself;
    }

    /**
     * Only stores the flag. A pending request's callbacks also write follow, so a value set
     * meanwhile can be overwritten.
     */
    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setHost(boolean host) {
        this.host = host;
    }

    public void setShowOff(boolean showOff) {
        this.showOff = showOff;
    }

    public void setCallBack(FollowListener callback) {
        this.callback = callback;
    }

    /**
     * Declares no methods. The code here casts every listener to FollowHandler, so any other
     * implementation fails with ClassCastException.
     */
    public interface FollowListener {
    }
}
