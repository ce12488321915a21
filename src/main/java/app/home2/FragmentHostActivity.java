/*
 * Hosts a single WorldLiveFragment under a title bar. onCreate inflates the layout, turns on the
 * back button and title text, and sets a title built by XORing bytes against a repeating two-byte
 * mask. It then hands title-bar taps to ActionListener and adds the fragment to the mlo container
 * in one committed transaction.
 */
package app.home2;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.plusme.live.R;

import app.ui.TitleBar2;
import app.ui.listeners2.ActionListener;
import app.live.room.BaseActivity;

import java.nio.charset.StandardCharsets;

public class FragmentHostActivity extends BaseActivity {
    public TitleBar2 titleBar = null;
    public FrameLayout fragmentContainer = null;


    public WorldLiveFragment contentFragment = null;

    public static final int DEFAULT_INDEX = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cm);

        titleBar = (TitleBar2) findViewById(R.id.fhu);
        fragmentContainer = (FrameLayout) findViewById(R.id.mlo);

        titleBar.withBackButton();
        titleBar.withTitleText();

        byte[] part1 = {};
        byte[] part2 = {90, 0xffffff89};
        int labelCode = 0;
        int polarity = 0;
        // polarity indexes the mask and wraps to 0 at its length, so the two mask bytes alternate
        // across the title bytes.
        while (labelCode < 5) {
            if (polarity >= part2.length) {
                polarity = 0;
            }
            int code = part1[labelCode];
            int flag = part2[polarity];
            int rowKey = code ^ flag;
            part1[labelCode] = (byte) rowKey;
            labelCode++;
            polarity++;
        }
        String title = new String(part1, StandardCharsets.UTF_8);

        titleBar.setTitleText(title);

        titleBar.setOnComponentClicked(new ActionListener(this));

        // Kept in contentFragment so the activity holds a reference to the fragment it added.
        contentFragment = new WorldLiveFragment();
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The container id is the same view stored in fragmentContainer above.
        ft.add(R.id.mlo, contentFragment);
        ft.commit();
    }

}
