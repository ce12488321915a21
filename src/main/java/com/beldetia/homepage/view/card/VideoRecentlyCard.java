package com.beldetia.homepage.view.card;

/** A video of the recently watched list: the entry's first item shown and opened as a video card does. */
public class VideoRecentlyCard extends VideoCard {
}
