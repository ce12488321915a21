/*
 * Forwards the share list fragment's results to the fragment's mainHandler and picks the follow-up
 * runnable by the type fixed at construction. Type 0 posts j_2 with code 23, and every other type
 * posts MainThreadTask with code 25. Both carry the fragment, the result code and the result
 * object.
 */
package app.obvidex;

import androidx.media3.exoplayer.drm.j_2;

import app.content.MainThreadTask;
import app.media2.ResultCallback;
import com.melvono.fragment.PlayleyUserShareListFragment;

public final class ShareListEventCallback implements ResultCallback{
    public final PlayleyUserShareListFragment fragment;
    /**
     * Only 0 has its own route; every other value takes the default route.
     */
    public final int type;
    public ShareListEventCallback(PlayleyUserShareListFragment fragment,int type) {
        this.type = type;
        this.fragment = fragment;
    }
    @Override
    public final void onResult(int i, Object result) {
        switch (type){
            case 0:{
                PlayleyUserShareListFragment ellatiaUserShareListFragment = fragment;
                String str = PlayleyUserShareListFragment.TAG;
                ellatiaUserShareListFragment.mainHandler.post(new j_2(ellatiaUserShareListFragment, i, result,23));
                break;
            }
            default:{
                PlayleyUserShareListFragment ellatiaUserShareListFragment = fragment;
                String str = PlayleyUserShareListFragment.TAG;
                ellatiaUserShareListFragment.mainHandler.post(new MainThreadTask(ellatiaUserShareListFragment, i, result,25));
                break;
            }
        }
    }
}
