/*
 * Runnable that moves a BlockListDialog's tab indicator by the screen width. It then selects the
 * last page when not in single mode and admin is enabled, and otherwise the first page.
 */
package app.dialog22;

import com.beldetia.letter.view.dialog.BlockListDialog;

import app.util3.ScreenUtils;

public class BlockListScrollTask implements Runnable {
    public final BlockListDialog dialog;

    public BlockListScrollTask(BlockListDialog d) {
        dialog = d;
    }

    @Override
    public void run() {
        BlockListDialog dlg = dialog;
        dlg.moveIndicator(ScreenUtils.getScreenWidth());
        dlg = dialog;
        if (!dlg.singleMode && dlg.adminEnabled) {
            dlg.pager.setCurrentItem(dlg.fragments.size() - 1);
        } else {
            dlg.pager.setCurrentItem(0);
        }
    }
}
