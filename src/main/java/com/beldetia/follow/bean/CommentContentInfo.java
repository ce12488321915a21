package com.beldetia.follow.bean;

/** The text of a comment or a reply. */
public class CommentContentInfo {
    private String text;

    public String getText() {
        return text;
    }
}
