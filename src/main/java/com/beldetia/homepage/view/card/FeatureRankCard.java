package com.beldetia.homepage.view.card;

/** A video of the feature list's ranking: the entry's first item shown and opened as a video card does. */
public class FeatureRankCard extends VideoCard {
}
