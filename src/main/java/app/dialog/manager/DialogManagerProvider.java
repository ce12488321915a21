/*
 * Looks up a DialogManager by provider id and shows or dismisses dialog groups under it.
 */
package app.dialog.manager;

public interface DialogManagerProvider {
    DialogManager getManager(int providerId);

    void dismissGroup(int providerId, String group);

    void showGroup(int providerId, String group);

}
