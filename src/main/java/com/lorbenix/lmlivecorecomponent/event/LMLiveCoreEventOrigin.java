package com.lorbenix.lmlivecorecomponent.event;

/** The engine an event of the live core comes from. */
public enum LMLiveCoreEventOrigin {
    ZEGO,
    LINKV
}
