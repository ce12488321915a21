package egg;

/** One egg of an egg gift: the icon shown for it. */
public class EggItem {
    public String iconUrl;
}
