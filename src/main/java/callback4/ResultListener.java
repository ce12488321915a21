/*
 * Single-method callback that hands one NameItem result to its implementer.
 */
package callback4;

import app.model17.NameItem;

public interface ResultListener {
    void onResult(NameItem result);
}
