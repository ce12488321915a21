/*
 * Result callback that keeps a reference to the together fragment and ignores every result code
 * and object it receives.
 */
package app.obvidex;

import app.media2.ResultCallback;
import com.melvono.fragment.EllatiaTogetherFragment;

public class NoopEventCallback implements ResultCallback {
    public final EllatiaTogetherFragment fragment;
    public NoopEventCallback(EllatiaTogetherFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onResult(int i, Object obj) {
    }
}
