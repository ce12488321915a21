/*
 * Shared flag, false at start, that CaptchaShowTask sets to true after presenting a captcha.
 */
package captcha;

import java.util.concurrent.atomic.AtomicBoolean;

public class CaptchaState {
    public static AtomicBoolean shown = new AtomicBoolean(false);
}
