/*
 * Hosts the message list fragment. On exit it makes the shared session manager recompute unread
 * counts.
 */
package app.chat8;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import app.chat3.SessionListManager;
import app.live.room.BaseActivity;
import com.beldetia.letter.view.fragment.MsgFragment;
import com.plusme.live.R;

public class MsgActivity extends BaseActivity {
    public MsgFragment msgFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fc);
        // The fragment is added only once per activity instance. It is created with the argument
        // "1" and committed while allowing state loss, so a commit after state saving does not
        // throw.
        if (this.msgFragment == null) {
            this.msgFragment = MsgFragment.newInstance(String.valueOf(1));
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.gmj, this.msgFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the super call, so the unread totals are recomputed once this screen is torn
        // down.
        SessionListManager.Holder.INSTANCE.recalcUnread();
    }
}
