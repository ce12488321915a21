/*
 * Fills a horizontal strip of thumbnails, one per path, whose widths are proportional to time.
 * Every item but the last is a tenth of the screen's real width. The last item is shrunk to the
 * share of a 6000 ms slot that the remaining time covers. A path without a certain prefix gets
 * another prefix added before RemoteImageView loads it with a placeholder.
 */
package app.share;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.RemoteImageView;

import com.plusme.live.R;

import app.text.TextBuilder;
import app.util3.ScreenUtils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class ThumbnailAdapter extends RecyclerView.Adapter {

    public ArrayList<String> paths;
    public long totalDuration;
    public int maxWidth;

    public ThumbnailAdapter(ArrayList<String> paths, long totalDuration) {
        this.paths = paths;
        this.totalDuration = totalDuration;
        // A full thumbnail slot is a tenth of the real screen width, for example 108 px on a 1080
        // px screen.
        maxWidth = ScreenUtils.getRealWidth() / 10;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder h = (ViewHolder) holder;
        if(position == paths.size() - 1){
            // The time left after the full 6000 ms slots is divided by the total duration, then
            // scaled by maxWidth. With 15000 ms and 3 paths, (15000 − 12000) / 15000 = 0.2, and
            // 0.2 × 108 = 21.6, which ceil makes 22 px.
            float width = (totalDuration - (paths.size() - 1) * 6000.0F) / totalDuration * maxWidth;
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) h.thumbView.getLayoutParams();
            layoutParams.width = (int) Math.ceil(width);
            h.thumbView.setLayoutParams(layoutParams);
        }else{
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) h.thumbView.getLayoutParams();
            // Views are recycled, so non-last items must set the full width back in case this
            // holder last showed a shortened item.
            layoutParams.width = maxWidth;
            h.thumbView.setLayoutParams(layoutParams);
        }

        String path = paths.get(position);

        byte[] raw = {};
        byte[] key = {-72, 112};
        int k = 0;
        for (int i = 0; i < 6; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            raw[i] ^= key[k];
        }
        // The prefix to test for and the prefix to add are both decoded from bytes with a
        // repeating two-byte XOR key. The path is rewritten only when it lacks the first prefix.
        if(!path.startsWith(new String(raw, StandardCharsets.UTF_8))){
            StringBuilder builder = new StringBuilder();
            byte[] raw2 = {};
            byte[] key2 = {82, 85};
            int k2 = 0;
            for (int i = 0; i < 7; i++, k2++) {
                if (k2 >= 2) {
                    k2 = 0;
                }
                raw2[i] ^= key2[k2];
            }
            path = TextBuilder.concat(builder, new String(raw2, StandardCharsets.UTF_8), path);
        }

        h.thumbView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        h.thumbView.loadImage(path, R.drawable.byz);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(parent.getContext(), R.layout.bes, null);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        public RemoteImageView thumbView;

        public ViewHolder(View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.ecj);
        }
    }
}
