/*
 * Contract for a pull-to-refresh header to take its loading drawable and its last-updated, pull
 * and refreshing labels.
 */
package pulltorefresh;

import android.graphics.drawable.Drawable;

public interface PullLabels {
    void setLoadingDrawable(Drawable drawable);
    void setLastUpdatedLabel(CharSequence label);
    void setPullLabel(CharSequence label);
    void setRefreshingLabel(CharSequence label);
}
