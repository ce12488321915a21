/*
 * Shows one privilege level's details, picked by the type index passed in the intent, plus a
 * button that jumps into a random live room. readLaunchFlag fills score, type and flag from extras
 * whose keys are decoded once in the static block. onCreate then uses type to index
 * ProgressRewardActivity's title and level arrays and the local tipRes, subTipRes, imageRes and
 * overlayRes tables, where -1 marks no entry. sizeImageView scales each preview by one shared
 * factor that fits the image width to the screen minus 20dp. flag decides which of two view groups
 * is shown, and score matters only for types 6 and 8.
 */
package app.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.widget.BitmapGuardImageView;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.homepage.presenter.HomePageDataMgr;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.main.GameItem;
import app.main.LiveRoomActivity;

import app.home2.ProgressRewardActivity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.live.room.LiveRoomFragment;
import app.live.room.BaseActivity;

import app.util.CryptoTables;

import app.res.ResourceProvider;

import app.crypto.XorCodec;

import app.text.TextBuilder;

import app.util3.ScreenUtils;

public class RoomStatusActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Decoded once in the static block through CryptoTables.tableL and read by readLaunchFlag.
     */
    public static final String scoreKey, typeKey, flagKey;
    public LMTextView titleView;
    public LMTextView countView;
    public LMTextView labelView;
    public LMTextView tipsView;
    public ViewGroup imageContainer;
    public BitmapGuardImageView mainImage;
    public BitmapGuardImageView overlayImage;
    public LMTextView extraTextView;
    public int score;
    public int type;
    public boolean flag;
    public ViewGroup normalGroup;
    public ViewGroup flagGroup;

    /**
     * Indexed by type 0..9, with -1 meaning no text for that type. For example, type 3 has a tip
     * but no sub-tip, and type 1 has only a sub-tip.
     */
    public int[] tipRes = { R.string.eoa, -1, R.string.eol, R.string.eoq,
            R.string.eod, R.string.eof, R.string.eos, R.string.eov,
            R.string.enr, R.string.enu };
    public int[] subTipRes = { R.string.eob, R.string.eoh, R.string.eom, -1, -1, -1,
            R.string.eot, -1, R.string.ens, -1 };
    /**
     * Parallel to each other and indexed by type, with -1 meaning no image for that type.
     */
    public int[] imageRes = new int[0];
    public int[] overlayRes = new int[0];

    static {
        byte[] u = {};
        byte[] v = {};
        XorCodec x = CryptoTables.tableL;
        scoreKey = x.decode(u, v);

        byte[] w = {};
        byte[] v2 = {};
        typeKey = x.decode(w, v2);

        flagKey = x.decode(new byte[] {}, new byte[] {});
    }

    /**
     * Absent extras leave score 0, type 0 and flag false.
     */
    @Override
    public boolean readLaunchFlag() {
        Intent intent = getIntent();
        if (intent != null) {
            this.score = intent.getIntExtra(scoreKey, 0);
            this.type = intent.getIntExtra(typeKey, 0);
            this.flag = intent.getBooleanExtra(flagKey, false);
        }
        return super.readLaunchFlag();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fe);

        BitmapGuardImageView drq = (BitmapGuardImageView) findViewById(R.id.drq);
        drq.setOnClickListener(this);

        this.titleView = (LMTextView) findViewById(R.id.jvn);
        LMTextView subtitleView = (LMTextView) findViewById(R.id.bhi);
        this.countView = (LMTextView) findViewById(R.id.bhh);
        this.labelView = (LMTextView) findViewById(R.id.bhf);
        this.tipsView = (LMTextView) findViewById(R.id.bgx);
        this.imageContainer = (ViewGroup) findViewById(R.id.bhd);
        this.mainImage = (BitmapGuardImageView) findViewById(R.id.bhb);
        this.overlayImage = (BitmapGuardImageView) findViewById(R.id.bhc);
        this.extraTextView = (LMTextView) findViewById(R.id.bhg);
        this.flagGroup = (ViewGroup) findViewById(R.id.bgz);
        this.normalGroup = (ViewGroup) findViewById(R.id.fmk);

        LMTextView gt = (LMTextView) findViewById(R.id.flw);
        gt.setOnClickListener(this);

        // Runs after all views are found and before type is used as an index. type must be a valid
        // index into every table read below.
        readLaunchFlag();

        this.titleView.setAppText(ProgressRewardActivity.PRIVILEGE_TITLES[this.type]);
        // Formats R.string.enp with the required level for this type, turned into text by
        // appendIntAndString with an empty suffix.
        this.countView.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.enp, TextBuilder.appendIntAndString(new StringBuilder(), ProgressRewardActivity.REQUIRED_LEVELS[this.type], "")));
        this.labelView.setAppText(ProgressRewardActivity.PRIVILEGE_TITLES[this.type]);
        // The tips view is shown when either text exists. The tip comes first, followed by a
        // newline, then the sub-tip, so a sub-tip alone has no leading newline.
        if (this.subTipRes[this.type] != -1 || this.tipRes[this.type] != -1) {
            this.tipsView.setVisibility(View.VISIBLE);

            StringBuilder sb = new StringBuilder();
            if (this.tipRes[this.type] != -1) {
                sb.append(ResourceProvider.getInstance().getString(this.tipRes[this.type]));
                sb.append("\n");
            }
            if (this.subTipRes[this.type] != -1) {
                sb.append(ResourceProvider.getInstance().getString(this.subTipRes[this.type]));
            }
            this.tipsView.setAppText(sb.toString());
        } else {
            this.tipsView.setVisibility(View.GONE);
        }

        if (imageRes[this.type] != -1) {
            this.imageContainer.setVisibility(View.VISIBLE);

            // With inJustDecodeBounds set, decoding yields only the dimensions and no pixels.
            // scaleRate is (screen width - 20dp) / image width; for example, a 1080px screen at 3x
            // density with a 510px-wide image gives (1080 - 60) / 510 = 2.0.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            LMBitmapHelper.decodeResource(imageRes[this.type], opts);
            int width = opts.outWidth;
            float scaleRate = (ScreenUtils.getRealWidth() - ScreenUtils.dpToPixelsRounded(20)) / (width * 1.0f);
            // Types 0 and 1 put the overlay at the container origin, types 2 and 4 push it down
            // 25dp, types 3 and 5 show only the main image, and type 7 offsets the overlay. Any
            // other type hides the container even when an image exists.
            switch (this.type) {
                case 0:
                case 1:
                    this.overlayImage.setVisibility(View.VISIBLE);
                    this.mainImage.setVisibility(View.VISIBLE);
                    this.overlayImage.setImageResource(overlayRes[type]);
                    this.mainImage.setImageResource(imageRes[type]);

                    sizeImageView(overlayImage, overlayRes[type], scaleRate, 0, 0);
                    sizeImageView(mainImage, imageRes[type], scaleRate, 0, 0);
                    break;
                case 2:
                case 4:
                    this.overlayImage.setVisibility(View.VISIBLE);
                    this.mainImage.setVisibility(View.VISIBLE);
                    this.overlayImage.setImageResource(overlayRes[type]);
                    this.mainImage.setImageResource(imageRes[type]);

                    sizeImageView(overlayImage, overlayRes[type], scaleRate, 0, ScreenUtils.dpToPixelsRounded(25));
                    sizeImageView(mainImage, imageRes[type], scaleRate, 0, 0);
                    break;
                case 3:
                case 5:
                    this.overlayImage.setVisibility(View.GONE);
                    this.mainImage.setVisibility(View.VISIBLE);
                    this.mainImage.setImageResource(imageRes[type]);

                    sizeImageView(mainImage, imageRes[type], scaleRate, 0, 0);
                    break;
                case 7:
                    this.overlayImage.setVisibility(View.VISIBLE);
                    this.mainImage.setVisibility(View.VISIBLE);
                    this.overlayImage.setImageResource(overlayRes[type]);
                    this.mainImage.setImageResource(imageRes[type]);

                    // Half the screen width, minus half of 80dp scaled, minus 16dp. For a 1080px
                    // width at density 3 and scale 1: 540 - 240/2 - 48 = 372. The top margin is
                    // half the screen height.
                    int imgLeft = (int) (ScreenUtils.getRealWidth() / 2 - (ScreenUtils.dpToPixelsRounded(80)) * scaleRate / 2 - ScreenUtils.dpToPixelsRounded(16));
                    sizeImageView(overlayImage, overlayRes[type], scaleRate, imgLeft, ScreenUtils.getRealHeight() / 2);
                    sizeImageView(mainImage, imageRes[type], scaleRate, 0, 0);
                    break;
                default:
                    this.imageContainer.setVisibility(View.GONE);
                    break;
            }

        } else {
            this.imageContainer.setVisibility(View.GONE);
        }

        // The decoded suffix is appended to the extra text for types 6 and 8. Below the score
        // threshold (80 for type 6, 100 for type 8) the text is cleared but the view stays
        // visible, and every other type hides the view.
        String suffix = CryptoTables.tableL.decode(new byte[] {}, new byte[] {});
        if (this.type == 6) {
            if (this.score >= 80) {
                this.extraTextView.setAppText(TextBuilder.appendXorCodecAndString(CryptoTables.tableL, new byte[] {}, new byte[] {}, new StringBuilder(), suffix));
            } else {
                this.extraTextView.setAppText("");
            }
        } else if (this.type == 8) {
            if (this.score >= 100) {
                this.extraTextView.setAppText(TextBuilder.appendXorCodecAndString(CryptoTables.tableL, new byte[] {}, new byte[] {}, new StringBuilder(), suffix));
            } else {
                this.extraTextView.setAppText("");
            }
        } else {
            this.extraTextView.setVisibility(View.GONE);
        }

        // Exactly one of the two groups ends up visible.
        if (this.flag) {
            this.flagGroup.setVisibility(View.VISIBLE);
            this.normalGroup.setVisibility(View.GONE);
        } else {
            this.flagGroup.setVisibility(View.GONE);
            this.normalGroup.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the resource's bounds and multiplies them by scaleRate, truncating to int, then writes
     * size and margins into the view's existing params. The cast requires the view's parent to be
     * a FrameLayout. The params are changed in place, and because this runs in onCreate, the first
     * layout pass picks them up.
     */
    public final void sizeImageView(BitmapGuardImageView v, int imgId, float scaleRate, int marginLeft, int marginTop) {
        BitmapFactory.Options opt1 = new BitmapFactory.Options();
        opt1.inJustDecodeBounds = true;
        LMBitmapHelper.decodeResource(imgId, opt1);

        int width = (int) (opt1.outWidth * scaleRate);
        int height = (int) (opt1.outHeight * scaleRate);

        FrameLayout.LayoutParams lp1 = (FrameLayout.LayoutParams) v.getLayoutParams();

        lp1.width = width;
        lp1.height = height;
        lp1.setMarginStart(marginLeft);
        lp1.topMargin = marginTop;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // drq closes the screen, and flw opens a live room.
        int id = v.getId();
        if (id == R.id.drq) {
            finish();
        } else if (id == R.id.flw) {
            String z = HomePageDataMgr.handler;

            HomePageDataMgr dataMgr = HomePageDataMgr.Holder.INSTANCE;
            // The one-byte key is XOR-ed with the first mask byte only, since the loop runs once
            // and the mask's second byte is never reached.
            byte[] countKey = {(byte)-72};
            byte[] countMask = {(byte)-119, (byte)-119};
            for (int k = 0, n = 0; k < 1; k++, n++) {
                if (n >= 2) {
                    n = 0;
                }
                countKey[k] ^= countMask[n];
            }
            // Reads entries 0..count-1 from the LIVE_ROOM list, skipping null items and those
            // whose keyTypeA is not 0.
            int count = dataMgr.getItemCount(new String(countKey, StandardCharsets.UTF_8));
            if (count > 0) {
                List<GameItem> validItems = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    byte[] itemKey = {(byte)-112};
                    byte[] itemMask = {(byte)-95, (byte)11};
                    for (int k = 0, n = 0; k < 1; k++, n++) {
                        if (n >= 2) {
                            n = 0;
                        }
                        itemKey[k] ^= itemMask[n];
                    }
                    GameItem gameItem = HomePageDataMgr.Holder.INSTANCE
                            .getItem(HomePageDataMgr.DataType.LIVE_ROOM, new String(itemKey, StandardCharsets.UTF_8), i);
                    if (gameItem == null || gameItem.keyTypeA != 0) {
                        continue;
                    }
                    validItems.add(gameItem);
                }

                int realSize = validItems.size();
                if (realSize > 0) {
                    // Picks a uniform index in [0, realSize) and opens that room with source value
                    // 38. With no candidates, or a count of 0 or less, it falls back to
                    // LiveRoomActivity.start with null and 11.
                    long seed = System.currentTimeMillis();
                    int rd = new Random(seed).nextInt(realSize);
                    GameItem gameItem = validItems.get(rd);
                    if (gameItem != null) {
                        LiveRoomFragment.startLiveRoom(this, gameItem, null, null, 38);
                    }
                } else {
                    LiveRoomActivity.start(this, null, 11);
                }
            } else {
                LiveRoomActivity.start(this, null, 11);
            }
        }
        // Tracks every click, including ids that match neither branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
