/*
 * Presents a live room's theme contest in two ways: a full-screen bottom dialog, and a badge view
 * inserted into and removed from the room's decor views. bindView must run first. It stores the
 * room fragment, which every other entry point checks for null. It also observes the view model's
 * contestResult and sends a ThemeContestRequest whose result is delivered to that LiveData.
 * showContest passes contest data to bindContest, which inflates the badge and caches its child
 * views on first use, then fills them by rank and type. When the data no longer qualifies,
 * bindContest removes the badge and drops every cached view. The lifecycle callbacks only hand the
 * presenter to PageLifecycleHandlers.
 */
package com.galvatix.video.chat.presenter.contest;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import app.widget.ShapeImageView;

import app.session.ApiClient;

import app.audience.EmojiPreviewQueue;

import com.app.immsg.bean.ThemeContestBean;
import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.filpperright.presenter.IFlipperDecoratePresenter;
import com.galvatix.video.chat.presenter.contest.viewmodel.ThemeContestViewModel;
import com.galvatix.video.chat.vcall.host.VCallUser;
import com.plusme.live.R;

import app.livechat.AbstractLiveChatFragment;

import app.main.GameItem;

import app.share3.AppConstants;

import app.share3.WeakImageSpan;

import app.ui8.BottomDialog;

import app.util.CryptoTables;

import app.request17.ThemeContestRequest;

import app.res.ResourceProvider;

import app.guard.ResultInfo;

import app.live.view2.LiveRoomView;

import app.live.view2.PageLifecycleHandlers;

import app.observer.DispatchObserver;

import app.crash.ViewUtils;

import chat.contest.listeners.ContestClickListener;

import sync.PageDiffer;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThemeContestPresenter implements IThemeContestPresenter {
    /**
     * Fragment tag used when the dialog is shown in the room fragment's child fragment manager.
     */
    public static final String dialogTag
            = CryptoTables.codec.decode(new byte[]{}, new byte[]{});
    /**
     * Title prefixes for the dialog URL; showContestDialog takes the True one when its flag is set
     * and the False one otherwise.
     */
    public static final String titlePrefixTrue
            = AppConstants.getPrefix() + CryptoTables.codec.decode(new byte[]{}, new byte[]{});
    public static final String titlePrefixFalse
            = AppConstants.getPrefix() + CryptoTables.codec.decode(new byte[]{}, new byte[]{});
    /**
     * Most recent dialog; each showContestDialog call replaces it, and destroy and dismissDialog
     * close it only while it is showing.
     */
    public BottomDialog dialog;

    /**
     * Set by bindView; every other entry point returns early while it is null.
     */
    public LiveRoomView fragment;
    public ThemeContestViewModel viewModel;
    public ContestHost listener;
    public int state;
    public ThemeContestBean contestBean;
    /**
     * Badge view and its children are inflated and looked up once, then reused. They are nulled
     * together when the badge is removed, so the next qualifying bind inflates a fresh view.
     */
    public View contentView;
    public ShapeImageView statusIcon;
    public ShapeImageView giftIcon;
    public ShapeImageView avatarView;
    public LMTextView titleText;
    public LMTextView contentText;

    /**
     * Registered on viewModel.contestResult in bindView, receiving the result of the contest
     * request.
     */
    public Observer<ResultInfo> observer = new DispatchObserver(this, 9);

    @Override
    public void showContestDialog(boolean isSelf){
        // Quits without building a dialog if no fragment is bound or its activity is no longer
        // alive.
        final LiveRoomView liveActive = fragment;
        if(liveActive == null){
            return;
        }
        if (!liveActive.isActivityAlive()) {
            return;
        }

        // A new dialog is built on every call. Apart from getSubtitle, the callback methods do
        // nothing, and the title, default title, hint and default item getters return null.
        dialog = new BottomDialog(new BottomDialog.Callback() {
            // JSON array of the connected call users, or a fallback string when there are none
            @Override
            public String getSubtitle() {
                // Collects every connected user from the fragment's message list into a JSON array
                // string. Entries with no user, or whose user is not connected, are skipped.
                List<EmojiPreviewQueue> messages = fragment.getMessageList();

                if(messages != null){
                    int length = messages.size();
                    if(length > 0){
                        JSONArray users = new JSONArray();
                        for (int i = 0; i < length; i++) {
                            EmojiPreviewQueue message = messages.get(i);

                            VCallUser user = message.user;
                            if(user != null && user.connected){
                                try {
                                    JSONObject userObj = new JSONObject();
                                    userObj.put(CryptoTables.codec.decode(new byte[]{},
                                            new byte[]{-12, -107}), user.userId);
                                    userObj.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), user.nickname);
                                    userObj.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), user.avatar);
                                    userObj.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), user.level);
                                    userObj.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), user.gender);
                                    users.put(userObj);
                                } catch (JSONException e) {
                                }
                            }
                        }
                        // If no connected user was found, including when the list is null or
                        // empty, control falls through to the fallback string below.
                        if(users.length() > 0){
                            return users.toString();
                        }
                    }
                }

                byte[] fallback = {-20, 48};
                byte[] fallbackKey = {-105, 77};
                // XORs each byte with the key byte at the same position, wrapping the key index
                // back to 0 when it reaches the key length.
                for (int i = 0, k = 0; i < fallback.length; i++, k++) {
                    if (k >= fallbackKey.length) {
                        k = 0;
                    }
                    fallback[i] ^= fallbackKey[k];
                }
                return new String(fallback, StandardCharsets.UTF_8);
            }

            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDataReady(int type, String text, String scene, String msg_ct, String countryCode, PageDiffer diff) {

            }

            @Override
            public void onUrlChanged(String url) {

            }

            @Override
            public void onIndexChanged(int index) {

            }

            @Override
            public void onClose() {

            }

            @Override
            public void onRetry() {

            }

            @Override
            public GameItem getDefaultItem() {
                return null;
            }

            @Override
            public void onReset() {

            }

            @Override
            public void onSelectedChanged(int i) {

            }

            @Override
            public void onInput(String urls) {

            }

            @Override
            public void onQueryChanged(String videoId) {

            }

            @Override
            public void onNameChanged(String roomId) {

            }

            @Override
            public void onTextEntered(String score) {
            }

            @Override
            public void onFilterChanged(String type) {

            }

            @Override
            public void onAction(String action) {

            }

            @Override
            public void onRangeChanged(int[] idx) {

            }

            @Override
            public void onSubmit(String res) {

            }

            @Override
            public void onTagChanged(String actionType) {

            }

            @Override
            public String getTitle() {
                return null;
            }

            @Override
            public String getDefaultTitle() {
                return null;
            }

            @Override
            public void onResult(boolean isHost, String liveType, String roomId) {

            }

            @Override
            public void onDismiss() {
            }

            @Override
            public String getHint() {
                return null;
            }
        });
        String title;
        // The title is a prefix chosen by the flag, then a key-decoded segment, then the room
        // fragment's own title.
        if (isSelf) {
            byte[] path = {};
            byte[] pathKey = {-75, -18};
            for (int i = 0, k = 0; i < path.length; i++, k++) {
                if (k >= pathKey.length) {
                    k = 0;
                }
                path[i] ^= pathKey[k];
            }
            title = titlePrefixTrue
                    + new String(path, StandardCharsets.UTF_8) + liveActive.getTitle();
        } else {
            byte[] path = {};
            byte[] pathKey = {99, -83};
            for (int i = 0, k = 0; i < path.length; i++, k++) {
                if (k >= pathKey.length) {
                    k = 0;
                }
                path[i] ^= pathKey[k];
            }
            title = titlePrefixFalse
                    + new String(path, StandardCharsets.UTF_8) + liveActive.getTitle();
        }
        // All flags are set before showDialog so the dialog applies them when it is first shown;
        // it can be dismissed by back or by an outside touch.
        dialog.ready = liveActive.isReady();
        dialog.setUrl(title);

        dialog.cancelable = true;
        dialog.canceledOnTouchOutside = true;
        dialog.fullScreen = true;
        dialog.transparent = true;

        dialog.showDialog(liveActive.getChildFragmentManager(), dialogTag);
    }

    @Override
    public void showContest(ThemeContestBean bean){
        // Always binds with state 2.
        bindContest(bean, 2);
    }

    /**
     * Shows, updates or removes the contest badge for the given data. Does nothing if there is no
     * fragment, the fragment has no context, or its activity is gone.
     */
    public final void bindContest(ThemeContestBean bean, int state){
        final LiveRoomView liveActive = fragment;
        if(liveActive == null){
            return;
        }
        Context context = liveActive.getContext();
        if (context == null) {
            return;
        }
        if (!liveActive.isActivityAlive()) {
            return;
        }

        // State and bean are recorded before the bean is checked, so a null bean is stored as
        // well.
        this.state = state;

        contestBean = bean;

        // the badge is shown only for a ranked contest of type 0 or 1
        if (bean == null || bean.rank == 0
                || (bean.type != 0 && bean.type != 1)) {
            // Removal runs only if a badge exists. A null listener or decor presenter skips the
            // detach, but the cached views are still cleared.
            if (contentView != null) {
                if(listener != null){
                    // The listener must be an AbstractLiveChatFragment.ContestHostImpl; any other
                    // ContestHost makes this cast throw.
                    IFlipperDecoratePresenter presenter
                            = ((AbstractLiveChatFragment.ContestHostImpl) listener).outer.flipperDecoratePresenter;
                    if(presenter != null){
                        presenter.removeDecorView(contentView);
                    }
                }

                contentView = null;
                statusIcon = null;
                avatarView = null;
                giftIcon = null;
                titleText = null;
                contentText = null;
            }
        } else {
            if(bean != null && bean.type != 2){
                if (contentView == null) {
                    // The view is inflated without a parent; it is attached only by inserting it
                    // as the first decor view, which depends on the listener and its decor
                    // presenter being present.
                    contentView = LayoutInflater.from(context).inflate(R.layout.bmj, null);
                    // The click listener gets this presenter, so a tap on the badge reaches the
                    // presenter's current data.
                    contentView.setOnClickListener(new ContestClickListener(this));
                    if(listener != null){
                        IFlipperDecoratePresenter presenter
                                = ((AbstractLiveChatFragment.ContestHostImpl) listener).outer.flipperDecoratePresenter;
                        if(presenter != null){
                            presenter.insertDecorView(contentView, 0);
                        }
                    }
                }
                // Child lookups run only when the cached reference is null, so the badge is
                // searched at most once per inflation.
                if(statusIcon == null){
                    statusIcon = contentView.findViewById(R.id.drk);
                }

                if(giftIcon == null){
                    giftIcon = contentView.findViewById(R.id.dug);
                }

                if(avatarView == null){
                    avatarView = contentView.findViewById(R.id.dpa);
                }

                if(titleText == null){
                    titleText = contentView.findViewById(R.id.jvz);
                }
                if(contentText == null){
                    contentText = contentView.findViewById(R.id.azj);
                }

                // Ranks 1 and 2 use fixed strings; any other nonzero rank, for example 3, shows
                // the server's rankText.
                if(contestBean.rank == 1){
                    titleText.setAppText(R.string.jvx);
                } else if(contestBean.rank == 2){
                    titleText.setAppText(R.string.jvu);
                } else {
                    titleText.setAppText(contestBean.rankText);
                }

                String text;
                if(contestBean.type == 1){
                    // With a gift id, the gift and avatar images replace the status icon.
                    // INVISIBLE keeps the icon's layout space, while GONE releases the gift slot
                    // in the other case.
                    if(!TextUtils.isEmpty(contestBean.giftId)){
                        statusIcon.setVisibility(View.INVISIBLE);

                        giftIcon.setVisibility(View.VISIBLE);
                        avatarView.setVisibility(View.VISIBLE);
                        giftIcon.loadResource(R.drawable.gxq);
                        // The second resource is the fallback used for the avatar image URL.
                        avatarView.loadUrl(contestBean.imageUrl, R.drawable.bzd);
                    } else {
                        statusIcon.setVisibility(View.VISIBLE);
                        giftIcon.setVisibility(View.GONE);
                        avatarView.setVisibility(View.INVISIBLE);
                        // Without a gift id, a type 1 contest shows the same rank-based status
                        // icon as type 0 and differs only in its content string.
                        if(contestBean.rank == 1){
                            statusIcon.loadResource(R.drawable.gxp);
                        } else if(contestBean.rank == 2){
                            statusIcon.loadResource(R.drawable.gxn);
                        } else {
                            statusIcon.loadResource(R.drawable.gxm);
                        }
                    }

                    text = ResourceProvider.getInstance().getString(R.string.jvv);
                } else {
                    // A type 0 contest always shows the status icon and hides the gift and avatar.
                    statusIcon.setVisibility(View.VISIBLE);
                    giftIcon.setVisibility(View.GONE);
                    avatarView.setVisibility(View.INVISIBLE);

                    if(contestBean.rank == 1){
                        statusIcon.loadResource(R.drawable.gxp);
                    } else if(contestBean.rank == 2){
                        statusIcon.loadResource(R.drawable.gxn);
                    } else {
                        statusIcon.loadResource(R.drawable.gxm);
                    }

                    text = ResourceProvider.getInstance().getString(R.string.jvw);
                }

                // Placeholder tag, decoded by the same key-cycling XOR as in showContestDialog.
                byte[] tagBytes = {};
                byte[] tagKey = {-31, -57};
                for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
                    if (k >= tagKey.length) {
                        k = 0;
                    }
                    tagBytes[i] ^= tagKey[k];
                }
                String tag = new String(tagBytes, StandardCharsets.UTF_8);

                // replace the placeholder in the text with an image span
                int start = text.indexOf(tag);
                SpannableStringBuilder s = new SpannableStringBuilder(text);
                ViewUtils.setSpanWithRange(tag, start, s,
                        new WeakImageSpan(context, R.drawable.gxk), start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentText.setAppText(s);
            }
        }
    }

    @Override
    public boolean bindView(@NonNull View rootView, LiveRoomView fragment) {
        // The fragment is stored before anything else because bindContest and showContestDialog
        // depend on it.
        this.fragment = fragment;
        // The ThemeContestViewModel is obtained by this call and cast.
        viewModel = (ThemeContestViewModel) com.google.android.gms.measurement.internal.a_2.c(ThemeContestViewModel.class);
        // Observing with the fragment's view lifecycle owner means results arrive only while that
        // view is active, and the observer is removed when the view is destroyed.
        viewModel.contestResult.observe(this.fragment.getViewLifecycleOwner(), observer);
        // The request takes the room fragment's title, and its result is posted to contestResult,
        // which the observer above receives.
        ApiClient.BaseRequest request = new ThemeContestRequest(this.fragment.getTitle());
        request.liveData = viewModel.contestResult;
        HttpManager.getInstance().send(request);
        return true;
    }

    @Override
    public void destroy() {
        // Closes only a dialog that is showing; the field keeps its reference either way.
        if(dialog != null && dialog.isShowing()) {
            dialog.close();
        }
    }

    @Override
    public void dismissDialog() {
        // Same behaviour as destroy.
        if(dialog != null && dialog.isShowing()) {
            dialog.close();
        }
    }

    @Override
    public void setListener(ContestHost c) {
        // Must be a ContestHostImpl for bindContest's cast to succeed.
        this.listener = c;
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pause() {
        // The start, stop, pause and resume callbacks each pass this presenter to the matching
        // PageLifecycleHandlers method.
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

}
