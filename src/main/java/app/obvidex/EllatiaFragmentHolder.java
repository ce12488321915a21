/*
 * Implements the panel's fragment listener with no methods of its own and only keeps a final
 * reference to the together fragment.
 */
package app.obvidex;

import com.melvono.fragment.EllatiaTogetherFragment;
import ellatia.together.ui.EllatiaTogetherPanel;

public class EllatiaFragmentHolder implements EllatiaTogetherPanel.FragmentListener{
    public final EllatiaTogetherFragment fragment;
    public EllatiaFragmentHolder(EllatiaTogetherFragment fragment) {
        this.fragment = fragment;
    }
}
