/*
 * A horizontal strip of selectable options with left and right buttons and a loading indicator.
 * The indicator stays visible until setData supplies the item list and hides it. OptionAdapter
 * binds each RemoteConfig into an OptionHolder, styling enabled and disabled items differently and
 * attaching click listeners for the item and its arrow.
 */
package app.dialog3;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.chat.message2.ItemListRequest;
import app.ui.FrameRotateAnimationView;
import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class OptionListView extends FrameLayout
{
  public OptionAdapter adapter;
  public ShapeImageView leftButton;
  public FrameRotateAnimationView loadingView;
  public OptionListener listener;
  public ArrayList<RemoteConfig> items;

  public ShapeImageView rightButton;
  public RecyclerView recyclerView;

  public OptionListView(@NonNull Context paramContext,@Nullable AttributeSet paramAttributeSet) {
    super(paramContext, paramAttributeSet);
    LayoutInflater.from(paramContext).inflate(R.layout.lh, this);
    // All three views come from the inflated layout, so the IDs must exist in it or the later
    // calls fail with null.
    this.recyclerView = ((RecyclerView)findViewById(R.id.ajg));
    this.leftButton = ((ShapeImageView)findViewById(R.id.auc));
    this.rightButton = ((ShapeImageView)findViewById(R.id.dwm));
    this.recyclerView.setLayoutManager(new LinearLayoutManager(paramContext, LinearLayoutManager.HORIZONTAL, false));
    // The adapter gets a proxy wrapping this view rather than the listener field, so a later
    // setonItemClick does not reach the adapter directly.
    this.adapter = new OptionAdapter(paramContext, new AdapterItemListenerProxy(this));
    this.recyclerView.setAdapter(this.adapter);
    this.loadingView = ((FrameRotateAnimationView)findViewById(R.id.drc));
    this.loadingView.setVisibility(View.VISIBLE);
    int width = paramContext.getResources().getDisplayMetrics().widthPixels;

    this.leftButton.setOnClickListener(new SecondaryActionClickListener(this));
    this.rightButton.setOnClickListener(new PrimaryActionClickListener(this));
  }
  public static class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
  {
    public Context context;
    public ArrayList<RemoteConfig> items;
    public OptionListView.OptionListener listener;

    public OptionAdapter(Context paramContext, OptionListView.OptionListener paramOptionListener) {
      this.context = paramContext;
      this.listener = paramOptionListener;
    }

    /**
     * Returns 0 until setData has assigned a list, so an empty strip can be bound safely before
     * data arrives.
     */
    public int getItemCount() {
      ArrayList<RemoteConfig> localArrayList = this.items;
      if (localArrayList == null) {
        return 0;
      }
      return localArrayList.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int paramInt) {
      // Holders of any other type are left unbound.
      if ((holder instanceof OptionListView.OptionHolder)) {
        RemoteConfig item = this.items.get(paramInt);
        OptionHolder holder2 = (OptionHolder)holder;
        holder2.checkIcon.loadImage(item.summary, -1);
        holder2.title.setAppText(item.label);
        if (item.enabled) {
          // For an enabled item, the arrow shows only when minWidth or minHeight is non-zero. Both
          // zero hide it.
          if ((item.minWidth == 0) && (item.minHeight == 0)) {
            holder2.arrowIcon.setVisibility(View.GONE);
          }
          else {
            holder2.arrowIcon.setVisibility(View.VISIBLE);
          }
          // The title and border colors are each built by XORing the bytes with a two-byte key
          // used in turn and then parsed. Enabled items get a 2-wide border.
          byte[] textColor = {-107, 18, -14, 26, -14, 109, -16};
          byte[] textKey = {-74, 43};
          for (int i = 0, k = 0; i < textColor.length; i++, k++) {
            if (k >= textKey.length) {
              k = 0;
            }
            textColor[i] ^= textKey[k];
          }
          holder2.title.setTextColor(Color.parseColor(new String(textColor, StandardCharsets.UTF_8)));
          byte[] borderColor = {79, -94, 40, -86, 40, -35, 42};
          byte[] borderKey = {108, -101};
          for (int i = 0, k = 0; i < borderColor.length; i++, k++) {
            if (k >= borderKey.length) {
              k = 0;
            }
            borderColor[i] ^= borderKey[k];
          }
          holder2.checkIcon.setBorder(2, Color.parseColor(new String(borderColor, StandardCharsets.UTF_8)));
        }
        else {
          // Disabled items never show the arrow and get a 0-width border.
          holder2.arrowIcon.setVisibility(View.GONE);
          byte[] textColor = {13, 17, 25, 17, 25, 17, 25};
          byte[] textKey = {46, 32};
          for (int i = 0, k = 0; i < textColor.length; i++, k++) {
            if (k >= textKey.length) {
              k = 0;
            }
            textColor[i] ^= textKey[k];
          }
          holder2.title.setTextColor(Color.parseColor(new String(textColor, StandardCharsets.UTF_8)));
          byte[] borderColor = {80, -12, 68, -12, 68, -12, 68};
          byte[] borderKey = {115, -59};
          for (int i = 0, k = 0; i < borderColor.length; i++, k++) {
            if (k >= borderKey.length) {
              k = 0;
            }
            borderColor[i] ^= borderKey[k];
          }
          holder2.checkIcon.setBorder(0, Color.parseColor(new String(borderColor, StandardCharsets.UTF_8)));
        }
        // Listeners are set again on every bind because recycled holders move between items, and
        // each new listener replaces the one tied to the previous item.
        holder2.arrowIcon.setOnClickListener(new ItemClickListener2(holder2, item));
        holder2.itemView.setOnClickListener(new ItemSelectListener(holder2, item));
        return;
      }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup paramViewGroup, int paramInt) {
      return new OptionHolder(LayoutInflater.from(this.context).inflate(R.layout.ks, paramViewGroup, false), this.listener);
    }
  }

  public static class OptionHolder extends RecyclerView.ViewHolder
  {
    public final ShapeImageView arrowIcon;

    public final ShapeImageView checkIcon;
    public OptionListView.OptionListener listener;
    public LMTextView title;

    public OptionHolder(View paramView, OptionListView.OptionListener paramOptionListener)
    {
      super(paramView);
      // This lookup is scoped to the item view, so it does not conflict with the list's
      // rightButton that uses the same ID.
      this.checkIcon = ((ShapeImageView)paramView.findViewById(R.id.dwm));
      this.arrowIcon = ((ShapeImageView)paramView.findViewById(R.id.ivh));
      this.title = ((LMTextView)paramView.findViewById(R.id.bgk));
      this.listener = paramOptionListener;
    }
  }

  /**
   * onItemClick and onItemAction take a position and an item; the other two methods report the
   * strip's left and right buttons.
   */
  public static abstract interface OptionListener
  {
    public abstract void onItemClick(int paramInt, RemoteConfig paramOptionItem);

    public abstract void onItemAction(int paramInt, RemoteConfig paramOptionItem);

    public abstract void onLeftClick();

    public abstract void onRightClick();
  }

  /**
   * The list must be non-empty, because the first item is forced to enabled. The adapter shares
   * the same list object, so changes made through either reference affect both.
   */
  public void setData(ItemListRequest.ItemListHolder holder){
    this.items = holder.itemList;
    this.items.get(0).enabled = true;
    this.adapter.items = holder.itemList;
    this.adapter.notifyDataSetChanged();
    this.loadingView.setVisibility(View.GONE);
  }

  public void setEdgeHidden(boolean isHide){
    return;
  }

  public void setonItemClick(OptionListView.OptionListener onItemClick){
    this.listener = onItemClick;
  }
}
