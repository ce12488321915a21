package com.galvatix.video.chat;

/** The live layout switch dialog; SwitchListener is what it is handed to report the switch. */
public class LayoutChangeSwitchDialog {

    public interface SwitchListener {
    }
}
