package chat.ui;

import support.DatePickerHolder;

public class TicketExitListener implements DatePickerHolder.DialogCallback {
    public final ToolbarFragment.ExitHandler owner;

    public TicketExitListener(ToolbarFragment.ExitHandler handler) {
        owner = handler;
    }

    @Override
    public void onDialogResult() {
        this.owner.toolbarFragment.close(false, false);
    }
}
