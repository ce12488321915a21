package com.lorbenix.lmlivecorecomponent.event;

/** Kinds of event the live core reports to its listeners. */
public enum LMLiveCoreEventType {
    ZEGO_PUBLISH_QUALITY_UPDATE,
    LINKV_PUBLISH_QUALITY_UPDATE
}
