/*
 * Supplies a Context and a FragmentManager from the component that hosts it.
 */
package app.chat.span;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

public interface HostFragmentProvider {
    Context getContext();
    FragmentManager getFragmentManager();
}
