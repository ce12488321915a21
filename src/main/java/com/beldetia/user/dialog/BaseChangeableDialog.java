package com.beldetia.user.dialog;

import android.view.View;

/**
 * Base of the confirmation dialogs whose look is picked by a ViewType and whose content comes from
 * DialogParams: an icon, a title given as text or as a string resource, a content text, an
 * exclamatory line, and the cancel and confirm buttons with their listeners.
 */
public abstract class BaseChangeableDialog {

    public enum ViewType {
        WHITE
    }

    public static class DialogParams {
        public int iconRes;
        public String title;
        public int titleRes;
        public int contentRes;
        public int exclamatoryRes;
        public int cancelText;
        public View.OnClickListener cancelListener;
        public int confirmText;
        public View.OnClickListener confirmListener;

        public DialogParams setExclamatory(int resId) {
            this.exclamatoryRes = resId;
            return this;
        }
    }

    /**
     * The same parameters under the name the list pages use.
     */
    public static class Builder extends DialogParams {
    }
}
