package com.beldetia.follow.bean;

/** The row that a feed list shows alone when it has no posts. */
public class EmptyBean {
}
