package androidx.coordinatorlayout;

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
        public static final int[] ColorStateListItem = new int[]{16843173, 16843551, 16844359, 2130968696, 2130969447};
        public static final int[] CoordinatorLayout = new int[]{2130969445, 2130970038};
        public static final int[] CoordinatorLayout_Layout = new int[]{16842931, 2130969460, 2130969461, 2130969463, 2130969512, 2130969523, 2130969524};
        public static final int[] FontFamily = new int[]{2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256};
        public static final int[] FontFamilyFont = new int[0];
        public static final int[] GradientColor = new int[0];
        public static final int[] GradientColorItem = new int[]{16843173, 16844052};

        private styleable() {
        }
    }
}
