package com.beldetia.dynamic.presenter.bo;

/** A comment shown under a feed item; the feed keeps its newest ones. */
public class CommentBO {
}
