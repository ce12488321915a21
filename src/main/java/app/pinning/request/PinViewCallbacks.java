/*
 * The view operations a presenter drives: loading and progress indicators, pin visibility and
 * input, image and banner refresh, report menu, and state or full UI refresh.
 */
package app.pinning.request;

public interface PinViewCallbacks {
    void setLoading(boolean loading);

    void setPinVisible(boolean visible);

    void showPinInput(ImageInfo2 pinInfo, String pinText);

    void refreshImage(ImageInfo2 pinInfo);

    void showReportMenu(String[] reasons);

    void refreshBanner(String message);

    void refreshState();

    void refreshUi();

    void setOptionEnabled(boolean enabled);

    void setProgressVisible(boolean visible);
}
