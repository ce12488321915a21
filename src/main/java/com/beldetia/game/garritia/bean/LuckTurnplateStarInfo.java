package com.beldetia.game.garritia.bean;

/**
 * The stars the user holds on the lucky turntable: how many, when they expire (endTime, in epoch
 * seconds) and the seconds left until then.
 */
public class LuckTurnplateStarInfo {

    public int starCount;
    public long startTime;
    public long endTime;
    public long countdown;
}
