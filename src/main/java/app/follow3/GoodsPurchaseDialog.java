/*
 * Purchase dialog for a goods Page. onCreate fills in the title, code and prices, sets up the
 * child goods list through GoodsBagAdapter and wires the buttons to onClick. The quantity starts
 * at 1 and stays at 1 or more; the plus and minus buttons recompute both displayed prices from
 * depth, level, quantity and effectiveScale. Confirm passes the Page, with count set to the
 * quantity, to PurchaseHelper. The follow button opens FollowListDialog, and cancelling that
 * dialog also closes this one.
 */
package app.follow3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.model14.Page;
import app.net.request11.PurchaseHelper;
import app.popup3.ListItemSpacing;
import app.popup3.OutsideTouchListener;
import app.popup3.ViewVisibilityCallback;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.ui4.LoadCallback;
import app.ui4.StatsReporter;
import app.widget.ShapeImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

public class GoodsPurchaseDialog extends LMDialogFragmentProxy implements View.OnClickListener {
    /**
     * Built once in the static block below by XOR-decoding a byte array; used as the fragment tag
     * when FollowListDialog is shown.
     */
    public static final String TAG;

    /**
     * The Page being bought. The constructor guards against null, but onCreate, onClick and
     * reportEvent dereference it directly, so they need a non-null Page.
     */
    public Page item;
    public ShapeImageView quantityButton;
    public TextView quantityText;
    public PurchaseHelper payHelper;
    /**
     * While true, confirm clicks skip the purchase call.
     */
    public boolean submitted;
    public ProgressBar progressBar;
    public ConstraintLayout rootLayout;
    
    /**
     * Main-thread handler; onDestroy clears its pending callbacks.
     */
    public Handler handler22 = new Handler(Looper.getMainLooper());
    /**
     * Current quantity; it never drops below 1 because the minus button stops there.
     */
    public int quantity = 1;
    /**
     * A type of 1 makes reportEvent pass 2, and any other value makes it pass 4. The type is also
     * handed on to FollowListDialog.
     */
    public int type;
    public TextView subtotalText;
    public TextView originalPriceText;

    static {
        // decode the obfuscated tag
        byte[] bs = {113, -6, 106};
        byte[] key = {50, -79};
        int length = bs.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // Each byte is XORed with the key byte at its index modulo the key length, the key index
        // restarting at 0 once it reaches the key length; the bytes are then read as UTF-8.
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bs[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        TAG = new String(bs, charset);
    }

    /**
     * Copies the first entry of page.ids into page.scale and clears page.enabled on the caller's
     * object. A null or empty ids list leaves scale unchanged.
     */
    public GoodsPurchaseDialog(Page page, int type) {
        this.item = page;
        if (page != null) {
            List<Integer> ids = page.ids;
            if (ids != null && ids.size() > 0) {
                this.item.scale = ids.get(0).intValue();
            }
            this.item.enabled = false;
        }
        this.type = type;
    }

    public final String formatPrice(double price) {
        // Locale.CHINA groups thousands with commas. With zero minimum fraction digits, trailing
        // zeros are dropped, so 1234.50 formats as 1,234.5 and 60.0 as 60; the default maximum of
        // three fraction digits rounds longer values.
        NumberFormat numberInstance = NumberFormat.getNumberInstance(Locale.CHINA);
        numberInstance.setMinimumFractionDigits(0);

        // When the formatted text is non-empty, the decoded pattern below is removed from it with
        // replaceAll, which treats the pattern as a regular expression.
        if (!TextUtils.isEmpty(numberInstance.format(price))) {
            String result = numberInstance.format(price);
            // decode the obfuscated pattern to strip
            byte[] bs = {-58};
            byte[] key = {-22, 111};
            int length = bs.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                bs[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            return result.replaceAll(new String(bs, charset), "");
        }
        
        // Reached only when the formatted text is empty, and returns it unchanged.
        return numberInstance.format(price);
    }

    public final void reportEvent(int counts) {
        // Callers pass 3 when the dialog opens, 5 on confirm and 6 on follow. The item's rank and
        // label are sent with each event.
        if (this.type == 1) {
            StatsReporter.reportCounts(counts, 2, this.item.rank, this.item.label);
        } else {
            StatsReporter.reportCounts(counts, 4, this.item.rank, this.item.label);
        }
    }
 
    @Override
    public Dialog2 createDialog(Context context) {
        Dialog2.BaseBuilder baseBuilder = new Dialog2.BaseBuilder<>(context);
        // Dialog content comes from R.layout.caz, with -1 for both width and height.
        baseBuilder.setLayout(R.layout.caz, -1, -1);
        Dialog2.DialogBuilder mDialogBuilder = new Dialog2.DialogBuilder(baseBuilder, 2);
        // Nothing is dimmed behind the dialog, and it can be cancelled by the back key or by
        // touching outside it.
        mDialogBuilder.dimAmount = 0.0f;
        mDialogBuilder.setCancelable(true);
        // decode the obfuscated dialog id
        byte[] bs = {83, -66, 88, -100, 112, -105, 79, -110, 124, -104, 126, -108, 122, -73, 122, -121, 126, -102, 115,
                -128};
        byte[] key = {31, -13};
        int length = bs.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            bs[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The dialog id comes from the same repeating-key XOR over the twenty bytes above, read as
        // UTF-8.
        mDialogBuilder.id = new String(bs, charset);
        mDialogBuilder.setCanceledOnTouchOutside(true);
        return mDialogBuilder.build();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.kmp) {
            reportEvent(6);
            // Only an AppCompatActivity context provides the support fragment manager that
            // FollowListDialog is shown with. The chosen quantity is written into the Page before
            // that dialog receives it.
            if (this.context instanceof AppCompatActivity) {
                this.item.count = this.quantity;
                FollowListDialog fdlg = new FollowListDialog(this.item, this.type, new LoadCallback() {
                    @Override
                    public void show() {
                    }

                    @Override
                    public void dismiss() {
                    }

                    @Override
                    public void cancel() {
                        GoodsPurchaseDialog.this.dismiss();
                    }
                });
                fdlg.show2(((AppCompatActivity) this.context).getSupportFragmentManager(), TAG);
            }
        } else if (id == R.id.kdy) {
            reportEvent(5);
            // A new PurchaseHelper is created and kept in payHelper on every confirm click, even
            // when submitted blocks the purchase, so onActivityResult sees the latest helper.
            PurchaseHelper ph = new PurchaseHelper();
            this.payHelper = ph;
            if (!this.submitted) {
                this.item.count = this.quantity;
                // The user token is read from UserManager.instance when the click happens, not
                // when the dialog opens.
                ph.purchase(this.context, this.item, UserManager.instance.getToken(), new ViewVisibilityCallback(this));
            }
        } else if (id == R.id.eko) {
            quantity++;
            // quantityButton is the minus button. Its icon is dzg while the quantity can still go
            // down and dzh at 1; after a plus click the quantity is at least 2, so this branch
            // always sets dzg.
            if (quantity > 1) {
                quantityButton.setDrawable(R.drawable.dzg);
            } else {
                quantityButton.setDrawable(R.drawable.dzh);
            }
            quantityText.setText(String.valueOf(quantity));
            // Both prices scale with quantity. With depth 10, level 12, quantity 3 and
            // effectiveScale 2, the subtotal shows 60 and the original price shows 72.
            subtotalText.setText(formatPrice(item.depth * quantity * item.effectiveScale()));
            originalPriceText.setText(formatPrice(item.level * quantity * item.effectiveScale()));
        } else if (id == R.id.ekp) {
            // At 1, a minus click only records the tap. The tracking call is made here because the
            // early return skips the one at the end of the method.
            if (quantity == 1) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            quantity--;
            if (quantity > 1) {
                quantityButton.setDrawable(R.drawable.dzg);
            } else {
                quantityButton.setDrawable(R.drawable.dzh);
            }
            quantityText.setText(String.valueOf(quantity));
            subtotalText.setText(formatPrice(item.depth * quantity * item.effectiveScale()));
            originalPriceText.setText(formatPrice(item.level * quantity * item.effectiveScale()));
        } else if (id == R.id.egd) {
            dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onActivityResult(int status, int result, @Nullable Intent data) {
        // Runs only after a confirm click has created payHelper. Two short byte arrays are decoded
        // with the same repeating-key XOR into UTF-8 strings.
        if (payHelper != null) {
            // decoded strings are not used any further
            byte[] bs = {4, -86, 0};
            byte[] key = {108, -39};
            int length = bs.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                bs[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(bs, charset);
            byte[] bs2 = {106, -40, 106};
            byte[] key2 = {14, -68};
            int length2 = bs2.length;
            int keyLength2 = key2.length;
            int index2 = 0;
            int keyIndex2 = 0;
            while (index2 < length2) {
                if (keyIndex2 >= keyLength2) {
                    keyIndex2 = 0;
                }
                bs2[index2] ^= key2[keyIndex2];
                index2++;
                keyIndex2++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            new String(bs2, charset2);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TextView title = (TextView) findViewById2(R.id.knl);
        TextView code = (TextView) findViewById2(R.id.kni);
        subtotalText = (TextView) findViewById2(R.id.knf);
        originalPriceText = (TextView) findViewById2(R.id.knn);
        RecyclerView rv = (RecyclerView) findViewById2(R.id.iqe);
        // Horizontal list, since orientation 0 is LinearLayoutManager.HORIZONTAL. Nested scrolling
        // is off, and with no item animator, rebinding shows no animation.
        rv.setNestedScrollingEnabled(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.context);
        layoutManager.setOrientation(0);
        rv.setLayoutManager(layoutManager);
        rv.addItemDecoration(new ListItemSpacing(this));
        rv.setItemAnimator(null);
        GoodsBagAdapter adapter = new GoodsBagAdapter(this.context);
        // The adapter gets the Page's child goods list before it is attached to the RecyclerView.
        adapter.items = this.item.items;
        adapter.notifyDataSetChanged();
        rv.setAdapter(adapter);
        if (this.item != null) {
            title.setText(this.item.name);
            code.setText(this.item.code);
            // The initial prices use a quantity of 1.
            subtotalText.setText(formatPrice(item.depth * item.effectiveScale()));
            originalPriceText.setText(formatPrice(item.level * item.effectiveScale()));
            // When depth equals level, the original price is hidden. Otherwise flag 16,
            // Paint.STRIKE_THRU_TEXT_FLAG, strikes it through next to the subtotal.
            if (this.item.depth == this.item.level) {
                originalPriceText.setVisibility(View.GONE);
            } else {
                originalPriceText.getPaint().setFlags(16);
                originalPriceText.setVisibility(View.VISIBLE);
            }
        }
        TextView follow = (TextView) findViewById2(R.id.kmp);
        follow.setOnClickListener(this);
        TextView confirm = (TextView) findViewById2(R.id.kdy);
        confirm.setOnClickListener(this);
        ShapeImageView increase = (ShapeImageView) findViewById2(R.id.eko);
        increase.setOnClickListener(this);
        // The minus button is kept in quantityButton so that onClick can swap its icon.
        quantityButton = (ShapeImageView) findViewById2(R.id.ekp);
        quantityButton.setOnClickListener(this);
        quantityText = (TextView) findViewById2(R.id.kne);
        progressBar = (ProgressBar) findViewById2(R.id.agg);
        TextView hint = (TextView) findViewById2(R.id.kgu);
        List<Integer> array = this.item.ids;
        if (array != null && array.size() > 0) {
            // The hint shows the first id through R.string.fsj; the constructor copied the same
            // value into scale.
            hint.setText(ResourceProvider.getInstance().getFormattedString(R.string.fsj, array.get(0)));
        }
        View close = findViewById2(R.id.egd);
        close.setOnClickListener(this);
        this.rootLayout = (ConstraintLayout) findViewById2(R.id.fyx);
        ConstraintLayout touchLayer = (ConstraintLayout) findViewById2(R.id.fyw);
        // Touches on this layer go to OutsideTouchListener, which is given this dialog.
        touchLayer.setOnTouchListener(new OutsideTouchListener(this));
        reportEvent(3);
    }

    @Override
    public void onDestroy() {
        // A null token removes every pending callback and message, so nothing posted to handler22
        // runs after the dialog is destroyed.
        handler22.removeCallbacksAndMessages(null);
    }
}
