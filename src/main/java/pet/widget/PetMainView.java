/*
 * Main pet panel: a clickable icon plus a RecyclerView whose PetAdapter gets a flat list built by
 * setData. The list holds, in order, the pet info item, an optional shop title, a shop-items
 * holder, an optional task title and a tasks holder. Icon clicks only act after
 * setPetDialogFragment has been called. A click then shows the main pet page, hides the soft
 * keyboard and redraws the list.
 */
package pet.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.widget.RemoteImageView;
import app.res.ResourceProvider;

import com.galvatix.video.chat.pet.adapter.PetAdapter;
import com.galvatix.video.chat.presenter.pet.viewmodel.PetViewModel;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import pet.PetListHolder;
import pet.PetListItem;
import pet.PetObjectItem;
import pet.PetTextItem;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PetMainView extends FrameLayout implements View.OnClickListener {
    public final Context context;
    public RemoteImageView iconView;
    public PetAdapter adapter;
    public PetDialogFragment petDialog;

    public PetMainView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0, 0);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.cjv, this);
        iconView = findViewById(R.id.eqf);
        RecyclerView recycler = findViewById(R.id.hig);
        // Without an item animator, the full notifyDataSetChanged refreshes do not play change
        // animations on every row.
        recycler.setItemAnimator(null);
        adapter = new PetAdapter(context, new ArrayList<>());
        // The adapter gets a PetPanelListener that holds this view; the callback interface
        // declares no methods.
        adapter.panelCallback = new PetPanelListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        recycler.setLayoutManager(manager);
        recycler.setAdapter(adapter);
        iconView.setOnClickListener(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Only the icon id is handled, but every click still reaches the tracking call at the end.
        if (view.getId() == R.id.eqf) {
            if (petDialog != null) {
                petDialog.showPage(PetDialogFragment.PET_TYPE.PET_MAIN);
                byte[] encoded = {};
                byte[] key = new byte[]{(byte) 0x62, (byte) 0xde};
                // Decodes the obfuscated service name in place with a repeating XOR key.
                for (int i = 0, keyIndex = 0; i < 12; i
                        += 1, keyIndex += 1) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    encoded[i] = (byte) (encoded[i] ^ key[keyIndex]);
                }
                Charset charset = StandardCharsets.UTF_8;
                // The name is rebuilt from twelve bytes with a two-byte XOR key, and the result is
                // cast to InputMethodManager.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(new String(encoded, charset));
                // Flag 0 requests no special hide behaviour; the token ties the request to this
                // view's window.
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
        // Reports the click for analytics auto-tracking after handling, for any clicked view.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setData(PetViewModel.PetInfo data) {
        if (data == null) {
            return;
        }
        ArrayList<PetListItem> items = new ArrayList<>();
        PetObjectItem infoItem = new PetObjectItem();
        infoItem.payload = data;
        items.add(infoItem);
        List<PetViewModel.PetShopItem> shop = data.shopItems;
        // The title row is added only when there are shop items, while the holder row below is
        // added either way.
        if (shop != null && shop.size() > 0) {
            PetTextItem title = new PetTextItem(ResourceProvider.getInstance().getString(R.string.hcl));
            items.add(title);
        }
        // Holder type 0 carries shop items and type 1 carries tasks. removeMarked runs after the
        // holder is already in the list, and the list keeps that same object.
        PetListHolder holder = new PetListHolder(0);
        holder.shopItems.addAll(shop);
        items.add(holder);
        holder.removeMarked();
        List<PetViewModel.PetTask> tasks = data.tasks;
        if (tasks != null && tasks.size() > 0) {
            PetTextItem title = new PetTextItem(ResourceProvider.getInstance().getString(R.string.hbq));
            items.add(title);
        }
        PetListHolder penal = new PetListHolder(1);
        penal.tasks.addAll(tasks);
        items.add(penal);
        penal.removeMarked();
        if (adapter != null) {
            // The list is replaced as a whole and the whole adapter is refreshed, with no per-row
            // diffing.
            adapter.items = items;
            adapter.notifyDataSetChanged();
        }
    }

    public void setPetDialogFragment(PetDialogFragment dialog) {
        // Until this is set, icon clicks do nothing beyond tracking.
        this.petDialog = dialog;
    }

    public interface PetPanelCallback {}

}
