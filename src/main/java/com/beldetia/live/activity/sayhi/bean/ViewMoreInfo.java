package com.beldetia.live.activity.sayhi.bean;

/**
 * The "view more" row at the end of the say-hi list; it carries no data of its own.
 */
public class ViewMoreInfo {
}
