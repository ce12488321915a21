package com.lorbenix.lmdialogcomponent;

/**
 * 窗口触点
 */
public interface Host {

    interface HostMarker {
    }
}
