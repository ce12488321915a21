/*
 * Keeps a reference to a members view model in the role of the dialog factory's action listener;
 * it defines no behaviour of its own.
 */
package app.legion.countdown;

import com.beldetia.legion.viewmodel.LegionMembersViewModel;

import app.legion.ui.LegionDialogFactory;

public class LegionMembersBinder implements LegionDialogFactory.ActionListener {
    public final LegionMembersViewModel viewModel;

    public LegionMembersBinder(LegionMembersViewModel viewModel) {
        this.viewModel = viewModel;
    }

}
