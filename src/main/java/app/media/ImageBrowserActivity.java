/*
 * Shows a full-screen, swipeable browser over a list of chat messages, opening each one as a photo
 * page or a video page. A caller stores an ImageBrowserConfig in the static config field before
 * starting the activity. onCreate copies the config's message list, start position and indicator
 * style, sets up either a number label or a dot indicator, and hands the list to an inner pager
 * adapter. The adapter parses each message's JSON content on demand to pick a local or remote
 * image path, or a cover plus playback path for video. onDestroy clears the static config, the
 * static instance and the session listener, so config must be set again before each launch.
 */
package app.media;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.core.view.inputmethod.a_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.chat3.SessionListManager;
import app.codec.Codecs;
import app.crypto.XorCodec;
import app.gallery.listeners.GalleryGestureAdapter;
import app.gallery.listeners.GalleryTouchAdapter;
import app.gallery.listeners.PageChangeListener;
import app.live.room.BaseActivity;
import app.ui13.ChatMessage;
import app.widget.BannerViewPager;

import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.beldetia.letter.view.gallery.model.ImageBrowserConfig;
import com.beldetia.letter.view.gallery.view.CircleIndicator;
import com.beldetia.letter.view.gallery.view.LetterGestureView;
import com.beldetia.shortvideo.presenter.NormalVidInfo;
import com.beldetia.shortvideo.presenter.VidInfo;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import ui.window.WindowUtils;

public class ImageBrowserActivity extends BaseActivity {

    /**
     * Read once in onCreate; the activity finishes straight away when it is null, and onDestroy
     * resets it to null.
     */
    public static ImageBrowserConfig config;
    /**
     * Weak so the static field does not keep a destroyed activity alive; set in onCreate and
     * nulled in onDestroy.
     */
    public static WeakReference<ImageBrowserActivity> instance;

    public RelativeLayout backgroundLayout;

    public LetterGestureView gestureView;

    public RelativeLayout indicatorLayout;

    public CircleIndicator circleIndicator;

    public BannerViewPager viewPager;

    public LinearLayout bottomBar;

    public LMTextView numberText;

    public ImageBrowserConfig.IndicatorType indicatorType;

    /**
     * Same list object as config.messages, assigned by reference; the adapter reads it for both
     * the page count and each page.
     */
    public ArrayList<ChatMessage> items;

    /**
     * Zero-based position of the first page shown; the number label displays it plus one.
     */
    public int startIndex;

    /**
     * The base activity's open, enter and exit animations are all switched off for this screen.
     */
    @Override public boolean shouldAnimateEnter() {
        return false;
    }

    @Override public boolean shouldAnimateOpen() {
        return false;
    }

    @Override public boolean shouldAnimateExit() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so the activity is not finished here; the background is made
        // fully transparent and, if the gesture view exists, its dismiss animation is started with
        // both arguments 1f.
        backgroundLayout.setAlpha(0f);
        if (gestureView != null) {
            gestureView.animateDismiss(1f, 1f);
        }
    }

    public Context context;



    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Drawing system bar backgrounds with translucent status cleared lets setStatusBarColor
        // take effect; the alpha argument 255 * 44 / 100 is 112 under integer division.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(WindowUtils.applyAlphaToColor(0xFF000000, 255 * 44 / 100));
        setContentView(R.layout.fm);
        // The weak instance and context are set before the config check, so they point at this
        // activity even when it finishes at once.
        instance = new WeakReference<>(this);
        context = this;
        if (config == null) {
            finish();
            return;
        }

        viewPager = findViewById(R.id.lzp);

        gestureView = findViewById(R.id.gmv);
        backgroundLayout = findViewById(R.id.ilm);

        indicatorLayout = findViewById(R.id.imf);
        circleIndicator = findViewById(R.id.arb);

        numberText = findViewById(R.id.hbh);
        bottomBar = findViewById(R.id.fuv);

        // All three views start hidden; only the branch below that matches the page count and
        // indicator type makes one visible again.
        circleIndicator.setVisibility(View.GONE);
        numberText.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);

        items = config.messages;
        startIndex = config.position;
        indicatorType = config.indicatorType;

        // With zero or one message the whole indicator row is hidden, since there is nothing to
        // page between.
        if (items.size() <= 1) {
            indicatorLayout.setVisibility(View.GONE);
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
            Objects.requireNonNull(config);
            indicatorLayout.setVisibility(View.VISIBLE);

            // Number mode shows a position-of-total label. For example, startIndex 2 with 5
            // messages gives "3", then a one-byte text built by XOR-ing the byte 48 with the first
            // mask byte, then "5".
            if (indicatorType == ImageBrowserConfig.IndicatorType.Indicator_Number) {
                numberText.setVisibility(View.VISIBLE);
                StringBuilder builder = new StringBuilder().append(startIndex + 1);
                byte[] encoded = {48};
                byte[] mask = {31, 19};
                int index = 0;
                int maskIndex = 0;
                // Runs exactly once, so only the first mask byte is ever applied.
                while (index < 1) {
                    if (maskIndex >= 2) {
                        maskIndex = 0;
                    }
                    encoded[index] ^= mask[maskIndex];
                    index++;
                    maskIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                numberText.setAppText(String.valueOf(builder.append(new String(encoded, charset)).append(items.size()).toString()));
            } else {
                circleIndicator.setVisibility(View.VISIBLE);
            }
        }

        Objects.requireNonNull(config);


        FragmentManager fragmentManager = getSupportFragmentManager();

        // FragmentStatePagerAdapter builds fragments on demand and keeps only saved state for
        // pages that leave the window, so getItem may be called again for the same index.
        BrowserPagerAdapter adapter = new BrowserPagerAdapter(fragmentManager);


        viewPager.setAdapter(adapter);
        // Set after the adapter is attached, so the pager has pages to select from.
        viewPager.setCurrentItem(startIndex);

        // The dot indicator is bound even in number mode or with a single item, where it stays
        // hidden.
        circleIndicator.setViewPager(viewPager);

        // Page changes, gestures and swipes are each handled by a separate listener object that
        // receives this activity.
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        gestureView.setOnGestureListener(new GalleryGestureAdapter(this));

        gestureView.setOnSwipeListener(new GalleryTouchAdapter(this));

        String tag = SessionListManager.TAG;
        // Registers a listener on the shared session holder singleton; onDestroy sets the same
        // field back to null.
        SessionListManager.SessionHolder.INSTANCE.listener = new a_2(this, 5);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // Because config is cleared here, relaunching without setting it again makes onCreate
        // finish immediately.
        instance = null;
        config = null;
        String tag = SessionListManager.TAG;
        SessionListManager.SessionHolder.INSTANCE.listener = null;

    }

    /**
     * Inner, non-static class so it can read the activity's items list; it produces one page per
     * message.
     */
    public class BrowserPagerAdapter extends FragmentStatePagerAdapter {

        public BrowserPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Reads the live list, so items must be assigned before the adapter is attached, as
            // onCreate does.
            return items.size();
        }

        /**
         * Chooses the page kind by msgType: 70 is split by a flag in its JSON, the five listed
         * image types go to the photo page, and every other type is parsed as a video. url starts
         * empty and is what a page receives when nothing can be parsed.
         */
        @Override
        public Fragment getItem(int i) {
            ChatMessage chatMessage = items.get(i);
            int msgType = chatMessage.msgType;
            String url = "";

            // Type 70 carries either an image or a video, decided by a flag in its JSON
            if (msgType == 70) {
                String content = chatMessage.content;
                String categoryKey = MessageJsonCodec.KEY_CATEGORY;
                int videosubtype;
                // Empty content or invalid JSON both yield subtype 0, which sends the message down
                // the video branch.
                if (!TextUtils.isEmpty(content)) {
                    try {
                        JSONObject object = new JSONObject(content);
                        byte[] encoded = {};
                        byte[] mask = {-29, 88};
                        int index = 0;
                        int maskIndex = 0;
                        while (index < 8) {
                            if (maskIndex >= 2) {
                                maskIndex = 0;
                            }
                            encoded[index] ^= mask[maskIndex];
                            index++;
                            maskIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        // optInt returns 0 when the key is absent or not a number, so only an
                        // explicit 1 selects the image branch.
                        videosubtype = object.optInt(new String(encoded, charset));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        videosubtype = 0;
                    }
                } else {
                    videosubtype = 0;
                }

                if (videosubtype == 1) {
                    String imageContent = chatMessage.content;
                    MessageJsonCodec.ShareTag tag1;
                    // Image fields live in a nested JSON string under a decoded key. If that
                    // string is empty, the tag keeps whatever defaults ShareTag has. A JSON error
                    // drops the tag entirely.
                    if (!TextUtils.isEmpty(imageContent)) {
                        tag1 = new MessageJsonCodec.ShareTag();
                        try {
                            JSONObject object = new JSONObject(imageContent);
                            byte[] encoded = {};
                            byte[] mask = {-62, -54};
                            XorCodec codec = Codecs.xorCodec;
                            String data = object.optString(codec.decode(encoded, mask));
                            if (!TextUtils.isEmpty(data)) {
                                JSONObject dataObject = new JSONObject(data);
                                tag1.url = dataObject.optString(codec.decode(new byte[]{},
                                        new byte[]{}));
                                dataObject.optString(codec.decode(new byte[]{},
                                        new byte[]{}));
                                tag1.localUrl = dataObject.optString(codec.decode(new byte[]{},
                                        new byte[]{}));
                                tag1.width = dataObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
                                tag1.height = dataObject.optInt(codec.decode(new byte[]{},
                                        new byte[]{}));
                                // flagged is true only for a flag value of exactly 1; a missing
                                // flag defaults to 0.
                                tag1.flagged = dataObject.optInt(MessageJsonCodec.keyFlag, 0) == 1;
                                tag1.status = dataObject.optInt(MessageJsonCodec.KEY_STATUS);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            tag1 = null;
                        }
                    } else {
                        tag1 = null;
                    }
                    // A local copy wins over the remote address. For example, an empty localUrl
                    // with url set gives the remote url, while a non-empty localUrl is used as is.
                    // If no tag was parsed, the page gets an empty string.
                    if (tag1 != null) {
                        if (TextUtils.isEmpty(tag1.localUrl)) {
                            url = tag1.url;
                        } else {
                            url = tag1.localUrl;
                        }
                    }
                    return PhotoViewerFragment.newInstance(url);
                }

                String videoContent = chatMessage.content;
                VidInfo info;
                // info starts as a fresh NormalVidInfo but is reset to null when the nested data
                // string is empty or any JSON parse fails; that later yields an empty cover and an
                // empty playback path.
                if (!TextUtils.isEmpty(videoContent)) {
                    info = new NormalVidInfo();
                    try {
                        JSONObject object = new JSONObject(videoContent);
                        byte[] encoded = {};
                        byte[] mask = {-89, -42};
                        int index = 0;
                        int maskIndex = 0;
                        while (index < 6) {
                            if (maskIndex >= 2) {
                                maskIndex = 0;
                            }
                            encoded[index] ^= mask[maskIndex];
                            index++;
                            maskIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        String data = object.optString(new String(encoded, charset));
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject dataObject = new JSONObject(data);
                            // optString gives an empty string for a missing key, and new
                            // File("").exists() is false, so missing local paths fall back to the
                            // remote addresses below.
                            info.category = dataObject.optInt(MessageJsonCodec.KEY_CATEGORY);
                            info.videoId = dataObject.optString(MessageJsonCodec.keyVid);
                            info.duration = dataObject.optInt(MessageJsonCodec.keyDuration);
                            info.localCoverPath = dataObject.optString(MessageJsonCodec.KEY_LOCAL_COVER);
                            info.localVideoPath = dataObject.optString(MessageJsonCodec.KEY_LOCAL_VIDEO);
                            info.coverUrl = dataObject.optString(MessageJsonCodec.keyCoverUrl);
                            info.videoUrl = dataObject.optString(MessageJsonCodec.KEY_VIDEO_URL);
                            info.status = dataObject.optInt(MessageJsonCodec.KEY_STATUS, 0);
                            info.flagged = dataObject.optInt(MessageJsonCodec.keyFlag, 0) == 1;
                        } else {
                            info = null;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        info = null;
                    }
                } else {
                    info = null;
                }

                String backUrl;
                // Remote cover and video are the defaults. Only when direction is 0 are local
                // files preferred, and each one only if it exists on disk.
                if (info != null) {
                    url = info.coverUrl;
                    backUrl = info.videoUrl;
                    if (chatMessage.direction == 0) {
                        if (new File(info.localCoverPath).exists()) {
                            url = info.localCoverPath;
                        }

                        if (new File(info.localVideoPath).exists()) {
                            StringBuilder builder = new StringBuilder();
                            byte[] encoded = {};
                            byte[] mask = {65, -97};
                            int length = encoded.length;
                            int maskLength = mask.length;
                            int index = 0;
                            int maskIndex = 0;
                            while (index < length) {
                                if (maskIndex >= maskLength) {
                                    maskIndex = 0;
                                }
                                encoded[index] ^= mask[maskIndex];
                                index++;
                                maskIndex++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            // The playback path becomes a decoded prefix followed by the local
                            // file path.
                            backUrl = builder.append(new String(encoded, charset)).append(info.localVideoPath).toString();
                        }
                    }
                } else {
                    // With no parsed info, the cover url stays empty and the playback path is
                    // empty too.
                    backUrl = "";
                }
                return VideoPlayerFragment.newInstance(url, backUrl);
            }

            // Image message types
            if (msgType == 5 || msgType == 1048581 || msgType == 1048592 || msgType == 1048595 || msgType == 68) {
                // The shared parser takes the place of the inline parsing used for type 70, with
                // the same local-over-remote rule.
                MessageJsonCodec.ShareTag tag1 = MessageJsonCodec.parseImageInfo(chatMessage.content);
                if (tag1 != null) {
                    if (TextUtils.isEmpty(tag1.localUrl)) {
                        url = tag1.url;
                    } else {
                        url = tag1.localUrl;
                    }
                }
                return PhotoViewerFragment.newInstance(url);
            }

            // Every remaining type is handled as a video, with the same direction-0 local-file
            // preference as the type 70 video branch.
            VidInfo info = MessageJsonCodec.parseVideoInfo(chatMessage.content);
            String thumb = info.coverUrl;
            String backUrl = info.videoUrl;
            if (chatMessage.direction == 0) {
                if (new File(info.localCoverPath).exists()) {
                    thumb = info.localCoverPath;
                }

                if (new File(info.localVideoPath).exists()) {
                    StringBuilder builder = new StringBuilder();
                    byte[] encoded = {};
                    byte[] mask = {105, 29};
                    int length = encoded.length;
                    int maskLength = mask.length;
                    int index = 0;
                    int maskIndex = 0;
                    while (index < length) {
                        if (maskIndex >= maskLength) {
                            maskIndex = 0;
                        }
                        encoded[index] ^= mask[maskIndex];
                        index++;
                        maskIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    // Same shape as in the type 70 branch: a decoded prefix, then the local video
                    // path.
                    backUrl = builder.append(new String(encoded, charset)).append(info.localVideoPath).toString();
                }
            }
            return VideoPlayerFragment.newInstance(thumb, backUrl);
        }
    }
}
