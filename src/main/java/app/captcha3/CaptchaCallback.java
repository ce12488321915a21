/*
 * Turns a captcha response code into follow-up calls on the owning fragment: closing it, reporting
 * an event and recording a result. A Success code is split by its risk level, TimesLimitExceeded
 * always closes the fragment, and any other code shows a toast built from a format pattern, a
 * string resource and the numeric status, closing first only when resetOnFail is set. Each path
 * ends with reportEvent and then trackResult(3, ...), in that order.
 */
package app.captcha3;

import androidx.core.util.Consumer;

import com.lorbenix.captcha.reqeust.CaptchaResponseCode;
import com.lorbenix.captcha.reqeust.CaptchaResponseCode.RiskLevel;
import com.plusme.live.R;

import app.captcha.CaptchaFragment;
import app.res.ResourceProvider;
import app.util3.ToastUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Objects;

public class CaptchaCallback implements Consumer<CaptchaResponseCode> {
    /**
     * Fragment that receives every close, report and tracking call; the Success path checks it
     * with requireNonNull before using it.
     */
    public final CaptchaFragment owner;
    /**
     * When true, failure codes other than TimesLimitExceeded also close the fragment before the
     * toast is shown.
     */
    public final boolean resetOnFail;

    public CaptchaCallback(CaptchaFragment captchaFragment, boolean z) {
        this.owner = captchaFragment;
        this.resetOnFail = z;
    }

    @Override
    public void accept(CaptchaResponseCode captchaResponseCode) {
        if (captchaResponseCode == CaptchaResponseCode.Success) {
            CaptchaFragment captchaFragment = this.owner;
            RiskLevel riskLevel = captchaResponseCode.getRiskLevel();
            String str = CaptchaFragment.TAG;
            Objects.requireNonNull(captchaFragment);
            // REVIEW is the only branch that reports 1021 and leaves the fragment open, PASS is
            // the only one that tracks 1 instead of 2, and an unmatched risk level neither closes
            // the fragment nor counts as a pass.
            if (riskLevel == RiskLevel.REVIEW) {
                captchaFragment.reportEvent(1021);
                captchaFragment.trackResult(3, 2);
            } else if (riskLevel == RiskLevel.REJECT) {
                captchaFragment.notifyClosed();
                captchaFragment.reportEvent(1022);
                captchaFragment.trackResult(3, 2);
            } else if (riskLevel == RiskLevel.PASS) {
                captchaFragment.notifyClosed();
                captchaFragment.reportEvent(1022);
                captchaFragment.trackResult(3, 1);
            } else {
                captchaFragment.reportEvent(1022);
                captchaFragment.trackResult(3, 2);
            }
        } else if (captchaResponseCode == CaptchaResponseCode.TimesLimitExceeded) {
            CaptchaFragment captchaFragment2 = this.owner;
            String str2 = CaptchaFragment.TAG;
            captchaFragment2.notifyClosed();
            this.owner.reportEvent(1022);
            this.owner.trackResult(3, 2);
        } else {
            if (this.resetOnFail) {
                CaptchaFragment captchaFragment3 = this.owner;
                String str3 = CaptchaFragment.TAG;
                captchaFragment3.notifyClosed();
            }
            Locale locale = Locale.getDefault();
            byte[] data = {};
            byte[] key = {96, -12};
            int i = 0;
            int j = 0;
            // XOR-decode with a repeating key
            while (i < 6) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= key[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // The decoded bytes are the format pattern; its arguments are the fxv resource string
            // and the response's status number, formatted with the default locale.
            String text = String.format(locale, new String(data, charset), ResourceProvider.getInstance().getString(R.string.fxv), Integer.valueOf(captchaResponseCode.getStatus()));
            ToastUtils.showToastText(this.owner.getContext(), text, 0);
            CaptchaFragment captchaFragment4 = this.owner;
            String str4 = CaptchaFragment.TAG;
            captchaFragment4.reportEvent(1022);
            this.owner.trackResult(3, 2);
        }
    }
}
