/*
 * Dialog for moving bag tabs between a selected grid and an unselected grid. Its arguments hold
 * both lists under two keys built in the static block. onCreate reads them, keeps originalTabs as
 * a copy of the starting selection, and binds one DrataNixEditAdapter per grid with its own
 * listener. DrataNixEditCallback edits selectedTabs and unselectedTabs in place and pushes them back
 * to both adapters, and the confirm view hands the dialog to DrataNixSaveListener. createDialog must
 * run before onCreate, because onCreate relies on the context it stores.
 */
package com.beldetia.user.bag.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog12.DrataNixSaveListener;
import app.key.CacheKey;
import app.widget.ShapeImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.WindowHelper;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class DrataNixEditDialog extends LMDialogFragmentProxy
{
    /**
     * Argument keys; whoever builds the arguments must use these same keys.
     */
    public static final String ARG_SELECTED_TABS;
    public static final String ARG_UNSELECTED_TABS;

    public List<CacheKey> selectedTabs;
    public List<CacheKey> unselectedTabs;

    /**
     * The starting selection, kept apart from selectedTabs, which is edited in place.
     */
    public List<CacheKey> originalTabs;
    public ShapeImageView confirmView;
    public TabsChangedListener callback;
    public RecyclerView selectedGrid;
    public RecyclerView unselectedGrid;
    public View hintView;
    public DrataNixEditAdapter selectedAdapter;
    public DrataNixEditAdapter unselectedAdapter;
    public Context dialogContext;

    // Bundle keys are stored XOR-masked
    static
    {
        // Each byte is XORed with the mask byte at the same index modulo the mask length.
        // maskIndex returns to 0 when it reaches the mask length, so a two-byte mask alternates 0,
        // 1, 0, 1.
        byte[] selectedData = {52, 116, 38, 78, 62, 114, 43, 120, 41, 112, 43, 116, 0, 125, 54, 98, 43};
        byte[] selectedMask = {95, 17};
        int maskIndex = 0;
        for (int i = 0; i < selectedData.length; i++, maskIndex++)
        {
            if (maskIndex >= selectedMask.length)
            {
                maskIndex = 0;
            }
            selectedData[i] ^= selectedMask[maskIndex];
        }
        // The unmasked bytes are read as UTF-8.
        ARG_SELECTED_TABS = new String(selectedData, StandardCharsets.UTF_8);

        // The same routine, with its own data and mask.
        byte[] unselectedData = {-42, 9, -60, 51, -39, 5, -50, 13, -33, 0, -40, 8, -30, 0, -44, 31, -55};
        byte[] unselectedMask = {-67, 108};
        maskIndex = 0;
        for (int i = 0; i < unselectedData.length; i++, maskIndex++)
        {
            if (maskIndex >= unselectedMask.length)
            {
                maskIndex = 0;
            }
            unselectedData[i] ^= unselectedMask[maskIndex];
        }
        ARG_UNSELECTED_TABS = new String(unselectedData, StandardCharsets.UTF_8);
    }

    @Override
    public void dismiss()
    {
        super.dismiss();
    }

    @Override
    public Dialog2 createDialog(Context context)
    {
        // Stored because onCreate builds both grid layout managers from this context.
        dialogContext = context;
        Dialog2.BaseBuilder baseBuilder = new Dialog2.BaseBuilder<>(context);
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and TOP gravity pins the
        // dialog to the top edge.
        baseBuilder.setLayout(R.layout.pt, -1, -2);
        baseBuilder.gravity = Gravity.TOP;
        Dialog2.DialogBuilder builder = new Dialog2.DialogBuilder(baseBuilder, 1);
        // Blurred backdrop dimmed to 30%, closable by back press and by touching outside.
        builder.blurBackground = true;
        builder.dimAmount = 0.3f;
        builder.setCancelable(true);
        // The builder id comes from the same masked-byte routine as the argument keys.
        byte[] idData = {113, -114, 80, -124, 67, -114, 80, -124, 103, -114, 81, -86, 87, -122, 71};
        byte[] idMask = {51, -17};
        int maskIndex = 0;
        for (int i = 0; i < idData.length; i++, maskIndex++)
        {
            if (maskIndex >= idMask.length)
            {
                maskIndex = 0;
            }
            idData[i] ^= idMask[maskIndex];
        }
        builder.id = new String(idData, StandardCharsets.UTF_8);
        builder.setCanceledOnTouchOutside(true);
        return builder.build();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        ((WindowHelper) getWindow2()).setSize(-1, -2);
        ((WindowHelper) getWindow2()).setLayoutMode(3);
        // Without arguments both lists stay null, and the grids get no adapters.
        Bundle bundle = this.getArguments();
        if (bundle != null)
        {
            this.selectedTabs = (List<CacheKey>) bundle.getSerializable(ARG_SELECTED_TABS);
            this.unselectedTabs = (List<CacheKey>) bundle.getSerializable(ARG_UNSELECTED_TABS);
            this.originalTabs = new ArrayList<>(this.selectedTabs);
        }
        this.confirmView = (ShapeImageView) this.findViewById2(R.id.ds);
        this.selectedGrid = (RecyclerView) this.findViewById2(R.id.dt);
        this.hintView = this.findViewById2(R.id.bjv);
        this.unselectedGrid = (RecyclerView) this.findViewById2(R.id.bjw);
        // The confirm view hands the whole dialog to DrataNixSaveListener.
        this.confirmView.setOnClickListener(new DrataNixSaveListener(this));
        GridLayoutManager selectedGridManager = new GridLayoutManager(this.dialogContext, 3);
        this.selectedGrid.setLayoutManager(selectedGridManager);
        GridLayoutManager unselectedGridManager = new GridLayoutManager(this.dialogContext, 3);
        this.unselectedGrid.setLayoutManager(unselectedGridManager);
        if (this.selectedTabs != null && this.originalTabs != null)
        {
            this.selectedAdapter = new DrataNixEditAdapter(this.dialogContext, true);
            // The two grids use different listeners: DrataNixEditCallback here, and TabEditListener
            // on the unselected grid.
            this.selectedAdapter.listener = new DrataNixEditCallback(this);
            this.selectedGrid.setAdapter(this.selectedAdapter);
            this.selectedAdapter.setItems(this.selectedTabs);
            // setItems has already notified, so this call redraws the same data a second time.
            this.selectedAdapter.notifyDataSetChanged();

            this.unselectedAdapter = new DrataNixEditAdapter(this.dialogContext, false);
            this.unselectedAdapter.listener = new TabEditListener(this);
            this.unselectedGrid.setAdapter(this.unselectedAdapter);
            this.unselectedAdapter.setItems(this.unselectedTabs);
            this.unselectedAdapter.notifyDataSetChanged();

            // The hint shows only while unselected tabs exist; DrataNixEditCallback applies the same
            // rule after each move.
            this.hintView.setVisibility(this.unselectedTabs.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onDestroy()
    {

    }

    public interface TabsChangedListener { }
}
