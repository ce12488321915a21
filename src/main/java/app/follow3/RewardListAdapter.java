/*
 * Binds a list of TextSpan rewards to rows in a RecyclerView, each with a logo, two number labels
 * and a claim button. The button's state comes from each item's kind and from comparing its
 * startIndex with userLevel. updateStatus stores a new user level, can mark matching items with a
 * code, and then rebinds every row.
 */
package app.follow3;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import app.chat3.PaintFactory;
import app.model14.TextSpan;
import app.widget.RemoteImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class RewardListAdapter extends RecyclerView.Adapter {
	public Context context;
	public LayoutInflater inflater;
	public int userLevel;

	public ArrayList<TextSpan> items =  new ArrayList<TextSpan>();
	public String headerText;

	public View.OnClickListener clickListener;

	public RewardListAdapter(Context context, View.OnClickListener listener) {
		super();
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		clickListener = listener;
	}

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

	/**
	 * userLevel is always updated. Unless status equals a fixed decoded string, every item whose
	 * text equals status has its kind set to code. notifyDataSetChanged runs in both cases, so the
	 * new level is applied to all rows.
	 */
	public void updateStatus(String status, int code, int level) {
		userLevel = level;
		byte[] statusBytes = {3, -37};
		byte[] statusKey = {46, -22};
		for(int i = 0, k = 0; i < 2; i++, k++) {
			if(k >= 2) {
				k = 0;
			}
			statusBytes[i] ^= statusKey[k];
		}
		if(!TextUtils.equals(status, new String(statusBytes, StandardCharsets.UTF_8))) {
			if(items != null && items.size() > 0) {
				for(TextSpan item : items) {
					if(TextUtils.equals(status, item.text))
						item.kind = code;
				}
			}
		}
		notifyDataSetChanged();
	}

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder v, int i) {
        ViewHolder holder = (ViewHolder)v;

        TextSpan item = items.get(i);
        // The bound item is kept as the button's tag, and a new ForwardingClickListener that wraps
        // this adapter is attached on every bind.
        holder.claimButton.setTag(item);
        holder.claimButton.setOnClickListener(new ForwardingClickListener(this));
        holder.logoView.loadImage(item.label, 0);
        byte[] titleBytes = {-104};
        byte[] titleKey = {-77, 60};
        for(int j = 0, k = 0; j < 1; j++, k++) {
            if(k >= 2) {
                k = 0;
            }
            titleBytes[j] ^= titleKey[k];
        }
        // The title shows a fixed prefix followed by endIndex; the subtitle below does the same
        // with startIndex.
        PaintFactory.appendText(new StringBuilder().append(new String(titleBytes, StandardCharsets.UTF_8)),
          item.endIndex, holder.titleText);
        // Every row loads the same headerText image into its reward icon.
        holder.rewardIcon.loadImage(headerText, 0);
        byte[] subtitleBytes = {127};
        byte[] subtitleKey = {39, -71};
        for(int j = 0, k = 0; j < 1; j++, k++) {
            if(k >= 2) {
                k = 0;
            }
            subtitleBytes[j] ^= subtitleKey[k];
        }
        PaintFactory.appendText(new StringBuilder().append(new String(subtitleBytes, StandardCharsets.UTF_8)),
          item.startIndex, holder.subtitleText);

        // A kind of 1 shows the bbf text, greyed out and disabled. Otherwise the bbc text is shown
        // and is enabled only when startIndex is no higher than userLevel: startIndex 5 with level
        // 7 is enabled, and with level 4 it is grey.
        if(item.kind == 1) {
            holder.claimButton.setText(R.string.bbf);
            holder.claimButton.setEnabled(false);
            holder.claimButton.setTextColor(0xFFAFAFAF);
        }
        else {
            holder.claimButton.setText(R.string.bbc);
            if(item.startIndex <= userLevel) {
                holder.claimButton.setEnabled(true);
                holder.claimButton.setTextColor(0xFFFFFFFF);
            }
            else {
                holder.claimButton.setEnabled(false);
                holder.claimButton.setTextColor(0xFFAFAFAF);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup group, int viewType) {
        View view = inflater.inflate(R.layout.co, null);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public RemoteImageView logoView;
        public LMTextView titleText;
        public RemoteImageView rewardIcon;
        public LMTextView subtitleText;
        public Button claimButton;
        public View rootView;

        public ViewHolder(View view) {
            super(view);

            rootView = view;
            logoView = (RemoteImageView) view.findViewById(R.id.ijj);
            titleText = (LMTextView) view.findViewById(R.id.ijr);
            rewardIcon = (RemoteImageView) view.findViewById(R.id.ijp);
            subtitleText = (LMTextView) view.findViewById(R.id.ijq);
            claimButton = (Button) view.findViewById(R.id.iji);
        }

    }
}
