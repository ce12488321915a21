/*
 * Fragment that shows a sticker list in a grid and passes clicks on to a StickerClickListener. The
 * owner sets stickers, selectedSticker and clickListener before the view is built; onViewCreated
 * loads the list into a StickerAdapter and applies the selection.
 */
package app.effect;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.beldetia.show.pages.photo.camera.face.StickerBean;
import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import app.live.room.BaseActivity;

import app.sticker.StickerAdapter;

public class StickerPickerFragment extends BaseFra {

    /**
     * Callback used by every sticker grid here, with the tapped cell view and the sticker at that
     * position.
     */
    public interface StickerClickListener {
        void onStickerClick(View view, StickerItem item);
    }

    public View rootView;
    public GridView gridView;
    public BaseActivity activity;
    public StickerAdapter adapter;
    public StickerBean selectedSticker;
    public List<StickerItem> stickers;
    public StickerClickListener clickListener;

    /**
     * Ignores null or blank-id stickers. It only updates the adapter and never stores the value in
     * selectedSticker, so a call made before onViewCreated has no effect.
     */
    public void setSelectedSticker(StickerBean sticker) {
        if (sticker == null || TextUtils.isEmpty(sticker.id)) {
            return;
        }

        if (this.adapter != null) {
            this.adapter.selectedSticker = sticker;
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (BaseActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates through the activity's inflater rather than the one passed in, so it relies on
        // onCreate having set activity already.
        rootView = LayoutInflater.from(activity).inflate(R.layout.coh, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        gridView = (GridView) view.findViewById(R.id.jfv);
        adapter = new StickerAdapter(activity);
        // With a null list the adapter stays empty and the grid shows nothing.
        if (this.stickers != null) {
            this.adapter.stickers.clear();
            this.adapter.stickers.addAll(this.stickers);
        }
        gridView.setAdapter(adapter);
        // Re-applies the selection now that the adapter exists.
        setSelectedSticker(selectedSticker);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (clickListener != null) {
                        // Reads from this.stickers, not the adapter, so position must index the
                        // same list. Any exception, such as a null list or an out-of-range
                        // position, is caught and printed, and the tracking call after it still
                        // runs.
                        clickListener.onStickerClick(view, stickers.get(position));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
    }
}
