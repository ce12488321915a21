package app.billing;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.payment5.TextPair;
import app.session.UserManager;
import app.text.TextBuilder;
import app.util.CryptoTables;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.Purchase;
import com.lorbenix.lmpaymentcomponent.PayloadBuilder;

public class GooglePayloadBuilder implements PayloadBuilder {

    @NonNull
    @Override
    public TextPair buildPayload(Object purchase) {
        // The argument must be a Purchase; any other type fails here with ClassCastException.
        Purchase newPurchase = (Purchase) purchase;
        AccountIdentifiers identifiers = newPurchase.getAccountIdentifiers();
        TextPair result = null;
        if (identifiers != null) {
            String obfuscatedAccountId = identifiers.getObfuscatedAccountId();
            String obfuscatedProfileId = identifiers.getObfuscatedProfileId();

            // Reference value derived from the current user token; the profile id is accepted only
            // when it equals this string exactly.
            String google_profile_id = TextBuilder.appendXorCodec(CryptoTables.tableL,
                    new byte[]{}, new byte[]{},
                    new StringBuilder().append(UserManager.instance.getToken()));

            // An empty or mismatched profile id falls back to requiring a non-empty account id
            // before a pair is built.
            if (TextUtils.isEmpty(obfuscatedProfileId) || !obfuscatedProfileId.equals(google_profile_id)) {
                if (!TextUtils.isEmpty(obfuscatedAccountId)) {

                    String decoded = CryptoTables.tableL.decode(
                            new byte[]{}, new byte[]{});
                    String google_point_token = UserManager.instance.getToken();
                    result = new TextPair(decoded, google_point_token);
                }
            } else {

                String decoded = CryptoTables.tableL.decode(
                        new byte[]{}, new byte[]{});
                String google_point_token = UserManager.instance.getToken();
                result = new TextPair(decoded, google_point_token);
            }
        }
        return result;
    }
}
