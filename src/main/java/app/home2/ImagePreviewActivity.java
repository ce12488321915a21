/*
 * Shows a swipeable gallery of image URLs. Callers launch it through start(), which stores the URL
 * list and start index under the two extra keys built in the static block, and readLaunchFlag
 * reads them back. onCreate binds a ShowImageAdapter to the ViewPager and sets up the first image
 * itself when the gallery opens on page 0. It shows a page counter when there is more than one
 * image. The lifecycle overrides only call through to BaseActivity.
 */
package app.home2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.viewpager.widget.ViewPager;

import com.beldetia.user.adapter.ShowImageAdapter;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.live.room.BaseActivity;

import app.ui.listeners2.FinishClickListener;
import app.ui.listeners2.ImageLoadListener;
import app.ui.listeners2.DelayedRefreshTask;

/**
 * 图片浏览界面
 */
public class ImagePreviewActivity extends BaseActivity {
    /**
     * Extra keys are derived once at class load; start() and readLaunchFlag() must use the same
     * pair or the launch data is not found.
     */
    public static final String EXTRA_IMAGE_URLS;
    public static final String EXTRA_START_POSITION;

    public LMTextView counterText = null;
    public ViewPager pager = null;
    public ProgressBar progressBar = null;
    public ShowImageAdapter imageAdapter = null;

    public int startIndex;
    public List<String> imageUrls = null;

    static {
        byte[] rawKey = {};
        byte[] maskSeq = {0x6B, 0x55};

        int rawLen = rawKey.length;
        int maskLen = maskSeq.length;
        int rawPos = 0;
        int seqPos = 0;
        // Each byte is XORed in place with the mask byte at seqPos, which wraps to 0 so the
        // two-byte mask repeats.
        while (rawPos < rawLen) {
            if (seqPos >= maskLen) {
                seqPos = 0;
            }
            rawKey[rawPos] ^= maskSeq[seqPos];
            rawPos++;
            seqPos++;
        }

        String imgUrls = new String(rawKey, StandardCharsets.UTF_8);
        EXTRA_IMAGE_URLS = imgUrls;

        byte[] secondKey = {};
        byte[] keyParts = {0x75, 0x31};
        int secondLen = secondKey.length;
        int partsLen = keyParts.length;
        int secondPos = 0;
        // seqPos is reset so the second key starts at the first byte of its own mask.
        seqPos = 0;
        while (secondPos < secondLen) {
            if (seqPos >= partsLen) {
                seqPos = 0;
            }
            secondKey[secondPos] ^= keyParts[seqPos];
            secondPos++;
            seqPos++;
        }

        String startIdxKey = new String(secondKey, StandardCharsets.UTF_8);
        EXTRA_START_POSITION = startIdxKey;
    }

    public static void start(Context context, ArrayList<String> imageUrls, int startPosition) {
        // A null context or null list makes the call a silent no-op; an empty list is still passed
        // on.
        if (context == null || imageUrls == null) {
            return;
        }
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putStringArrayListExtra(EXTRA_IMAGE_URLS, imageUrls);
        intent.putExtra(EXTRA_START_POSITION, startPosition);
        context.startActivity(intent);
    }

    @Override
    public boolean readLaunchFlag() {
        Intent intent = getIntent();
        this.imageUrls = intent.getStringArrayListExtra(EXTRA_IMAGE_URLS);
        // A missing start position falls back to page 0.
        this.startIndex = intent.getIntExtra(EXTRA_START_POSITION, 0);

        return super.readLaunchFlag();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gr);

        // Called after setContentView but before the adapter is built, so imageUrls and startIndex
        // are already set when the adapter reads them.
        readLaunchFlag();

        View backButton = findViewById(R.id.dvo);
        backButton.setOnClickListener(new FinishClickListener(this));

        pager = (ViewPager) findViewById(R.id.meh);
        progressBar = (ProgressBar) findViewById(R.id.te);
        counterText = (LMTextView) findViewById(R.id.kon);

        imageAdapter = new ShowImageAdapter(this, imageUrls);
        pager.setAdapter(imageAdapter);
        pager.addOnPageChangeListener(new PhotoPageChangeListener(this));
        pager.setCurrentItem(startIndex);

        // When opening on page 0, setCurrentItem does not change the page, so no page-change
        // callback fires and the first image is set up here. An empty URL shows the placeholder
        // drawable and hides the progress bar; otherwise the bar shows while ImageLoadListener
        // receives the load result.
        if (startIndex == 0) {
            if (TextUtils.isEmpty(imageUrls.get(0))) {
                imageAdapter.imageViews.get(0).setImageResource(R.drawable.bzd);
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
                imageAdapter.imageViews.get(0).displayImage(imageUrls.get(0), 0, new ImageLoadListener(this));
            }
        }

        pager.post(new DelayedRefreshTask(this));

        // The counter is 1-based: startIndex 2 in a list of 5 shows 3, then the divider, then 5. A
        // single image shows no counter.
        if (imageUrls.size() != 1) {
            counterText.setVisibility(View.VISIBLE);
            LMTextView tv = counterText;
            StringBuilder current = new StringBuilder();
            current.append(startIndex + 1);

            byte[] bytes = {};
            byte[] data = {  0x76,  0xffffFFF7  };
            int a = 0;
            int b = 0;
            // The divider text is built with the same repeating two-byte mask XOR.
            while (a < 3) {
                if (b >= data.length) {
                    b = 0;
                }

                int value = data[b];
                int hue = bytes[a] ^ value;
                byte kekeka = (byte) hue;
                bytes[a] = kekeka;
                a++;
                b++;
            }

            String divider = new String(bytes, StandardCharsets.UTF_8);
            current.append(divider);
            int size = imageUrls.size();
            current.append(size);
            String txt = current.toString();
            tv.setAppText(txt);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
