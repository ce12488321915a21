/*
 * Sticker grid page in the effect panel, driven by the public stickers, selectedSticker and
 * clickListener fields that the dialog sets before the view is created. onCreateView binds the
 * list to a StickerAdapter and hands click handling to a GridItemClickListener built with this
 * fragment.
 */
package app.effect;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.beldetia.show.pages.photo.camera.face.StickerBean;
import com.beldetia.user.fra.BaseFra;
import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

import app.live.room.BaseActivity;

import app.sticker.StickerAdapter;

public class StickerGridFragment extends BaseFra {

    public View rootView;
    public GridView gridView;
    public BaseActivity activity;
    public StickerAdapter adapter;
    public StickerBean selectedSticker;
    public List<StickerItem> stickers;
    public StickerPickerFragment.StickerClickListener clickListener;

    public StickerGridFragment() {
        new ArrayList<>();
    }

    /**
     * Ignores null or blank-id stickers; it stores the selection and, once the adapter exists,
     * pushes it there and refreshes the grid.
     */
    public void setSelectedSticker(StickerBean sticker) {
        if (sticker == null || TextUtils.isEmpty(sticker.id)) {
            return;
        }

        this.selectedSticker = sticker;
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
        // An adapter is always created, but it is attached only when a list exists and the
        // activity is alive.
        rootView = inflater.inflate(R.layout.cog, container, false);
        gridView = (GridView) rootView.findViewById(R.id.cyu);
        adapter = new StickerAdapter(activity);
        if (this.stickers != null) {
            // If the activity is gone, the empty grid is returned with no adapter or click
            // listener.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return rootView;
            }

            adapter.stickers.clear();
            adapter.stickers.addAll(this.stickers);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new GridItemClickListener(this));
            // Called after the adapter is set, so the stored selection reaches it.
            setSelectedSticker(this.selectedSticker);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
