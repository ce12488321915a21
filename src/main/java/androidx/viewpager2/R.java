package androidx.viewpager2;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }
    }

    public static final class color {
        private color() {
        }
    }

    public static final class dimen {
        private dimen() {
        }
    }

    public static final class drawable {
        private drawable() {
        }
    }

    public static final class id {
        private id() {
        }
    }

    public static final class integer {
        private integer() {
        }
    }

    public static final class layout {
        private layout() {
        }
    }

    public static final class string {
        private string() {
        }
    }

    public static final class style {
        private style() {
        }
    }

    public static final class styleable {
        public static final int[] ColorStateListItem;
        public static final int[] FontFamily;
        public static final int[] FontFamilyFont;
        public static final int[] GradientColor;
        public static final int[] GradientColorItem;
        public static final int[] RecyclerView;
        public static final int[] ViewPager2;

        static {
            ColorStateListItem = new int[]{16843173, 16843551, 16844359, 2130968696, 2130969447};
            FontFamily = new int[]{2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256};
            FontFamilyFont = new int[]{};
            GradientColor = new int[]{};
            GradientColorItem = new int[]{16843173, 16844052};
            RecyclerView = new int[0];
            ViewPager2 = new int[]{16842948};
        }

        private styleable() {
        }
    }
}
