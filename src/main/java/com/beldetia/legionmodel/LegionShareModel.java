package com.beldetia.legionmodel;

/**
 * A legion shared in a letter: its id, name, avatar, introduction and the link that opens it.
 */
public class LegionShareModel {
    public String legionId;
    public String legionName;
    public String avatar;
    public String intro;
    public String shareUrl;
}
