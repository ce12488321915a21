/*
 * Grid page for recently used stickers, shaped like the main sticker grid but backed by a
 * StickerPreviewAdapter and a ListItemClickListener built with this fragment. The dialog fills
 * stickers, selectedSticker and clickListener before the view is created; onCreateView binds them
 * only when a list exists and the activity is alive.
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

import app.sticker.StickerPreviewAdapter;

public class RecentStickerGridFragment extends BaseFra {

    public View rootView;
    public GridView gridView;
    public BaseActivity activity;
    public StickerPreviewAdapter adapter;
    public StickerBean selectedSticker;
    public List<StickerItem> stickers;
    public StickerPickerFragment.StickerClickListener clickListener;

    public RecentStickerGridFragment() {
        new ArrayList<>();
    }

    /**
     * Skips null or blank-id stickers; otherwise it records the selection and, if the adapter
     * exists, updates it and redraws.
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
        // Uses the same layout and grid id as the main sticker grid, but shows items through the
        // preview adapter.
        rootView = inflater.inflate(R.layout.cog, container, false);
        gridView = (GridView) rootView.findViewById(R.id.cyu);
        adapter = new StickerPreviewAdapter(activity);
        if (this.stickers != null) {
            // A finishing or destroyed activity leaves the grid unbound and returns the bare view.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return rootView;
            }

            adapter.stickers.clear();
            adapter.stickers.addAll(this.stickers);
            gridView.setAdapter(adapter);
            gridView.setOnItemClickListener(new ListItemClickListener(this));
            // Runs after setAdapter so the adapter receives the stored selection.
            setSelectedSticker(this.selectedSticker);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
