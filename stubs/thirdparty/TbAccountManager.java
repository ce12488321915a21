/*
 * Stand-in for the third-party sign-in service's account manager (thirdparty, a sign-in SDK that no
 * registry serves): it holds the account signed in through it, which no sign-in server here ever
 * sets, and logout forgets that account.
 */
package thirdparty;

public class TbAccountManager {

    public static final TbAccountManager instance = new TbAccountManager();

    public String accountId = "";
    public boolean signedIn;

    public synchronized void logout() {
        accountId = "";
        signedIn = false;
    }
}
