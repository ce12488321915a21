/*
 * Two boolean queries on whether a privilege and its upgrade are shown.
 */
package app.chatstyle;

public interface PrivilegeVisibility {

    public boolean isShowPrivilege();

    public boolean isShowPrivilegeUpgrade();
}
