/*
 * Renders one weekly-reward card from a WeeklyListInfoBean. setData stores the bean, then runs six
 * setters in a fixed order: background, corner badge, today's gifts, all-gifts row, action button
 * and countdown. Each setter picks its styling by whether bean.level is exactly 100. A second
 * switch, isSpecialType, compares the bean's subtitle with the static specialType string and
 * chooses which layout group is shown, which item group is read and how the button state is
 * derived. The setters read the shared weeklyInfo field, so they depend on setData assigning it
 * first, and this view owns the countdown timer, cancelling it on every rebind and on detach.
 */
package app.picker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import app.chat3.PaintFactory;
import app.crypto.XorCodec;
import app.letter.service.LocaleHolder;
import app.res.ResourceProvider;
import app.timer.CountdownTimer;
import app.util.CryptoTables;
import app.widget.LoadingImageView;
import app.widget.ShapeImageView;
import app.widget.TextHelper;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.presenter.norvilor.bean.WeeklyListInfoBean;
import com.plusme.live.R;

import json.model.ItemData;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;

public class NorviLorView extends ConstraintLayout {

    /**
     * Kept so the setters can look up the bundled font through ResourcesCompat when isSameLanguage
     * is true.
     */
    public Context context;
    public ShapeImageView bgMain;
    public ShapeImageView bgSecond;
    public ShapeImageView bgThird;
    //今日礼物 标题
    public LMTextView todayGiftTitle;
    //今日礼物 icon1
    public ShapeImageView todayGiftIcon1;
    //今日礼物 icon2
    public ShapeImageView todayGiftIcon2;
    //今日礼物 数量1
    public LMTextView todayGiftCount1;
    //今日礼物 数量2
    public LMTextView todayGiftCount2;
    //全部礼物 标题
    public LMTextView giftAllTitle;
    //全部礼物 icon1
    public ShapeImageView giftIcon1;
    //全部礼物 name1
    public LMTextView giftName1;
    //全部礼物 数量1
    public LMTextView giftCount1;
    //全部礼物 icon2
    public ShapeImageView giftIcon2;
    //全部礼物 name2
    public LMTextView giftName2;
    //全部礼物 数量2
    public LMTextView giftCount2;
    //全部礼物 icon3
    public ShapeImageView giftIcon3;
    //全部礼物 name3
    public LMTextView giftName3;
    //全部礼物 数量3
    public LMTextView giftCount3;
    //全部礼物 组A
    public ConstraintLayout layoutGroupA;
    //全部礼物 组B
    public ConstraintLayout layoutGroupB;

    //特殊字段时的额外组
    public LMTextView giftAllTitleAlt;
    /**
     * Views of layoutGroupB. setGiftAllUiData fills these instead of the giftIcon, giftName and
     * giftCount views whenever isSpecialType is true, so only one of the two sets is populated for
     * a given bind.
     */
    public ShapeImageView altIcon1;
    public LMTextView altName1;
    public LMTextView altCount1;
    public ShapeImageView altIcon2;
    public LMTextView altName2;
    public LMTextView altCount2;
    public ShapeImageView altIcon3;
    public LMTextView altName3;
    public LMTextView altCount3;

    //按钮
    public ShapeImageView btButton;
    //按钮文字
    public LMTextView btText;
    //金币 icon
    public ShapeImageView coinIcon;
    /**
     * In the level-100, non-special case setCornerUiData makes this icon visible and gives it a
     * drawable. In every other case it is made INVISIBLE, which keeps its space in the layout.
     */
    public ShapeImageView cornerIcon;
    public LMTextView cornerText;
    //角标
    public ShapeImageView cornerIcon2;
    //倒计时视图
    public CountDownView countDownView;
    /**
     * The last non-null bean passed to setData. It is null until then, and every setter and
     * isSpecialType return early, or return false, while it is null.
     */
    public WeeklyListInfoBean weeklyInfo;

    //条目点击事件回调
    public ItemListener itemListener;

    //特殊字段类型
    public static String specialType;
    static {
        // Runs once at class load. It XORs each data byte with the key, cycling the key index j
        // back to 0 at the key's end, the same scheme decodeString uses. The result is decoded as
        // UTF-8, so every instance compares subtitles against this single shared value.
        byte[] key = {22,-71};
        byte[] data = {39};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) j = 0;
            data[i] = (byte) (data[i] ^ key[j]);
        }
        specialType = new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Bounds the status checks in setBtUiData. A status equal to maxLevel - 1 with flag 1, or any
     * status of maxLevel or more, selects the final-state button text. The field is static and not
     * final, so changing it affects every instance.
     */
    public static int maxLevel = 7;

    /**
     * Inflates the layout into this view with attachToRoot true, so the findViewById calls below
     * search its children. An id not found in the layout leaves the matching field null, and the
     * setters guard only some fields against that.
     */
    public NorviLorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.bte, this, true);
        bgMain = findViewById(R.id.mab);
        bgSecond = findViewById(R.id.eco);
        bgThird = findViewById(R.id.ecp);
        todayGiftTitle = findViewById(R.id.kjl);
        todayGiftIcon1 = findViewById(R.id.ejm);
        todayGiftIcon2 = findViewById(R.id.ejn);
        todayGiftCount1 = findViewById(R.id.kku);
        todayGiftCount2 = findViewById(R.id.kkv);
        giftAllTitle = findViewById(R.id.kjm);

        giftIcon1 = findViewById(R.id.ejj);
        giftName1 = findViewById(R.id.kkx);
        giftCount1 = findViewById(R.id.kkr);

        giftIcon2 = findViewById(R.id.ejk);
        giftName2 = findViewById(R.id.kkz);
        giftCount2 = findViewById(R.id.kks);

        giftIcon3 = findViewById(R.id.ejl);
        giftName3 = findViewById(R.id.klb);
        giftCount3 = findViewById(R.id.kkt);

        layoutGroupA = findViewById(R.id.asm);
        layoutGroupB = findViewById(R.id.asl);

        //特殊字段
        giftAllTitleAlt = findViewById(R.id.kcs);

        altIcon1 = findViewById(R.id.ede);
        altName1 = findViewById(R.id.kcp);
        altCount1 = findViewById(R.id.kky);

        altIcon2 = findViewById(R.id.edf);
        altName2 = findViewById(R.id.kcq);
        altCount2 = findViewById(R.id.kla);

        altIcon3 = findViewById(R.id.edg);
        altName3 = findViewById(R.id.kcr);
        altCount3 = findViewById(R.id.klc);


        btButton = findViewById(R.id.eey);
        btText = findViewById(R.id.kdv);
        coinIcon = findViewById(R.id.iv_coin);
        cornerIcon = findViewById(R.id.emc);
        cornerText = findViewById(R.id.kxx);
        cornerIcon2 = findViewById(R.id.epg);
        countDownView = findViewById(R.id.may);

        // The listener is handed this view, so it can reach the bound weeklyInfo and the public
        // child views.
        btButton.setOnClickListener(new NorviLorClickListener(this));
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancelling the timer stops it ticking against a view that has left the window.
        // countDownView is then set to null, so any later setData call on this instance skips
        // setCountDownTime at its null check.
        super.onDetachedFromWindow();
        if(countDownView != null){
            CountdownTimer timer = countDownView.timer;
            if (timer != null) {
                timer.cancel();
                countDownView.timer = null;
            }
            countDownView = null;
        }
    }

    /**
     * 绑定视图数据
     */
    public void setData(WeeklyListInfoBean bean){
        // A null bean is ignored, which keeps the previous weeklyInfo and everything already
        // drawn.
        if(null == bean){
            return;
        }
        weeklyInfo = bean;
        // Only a level of exactly 100 counts. For example, level 99 or 101 gives false, and every
        // setter below receives that one flag.
        boolean is100 = (100 == bean.level) ? true : false;
        // The setters must run after the assignment above because each reads weeklyInfo rather
        // than taking the bean as a parameter.
        setViewBgData(is100);
        setCornerUiData(is100);
        setTodayGiftUiData(is100);
        setGiftAllUiData(is100);
        setBtUiData(is100);
        setCountDownTime(is100);
    }



    /**
     * 设置背景信息
     */
    private void setViewBgData(boolean is100) {
        // Both branches get a spec string from the shared CryptoTables codec. Each image is
        // reloaded through loadWithRetry with its own configured request text, that spec and 0. An
        // image whose config is null keeps its current content.
        if(bgMain == null){
            return;
        }
        if(is100){
            XorCodec codec = CryptoTables.codec;
            String mainSpec = codec.decode(new byte[]{}, new byte[]{});
            LoadingImageView mainRequest = bgMain.config;
            if (mainRequest != null) {
                bgMain.loadWithRetry(mainRequest.getText(), mainSpec, 0);
            }
            String secondSpec = codec.decode(new byte[]{}, new byte[]{});
            LoadingImageView secondRequest = bgSecond.config;
            if (secondRequest != null) {
                bgSecond.loadWithRetry(secondRequest.getText(), secondSpec, 0);
            }
            String thirdSpec = codec.decode(new byte[]{}, new byte[]{});
            LoadingImageView thirdRequest = bgThird.config;
            if (thirdRequest != null) {
                bgThird.loadWithRetry(thirdRequest.getText(), thirdSpec, 0);
            }
        } else {
            XorCodec codec = CryptoTables.codec;
            String mainSpec = codec.decode(new byte[]{}, new byte[]{});
            LoadingImageView mainRequest = bgMain.config;
            if (mainRequest != null) {
                bgMain.loadWithRetry(mainRequest.getText(), mainSpec, 0);
            }
            String secondSpec = codec.decode(new byte[]{}, new byte[]{});
            LoadingImageView secondRequest = bgSecond.config;
            if (secondRequest != null) {
                bgSecond.loadWithRetry(secondRequest.getText(), secondSpec, 0);
            }
            String thirdSpec = codec.decode(new byte[]{}, new byte[]{});
            LoadingImageView thirdRequest = bgThird.config;
            if (thirdRequest != null) {
                bgThird.loadWithRetry(thirdRequest.getText(), thirdSpec, 0);
            }
        }
    }

    /**
     * 设置右上角部件信息
     */
    private void setCornerUiData(boolean is100) {
        // Styles the corner text and picks which corner icons appear. Special types hide icons
        // that non-special types show.
        if(cornerText == null){
            return;
        }
        if(is100){
            //100级
            cornerText.setTextColor(Color.parseColor(new String(new byte[]{}, StandardCharsets.UTF_8)));
            cornerText.setBackgroundResource(R.drawable.bhj);
            cornerText.setText(R.string.kxb);
            // At level 100 a special type hides both icons. cornerIcon goes INVISIBLE and keeps
            // its space, while cornerIcon2 goes GONE and gives its space up.
            if(isSpecialType()){
                cornerIcon.setVisibility(View.INVISIBLE);
                cornerIcon2.setVisibility(View.GONE);
            } else {
                cornerIcon.setVisibility(View.VISIBLE);
                cornerIcon.setSrcResIdAndShow(R.drawable.hha);
                cornerIcon2.setVisibility(View.VISIBLE);
                cornerIcon2.setSrcResIdAndShow(R.drawable.hhb);
            }
        } else {
            //未满级
            cornerText.setTextColor(Color.WHITE);
            cornerText.setBackgroundResource(R.drawable.bhh);
            cornerText.setText(R.string.kxc);
            // Below level 100 cornerIcon is always INVISIBLE. The non-special case gives
            // cornerIcon2 a drawable different from the one used at level 100.
            cornerIcon.setVisibility(View.INVISIBLE);
            if(isSpecialType()){
                cornerIcon2.setVisibility(View.GONE);
            } else {
                cornerIcon2.setSrcResIdAndShow(R.drawable.hhc);
            }

        }
    }

    /**
     * 设置今日礼物信息
     */
    private void setTodayGiftUiData(boolean is100){
        if(weeklyInfo == null){
            return;
        }
        if(todayGiftTitle == null){
            return;
        }

        // The bundled font R.font.e is used only when the device language matches the language
        // checked in isSameLanguage. Otherwise the title falls back to the default bold typeface.
        if(!isSameLanguage()){
            todayGiftTitle.setTypeface(Typeface.DEFAULT_BOLD);
        }else{
            Typeface font = ResourcesCompat.getFont(context, R.font.e);
            todayGiftTitle.setTypeface(font);
        }

        // Both branches set the same title string. They differ in the two count backgrounds, bhs
        // at level 100 and bhu otherwise.
        if(is100){
            todayGiftTitle.setText(R.string.kxa);
            todayGiftTitle.setTextColor(Color.parseColor(new String(new byte[]{}, StandardCharsets.UTF_8)));
            todayGiftCount1.setBackgroundResource(R.drawable.bhs);
            todayGiftCount2.setBackgroundResource(R.drawable.bhs);
        } else {
            todayGiftTitle.setText(R.string.kxa);
            todayGiftTitle.setTextColor(Color.parseColor(new String(new byte[]{}, StandardCharsets.UTF_8)));
            todayGiftCount1.setBackgroundResource(R.drawable.bhu);
            todayGiftCount2.setBackgroundResource(R.drawable.bhu);
        }
        // itemGroups is a list of item lists, one group per status. status is the index used to
        // pick a group for special types.
        List<List<ItemData>> items = weeklyInfo.itemGroups;
        int status = weeklyInfo.status;
        // With no groups, the icons and counts keep whatever an earlier bind drew.
        if (items == null || items.size() == 0) {
            return;
        }
        // 是否是特殊字段
        if (!isSpecialType()) {
            // A non-special type always shows the first group and ignores status.
            List<ItemData> itemList = items.get(0);
            // The group must hold exactly two items. Any other size skips the update silently and
            // leaves the previous icons and counts in place.
            if (itemList != null && itemList.size() == 2) {
                todayGiftIcon1.loadImage2(itemList.get(0).title, -1);
                // A fresh byte literal is passed on every call because decodeString overwrites its
                // data array in place. The decoded prefix goes into a new StringBuilder together
                // with the item's count and the target text view.
                PaintFactory.setBuilderText(new StringBuilder().append(decodeString(new byte[]{40}, new byte[]{112, 33})), itemList.get(0).count, todayGiftCount1);
                todayGiftIcon2.loadImage2(itemList.get(1).title, -1);
                PaintFactory.setBuilderText(new StringBuilder().append(decodeString(new byte[]{80}, new byte[]{8, 47})), itemList.get(1).count, todayGiftCount2);
            }
        } else {
            // A special type picks the group by status. A status outside 0 to size - 1, for
            // example 3 when there are 3 groups, leaves the views untouched.
            if (status >= 0 && status < items.size()) {
                List<ItemData> itemList = items.get(status);
                if (itemList != null && itemList.size() == 2) {
                    todayGiftIcon1.loadImage2(itemList.get(0).title, -1);
                    PaintFactory.setBuilderText(new StringBuilder().append(decodeString(new byte[]{78}, new byte[]{22, -107})), itemList.get(0).count, todayGiftCount1);
                    todayGiftIcon2.loadImage2(itemList.get(1).title, -1);
                    PaintFactory.setBuilderText(new StringBuilder().append(decodeString(new byte[]{-90}, new byte[]{-2, -24})), itemList.get(1).count, todayGiftCount2);
                }
            }
        }

    }

    /**
     * 设置全部礼物信息
     */
    private void setGiftAllUiData(boolean is100){
        // Fills the three-item all-gifts row into group A for non-special types or group B for
        // special types. Both title views are styled either way.
        if(weeklyInfo == null){
            return;
        }
        if(giftAllTitle == null){
            return;
        }

        List<ItemData> giftAllItems = weeklyInfo.items;
        // Both titles get the same typeface rule as the today title, so whichever group is shown
        // matches it.
        if(!isSameLanguage()){
            giftAllTitle.setTypeface(Typeface.DEFAULT_BOLD);
            giftAllTitleAlt.setTypeface(Typeface.DEFAULT_BOLD);
        }else{
            Typeface font = ResourcesCompat.getFont(context, R.font.e);
            giftAllTitle.setTypeface(font);
            giftAllTitleAlt.setTypeface(font);
        }
        // The four branches below differ in two ways. The special flag selects the visible group
        // and the views that get filled. Level 100 selects the bhs count background, and other
        // levels get bhu.
        if(is100){
            giftAllTitle.setText(R.string.kxd);
            XorCodec codec = CryptoTables.codec;
            TextHelper.setDecodedTextColor(codec, new byte[]{}, new byte[]{}, giftAllTitle);
            giftAllTitleAlt.setText(R.string.kxd);
            giftAllTitleAlt.setTextColor(Color.parseColor(codec.decode(new byte[]{}, new byte[]{})));

            //是否是特殊字段
            if(!isSpecialType()){
                // Exactly one of the two groups is visible after this point. GONE removes the
                // other from layout.
                layoutGroupA.setVisibility(View.VISIBLE);
                layoutGroupB.setVisibility(View.GONE);
                // Exactly three items are required. The group visibility has already switched, so
                // with any other size the shown group keeps the content from an earlier bind.
                if(giftAllItems != null && giftAllItems.size() == 3) {
                    ItemData itemData0 = giftAllItems.get(0);
                    giftIcon1.loadImage2(itemData0.title, -1);
                    PaintFactory.setBuilderText(new StringBuilder().append(codec.decode(new byte[]{}, new byte[]{})), itemData0.count, giftCount1);
                    giftCount1.setBackgroundResource(R.drawable.bhs);
                    giftName1.setText(itemData0.subtitle);
                    TextHelper.setDecodedTextColor(codec, new byte[]{}, new byte[]{}, giftName1);


                    ItemData itemData1 = giftAllItems.get(1);
                    giftIcon2.loadImage2(itemData1.title, -1);
                    PaintFactory.setBuilderText(new StringBuilder().append(codec.decode(new byte[]{}, new byte[]{})), itemData1.count, giftCount2);
                    giftCount2.setBackgroundResource(R.drawable.bhs);
                    giftName2.setText(itemData1.subtitle);
                    TextHelper.setDecodedTextColor(codec, new byte[]{}, new byte[]{}, giftName2);

                    ItemData itemData2 = giftAllItems.get(2);
                    giftIcon3.loadImage2(itemData2.title, -1);
                    PaintFactory.setBuilderText(new StringBuilder().append(codec.decode(new byte[]{}, new byte[]{})), itemData2.count, giftCount3);
                    giftCount3.setBackgroundResource(R.drawable.bhs);
                    giftName3.setText(itemData2.subtitle);
                    TextHelper.setDecodedTextColor(codec, new byte[]{}, new byte[]{}, giftName3);
                }
            } else {
                // Special types show group B and fill the alt views from the same weeklyInfo.items
                // list.
                layoutGroupA.setVisibility(View.GONE);
                layoutGroupB.setVisibility(View.VISIBLE);
                if(giftAllItems != null && giftAllItems.size() == 3) {
                    ItemData itemData0 = giftAllItems.get(0);
                    altIcon1.loadImage2(itemData0.title, -1);
                    PaintFactory.setBuilderText(new StringBuilder().append(codec.decode(new byte[]{}, new byte[]{})), itemData0.count, altCount1);
                    altCount1.setBackgroundResource(R.drawable.bhs);
                    altName1.setText(itemData0.subtitle);
                    TextHelper.setDecodedTextColor(codec, new byte[]{}, new byte[]{}, altName1);


                    ItemData itemData1 = giftAllItems.get(1);
                    altIcon2.loadImage2(itemData1.title, -1);
                    PaintFactory.setBuilderText(new StringBuilder().append(codec.decode(new byte[]{}, new byte[]{})), itemData1.count, altCount2);
                    altCount2.setBackgroundResource(R.drawable.bhs);
                    altName2.setText(itemData1.subtitle);
                    TextHelper.setDecodedTextColor(codec, new byte[]{}, new byte[]{}, altName2);

                    ItemData itemData2 = giftAllItems.get(2);
                    altIcon3.loadImage2(itemData2.title, -1);
                    PaintFactory.setBuilderText(new StringBuilder().append(codec.decode(new byte[]{}, new byte[]{})), itemData2.count, altCount3);
                    altCount3.setBackgroundResource(R.drawable.bhs);
                    altName3.setText(itemData2.subtitle);
                    TextHelper.setDecodedTextColor(codec, new byte[]{}, new byte[]{}, altName3);
                }
            }
        } else {
            giftAllTitle.setText(R.string.kxd);
            XorCodec codec = CryptoTables.codec;
            TextHelper.setDecodedTextColor(codec, new byte[]{}, new byte[]{}, giftAllTitle);
            giftAllTitleAlt.setText(R.string.kxd);
            giftAllTitleAlt.setTextColor(Color.parseColor(codec.decode(new byte[]{}, new byte[]{})));

            //是否是特殊字段
            if(!isSpecialType()){
                // Same layout choice as the level-100 path. Only the bhu count background below
                // differs.
                layoutGroupA.setVisibility(View.VISIBLE);
                layoutGroupB.setVisibility(View.GONE);
                if(giftAllItems != null && giftAllItems.size() == 3) {
                    ItemData itemData0 = giftAllItems.get(0);
                    giftIcon1.loadImage2(itemData0.title, -1);
                    PaintFactory.setBuilderText(new StringBuilder().append(codec.decode(new byte[]{}, new byte[]{})), itemData0.count, giftCount1);
                    giftCount1.setBackgroundResource(R.drawable.bhu);
                    giftName1.setText(itemData0.subtitle);
                    TextHelper.setDecodedTextColor(codec, new byte[]{}, new byte[]{}, giftName1);


                    ItemData itemData1 = giftAllItems.get(1);
                    giftIcon2.loadImage2(itemData1.title, -1);
                    PaintFactory.setBuilderText(new StringBuilder().append(codec.decode(new byte[]{}, new byte[]{})), itemData1.count, giftCount2);
                    giftCount2.setBackgroundResource(R.drawable.bhu);
                    giftName2.setText(itemData1.subtitle);
                    TextHelper.setDecodedTextColor(codec, new byte[]{}, new byte[]{}, giftName2);

                    ItemData itemData2 = giftAllItems.get(2);
                    giftIcon3.loadImage2(itemData2.title, -1);
                    PaintFactory.setBuilderText(new StringBuilder().append(codec.decode(new byte[]{}, new byte[]{})), itemData2.count, giftCount3);
                    giftCount3.setBackgroundResource(R.drawable.bhu);
                    giftName3.setText(itemData2.subtitle);
                    TextHelper.setDecodedTextColor(codec, new byte[]{}, new byte[]{}, giftName3);
                }
            } else {
                // Same as the level-100 special path, with the bhu count background.
                layoutGroupA.setVisibility(View.GONE);
                layoutGroupB.setVisibility(View.VISIBLE);
                if(giftAllItems != null && giftAllItems.size() == 3) {
                    ItemData itemData0 = giftAllItems.get(0);
                    altIcon1.loadImage2(itemData0.title, -1);
                    PaintFactory.setBuilderText(new StringBuilder().append(codec.decode(new byte[]{}, new byte[]{})), itemData0.count, altCount1);
                    altCount1.setBackgroundResource(R.drawable.bhu);
                    altName1.setText(itemData0.subtitle);
                    TextHelper.setDecodedTextColor(codec, new byte[]{}, new byte[]{}, altName1);


                    ItemData itemData1 = giftAllItems.get(1);
                    altIcon2.loadImage2(itemData1.title, -1);
                    PaintFactory.setBuilderText(new StringBuilder().append(codec.decode(new byte[]{}, new byte[]{})), itemData1.count, altCount2);
                    altCount2.setBackgroundResource(R.drawable.bhu);
                    altName2.setText(itemData1.subtitle);
                    TextHelper.setDecodedTextColor(codec, new byte[]{}, new byte[]{}, altName2);

                    ItemData itemData2 = giftAllItems.get(2);
                    altIcon3.loadImage2(itemData2.title, -1);
                    PaintFactory.setBuilderText(new StringBuilder().append(codec.decode(new byte[]{}, new byte[]{})), itemData2.count, altCount3);
                    altCount3.setBackgroundResource(R.drawable.bhu);
                    altName3.setText(itemData2.subtitle);
                    TextHelper.setDecodedTextColor(codec, new byte[]{}, new byte[]{}, altName3);
                }
            }
        }

    }

    /**
     * 设置按钮信息
     */
    private void setBtUiData(boolean is100){
        if(weeklyInfo == null){
            return;
        }
        if(btButton == null){
            return;
        }
        // For special types the button state comes from a per-status flag list. Other types always
        // get an enabled button labelled with the level.
        if(isSpecialType()){
            coinIcon.setVisibility(View.GONE);

            List<Integer> indices = weeklyInfo.indices;
            int status = weeklyInfo.status;
            // With no flag list, the button keeps its previous state and text.
            if(indices == null){
                return;
            }
            // The flag at indices.get(status) is unboxed for comparison, so that element must be
            // non-null. Flag 0 gives an enabled button with kxe. Flag 1 at a status before the
            // last index gives a disabled kxf button. With maxLevel 7 and seven flags, status 6
            // with flag 1 fails the second test because 6 < 6 is false, and the third branch then
            // gives disabled kxh. A negative status, or a flag other than 0 or 1 below maxLevel,
            // leaves the button unchanged.
            if(status >= 0 && status < indices.size() && 0 == indices.get(status)) {
                updateBtState(true, is100, ResourceProvider.getInstance().getString(R.string.kxe));
            } else if(status >= 0 && status < indices.size() - 1 && 1 == indices.get(status)){
                updateBtState(false, is100, ResourceProvider.getInstance().getString(R.string.kxf));
            } else if((status == (maxLevel - 1) && status < indices.size() && 1 == indices.get(status)) || status >= maxLevel){
                updateBtState(false, is100, ResourceProvider.getInstance().getString(R.string.kxh));
            }

        } else {
            coinIcon.setVisibility(View.VISIBLE);
            // The label is the level number followed by string kxk. For example, level 5 gives "5"
            // and then that text. The button is always clickable here.
            updateBtState(true, is100, weeklyInfo.level + ResourceProvider.getInstance().getString(R.string.kxk));
        }
    }

    /**
     * 更新按钮UI
     * @param clickAble 是否可以点击
     * @param highLightState 高亮色/灰色，传递状态由外面决定
     * @param text 按钮文字内容传递
     */
    public final void updateBtState(boolean clickAble, boolean highLightState, String text){
        // Picks one of three drawables from the two flags and then sets the label. For example,
        // (true, true) gives hgv, (true, false) gives hgw, and any call with clickAble false gives
        // hgz whatever highLightState is.
        if(btButton == null || btText == null){
            return;
        }
        // Disabling the view also stops the NorviLorClickListener from receiving clicks.
        btButton.setEnabled(clickAble);
        if(highLightState && clickAble){
            btButton.setSrcResIdAndShow(R.drawable.hgv);
        } else {
            if(!clickAble){
                btButton.setSrcResIdAndShow(R.drawable.hgz);
            } else {
                btButton.setSrcResIdAndShow(R.drawable.hgw);
            }
        }
        btText.setText(text);
    }

    /**
     * Restarts the countdown from weeklyInfo.timestamp, with is100 passed on to the view's own
     * display.
     */
    private void setCountDownTime(boolean is100) {
        if(weeklyInfo == null){
            return;
        }
        if(countDownView == null){
            return;
        }
        // The timestamp is taken as seconds and converted to milliseconds below. Zero or a
        // negative value skips the countdown and leaves the view's visibility as it was.
        long timestamp = weeklyInfo.timestamp;
        if(timestamp <= 0){
            return;
        }
        countDownView.setVisibility(View.VISIBLE);
        // The old timer is cancelled before a new one is made, so at most one timer created here
        // ticks per view across rebinds.
        CountdownTimer timer = countDownView.timer;
        if (timer != null) {
            timer.cancel();
            countDownView.timer = null;
        }
        // remainingMillis is read only after setCountDown has received the millisecond timestamp,
        // and it becomes the new timer's total duration, with ticks every 1000 ms.
        countDownView.setCountDown((timestamp * 1000L), is100);
        // 以一秒为间隔重新开始倒计时
        countDownView.timer = new CountdownTimer(countDownView, countDownView.remainingMillis, 1000L);
        countDownView.timer.start();
        // When nothing remains, the four displayed values are set to zero directly. The timer
        // above has still been started.
        if (countDownView.remainingMillis <= 0L) {
            countDownView.setCountDownValues(0L, 0L, 0L, 0L);
        }
    }

    /**
     * Replaces any earlier listener, and passing null clears it.
     */
    public void setItemToDialogListener(ItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public interface ItemListener{
        void onItemClick(int type);
        void onItemSelect(int type);
    }

    public final boolean isSameLanguage(){
        String currentLanguage = LocaleHolder.get().getLanguage();
        // The current language from LocaleHolder is compared with a language code decoded from
        // bytes. Passing that code through new Locale(...).getLanguage() normalizes it before the
        // case-insensitive comparison.
        String targetLanguage = new Locale(decodeString(new byte[]{75, 127}, new byte[]{46, 17})).getLanguage();
        boolean sameLanguage = currentLanguage.equalsIgnoreCase(targetLanguage);
        return sameLanguage;
    }


    public final boolean isSpecialType(){
        if(weeklyInfo == null){
            return false;
        }
        // The match is exact and case-sensitive. Because equals is called on specialType, a null
        // subtitle simply gives false.
        String subtitle = weeklyInfo.subtitle;
        if(specialType.equals(subtitle)){
            return true;
        } else {
            return false;
        }

    }

    // 用循环的 key 逐字节异或后按 UTF-8 解码
    private static String decodeString(byte[] data, byte[] key) {
        // j wraps to 0 at the key's end, so a short key repeats over longer data. For example,
        // with one data byte and a two-byte key only key[0] is used. The caller's data array is
        // overwritten with the result before being decoded as UTF-8.
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) j = 0;
            data[i] = (byte) (data[i] ^ key[j]);
        }
        return new String(data, StandardCharsets.UTF_8);
    }


}
