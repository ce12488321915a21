/*
 * Screen that shows a start–end time summary behind an on/off switch and configures wheel pickers
 * for choosing times. onCreate opens a key-value store named from a decoded prefix and the current
 * user's token, loads Preferences, and copies the four stored times into fields. It then wires the
 * finish button, the switch and the dialog row to listeners that receive this activity.
 * setupWheels attaches hourAdapter and minuteAdapter, whose ItemAdapter builds the rows, and the
 * shared itemListener, which enlarges the selected row and resets its neighbours. Both adapters
 * must be assigned before setupWheels runs, since they are passed straight to setAdapter.
 */
package app.ui8;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.widget.SwitchCompat;

import app.live.room.BaseActivity;
import app.chat.util.ChatUtils;
import codec.StringDecoder;
import kvstore.KvStore;
import app.listeners2.CheckedChangeListener;
import app.listeners2.DialogShowListener;
import app.listeners2.FinishButtonListener;
import app.session.UserManager;
import app.support2.Preferences;
import app.async.pool.ParamEncoder;
import app.widget.CenterSlotLayout;
import app.widget.WheelContainer;
import app.widget.WheelItemView;
import app.widget.WheelPicker;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

public class PickerActivity extends BaseActivity {

    /**
     * Index of the row given the enlarged style when a list is first built, used by getView and by
     * itemListener.onInit.
     */
    public static final int INITIAL_POS = 0;
    /**
     * These wheel references start null; nothing in this class assigns them, and setupWheels works
     * on the wheels it is passed instead.
     */
    public WheelPicker hourWheel = null;
    public WheelPicker minuteWheel = null;
    public WheelPicker endHourWheel = null;
    public WheelPicker endMinuteWheel = null;

    public SwitchCompat switchView;
    public View confirmRow;
    public LMTextView summaryView;
    /**
     * Hold the schedule as read from Preferences in onCreate; the summary text is built from them.
     */
    public int startHour, startMinute, endHour, endMinute;
    /**
     * onCreate reads this without assigning it, so with the field default of false the switch
     * starts unchecked and the summary is hidden.
     */
    public boolean enabled;

    /**
     * Twenty-four strings, each decoded by its own ChatUtils.decodeWithKeyE call when the activity
     * is constructed.
     */
    public String[] options = new String[] {
            ChatUtils.decodeWithKeyE(new byte[]{10, 93}, new byte[]{58, 109}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}),
            ChatUtils.decodeWithKeyE(new byte[]{-55, 121}, new byte[]{-7, 77}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}),
            ChatUtils.decodeWithKeyE(new byte[]{-104, 47}, new byte[]{-88, 25}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}),
            ChatUtils.decodeWithKeyE(new byte[]{29, 102}, new byte[]{45, 95}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{71, 123}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}),
            ChatUtils.decodeWithKeyE(new byte[]{-100, -14}, new byte[]{-83, -58}),
            ChatUtils.decodeWithKeyE(new byte[]{-71, -47}, new byte[]{-120, -28}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{-59, -10}),
            ChatUtils.decodeWithKeyE(new byte[]{57, 65}, new byte[]{8, 118}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}),
            ChatUtils.decodeWithKeyE(new byte[]{79, 87}, new byte[]{}),
            ChatUtils.decodeWithKeyE(new byte[]{-79, -22}, new byte[]{-125, -40}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}),
    };
    /**
     * Sixty strings, built the same way as options.
     */
    public String[] hints = new String[] {
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{-39, -22}),
            ChatUtils.decodeWithKeyE(new byte[]{15, 55}, new byte[]{}),
            ChatUtils.decodeWithKeyE(new byte[]{-30, 41}, new byte[]{-46, 26}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{-120, -105}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{-126, -83}),
            ChatUtils.decodeWithKeyE(new byte[]{-40, 102}, new byte[]{-24, 80}),
            ChatUtils.decodeWithKeyE(new byte[]{-48, -22}, new byte[]{}),
            ChatUtils.decodeWithKeyE(new byte[]{-116, -26}, new byte[]{-68, -34}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{86, 110}),
            ChatUtils.decodeWithKeyE(new byte[]{13, 31}, new byte[]{}),
            ChatUtils.decodeWithKeyE(new byte[]{-29, 37}, new byte[]{-46, 22}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{-40, -27}),
            ChatUtils.decodeWithKeyE(new byte[]{-113, -38}, new byte[]{-66, -20}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}),
            ChatUtils.decodeWithKeyE(new byte[]{-83, 52}, new byte[]{-100, 12}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{-123, -109}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}),
            ChatUtils.decodeWithKeyE(new byte[]{-114, -73}, new byte[]{}),
            ChatUtils.decodeWithKeyE(new byte[]{-91, -29}, new byte[]{-105, -47}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}),
            ChatUtils.decodeWithKeyE(new byte[]{-76, 105}, new byte[]{-122, 93}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{-92, -91}),
            ChatUtils.decodeWithKeyE(new byte[]{-126, -55}, new byte[]{-80, -1}),
            ChatUtils.decodeWithKeyE(new byte[]{-17, 4}, new byte[]{-35, 51}),
            ChatUtils.decodeWithKeyE(new byte[]{-101, -24}, new byte[]{-87, -48}),
            ChatUtils.decodeWithKeyE(new byte[]{-49, 21}, new byte[]{-3, 44}),
            ChatUtils.decodeWithKeyE(new byte[]{-59, 113}, new byte[]{-10, 65}),
            ChatUtils.decodeWithKeyE(new byte[]{-37, 21}, new byte[]{-24, 36}),
            ChatUtils.decodeWithKeyE(new byte[]{-55, 103}, new byte[]{-6, 85}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}),
            ChatUtils.decodeWithKeyE(new byte[]{-44, 122}, new byte[]{-25, 78}),
            ChatUtils.decodeWithKeyE(new byte[]{-101, -2}, new byte[]{-88, -53}),
            ChatUtils.decodeWithKeyE(new byte[]{-91, -59}, new byte[]{-106, -13}),
            ChatUtils.decodeWithKeyE(new byte[]{-68, -46}, new byte[]{-113, -27}),
            ChatUtils.decodeWithKeyE(new byte[]{-2, 58}, new byte[]{-51, 2}),
            ChatUtils.decodeWithKeyE(new byte[]{48, 123}, new byte[]{3, 66}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{-48, -25}),
            ChatUtils.decodeWithKeyE(new byte[]{116, 120}, new byte[]{64, 73}),
            ChatUtils.decodeWithKeyE(new byte[]{5, 106}, new byte[]{49, 88}),
            ChatUtils.decodeWithKeyE(new byte[]{-66, 80}, new byte[]{-118, 99}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{1, 41}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{-17, -4}),
            ChatUtils.decodeWithKeyE(new byte[]{-15, -4}, new byte[]{-59, -54}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{25, 29}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}),
            ChatUtils.decodeWithKeyE(new byte[]{35, 84}, new byte[]{22, 101}),
            ChatUtils.decodeWithKeyE(new byte[]{-126, 7}, new byte[]{-73, 53}),
            ChatUtils.decodeWithKeyE(new byte[]{-84, -37}, new byte[]{-103, -24}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{65, 81}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}),
            ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}),
            ChatUtils.decodeWithKeyE(new byte[]{-121, -111}, new byte[]{}),
            ChatUtils.decodeWithKeyE(new byte[]{-107, 24}, new byte[]{-96, 32}),
            ChatUtils.decodeWithKeyE(new byte[]{2, 80}, new byte[]{55, 105}),
    };

    // XORs the first count bytes of data in place with the repeating key and reads them as UTF-8.
    private static String xorDecode(byte[] data, byte[] key, int count) {
        // k resets to 0 on reaching key.length, so a key shorter than the data repeats. data is
        // changed in place, which does not leak here because every caller passes a new array
        // literal.
        for (int i = 0, k = 0; i < count; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Decodes the whole array by passing data.length as the count.
     */
    private static String xorDecode(byte[] data, byte[] key) {
        return xorDecode(data, key, data.length);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they would find no views.
        setContentView(R.layout.bq);

        // The store name joins a decoded prefix with the current user's token, giving each token
        // its own store; it is opened before Preferences is loaded and refreshed.
        KvStore.openNamed(this, xorDecode(new byte[]{}, new byte[]{-34, -64}, 22) + UserManager.instance.getToken());
        Preferences.getInstance(this).load();
        Preferences.getInstance(this).refresh();

        // The four stored times seed the fields that the summary below is built from.
        startHour = Preferences.getInstance(this).getStartHour();
        startMinute = Preferences.getInstance(this).getStartMinute();
        endHour = Preferences.getInstance(this).getEndHour();
        endMinute = Preferences.getInstance(this).getEndMinute();
        findViewById(R.id.fjm).setOnClickListener(new FinishButtonListener(this));
        switchView = (SwitchCompat) findViewById(R.id.jue);
        switchView.setChecked(enabled);
        // The listeners get this activity so they can reach its fields and views.
        switchView.setOnCheckedChangeListener(new CheckedChangeListener(this));
        confirmRow = findViewById(R.id.jtf);
        confirmRow.setOnClickListener(new DialogShowListener(this));
        summaryView = (LMTextView) findViewById(R.id.jtn);
        // The summary reads start, a one-byte decoded separator, then end, with each time
        // formatted by ScheduleSettingsActivity.formatTime.
        summaryView.setAppText(ScheduleSettingsActivity.formatTime(startHour, startMinute) +
                xorDecode(new byte[]{79}, new byte[]{98, 10}, 1) +
                ScheduleSettingsActivity.formatTime(endHour, endMinute));
        // GONE removes the summary from layout entirely while the switch state is off, rather than
        // leaving blank space.
        summaryView.setVisibility(enabled ? View.VISIBLE : View.GONE);

    }

    /**
     * Prepares a pair of wheels. Both wrap around when scrolled; hourWheel takes hourAdapter and
     * endHourWheel takes minuteAdapter. They move to positions i and i2, share itemListener, and
     * dim unselected rows to half opacity. The selected row is enlarged to 26, against the 18 that
     * getView gives rows.
     */
    public final void setupWheels(WheelPicker hourWheel, WheelPicker endHourWheel, int i, int i2) {
        hourWheel.setScrollCycle(true);
        endHourWheel.setScrollCycle(true);
        hourWheel.setAdapter(this.hourAdapter);
        endHourWheel.setAdapter(this.minuteAdapter);
        // Positions are set after setAdapter, since the adapter supplies the rows being
        // positioned.
        hourWheel.setCurrentItem(i, true);
        endHourWheel.setCurrentItem(i2, true);
        hourWheel.setOnItemSelectedListener(this.itemListener);
        endHourWheel.setOnItemSelectedListener(this.itemListener);
        // 0.5f halves the opacity of every row except the selected one.
        hourWheel.setUnselectedAlpha(0.5f);
        endHourWheel.setUnselectedAlpha(0.5f);
        ((WheelItemView) hourWheel.getSelectedView()).setTextSize(26.0f);
        ((WheelItemView) hourWheel.getSelectedView()).setTextColor(Color.parseColor(xorDecode(new byte[]{}, new byte[]{75, -121})));
        ((WheelItemView) endHourWheel.getSelectedView()).setTextSize(26.0f);
        ((WheelItemView) endHourWheel.getSelectedView()).setTextColor(Color.parseColor(xorDecode(new byte[]{}, new byte[]{-19, -101})));
    }


    /**
     * Adapters handed to the wheels by setupWheels; both are null until assigned.
     */
    public ItemAdapter hourAdapter, minuteAdapter;


    /**
     * Turns an array of strings into WheelItemView rows of a fixed height; mode decides whether
     * the INITIAL_POS row is drawn enlarged.
     */
    public class ItemAdapter extends BaseAdapter {
        public String[] items = null;
        public String mode;
        /**
         * A fixed row height of 50 dp, converted to pixels once per adapter.
         */
        public int itemHeight = ParamEncoder.dpToPx(50);

        public ItemAdapter(String[] strArr, String str) {
            this.items = strArr;
            mode = str;
        }

        @Override
        public int getCount() {
            // A null array counts as empty, so a wheel with no items shows no rows rather than
            // failing.
            String[] strArr = this.items;
            if (strArr != null) {
                return strArr.length;
            }
            return 0;
        }

        @Override
        public Object getItem(int i) {
            // Returns a newly built row view, not the string: passing a null view makes getView
            // create a fresh WheelItemView on every call.
            return getView(i, null, null);
        }

        @Override
        public long getItemId(int i) {
            // The row id is simply the position.
            return (long) i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            WheelItemView wheelItemView;
            // A new row is built only when there is no view to recycle. It spans the parent's
            // width (-1 is MATCH_PARENT), is itemHeight tall, and centres its text (17 is
            // Gravity.CENTER) at the normal size 18.
            if (view == null) {
                wheelItemView = new WheelItemView(PickerActivity.this);
                wheelItemView.setLayoutParams(new CenterSlotLayout.LayoutParams(-1, itemHeight));
                wheelItemView.setTextSize(18.0f);

                wheelItemView.setTextColor(Color.parseColor(xorDecode(new byte[]{}, new byte[]{-59, -46}, 7)));
                wheelItemView.setGravity(17);
            } else {
                // Left null here so that the recycled view is picked up further down, after the
                // styling checks.
                wheelItemView = null;
            }
            StringDecoder decoder = ChatUtils.decoder;
            if (mode.equals(decoder.decode(new byte[]{}, new byte[]{})) && i == INITIAL_POS) {
                wheelItemView.setTextSize(26.0f);
                wheelItemView.setTextColor(Color.parseColor(decoder.decode(new byte[]{}, new byte[]{})));
            }
            if (mode.equals(decoder.decode(new byte[]{}, new byte[]{})) && i == INITIAL_POS) {
                wheelItemView.setTextSize(26.0f);
                wheelItemView.setTextColor(Color.parseColor(decoder.decode(new byte[]{}, new byte[]{})));
            }
            // i must be below getCount, or the array lookup throws.
            String str = items[i];
            // Falls back to the recycled view, which only has its text replaced and keeps whatever
            // size and colour it already had.
            if (wheelItemView == null) {
                wheelItemView = (WheelItemView) view;
            }
            wheelItemView.setText(str);
            return wheelItemView;
        }
    }


    /**
     * Shared by every wheel passed to setupWheels; it keeps the selected row at size 26 by
     * shrinking the rows directly next to it back to 18.
     */
    public WheelContainer.OnItemSelectedListener itemListener = new WheelContainer.OnItemSelectedListener() {
        // Enlarges the child at INITIAL_POS, matching the row that getView styles when the wheel
        // is first laid out.
        @Override
        public void onInit(WheelContainer<?> wheelContainer) {
            ((WheelItemView) wheelContainer.getChildAt(INITIAL_POS)).setTextSize(26.0f);
            ((WheelItemView) wheelContainer.getChildAt(INITIAL_POS)).setTextColor(Color.parseColor(xorDecode(new byte[]{}, new byte[]{32, 4}, 7)));
        }

        // The chosen view is enlarged and recoloured, and its tag, which must hold the child index
        // as an integer string, locates its neighbours.
        @Override
        public void onItemSelected(WheelContainer<?> wheelContainer, View view, int i, long j) {
            WheelItemView wheelItemView = (WheelItemView) view;
            wheelItemView.setTextSize(26.0f);
            StringDecoder decoder = ChatUtils.decoder;
            wheelItemView.setTextColor(Color.parseColor(decoder.decode(new byte[]{}, new byte[]{})));
            String items = (String) wheelItemView.getText();
            // Example: with 5 children and tag 3, children 4 and 2 go back to size 18; tag 0
            // resets only child 1, and tag 4 resets only child 3. A non-numeric tag makes parseInt
            // throw NumberFormatException.
            int parseInt = Integer.parseInt(view.getTag().toString());
            // Reset the neighbours of the selected item to the normal style
            if (parseInt < wheelContainer.getChildCount() - 1) {
                ((WheelItemView) wheelContainer.getChildAt(parseInt + 1)).setTextSize(18.0f);
                ((WheelItemView) wheelContainer.getChildAt(parseInt + 1)).setTextColor(Color.parseColor(decoder.decode(new byte[]{}, new byte[]{})));
            }
            // A lower neighbour exists only for indices above 0.
            if (parseInt > 0) {
                ((WheelItemView) wheelContainer.getChildAt(parseInt - 1)).setTextSize(18.0f);
                ((WheelItemView) wheelContainer.getChildAt(parseInt - 1)).setTextColor(Color.parseColor(decoder.decode(new byte[]{}, new byte[]{})));
            }
        }
    };
}
