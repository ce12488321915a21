/*
 * Lists image folders and opens a chosen folder's image grid, then passes the grid's outcome back
 * to whoever started this page. onCreate reads the launch options, seeds the shared
 * ImageFolderStore selection from the intent, and starts a background ImageFolderLoader that
 * reports to handleMessage through the handler with what 10. A row tap starts ImageGridActivity
 * with request code 22 or 23, depending on openForResult, and onActivityResult turns that code
 * into this page's own result. An ImageFolderBean posted on the EventBus also closes this page,
 * and onDestroy empties the shared selection.
 */
package app.gallery2;

import app.gallery.ImageFolderLoader;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.TextHelper;

import com.beldetia.letter.Gallery.adapter.ImageFolderAdapter;
import com.beldetia.letter.Gallery.bean.ImageFolderBean;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.crypto.XorCodec;
import app.async.AsyncExecutors;
import app.gallery3.ImageFolderStore;
import app.util.PermissionUtils;
import ui.statusbar.StatusBarHelper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;

import de.greenrobot.event.EventBus;

import app.ui.callback.ItemClickCallback;

public class FolderListActivity extends AppCompatActivity implements Handler.Callback, ItemClickCallback, View.OnClickListener {

    /**
     * Upper limit on how many images may be picked, 9 by default; onCreate overwrites it from the
     * intent. Being static, the value is shared by every instance.
     */
    public static int maxCount;
    /**
     * Intent key read in onCreate into openForResult.
     */
    public static final String extraModeKey;
    /**
     * Intent key read in onCreate into selectedCount.
     */
    public static final String extraPositionKey;
    // The request code that the pickers' callers start this page with.
    public static final int REQUEST_CODE = 1;
    /**
     * Copied from the intent and passed on to the image grid when a folder is opened.
     */
    public boolean allowMultiple;
    /**
     * Chooses between request codes 22 and 23 in onItemClick.
     */
    public boolean openForResult;
    /**
     * Passed to the grid under ImageGridActivity.positionKey, where it is read as
     * pickerEntrySource.
     */
    public int selectedCount;

    static {
        extraModeKey = xorDecode(new byte[0], new byte[]{115, 76});
        extraPositionKey = xorDecode(new byte[0], new byte[]{68, 64});
        maxCount = 9;
    }

    public FolderListActivity() {
        this.allowMultiple = false;
        this.openForResult = false;
        this.selectedCount = 0;
    }

    public Handler handler;
    public RecyclerView recyclerView;
    public ImageFolderAdapter adapter;
    public ArrayList<ImageFolderBean> folders;

    private static String xorDecode(byte[] data, byte[] key) {
        // Decodes the whole of data.
        return xorDecode(data, key, data.length);
    }

    // XORs the first length bytes of data in place with the repeating key
    private static String xorDecode(byte[] data, byte[] key, int length) {
        // Index into the repeating key; it wraps to 0 once past the key's end, so a key shorter
        // than the data is reused. The key must not be empty when length is above 0, and length
        // must not exceed data.length.
        int k = 0;
        for (int i = 0; i < length; i++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.drq) {
            finish();
        }
        // Runs for every click, whether or not the back button was hit.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(this);
        folders = new ArrayList<>();

        // Reads the cap for this launch; the static field keeps it until the next onCreate.
        maxCount = getIntent().getIntExtra(xorDecode(new byte[0], new byte[]{80, -91}), 9);
        allowMultiple = getIntent().getBooleanExtra(xorDecode(new byte[0], new byte[]{24, -23}), false);

        openForResult = getIntent().getBooleanExtra(extraModeKey, false);
        selectedCount = getIntent().getIntExtra(extraPositionKey, 0);

        setContentView(R.layout.cjy);
        StatusBarHelper.setStatusBarColor(this, -1);
        findViewById(R.id.jvd).setVisibility(View.GONE);

        recyclerView = findViewById(R.id.gjh);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        findViewById(R.id.drq).setOnClickListener(this);
        TextHelper.setTextFromResource(R.string.hdn, findViewById(R.id.jvn));

        // Results reach handleMessage on the main thread through the handler as message code 10.
        AsyncExecutors.startThread(new ImageFolderLoader(handler, 10), xorDecode(new byte[0], new byte[]{74, -66}, 33), 10);

        ImageFolderStore imageFolderStore = ImageFolderStore.getInstance();
        ArrayList<ImageFolderBean> arrayList = (ArrayList) getIntent().getSerializableExtra(xorDecode(new byte[0], new byte[]{105, -16}));
        // Clears the shared selection before copying in the intent's list, so picks from an
        // earlier launch are dropped; a missing extra leaves it empty.
        imageFolderStore.selectedFolders.clear();
        if (arrayList != null) {
            imageFolderStore.selectedFolders.addAll(arrayList);
        }

        adapter = new ImageFolderAdapter(this, folders);
        recyclerView.setAdapter(adapter);
        // Set after the adapter is attached; row taps come back through onItemClick.
        adapter.itemClickListener = this;

        // Subscribes onEventMainThread, which lets the grid page close this page too.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the selection shared with the grid page, so it does not outlive this page.
        ImageFolderStore.getInstance().selectedFolders.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any ImageFolderBean event, such as the one the grid's confirm button posts, closes this
     * page.
     */
    public void onEventMainThread(ImageFolderBean event) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes the page when a required permission is no longer held, for example after it was
        // revoked while the page was in the background.
        if (PermissionUtils.hasMissingPermission(PermissionUtils.getRequiredPermissions())) {
            finish();
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 10) {
            // Replaces the list in place; the adapter holds this same list, so notifying it
            // redraws every row.
            folders.clear();
            Collection<ImageFolderBean> list = (Collection<ImageFolderBean>) message.obj;
            folders.addAll(list);
            adapter.notifyDataSetChanged();
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // Only RESULT_OK (-1) is acted on; a cancelled grid leaves this page open.
        if (i2 == -1) {
            if (i == 22) {
                // The launching intent is reused as result data, with the current shared selection
                // added to it.
                Intent intent1 = getIntent();
                // A fresh list is filled, so the clear in onDestroy cannot empty the list handed
                // back.
                ArrayList arrayList = new ArrayList();
                arrayList.addAll(ImageFolderStore.getInstance().selectedFolders);
                intent1.putExtra(xorDecode(new byte[0], new byte[]{-100, 103}), arrayList);
                setResult(-1, intent1);
                finish();
            } else if (i == 23) {
                Intent intent1 = new Intent();
                // Forwards the grid's parcelable list as this page's result.
                intent1.putExtra(xorDecode(new byte[0], new byte[]{-73, 7}), intent.getParcelableArrayListExtra(xorDecode(new byte[0], new byte[]{30, 47})));
                setResult(-1, intent1);
                finish();
            }
        }
    }

    @Override
    public void onItemClick(View view, int i) {
        // Only the tapped folder's displayName is passed on to the grid.
        String imageFolder = folders.get(i).displayName;
        boolean allowMultiple2 = allowMultiple;
        if (openForResult) {
            Intent intent = new Intent(this, ImageGridActivity.class);
            intent.putExtra(XorCodec.decoder.decode(new byte[0], new byte[0]), imageFolder);
            intent.putExtra(XorCodec.decoder.decode(new byte[0], new byte[0]), allowMultiple2);
            intent.putExtra(XorCodec.decoder.decode(new byte[0], new byte[0]), maxCount);
            // This extra flag is the only difference from the other branch besides the request
            // code.
            intent.putExtra(XorCodec.decoder.decode(new byte[0], new byte[0]), true);
            intent.putExtra(ImageGridActivity.positionKey, selectedCount);
            // Code 23 makes onActivityResult forward the grid's returned list.
            startActivityForResult(intent, 23);
        } else {
            Intent intent = new Intent(this, ImageGridActivity.class);
            intent.putExtra(XorCodec.decoder.decode(new byte[0], new byte[0]), imageFolder);
            intent.putExtra(XorCodec.decoder.decode(new byte[0], new byte[0]), allowMultiple2);
            intent.putExtra(XorCodec.decoder.decode(new byte[0], new byte[0]), maxCount);
            intent.putExtra(ImageGridActivity.positionKey, selectedCount);
            // Code 22 makes onActivityResult return the shared store selection instead.
            startActivityForResult(intent, 22);
        }
    }
}
