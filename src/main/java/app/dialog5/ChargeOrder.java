/*
 * Plain data for a charge offer parsed from a server reply. An order carries price, type,
 * discount, a first-charge flag and a list of groups, and each group carries a list of purchasable
 * items. The getDefault methods choose what the UI treats as current: the explicit selection when
 * set, otherwise the first entry.
 */
package app.dialog5;

import java.util.List;

public class ChargeOrder {
    public int discount;
    public boolean firstCharge;
    public List<ChargeGroup> items;
    public int price;
    public int type;
    public ChargeGroup selectedItem = null;

    public static class ChargeGroup {
        public List<ChargeItem> choices;
        public int index;
        public ChargeItem selected;

        /**
         * Falls back in order to the selected item, then the first choice, then a new blank item,
         * so this never returns null.
         */
        public ChargeItem getDefaultChoice() {
            ChargeItem defItem = this.selected;
            if (defItem == null) {
                List<ChargeItem> list = this.choices;
                if (list == null || list.isEmpty()) {
                    return new ChargeItem();
                }
                return this.choices.get(0);
            }
            return defItem;
        }

        public void setChoices(List<ChargeItem> choices) {
            this.choices = choices;
        }

        public void setIndex(int index) {
            this.index = index;
        }
    }

    public static class ChargeItem {
        public int amount;
        public int bonus;
        public String icon;
        public int itemId;
        public String name;
    }

    /**
     * Unlike getDefaultChoice, this can return null: with nothing selected and items null or
     * empty, it returns selectedItem, which is null on that path.
     */
    public ChargeGroup getDefaultItem() {
        ChargeGroup chargeGroup = this.selectedItem;
        if (chargeGroup == null) {
            List<ChargeGroup> list = this.items;
            if (list != null && list.size() > 0) {
                return this.items.get(0);
            }
            return this.selectedItem;
        }
        return chargeGroup;
    }

    public void setItems(List<ChargeGroup> items) {
        this.items = items;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public void setFirstCharge(boolean firstCharge) {
        this.firstCharge = firstCharge;
    }
}
