/*
 * Bottom-anchored dialog that builds a sequence of steps from its Bundle arguments: a video step,
 * a gift step and, when invites exist, an invite step. In onCreate it registers the steps as a
 * StepQueue with the shared StepDispatcher, starts the queue, and attaches stepCallback to it.
 * When the queue finishes, onFinish may dismiss the dialog and passes the selected gift name to
 * the listener. onDestroy uses the same requestId to detach stepCallback and to flush a queue that
 * is still running.
 */
package com.galvatix.video.chat.privatepaylive.guide;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.galvatix.video.chat.privatepaylive.PrivatePayLiveController;
import com.galvatix.video.chat.privatepaylive.bean.GuideChooseGiftBean;
import com.galvatix.video.chat.privatepaylive.bean.GuideGiftListBean;
import com.galvatix.video.chat.privatepaylive.bean.GuideInviteListBean;
import com.galvatix.video.chat.privatepaylive.bean.GuideVideoBean;
import com.galvatix.video.chat.privatepaylive.process.ProcessStepData;
import com.plusme.live.R;

import app.aitools.listeners.CallbackDispatcher;
import codec.StringDecoder;
import app.guide.GuideGiftItem;
import app.guide.GuideInviteItem;
import app.guide.GuideVideoItem;
import app.process2.StepDispatcher;
import app.process2.StepEvent;
import app.process2.KeyComparator;
import app.process2.StepListener;
import app.process2.StepQueue;
import app.process2.StepSource;
import app.ranking.Inventory;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class PrivatePayLiveGuideDialog extends LMDialogFragmentProxy {
    public static final String TAG = "PrivatePayLiveGuideDialog";

    /**
     * Bundle keys read in onCreate; whoever builds the arguments must store the scene int and the
     * three Parcelable beans under these same keys.
     */
    public static final String sceneKey;
    public static final String videoKey;
    public static final String giftKey;
    public static final String inviteKey;

    static {
        StringDecoder decoder = CryptoTables.decoder;
        decoder.decode(new byte[]{}, new byte[]{});
        sceneKey = decoder.decode(new byte[]{}, new byte[]{});
        videoKey = decoder.decode(new byte[]{}, new byte[]{});
        giftKey = decoder.decode(new byte[]{}, new byte[]{});
        inviteKey = decoder.decode(new byte[]{}, new byte[]{});
    }

    public PrivatePayLiveGuideScenes scenes;
    /**
     * When set, this must be a PrivatePayLiveController.PrivatePayLiveControllerListener, because
     * onFinish casts it to that type; when null, a finished run can only dismiss the dialog.
     */
    public ResultListener listener;
    /**
     * Holds the queue's ownerId, or -1 when there are no sources, so onDestroy can find the same
     * queue in dispatcher.callbacks.
     */
    public int requestId;

    public interface ResultListener {

    }

    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        // The id is stored XOR-encoded and decoded in place.
        byte[] idBytes = {};
        byte[] idKey = {-46, -114};
        // k wraps to 0 when it reaches the key length, so the key bytes alternate: byte 0 uses
        // idKey[0], byte 1 uses idKey[1], and byte 2 uses idKey[0] again.
        for (int i = 0, k = 0; i < idBytes.length; i++, k++) {
            if (k >= idKey.length) {
                k = 0;
            }
            idBytes[i] ^= idKey[k];
        }
        builder.id = new String(idBytes, StandardCharsets.UTF_8);
        builder.setLayoutRes(R.layout.add);
        builder.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        builder.windowAnimations = R.style.aii;
        Dialog2 dialog = builder.build();
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // getArguments() must be non-null here; the invite bean may be absent or empty, but the
        // video and gift beans are wrapped either way.
        scenes = PrivatePayLiveGuideScenes.toScenes(getArguments().getInt(sceneKey));
        GuideVideoBean videoBean = getArguments().getParcelable(videoKey);
        GuideGiftListBean giftListBean = getArguments().getParcelable(giftKey);
        GuideInviteListBean inviteListBean = getArguments().getParcelable(inviteKey);

        ArrayList<StepSource> mSources = new ArrayList<>();
        mSources.add(new GuideVideoItem(videoBean));
        mSources.add(new GuideGiftItem(giftListBean));
        // The invite step is added only when there is at least one invite, so the sequence has two
        // or three sources.
        if (inviteListBean != null && inviteListBean.invites != null && inviteListBean.invites.size() > 0) {
            mSources.add(new GuideInviteItem(inviteListBean));
        }

        CallbackDispatcher dispatcherCallback = new CallbackDispatcher(this, 8);
        StepDispatcher dispatcher = StepDispatcher.DispatcherHolder.instance;
        // Without a Context the method throws before any queue is registered with the dispatcher.
        if (context == null) {
            byte[] message = {};
            byte[] key = {-35, 78};
            for (int i = 0, k = 0; i < 44; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                message[i] ^= key[k];
            }
            throw new IllegalStateException(new String(message, StandardCharsets.UTF_8));
        }

        int id;
        if (mSources.size() == 0) {
            id = -1;
        } else {
            // getAndIncrement gives each request a new sequence number, so KEY plus the sequence
            // differs per request (KEY+"0", then KEY+"1"); its hashCode keys the queue in
            // dispatcher.callbacks.
            int sequence = dispatcher.requestIds.getAndIncrement();
            int hashCode = (StepDispatcher.KEY + sequence).hashCode();
            StepQueue queue = new StepQueue(hashCode, dispatcherCallback, null);
            StepListener innerListener = dispatcher.listener;
            if (!queue.listeners.contains(innerListener)) {
                queue.listeners.add(innerListener);
            }
            dispatcher.callbacks.put(hashCode, queue);
            KeyComparator comparator = new KeyComparator(dispatcher);

            // Group the steps by type, rejecting empty and duplicate keys.
            HashMap<Integer, List<StepSource>> groups = new HashMap<>();
            // types keeps each type in the order it is first seen. Sorting it with the
            // dispatcher's comparator fixes the order of the groups, while sources inside a group
            // keep their insertion order.
            ArrayList<Integer> types = new ArrayList<>();
            ArrayList<String> keys = new ArrayList<>();
            for (StepSource source : mSources) {
                if (TextUtils.isEmpty(source.getKey())) {
                    byte[] message = {};
                    byte[] key = {-56, 102};
                    for (int i = 0, k = 0; i < 31; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        message[i] ^= key[k];
                    }
                    throw new IllegalStateException(new String(message, StandardCharsets.UTF_8));
                }
                // Keys index stepData and resultFlags, so two sources sharing a key would
                // overwrite each other's entries there.
                if (keys.contains(source.getKey())) {
                    byte[] message = {};
                    byte[] key = {2, 0};
                    for (int i = 0, k = 0; i < 24; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        message[i] ^= key[k];
                    }
                    throw new IllegalStateException(new String(message, StandardCharsets.UTF_8));
                }
                keys.add(source.getKey());
                int type = source.getType();
                List<StepSource> group = groups.get(type);
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(type, group);
                    types.add(type);
                }
                group.add(source);
            }
            Collections.sort(types, comparator);

            // Sources of three different types get (indexInGroup, groupSize, overallIndex,
            // totalCount) of (0,1,0,3), (0,1,1,3) and (0,1,2,3). Two sources that share a type get
            // indexInGroup 0 and 1, each with groupSize 2.
            int totalCount = mSources.size();
            int overallIndex = 0;
            for (Integer type : types) {
                List<StepSource> group = groups.get(type.intValue());
                if (group != null) {
                    int groupSize = group.size();
                    for (int indexInGroup = 0; indexInGroup < groupSize; indexInGroup++) {
                        StepSource source = group.get(indexInGroup);
                        ProcessStepData data = new ProcessStepData(indexInGroup, groupSize, overallIndex, totalCount);
                        // Each source is queued in sorted order, with its position data stored
                        // under its key and its result flag starting at FALSE.
                        queue.pendingQueue.offer(source);
                        queue.stepData.put(source.getKey(), data);
                        queue.resultFlags.put(source.getKey(), Boolean.FALSE);
                        overallIndex++;
                    }
                }
            }
            queue.advance(context, null, true);
            id = queue.ownerId;
        }
        requestId = id;

        // stepCallback is attached at most once; if no queue is stored under id, nothing is
        // attached.
        StepQueue requestQueue = StepDispatcher.DispatcherHolder.instance.callbacks.get(id);
        if (requestQueue != null && !requestQueue.listeners.contains(stepCallback)) {
            requestQueue.listeners.add(stepCallback);
        }
    }

    public StepListener stepCallback = new StepListener() {
        @Override
        public void onStart(StepEvent event) {

        }

        @Override
        public void onFinish(int ownerId, boolean hasTimeout, Inventory details) {
            // Only a non-cancelable dialog is dismissed here. This happens before the timeout
            // check, so a timed-out run still closes a non-cancelable dialog.
            if (!cancelable) {
                dismiss();
            }
            if (hasTimeout) {
                return;
            }

            if (listener == null) {
                return;
            }

            // Pick the selected gift from the gift step.
            String gift = null;
            List<GuideChooseGiftBean> gifts;
            // details.details is cast unchecked to a list of StepSource. The outer loop stops at
            // the first type-2 source that has a selected gift; within one source, the first
            // selected gift wins.
            for (StepSource source : (List<StepSource>) details.details) {
                if (source.getType() != 2) {
                    continue;
                }

                // The value of a type-2 source must be a GuideGiftListBean; a source with a null
                // gifts list is skipped.
                gifts = ((GuideGiftListBean)source.get()).gifts;
                if (gifts != null) {
                    for (GuideChooseGiftBean gift1 : gifts) {
                        if (gift1.selected) {
                            gift = gift1.name;
                            break;
                        }
                    }
                }

                if (gift != null) {
                    break;
                }
            }

            if (!TextUtils.isEmpty(gift) && ((PrivatePayLiveController.PrivatePayLiveControllerListener)listener).inviteListener != null) {
                ((PrivatePayLiveController.PrivatePayLiveControllerListener)listener).inviteListener.onResult(gift);
            }
        }
    };

    @Override
    public void onDestroy() {
        // stepCallback is removed first so the destroyed dialog no longer receives onFinish; then
        // a queue that is not idle is flushed with true.
        StepDispatcher dispatcher = StepDispatcher.DispatcherHolder.instance;
        StepQueue queue = dispatcher.callbacks.get(requestId);
        if (queue != null) {
            queue.listeners.remove(stepCallback);
        }
        StepQueue current = dispatcher.callbacks.get(requestId);
        if (current != null && !current.isIdle()) {
            StepQueue running = dispatcher.callbacks.get(requestId);
            if (running != null) {
                running.flush(true);
            }
        }
    }
}
