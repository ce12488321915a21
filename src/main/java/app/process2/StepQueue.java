/*
 * Runs an ordered series of guide steps for one owner id, showing each step's screen in turn and
 * reporting the outcome at the end. advance moves the head of pendingQueue into finishedQueue,
 * wrapped in a ValueStep when a result is given. It then either starts the next step, notifying
 * listeners and swapping in a fragment chosen by type, or flushes. flush drains both queues into
 * an Inventory with parallel result flags for every listener's onFinish.
 */
package app.process2;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.guide.GuideGiftItem;
import app.guide.GuideInviteItem;
import app.guide.GuideVideoItem;
import app.aitools.listeners.CallbackDispatcher;
import app.ranking.Inventory;

import com.galvatix.video.chat.privatepaylive.bean.GuideGiftListBean;
import com.galvatix.video.chat.privatepaylive.bean.GuideInviteListBean;
import com.galvatix.video.chat.privatepaylive.bean.GuideVideoBean;
import com.galvatix.video.chat.privatepaylive.guide.GuideChoseGiftFragment;
import com.galvatix.video.chat.privatepaylive.guide.GuideInviteUserFragment;
import com.galvatix.video.chat.privatepaylive.guide.GuideVideoFragment;
import com.galvatix.video.chat.privatepaylive.guide.PrivatePayLiveGuideDialog;
import com.galvatix.video.chat.privatepaylive.process.ProcessStepData;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class StepQueue {

    public final int ownerId;
    public final CallbackDispatcher host;
    public final Object owner;

    /**
     * Steps not yet completed; the head is the step currently shown.
     */
    public final Deque<StepSource> pendingQueue = new LinkedList<>();
    /**
     * Completed steps in completion order, drained first by flush.
     */
    public final Deque<StepSource> finishedQueue = new LinkedList<>();
    /**
     * ProcessStepData per step key, handed to the step's fragment; a key with no entry gives null.
     */
    public final Map<String, ProcessStepData> stepData = new HashMap<>();
    public final List<StepListener> listeners = new ArrayList<>();
    /**
     * True for the keys of steps completed with a non-null result; flush reports false for any key
     * absent here.
     */
    public final Map<String, Boolean> resultFlags = new HashMap<>();

    public StepQueue(int ownerId, CallbackDispatcher host, Object owner) {
        this.ownerId = ownerId;
        this.host = host;
        this.owner = owner;
    }

    public boolean isIdle() {
        return finishedQueue.size() == 0 && pendingQueue.size() == 0;
    }

    /**
     * With shiftQueue true nothing is completed, and the current head is started again.
     */
    public <T> void advance(Context context, T source, boolean shiftQueue) {

        if (!shiftQueue) {
            StepSource step = pendingQueue.poll();
            if (step == null) {
                // Nothing pending: return without starting a step or flushing.
                return;
            }
            // Example: with pending [A, B] and source x, ValueStep(A, x) goes into finishedQueue,
            // A's key is marked true, and B starts. A later call with null moves B unwrapped and,
            // with nothing left, flushes.
            if (source != null) {
                ValueStep valueStep = new ValueStep(this, step, source);
                resultFlags.put(valueStep.getKey(), true);
                step = valueStep;
            }
            finishedQueue.offer(step);
        }

        // peek leaves the next step at the head so the following advance completes it.
        StepSource step = pendingQueue.peek();
        if (step == null) {
            // The last step has been completed, so the series ends as not cancelled.
            flush(false);
        } else {
            ProcessStepData processStepData = stepData.get(step.getKey());
            StepContext context1 = new StepContext(this, step, processStepData);
            for (StepListener listener : listeners) {
                listener.onStart(context1);
            }

            // host.target must be a PrivatePayLiveGuideDialog; with a cancelable dialog, listeners
            // are notified but no fragment is shown.
            if (host != null) {
                PrivatePayLiveGuideDialog dialog = (PrivatePayLiveGuideDialog) host.target;
                String tag = PrivatePayLiveGuideDialog.TAG;

                if (!dialog.cancelable) {
                    Fragment fragment;

                    // Type 1 shows the video screen, 2 the gift choice and 3 the invite list. Each
                    // step's source must be the matching item class, and each fragment gets
                    // ownerId as its index along with the step's data.
                    switch (context1.source.getType()) {
                        case 1:
                            GuideVideoBean guideVideo = ((GuideVideoItem) context1.source).bean;
                            fragment = new GuideVideoFragment();
                            Bundle videoArgs = new Bundle();
                            videoArgs.putInt(GuideVideoFragment.ARG_SCENE, dialog.scenes.code);
                            videoArgs.putParcelable(GuideVideoFragment.ARG_GUIDE_VIDEO, guideVideo);
                            videoArgs.putInt(GuideVideoFragment.ARG_SCENE_INDEX, context1.queue.ownerId);
                            videoArgs.putParcelable(GuideVideoFragment.ARG_PROCESS_STEP, context1.data);
                            fragment.setArguments(videoArgs);
                            break;
                        case 3:
                            GuideInviteListBean inviteUserList = ((GuideInviteItem) context1.source).bean;
                            fragment = new GuideInviteUserFragment();
                            Bundle inviteArgs = new Bundle();
                            inviteArgs.putParcelable(GuideInviteUserFragment.INVITE_LIST_KEY, inviteUserList);
                            inviteArgs.putInt(GuideInviteUserFragment.POSITION_KEY, context1.queue.ownerId);
                            inviteArgs.putParcelable(GuideInviteUserFragment.STEP_DATA_KEY, context1.data);
                            fragment.setArguments(inviteArgs);
                            break;
                        case 2:
                            GuideGiftListBean guideGiftList = ((GuideGiftItem) context1.source).bean;
                            fragment = new GuideChoseGiftFragment();
                            Bundle giftArgs = new Bundle();
                            giftArgs.putParcelable(GuideChoseGiftFragment.GIFT_LIST_KEY, guideGiftList);
                            giftArgs.putInt(GuideChoseGiftFragment.POSITION_KEY, context1.queue.ownerId);
                            giftArgs.putParcelable(GuideChoseGiftFragment.STEP_DATA_KEY, context1.data);
                            fragment.setArguments(giftArgs);
                            break;
                        default:
                            // XOR-decodes the exception message
                            byte[] data = {};
                            byte[] key = {-9, -58};
                            int i = 0;
                            int j = 0;
                            while (i < 30) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                data[i] ^= key[j];
                                i++;
                                j++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            String message = new String(data, charset);
                            // Any other type is rejected after the listeners have already received
                            // onStart.
                            throw new IllegalStateException(message);
                    }
                    FragmentTransaction transaction = dialog.getFragmentManager().beginTransaction();
                    // Replaces whatever fragment the dialog's container holds with the new step's
                    // screen.
                    transaction.replace(R.id.ayi, fragment);
                    transaction.commit();
                }
            }
        }
    }

    public final void flush(boolean isCancel) {
        // With nothing queued there is nothing to report, so listeners get no onFinish, and a
        // second flush after draining stays silent.
        if (isIdle()) {
            return;
        }

        // flush empties both queues but leaves stepData and resultFlags as they are.
        List<Boolean> resultList = new ArrayList<>();
        List<StepSource> pendingList = new ArrayList<>();

        StepSource step;
        // Finished steps come before pending ones, and resultList[i] always describes
        // pendingList[i]; finished [ValueStep(A), B] yields flags [true, false].
        while ((step = finishedQueue.poll()) != null) {
            pendingList.add(step);
            if (resultFlags.get(step.getKey()) != null) {
                resultList.add(resultFlags.get(step.getKey()));
            } else {
                resultList.add(false);
            }
        }

        while ((step = pendingQueue.poll()) != null) {
            pendingList.add(step);
            if (resultFlags.get(step.getKey()) != null) {
                resultList.add(resultFlags.get(step.getKey()));
            } else {
                resultList.add(false);
            }
        }

        Inventory inventory = new Inventory(resultList, pendingList);

        // ownerId is what listeners receive as the request id.
        for (StepListener listener : listeners) {
            listener.onFinish(ownerId, isCancel, inventory);
        }
    }
}
