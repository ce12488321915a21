/*
 * Presents a share panel for a hosting web page and reports each step back to that page.
 * parseShareJson stores the page's share data (title, target id, cover, URLs, tab list), loadTabs
 * turns the tab list into share channels, and a channel click goes through onClick, reportShare
 * and sendJsEvent, which loads a script URL into the WebViewActivity's web view. In layout style 2
 * it also loads the user's followed list, offers paged user search whose results inherit selection
 * state from that list, and submits the selected users in one BatchSubmitRequest. Channels 114 and
 * 121 first fetch group or legion data, which buildGroupMsg turns into a group message. Network
 * callbacks post back to the main thread, and the static shareTitom is shared by every instance.
 */
package app.ui8;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.HorizontalScrollView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;

import app.session.CardInfo;
import app.session.LiveApi;
import app.session.UserManager;
import app.session.UserProfile;

import app.aitools.listeners.CallbackDispatcher;
import app.async.MainHandler;
import app.banner6.BannerReporter;
import app.dratanix.ui.NobilityManager;
import app.core3.AppManager;
import app.legion.ui.LegionGroupManager;
import app.listeners2.LoadMoreScrollListener;
import app.listeners2.PagingScrollListener;
import app.listeners2.ListenerCallback;
import app.listeners2.ProxyDismissClickListener;
import app.listeners2.SearchTextWatcher;
import app.listeners2.ShareFriendListenerAdapter;
import app.listeners2.ShareSearchListenerAdapter;
import app.listeners2.VisibilityClickListener;
import app.main.GameItem;
import app.media2.ResultCallback;
import app.network.request3.BatchSubmitRequest;
import app.request13.GroupDetailListRequest;
import app.res.ResourceProvider;
import app.share.BaseFragmentConfig;
import app.share3.GiftTable;
import app.share3.ShareController;
import app.text.TextBuilder;
import app.text3.ViewUtils;
import app.util.CryptoTables;

import com.beldetia.common.http.HttpManager;
import com.beldetia.legionmodel.LegionBasicInfo;
import com.beldetia.letter.message.rong.GroupMsg;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.beldetia.notification.adapter.ShareFriendAdapter;
import com.beldetia.notification.adapter.ShareSearchFriendAdapter;
import com.beldetia.notification.adapter.ShareSearchResultAdapter;
import com.beldetia.security.util.AlertDialog;
import com.beldetia.user.login.view.util.LoadingDlgManager;
import com.google.gson.Gson;
import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on inherited shareItems, shareController, rootView, isActivityAlive and the default
 * onClick and loadTabs, and overrides them so channel clicks are also reported to the host page.
 */
public class ShareFragment extends BaseFragmentConfig {

    /**
     * Argument key whose int value picks the layout in onCreateView: 1, 2 (friend list with
     * search) or any other value for the default layout.
     */
    public static String typeArgKey = xorDecode(new byte[]{}, new byte[]{-22, 99});
    public boolean showMask;
    /**
     * Written by parseShareJson only on a successful parse and read by showConfirmDialog,
     * buildGroupMsg and submitShare; being static, the most recently parsed title is seen by every
     * instance.
     */
    public static String shareTitom;
    public GameItem presenter;
    public View maskView;
    public LoadingDlgManager loadingManager;
    public RecyclerView friendRecycler;
    public ShareSearchResultAdapter searchResultAdapter;
    public RecyclerView resultRecycler;
    public LMEditText searchInput;
    public ConstraintLayout searchLayout;
    public ShapeImageView icon;
    /**
     * coverUrl, subtitle, shareUrl and extraParam are filled by parseShareJson, senderName comes
     * from the arguments in onCreate, and targetId is the id passed to every sendJsEvent call.
     */
    public String coverUrl, subtitle, targetId, senderName, shareUrl, extraParam;
    public ShareCallback callback;
    public String sourceId;
    public ShareFriendAdapter friendAdapter;
    public EditText editText;
    public HorizontalScrollView scrollView;
    public LMTextView textView, commitText;
    public ConstraintLayout messageView;
    /**
     * Page number used by searchUsers: on 1 the result list is replaced, on any other value
     * results are appended.
     */
    public int searchPage = 1;
    public boolean hasMoreSearch;
    public AlertDialog dialog;
    public String searchKeyword;
    public boolean searching;
    public String tabList;
    /**
     * Users sent as recipients by submitShare.
     */
    public List<CardInfo> selectedItems = new ArrayList<>();
    /**
     * Full followed list collected by loadFriends; searchUsers copies each entry's selected value
     * onto search results with the same nickname.
     */
    public final List<CardInfo> friendItems = new ArrayList<>();
    public ShareSearchFriendAdapter searchFriendAdapter;
    public String shareParam;
    /**
     * Chooses in loadFriends whether a result fills the horizontal friend row (1) or is appended
     * to the search friend list.
     */
    public int friendPage = 1;
    public int maxSelection = 5;
    public boolean loadingFriends, hasMoreFriends;
    /**
     * Id of the last clicked channel item, set by handleClick and checked by onClick.
     */
    public int actionId;
    /**
     * Main-looper handler; onDestroy removes every pending callback and message on it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    // 用循环密钥异或还原字符串
    private static String xorDecode(byte[] data, byte[] key) {
        // The key index wraps to 0 past the last key byte, so with a two-byte key data byte 0 uses
        // key 0, byte 1 uses key 1, byte 2 uses key 0 again.
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            // Changes the passed array in place; each call in this class passes a new array
            // literal, so no shared array is altered.
            data[i] ^= key[k];
            i++;
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Shows the share result dialog; returns without doing anything while shareTitom is unset or
     * the activity is no longer alive.
     */
    public static void showConfirmDialog(ShareFragment fragment, boolean isSuccess) {
        if (shareTitom == null || !fragment.isActivityAlive()) {
            return;
        }
        byte[] data = {};
        byte[] key = {-7, -40};
        int i = 0;
        int k = 0;
        while (i < 16) {
            if (k >= 2) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext(),
                new String(data, StandardCharsets.UTF_8));

        String title, content, btn;
        // isSuccess picks one of two title, content and button string sets; the chosen strings and
        // the flag are handed to the createListener that fills the custom layout.
        if (isSuccess) {
            title = ResourceProvider.getInstance().getString(R.string.jbe);
            content = ResourceProvider.getInstance().getString(R.string.jbd);
            btn = ResourceProvider.getInstance().getString(R.string.jbc);
        } else {
            title = ResourceProvider.getInstance().getString(R.string.jbb);
            content = ResourceProvider.getInstance().getString(R.string.jba);
            btn = ResourceProvider.getInstance().getString(R.string.jaz);
        }
        builder.setCustomView(R.layout.zy);
        builder.createListener = new androidx.media3.exoplayer.analytics.x_2(fragment, title, content, btn, isSuccess);
        // The builder is made non-cancelable before create, and the created dialog is stored in
        // the fragment's dialog field, replacing any earlier reference.
        builder.cancelable = false;
        fragment.dialog = builder.create();
        fragment.dialog.showDialog();
    }

    @Override
    public int getPageSize() {
        // Page size given to the superclass.
        return 10;
    }

    @Override
    public int getDefaultMode() {
        return 0;
    }

    @Override
    public void loadTabs() {
        // With no tab list, or with the fixed marker value, the superclass tabs are kept and two
        // channels are put in front: adding 114 at index 0 and then 121 at index 0 leaves 121
        // first and 114 second.
        if (TextUtils.isEmpty(tabList) || TextUtils.equals(tabList, xorDecode(new byte[]{-51}, new byte[]{-3, -2}))) {
            super.loadTabs();
            HashMap<Integer, GiftTable.GiftItem> giftMap = GiftTable.gifts;
            shareItems.add(0, giftMap.get(114));
            shareItems.add(0, giftMap.get(121));
        } else {
            // String.split treats the separator as a regular expression; an empty tabList never
            // reaches here.
            String[] split = tabList.split(xorDecode(new byte[]{58}, new byte[]{22, -5}));
            shareItems.clear();
            HashMap<Integer, GiftTable.GiftItem> giftMap = GiftTable.gifts;
            for (String t : split) {
                // Each token is turned into a channel code and looked up; tokens with no entry in
                // the gift table are dropped, so the page's order is kept for the rest.
                GiftTable.GiftItem item = giftMap.get(tabTypeToCode(t));
                if (item != null) {
                    shareItems.add(giftMap.get(tabTypeToCode(t)));
                }
            }
        }
    }

    @Override
    public void onShareCheck(boolean checked, int type) {
        // Checkbox-type channels 1 and 2 report as codes 100 and 101, with model 1 for checked and
        // 0 for unchecked.
        if (type == 1) {
            sendJsEvent(targetId, 100, checked ? 1 : 0);
        }
        if (type == 2) {
            sendJsEvent(targetId, 101, checked ? 1 : 0);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
    }

    @Override
    public void showLoading(boolean show) {
        // The loading dialog is created lazily on first show; hiding before any show does nothing.
        if (show) {
            if (loadingManager == null) {
                loadingManager = new LoadingDlgManager(getActivity());
            }
            loadingManager.setTip(R.string.hdt);
            loadingManager.showLoading();
        } else {
            if (loadingManager == null) {
                return;
            }
            loadingManager.dismiss();
        }
    }

    /**
     * 将渠道类型字符串转换为分享渠道代码
     */
    public final int tabTypeToCode(String type) {
        // The starting index is always overwritten by one of the switch branches below.
        int index = 2;
        int code = 0;
        // Switching on hashCode narrows the token to one candidate and equals confirms it; a
        // matching hash with different text, or any other hash, gives index -1.
        switch (type.hashCode()) {
            case 49:
                index = type.equals(xorDecode(new byte[]{-37}, new byte[]{-22, 9})) ? 0 : -1;
                break;
            case 50:
                index = type.equals(xorDecode(new byte[]{-102}, new byte[]{-88, -27})) ? 1 : -1;
                break;
            case 51:
                index = type.equals(xorDecode(new byte[]{-120}, new byte[]{-69, -93})) ? 2 : -1;
                break;
            case 52:
                index = type.equals(xorDecode(new byte[]{-106}, new byte[]{-94, -75})) ? 3 : -1;
                break;
            case 53:
                index = type.equals(xorDecode(new byte[]{105}, new byte[]{92, 35})) ? 4 : -1;
                break;
            case 54:
                index = type.equals(xorDecode(new byte[]{89}, new byte[]{111, -21})) ? 5 : -1;
                break;
            // Hashes 55 and 56 map to indices 7 and 6, so index order does not follow hash order.
            case 55:
                index = type.equals(xorDecode(new byte[]{127}, new byte[]{72, -118})) ? 7 : -1;
                break;
            case 56:
                index = type.equals(xorDecode(new byte[]{-105}, new byte[]{-81, -104})) ? 6 : -1;
                break;
            default:
                index = -1;
                break;
        }
        // Index to channel code; for example index 4 yields 109, index 7 yields 103, and -1 keeps
        // code 0.
        switch (index) {
            case 0:
                code = 100;
                break;
            case 1:
                code = 101;
                break;
            case 2:
                code = 106;
                break;
            case 3:
                code = 111;
                break;
            case 4:
                code = 109;
                break;
            case 5:
                code = 108;
                break;
            case 6:
                code = 112;
                break;
            case 7:
                code = 103;
                break;
            default:
                break;
        }
        return code;
    }

    /**
     * 上报分享渠道点击，并把结果回传给网页
     */
    @Override
    public void reportShare(int code) {
        // Reports the click with shareUrl, or senderName when shareUrl is empty, plus sourceId,
        // event type 2 and the code.
        BannerReporter.reportSpecial(!TextUtils.isEmpty(shareUrl) ? shareUrl : senderName,
                sourceId, 2, code);
        // Codes 100 and 101 are sent to the page by onShareCheck with a checked flag; every other
        // code is sent here with model 2.
        if (code != 100 && code != 101) {
            sendJsEvent(targetId, code, 2);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent Intent) {
        super.onActivityResult(requestCode, resultCode, Intent);
        // Forwards results from share activities to the controller created in onCreate or
        // parseShareJson.
        if (shareController != null) {
            shareController.handleActivityResult(requestCode, resultCode, Intent);
        }
    }

    @Override
    public GameItem getPresenter() {
        return presenter;
    }

    public void handleClick(View v) {
        Object tag = v.getTag();
        // actionId changes only when the tag is a GiftItem, so a click on a view without such a
        // tag leaves the previous channel id in place.
        if (tag instanceof GiftTable.GiftItem) {
            actionId = ((GiftTable.GiftItem) tag).id;
        }
    }

    /**
     * Tapping the mask hides the panel through toggleSearchPanel(false).
     */
    public void setupMask(View mask) {
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSearchPanel(false);
            }
        });
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        handleClick(v);
        // Group channel inside a web page: requests the user's group list with the current token
        // and reports the click; the request listener carries its own handling.
        if (getActivity() instanceof WebViewActivity && actionId == 114) {
            String token = UserManager.instance.getToken();
            androidx.media3.common.c0_2 requestListener = new androidx.media3.common.c0_2(this, 5);
            GroupDetailListRequest groupDetailListRequest = new GroupDetailListRequest(token, requestListener);
            HttpManager.getInstance().submit(groupDetailListRequest);
            reportShare(actionId);
        } else if (getActivity() instanceof WebViewActivity && actionId == 121) {
            LegionGroupManager.INSTANCE.requestLegionInfo(new ListenerCallback(this, 0));
            reportShare(actionId);
        } else {
            super.onClick(v);
        }
        // Click tracking runs after whichever branch handled the click.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Type 208 matches getTypeId.
        shareController = new ShareController(this, 208);
        Bundle arguments = getArguments();
        // Without arguments senderName and sourceId stay null and showMask stays false.
        if (arguments == null) {
            return;
        }
        senderName = arguments.getString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
        sourceId = arguments.getString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
        showMask = arguments.getBoolean(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once and reused when the fragment's view is recreated.
        if (rootView == null) {
            Bundle bundle = getArguments();
            // Missing arguments count as style 0, giving the default layout.
            int style = bundle != null ? bundle.getInt(typeArgKey) : 0;
            if (style == 1) {
                rootView = View.inflate(getActivity(), R.layout.aab, null);
            } else if (style == 2) {  //好友列表
                rootView = View.inflate(getActivity(), R.layout.aaa, null);
                RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.rv_friend_list);
                textView = (LMTextView) rootView.findViewById(R.id.tv_no_following);
                scrollView = (HorizontalScrollView) rootView.findViewById(R.id.jjm);
                messageView = (ConstraintLayout) rootView.findViewById(R.id.ata);
                editText = (EditText) rootView.findViewById(R.id.bvn);
                icon = (ShapeImageView) rootView.findViewById(R.id.esm);
                LMTextView lMTextView = (LMTextView) rootView.findViewById(R.id.lbi);

                // Followed users are shown as a horizontal row; the cover image uses coverUrl,
                // which parseShareJson sets.
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
                if (icon != null) {
                    icon.loadImage(coverUrl, R.drawable.byz);
                }
                friendAdapter = new ShareFriendAdapter(new ShareFriendListenerAdapter(this));
                lMTextView.setOnClickListener(new VisibilityClickListener(this, 0));
                recyclerView.setAdapter(friendAdapter);
                //搜索列表
                searchLayout = (ConstraintLayout) rootView.findViewById(R.id.asy);
                ShapeImageView shapeImageView = (ShapeImageView) rootView.findViewById(R.id.iv_back);
                searchInput = (LMEditText) rootView.findViewById(R.id.buv);
                friendRecycler = (RecyclerView) rootView.findViewById(R.id.ipw);
                resultRecycler = (RecyclerView) rootView.findViewById(R.id.ipo);
                commitText = (LMTextView) rootView.findViewById(R.id.kzm);

                // Search panel: the text watcher, back button, commit button and two vertical
                // lists are wired here; each list gets its own scroll listener for further pages.
                searchFriendAdapter = new ShareSearchFriendAdapter(getContext(), new CallbackDispatcher(this, 10));
                searchInput.addTextChangedListener(new SearchTextWatcher(this));
                shapeImageView.setOnClickListener(new VisibilityClickListener(this, 1));
                commitText.setOnClickListener(new ProxyDismissClickListener(this, 0));
                friendRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                friendRecycler.setAdapter(searchFriendAdapter);
                friendRecycler.addOnScrollListener(new LoadMoreScrollListener(this));
                searchResultAdapter = new ShareSearchResultAdapter(getContext(), new ShareSearchListenerAdapter(this));
                resultRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                resultRecycler.setAdapter(searchResultAdapter);
                resultRecycler.addOnScrollListener(new PagingScrollListener(this));
                // The first page of followed users is requested as soon as this layout is built.
                loadFriends(1);
            } else {
                rootView = View.inflate(getActivity(), R.layout.zz, null);
            }
            // Each of the three layouts is expected to contain this mask view; it starts visible
            // only when the showMask argument was set.
            maskView = rootView.findViewById(R.id.gov);
            if (showMask) {
                maskView.setVisibility(View.VISIBLE);
            }
            setupMask(maskView);
        }
        return rootView;
    }

    /**
     * Slides the panel in or out by animating rootView; the mask is shown at once on open and
     * hidden only when the closing animation ends.
     */
    public void toggleSearchPanel(Boolean visible) {
        Animation animation;
        if (visible) {
            // Opening is reported as event type 1 with code -1, using the same
            // shareUrl-or-senderName fallback as reportShare.
            BannerReporter.reportSpecial(!TextUtils.isEmpty(shareUrl) ? shareUrl : senderName, sourceId, 1, -1);
            maskView.setVisibility(View.VISIBLE);
            rootView.requestFocus();
            animation = AnimationUtils.loadAnimation(AppManager.application, R.anim.at);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    maskView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            animation = AnimationUtils.loadAnimation(AppManager.application, R.anim.as);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    maskView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        rootView.startAnimation(animation);
    }

    /**
     * The commit button is enabled at full opacity with at least one selection and shown at 0.4
     * opacity and disabled with none.
     */
    public final void updateConfirmState(List<CardInfo> selected) {
        if (selected.size() > 0) {
            commitText.setAlpha(1.0f);
            commitText.setEnabled(true);
        } else {
            commitText.setAlpha(0.4f);
            commitText.setEnabled(false);
        }
    }

    @Override
    public void onDestroy() {
        // Pending handler work is cleared, then sharing is paused and the controller released,
        // before the superclass teardown.
        handler.removeCallbacksAndMessages(null);
        if (shareController != null) {
            shareController.pauseShare();
            shareController.release();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides any loading dialog still open when the user comes back to this screen.
        showLoading(false);
    }

    /**
     * 通过 JS 把分享渠道和结果回传给网页
     */
    public final void sendJsEvent(String id, int actionId, int model) {
        // Maps a channel code to the type string sent to the page; codes not listed, and 103,
        // leave the type empty.
        String type = "";
        switch (actionId) {
            case 100:
                type = xorDecode(new byte[]{}, new byte[]{-21, 6});
                break;
            case 101:
                type = xorDecode(new byte[]{}, new byte[]{108, 49});
                break;
            // Code 103 only hides the loading dialog; the event is still sent with an empty type.
            case 103:
                showLoading(false);
                break;
            case 105:
                type = xorDecode(new byte[]{}, new byte[]{-21, -18});
                break;
            case 106:
                type = xorDecode(new byte[]{}, new byte[]{17, 23});
                break;
            case 107:
                type = xorDecode(new byte[]{}, new byte[]{-78, -93});
                break;
            case 108:
                type = xorDecode(new byte[]{}, new byte[]{99, 124});
                break;
            case 109:
                type = xorDecode(new byte[]{}, new byte[]{77, -101});
                break;
            case 110:
                type = xorDecode(new byte[]{}, new byte[]{-126, -128});
                break;
            case 111:
                type = xorDecode(new byte[]{}, new byte[]{-44, -4});
                break;
            case 112:
                type = xorDecode(new byte[]{}, new byte[]{112, -125});
                break;
            case 118:
                type = xorDecode(new byte[]{}, new byte[]{57, -96});
                break;
            case 119:
                type = xorDecode(new byte[]{}, new byte[]{-1, 91});
                break;
            default:
                break;
        }
        // Nothing is sent unless the host is a WebViewActivity; the PageInfo of type and model is
        // serialized with Gson.
        if (getActivity() instanceof WebViewActivity) {
            WebViewActivity webViewActivity = (WebViewActivity) getActivity();
            WebViewActivity.PageInfo stemVideo = new WebViewActivity.PageInfo(type, model);
            String data = new Gson().toJson(stemVideo);
            StringBuilder sb = new StringBuilder();
            // The script URL is built in one StringBuilder from the target id followed by the JSON
            // data, with fixed text around them.
            TextBuilder.appendXorText(CryptoTables.decoder, new byte[]{}, new byte[]{}, sb, id);
            TextBuilder.appendXorText(CryptoTables.decoder, new byte[]{-62, -38}, new byte[]{-22, -3}, sb, data);
            String url = TextBuilder.appendXorCodec(CryptoTables.decoder, new byte[]{}, new byte[]{}, sb);
            webViewActivity.webView.loadUrl(url);
            // The same URL is also passed to the analytics hook, and the web background is reset
            // after loading.
            JSHookAop.loadUrl(webViewActivity.webView, url);
            webViewActivity.setWebBackground();
        }

    }

    /**
     * A null list changes nothing; an empty selection shows the scroll row and hides the message
     * area, and any selection does the reverse.
     */
    public final void updateEmptyState(List<CardInfo> selected) {
        if (selected == null) {
            return;
        }
        if (selected.size() == 0) {
            HorizontalScrollView horizontalScrollView = scrollView;
            horizontalScrollView.setVisibility(View.VISIBLE);
            ConstraintLayout constraintLayout = messageView;
            constraintLayout.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the group message for a legion or group; for any other object the group fields stay
     * unset. JSONObject.put can throw JSONException, which goes to the caller.
     */
    public final GroupMsg buildGroupMsg(Object data) throws JSONException {
        GroupMsg messageInfo = new GroupMsg();
        // title holds the current user's token.
        messageInfo.title = UserManager.instance.getToken();
        if (data instanceof LegionBasicInfo) {
            LegionBasicInfo info = (LegionBasicInfo) data;
            messageInfo.summary = info.id;
            messageInfo.type = info.type;
            messageInfo.senderId = messageInfo.summary;
            messageInfo.receiverId = info.account;
            messageInfo.nickname = info.avatarUrl;
            // For a legion the group id fills both summary and senderId, the account fills
            // receiverId, and status is set to 2; the group branch leaves status unset.
            messageInfo.status = 2;
        } else if (data instanceof GroupDetailBo) {
            GroupDetailBo info = (GroupDetailBo) data;
            messageInfo.summary = info.getGroupInfo().id;
            messageInfo.type = info.type;
            messageInfo.senderId = info.getGroupInfo().id;
            messageInfo.receiverId = info.owner.account;
            messageInfo.nickname = info.owner.avatarUrl;
        }
        // Sender fields come from the current user; direction is the gender string parsed with
        // SafeParser.
        messageInfo.readState = 1048615;
        messageInfo.content = shareTitom;
        messageInfo.avatarUrl = UserManager.instance.getCurrentUser().avatar;
        messageInfo.localPath = UserManager.instance.getCurrentUser().gender;
        messageInfo.direction = app.util.BackgroundHelper.SafeParser.parseInt(UserManager.instance.getCurrentUser().gender);
        messageInfo.mediaType = UserManager.instance.getCurrentUser().age;
        messageInfo.remotePath = UserManager.instance.getCurrentUser().badge;
        messageInfo.timestamp = System.currentTimeMillis();
        // messageId is the same millisecond timestamp as text, so two messages built in the same
        // millisecond share an id.
        messageInfo.messageId = String.valueOf(messageInfo.timestamp);


        // Innermost object: senderName, the jcz string and the number 7.
        JSONObject object = new JSONObject();
        object.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), senderName);
        object.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), ResourceProvider.getInstance().getString(R.string.jcz));
        object.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), 7);

        JSONObject jsonObject = new JSONObject();
        jsonObject.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), coverUrl);
        jsonObject.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), subtitle);
        jsonObject.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), shareTitom);
        jsonObject.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), 300);
        jsonObject.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), 720);
        jsonObject.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), object);

        // The middle object holds coverUrl, subtitle, shareTitom, the numbers 300 and 720 and the
        // innermost object; the root wraps it, and the same string fills both extraData and tag.
        JSONObject rootJson = new JSONObject();
        rootJson.put(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), jsonObject);
        messageInfo.extraData = rootJson.toString();
        messageInfo.tag = messageInfo.extraData;

        messageInfo.length = NobilityManager.getInstance().getNobilityLevel(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
        messageInfo.jsonData = UserManager.instance.getCurrentUser().jsonData;
        return messageInfo;
    }

    /**
     * Reads the page's share JSON and returns true on success; presenter and controller are
     * created here when missing, so it can run before onCreate.
     */
    public boolean parseShareJson(String json) {
        if (presenter == null) {
            presenter = new GameItem("");
        }
        if (shareController == null) {
            shareController = new ShareController(this, 208);
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            // The tab list falls back to optString's default value; getString throws JSONException
            // for missing required keys.
            String tabList = jsonObject.optString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{-96, -53}), CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
            String shareUrl = jsonObject.getString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
            this.shareUrl = shareUrl;
            // An optional key overrides the shareUrl just read, and shareUrl, extraParam, coverUrl
            // and subtitle are assigned as they are read, so a failure later in the parse leaves
            // them set.
            if (jsonObject.has(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}))) {
                shareUrl = jsonObject.getString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
                this.shareUrl = shareUrl;
            }
            if (jsonObject.has(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}))) {
                extraParam = jsonObject.getString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
            }
            String title = jsonObject.getString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
            if (jsonObject.has(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}))) {
                coverUrl = jsonObject.getString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
            }
            String targetId = jsonObject.getString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
            if (jsonObject.has(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}))) {
                subtitle = jsonObject.getString(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
            }

            // shareParam is one query parameter of the final shareUrl, left unchanged when
            // shareUrl is empty.
            if (!TextUtils.isEmpty(shareUrl)) {
                Uri uri = Uri.parse(shareUrl);
                if (uri != null) {
                    shareParam = uri.getQueryParameter(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}));
                }
            }
            // Cover and URL are pushed into the presenter's data holder before it reloads.
            presenter.jsonHolder.access_videocapture(coverUrl, 2);
            presenter.jsonHolder.access_shareurl(shareUrl, 2);
            presenter.reload();
            // Title, target id and tab list are stored only after every required key was found;
            // loadTabs reads tabList, so it uses the default tabs unless this already succeeded.
            shareTitom = title;
            this.targetId = targetId;
            this.tabList = tabList;
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Requests a page of 100 followed users; the page argument goes to the request, but where
     * results land depends on friendPage.
     */
    public final void loadFriends(int page) {
        loadingFriends = true;
        LiveApi.fetchRoomList(2, UserManager.instance.getToken(), page, 100, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object object) {
                MainHandler.post2(new Runnable() {
                    @Override
                    public void run() {
                        // The result is handled on the main thread, and the loading flag is
                        // cleared whatever the outcome.
                        loadingFriends = false;
                        if (code == 1) {
                            List<CardInfo> list = (List<CardInfo>) object;
                            // A full page of 100 entries means more may exist.
                            hasMoreFriends = (list.size() >= 100);
                            if (list.size() > 0) {
                                if (friendPage == 1) {
                                    ArrayList<CardInfo> data = new ArrayList<>();
                                    List<CardInfo> shortList = data;
                                    // Over 20 friends: the row shows the first 20 plus an extra
                                    // item with itemType 3. With 35 friends, adding through the
                                    // subList view inserts into data at index 20, giving 21 shown
                                    // entries and 36 in data, while friendItems gets all 35.
                                    if (list.size() > 20) {
                                        data.addAll(list);
                                        shortList = data.subList(0, 20);
                                        CardInfo addInfo = new CardInfo();
                                        addInfo.itemType = 3;
                                        shortList.add(addInfo);
                                    } else {
                                        data.addAll(list);
                                    }
                                    friendAdapter.items = shortList;
                                    friendAdapter.notifyDataSetChanged();
                                    // The full list is reset on page 1, then the whole page is
                                    // added below.
                                    friendItems.clear();
                                } else {
                                    // Later pages are appended to the search panel's friend list.
                                    searchFriendAdapter.items.addAll(list);
                                    searchFriendAdapter.notifyDataSetChanged();
                                }
                                friendItems.addAll(list);
                            } else if (friendPage == 1) {
                                textView.setVisibility(View.VISIBLE);
                                ViewUtils.setTextWithID(R.string.jbh, textView);
                            }
                        } else {
                            textView.setVisibility(View.VISIBLE);
                            ViewUtils.setTextWithID(R.string.jay, textView);
                        }
                    }
                });
            }
        });
    }

    /**
     * Null, empty or whitespace-only keywords send no request; the trimmed keyword is sent with
     * searchPage and a page size of 100.
     */
    public final void searchUsers(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        String trimmed = keyword.trim();
        if (TextUtils.isEmpty(trimmed)) {
            return;
        }
        searching = true;
        LiveApi.fetchPagedList(xorDecode(new byte[]{}, new byte[]{-81, 37}), trimmed, searchPage, 100, new ResultCallback() {
            @Override
            public void onResult(final int code, final Object data) {
                MainHandler.post2(new Runnable() {
                    @Override
                    public void run() {
                        searching = false;
                        if (code == 1) {
                            LiveApi.UserListResult parser = (LiveApi.UserListResult) data;
                            List<LiveApi.UserBrief> profiles;
                            if (parser != null && parser.profiles != null) {
                                // When the reply carries a keyword different from the current
                                // searchKeyword it is dropped, so a slow earlier search cannot
                                // overwrite newer results.
                                if (parser.msg != null && !TextUtils.equals(searchKeyword, parser.msg)) {
                                    return;
                                }
                                profiles = parser.profiles;
                            } else {
                                profiles = new ArrayList<LiveApi.UserBrief>();
                            }
                            // A missing result list is treated as empty, giving hasMoreSearch
                            // false.
                            hasMoreSearch = profiles.size() >= 100;
                            ArrayList<CardInfo> cards = new ArrayList<>();
                            if (profiles.size() > 0) {
                                for (LiveApi.UserBrief profile : profiles) {
                                    CardInfo card = new CardInfo();
                                    UserProfile p = new UserProfile();
                                    p.avatar = profile.avatar;
                                    p.nickname = profile.nickname;
                                    p.badge = profile.badge;
                                    card.profile = p;
                                    card.selected = 0;
                                    cards.add(card);
                                }
                            }

                            // Each result takes the selected value of the first followed user with
                            // the same nickname; results with no match stay at 0.
                            for (CardInfo card : cards) {
                                for (CardInfo saved : friendItems) {
                                    if (card != null && saved != null && card.profile != null && saved.profile != null) {
                                        if (TextUtils.equals(card.profile.nickname, saved.profile.nickname)) {
                                            card.selected = saved.selected;
                                            break;
                                        }
                                    }
                                }
                            }
                            // Page 1 replaces the shown results, other pages append them.
                            if (searchPage == 1) {
                                searchResultAdapter.items.clear();
                                searchResultAdapter.items.addAll(cards);
                                searchResultAdapter.notifyDataSetChanged();
                            } else {
                                searchResultAdapter.items.addAll(cards);
                                searchResultAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Sends the typed message, share data, selected users and shareParam in one request, with
     * ListenerCallback type 1 receiving the answer.
     */
    public final void submitShare() {
        String message = editText.getText().toString();
        String ext = ResourceProvider.getInstance().getString(R.string.jbi);
        BatchSubmitRequest batchSubmitRequest = new BatchSubmitRequest(subtitle, shareTitom,
                selectedItems, extraParam, coverUrl, ext, message, shareParam, new ListenerCallback(this, 1));
        HttpManager.getInstance().submit(batchSubmitRequest);
    }

    @Override
    public int getTypeId() {
        // Same type id 208 that is passed to ShareController.
        return 208;
    }

    public interface ShareCallback {
        void onResult();
    }
}
