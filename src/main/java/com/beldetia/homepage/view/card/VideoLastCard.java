/*
 * Footer card for a staggered video grid without a retry row: the public mode field picks which
 * text or loading row the footer shows. onBind makes the footer span every column and hides it
 * when the debug flag for the key is set. It then applies the branch for the current mode.
 */
package com.beldetia.homepage.view.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.dialog15.DebugFlags;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

public class VideoLastCard extends BaseCard {

  /**
   * Defaults to 1, which shows the R.string.krz text. Mode 2 shows R.string.jww, mode 0 shows the
   * loading row with empty text, and any other value hides the footer.
   */
  public int mode = 1;

  @Override
  public RecyclerView.ViewHolder createViewHolder(
      ViewGroup parent, int viewType, final Context context, String key) {
    LayoutInflater inflater = LayoutInflater.from(context);
    View view = inflater.inflate(R.layout.ben, parent, false);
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
    // Full span makes the footer one row across all columns of the grid.
    if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
      StaggeredGridLayoutManager.LayoutParams params =
          (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
      params.setFullSpan(true);
    }

    View rootView = holder.itemView;
    // This check runs first, so the hidden flag overrides every mode and returns before any views
    // are looked up.
    if (DebugFlags.isHidden(key, 67)) {
      rootView.setVisibility(View.GONE);
      return;
    }
    LMTextView loadTv = (LMTextView) rootView.findViewById(R.id.llr);
    LinearLayout loadLy = (LinearLayout) rootView.findViewById(R.id.drx);
    if (mode == 1) {
      rootView.setVisibility(View.VISIBLE);
      loadTv.setAppText(R.string.krz);
      loadLy.setVisibility(View.GONE);

    } else if (mode == 2) {
      rootView.setVisibility(View.VISIBLE);
      loadTv.setAppText(R.string.jww);
      loadLy.setVisibility(View.GONE);
      rootView.setVisibility(View.VISIBLE);

    } else if (mode == 0) {
      rootView.setVisibility(View.VISIBLE);
      loadTv.setAppText("");
      loadLy.setVisibility(View.VISIBLE);
      rootView.setVisibility(View.VISIBLE);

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
