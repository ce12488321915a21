/*
 * Callback for captcha progress, reported as a single int value.
 */
package captcha;

public interface CaptchaProgressListener {
    void onProgress(int progress);
}
