/*
 * Turns one AnchorSubUserInfo record into a BannerItem whose action button is picked by type,
 * remaining time, status and the host's role, and wires each button's click to a dialog, a network
 * request, a profile event or a navigation call. Types 1, 2 and 3 get fixed buttons. Any other
 * type branches first on remainTime and then on status or role. The request path gives
 * SubscriptionRequestCallback the loading dialog and the banner listener, so the response can
 * close the loader and refresh the entry. toUserInfo feeds the profile-opening path, and
 * getMenuItems builds a separate menu list.
 */
package com.beldetia.anchor.subscription;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.session.UserProfile;
import app.session.ThemeStyle;

import banner.BannerItem;
import app.anchor.button.IconButtonItem;
import app.anchor.button.TextButtonItem;
import app.anchor.button.ViewButtonItem;
import app.dialog20.HttpRequests;
import app.main.LiveRoomActivity;
import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import app.request15.SignedPostRequest;
import app.res.ResourceProvider;
import app.util3.ToastUtils;
import app.view4.SubscriptionButton;

import model.ProfileEvent;
import anchor.subscription.MethodItem;
import anchor.subscription.nav.SubscriptionNavigator;

import com.app.immsg.msg.base.BaseContent;
import com.beldetia.anchor.subscription.bean.AnchorSubUserInfo;
import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionUserDialog;
import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.user.login.view.util.LoadingDlgManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import events.EventDispatcher;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AnchorSubscriptionHelper {

    /**
     * Copies the display fields straight from userInfo and computes only the button.
     * hasLevelAndName is false just for type 1, and isSubscribed is true only when
     * subscriptionState equals 1, so 0 or 2 both give false. The click handlers capture userInfo,
     * context, iface and callback, so they read the record's fields when clicked, not when built.
     */
    public static BannerItem buildItem(Context context, final AnchorSubUserInfo userInfo
            , final AnchorSubscriptionInterface iface, int type, BannerItem.Listener callback) {
        String avatar = userInfo.avatar;
        String name = userInfo.nickName;
        int level = userInfo.level;
        BaseContent.NobilityVipInfo nobilityVipInfo = userInfo.nobilityInfo;
        BaseContent.VipLevelInfo vipLevelInfo = userInfo.vipInfo;
        boolean hasLevelAndName = type != 1;
        long expireTime = userInfo.endTime;
        long remainTime = userInfo.remainTime;
        int idx = userInfo.index;
        boolean isSubscribed = userInfo.subscriptionState == 1;
        String tag = userInfo.tag;

        SubscriptionButton buttonItem;
        if(type == 1) {
            // The supplied listener is null; the description text is written into R.id.azj inside
            // whatever view is handed to onViewClick.
            buttonItem = new ViewButtonItem(R.layout.bhh, null) {
                @Override
                public void onViewClick(View v) {
                    LMTextView textView = (LMTextView) v.findViewById(R.id.azj);
                    textView.setText(userInfo.description);
                }
            };
        }
        else if(type == 2) {
            // SubscribeButtonItem keeps userInfo and context so its own listener can choose
            // between the cancel and subscribe flows at click time.
            buttonItem = new SubscribeButtonItem(R.layout.bhk, null, userInfo, context);
        }
        else if(type == 3) {
            buttonItem = new TextButtonItem(ResourceProvider.getInstance().getString(R.string.sk), new View.OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    // The dialog needs a support FragmentManager, so any other context skips it
                    // and only the click tracking below runs.
                    if(context instanceof FragmentActivity) {
                        FragmentManager fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
                        String userId = userInfo.userId;
                        String name = userInfo.nickName;
                        String avatar = userInfo.avatar;
                        // True only for a positive remainTime; zero or a negative value gives
                        // false.
                        boolean hasConstellation = userInfo.remainTime > 0;
                        // XOR-decode the dialog tag
                        byte[] tagBytes = {46, 77};
                        byte[] tagKey = {67, 40};
                        // Each tag byte is XORed with the key byte at the same index, and k wraps
                        // to 0 once it reaches the key length; both arrays hold two bytes here, so
                        // no wrap occurs.
                        for(int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                            if(k >= tagKey.length) {
                                k = 0;
                            }
                            tagBytes[i] ^= tagKey[k];
                        }
                        String tag = new String(tagBytes, StandardCharsets.UTF_8);
                        AnchorSubscriptionUserDialog.newInstanceWithoutAction(fragmentManager, null, userId, name, avatar, null, hasConstellation, tag);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        else if(1000L * remainTime > 259200000L) {
            // Status values other than 50003 and 50008 get the R.drawable.lv request icon, and
            // those two values get the R.drawable.lk profile icon.
            if(userInfo.status != 50003 && userInfo.status != 50008) {
                buttonItem = new IconButtonItem(R.drawable.lv, new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if(userInfo != null) {
                            // Binding the handler to the main looper lets
                            // SubscriptionRequestCallback dismiss the loader and show toasts on
                            // the UI thread, whichever thread the response arrives on.
                            Handler handler = new Handler(Looper.getMainLooper());
                            LoadingDlgManager dlgManager = new LoadingDlgManager(context);
                            // The loader is shown before the request and is dismissed only by
                            // SubscriptionRequestCallback, in both onSuccess and onError.
                            dlgManager.showLoading();
                            HttpRequests.requestSimple(userInfo.userId, true, new SubscriptionRequestCallback(handler, dlgManager, userInfo, callback, context));
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            else {
                buttonItem = new IconButtonItem(R.drawable.lk, new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        // Clicks are ignored when context is null or its activity is already
                        // finishing.
                        if(context != null && !((Activity) context).isFinishing()) {
                            // Inside either live-room activity, the profile is shown by posting a
                            // ProfileEvent and closing the host page; anywhere else, the user-info
                            // screen opens through the session's ActivityHelper.
                            if(context instanceof LiveRoomActivity || context instanceof room.LiveRoomActivity) {
                                if(iface != null) {
                                    UserProfile userProfile = new UserProfile();
                                    userProfile.userId = userInfo.userId;
                                    userProfile.avatar = userInfo.avatar;
                                    userProfile.nickname = userInfo.nickName;
                                    // The event carries only userId, avatar and nickname; the
                                    // other record fields are not copied.
                                    ProfileEvent profileEvent = new ProfileEvent(userProfile);
                                    EventDispatcher.getInstance().post(profileEvent);
                                    ((SubscriptionNavigator) iface).host.closePage();
                                }
                            }
                            else {
                                // toUserInfo supplies the full record for the profile screen, and
                                // -1 is passed for both numeric arguments.
                                ActivityHelper session = SessionManager.getInstance().session;
                                ((ActivityHelper) session).openUserInfoDefault((Activity)context, -1, toUserInfo(userInfo), -1);
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
        else {
            // Entries at or below the remainTime threshold choose their button by the host's role,
            // which is read through iface cast to SubscriptionNavigator.
            AnchorSubscriptionInterface.Role role = ((SubscriptionNavigator) iface).host.getRole();
            if(role == AnchorSubscriptionInterface.Role.HOST) {
                // Hosts get a text button that executes a SignedPostRequest for this user and
                // shows the toast at once, without waiting for the request's outcome.
                buttonItem = new TextButtonItem(ResourceProvider.getInstance().getString(R.string.un), new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        String uid = userInfo.userId;
                        SignedPostRequest request = new SignedPostRequest(uid, null);
                        HttpManager.getInstance().execute(request);
                        ToastUtils.showToast(context, R.string.iqo, Toast.LENGTH_SHORT);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            else {
                // Non-host viewers get the same user-dialog button as type 3, differing only in
                // the tag bytes.
                buttonItem = new TextButtonItem(ResourceProvider.getInstance().getString(R.string.sk), new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        if(context instanceof FragmentActivity) {
                            FragmentManager fragmentManager = ((FragmentActivity)context).getSupportFragmentManager();
                            String userId = userInfo.userId;
                            String name = userInfo.nickName;
                            String avatar = userInfo.avatar;
                            boolean hasConstellation = userInfo.remainTime > 0;
                            // XOR-decode the dialog tag
                            byte[] tagBytes = {73, 36};
                            byte[] tagKey = {36, 65};
                            for(int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                                if(k >= tagKey.length) {
                                    k = 0;
                                }
                                tagBytes[i] ^= tagKey[k];
                            }
                            String tag = new String(tagBytes, StandardCharsets.UTF_8);
                            AnchorSubscriptionUserDialog.newInstanceWithoutAction(fragmentManager, null, userId, name, avatar, null, hasConstellation, tag);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }

        // expireTime, remainTime and the other display fields pass through unchanged.
        BannerItem item = new BannerItem(avatar, name, level, nobilityVipInfo, vipLevelInfo, hasLevelAndName, expireTime, remainTime
                , idx, isSubscribed, buttonItem, tag, type);
        item.subscriptionId = userInfo.subscriptionId;
        item.isVip = userInfo.isVip;
        return item;
    }

    /**
     * Maps the subscription record onto a UserInfo for the profile screen; source is always the
     * string "1", and badge is converted from the raw value by ThemeStyle.parse.
     */
    public static UserInfo toUserInfo(AnchorSubUserInfo info) {
        UserInfo userinfo = new UserInfo();
        userinfo.userId = info.userId;
        userinfo.gender = info.gender;
        userinfo.country = info.country;
        userinfo.level = info.level;
        userinfo.avatar = info.avatar;
        userinfo.name = info.nickName;
        userinfo.source = String.valueOf(1);
        userinfo.status = info.status;
        userinfo.verified = info.verified;
        userinfo.badge = ThemeStyle.parse(info.badge);
        return userinfo;
    }

    /**
     * Builds a new list on each call: 12 items when isVip is false and 13 when it is true. The
     * VIP-only item is inserted ninth, and the items around it keep the same order. Only the first
     * two items pass true as the third constructor argument.
     */
    public static List<MethodItem> getMenuItems(boolean isVip) {
        List<MethodItem> items = new ArrayList<>();

        items.add(new MethodItem(R.drawable.na, ResourceProvider.getInstance().getString(R.string.xi), true));
        items.add(new MethodItem(R.drawable.mz, ResourceProvider.getInstance().getString(R.string.xh), true));
        items.add(new MethodItem(R.drawable.mx, ResourceProvider.getInstance().getString(R.string.eqy), false));
        items.add(new MethodItem(R.drawable.my, ResourceProvider.getInstance().getString(R.string.eqz), false));
        items.add(new MethodItem(R.drawable.ng, ResourceProvider.getInstance().getString(R.string.jok), false));
        items.add(new MethodItem(R.drawable.nh, ResourceProvider.getInstance().getString(R.string.jol), false));
        items.add(new MethodItem(R.drawable.ni, ResourceProvider.getInstance().getString(R.string.jom), false));
        items.add(new MethodItem(R.drawable.mw, ResourceProvider.getInstance().getString(R.string.joj), false));
        if(isVip) {
            items.add(new MethodItem(R.drawable.mv, ResourceProvider.getInstance().getString(R.string.wa), false));
        }
        items.add(new MethodItem(R.drawable.nb, ResourceProvider.getInstance().getString(R.string.wc), false));
        items.add(new MethodItem(R.drawable.nc, ResourceProvider.getInstance().getString(R.string.wb), false));
        items.add(new MethodItem(R.drawable.ne, ResourceProvider.getInstance().getString(R.string.vy), false));
        items.add(new MethodItem(R.drawable.nf, ResourceProvider.getInstance().getString(R.string.wd), false));

        return items;
    }
}
