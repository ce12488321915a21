/*
 * Shows a list of users to whom a content item (an EllatiaData passed in the arguments) can be
 * shared, then sends that share to the users picked in the list. newInstance stores the settings
 * in the arguments Bundle and onCreate reads them back into fields. onCreateView builds the view
 * once and starts the first list load, which goes either by share id or by page, with replies
 * going to callbacks that hold this fragment. On the share button, the picked users' ids are
 * joined into one string and stored in a setting. A JSON payload is then built from the item, a
 * local chat message is recorded for each picked user, and a single follow request is sent for all
 * of them.
 */
package com.melvono.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.aitools.listeners.CallbackDispatcher;
import app.chat.util.ChatUtils;
import click.ItemClickDispatcher;
import app.crypto.XorCodec;
import api.request5.EllatiaFollowRequest;
import app.vcall.invite.InviteListRequest;
import app.vcall.invite.VcallInviteRequest;
import app.request13.SessionRequest;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.settings3.SettingsWriter;
import app.obvidex.ShareListEventCallback;
import app.obvidex.ShareListScrollListener;
import app.share3.SizedImageSpan;
import app.ads.query.ChatListener;
import app.ads.query.RefreshLayoutHelper;
import app.text.TextBuilder;
import app.util3.ScreenUtils;

import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.PureMsg;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.galvatix.video.chat.vcall.sevencontrol.ui.VcallInviteAdapter;
import com.melvono.adapter.EllatiaShareListAdapter;
import com.melvono.data.EllatiaData;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared state lives in public fields so that the helper callbacks and listeners built with this
 * fragment can read and update it.
 */
public class PlayleyUserShareListFragment extends BaseFra implements View.OnClickListener {

    public View rootView;
    public RecyclerView recyclerView;
    public EllatiaShareListAdapter adapter;
    public View progressView;
    /**
     * loading and requested are flags; loadShareList sets requested to true and nothing in this
     * class clears it.
     */
    public boolean loading = false;
    public boolean requested = false;
    /**
     * The first page is 1, and only the paged list request reads it.
     */
    public int page = 1;
    public View shareButton;
    public int type;
    public int position;
    public int source;
    public boolean byId;
    /**
     * Set once in the constructor and sent only with the by-id list request.
     */
    public String cipherKeyA;
    public String cipherKeyB;
    public LMAppCompatTextView hintView;
    public EllatiaData ellatia;
    public int episode;
    public int shareCount;
    public int limit;
    public String shareId;
    public View emptyView;

    /**
     * The Bundle keys are decoded once at class load and used by both newInstance and onCreate, so
     * writer and reader always use the same keys.
     */
    public static final String TAG = "PlayleyUserShareListFragment";
    public static final String HIGHLIGHT_TEXT;
    public static final String ARG_BY_ID;
    public static final String ARG_TYPE;
    public static final String ARG_POSITION;
    public static final String ARG_ELLATIA;
    public static final String ARG_EPISODE;
    public static final String ARG_SOURCE;
    public static final String ARG_SHARE_COUNT;
    public static final String ARG_LIMIT;
    public static final String ARG_SHARE_ID;

    /**
     * Held only in this field and not in the Bundle, so a fragment rebuilt by the system from its
     * arguments has no listener.
     */
    public ShareListener shareListener;

    static {
        // All keys and the highlight placeholder come from the shared decoder in ChatUtils.
        XorCodec xorCodec = ChatUtils.decoderA;
        ARG_TYPE = xorCodec.decode(new byte[]{}, new byte[]{});
        ARG_SHARE_ID = xorCodec.decode(new byte[]{}, new byte[]{});
        ARG_SOURCE = xorCodec.decode(new byte[]{}, new byte[]{});

        ARG_BY_ID = xorCodec.decode(new byte[]{}, new byte[]{});
        ARG_POSITION = xorCodec.decode(new byte[]{}, new byte[]{});
        ARG_ELLATIA = xorCodec.decode(new byte[]{}, new byte[]{});
        ARG_EPISODE = xorCodec.decode(new byte[]{}, new byte[]{});

        ARG_SHARE_COUNT = xorCodec.decode(new byte[]{}, new byte[]{});
        ARG_LIMIT = xorCodec.decode(new byte[]{}, new byte[]{});

        HIGHLIGHT_TEXT = xorCodec.decode(new byte[]{}, new byte[]{});

    }

    /**
     * Each target byte is XORed with the key byte at the same index, and the key index wraps to 0
     * when it runs past the key. With a one-byte array, only the first key byte is applied.
     */
    public PlayleyUserShareListFragment() {
        // XOR-decode the two request parameters with a repeating key
        byte[] xor = {8};
        byte[] key = {57, -14};

        for (int i = 0, j = 0; i < xor.length; i++, j++) {
            if (j >= key.length) j = 0;
            xor[i] ^= key[j];
        }
        cipherKeyA = new String(xor, StandardCharsets.UTF_8);

        byte[] xor2 = {-27};
        byte[] key2 = {-43, 60};

        for (int i = 0, j = 0; i < xor2.length; i++, j++) {
            if (j >= key2.length) j = 0;
            xor2[i] ^= key2[j];
        }
        cipherKeyB = new String(xor2, StandardCharsets.UTF_8);
    }

    /**
     * Every setting except the listener goes into the arguments Bundle. The listener is set
     * straight on the new instance and is not part of the Bundle.
     */
    public static PlayleyUserShareListFragment newInstance(String shareId, int type, int source, int limit, int position, int episode, int shareCount, boolean byId, EllatiaData ellatia, ShareListener listener) {
        PlayleyUserShareListFragment fragment = new PlayleyUserShareListFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putInt(ARG_SOURCE, source);
        args.putBoolean(ARG_BY_ID, byId);
        args.putInt(ARG_POSITION, position);
        args.putParcelable(ARG_ELLATIA, ellatia);
        args.putInt(ARG_EPISODE, episode);
        args.putInt(ARG_SHARE_COUNT, shareCount);
        args.putInt(ARG_LIMIT, limit);
        args.putString(ARG_SHARE_ID, shareId);
        fragment.setArguments(args);
        fragment.shareListener = listener;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // With no arguments, all fields keep their Java defaults: 0, false, null.
        if (args != null) {
            type = args.getInt(ARG_TYPE);
            // A missing position, episode or share count reads as -1, while a missing type, source
            // or limit reads as 0.
            position = args.getInt(ARG_POSITION, -1);
            source = args.getInt(ARG_SOURCE);
            byId = args.getBoolean(ARG_BY_ID);
            ellatia = args.getParcelable(ARG_ELLATIA);
            episode = args.getInt(ARG_EPISODE, -1);
            shareCount = args.getInt(ARG_SHARE_COUNT, -1);
            limit = args.getInt(ARG_LIMIT);
            shareId = args.getString(ARG_SHARE_ID);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so when the view is created again the same list, adapter
        // and data are returned and no second load starts.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.amw, container, false);
            recyclerView = rootView.findViewById(R.id.ipv);
            progressView = rootView.findViewById(R.id.hvl);
            LMAppCompatTextView lm_tv_social_contacts = rootView.findViewById(R.id.kph);
            hintView = rootView.findViewById(R.id.kpf);
            emptyView = rootView.findViewById(R.id.fbg);

            shareButton = rootView.findViewById(R.id.fl_content);
            shareButton.setOnClickListener(this);

            recyclerView.setLayoutManager(new LinearLayoutManager(attachedActivity, RecyclerView.VERTICAL, false));
            // The adapter gets the limit from the arguments and an item-click dispatcher that
            // holds this fragment.
            adapter = new EllatiaShareListAdapter(attachedActivity, 1, limit, new ItemClickDispatcher(this, 13));
            recyclerView.setAdapter(adapter);
            recyclerView.addOnScrollListener(new ShareListScrollListener(this));

            // Only types 1 and 3 show the hint line, each with its own icon. Every other type
            // hides it.
            if (type == 1) {
                byte[] highlight = {59};
                byte[] highlightKey = {11, 37};
                // This is the same repeating-key XOR as in the constructor, and with one byte only
                // the first key byte is used.
                for (int i = 0, j = 0; i < 1; i++, j++) {
                    if (j >= 2) j = 0;
                    highlight[i] ^= highlightKey[j];
                }
                String highlightText = new String(highlight, StandardCharsets.UTF_8);
                setHighlightedText(hintView, R.string.hpu, highlightText, R.drawable.doo);

            } else if (type == 3) {
                byte[] highlight = {31};
                byte[] highlightKey = {47, -36};
                for (int i = 0, j = 0; i < 1; i++, j++) {
                    if (j >= 2) j = 0;
                    highlight[i] ^= highlightKey[j];
                }
                String highlightText = new String(highlight, StandardCharsets.UTF_8);
                setHighlightedText(hintView, R.string.hpu, highlightText, R.drawable.ehr);
            } else {
                hintView.setVisibility(View.GONE);
            }

            // The progress view is shown before the first request is sent.
            progressView.setVisibility(View.VISIBLE);
            loadShareList();
        }
        return rootView;
    }

    /**
     * Sets requested and then sends one of two requests. In by-id mode it uses shareId and the two
     * constructor values. Otherwise it asks for the current page with an empty second argument.
     * Both replies go to callbacks built on this fragment.
     */
    public final void loadShareList() {
        requested = true;
        if (byId) {
            VcallInviteRequest shareListRequest = new VcallInviteRequest(shareId, cipherKeyA, cipherKeyB, new CallbackDispatcher(this, 24));
            HttpManager.getInstance().send(shareListRequest);
        } else {
            InviteListRequest shareListRequest = new InviteListRequest(page, "", new ShareListEventCallback(this, 1));
            HttpManager.getInstance().send(shareListRequest);
        }
    }

    public final void setHighlightedText(LMAppCompatTextView textView, int stringResId, String highlightText, int drawableId) {
        // The icon is 12 dp square, converted to pixels and rounded.
        SizedImageSpan sizedImageSpan = new SizedImageSpan(attachedActivity, drawableId, ScreenUtils.dpToPixelsRounded(12.0F));
        String result = ResourceProvider.getInstance().getFormattedString(stringResId, highlightText);
        // If the formatted string is empty, the text view is left as it was.
        if (TextUtils.isEmpty(result)) return;
        String placeholder = HIGHLIGHT_TEXT;
        int start = result.indexOf(placeholder);
        // If the placeholder does not appear in the formatted string, no text is set at all.
        if (start != -1) {
            try {
                SpannableStringBuilder builder = new SpannableStringBuilder(result);
                // The image span covers exactly the placeholder's characters, so the icon is drawn
                // in their place. INCLUSIVE_EXCLUSIVE makes text typed at the start join the span
                // but not text typed at the end.
                int end = start + placeholder.length();
                builder.setSpan(
                        sizedImageSpan,
                        start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                textView.setText(builder);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Only the share button with a loaded item starts a share. Click tracking on the last line
        // runs for every click.
        if (v == shareButton && ellatia != null) {
            StringBuilder userIds = new StringBuilder();
            List<VcallInviteAdapter.InviteItem> inviteItemList = adapter.pendingItems;

            // Ids are joined with one separator between them and none after the last. For picked
            // users a, b and c this gives a, separator, b, separator, c. An empty list gives an
            // empty string.
            for (int i = 0; i < inviteItemList.size(); i++) {
                if (i == inviteItemList.size() - 1) {
                    userIds.append(inviteItemList.get(i).userId);
                } else {
                    userIds.append(inviteItemList.get(i).userId);
                    byte[] separator = {-28};
                    byte[] separatorKey = {-56, -57};
                    for (int j = 0, k = 0; j < 1; j++, k++) {
                        if (k >= 2) k = 0;
                        separator[j] ^= separatorKey[k];
                    }
                    userIds.append(new String(separator, StandardCharsets.UTF_8));
                }
            }

            String userIdsStr = userIds.toString();
            // When no user is picked, a_2.w is called with string kwm and no request is sent.
            if (TextUtils.isEmpty(userIdsStr)) {
                androidx.appcompat.view.menu.a_2.w(R.string.kwm, attachedActivity, 0);
            } else {
                // Builds the text saved under setting key 51704: a fixed prefix, a text chosen by
                // type, a decoded piece followed by the joined ids, and a decoded suffix.
                StringBuilder mStringBuilder = new StringBuilder();
                byte[] prefix = {};
                byte[] prefixKey = {-41, -102};
                for (int i = 0, j = 0; i < 14; i++, j++) {
                    if (j >= 2) j = 0;
                    prefix[i] ^= prefixKey[j];
                }
                mStringBuilder.append(new String(prefix, StandardCharsets.UTF_8));

                String typeText;
                // Type 1, type 2 and all other types each get their own text here. This grouping
                // differs from the hint (types 1 and 3) and from the share text below.
                if (type == 1) {
                    byte[] encrypted2 = {};
                    byte[] key2 = {41, -65};
                    for (int i = 0, j = 0; i < 10; i++, j++) {
                        if (j >= 2) j = 0;
                        encrypted2[i] ^= key2[j];
                    }
                    typeText = new String(encrypted2, StandardCharsets.UTF_8);
                } else if (type == 2) {
                    byte[] xor2 = {};
                    byte[] key2 = {-2, 7};
                    for (int i = 0, j = 0; i < 11; i++, j++) {
                        if (j >= 2) j = 0;
                        xor2[i] ^= key2[j];
                    }
                    typeText = new String(xor2, StandardCharsets.UTF_8);
                } else {
                    byte[] xor3 = {};
                    byte[] key3 = {-122, 125};
                    for (int i = 0, j = 0; i < 11; i++, j++) {
                        if (j >= 2) j = 0;
                        xor3[i] ^= key3[j];
                    }
                    typeText = new String(xor3, StandardCharsets.UTF_8);
                }
                mStringBuilder.append(typeText);

                XorCodec xorCodec = ChatUtils.decoderA;
                TextBuilder.appendDecoded(xorCodec, new byte[]{}, new byte[]{-43, 86}, mStringBuilder, userIdsStr);
                SettingsWriter.saveSetting(51704, mStringBuilder.append(xorCodec.decode(new byte[]{}, new byte[]{})).toString());
                // The progress view is shown again while the share is sent.
                progressView.setVisibility(View.VISIBLE);
                int strResourceId;
                // Types 1 and 3 share one message text, and every other type uses the other.
                switch (type) {
                    case 1:
                    case 3:
                        strResourceId = R.string.hpr;
                        break;
                    default:
                        strResourceId = R.string.hpq;
                        break;
                }

                String shareContent = ResourceProvider.getInstance().getString(strResourceId);
                String coverUrl = ellatia.coverUrl;
                String name = ellatia.subtitle;
                String shareId = this.shareId;

                // If building the JSON throws, the message stays an empty string and is still used
                // below.
                String requestMessage = "";
                try {
                    // The cover URL and subtitle are each written twice, once from the local
                    // copies and once straight from the item, under separate decoded keys. The
                    // banner, play count, share id and source are added too.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(xorCodec.decode(new byte[]{}, new byte[]{}), coverUrl);
                    jsonObject.put(xorCodec.decode(new byte[]{}, new byte[]{}), name);
                    jsonObject.put(xorCodec.decode(new byte[]{}, new byte[]{}), ellatia.coverUrl);
                    jsonObject.put(xorCodec.decode(new byte[]{}, new byte[]{}), ellatia.subtitle);
                    jsonObject.put(xorCodec.decode(new byte[]{}, new byte[]{}), ellatia.bannerUrl);
                    jsonObject.put(xorCodec.decode(new byte[]{}, new byte[]{}), ellatia.playCount);
                    jsonObject.put(xorCodec.decode(new byte[]{}, new byte[]{}), shareId);
                    jsonObject.put(xorCodec.decode(new byte[]{}, new byte[]{}), source);
                    requestMessage = jsonObject.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Before the server call, each picked user gets a locally built message, so the
                // share can appear in chat right away.
                if (adapter != null) {
                    List<VcallInviteAdapter.InviteItem> inviteItems = adapter.pendingItems;
                    for (int i = 0; i < inviteItems.size(); i++) {
                        // The message carries the current token, the target's user id, the share
                        // text and the JSON payload. Its expiry and server time are both set to
                        // now.
                        SessionRequest requestClass = new SessionRequest(UserManager.instance.getToken(), inviteItems.get(i).userId, shareContent, 77, requestMessage, 1, 1);
                        requestClass.expiry = System.currentTimeMillis();
                        requestClass.serverTime = System.currentTimeMillis();
                        UserInfo userInfo = new UserInfo();
                        userInfo.account = inviteItems.get(i).displayName;
                        userInfo.vipLevel = inviteItems.get(i).status;
                        userInfo.avatarUrl = inviteItems.get(i).avatarUrl;
                        // The user record copies the invite item's display name, status and
                        // avatar, and its alias is set to the share text.
                        userInfo.alias = shareContent;
                        userInfo.userId = inviteItems.get(i).userId;
                        ((ChatListener) RefreshLayoutHelper.getInstance().container).onPureMessageSaved(new PureMsg(requestClass, userInfo, 262, requestClass.serverTime));
                    }
                }
                String shareId2 = this.shareId;
                // One request covers all picked users, using the joined id string. Its callback
                // has code 0, where the paged list request uses code 1 on the same callback class.
                EllatiaFollowRequest followRequest = new EllatiaFollowRequest(shareId2, type, userIdsStr, requestMessage, new ShareListEventCallback(this, 0));
                HttpManager.getInstance().send(followRequest);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * A type with no methods here. It is only stored through newInstance.
     */
    public interface ShareListener {

    }

    /**
     * Has no methods and nothing in this class refers to it.
     */
    public interface ShareCallback {

    }
}
