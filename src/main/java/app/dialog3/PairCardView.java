/*
 * Shows a two-sided vote card: one panel or the other is visible, swapped by the two switch icons,
 * and four option areas report a choice of option 0 or 1. setData fills the subtitle, the count
 * and the names, values and numbers of the first two Catalog items. It then sets the option
 * selection state from each item's height flag. Child clicks go through onClick, which also
 * records each click with the Sensors Data tracker; a click on the card itself goes to
 * ActionClickListener.
 */
package app.dialog3;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.widget.ShapeImageView;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.alverel.AlveRelBaseView;
import app.payload.Catalog;
import app.im.bridge.ViewUtils;
import app.widget.TextHelper;
import vote.VoteOptionListener;

import java.nio.charset.StandardCharsets;

public class PairCardView extends ConstraintLayout implements View.OnClickListener {
    public ConstraintLayout firstPanel;
    public ConstraintLayout secondPanel;
    public TextView titleOne;
    public TextView titleTwo;
    public TextView subtitle;
    public TextView priceText;

    public TextView nameOne;
    public TextView timeOne;
    public TextView nameTwo;
    public TextView timeTwo;

    public TextView valueOne;
    public TextView countOne;
    public TextView valueTwo;
    public TextView countTwo;

    public ConstraintLayout optionOne;
    public ConstraintLayout optionTwo;
    public ConstraintLayout optionThree;
    public ConstraintLayout optionFour;
    public ShapeImageView switchToSecond;
    public ShapeImageView switchToFirst;

    public OnItemClickListener itemClickListener;

    public PairCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        // This inflates with this view as root, so every findViewById below depends on these ids
        // existing in that layout.
        LayoutInflater.from(context).inflate(R.layout.ccw, this);

        firstPanel = findViewById(R.id.gei);
        secondPanel = findViewById(R.id.gfe);
        switchToSecond = findViewById(R.id.gdy);
        switchToFirst = findViewById(R.id.gdx);
        titleOne = findViewById(R.id.gej);
        titleTwo = findViewById(R.id.gff);
        subtitle = findViewById(R.id.geb);
        priceText = findViewById(R.id.gbm);

        nameOne = findViewById(R.id.gdm);
        timeOne = findViewById(R.id.gdn);
        nameTwo = findViewById(R.id.gdk);
        timeTwo = findViewById(R.id.gdl);

        valueOne = findViewById(R.id.gdt);
        countOne = findViewById(R.id.gdu);
        valueTwo = findViewById(R.id.gdr);
        countTwo = findViewById(R.id.gds);

        optionOne = findViewById(R.id.gdq);
        optionTwo = findViewById(R.id.gdp);
        optionThree = findViewById(R.id.fzb);
        optionFour = findViewById(R.id.fza);

        // All child clicks share this view's onClick and are told apart by view id.
        switchToSecond.setOnClickListener(this);
        switchToFirst.setOnClickListener(this);

        optionOne.setOnClickListener(this);
        optionTwo.setOnClickListener(this);
        optionThree.setOnClickListener(this);
        optionFour.setOnClickListener(this);

        setOnClickListener(new ActionClickListener(this));
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        // Switching to the second panel also hides the forward switch. Switching back restores it,
        // while the back switch keeps whatever visibility it already has.
        if (id == R.id.gdy) {
            firstPanel.setVisibility(GONE);
            secondPanel.setVisibility(VISIBLE);
            switchToSecond.setVisibility(GONE);
        } else if (id == R.id.gdx) {
            firstPanel.setVisibility(VISIBLE);
            secondPanel.setVisibility(GONE);
            switchToSecond.setVisibility(VISIBLE);
        } else if (id == R.id.gdq
                || id == R.id.fzb) {
            // Two views map to each index: optionOne and optionThree send 0, and optionTwo and
            // optionFour send 1. The listener is cast to VoteOptionListener, so whatever is passed
            // to setOnItemClicklistener must implement both interfaces.
            if (itemClickListener != null) {
                ((VoteOptionListener) itemClickListener).onOptionClick(0);
            }
        } else if (id == R.id.gdp
                || id == R.id.fza) {
            if (itemClickListener != null) {
                ((VoteOptionListener) itemClickListener).onOptionClick(1);
            }
        }

        // Runs after every branch, including clicks that matched no known id.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setData(Catalog pack) {
        if (pack == null) return;
        subtitle.setText(pack.summary);
        // Appending "" makes sure a String reaches setText.
        priceText.setText(AlveRelBaseView.formatCount(pack.page) + "");

        // With fewer than two items, only the subtitle and count change, and the other texts keep
        // their earlier values.
        if (pack.items != null && pack.items.size() >= 2) {
            // An item counts as chosen when its height field equals 1.
            boolean isOneSelected = pack.items.get(0).height == 1;
            boolean isTwoSelected = pack.items.get(1).height == 1;
            // Each one-byte suffix is XOR-decoded with the first byte of its key; the key's second
            // byte is never reached because the loop stops after one byte.
            byte[] firstSuffix = {-42};
            byte[] firstKey = {-20, -25};
            for (int i = 0, j = 0; i < firstSuffix.length; i++, j++) {
                if (j >= firstKey.length) {
                    j = 0;
                }
                firstSuffix[i] = (byte) (firstSuffix[i] ^ firstKey[j]);
            }
            // Each name line is the item title plus the decoded suffix, passed with the item's
            // link to ViewUtils.appendAndSetText.
            ViewUtils.appendAndSetText(new StringBuilder().append(pack.items.get(0).title)
                            .append(new String(firstSuffix, StandardCharsets.UTF_8)),
                    pack.items.get(0).link, nameOne);
            valueOne.setText(pack.items.get(0).title);
            byte[] secondSuffix = {-66};
            byte[] secondKey = {-124, 43};
            for (int i = 0, j = 0; i < secondSuffix.length; i++, j++) {
                if (j >= secondKey.length) {
                    j = 0;
                }
                secondSuffix[i] = (byte) (secondSuffix[i] ^ secondKey[j]);
            }
            ViewUtils.appendAndSetText(new StringBuilder().append(pack.items.get(1).title)
                            .append(new String(secondSuffix, StandardCharsets.UTF_8)),
                    pack.items.get(1).link, nameTwo);
            valueTwo.setText(pack.items.get(1).title);
            // The time field and the count field of each side both show the same width value of
            // that item.
            TextHelper.setBuilderTextView(new StringBuilder(), pack.items.get(0).width, "", timeOne);
            TextHelper.setBuilderTextView(new StringBuilder(), pack.items.get(1).width, "", timeTwo);
            TextHelper.setBuilderTextView(new StringBuilder(), pack.items.get(0).width, "", countOne);
            TextHelper.setBuilderTextView(new StringBuilder(), pack.items.get(1).width, "", countTwo);

            if (isOneSelected || isTwoSelected) {
                // If item 0 has height 1, the views that report index 1 (optionTwo, optionFour)
                // become selected and the index-0 views are cleared; if only item 1 has it, the
                // reverse happens. When both items have it, the item-0 branch wins.
                if (isOneSelected) {
                    optionThree.setSelected(false);
                    optionOne.setSelected(false);
                    optionFour.setSelected(true);
                    optionTwo.setSelected(true);
                } else {
                    optionThree.setSelected(true);
                    optionOne.setSelected(true);
                    optionFour.setSelected(false);
                    optionTwo.setSelected(false);
                }
            } else {
                // When neither item is chosen, all four option views are cleared.
                optionThree.setSelected(false);
                optionOne.setSelected(false);
                optionFour.setSelected(false);
                optionTwo.setSelected(false);
            }
        }
    }

    /**
     * Declares no methods; clicks only reach a listener that also implements VoteOptionListener.
     */
    public interface OnItemClickListener {
    }

    public void setOnItemClicklistener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
