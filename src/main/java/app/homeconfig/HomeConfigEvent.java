package app.homeconfig;

/**
 * Posted on the event bus when a phone account arrives for the login page to sign in with: the
 * country code, the account and the account's head address.
 */
public class HomeConfigEvent {
    public String countryCode;
    public String account;
    public String headUrl;

    public HomeConfigEvent(String countryCode, String account, String headUrl) {
        this.countryCode = countryCode;
        this.account = account;
        this.headUrl = headUrl;
    }
}
