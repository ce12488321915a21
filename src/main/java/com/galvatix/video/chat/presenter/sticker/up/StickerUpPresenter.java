/*
 * Places stickers on the live page, lets the user edit a sticker's text, and reports the resulting
 * sticker set to the shared ListManager singleton. bindView must run first: it finds the views,
 * creates the StickerViewModel that receives fetch results, and registers two listeners with
 * ListManager. addSticker adds a view to the drag layout, and after the next layout pass
 * reportStickers copies every sticker's id, position and content into RecordInfo records.
 * showSticker and restore share pendingAction, so work requested while the host is following or
 * the screen is on runs once the panel is restored. destroy wipes ListManager completely.
 */
package com.galvatix.video.chat.presenter.sticker.up;

import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import app.session.ApiClient;

import com.beldetia.common.http.HttpManager;
import com.galvatix.video.chat.presenter.sticker.viewmodel.StickerViewModel;
import com.plusme.live.R;

import app.livechat.LiveChatFragment;

import app.aitools.listeners.CallbackDispatcher;

import app.sticker2.StickerItemView;
import app.sticker2.StickerDragLayout;
import app.sticker2.StickerInputView;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.album.listener.ResultObserver;

import common.ChatListener;
import app.decoder.DecoderHolder;
import common.EditItemsListener;
import common.ManagerItemsListener;
import common.StickerListObserver;

import app.request17.ItemListRequest;

import app.sync.ListManager;
import app.sync.ItemsListener;
import app.sync.ListStorage;

import app.guard.ResultInfo;

import records.RecordInfo;

import app.runnable.DispatchRunnable;

import app.async.MainHandler;

import app.util3.HandlerThreads;

import app.live.view2.LiveRoomView;
import app.live.view2.PageLifecycleHandlers;

import app.selvitec.ClickRouter;

import com.google.android.gms.measurement.internal.a_2;

public class StickerUpPresenter implements IStickerUpPresenter {
    public View stickerContainer;
    public View infoView;
    public StickerInputView stickerEditor;
    /**
     * Set in bindView from findViewById; most methods null-check it before use.
     */
    public StickerDragLayout stickerPanel;
    public View editorContainer;
    public LiveRoomView host;
    public ChatListener callback;

    /**
     * cache the stickId
     */
    public String stickerId;

    /**
     * cache the stickerContent
     */
    public String stickerContent;

    /**
     * for run sticker on the live page
     */
    public Runnable pendingAction;

    /**
     * Added to ListManager.listeners in bindView and removed in destroy; contains checks prevent
     * duplicate registration.
     */
    public ItemsListener editListener = new EditItemsListener(this);

    /**
     * Same pattern as editListener, but kept in ListManager.deferredListeners.
     */
    public ItemsListener managerListener = new ManagerItemsListener(this);

    /**
     * Null until bindView runs; fetchStickers dereferences it.
     */
    public StickerViewModel viewModel;

    public Observer<ResultInfo> stickerObserver = StickerListObserver.INSTANCE;

    /**
     * Observes viewModel.stickerUpdates for the host's view lifecycle.
     */
    public Observer<ResultInfo> updateObserver = new ResultObserver(this, 15);

    /**
     * Consumes the back key only while the editor is visible, routing it through show() to leave
     * edit mode; otherwise returns false and leaves the event unconsumed.
     */
    @Override
    public boolean onBackPressed(boolean fromBackKey){
        if (isShowing()) {
            if (fromBackKey) {
                show();
                return true;
            }
        }
        return false;
    }

    @Override
    public void hide() {
        // Uses GONE so the panel takes no layout space; pendingAction is left for restore.
        if (stickerPanel != null) {
            if (stickerPanel.getVisibility() != View.GONE) {
                stickerPanel.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void restore() {
        // Brings the panel back, then posts any work showSticker deferred. Clearing pendingAction
        // keeps a second restore from running it again.
        if (stickerPanel != null) {
            if (stickerPanel.getVisibility() != View.VISIBLE) {
                stickerPanel.setVisibility(View.VISIBLE);
            }
        }
        if (pendingAction != null) {
            MainHandler.post2(pendingAction);
            pendingAction = null;
        }
    }

    @Override
    public void setCallback(ChatListener callback) {
        this.callback = callback;
    }

    /**
     * Undoes showEditor: both containers return, and if the editor is still visible it is reset
     * and the outer fragment leaves sticker mode with its toggle shown. callback must be a
     * LiveChatFragment.LiveChatListener or the cast throws.
     */
    @Override
    public void show() {
        stickerContainer.setVisibility(View.VISIBLE);
        editorContainer.setVisibility(View.VISIBLE);
        if (isShowing()) {
            stickerEditor.reset();
            if (callback != null) {
                ((LiveChatFragment.LiveChatListener) callback).getOuter().setStickerMode(false);
                ((LiveChatFragment.LiveChatListener) callback).getOuter().stickerToggle.setVisibility(View.VISIBLE);
            }
        }

        // A new dispatcher is set on every call to show().
        stickerPanel.setKeyBoardStickerListener(new CallbackDispatcher(this, 6));

    }

    /**
     * Show the sticker to the live page
     *
     * @param recordInfo The sticker recordInfo
     */
    @Override
    public void showSticker(RecordInfo recordInfo) {
        // Does nothing without a panel or a record.
        if (stickerPanel != null && recordInfo != null) {
            Runnable runnable = new DispatchRunnable(this, recordInfo, 8);
            // While the host is following or the screen is on, the runnable is parked instead of
            // posted. Only the latest one survives, and restore posts it.
            if (host.isFollowing() || host.isScreenOn()) {
                pendingAction = runnable;
                return;
            }
            MainHandler.post2(runnable);
        }
    }

    /**
     * bring up the start fetch sticker info
     * 通过接口来查询当前直播视频stickerRecord
     */
    @Override
    public void fetchStickers() {
        // The request carries viewModel.stickerList, so results reach stickerObserver registered
        // in bindView. Calling this before bindView throws because viewModel is still null.
        ApiClient.BaseRequest request = new ItemListRequest();
        request.liveData = viewModel.stickerList;
        HttpManager.getInstance().send(request);
    }

    /**
     * Shows the sticker editor with the content of the given sticker and opens the soft keyboard.
     * @param itemView
     */
    public final void showEditor(StickerItemView itemView) {
        if (itemView == null) {
            return;
        }
        stickerEditor.setEditCallBack(new EditCallback(itemView));
        StickerInputView editor = stickerEditor;
        String content = itemView.getContent();
        // The editor is filled with the item's current text and focused before the keyboard is
        // requested, so typing goes into editText.
        editor.setVisibility(View.VISIBLE);
        editor.setText(content);
        editor.editText.requestFocus();
        try {
            Context context = editor.getContext();
            byte[] encoded = {122, 43, 99, 48, 103, 26, 126, 32, 103, 45, 124, 33};
            byte[] mask = {19, 69};
            int index = 0;
            int maskIndex = 0;
            // Each byte is XORed with mask[maskIndex], which alternates 0 and 1 because maskIndex
            // wraps at 2. The UTF-8 result is the name passed to getSystemService.
            while (index < 12) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                encoded[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            ((InputMethodManager) context.getSystemService(new String(encoded, charset))).showSoftInput(editor.editText, 2);
        } catch (Exception e) {
            // If the keyboard cannot be shown, the error is logged and the editor stays open.
            e.printStackTrace();
        }
        // Puts the outer fragment into sticker mode and hides its toggle; show() reverses both.
        if (callback != null) {
            ((LiveChatFragment.LiveChatListener) callback).getOuter().setStickerMode(true);
            ((LiveChatFragment.LiveChatListener) callback).getOuter().stickerToggle.setVisibility(View.INVISIBLE);
        }
        stickerContainer.setVisibility(View.GONE);
        editorContainer.setVisibility(View.GONE);
        // Caches the edited sticker's id and its text as it was when editing began.
        stickerId = itemView.getStickerId();
        stickerContent = itemView.getContent();
    }

    @Override
    public boolean bindView(@NonNull View hostView, LiveRoomView v) {
        this.host = v;
        stickerContainer = hostView.findViewById(R.id.bzb);
        editorContainer = hostView.findViewById(R.id.bzc);
        stickerPanel = (StickerDragLayout) hostView.findViewById(R.id.lri);
        infoView = hostView.findViewById(R.id.lrh);
        stickerEditor = (StickerInputView) hostView.findViewById(R.id.jga);
        if (stickerPanel != null) {
            stickerPanel.setStickerListener(new DecoderHolder(this));
        }

        viewModel = a_2.c(StickerViewModel.class);
        viewModel.stickerList.observe(host.getViewLifecycleOwner(), stickerObserver);
        viewModel.stickerUpdates.observe(host.getViewLifecycleOwner(), updateObserver);

        // ListManager is a shared singleton, so the contains checks stop a repeated bindView from
        // registering the same listener twice.
        ListManager manager = ListManager.SingletonHolder.INSTANCE;
        if (!manager.deferredListeners.contains(managerListener)) {
            manager.deferredListeners.add(managerListener);
        }
        if (!manager.listeners.contains(editListener)) {
            manager.listeners.add(editListener);
        }
        return true;
    }

    /**
     * reported the current Video's addedStickerList
     */
    public final void reportStickers() {
        // Snapshots every sticker in the panel as a RecordInfo with id, x, y, background, content
        // and type. A null list aborts, but an empty list still reports an empty set. ListManager
        // is updated immediately, and the records are also handed to it on the primary handler
        // thread.
        if (stickerPanel != null) {
            List<StickerDragLayout.StickerData> stickerDataList = stickerPanel.getAllStickers();
            if (stickerDataList == null) {
                return;
            }
            ArrayList<RecordInfo> records = new ArrayList<RecordInfo>();
            for (StickerDragLayout.StickerData stickerData : stickerDataList) {
                RecordInfo info = new RecordInfo();
                info.stickerId = stickerData.stickerId;
                info.x = stickerData.x;
                info.y = stickerData.y;
                info.backgroundUri = stickerData.backgroundUri;
                info.content = stickerData.content;
                info.type = stickerData.type;
                records.add(info);
            }
            final ListManager manager = ListManager.SingletonHolder.INSTANCE;
            // destroy resets this flag to 0.
            manager.isReported = 2;
            manager.updateItems(records);
            HandlerThreads.postPrimary(new DispatchRunnable(manager, records, 7));
        }
    }


    @Override
    public boolean isShowing() {
        // INVISIBLE and GONE both count as not showing.
        return stickerEditor != null && stickerEditor.getVisibility() == View.VISIBLE;
    }

    /**
     * The lifecycle hooks only forward this presenter to PageLifecycleHandlers.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void start() {
        PageLifecycleHandlers.onPageStart(this);
    }


    /**
     * add sticker to stickerPanel
     * @param stickerId
     * @param type
     * @param backgroundUri
     * @param content
     */
    @Override
    public void addSticker(String stickerId, int type, String backgroundUri, String content) {
        if (stickerPanel == null) {
            return;
        }
        // A sticker added to a hidden panel would not be seen, so the panel is made visible first.
        if (stickerPanel.getVisibility() != View.VISIBLE) {
            stickerPanel.setVisibility(View.VISIBLE);
        }

        // Only types 1102 and 1101 add a view. 1102 becomes a clickable sticker with text and a
        // click router; 1101 gets only a background. Any other type adds nothing but still
        // triggers a report.
        if (type == 1102) {
            stickerPanel.addClickableSticker(stickerId, backgroundUri, content, new app.dialog9.ClickDispatcher(this, 20));
        } else if (type == 1101) {
            stickerPanel.addSticker(stickerId, backgroundUri);
        }
        // Reporting waits for the next layout pass so the new sticker has a laid-out position. The
        // listener removes itself first, so each call reports once.
        stickerPanel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                stickerPanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                reportStickers();
            }
        });
    }

    /**
     * release resource
     */
    @Override
    public void destroy() {
        // Unregisters this presenter's listeners, then clears all ListManager state: every other
        // listener, the current and pending items, the label, the digests and the report flag.
        final ListManager manager = ListManager.SingletonHolder.INSTANCE;
        if (manager.deferredListeners.contains(managerListener)) {
            manager.deferredListeners.remove(managerListener);
        }
        if (manager.listeners.contains(editListener)) {
            manager.listeners.remove(editListener);
        }
        ListStorage storage = manager.storage;
        storage.savedDigest = "";
        storage.currentDigest = "";
        manager.currentItems.clear();
        manager.pendingItems.clear();
        manager.deferredListeners.clear();
        manager.listeners.clear();
        manager.label = "";
        manager.lastDigest = "";
        manager.isReported = 0;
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
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void stop() {
        PageLifecycleHandlers.onPageStop(this);
    }

    /** The sticker being edited, handed to the editor so that the typed text lands on it. */
    public static class EditCallback implements StickerInputView.EditCallback {
        public final StickerItemView val$a;

        public EditCallback(StickerItemView itemView) {
            val$a = itemView;
        }
    }
}
