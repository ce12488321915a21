/*
 * Custom FrameLayout with a horizontal list of shortcut options, a main text button, a secondary
 * image button and a hint line. The constructor inflates the layout and wires the adapter and
 * click listeners. setDataInfo fills the list, puts one randomly picked name on the main button
 * and builds the hint from the data's total.
 */
package app.aimode.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.aimode.model.SearchResultRequest;
import app.res.ResourceProvider;
import app.text.TextBuilder;
import app.widget.ShapeImageView;
import ui.banner.listeners.RandomTextClickListener;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.Random;

public class AIModeShortCutView extends FrameLayout {
    public RecyclerView optionList;
    public ShortCutAdapter optionAdapter;
    public ShortCutCallback shortCutCallback;
    public ShapeImageView secondaryButton;
    public LMTextView aiModeButton;
    public LMTextView hintText;
    public SearchResultRequest.SearchResultData dataInfo;
    public void setAiModeShortCutCallBack(ShortCutCallback callback) {
        this.shortCutCallback = callback;
    }
    public AIModeShortCutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.hx, this);
        aiModeButton = (LMTextView) findViewById(R.id.jal);
        secondaryButton = (ShapeImageView) findViewById(R.id.jak);
        optionList = (RecyclerView) findViewById(R.id.fw);
        optionList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        optionAdapter = new ShortCutAdapter(getContext());
        optionList.setAdapter(optionAdapter);
        // The adapter reports option events through a ShortCutAdapterHolder that wraps this view.
        optionAdapter.listener = new ShortCutAdapterHolder(this);

        aiModeButton.setOnClickListener(new ShortCutTextClickListener(this));

        secondaryButton.setOnClickListener(new RandomTextClickListener(this));

        hintText = (LMTextView) findViewById(R.id.kfg);
    }

    public void setDataInfo(SearchResultRequest.SearchResultData data) {
        this.dataInfo = data;
        // The option list is replaced as a whole and fully redrawn; a null data leaves the list
        // and texts unchanged.
        if (optionAdapter != null && data != null) {
            optionAdapter.items.clear();
            optionAdapter.items.addAll(data.items);
            optionAdapter.notifyDataSetChanged();
        }
        if (aiModeButton != null && data != null) {
            // data.names must not be empty, since Random.nextInt rejects a bound of 0; any name
            // can be picked on each call.
            int randomIndex = new Random().nextInt(data.names.size());
            aiModeButton.setAppText(data.names.get(randomIndex));
            // With a positive total the hint is R.string.ls followed by R.string.eqj formatted
            // with the total, so a total of 3 fills eqj with "3". Otherwise only R.string.ls is
            // shown.
            if (data.total > 0) {
                String hintStr = ResourceProvider.getInstance().getString(R.string.ls);
                String hintCount = ResourceProvider.getInstance().getFormattedString(R.string.eqj,
                        TextBuilder.appendIntAndString(new StringBuilder(), data.total, ""));
                hintText.setAppText(hintStr + hintCount);
            } else {
                hintText.setAppText(R.string.ls);
            }
        }
    }


    public interface ShortCutCallback {
    }

}
