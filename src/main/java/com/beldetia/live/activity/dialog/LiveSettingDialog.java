package com.beldetia.live.activity.dialog;

/** The live settings dialog: its listener hears the new title and whether the settings were confirmed. */
public class LiveSettingDialog {

    public interface Listener {
        void onTitleChanged(String title);

        void onConfirm(boolean confirmed);
    }
}
