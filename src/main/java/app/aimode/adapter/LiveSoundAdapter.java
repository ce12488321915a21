/*
 * Lists UserInfo2 entries as pickable rows, each drawn by AIModePickLiveSoundAdapterHolder with
 * the nickname as its title. Each row is about half the screen width wide and styled by
 * item.verified. Verified rows get a white title on the et background with icon fu; others get a
 * black title on eu with icon ft. Binding waits until the owner sets listener, and taps go to a
 * PickLiveSoundClickListener with the holder, listener, item and index.
 */
package app.aimode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model10.UserInfo2;
import app.util3.ScreenUtils;
import app.widget.ShapeImageView;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.util.ArrayList;

public class LiveSoundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public Context context;
    /**
     * Starts empty, so getItemCount needs no null check unless the owner assigns null.
     */
    public ArrayList<UserInfo2> items = new ArrayList<>();// 列表数据
    public LiveSoundListener listener;


    public LiveSoundAdapter(Context ctx) {
        this.context = ctx;

    }

    @Override
    public  int getItemCount(){
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        // Until listener is set, rows are left unbound and show whatever the recycled view last
        // held.
        if (listener == null) return;
        LiveSoundListener liveSoundListener = listener;
        if (items.size()==0)return;

        if(holder instanceof AIModePickLiveSoundAdapterHolder){

            AIModePickLiveSoundAdapterHolder itemHolder = (AIModePickLiveSoundAdapterHolder)holder;
            UserInfo2 item = items.get(position);

            itemHolder.update(item, liveSoundListener, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        View       imgView  = LayoutInflater.from(context).inflate(R.layout.hq, parent, false);
        AIModePickLiveSoundAdapterHolder imgHolder = new AIModePickLiveSoundAdapterHolder(imgView, context);
        viewHolder = imgHolder;

        return viewHolder;
    }

    public interface LiveSoundListener {
    }

    public static class AIModePickLiveSoundAdapterHolder extends RecyclerView.ViewHolder {
        public Context         context;
        public LMTextView      titleView;
        public ShapeImageView  iconView;
        public LinearLayout    rootLayout;


        public AIModePickLiveSoundAdapterHolder(@NonNull View itemView, Context context) {
            super(itemView);


            int dpPadding = 10;

            // Horizontal space taken is 10 dp plus 20 dp, each rounded separately; at 3x density
            // that is 30 + 60 = 90 px.
            int totalPaddingPixels = ScreenUtils.dpToPixelsRounded(dpPadding)+(ScreenUtils.dpToPixelsRounded(20));

            // On a 1080 px screen this gives 540 - 90 = 450 px; only the width is set, so the
            // height stays as the layout defines it.
            final int wh = (ScreenUtils.getScreenWidth()/2) - totalPaddingPixels;


            this.context = context;
            iconView   = (ShapeImageView) itemView.findViewById(R.id.hrg);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ins);
            titleView = (LMTextView) itemView.findViewById(R.id.gto);
            rootLayout.getLayoutParams().width = wh;
        }

        public void update(UserInfo2 item, final LiveSoundListener listener, final int index) {

            // Both branches set the background, text color and icon, so a recycled row never mixes
            // the two styles.
            if (item.verified) {
                rootLayout.setBackgroundResource(R.drawable.et);
                titleView.setTextColor(0xFFFFFFFF);
                iconView.setImageResource(R.drawable  .fu);
            } else {
                rootLayout.setBackgroundResource(R.drawable.eu);
                titleView.setTextColor(0xFF000000);
                iconView.setImageResource(R.drawable  .ft);
            }

            titleView.setAppText(item.nickname);

            // A new click listener on each bind captures the current item and index.
            rootLayout.setOnClickListener(new PickLiveSoundClickListener(this, listener , item, index));

        }
    }
}
