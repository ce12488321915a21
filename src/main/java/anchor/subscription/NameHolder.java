/*
 * Holds three text fields that default to empty and checks whether keyword holds a positive
 * number.
 */
package anchor.subscription;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;

public class NameHolder {

    public String title = "";
    public String keyword = "";
    public String hint = "";

    public boolean hasKeyword() {
        return !TextUtils.isEmpty(keyword) && ParamEncoder.parseInt(keyword) > 0;
    }

}
