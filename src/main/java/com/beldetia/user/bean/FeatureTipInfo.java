package com.beldetia.user.bean;

/** The tip shown when the label feature switches tabs: the tab and tip text before and after. */
public class FeatureTipInfo {
    public String fromTab;
    public String fromTip;
    public String toTab;
    public String toTip;
}
