/*
 * Runs while the activity is ringing to fetch the caller's account profile with the current user's
 * token. On a successful reply it stores the profile in the activity as cachedUserInfo. On the
 * main thread it then puts a RetweetCallFragment into a container and fades the overlay in over
 * 400 ms, using AlphaUpdateListener and AnimationEndListener.
 */
package app.chatcall.ui;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;

import app.chatcall.ChatCallActivity;
import app.net.request7.AccountRequest;
import app.session.UserManager;

import com.beldetia.common.http.HttpManager;
import com.misatec.data.ChatCallUserInfo;
import com.misatec.fragment.RetweetCallFragment;
import com.plusme.live.R;

import app.live.ui2.UiUtils;

import app.media2.ResultCallback;

public class CallInfoLoader implements Runnable {

        public final ChatCallActivity activity;

        public CallInfoLoader(ChatCallActivity owner) {
            this.activity = owner;
        }

        @Override
        public void run() {
            // If ringing has already stopped, no request is sent at all.
            if (!this.activity.isRinging) return;
            HttpManager.getInstance().enqueue(new AccountRequest(UserManager.instance.getToken(), activity.userInfo.userId, new ResultCallback() {

                @Override
                public void onResult(int i, Object o) {
                    // Checked again in the callback, because the request completes later and the
                    // call may have stopped ringing by then.
                    if (!activity.isRinging) return;
                    // Result code 1 with a ProfileHolder is the only case handled; any other
                    // reply, or a null profile, leaves the screen unchanged.
                    if (i == 1 && (o instanceof AccountRequest.ProfileHolder)) {
                        AccountRequest.UserProfile userProfile = ((AccountRequest.ProfileHolder) o).profile;
                        if (userProfile != null) {
                            ChatCallUserInfo chatCallUserInfo = new ChatCallUserInfo();
                            // Stored before the field copies and before posting, so the
                            // main-thread task reads the same object that is filled in here; vip
                            // is always false.
                            activity.cachedUserInfo = chatCallUserInfo;
                            chatCallUserInfo.role = userProfile.age;
                            chatCallUserInfo.userId = userProfile.name;
                            chatCallUserInfo.region = userProfile.email;
                            chatCallUserInfo.signature = userProfile.phone;
                            chatCallUserInfo.vip = false;
                            chatCallUserInfo.nickname = userProfile.avatar;
                            chatCallUserInfo.age = userProfile.level;
                            // The network callback's thread is not assumed to be the UI thread, so
                            // all view and fragment work is posted to mainHandler.
                            activity.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Any container or profile that has been cleared by the time
                                    // this runs means the activity's views are not in place, so
                                    // the whole update is skipped.
                                    if (activity.overlayContainer == null) return;
                                    if (activity.fragmentContainer == null) return;
                                    if (activity.cachedUserInfo == null) return;
                                    activity.findViewById(R.id.cnq).setVisibility(View.VISIBLE);
                                    ChatCallUserInfo info = activity.cachedUserInfo;
                                    RetweetCallFragment fragment = new RetweetCallFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelable(RetweetCallFragment.userInfoArgKey, info);
                                    fragment.setArguments(bundle);
                                    activity.retweetFragment = fragment;
                                    fragment.listener = new CallStartAction(activity);
                                    // commitAllowingStateLoss lets the replace go through even
                                    // after the activity has saved its state, where a plain commit
                                    // would throw.
                                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.cnl, activity.retweetFragment).commitAllowingStateLoss();
                                    // Any earlier fade is cancelled and its listeners are
                                    // detached, so only the new animator drives the two alphas.
                                    if (activity.overlayAnimator != null) {
                                        activity.overlayAnimator.cancel();
                                        activity.overlayAnimator.removeAllListeners();
                                        activity.overlayAnimator.removeAllUpdateListeners();
                                        activity.overlayAnimator = null;
                                    }
                                    activity.overlayContainer.setVisibility(View.VISIBLE);
                                    // Animates from 0 to 1 linearly over 400 ms;
                                    // AlphaUpdateListener turns each value into the two alphas,
                                    // and AnimationEndListener gates clicks around the fade.
                                    activity.overlayAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
                                    UiUtils.setLinearInterpolator(activity.overlayAnimator);
                                    activity.overlayAnimator.addUpdateListener(new AlphaUpdateListener(activity));
                                    activity.overlayAnimator.addListener(new AnimationEndListener(activity));
                                    activity.overlayAnimator.setDuration(400L);
                                    activity.overlayAnimator.start();
                                }
                            });
                        }
                    }
                };
            }));
        }
    }
