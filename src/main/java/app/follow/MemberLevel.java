package app.follow;

// The currency a shop page sells for, with the number the shop requests send for it.
public enum MemberLevel {
    GOLD(1),
    DIAMOND(2);

    private final int intValue;

    MemberLevel(int intValue) {
        this.intValue = intValue;
    }

    public int getIntValue() {
        return intValue;
    }
}
