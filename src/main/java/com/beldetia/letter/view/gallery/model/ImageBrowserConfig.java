package com.beldetia.letter.view.gallery.model;

import app.ui13.ChatMessage;

import java.util.ArrayList;

/**
 * What the image browser shows: the chat messages whose images it pages through, the one to
 * start at, how the page indicator shows the position, and whether the pages fill the screen.
 */
public class ImageBrowserConfig {

    public enum IndicatorType {
        Indicator_Number
    }

    public ArrayList<ChatMessage> messages = new ArrayList<>();
    public int position;
    public IndicatorType indicatorType = IndicatorType.Indicator_Number;
    public boolean fullScreen;
}
