package popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lorbenix.lmdialogcomponent.Dialog2;

import app.ui8.BottomDialog;
import config.ReportConfig;
import params.RoomParamsSource;

/**
 * The report page of a live room in a bottom sheet. The page comes as content; the room's
 * parameters go with it, and the sheet can cover the screen, drop its title bar and show
 * through its background.
 */
public class ReportDialog extends BottomDialog {
    public RoomParamsSource roomParams;
    public boolean showFullScreen;
    public boolean hideTitleBar;
    public boolean transparentBackground;

    public ReportDialog(Activity activity) {
        super(null);
        this.activity = activity;
    }

    public void applyConfig(ReportConfig reportConfig) {
        BottomDialogConfig.BottomDialogConfigBuilder builder = new BottomDialogConfig.BottomDialogConfigBuilder();
        builder.width = reportConfig.width;
        builder.height = reportConfig.height;
        config = new BottomDialogConfig(builder);
    }

    @Override
    public Dialog2 createDialog(Context context) {
        fullScreen = showFullScreen;
        transparent = transparentBackground;
        return super.createDialog(context);
    }

    @Override
    public void bindView(Dialog2 dialog, View dialogView) {
        super.bindView(dialog, dialogView);
        titleView.setVisibility(hideTitleBar ? View.GONE : View.VISIBLE);
    }
}
