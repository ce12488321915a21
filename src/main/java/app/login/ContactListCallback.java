/*
 * Fills the CityPickerActivity list from a result on the main thread. An ArrayList result replaces
 * items, which are then sorted by region and wrapped in a new IndexedListAdapter bound to
 * listView. The index bar then shows that adapter's section titles, and nothing happens once the
 * page is destroyed.
 */
package app.login;

import android.view.View;

import app.async.MainHandler;
import app.indexlist.IndexedListAdapter;
import app.media2.ResultCallback;
import app.model23.UserInfo2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ContactListCallback implements ResultCallback {
    public final CityPickerActivity fragment;

    public ContactListCallback(CityPickerActivity fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(int code, final Object result) {
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                if (fragment.isDestroyed() || fragment.destroyed) {
                    return;
                }

                // A null or non-ArrayList result keeps whatever items the page already held, so an
                // earlier list is re-sorted and re-bound.
                if (result != null && result instanceof ArrayList) {
                    fragment.items = (ArrayList<UserInfo2>) result;
                }

                if (fragment.items != null) {
                    // 按地区进行排序
                    Collections.sort(fragment.items, new Comparator() {
                        @Override
                        public int compare(Object left, Object right) {
                            UserInfo2 first = (UserInfo2) left;
                            UserInfo2 second = (UserInfo2) right;
                            // String.compareTo orders by UTF-16 code unit, so it is
                            // case-sensitive: "Beijing" sorts before "anhui" because 'B' is 66 and
                            // 'a' is 97. Every region must be non-null.
                            return first.region.compareTo(second.region);
                        }
                    });

                    // The adapter is created from the already sorted list; the index bar below
                    // reads sectionTitles from this new adapter.
                    fragment.adapter = new IndexedListAdapter(fragment.items);

                    fragment.listView.setAdapter(fragment.adapter);

                    // 字母索引栏
                    fragment.indexBar.setLetterList(fragment.adapter.sectionTitles);
                    fragment.indexBar.setVisibility(View.VISIBLE);
                }
            }
        });

    }


}
