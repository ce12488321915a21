package slot;

import app.share3.AppConstants;
import app.util.CryptoTables;

public final class SlotUrlProvider {

    private SlotUrlProvider() {
    }

    public static String getUrl() {
        return new StringBuilder().append(AppConstants.getWebBaseUrl())
                .append(CryptoTables.decode(new byte[]{}, new byte[]{}))
                .toString();
    }
}
