/*
 * Apply-dialog callback that only stores the presenter it was created with.
 */
package app.vcall.ui;

public class ListenerAdapter implements GroupApplyDialog.ApplyCallback {
    public final NineBeamVcallPresenter host;

    public ListenerAdapter(NineBeamVcallPresenter p) {
        host = p;
    }
}
