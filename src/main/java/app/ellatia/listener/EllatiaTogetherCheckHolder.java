/*
 * Pairs a WatchTogetherActivity with its EllatiaData. EllatiaTogetherCheckFragment callbacks and
 * EllatiaTogetherListener can then reach both through this one object.
 */
package app.ellatia.listener;

import com.melvono.data.EllatiaData;
import com.melvono.fragment.EllatiaTogetherCheckFragment;

import app.ellatia.WatchTogetherActivity;

public class EllatiaTogetherCheckHolder implements EllatiaTogetherCheckFragment.TogetherHost {

    public final WatchTogetherActivity fragment;
    public final EllatiaData ellatiaData;

    public EllatiaTogetherCheckHolder(WatchTogetherActivity fragment, EllatiaData ellatiaData) {
        this.fragment = fragment;
        this.ellatiaData = ellatiaData;
    }
}
