/*
 * Holds a SearchFragment for use as a RecommendFriendsView.GoOutListener; it declares no methods
 * beyond its constructor.
 */
package app.search;

import com.beldetia.search.fragment.SearchFragment;

import app.widget6.RecommendFriendsView;

public class SearchFragmentCallback implements RecommendFriendsView.GoOutListener {

    public final SearchFragment fragment;

    public SearchFragmentCallback(SearchFragment fragment) {
        this.fragment = fragment;
    }


}
