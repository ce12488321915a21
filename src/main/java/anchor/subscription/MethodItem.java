package anchor.subscription;

// One privilege of an anchor subscription as its lists show it: its icon, its name and whether it
// is marked.
public class MethodItem {

    public int iconRes;

    public String name;

    public boolean checked;

    public MethodItem(int iconRes, String name, boolean checked) {
        this.iconRes = iconRes;
        this.name = name;
        this.checked = checked;
    }
}
