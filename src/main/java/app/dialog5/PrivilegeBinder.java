/*
 * Stores the charge dialog and a privilege adapter as fields of a stage-selection listener.
 */
package app.dialog5;

import com.beldetia.user.guardin.adapter.ChargeStageAdapter;
import com.beldetia.user.guardin.adapter.PrivilegeAdapter;

public class PrivilegeBinder implements ChargeStageAdapter.OnStageSelectedListener {
    public final PrivilegeAdapter adapter;
    public final ChargeDialog dialog;

    public PrivilegeBinder(ChargeDialog chargeDlg, PrivilegeAdapter privilegeAdapter) {
        this.dialog = chargeDlg;
        this.adapter = privilegeAdapter;
    }
}
