// Small working replacement for AndroidX percentlayout's PercentLayoutHelper (androidx.percentlayout.widget),
// which the registries here don't serve: the percentage a child's left margin takes of its parent's width.
package androidx.percentlayout.widget;

public class PercentLayoutHelper {
    public static class PercentLayoutInfo {
        // a fraction of the parent's width; below 0: not set
        public float leftMarginPercent = -1f;
    }
}
