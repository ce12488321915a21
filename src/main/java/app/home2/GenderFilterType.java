package app.home2;

/**
 * The gender filter codes the nearby lists and rooms send: everyone, men or women.
 */
public enum GenderFilterType {
    All(0),
    Male(1),
    Female(2);

    public final int mType;

    GenderFilterType(int type) {
        this.mType = type;
    }
}
