/*
 * Callback contract for an invite outcome, either cancellation or a text result.
 */
package app.guide.ui;

/**
 * 邀请结果监听器接口
 */
public interface InviteResultListener {
    void onCancel();

    void onResult(String text);
}
