package app.warehouse;

import app.legion.ui.LegionInfoDialog;
import app.live.dialog.LegionWarehouseActivity;

import com.beldetia.legionmodel.LegionDecorateModel;

/** The warehouse item whose use the info dialog confirms, with the activity that applies it. */
public class ConfirmAction implements LegionInfoDialog.SelectionListener {
    public final LegionWarehouseActivity activity;
    public final LegionDecorateModel item;

    public ConfirmAction(LegionWarehouseActivity activity, LegionDecorateModel item) {
        this.activity = activity;
        this.item = item;
    }
}
