package base;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

/** A page that offers share channels; a tapped channel is handed back to its opener. */
public class ShareActivity extends AppCompatActivity {
    public static final String EXTRA_CHANNEL = "channel";

    public int selectedChannel = -1;

    public void onShareClick(int channel) {
        selectedChannel = channel;
        Intent data = new Intent();
        data.putExtra(EXTRA_CHANNEL, channel);
        setResult(RESULT_OK, data);
        finish();
    }
}
