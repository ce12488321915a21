/*
 * Shows a scrollable, searchable list with a letter index bar and returns the tapped entry to the
 * activity that started it. launchForResult is the entry point: it tags the intent with a source
 * string chosen by the caller's type, and onCreate reads that tag back for the analytics event
 * sent after a choice. The list comes from XmlCache.entries when that holds items, otherwise from
 * an XmlLoadTask on a secondary handler thread, and both paths feed ContactListCallback. A tap on
 * a type-1 row sets RESULT_OK with two extras and finishes; the title-bar button cancels.
 */
package app.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import app.widget.BitmapGuardImageView;
import app.letter.ui.LetterIndexBar;
import app.aitools.listeners.CallbackDispatcher;
import app.live.room.BaseActivity;
import app.indexlist.IndexedItem;
import app.indexlist.IndexedListAdapter;
import app.util.CryptoTables;
import app.util.StatsReporter;
import app.dialog19.ClickSubmitListener;
import app.dialog19.SearchQueryListener;
import app.download4.XmlCache;
import app.download4.XmlLoadTask;
import app.util3.HandlerThreads;
import app.model23.UserInfo2;
import app.letter.service.LocaleHolder;
import ui.statusbar.StatusBarHelper;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class CityPickerActivity extends BaseDialogActivity implements AdapterView.OnItemClickListener
{
    /**
     * Extra keys for the result intent and the launch intent, each assigned once in the static
     * block below from CryptoTables.tableI.decode.
     */
    public static final String RESULT_NAME_EXTRA;
    public static final String RESULT_CODE_EXTRA;
    public static final String SOURCE_EXTRA;

    static {
        byte[] bytes={2};
        CryptoTables.tableI.decode(bytes, new byte[] {});
        RESULT_NAME_EXTRA = CryptoTables.tableI.decode(new byte[] {},
                new byte[] {});
        RESULT_CODE_EXTRA = CryptoTables.tableI.decode(new byte[] {},
                new byte[] {});
        SOURCE_EXTRA = CryptoTables.tableI.decode(new byte[] {}, new byte[] {});
    }

    public ArrayList<UserInfo2> items;
    public boolean loaded=false;
    public ListView listView;
    /**
     * Read directly by onItemClick, so it must be set before the first row tap arrives.
     */
    public IndexedListAdapter adapter;
    public SearchView searchView;
    public LetterIndexBar indexBar;
    /**
     * Copied from the launch intent in onCreate and passed to StatsReporter when a row is chosen.
     */
    public String source;

    /**
     * A null activity makes this a no-op. total goes in under its own key, and the source tag
     * depends on whether the caller is a PhoneLoginActivity2, a PhoneLoginActivity3 or anything
     * else.
     */
    public static void launchForResult(Activity activity, int request, int total) {
        if (activity == null) {
            return;
        }
        Intent intent = BaseActivity.createIntent(activity,
                CityPickerActivity.class);
        byte[] bytes={};
        intent.putExtra(CryptoTables.tableI.decode(bytes, new byte[] {}), total);
        String source;
        if (activity instanceof PhoneLoginActivity2) {
            source = CryptoTables.tableI.decode(new byte[] {},
                    new byte[] {});
        } else if (activity instanceof PhoneLoginActivity3) {
            source = CryptoTables.tableI.decode(new byte[] {},
                    new byte[] {});
        } else {
            source = CryptoTables.tableI.decode(new byte[] {},
                    new byte[] {});
        }
        intent.putExtra(SOURCE_EXTRA, source);
        try {
            activity.startActivityForResult(intent, request);
        } catch (Exception e) {
            activity.finish();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc);
        StatusBarHelper.applyStatusBarStyle(this, true, 0);
        this.source = getIntent().getStringExtra(SOURCE_EXTRA);
       ((BitmapGuardImageView) findViewById(R.id.egb)).setOnClickListener(new ClickSubmitListener(this));
        this.listView = (ListView) findViewById(R.id.gji);
        this.listView.setOnItemClickListener(this);
        this.indexBar = (LetterIndexBar) findViewById(R.id.dwb);
        this.searchView = (SearchView) findViewById(R.id.isn);
        // The index bar and the search view each get their own listener object holding this
        // activity.
        this.indexBar.setOnIndexChangedListener(new CallbackDispatcher(this,0));
        this.searchView.setOnQueryTextListener(new SearchQueryListener(this));
        ContactListCallback contactListCallback = new ContactListCallback(this);
        // A null or empty cache both count as missing and trigger the background load.
        ArrayList<UserInfo2> arrayList = XmlCache.entries;
        // Use the cached list when present, otherwise load it in the background
        if (arrayList == null || arrayList.size() <= 0) {
            HandlerThreads.postSecondary(new XmlLoadTask(contactListCallback));
        } else {
            // The callback gets a separate ArrayList from the shared cache, so changes to its list
            // leave XmlCache.entries unchanged; ArrayList.clone is shallow, so the elements
            // themselves are shared.
            contactListCallback.onResult(1, (ArrayList) XmlCache.entries.clone());
        }

    }

    /** The title bar's button: leaves the picker without choosing a country. */
    public void submit() {
        setResult(RESULT_CANCELED);
        finishWithTransition();
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        IndexedItem indexedItem;
        IndexedListAdapter indexedListAdapter = this.adapter;
        // position counts rows in whichever list the adapter shows, so the filtered list must be
        // used while a search filter is active.
        if (indexedListAdapter.filtered) {
            indexedItem = indexedListAdapter.filteredItems.get(position);
        } else {
            indexedItem = indexedListAdapter.items.get(position);
        }
        // Only rows of type 1 produce a result; any other row is tracked and ignored, and the
        // picker stays open.
        if (indexedItem.itemType != 1) {
            SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
            return;
        }
        String indexKey = indexedItem.indexKey;
        String detail = indexedItem.detail;
        Intent intent = new Intent();
        intent.putExtra(RESULT_NAME_EXTRA, indexKey);
        intent.putExtra(RESULT_CODE_EXTRA, detail);
        // -1 is Activity.RESULT_OK; the caller gets the item's indexKey and detail under the two
        // result keys.
        setResult(-1, intent);
        finishWithTransition();
        // Runs after finishWithTransition, which only schedules the finish, so the event is still
        // sent. Its last argument joins the chosen item's subtitle and the current locale's
        // country code with decoded separators.
        StatsReporter.reportEvent(this.source, CryptoTables.tableI.decode(new byte[] {}, new byte[] {}), CryptoTables.tableI
                .decode(new byte[] {}, new byte[] {}),  CryptoTables.tableI.decode(new byte[] {}, new byte[] {}) + indexedItem.subtitle + CryptoTables.tableI.decode(new byte[] {}, new byte[] {})+ LocaleHolder.getLocale().getCountry() + CryptoTables.tableI.decode(new byte[] {}, new byte[] {}));
        SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
    }

}
