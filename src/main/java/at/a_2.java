package at;

import java.util.List;

import app.share.VideoListFragment;

/**
 * One Runnable shared by several callers: [kind] selects the work run on [target] with [data].
 * Case 26 (CallbackDispatcher.onListLoaded): the loaded videos replace the list's rows.
 */
public final class a_2 implements Runnable {
    public final Object target;
    public final Object data;
    public final int kind;

    public a_2(Object target, Object data, int kind) {
        this.target = target;
        this.data = data;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 26: {
                VideoListFragment fragment = (VideoListFragment) target;
                List items = (List) data;
                fragment.items.clear();
                fragment.adapter.items.clear();
                if (items != null) {
                    fragment.items.addAll(items);
                    fragment.adapter.items.addAll(items);
                }
                fragment.adapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
