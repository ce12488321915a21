/*
 * Footer card for a staggered video grid that shows one of several load states, chosen by the
 * public mode field, which callers set before the list rebinds. onBind stretches the footer across
 * all columns and hides it when the debug flag for the key is set. It then wires the retry text
 * and shows or hides the loading row and the no-network row according to mode.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.click.SwitchClickListener;
import app.dialog15.DebugFlags;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class VideoLabelLastCard extends BaseCard {

  /**
   * Starts at 1. Any value other than 0, 1 or 2 hides the whole footer.
   */
  public int mode = 1;

  public View.OnClickListener clickListener;

  @Override
  public RecyclerView.ViewHolder createViewHolder(
      ViewGroup parent, int viewType, final Context context, String key) {
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.beq, parent, false);
    view.setTag(R.id.ahw, this);
    VideoLastCardHolder holder = new VideoLastCardHolder(view);
    return holder;
  }

  @Override
  public void onBind(
      RecyclerView.ViewHolder holder, int pos, final Context context, String key) {
    if (holder == null || holder.itemView == null || context == null) {
      return;
    }
    // Full span keeps the footer as a single row across every column instead of one cell.
    if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
      StaggeredGridLayoutManager.LayoutParams params =
          (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
      params.setFullSpan(true);
    }

    View rootView = holder.itemView;
    // This check comes before the mode branches, so the hidden flag wins over any mode.
    if (DebugFlags.isHidden(key, 67)) {
      rootView.setVisibility(View.GONE);
      return;
    }
    LMTextView loadTv = (LMTextView) rootView.findViewById(R.id.llr);
    LinearLayout loadLy = (LinearLayout) rootView.findViewById(R.id.drx);
    LinearLayout noNetLy = (LinearLayout) rootView.findViewById(R.id.fvs);

    TextView retry = (TextView) rootView.findViewById(R.id.kms);
    // A new listener is attached on every bind, replacing the one from the previous bind.
    retry.setOnClickListener(new SwitchClickListener(this, 15));
    // Each visible branch sets the root back to VISIBLE, because a recycled footer may have been
    // hidden by the debug flag or by an unknown mode.
    if (mode == 1) {
      rootView.setVisibility(View.VISIBLE);
      loadTv.setAppText("");
      loadLy.setVisibility(View.GONE);
      noNetLy.setVisibility(View.VISIBLE);
    } else if (mode == 2) {
      rootView.setVisibility(View.VISIBLE);
      loadTv.setAppText(R.string.jww);
      loadLy.setVisibility(View.GONE);
      rootView.setVisibility(View.VISIBLE);
      noNetLy.setVisibility(View.GONE);
    } else if (mode == 0) {
      rootView.setVisibility(View.VISIBLE);
      loadTv.setAppText("");
      loadLy.setVisibility(View.VISIBLE);
      rootView.setVisibility(View.VISIBLE);
      noNetLy.setVisibility(View.GONE);
    } else {
      rootView.setVisibility(View.GONE);
    }
  }

  public static class VideoLastCardHolder extends RecyclerView.ViewHolder {

    public VideoLastCardHolder(View itemView) {
      super(itemView);
    }
  }
}
