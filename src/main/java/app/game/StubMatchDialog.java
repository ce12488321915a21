/*
 * Implements BaseFragmentConfig with no state: getGameItem returns null, every value getter
 * returns 0, and both setters ignore their arguments.
 */
package app.game;

import app.main.GameItem;

import app.share.BaseFragmentConfig;

public class StubMatchDialog extends BaseFragmentConfig {

    @Override
    public GameItem getGameItem() {
        return null;
    }

    @Override
    public void setValue(int value) {

    }

    @Override
    public int getFirstValue() {
        return 0;
    }

    @Override
    public int getSecondValue() {
        return 0;
    }

    @Override
    public int getThirdValue() {
        return 0;
    }

    @Override
    public void setEnable(boolean enable) {

    }
}
