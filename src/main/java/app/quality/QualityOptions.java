package app.quality;

import android.text.TextUtils;

import java.util.List;

/** Lookups in a stream's list of quality options. */
public final class QualityOptions {

    public static QualityOption find(String key, List<QualityOption> options) {
        if (options == null || TextUtils.isEmpty(key)) {
            return null;
        }
        for (QualityOption option : options) {
            if (option != null && TextUtils.equals(option.key, key)) {
                return option;
            }
        }
        return null;
    }
}
