package com.beldetia.legion.fragment;

/** Shares a legion with the members picked in it. */
public class LegionShareFragment {
    public static final String TAG = "LegionShareFragment";
}
