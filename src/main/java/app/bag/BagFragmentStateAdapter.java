/*
 * ViewPager2 adapter that makes one BagGoodsFragment per entry in ids. Each fragment receives its
 * id as the type argument and also gets the shared listener. Created fragments are recorded in
 * fragmentMap by id, so creating a fragment again for the same id replaces the earlier map entry.
 */
package app.bag;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.HashMap;
import java.util.List;

public class BagFragmentStateAdapter extends FragmentStateAdapter {

    /**
     * The list is held by reference, so getItemCount follows its current size.
     */
    public final List<Integer> ids;
    public final HashMap<Integer, BagGoodsFragment> fragmentMap = new HashMap<>();
    public FragmentListener listener;

    public BagFragmentStateAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle,
                                   List<Integer> ids, FragmentListener listener) {
        super(fragmentManager, lifecycle);
        this.ids = ids;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        final int key = ids.get(position);
        final BagGoodsFragment fragment = new BagGoodsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(BagGoodsFragment.argKeyType, key);
        fragment.setArguments(bundle);
        fragment.listener = listener;
        fragmentMap.put(ids.get(position), fragment);
        return fragment;
    }

    @Override
    public int getItemCount() {
        return ids.size();
    }

    public interface FragmentListener {
    }

}
