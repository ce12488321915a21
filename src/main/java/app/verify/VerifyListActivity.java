/*
 * A screen that reads the sourceUrl string from its launch intent, builds its views and requests
 * talent info for that string, with a loading state shown until TalentInfoCallback handles the
 * reply. The same string becomes the FollowListAdapter's owner id, and pull refresh is disabled on
 * the list. A level and feature-flag check decides whether a state panel or a submit button with a
 * hint is shown.
 */
package app.verify;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.live.room.BaseActivity;
import app.listeners4.ActionClickListener;
import app.listeners4.SecondActionClickListener;
import app.refresh.ListRefresher;
import app.refresh.PullRefreshLayout;
import app.session.UserManager;
import app.service.provider.ProviderFacade;
import app.widget.RemoteImageView;

import com.beldetia.common.http.HttpManager;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class VerifyListActivity extends BaseActivity {

    public static final String EXTRA_KEY;

    static {
        // XOR-decode the intent extra key
        byte[] data = {};
        byte[] key = {-54, 62};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // The key repeats cyclically: k wraps to 0 once it reaches the key length, so byte i is
        // XORed with key[i % key.length].
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        EXTRA_KEY = new String(data, charset);
    }

    public ListRefresher recycler;
    public FollowListAdapter adapter;
    public String sourceUrl;

    public RemoteImageView submitButton;
    public LMTextView hintText;
    public View stateView;
    public LMTextView nameText;
    public LMTextView idText;
    public LMTextView phoneText;
    public LMTextView tipText;
    public View emptyView;

    @Override
    public boolean readLaunchFlag(){
        // The extra is read before delegating to the base class, so sourceUrl is set by the time
        // onCreate builds the adapter and the request. It stays null when there is no intent or no
        // such extra.
        Intent intent = getIntent();
        if(intent != null){
            sourceUrl = intent.getStringExtra(EXTRA_KEY);
        }
        return super.readLaunchFlag();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ah);
        readLaunchFlag();
        stateView = findViewById(R.id.frt);

        RemoteImageView backButton = (RemoteImageView)findViewById(R.id.egb);
        backButton.setOnClickListener(new ActionClickListener(this));
        submitButton = (RemoteImageView)findViewById(R.id.egc);
        submitButton.setOnClickListener(new SecondActionClickListener(this));
        hintText = (LMTextView) findViewById(R.id.aae);
        // Users at level 30 or above with the flag on see only stateView. Everyone else gets the
        // submit button and the hint instead. For example, level 29 falls to the else branch even
        // when the flag is on.
        if(UserManager.instance.getCurrentUser().levelValue >= 30 &&  ProviderFacade.isEnabledFlag()) {
            stateView.setVisibility(View.VISIBLE);
        }else{
            submitButton.setVisibility(View.VISIBLE);
            hintText.setVisibility(View.VISIBLE);
        }
        nameText = (LMTextView) findViewById(R.id.ldk);
        idText = (LMTextView) findViewById(R.id.llq);
        phoneText = (LMTextView) findViewById(R.id.kvf);
        tipText = (LMTextView) findViewById(R.id.llo);
        emptyView = findViewById(R.id.fva);
        recycler = (ListRefresher) findViewById(R.id.hyp);
        recycler.setMode(PullRefreshLayout.Mode.DISABLED);
        adapter = new FollowListAdapter(this);
        adapter.ownerId = sourceUrl;
        recycler.setAdapter(adapter);

        showLoading();
        // The request is sent after showLoading, so the callback built with this activity is what
        // receives the result.
        TalentInfoRequest request4 = new TalentInfoRequest(sourceUrl, new TalentInfoCallback(VerifyListActivity.this));
        HttpManager.getInstance().submit(request4);
    }
}
