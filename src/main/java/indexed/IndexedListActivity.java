package indexed;

import android.widget.ListView;

import app.live.room.BaseActivity;

import indexlist.IndexedAdapter;

/** A list page with a letter index bar; a tapped letter scrolls listView to its first row. */
public class IndexedListActivity extends BaseActivity {
    public IndexedAdapter adapter = new IndexedAdapter();
    public ListView listView;
}
