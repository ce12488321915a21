/*
 * Applies a request's result to one of two privacy toggles on the handler thread: kind 0 flips the
 * contribution setting, and any other kind flips the fans setting. Both branches treat action 1 as
 * success and report any other value through onSettingFailed. On success they hide loading and
 * post the negation of the LiveData's current value, reading null as false. The fans branch also
 * sends a metrics report and posts a PrivacyChangedEvent.
 */
package app.live.ui2;

import codec.StatCodecs;

import app.crypto.XorCodec;

import events.EventDispatcher;

import app.follow2.PrivacySettingsActivity;

import app.stream.MetricsReporter;

import privacyevent.PrivacyChangedEvent;

public final class DeferredRunnable implements Runnable {
    public final int kind;
    public final PrivacySettingsActivity target;
    /**
     * Result code from the request; only 1 means success.
     */
    public final int action;

    public DeferredRunnable(PrivacySettingsActivity target, int action, int kind) {
        this.kind = kind;
        this.target = target;
        this.action = action;
    }

    @Override
    public final void run() {
        boolean enabled = false;
        switch (this.kind) {
        case 0: {
            PrivacySettingsActivity activity = this.target;
            int action = this.action;
            if (action != 1) {
                activity.onSettingFailed();
            } else {
                activity.hideLoading();
                // A null value counts as false, so the first success posts true.
                boolean current = activity.contributionLiveData.getValue() != null
                        ? activity.contributionLiveData.getValue().booleanValue() : enabled;
                // postValue queues the change for the main thread, so a getValue() right after may
                // still return the old value.
                activity.contributionLiveData.postValue(!current);
            }
            return;
        }
        default: {
            PrivacySettingsActivity activity = this.target;
            int action = this.action;
            if (action != 1) {
                activity.onSettingFailed();
            } else {
                activity.hideLoading();
                if (activity.fansLiveData.getValue() != null) {
                    enabled = activity.fansLiveData.getValue().booleanValue();
                }
                activity.fansLiveData.postValue(!enabled);
                byte[] bs = {};
                XorCodec codec = StatCodecs.codec;
                // Three key/value pairs are added before sending, and the middle value depends on
                // the new state, !enabled.
                MetricsReporter reporter = MetricsReporter.create(codec.decode(bs, new byte[]{}));
                reporter.put(codec.decode(new byte[]{}, new byte[]{}),
                        codec.decode(new byte[]{}, new byte[]{}));
                reporter.put(codec.decode(new byte[]{},
                        new byte[]{}),
                        !enabled ? codec.decode(new byte[]{}, new byte[]{})
                        : codec.decode(new byte[]{}, new byte[]{}));
                reporter.put(codec.decode(new byte[]{}, new byte[]{}),
                        codec.decode(new byte[]{}, new byte[]{}));
                reporter.report();
                // Posted after the metrics report, so subscribers learn the privacy settings
                // changed.
                EventDispatcher.getInstance().post(new PrivacyChangedEvent());
            }
            return;
        }
        }
    }
}
