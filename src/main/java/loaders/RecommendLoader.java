package loaders;

import recommend.RecommendFragment;

/** Loads the items of a recommend page and hands them to that page. */
public class RecommendLoader {
    public final RecommendFragment fragment;

    public RecommendLoader(RecommendFragment fragment) {
        this.fragment = fragment;
    }
}
