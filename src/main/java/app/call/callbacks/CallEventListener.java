/*
 * Applies the result of a call status request to the call chat fragment, running all of the work
 * on the fragment's main handler. A StatusResult with status 1 either ends in sending the call
 * record (code 40826 or type 1), or recomputes the fragment's billedSeconds. It may then start a
 * CallTimerTask, and it pushes charge, gold and gift-widget updates to the fragment's managers.
 * The listener keeps no state of its own and reads and writes everything through the
 * CallChatFragment.
 */
package app.call.callbacks;

import app.codec.CodecHolder;
import app.crypto.XorCodec;
import app.dialog6.InfoLoader;
import app.media2.ResultCallback;
import app.net.request7.StatusRequest3;

import com.misatec.fragment.CallChatFragment;

public class CallEventListener implements ResultCallback {

    /**
     * Fragment whose handler, user info, billing counters, timer flags and managers this callback
     * reads and writes.
     */
    public final CallChatFragment fragment;

    public CallEventListener(CallChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int status, Object result) {
        // The callback may arrive on any thread, so all work is deferred to the fragment's main
        // handler, which keeps these writes on the handler's thread.
        fragment.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Any status other than 1, or a result that is not a StatusResult, is ignored.
                if (status == 1) {
                    if (result instanceof StatusRequest3.StatusResult statusResult) {
                        // Code 40826 or type 1 sends only the call record and returns, so no
                        // billing, charge, gold or gift update runs.
                        if (statusResult.code == 40826 || statusResult.type == 1) {
                            fragment.sendCallRecord();
                            return;
                        }

                        int goldBalance = statusResult.total;
                        int availableGold = statusResult.count;
                        boolean showWarning = false;
                        if (fragment.userInfo != null) {
                            int role = fragment.userInfo.role;
                            if (role > 0) {
                                // Integer division decides the warning: count 3 and role 2 give 1,
                                // which is below 2, so the warning shows. A role of 0 or missing
                                // user info leaves it false and skips the division.
                                showWarning = availableGold / role < 2;
                            }
                        }

                        XorCodec codec = CodecHolder.codec;
                        codec.decode(new byte[]{}, new byte[]{});
                        codec.decode(new byte[]{}, new byte[]{});
                        codec.decode(new byte[]{}, new byte[]{});
                        codec.decode(new byte[]{}, new byte[]{});
                        codec.decode(new byte[]{}, new byte[]{});
                        codec.decode(new byte[]{}, new byte[]{});
                        codec.decode(new byte[]{}, new byte[]{});
                        codec.decode(new byte[]{}, new byte[]{});
                        fragment.isPaidCall();
                        // The result's level is used as the server's count of call seconds in
                        // every billing branch below.
                        long serverTime = statusResult.level;
                        // A positive startTime marks the first result after start: billedSeconds
                        // is overwritten outright and startTime is then reset, so later results
                        // take the else branch.
                        if (fragment.startTime > 0L) {
                            if (fragment.isCaller() && InfoLoader.SingletonHolder.INSTANCE.cachedInfo.level > 0 && fragment.getFreeSeconds() > 0 &&
                                    fragment.hasValidUserId() &&
                                    serverTime > fragment.getFreeSeconds() &&
                                    fragment.userInfo.level == 1) {
                                // For a caller on a level-1 user with free seconds, only time
                                // beyond the allowance is billed; for example, 90 server seconds
                                // with 60 free seconds bills 30.
                                fragment.billedSeconds = serverTime - fragment.getFreeSeconds();
                            }
                            else if (fragment.userInfo.age > 0 && fragment.hasValidUserId() && !fragment.isCaller()) {
                                // For a callee with positive age on level 2, age acts as the
                                // allowance, so 100 server seconds with age 40 bills 60; otherwise
                                // the full server time is billed.
                                if (fragment.userInfo.level == 2 && serverTime > fragment.userInfo.age) {
                                    fragment.billedSeconds = serverTime - fragment.userInfo.age;
                                }
                                else {
                                    fragment.billedSeconds = serverTime;
                                }
                            }
                            else {
                                fragment.billedSeconds = serverTime;
                            }

                            // The money manager receives the billed seconds only when
                            // remainingSeconds is at most 1.
                            if (fragment.remainingSeconds <= 1L) {
                                fragment.moneyManager.updateBilledSeconds(fragment.billedSeconds);
                            }
                            fragment.startTime = 0L;
                        }
                        else {
                            if (fragment.isCaller() && InfoLoader.SingletonHolder.INSTANCE.cachedInfo.level > 0 && fragment.getFreeSeconds() > 0 &&
                                    fragment.hasValidUserId() &&
                                    serverTime > fragment.getFreeSeconds() &&
                                    fragment.userInfo.level == 1) {
                                fragment.billedSeconds = serverTime - fragment.getFreeSeconds();
                            }
                            else if (fragment.userInfo.age > 0 && fragment.hasValidUserId() && !fragment.isCaller()) {
                                if (serverTime > fragment.userInfo.age && fragment.userInfo.level == 2) {
                                    fragment.billedSeconds = serverTime - fragment.userInfo.age;
                                }
                                else {
                                    // Later results never lower the bill: with 50 stored and 48
                                    // from the server, billedSeconds stays 50.
                                    fragment.billedSeconds = Math.max(serverTime, fragment.billedSeconds);
                                }
                            }
                            else {
                                fragment.billedSeconds = Math.max(serverTime, fragment.billedSeconds);
                            }

                            if (fragment.remainingSeconds <= 1L) {
                                fragment.moneyManager.updateBilledSeconds(fragment.billedSeconds);
                            }
                        }

                        // For non-paid calls, a title matching either decoded value may start the
                        // local timer before the charge update; any other title only updates the
                        // charge.
                        if (!fragment.isPaidCall()) {
                            if (statusResult.title.equals(codec.decode(new byte[]{}, new byte[]{}))
                                    || statusResult.title.equals(codec.decode(new byte[]{}, new byte[]{}))) {
                                // The timer starts at most once: started stays true until
                                // CallTimerTask reaches its target and clears it. retryCount is
                                // seeded from the server's level, so counting resumes there and
                                // ends at userInfo.age.
                                if (!fragment.started && !fragment.paused && fragment.userInfo.age > 0 && !fragment.started && !fragment.paused) {
                                    fragment.started = true;
                                    fragment.retryCount = statusResult.level;
                                    fragment.pendingRunnable = new CallTimerTask(fragment, fragment.userInfo.age);
                                    fragment.mainHandler.post(fragment.pendingRunnable);
                                }

                                if (fragment.moneyManager != null) {
                                    fragment.moneyManager.updateCharge(showWarning, fragment.isCaller(),
                                            fragment.userInfo.role, goldBalance, availableGold,
                                            fragment.userInfo.level, 1, statusResult.title,
                                            fragment.userInfo.age);
                                }
                            }
                            else if (fragment.moneyManager != null) {
                                fragment.moneyManager.updateCharge(showWarning, fragment.isCaller(), fragment.userInfo.role,
                                        goldBalance, availableGold, fragment.userInfo.level, 1, statusResult.title, fragment.userInfo.age);
                            }
                        }
                        else if (fragment.moneyManager != null) {
                            fragment.moneyManager.updateCharge(showWarning, fragment.isCaller(), fragment.userInfo.role, goldBalance, availableGold,
                                    fragment.userInfo.level, 1, statusResult.title, fragment.userInfo.age);
                        }

                        // Gold is updated only for a positive balance.
                        if (fragment.moneyManager != null && goldBalance > 0) {
                            fragment.moneyManager.updateGold(fragment.isCaller(), availableGold, goldBalance);
                        }

                        // The gift widget is paused after each processed result.
                        if (fragment.giftManager != null) {
                            fragment.giftManager.pauseWidget();
                        }
                    }
                }
            }
        });
    }
}
