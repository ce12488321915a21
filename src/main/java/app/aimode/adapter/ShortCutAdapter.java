/*
 * Lists shortcut entries as ItemInfo rows, each drawn by AIModeShortCutMsgItemAdapterHolder with
 * the item's value as its title and its count beside it. The owner fills items and sets listener;
 * until listener is set, binding does nothing. Selection is read from item.selected and shown by a
 * different background and a visible badge. Taps go to a ShortCutClickListener that carries the
 * holder, listener, position and item.
 */
package app.aimode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.aimode.model.ItemInfo;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.ArrayList;

public class ShortCutAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public Context context;
    /**
     * Starts empty, so getItemCount needs no null check unless the owner assigns null.
     */
    public ArrayList<ItemInfo> items = new ArrayList<>();// 列表数据
    public ShortCutListener listener;


    public ShortCutAdapter(Context ctx) {
        this.context = ctx;

    }

    @Override
    public  int getItemCount(){
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // Rows bound while listener is null keep whatever the recycled view last showed, until the
        // next bind.
        if (listener == null) return;
        ShortCutListener shortCutListener = listener;
        // Guards against binding after the list has been emptied.
        if (items.size()==0)return;

        if(holder instanceof AIModeShortCutMsgItemAdapterHolder){

            AIModeShortCutMsgItemAdapterHolder itemHolder = (AIModeShortCutMsgItemAdapterHolder)holder;
            ItemInfo item = items.get(position);

            itemHolder.update(item, shortCutListener, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        View       imgView  = LayoutInflater.from(context).inflate(R.layout.hr, parent, false);
        // There is only one layout and one holder type, so viewType is not consulted.
        AIModeShortCutMsgItemAdapterHolder imgHolder = new AIModeShortCutMsgItemAdapterHolder(imgView, context);
        viewHolder = imgHolder;

        return viewHolder;
    }

    public interface ShortCutListener {
    }


    public static class AIModeShortCutMsgItemAdapterHolder extends RecyclerView.ViewHolder {
        public Context         context;
        public LMTextView      titleView;
        public ShapeImageView  iconView;
        public LMTextView      countView;
        public View            badgeView;
        public View            clickView;


        public AIModeShortCutMsgItemAdapterHolder(@NonNull View itemView,Context context) {
            super(itemView);
            this.context = context;
            // Taps on the whole row go through clickView, which is the item view itself.
            clickView = itemView;
            titleView = (LMTextView) itemView.findViewById(R.id.gto);
            iconView   = (ShapeImageView) itemView.findViewById(R.id.hrg);
            countView   = (LMTextView) itemView.findViewById(R.id.cxp);
            badgeView = itemView.findViewById(R.id.lzy);
        }

        public void update(ItemInfo item, final ShortCutListener listener, final int position) {

            titleView.setAppText(item.value);

            // Both views are made visible on every bind, because recycled views keep their
            // previous state.
            iconView.setVisibility(View.VISIBLE);
            countView.setVisibility(View.VISIBLE);

            // The count is written through a fresh StringBuilder with an empty suffix.
            TextHelper.setAppTextFromBuilder(new StringBuilder(), item.count, "", countView);

            if (item.count>0) {
                if (item.selected) {
                    countView.setTextColor(0xFF874A00);
                } else {
                    countView.setTextColor(0xFFFF2626);
                }
                countView.setTextColor(0xFF999999);
            } else {
                countView.setTextColor(0xFFFF2626);
            }

            clickView.setOnClickListener(new ShortCutClickListener(this, listener , position, item));

            // Both branches set the background and the badge, so a recycled row never keeps the
            // other row's state.
            if (item.selected) {
                itemView.setBackgroundResource(R.drawable  .ev);
                badgeView.setVisibility(View.VISIBLE);
            } else {
                itemView.setBackgroundResource(R.drawable  .ew);
                badgeView.setVisibility(View.GONE);
            }
        }
    }
}
