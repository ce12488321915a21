/*
 * Full-screen pager that previews images from the shared ImageFolderStore, either every album or
 * only the current selection, and lets the user toggle selection of the visible page. Selection
 * state lives in the store's selectedFolders list, which this activity changes directly, so other
 * readers of the store see every toggle. onCreate reads intent extras, builds the page list and
 * wires the views. The adapter loads each page's image on an executor when MediaUtils.isAndroidQ()
 * is true, or by URL otherwise. onResume refreshes the original-image toggle from the stored spend
 * amount.
 */
package app.gallery2;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.gallery3.ImageFolderStore;
import app.async.AsyncExecutors;
import app.im.bridge.ViewUtils;
import app.core3.AppManager;
import app.core3.AppManager.AppService;
import app.dialog6.AppServiceImpl;
import app.media2.MediaUtils;
import app.cos.net.CosClient;
import app.params.PageIndicatorListener;
import app.support2.Preferences;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.live.ui2.UiUtils;
import app.widget.ShapeImageView;

import com.beldetia.letter.Gallery.bean.ImageFolderBean;
import com.lorbenix.lmviewcomponent.textview.LMAppCompatTextView;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ImagePreviewActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra key for sourceType, decoded once when the class loads.
     */
    public static final String SOURCE_TYPE_KEY = xorDecode(new byte[]{}, new byte[]{-96, -11});
    /**
     * Pages shown by the pager; filled in onCreate from either the store's selection or its
     * albums.
     */
    public List<ImageFolderBean> images;
    public ViewPager viewPager;
    public LMTextView selectedCountText;
    public LMTextView confirmButton;
    public View topBar;
    public View bottomBar;
    /**
     * Whether the top and bottom bars are shown; tapping a page image flips it.
     */
    public boolean controlsVisible;
    /**
     * Same list object as the store's selectedFolders, so adds and removes here change the shared
     * selection.
     */
    public List<ImageFolderBean> selectedImages;
    /**
     * When true, the confirm tap returns the selection as the activity result instead of going
     * back.
     */
    public boolean pickMode;

    public LinearLayoutCompat originalContainer;
    public ShapeImageView originalIcon;
    public LMAppCompatTextView originalText;
    /**
     * Only the value 10 makes updateOriginalState show the original-image toggle.
     */
    public int sourceType;

    public LMTextView titleText;

    public ImagePreviewActivity() {
        this.controlsVisible = true;
        this.pickMode = false;
        this.sourceType = 0;
    }

    // XOR-decodes data in place with a repeating key.
    private static String xorDecode(byte[] data, byte[] key) {
        // Decodes the whole array; the three-argument form can stop after count bytes.
        return xorDecode(data, key, data.length);
    }

    /**
     * The key index wraps to 0 when it reaches key.length, so the key repeats: a 2-byte key is
     * applied as k0,k1,k0,k1 over four data bytes. The input array is overwritten, and count must
     * not exceed data.length.
     */
    private static String xorDecode(byte[] data, byte[] key, int count) {
        int keyIndex = 0;
        for (int i = 0; i < count; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit transition; the back button and the non-pick confirm both go
        // through here.
        overridePendingTransition(0, R.anim.az);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int i;
        ArrayList<ImageFolderBean> arrayList;
        Intent intent;

        i = v.getId();
        // Tapping the count label does nothing while the shared selection is empty.
        if (i == R.id.lan) {
            if (ImageFolderStore.getInstance().selectedFolders.size() > 0) {
                // A new ArrayList holds a snapshot of the selection, which is returned with
                // RESULT_OK (-1).
                if (pickMode) {
                    intent = new Intent();
                    arrayList = new ArrayList<>();
                    arrayList.addAll(ImageFolderStore.getInstance().selectedFolders);
                    intent.putExtra(xorDecode(new byte[]{}, new byte[]{8, -93}), arrayList);
                    setResult(-1, intent);
                    finish();
                } else {
                    ImageFolderBean imageFolderBean = new ImageFolderBean();
                    imageFolderBean.checked = false;
                    le0.c_2.c().j(imageFolderBean);
                    this.onBackPressed();
                }
            }
        } else if (i == R.id.laa) {
            // Toggles selection of the page currently shown.
            if (this.images != null && !this.images.isEmpty() && this.images.size() >= viewPager.getCurrentItem()) {
                ImageFolderBean imageFolderBean = this.images.get(viewPager.getCurrentItem());
                if (selectedImages.contains(imageFolderBean)) {
                    selectedImages.remove(imageFolderBean);
                    // Renumber the remaining selections from 1
                    for (int index = 0; index < selectedImages.size(); index++) {
                        // coverWidth holds each bean's 1-based selection order. Removing B from
                        // A=1, B=2, C=3 leaves A=1, C=2.
                        selectedImages.get(index).coverWidth = index + 1;
                    }
                    confirmButton.setEnabled(false);
                } else {
                    selectedImages.add(imageFolderBean);
                    // The new pick gets the next order number; a third selection gets 3.
                    imageFolderBean.coverWidth = selectedImages.size();
                    confirmButton.setEnabled(true);
                }
                // The count label is rebuilt from the format resource with the new size.
                selectedCountText.setAppText(String.format(ResourceProvider.getInstance().getString(R.string.eji), new Object[]{Integer.valueOf(selectedImages.size())}));
            }
        } else if (i == R.id.ege) {
            onBackPressed();
        } else if (i == R.id.fxc) {
            // The original-image container opens the payment amount dialog; the cast requires
            // AppManager.service to be an AppServiceImpl.
            AppService service = AppManager.service;
            FragmentManager supportFragmentManager = getSupportFragmentManager();
            ((AppServiceImpl) service).showPaymentAmountDialog(supportFragmentManager, new androidx.core.view.inputmethod.a_2(this, 0));
        }
        // Click tracking runs for every view, including ids that match no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clj);
        // Intent extras set pick mode, source type, whether to show only the selection, and the
        // starting page.
        pickMode = getIntent().getBooleanExtra(xorDecode(new byte[]{}, new byte[]{113, 118}), false);
        sourceType = getIntent().getIntExtra(SOURCE_TYPE_KEY, 0);
        images = new ArrayList();
        // An alias, not a copy, so selection toggles write straight into the store.
        selectedImages = ImageFolderStore.getInstance().selectedFolders;
        // images is a copy in both branches, so later selection changes never add or remove pages.
        if (getIntent().getBooleanExtra(xorDecode(new byte[]{}, new byte[]{101, 1}, 7), false)) {
            images.addAll(ImageFolderStore.getInstance().selectedFolders);
        } else {
            images.addAll(ImageFolderStore.getInstance().albums);
        }
        topBar = findViewById(R.id.dhb);

        // The title joins an int extra (default 1), a decoded separator and the page count.
        String text = (getIntent().getIntExtra(CosClient.decoder.decode(new byte[]{}, new byte[]{}), 1)) + CosClient.decoder.decode(new byte[]{}, new byte[]{}) + (images.size());
        findViewById(R.id.ege).setOnClickListener(this);
        selectedCountText = (LMTextView) findViewById(R.id.lan);
        selectedCountText.setOnClickListener(this);
        selectedCountText.setAppText(String.format(ResourceProvider.getInstance().getString(R.string.eji), new Object[]{(selectedImages.size())}));
        titleText = (LMTextView) findViewById(R.id.leb);
        titleText.setAppText(text);
        bottomBar = findViewById(R.id.ilr);
        confirmButton = (LMTextView) findViewById(R.id.bce);
        int intExtra = getIntent().getIntExtra(CosClient.decoder.decode(new byte[]{}, new byte[]{}), 0);
        // The confirm button starts enabled only if the bean at the index extra (default 0) exists
        // and has a positive coverWidth, meaning it already has a selection order.
        boolean z = images != null && intExtra < images.size() && images.get(intExtra) != null && images.get(intExtra).coverWidth > 0;
        confirmButton.setEnabled(z);
        findViewById(R.id.laa).setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        this.viewPager = (ViewPager) findViewById(R.id.mij);
        this.originalContainer = (LinearLayoutCompat) findViewById(R.id.fxc);
        this.originalText = (LMAppCompatTextView) findViewById(R.id.kum);
        this.originalIcon = (ShapeImageView) findViewById(R.id.epl);
        this.originalContainer.setOnClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.mij);
        List<ImageFolderBean> images2 = images;
        viewPager.setAdapter(new PreviewPagerAdapter(images2));
        // Leaves a 5 px gap between pages.
        viewPager.setPageMargin(5);
        // The opening page comes from an intent extra and defaults to the first page.
        viewPager.setCurrentItem(getIntent().getIntExtra(xorDecode(new byte[]{}, new byte[]{6, -32}, 8), 0));
        viewPager.addOnPageChangeListener(new PageIndicatorListener(this));
        // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN, which hides the status bar.
        getWindow().addFlags(1024);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the toggle reflects the stored spend amount for the current
        // user each time the screen returns.
        updateOriginalState(Preferences.get(AppManager.getAppContext()).getSpendAmount(UserManager.instance.getUserId()));
    }

    /**
     * Each page's key is its own inflated view; the list given here is the activity's images.
     */
    public class PreviewPagerAdapter extends PagerAdapter {
        public List<ImageFolderBean> images;

        public PreviewPagerAdapter(List<ImageFolderBean> imageFolderBeans) {
            this.images = imageFolderBeans;
        }

        @Override
        public int getCount() {
            return this.images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself as the key, so an identity check is
            // enough.
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = LayoutInflater.from(ImagePreviewActivity.this).inflate(R.layout.clk, container, false);
            ShapeImageView imageView = (ShapeImageView) itemView.findViewById(R.id.eml);
            // Tapping the image fades the top and bottom bars out or back in
            imageView.setOnClickListener((view) -> {
                // fillAfter keeps the final alpha, and visibility changes right after the
                // animation starts. Both bars share one animation instance.
                if (controlsVisible) {
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                    alphaAnimation.setFillAfter(true);
                    alphaAnimation.setDuration(500);
                    controlsVisible = false;
                    topBar.startAnimation(alphaAnimation);
                    topBar.setVisibility(View.GONE);
                    bottomBar.startAnimation(alphaAnimation);
                    bottomBar.setVisibility(View.GONE);
                } else {
                    AlphaAnimation alphaAnimation2 = new AlphaAnimation(0f, 1f);
                    alphaAnimation2.setFillAfter(true);
                    alphaAnimation2.setDuration(500);
                    controlsVisible = true;
                    topBar.startAnimation(alphaAnimation2);
                    topBar.setVisibility(View.VISIBLE);
                    bottomBar.startAnimation(alphaAnimation2);
                    bottomBar.setVisibility(View.VISIBLE);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            ImageFolderBean imageFolderBean = images.get(position);
            // A page whose bean or cover URI is null stays blank.
            if (imageFolderBean != null && imageFolderBean.coverUri != null) {
                if (MediaUtils.isAndroidQ()) {
                    // Decoding runs on the executor, and BitmapApplyTask sets the result back on
                    // the main thread.
                    AsyncExecutors.execute(new BitmapLoadTask(PreviewPagerAdapter.this, imageFolderBean, imageView));
                } else {
                    // Otherwise the view loads the URI string itself, with the same placeholder.
                    imageView.loadUrl(imageFolderBean.coverUri.toString(), R.drawable.bsq);
                }
            }
            // The page must be added and returned, so that destroyItem can remove it and
            // isViewFromObject can match it.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    public void updateOriginalState(int spendAmount) {
        // Before onCreate binds these views, the call changes nothing.
        if (originalContainer == null || originalText == null) {
            return;
        }
        if (sourceType != 10) {
            originalContainer.setVisibility(View.GONE);
            return;
        }
        // A positive amount shows the amount followed by a string resource, with one colour, icon
        // and background set. Zero or negative uses the other set and a fixed label.
        if (spendAmount > 0) {
            originalText.setAppText(spendAmount + " " + ResourceProvider.getInstance().getString(R.string.jnv));
            ViewUtils.setTextColorRes(R.color.adl, originalText);
            originalIcon.setIconResource(R.drawable.eah);
            ViewUtils.setBackgroundRes(R.drawable.aee, originalContainer);
        } else {
            UiUtils.setTextFromResource(R.string.jnk, originalText);
            ViewUtils.setTextColorRes(R.color.im, originalText);
            originalIcon.setIconResource(R.drawable.eag);
            ViewUtils.setBackgroundRes(R.drawable.aeb, originalContainer);
        }
        // Reached only for source type 10, after the label and styling are set.
        originalContainer.setVisibility(View.VISIBLE);
    }
}
