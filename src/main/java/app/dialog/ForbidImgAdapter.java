package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.widget.ShapeImageView;

import com.plusme.live.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The row of images of a report dialog: one image for each url of the reported media's tags.
 */
public class ForbidImgAdapter extends RecyclerView.Adapter<ForbidImgAdapter.ImageHolder> {

    public final Context context;
    public List<String> urls = new ArrayList<>();

    public ForbidImgAdapter(Context context, List<String> urls) {
        this.context = context;
        if (urls != null) {
            this.urls = urls;
        }
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(context).inflate(R.layout.forbid_img_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ImageHolder holder, int position) {
        holder.imageView.loadImage(urls.get(position), R.drawable.est);
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public final ShapeImageView imageView;

        public ImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.forbid_img);
        }
    }
}
