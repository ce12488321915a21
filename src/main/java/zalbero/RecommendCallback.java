/*
 * Owner callback for FollowListAdapter that only holds its RecommendFra and declares no methods.
 */
package zalbero;

import com.beldetia.user.fra.RecommendFra;

import user.list.FollowListAdapter;

public class RecommendCallback implements FollowListAdapter.OwnerCallback {
    public final RecommendFra fragment;

    public RecommendCallback(RecommendFra fragment) {
        this.fragment = fragment;
    }
}
