package com.beldetia.legionmodel;

/**
 * A legion's level and experience: the level, its experience, the experience at the start of this level and of the next, and the top level.
 */
public class LegionLevelExpModel {

    public int level;
    public int exp;
    public int currentLevelExp;
    public int nextLevelExp;
    public int maxLevel;

    public void setLevel(int level) {
        this.level = level;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public void setCurrentLevelExp(int currentLevelExp) {
        this.currentLevelExp = currentLevelExp;
    }

    public void setNextLevelExp(int nextLevelExp) {
        this.nextLevelExp = nextLevelExp;
    }

    public void setMaxLevel(int maxLevel) {
        this.maxLevel = maxLevel;
    }
}
