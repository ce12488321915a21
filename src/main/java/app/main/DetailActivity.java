/*
 * Opens a detail screen for a GameItem. start packs the item and two ints into intent extras under
 * keys produced by a shared codec. onCreate reads them back with the same codec and hosts a
 * ForwardMsgFragment built from them in the layout's container view. The keys must decode the same
 * way in both methods for the values to arrive.
 */
package app.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.plusme.live.R;

import app.share.ForwardMsgFragment;

import app.live.room.BaseActivity;

import app.crypto.XorCodec;

import app.chat.util.ChatUtils;

public class DetailActivity extends BaseActivity {
    public GameItem item;
    public int viewType;
    public int position;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    public static void start(Context context, GameItem item, int viewHolder, int from) {
        Intent intent = new Intent();
        // Launching an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK,
        // otherwise startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setClass(context, DetailActivity.class);
        XorCodec codec = ChatUtils.decoderE;
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), item);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), viewHolder);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), from);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eq);
        XorCodec codec = ChatUtils.decoderE;
        // If the extras are absent, the fallbacks are 8 for viewType and 0 for position, and item
        // becomes null.
        this.viewType = getIntent().getIntExtra(codec.decode(new byte[]{}, new byte[]{}), 8);
        this.item = (GameItem) getIntent().getParcelableExtra(codec.decode(new byte[]{}, new byte[]{}));
        this.position = getIntent().getIntExtra(codec.decode(new byte[]{}, new byte[]{}), 0);
        ForwardMsgFragment f = ForwardMsgFragment.newInstance(this.item, this.viewType, this.position);
        // This runs on every onCreate, including recreation, so replace swaps any restored
        // fragment for a new one. commitAllowingStateLoss lets the commit proceed even after state
        // has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.ayt, f).commitAllowingStateLoss();
    }
}
