/*
 * Base for outgoing requests; subclasses supply a type and a validity check. toBundle writes the
 * type, transaction and openId into a Bundle under fixed keys.
 */
package app.share.wx;

import android.os.Bundle;

public abstract class BaseRequest {
    public String openId;
    public String transaction;

    public BaseRequest() {
    }

    public abstract boolean checkValid();

    public abstract int getType();

    public void toBundle(Bundle bundle) {
        bundle.putInt("_wxapi_command_type", this.getType());
        bundle.putString("_wxapi_basereq_transaction", this.transaction);
        // A null transaction or openId is stored as a null entry, not skipped.
        bundle.putString("_wxapi_basereq_openid", this.openId);
    }
}
