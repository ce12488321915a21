package chat.ui;

import support.DatePickerHolder;

public class TicketCancelListener implements DatePickerHolder.DialogCallback {
    public final ToolbarFragment.ExitHandler owner;

    public TicketCancelListener(ToolbarFragment.ExitHandler handler) {
        owner = handler;
    }

    @Override
    public void onDialogResult() {
        this.owner.toolbarFragment.close(false, false);
    }
}
