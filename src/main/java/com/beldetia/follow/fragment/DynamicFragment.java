package com.beldetia.follow.fragment;

import com.beldetia.user.fra.BaseFra;

/**
 * The dynamic page that hosts the moments lists and the video list as child pages. It keeps the
 * tab shown and the page type of the moments list on it; a child takes a locally added moment only
 * when it is the page shown.
 */
public class DynamicFragment extends BaseFra {
    /** The tab shown; the video list is tab 2. */
    public int currentTab;
    /** The page type of the moments list shown. */
    public int currentPageType = -1;
}
