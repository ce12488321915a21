package com.beldetia.legion.viewmodel;

import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.ViewModel;

import app.widget.LegionMenuPopup;

/**
 * The state of a legion home's menu popup: which items show (edit, manage, invite, apply), the
 * viewer's place in the legion (owner, member), the two switches, whether the box tips are open,
 * and the listener of the menu's items.
 */
public class LegionPopHomeMenuViewModel extends ViewModel {
    public final ObservableBoolean editVisible = new ObservableBoolean(false);
    public final ObservableBoolean manageVisible = new ObservableBoolean(false);
    public final ObservableBoolean inviteVisible = new ObservableBoolean(false);
    public final ObservableBoolean applyVisible = new ObservableBoolean(false);
    public final ObservableBoolean boxTipsOpen = new ObservableBoolean(false);
    public final ObservableBoolean isOwner = new ObservableBoolean(false);
    public final ObservableBoolean isMember = new ObservableBoolean(false);
    public final ObservableBoolean firstSwitchOn = new ObservableBoolean(false);
    public final ObservableBoolean secondSwitchOn = new ObservableBoolean(false);
    public LegionMenuPopup.MenuItemListener listener;
}
