/*
 * Shows and returns the key type of a group passed in by the launching intent. onCreate reads the
 * GroupDetailBo, saves its keyTypeC in state, and shows the one image panel that matches it.
 * Radio-group changes go to a DbEventListener that holds this activity. The handler reacts to what
 * 1 messages: on success it redraws the panels, and on failure it shows a tip and restores
 * keyTypeC from state. finish always hands the group back as the result, so onCreate must have set
 * groupDetail before the handler, the panels or finish are used.
 */
package app.chat8;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RadioButton;

import app.group.DbEventListener;
import app.live.room.BaseActivity;
import app.session.RadioGroupView;
import app.ui.listeners2.ToastHelper;
import app.widget.BitmapGuardImageView;

import com.beldetia.letter.view.BO.GroupDetailBo;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class GroupSettingActivity extends BaseActivity  implements View.OnClickListener{

    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0x0;
        // decoded value is not used
        byte[] data = {72, 37};
        byte[] key = {12, 103};
        // The key is applied cyclically: k goes back to 0 once it reaches key.length. With two
        // data bytes and a two-byte key, each byte takes its own key byte and k never wraps.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    public GroupDetailBo groupDetail;

    public RadioGroupView groupToggle;
    public BitmapGuardImageView panelFirst;
    public BitmapGuardImageView panelSecond;
    public BitmapGuardImageView panelThird;

    /**
     * Snapshot of keyTypeC taken when the screen opens, so a failed change can be rolled back to
     * it.
     */
    public int state;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs on the UI thread and may touch views. Messages whose what is not 1 are
     * ignored.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == 1){
                dismissLoading();
                if(msg.arg1 == 1){
                    // arg1 1 means the change was accepted: keyTypeC keeps its new value and the
                    // panels are redrawn from it.
                    updateViewState();
                }else{
                    byte[] data = {7, -39};
                    byte[] key = {67, -101};
                    // Same cyclic XOR as above, with both arrays two bytes long, so each data byte
                    // meets the key byte at its own index.
                    for (int i = 0, k = 0; i < data.length; i++, k++) {
                        if (k >= key.length) {
                            k = 0;
                        }
                        data[i] ^= key[k];
                    }
                    ToastHelper.showTip(new String(data, StandardCharsets.UTF_8));
                    // revert to the type the screen was opened with
                    groupDetail.keyTypeC = state;
                }

            }
        }
    };

    /**
     * Makes exactly one of the three panels visible for keyTypeC 0, 1 or 2. For example, 1 shows
     * panelSecond and hides the other two. Any other value leaves every panel as it was.
     */
    public final void updateViewState() {
        int type = groupDetail.keyTypeC;
        switch(type){
            case 0:{
                panelFirst.setVisibility(View.VISIBLE);
                panelSecond.setVisibility(View.GONE);
                panelThird.setVisibility(View.GONE);
                break;
            }
            case 1:{
                panelFirst.setVisibility(View.GONE);
                panelSecond.setVisibility(View.VISIBLE);
                panelThird.setVisibility(View.GONE);
                break;
            }
            case 2:{
                panelFirst.setVisibility(View.GONE);
                panelSecond.setVisibility(View.GONE);
                panelThird.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Passes groupDetail back with any keyTypeC change kept. The result code -1 equals
     * Activity.RESULT_OK. The extra key is built the same way as in onCreate, so the group goes
     * back under the key it arrived with.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        String gdKey = new String(new byte[]{}, StandardCharsets.UTF_8);
        intent.putExtra(gdKey, groupDetail);
        this.setResult(-1, intent);
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ep);

        String gdKey = new String(new byte[]{}, StandardCharsets.UTF_8);
        // The launching intent must carry this parcelable. Without it groupDetail is null and the
        // next line throws.
        groupDetail = getIntent().getParcelableExtra(gdKey);
        //noinspection ConstantConditions
        state = groupDetail.keyTypeC;

        // Sets up the shared title bar: only the title text and the back image stay visible, and
        // the back image routes to onClick.
        LMTextView titleView = (LMTextView) findViewById(R.id.jvn);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.des);
        BitmapGuardImageView backImg = (BitmapGuardImageView) findViewById(R.id.drq);
        backImg.setOnClickListener(this);
        LMTextView titleRight = (LMTextView) findViewById(R.id.jvy);
        titleRight.setVisibility(View.GONE);
        LMTextView titleThreeView = (LMTextView) findViewById(R.id.jvu);
        titleThreeView.setVisibility(View.GONE);
        groupToggle = (RadioGroupView) findViewById(R.id.dxj);

        RadioButton choiceA = (RadioButton) findViewById(R.id.aed);
        RadioButton choiceB = (RadioButton) findViewById(R.id.ado);
        RadioButton choiceC = (RadioButton) findViewById(R.id.acw);

        panelFirst = (BitmapGuardImageView) findViewById(R.id.dow);
        panelSecond = (BitmapGuardImageView) findViewById(R.id.dqm);
        panelThird = (BitmapGuardImageView) findViewById(R.id.dsh);

        // The listener and the first updateViewState run only after all three panels are looked
        // up, because updateViewState writes to each of them.
        groupToggle.setOnCheckedChangeListener(
                new DbEventListener(this));
        updateViewState();

    }



    /**
     * Only the back image is registered with this listener, so finish is the only action. The
     * tracking call still runs after finish for every click.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.drq){
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v); // auto track
    }
}
