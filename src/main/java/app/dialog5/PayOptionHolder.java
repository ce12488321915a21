/*
 * Holds the charge dialog, the chosen group, the order id and the pay type together as a
 * StageDialog listener. PayStateHandler reads the dialog and the group from it.
 */
package app.dialog5;

public class PayOptionHolder implements StageDialog.Listener {
    public final ChargeDialog dialog;
    public final String orderId;
    public final ChargeOrder.ChargeGroup option;
    public final String payType;

    public PayOptionHolder(ChargeDialog chargeDlg, ChargeOrder.ChargeGroup option, String orderId, String payType) {
        this.dialog = chargeDlg;
        this.option = option;
        this.orderId = orderId;
        this.payType = payType;
    }
}
