/*
 * Shows the images of one folder in a four-column grid and lets the user preview, confirm or
 * return a pick. onCreate reads the launch flags, builds the ImageGridApter over selectedItems,
 * and starts a SingleFolderLoader that posts the folder's images to handleMessage with what 11.
 * The count button shows the size of adapter.selectedList, and confirming either returns
 * ImageFolderStore's selection as the result or posts an ImageFolderBean on the EventBus, which
 * closes this page and any subscribed folder list. A bottom bar, shown only when pickerEntrySource
 * is 10, is styled from a per-user integer preference in onCreate and onResume.
 */
package app.gallery2;

import app.gallery.SingleFolderLoader;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.SafeGridLayoutManager;
import app.widget.ShapeImageView;

import app.session.UserManager;

import com.beldetia.letter.Gallery.adapter.ImageGridApter;
import com.beldetia.letter.Gallery.bean.ImageFolderBean;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import text.CompatTextHelper;

import app.click.CallbackDispatcher2;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import app.im.bridge.ViewUtils;

import app.res.ResourceProvider;

import app.support2.Preferences;

import app.dialog6.AppServiceImpl;

import app.core3.AppManager;

import app.async.AsyncExecutors;

import app.gallery3.ImageFolderStore;

import de.greenrobot.event.EventBus;

import ui.statusbar.StatusBarHelper;

import app.ui.callback.ItemClickCallback;

public class ImageGridActivity extends AppCompatActivity implements Handler.Callback, View.OnClickListener,
        ItemClickCallback, Observer {
    /**
     * Intent key for pickerEntrySource; the folder list sends its selectedCount under it.
     */
    public static final String positionKey;
    public LMAppCompatTextView titleText;
    public ShapeImageView actionView;
    public LinearLayoutCompat bottomBar;
    /**
     * Entry source from the intent; only 10 shows the bottom bar, and it is passed on to the
     * adapter and the preview page.
     */
    public int pickerEntrySource = 0;
    /**
     * When true, one tap returns at once and the fxd view is hidden.
     */
    public boolean pickOnly;
    /**
     * When true, confirming and preview results end in setResult with a list rather than an
     * EventBus post.
     */
    public boolean selectionMode = false;

    static {
        positionKey = xorDecode(new byte[0], new byte[]{29, 116});
    }

    public Handler handler;
    public LMTextView countText;
    public ImageGridApter adapter;
    /**
     * Backs the adapter; handleMessage replaces its contents in place, so the adapter's reference
     * stays valid.
     */
    public final List<ImageFolderBean> selectedItems;

    public ImageGridActivity() {
        this.selectedItems = new ArrayList<>();
    }

    private static String xorDecode(byte[] data, byte[] key) {
        // Decodes the whole of data.
        return xorDecode(data, key, data.length);
    }

    // XORs the first length bytes of data in place with the repeating key
    private static String xorDecode(byte[] data, byte[] key, int length) {
        // Key index that wraps to 0 past the key's end; the key must not be empty when length is
        // above 0.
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
        int id= v.getId();
        if (id== R.id.kvx) {
            // Preview opens only when the adapter has at least one selected image; result code 10
            // is handled in onActivityResult.
            if (adapter.selectedList.size()>0) {
                boolean b=this.selectionMode;
                int source=this.pickerEntrySource;
                Intent intent = new Intent(this, ImagePreviewActivity.class);
                intent.putExtra(xorDecode(new byte[0], new byte[]{-77, 21}, 7), true);
                intent.putExtra(xorDecode(new byte[0], new byte[]{27, -97}, 9), b);
                intent.putExtra(ImagePreviewActivity.SOURCE_TYPE_KEY, source);
                startActivityForResult(intent, 10);
                overridePendingTransition(R.anim.ba, 0);
            }
        } else if (id == R.id.kvw) {
            // Confirm checks the shared store, not adapter.selectedList, so it does nothing while
            // the store is empty.
            if (ImageFolderStore.getInstance().selectedFolders.size() > 0) {

                if (selectionMode) {
                    Intent intent = new Intent();
                    intent.putParcelableArrayListExtra(xorDecode(new byte[0], new byte[]{99, 4}), (ArrayList) ImageFolderStore.getInstance().selectedFolders);
                    setResult(-1, intent);
                } else {
                    ImageFolderBean imageFolderBean = new ImageFolderBean();
                    imageFolderBean.checked = false;
                    // The posted bean reaches onEventMainThread here and in any subscribed folder
                    // list, closing both.
                    EventBus.getDefault().post(imageFolderBean);
                }
                finish();
            }
        } else if (id == R.id.drq) {
            finish();
        } else if (id == R.id.fxc) {
            ((AppServiceImpl) AppManager.service).showPaymentAmountDialog(getSupportFragmentManager(), new CallbackDispatcher2(this, 2));
        }
        // Reports every click, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cka);
        StatusBarHelper.setStatusBarColor(this, -1);
        handler = new Handler(this);
        pickOnly = getIntent().getBooleanExtra(xorDecode(new byte[0], new byte[]{67, 2}), false);
        selectionMode = getIntent().getBooleanExtra(xorDecode(new byte[0], new byte[]{36, -23}), false);
        pickerEntrySource = getIntent().getIntExtra(positionKey, 0);

        RecyclerView recyclerView = findViewById(R.id.gjh);
        SafeGridLayoutManager layoutManager = new SafeGridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(false);

        // Passes the pick limit from the intent, 9 when absent, along with pickOnly and the entry
        // source.
        adapter = new ImageGridApter(this, selectedItems, pickOnly, getIntent().getIntExtra(xorDecode(new byte[0], new byte[]{101, -49}, 8), 9), pickerEntrySource);
        adapter.itemClickListener = this;
        recyclerView.setAdapter(adapter);

        countText = findViewById(R.id.kvw);
        // The adapter is empty here, so the first text shows its starting selection size;
        // updateCountText later keeps it current.
        countText.setAppText(String.format(ResourceProvider.getInstance().getString(R.string.eji), adapter.selectedList.size()));

        findViewById(R.id.kvx).setOnClickListener(this);
        bottomBar = findViewById(R.id.fxc);
        titleText = findViewById(R.id.kum);
        actionView = findViewById(R.id.epl);
        countText.setOnClickListener(this);

        bottomBar.setOnClickListener(this);
        findViewById(R.id.drq).setOnClickListener(this);
        ((LMTextView) findViewById(R.id.jvn)).setText(ResourceProvider.getInstance().getString(R.string.hdq));
        findViewById(R.id.jvd).setVisibility(View.GONE);
        findViewById(R.id.fxd).setVisibility(pickOnly ? View.GONE : View.VISIBLE);

        // Called only after bottomBar, titleText and actionView are found, because
        // updateSelectionView returns early while they are null.
        updateSelectionView(Preferences.getInstance(AppManager.application).getIntForUser(UserManager.instance.getUserId()));

        String stringExtra = getIntent().getStringExtra(xorDecode(new byte[0], new byte[]{-45, 29}, 4));
        // The loader reports the folder's images to handleMessage as message code 11.
        AsyncExecutors.startThread(
                new SingleFolderLoader(
                        stringExtra,
                        handler,
                        11),
                xorDecode(new byte[0], new byte[]{-12, -82}, 15),
                10);

        EventBus.getDefault().register(this);
    }

    /**
     * Shows or hides the bottom bar for a per-user count. For example, rate 3 sets the title to "3
     * " plus the jnv string with the adl color and eah icon, while 0 or below uses the jnk text,
     * im color and eag icon.
     */
    public void updateSelectionView(int rate) {
        if (bottomBar == null || titleText == null) {
            return;
        }
        if (pickerEntrySource != 10) {
            bottomBar.setVisibility(View.GONE);
            return;
        }
        if (rate > 0) {
            titleText.setAppText(rate + " " + ResourceProvider.getInstance().getString(R.string.jnv));
            ViewUtils.setTextColorRes(R.color.adl, titleText);
            actionView.setImageRes(R.drawable.eah);
            ViewUtils.setBackgroundRes(R.drawable.aee, bottomBar);
        } else {
            CompatTextHelper.setTextFromResource(R.string.jnk, titleText);
            ViewUtils.setTextColorRes(R.color.im, titleText);
            actionView.setImageRes(R.drawable.eag);
            ViewUtils.setBackgroundRes(R.drawable.aeb, bottomBar);
        }
        bottomBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Unsubscribes before the base teardown so no event reaches a destroyed page.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(ImageFolderBean event) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the preference each time the page returns, so the bar matches the stored value.
        updateSelectionView(Preferences.getInstance(AppManager.application).getIntForUser(UserManager.instance.getUserId()));
    }


    @Override
    public void update(Observable o, Object arg) {
        // Observer callback: redraws the grid and the count.
        adapter.notifyDataSetChanged();
        updateCountText();
    }

    public void updateCountText() {
        // Picks the button background by whether anything is selected.
        if (adapter.selectedList.size() == 0) {
            countText.setBackgroundResource(R.drawable.ayi);
        } else {
            countText.setBackgroundResource(R.drawable.ayl);
        }
        countText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.eji, adapter.selectedList.size()));
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what == 11) {
            // Clears the old selection before the new images arrive, so the count shows zero for a
            // freshly loaded folder.
            adapter.selectedList.clear();
            updateCountText();
            selectedItems.clear();
            selectedItems.addAll((Collection<ImageFolderBean>) message.obj);
            adapter.notifyDataSetChanged();
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // Refreshes grid and count on every return, whatever the result code.
        adapter.notifyDataSetChanged();
        updateCountText();
        // Only an OK preview result in selectionMode forwards the returned list and closes; other
        // results keep the page open.
        if (i2 == -1 && i == 10 && selectionMode) {
            Intent intent1 = new Intent();
            intent1.putParcelableArrayListExtra(xorDecode(new byte[0], new byte[]{-2, -97}), intent.getParcelableArrayListExtra(xorDecode(new byte[0], new byte[]{-71, 22})));
            setResult(-1, intent1);
            finish();
        }
        // The base handler runs last, after any result has been set.
        super.onActivityResult(i, i2, intent);
    }

    @Override
    public void onItemClick(View view, int i) {
        // In pickOnly mode a tap ends the page with RESULT_OK and no data; otherwise only the
        // count text is refreshed from adapter.selectedList.
        if (pickOnly) {
            setResult(-1);
            finish();
        } else {
            updateCountText();
        }
    }
}
