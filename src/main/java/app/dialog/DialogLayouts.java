package app.dialog;

import com.lorbenix.lmdialogcomponent.Dialog2;

/** Finishes a dialog's configuration with its content layout. */
public final class DialogLayouts {

    private DialogLayouts() {
    }

    /** Sets the layout and whether a touch outside cancels the dialog, and builds the configuration. */
    public static Dialog2 withLayout(Dialog2.BaseBuilder<?> builder, int layoutResId, boolean canceledOnTouchOutside) {
        builder.setLayoutRes(layoutResId);
        builder.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return builder.build();
    }
}
