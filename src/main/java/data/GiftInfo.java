package data;

import app.data.Product;

/**
 * 礼物面板中的一个礼物
 */
public class GiftInfo extends Product {
    /**
     * 礼物图标的动画进度
     */
    public int rotation;
}
