package com.im.imlogic;

/**
 * A member of an IM group chat, as the group member queries hand it back.
 */
public class LVIMUser {
}
