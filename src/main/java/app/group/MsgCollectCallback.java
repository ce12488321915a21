/*
 * Holds the MsgCollectListActivity it serves and overrides nothing from the adapter's
 * CollectCallback type.
 */
package app.group;

import com.beldetia.letter.view.adapter.MsgCollectListAdapter;

import app.chat8.MsgCollectListActivity;

public class MsgCollectCallback implements MsgCollectListAdapter.CollectCallback {
    public final MsgCollectListActivity host;

    public MsgCollectCallback(MsgCollectListActivity layoutRes) {
        this.host = layoutRes;
    }
}
