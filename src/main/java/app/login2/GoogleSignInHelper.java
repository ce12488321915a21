/*
 * Builds the Google sign-in client used by GoogleLoginHandler, with default options extended to
 * request an ID token for a decoded client id and the user's email. The client and its activity
 * are final fields, so launch creates a new helper each time.
 */
package app.login2;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

import java.nio.charset.StandardCharsets;

public class GoogleSignInHelper {

    public final GoogleSignInClient      signInClient;
    @NonNull
    public final Activity                activity;

    public GoogleSignInHelper(@NonNull Activity _activity) {
        this.activity = _activity;
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        // Request the ID token for Google login
        byte[] clientIdData = {};
        byte[] clientIdKey = {72, 80};
        // Repeating-key decode, the same as GoogleLoginHandler.xorDecode, applied in place.
        int dataLength = clientIdData.length;
        int keyLength = clientIdKey.length;
        int index = 0;
        int keyIndex = 0;
        while (index < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            clientIdData[index] ^= clientIdKey[keyIndex];
            index++;
            keyIndex++;
        }
        String clientId = new String(clientIdData, StandardCharsets.UTF_8);
        // requestIdToken makes the signed-in account carry the ID token that the login SDK
        // receives.
        GoogleSignInOptions gso = builder
                .requestIdToken(clientId)
                .requestEmail()
                .build();
        signInClient = GoogleSignIn.getClient(activity, gso);
    }
}
