/*
 * Maps a numeric login type code to the BaseLoginFlow that carries out that kind of login. The
 * phone and email runners are each reused for several codes, with a mode passed to the
 * constructor, and an unrecognized code yields null.
 */
package app.factory;

import app.facebook.FacebookLoginProvider;
import app.login.sns.TwitterLoginRunner;
import app.login2.GoogleLoginHandler;
import app.login3.HuaweiLoginRunner;
import app.login4.LoginHandler;
import app.request11.BaseLoginFlow;
import app.request11.NoOpRequestHandler;
import line.login.LineLoginHandler;

import com.beldetia.live.login.email.EmailLoginRunner;
import com.beldetia.live.login.phone.PhoneLoginRunner;

public class LoginRunnerFactory {

    /**
     * Example: 107 gives a phone runner in verification-code mode, 109 an email runner in register
     * mode, and 111 gives null, so callers must check for null.
     */
    public static BaseLoginFlow create(int type) {
        if (type == 101) {
            return new FacebookLoginProvider();
        }
        if (type == 103) {
            return new TwitterLoginRunner();
        }
        if (type == 102) {
            return new GoogleLoginHandler();
        }
        if (type == 105) {
            return new LoginHandler();
        }
        if (type == 104) {
            return new PhoneLoginRunner(PhoneLoginRunner.PHONE_TYPE.LOGIN);
        }
        if (type == 106) {
            return new PhoneLoginRunner(PhoneLoginRunner.PHONE_TYPE.REGISTER);
        }
        if (type == 107) {
            return new PhoneLoginRunner(PhoneLoginRunner.PHONE_TYPE.VERIFICATION_CODE);
        }
        if (type == 108) {
            return new EmailLoginRunner(EmailLoginRunner.EMAIL_TYPE.LOGIN);
        }
        if (type == 109) {
            return new EmailLoginRunner(EmailLoginRunner.EMAIL_TYPE.REGISTER);
        }
        if (type == 110) {
            return new LineLoginHandler();
        }
        if (type == 100) {
            return new NoOpRequestHandler();
        }
        if (type == 112) {
            return new HuaweiLoginRunner();
        }
        return null;
    }
}
