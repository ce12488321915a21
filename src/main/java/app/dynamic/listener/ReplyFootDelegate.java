/*
 * Binds the footer row of a reply list. The bean's image status chooses one of three
 * image-and-text states, and any other status shows BouncingBallView instead. createViewHolder
 * inflates the layout, and bind resets visibility before choosing a state.
 */
package app.dynamic.listener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.recycler2.ItemDelegate;
import app.res.ResourceProvider;
import app.widget.BouncingBallView;
import app.widget.RemoteImageView;

import com.beldetia.follow.bean.ReplyFootBean;
import com.plusme.live.R;

public class ReplyFootDelegate extends ItemDelegate {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public BouncingBallView errorView;
        public TextView footTextView;
        public RemoteImageView footImageView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            footTextView = itemView.findViewById(R.id.ihi);
            footImageView = itemView.findViewById(R.id.ihh);
            errorView = itemView.findViewById(R.id.gfw);
            itemView.setTag(this);
        }
    }

    /**
     * All three views are reset first because the holder may be recycled from a different state.
     * Status 0 formats the bean's foot tip into string ksm. Statuses 1 and 2 pass a fixed string
     * resource and the text view to e_2.a. Status 2 shows image cdr where 0 and 1 show cdq.
     */
    @Override
    public void bind(@NonNull RecyclerView.ViewHolder holder, @NonNull Object item) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ReplyFootBean replyFootBean = (ReplyFootBean) item;
        viewHolder.errorView.setVisibility(View.GONE);
        viewHolder.footImageView.setVisibility(View.VISIBLE);
        viewHolder.footTextView.setVisibility(View.VISIBLE);

        if (replyFootBean.getImgStatus() == 0) {
            viewHolder.footImageView.setSrcResIdAndShow(R.drawable.cdq);
            viewHolder.footTextView.setText(ResourceProvider.getInstance().getFormattedString(R.string.ksm, replyFootBean.getFootTip()));
        } else if (replyFootBean.getImgStatus() == 1) {
            viewHolder.footImageView.setSrcResIdAndShow(R.drawable.cdq);
            androidx.browser.trusted.e_2.a(R.string.kss, viewHolder.footTextView);
        } else if (replyFootBean.getImgStatus() == 2) {
            viewHolder.footImageView.setSrcResIdAndShow(R.drawable.cdr);
            androidx.browser.trusted.e_2.a(R.string.blc, viewHolder.footTextView);
        } else {
            // Any status other than 0, 1 or 2 hides the image and text and shows only errorView.
            viewHolder.footImageView.setVisibility(View.GONE);
            viewHolder.footTextView.setVisibility(View.GONE);
            viewHolder.errorView.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // only so the layout params are built for it.
        return new ViewHolder(layoutInflater.inflate(R.layout.cmx, viewGroup, false));
    }
}
