package com.im.imlogic;

/**
 * A group chat of the IM SDK, as the group lists and group info queries hand it back.
 */
public class LVIMGroup {
}
