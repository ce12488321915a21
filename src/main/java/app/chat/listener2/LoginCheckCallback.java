/*
 * Handles the reply to a check made while sending a message from the settings fragment. On success
 * it looks for a running service whose class name equals a decoded string: if none is running it
 * starts the host's main executor, otherwise it launches an intent with a decoded action. On
 * failure it launches a different decoded action. In both cases it then compares the response
 * value with two one-byte decoded statuses to decide how to update the message state through the
 * handler.
 */
package app.chat.listener2;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import app.api.ApiResponse;
import app.sobot.core.ExecutorSupplier;
import app.support.ActivityLauncher;
import app.task2.ResultCallback;
import chat.ui.SettingsFragment;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class LoginCheckCallback implements ResultCallback {
    public final SettingsFragment fragment;
    /**
     * Id of the message whose state is updated; the second status case is skipped when it is
     * empty.
     */
    public final String msgId;
    /**
     * Passed to updateMessageState, which uses it to post the state change.
     */
    public final Handler handler;

    public LoginCheckCallback(SettingsFragment fragment, String msgId, Handler handler) {
        this.fragment = fragment;
        this.msgId = msgId;
        this.handler = handler;
    }

    @Override
    public void onError(Exception exception, String message) {
        // Nothing is done for a fragment that has already been removed.
        if (!this.fragment.isAdded()) {
            return;
        }
        // The last two arguments are 0 and 1, the same pair used by the first status case on
        // success.
        this.fragment.updateMessageState(this.msgId, null, this.handler, 0, 1);
    }

    @Override
    public void onSuccess(Object result) {
        ApiResponse response = (ApiResponse) result;
        if (this.fragment.isAdded()) {
            if (response.success) {
                // The host context is needed for the activity manager lookup and for the executor
                // supplier below.
                Context context = this.fragment.getHostContext();
                byte[] encoded = {};
                byte[] key = {61, -103};
                int index = 0;
                int keyIndex = 0;
                // XOR decode with the repeating key
                while (index < 42) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    encoded[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                String decoded = new String(encoded, StandardCharsets.UTF_8);
                // The list holds at most 40 running services; a service beyond that limit is
                // treated as not running.
                List<ActivityManager.RunningServiceInfo> runningServices = ((ActivityManager) context.getSystemService("activity"))
                        .getRunningServices(40);
                boolean running = false;
                // An empty list leaves running false, which leads to the executor start.
                if (runningServices.size() > 0) {
                    for (int position = 0; position < runningServices.size(); position++) {
                        // Only an exact class name match counts; the loop stops at the first
                        // match.
                        if (runningServices.get(position).service.getClassName().toString().equals(decoded)) {
                            running = true;
                            break;
                        }
                    }
                }

                // When no matching service is found, the host's main executor is started. When one
                // is found, an activity is launched instead.
                if (!running) {
                    ExecutorSupplier.from(this.fragment.getHostContext()).mainExecutor().start();
                } else {
                    // The launch uses the fragment's attached activity, not the host context used
                    // for the service lookup.
                    Context activity = this.fragment.attachedActivity;
                    byte[] actionBytes = {};
                    byte[] actionKey = {-101, 116};
                    int actionIndex = 0;
                    int actionKeyIndex = 0;
                    while (actionIndex < 27) {
                        if (actionKeyIndex >= 2) {
                            actionKeyIndex = 0;
                        }
                        actionBytes[actionIndex] ^= actionKey[actionKeyIndex];
                        actionIndex++;
                        actionKeyIndex++;
                    }
                    String action = new String(actionBytes, StandardCharsets.UTF_8);
                    ActivityLauncher.launch(activity, new Intent(action));
                }
            } else {
                // An unsuccessful response always launches this action, whatever its value.
                Context activity = this.fragment.attachedActivity;
                byte[] actionBytes = {};
                byte[] actionKey = {76, 71};
                int actionIndex = 0;
                int actionKeyIndex = 0;
                while (actionIndex < 28) {
                    if (actionKeyIndex >= 2) {
                        actionKeyIndex = 0;
                    }
                    actionBytes[actionIndex] ^= actionKey[actionKeyIndex];
                    actionIndex++;
                    actionKeyIndex++;
                }
                String action = new String(actionBytes, StandardCharsets.UTF_8);
                ActivityLauncher.launch(activity, new Intent(action));
            }

            // The status checks below run for both successful and unsuccessful responses.
            byte[] statusBytes = {-112};
            byte[] statusKey = {-94, -48};
            int statusIndex = 0;
            int statusKeyIndex = 0;
            // The loop runs once, so only the first key byte is applied to the single data byte.
            while (statusIndex < 1) {
                if (statusKeyIndex >= 2) {
                    statusKeyIndex = 0;
                }
                statusBytes[statusIndex] ^= statusKey[statusKeyIndex];
                statusIndex++;
                statusKeyIndex++;
            }
            // A match updates the message state with 0 and 1, then refreshes the session, in that
            // order.
            if (new String(statusBytes, StandardCharsets.UTF_8).equals(response.value)) {
                this.fragment.updateMessageState(this.msgId, null, this.handler, 0, 1);
                SettingsFragment chatFragment = this.fragment;
                chatFragment.refreshSession(chatFragment.sessionInfo, 1);
            } else {
                byte[] otherBytes = {-22};
                byte[] otherKey = {-37, -81};
                int otherIndex = 0;
                int otherKeyIndex = 0;
                // One pass again, so only the first key byte takes part.
                while (otherIndex < 1) {
                    if (otherKeyIndex >= 2) {
                        otherKeyIndex = 0;
                    }
                    otherBytes[otherIndex] ^= otherKey[otherKeyIndex];
                    otherIndex++;
                    otherKeyIndex++;
                }
                // A null or empty message id skips the update, because the state is keyed by that
                // id.
                if (new String(otherBytes, StandardCharsets.UTF_8).equals(response.value) && !TextUtils.isEmpty(this.msgId)) {
                    SettingsFragment chatFragment = this.fragment;
                    chatFragment.messageSent = true;
                    // The fragment is flagged as sent before its message state is updated with 1
                    // and 1.
                    chatFragment.updateMessageState(this.msgId, null, this.handler, 1, 1);
                }
            }
        }

    }
}
