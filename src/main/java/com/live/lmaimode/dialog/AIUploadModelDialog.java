/*
 * Dialog for gathering pictures in a three-column grid and choosing one of two options before
 * submitting. The constructor stores the title, callback and listener, and takes modelCount from
 * the given Position2's height. initViews binds the views and builds an AIPicAdapter over the
 * models list. It adds a placeholder entry when the adapter reports fewer than MAX_COUNT pictures,
 * clears the option selection, and fills the title and submit texts. selectOption restyles the
 * left and right option views and records selectedIndex. updateSubmitState then switches the
 * submit button between its two looks, using both the picture count and the selection.
 */
package com.live.lmaimode.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.aimode.adapter.AIPicAdapter;
import app.aimode.ui.UploadModelSpacing;
import app.model12.CodeMessage;
import app.res.ResourceProvider;
import app.selvitec.ClickRouter;
import app.share3.Position2;
import app.widget.ShapeImageView;

import com.beldetia.user.login.view.util.LoadingDlgManager;
import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class AIUploadModelDialog extends LMDialogProxy {
    /**
     * Static but not final, so any code can change these limits for every instance. MIN_COUNT
     * feeds the submit check and the title text. MAX_COUNT decides whether a placeholder entry is
     * added.
     */
    public static int MIN_COUNT = 9;
    public static int MAX_COUNT = 20;
    public final String title;
    /**
     * Copied from position.height at construction and shown only in the submit button text.
     */
    public final int modelCount;
    public final SelectionListener listener;
    public final AIEndLiveDialog.EndDrabeVan callback;
    /**
     * List of entries handed to AIPicAdapter. initViews may append one placeholder to it.
     */
    public final ArrayList<CodeMessage> models;
    public AIPicAdapter adapter;
    /**
     * -1 means no option is chosen, 0 is the right option and 1 is the left option. Only
     * selectOption assigns it.
     */
    public int selectedIndex;
    public View leftOption;
    public ShapeImageView leftIcon;
    public LMTextView leftText;
    public View rightOption;
    public ShapeImageView rightIcon;
    public LMTextView rightText;
    public LinearLayout submitLayout;
    public LMTextView submitText;
    public LMTextView titleText;
    public LoadingDlgManager loadingManager;
    /**
     * Maps the left view to index 1 and the right view to index 0. Every branch, including clicks
     * from other views, ends with trackViewOnClick, so each click is reported to analytics once.
     */
    public View.OnClickListener optionClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            if (view == leftOption) {
                selectOption(1);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            } else if (view == rightOption) {
                selectOption(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            } else {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        }
    };

    public AIUploadModelDialog(Context context, String title, @NonNull Position2 position, AIEndLiveDialog.EndDrabeVan callback, SelectionListener listener) {
        super(context);
        this.models = new ArrayList<>();
        // Starts with no option chosen, which keeps the submit button in its disabled look until
        // the user picks one.
        this.selectedIndex = -1;
        this.title = title;
        this.callback = callback;
        this.listener = listener;
        this.modelCount = position.height;
    }

    @Override
    public Dialog2 createBuilder(Context context) {
        Dialog2.BaseBuilder baseBuilder = new Dialog2.BaseBuilder<>(context);
        // XOR-decode the obfuscated id with the repeating key
        byte[] data = {};
        byte[] key = {92, -37};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String id = new String(data, charset);
        baseBuilder.id = id;
        baseBuilder.setLayoutRes(R.layout.ib);
        return new Dialog2.DialogBuilder(baseBuilder, 2).build();
    }

    @Override
    public void initViews() {
        // The close view and the submit layout each get their own ClickDispatcher, both with code
        // 0.
        findView(R.id.qi).setOnClickListener(new app.aimode.ui.ClickDispatcher(this, 0));

        RecyclerView modelList = (RecyclerView) findView(R.id.imz);
        titleText = (LMTextView) findView(R.id.gf);
        submitText = (LMTextView) findView(R.id.lhf);
        submitLayout = (LinearLayout) findView(R.id.fxy);
        submitLayout.setOnClickListener(new app.aimode.ui.ClickDispatcher(this, 0));

        modelList.setLayoutManager(new GridLayoutManager(this.context, 3));
        UploadModelSpacing modelSpacing = new UploadModelSpacing(this);
        modelList.addItemDecoration(modelSpacing);

        // getPicCount is read after the adapter is built but before setAdapter. When it is below
        // 20, one CodeMessage of type 1 with an empty string is appended to models.
        this.adapter = new AIPicAdapter(this.context, this.models, new AIUploadModelItemListener(this));
        if (this.adapter.getPicCount() < MAX_COUNT) {
            this.models.add(new CodeMessage(1, ""));
        }
        modelList.setAdapter(this.adapter);

        leftOption = findView(R.id.fvo);
        leftOption.setOnClickListener(optionClickListener);
        leftIcon = (ShapeImageView) findView(R.id.eji);
        leftText = (LMTextView) findView(R.id.kkp);

        rightOption = findView(R.id.fvn);
        rightOption.setOnClickListener(optionClickListener);
        rightIcon = (ShapeImageView) findView(R.id.ejh);
        rightText = (LMTextView) findView(R.id.kko);

        // Must run after both option views and their icons and texts are found, or the restyling
        // would hit null fields. -1 takes the branch that shows both options unselected.
        this.selectOption(-1);
        // With MIN_COUNT at 9, the title string kkl is formatted with "9". The submit text uses
        // modelCount the same way.
        this.titleText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.kkl, String.valueOf(MIN_COUNT)));
        this.submitText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.kko, String.valueOf(modelCount)));
        this.updateSubmitState();
    }

    /**
     * Both conditions must hold for the enabled look. For example, 9 pictures with selectedIndex 0
     * gives background du and white text, while 8 pictures, or any count with selectedIndex -1,
     * gives background dt.
     */
    public void updateSubmitState() {
        if (this.adapter.getPicCount() >= MIN_COUNT && this.selectedIndex >= 0) {
            submitLayout.setBackgroundResource(R.drawable.du);
            // -1 as an ARGB color int is opaque white.
            submitText.setTextColor(-1);
        } else {
            this.submitLayout.setBackgroundResource(R.drawable.dt);
            submitText.setTextColor(-4868683);
        }
    }

    /**
     * Index 0 highlights the right option and 1 highlights the left. Any other value, such as the
     * -1 used by initViews, shows both unselected. Each call ends by refreshing the submit state.
     */
    public final void selectOption(int index) {
        if (index == 0) {
            rightOption.setBackgroundResource(R.drawable.ei);
            rightIcon.setImageResource(R.drawable.dbz);
            rightText.setTextColor(-1);
            leftOption.setBackgroundResource(R.drawable.eh);
            leftIcon.setImageResource(R.drawable.dcd);
            leftText.setTextColor(-15263977);
        } else if (index == 1) {
            rightOption.setBackgroundResource(R.drawable.eh);
            rightIcon.setImageResource(R.drawable.dby);
            rightText.setTextColor(-15263977);
            leftOption.setBackgroundResource(R.drawable.ei);
            leftIcon.setImageResource(R.drawable.dce);
            leftText.setTextColor(-1);
        } else {
            rightOption.setBackgroundResource(R.drawable.eh);
            rightIcon.setImageResource(R.drawable.dby);
            rightText.setTextColor(-15263977);
            leftOption.setBackgroundResource(R.drawable.eh);
            leftIcon.setImageResource(R.drawable.dcd);
            leftText.setTextColor(-15263977);
        }
        // Stored after the restyling so that updateSubmitState sees the new value.
        this.selectedIndex = index;
        this.updateSubmitState();
    }

    /**
     * Declares no methods. It only types the listener passed to the constructor.
     */
    public interface SelectionListener {}

}
