/*
 * On touch down, marks the first price option as chosen and takes the price from the owner's input
 * field. It highlights optionOne and sets its tag, then deselects the other two options.
 * owner.price becomes 0 when the input is empty, or the parsed number otherwise.
 */
package app.listeners;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.plusme.live.R;

import app.share.LivePrepareFragment;

import app.util.BackgroundHelper;

import java.nio.charset.StandardCharsets;

public class ItemSelectTouchListener implements View.OnTouchListener {

    public final LivePrepareFragment owner;

    public ItemSelectTouchListener(LivePrepareFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Action 0 is MotionEvent.ACTION_DOWN, and any other action changes nothing.
        if (action == 0) {
            owner.optionOne.setBackgroundResource(R.drawable.hck);
            byte[] tag = {-69};
            byte[] key = {-118, -77};
            for (int i = 0, j = 0; i < tag.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                tag[i] ^= key[j];
            }
            // The tag is a one-character string built by XOR of the single byte with the first key
            // byte.
            owner.optionOne.setTag(new String(tag, StandardCharsets.UTF_8));
            owner.optionTwo.setSelected(false);
            owner.optionThree.setSelected(false);
            if (TextUtils.isEmpty(owner.priceInput.getText().toString())) {
                // An empty input also resets the input's hint before the price is zeroed.
                owner.priceInput.setAppHint("");
                owner.price = 0L;
            } else {
                owner.price = BackgroundHelper.SafeParser.parseLong(owner.priceInput.getText().toString());
            }

        }

        // Returning false leaves the event unconsumed, so the view still runs its normal click
        // handling.
        return false;
    }
}
