package app.pk.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.rank.RankItemListener;

import com.beldetia.game.pk.rendabex.NewPkRankAdapter;

/**
 * The PK punishment list whose default switches can be flipped. A switch that the server refused
 * comes back as message 1 with its item, and the row is drawn again with the restored flag.
 */
public class PkRankView extends FrameLayout {
    public final RecyclerView rankList;
    public final NewPkRankAdapter adapter;

    public final Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int index = adapter.items.indexOf(msg.obj);
                if (index >= 0) {
                    adapter.notifyItemChanged(index);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    public PkRankView(Context context) {
        this(context, null);
    }

    public PkRankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rankList = new RecyclerView(context);
        rankList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new NewPkRankAdapter(context, true, false, new RankItemListener(this));
        rankList.setAdapter(adapter);
        addView(rankList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
