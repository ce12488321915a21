/*
 * Stand-in for the third-party sign-in service's logout task (thirdparty, a sign-in SDK that no
 * registry serves): run on the main thread, it signs the account out of the given manager.
 */
package thirdparty;

public class TbLogoutTask implements Runnable {
    public final TbAccountManager manager;

    public TbLogoutTask(TbAccountManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        manager.logout();
    }
}
