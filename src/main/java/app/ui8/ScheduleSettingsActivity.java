/*
 * Settings screen for a reminder, a sound option, vibration and a start–end time range, all of
 * which are kept in Preferences. onCreate copies the stored values into fields, snapshots the
 * three switches in initialFlags, draws the toggles and the time text, attaches click listeners
 * and sends requests with the user token; onDestroy reads Preferences again and reports, through
 * EventReporter, only the switches that changed. The two WheelPicker columns share one
 * WheelTextAdapter type and one selection listener, which keeps the chosen item large in the
 * highlight colour and shrinks its neighbours. The static helpers take the activity explicitly and
 * work on its fields and views.
 */
package app.ui8;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.async.pool.ParamEncoder;
import app.codec.StringCodec;
import app.core3.AppManager;
import app.listeners2.ChoiceDialogClickListener;
import app.listeners2.CallbackAdapter;
import app.listeners2.DefaultCallback;
import app.listeners2.FinishClickListener4;
import app.listeners2.NoOpCallback;
import app.listeners2.PrimaryToggleClickListener;
import app.listeners2.RequestHelper;
import app.listeners2.SecondaryToggleClickListener;
import app.listeners2.ToggleClickListener;
import app.live.room.BaseActivity;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.support2.Preferences;
import app.ui.listeners2.EventReporter;
import app.widget.BitmapGuardImageView;
import app.widget.CenterSlotLayout;
import app.widget.WheelContainer;
import app.widget.WheelItemView;
import app.widget.WheelPicker;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import ui.statusbar.StatusBarHelper;

/**
 * Reads and writes no instance state outside the UI thread lifecycle; every field below is filled
 * in onCreate or by the wheel setup, so nothing is meaningful before onCreate runs.
 */
public class ScheduleSettingsActivity extends BaseActivity {
    /**
     * Assigned 0 in the static initializer rather than at the declaration.
     */
    public static final int DEFAULT_VALUE;
    public BitmapGuardImageView remindToggle;
    public LMTextView timeText;
    /**
     * Both option panels may be absent from the layout, which is why onCreate null-checks them
     * before changing their visibility.
     */
    public View remindOptions = null;
    public View soundOptions = null;
    public BitmapGuardImageView vibrateToggle;
    public BitmapGuardImageView soundToggle;
    /**
     * Working copies of the stored switches; the toggle images are drawn from these values.
     */
    public boolean remindEnabled = false;
    public boolean soundEnabled = false;
    public boolean vibrateEnabled = false;
    public LMTextView headerText = null;
    public LMTextView footerText = null;
    /**
     * Times are read from Preferences in onCreate; only startHour and endHour are sent by
     * updateSchedule, while the minutes are used only for the displayed text.
     */
    public int startHour = 0;
    public int startMinute = 0;
    public int endHour = 0;
    public int endMinute = 0;
    /**
     * One listener instance is shared by every wheel, so its styling must depend only on the
     * container and view it is given, never on which wheel fired.
     */
    public WheelContainer.OnItemSelectedListener wheelListener = new WheelContainer.OnItemSelectedListener() {
        @Override // app.widget.WheelContainer.OnItemSelectedListener
        public void onItemSelected(WheelContainer<?> wheelContainer, View view, int i, long j) {
            WheelItemView wheelItemView = (WheelItemView) view;
            wheelItemView.setTextSize(22.0f);
            wheelItemView.setTextColor(ResourceProvider.getInstance().getColor(R.color.lb));
            String text = (String) wheelItemView.getText();
            // The item view's tag is taken to hold its index among the container's children; that
            // index picks the neighbours to restyle, so a missing or non-numeric tag makes
            // parseInt throw here.
            int parseInt = Integer.parseInt(view.getTag().toString());
            // Neighbours of the selected item fall back to the small, unselected look
            if (parseInt < wheelContainer.getChildCount() - 1) {
                ((WheelItemView) wheelContainer.getChildAt(parseInt + 1)).setTextSize(14.0f);
                byte[] bArr3 = {};
                byte[] bArr4 = {-72, 26};
                int i4 = 0;
                int i5 = 0;
                while (i4 < 7) {
                    if (i5 >= 2) {
                        i5 = 0;
                    }
                    bArr3[i4] = (byte) (bArr3[i4] ^ bArr4[i5]);
                    i4++;
                    i5++;
                }
                ((WheelItemView) wheelContainer.getChildAt(parseInt + 1)).setTextColor(Color.parseColor(new String(bArr3, StandardCharsets.UTF_8)));
            }
            // Skipped for the first child so that getChildAt is never asked for index -1; the
            // block above likewise skips the last child.
            if (parseInt > 0) {
                ((WheelItemView) wheelContainer.getChildAt(parseInt - 1)).setTextSize(14.0f);
                byte[] bArr5 = {};
                byte[] bArr6 = {121, -6};
                int i6 = 0;
                int i7 = 0;
                while (i6 < 7) {
                    if (i7 >= 2) {
                        i7 = 0;
                    }
                    bArr5[i6] = (byte) (bArr5[i6] ^ bArr6[i7]);
                    i6++;
                    i7++;
                }
                ((WheelItemView) wheelContainer.getChildAt(parseInt - 1)).setTextColor(Color.parseColor(new String(bArr5, StandardCharsets.UTF_8)));
            }
        }

        // With no selection the first child is styled as if selected, matching the 22 size and
        // colour used for a real selection.
        @Override // app.widget.WheelContainer.OnItemSelectedListener
        public void onNothingSelected(WheelContainer<?> wheelContainer) {
            ((WheelItemView) wheelContainer.getChildAt(0)).setTextSize(22.0f);
            ((WheelItemView) wheelContainer.getChildAt(0)).setTextColor(ResourceProvider.getInstance().getColor(R.color.lb));
        }
    };
    /**
     * Snapshot taken in onCreate, in the order remind, sound, vibrate; onDestroy compares the
     * stored values against it.
     */
    public boolean[] initialFlags = new boolean[3];
    public WheelPicker hourWheel = null;
    public WheelPicker minuteWheel = null;
    public WheelPicker endHourWheel = null;
    public WheelPicker endMinuteWheel = null;
    /**
     * setupWheels installs these two adapters, so they must be assigned before it is called or the
     * wheels get a null adapter.
     */
    public WheelTextAdapter hourAdapter;
    public WheelTextAdapter minuteAdapter;
    public String[] hours = {StringCodec.decode(new byte[]{-119, -45}, new byte[]{-71, -29}),
            StringCodec.decode(new byte[]{-127, -26}, new byte[]{-79, -41}), StringCodec.decode(new byte[]{}, new byte[]{}),
            StringCodec.decode(new byte[]{}, new byte[]{}), StringCodec.decode(new byte[]{-87, 42}, new byte[]{-103, 30}),
            StringCodec.decode(new byte[]{}, new byte[]{}), StringCodec.decode(new byte[]{}, new byte[]{}),
            StringCodec.decode(new byte[]{-85, -67}, new byte[]{}),
            StringCodec.decode(new byte[]{}, new byte[]{-45, -29}), StringCodec.decode(new byte[]{}, new byte[]{}),
            StringCodec.decode(new byte[]{}, new byte[]{}), StringCodec.decode(new byte[]{70, 71}, new byte[]{}),
            StringCodec.decode(new byte[]{-41, 118}, new byte[]{-26, 68}), StringCodec.decode(new byte[]{68, 98}, new byte[]{}),
            StringCodec.decode(new byte[]{-103, -27}, new byte[]{-88, -47}), StringCodec.decode(new byte[]{-42, -17}, new byte[]{}),
            StringCodec.decode(new byte[]{-58, 26}, new byte[]{-9, 44}), StringCodec.decode(new byte[]{}, new byte[]{}),
            StringCodec.decode(new byte[]{}, new byte[]{7, 41}), StringCodec.decode(new byte[]{-81, 33}, new byte[]{-98, 24}),
            StringCodec.decode(new byte[]{65, 85}, new byte[]{}), StringCodec.decode(new byte[]{-71, -29}, new byte[]{-117, -46}),
            StringCodec.decode(new byte[]{}, new byte[]{}), StringCodec.decode(new byte[]{-45, -5}, new byte[]{})};
    public String[] minutes = {StringCodec.decode(new byte[]{}, new byte[]{}),
            StringCodec.decode(new byte[]{43, 63}, new byte[]{}), StringCodec.decode(new byte[]{}, new byte[]{20, 48}),
            StringCodec.decode(new byte[]{-15, 5}, new byte[]{-63, 54}), StringCodec.decode(new byte[]{-14, 13}, new byte[]{-62, 57}),
            StringCodec.decode(new byte[]{-125, 8}, new byte[]{-77, 61}), StringCodec.decode(new byte[]{-85, -60}, new byte[]{-101, -14}),
            StringCodec.decode(new byte[]{-81, 18}, new byte[]{-97, 37}), StringCodec.decode(new byte[]{-57, 25}, new byte[]{-9, 33}),
            StringCodec.decode(new byte[]{}, new byte[]{}), StringCodec.decode(new byte[]{}, new byte[]{}),
            StringCodec.decode(new byte[]{}, new byte[]{}), StringCodec.decode(new byte[]{}, new byte[]{}),
            StringCodec.decode(new byte[]{}, new byte[]{10, 16}), StringCodec.decode(new byte[]{}, new byte[]{}),
            StringCodec.decode(new byte[]{}, new byte[]{}), StringCodec.decode(new byte[]{}, new byte[]{}),
            StringCodec.decode(new byte[]{}, new byte[]{}), StringCodec.decode(new byte[]{}, new byte[]{}),
            StringCodec.decode(new byte[]{-80, -26}, new byte[]{-127, -33}), StringCodec.decode(new byte[]{-51, -39}, new byte[]{}),
            StringCodec.decode(new byte[]{}, new byte[]{}), StringCodec.decode(new byte[]{}, new byte[]{}),
            StringCodec.decode(new byte[]{97, 118}, new byte[]{}), StringCodec.decode(new byte[]{}, new byte[]{}),
            StringCodec.decode(new byte[]{-127, -50}, new byte[]{-77, -5}), StringCodec.decode(new byte[]{}, new byte[]{}),
            StringCodec.decode(new byte[]{35, 83}, new byte[]{17, 100}), StringCodec.decode(new byte[]{-73, -45}, new byte[]{-123, -21}),
            StringCodec.decode(new byte[]{-43, 112}, new byte[]{-25, 73}), StringCodec.decode(new byte[]{}, new byte[]{}),
            StringCodec.decode(new byte[]{}, new byte[]{}),
            StringCodec.decode(new byte[]{}, new byte[]{}), StringCodec.decode(new byte[]{}, new byte[]{}),
            StringCodec.decode(new byte[]{}, new byte[]{}), StringCodec.decode(new byte[]{-38, -9}, new byte[]{}),
            StringCodec.decode(new byte[]{}, new byte[]{}), StringCodec.decode(new byte[]{}, new byte[]{}),
            StringCodec.decode(new byte[]{}, new byte[]{}), StringCodec.decode(new byte[]{-99, 64}, new byte[]{-82, 121}),
            StringCodec.decode(new byte[]{-100, 8}, new byte[]{-88, 56}), StringCodec.decode(new byte[]{}, new byte[]{}),
            StringCodec.decode(new byte[]{}, new byte[]{}), StringCodec.decode(new byte[]{}, new byte[]{}),
            StringCodec.decode(new byte[]{-19, 63}, new byte[]{-39, 11}), StringCodec.decode(new byte[]{-36, 31}, new byte[]{-24, 42}),
            StringCodec.decode(new byte[]{}, new byte[]{}), StringCodec.decode(new byte[]{-69, 60}, new byte[]{-113, 11}),
            StringCodec.decode(new byte[]{}, new byte[]{}), StringCodec.decode(new byte[]{}, new byte[]{}),
            StringCodec.decode(new byte[]{}, new byte[]{}), StringCodec.decode(new byte[]{-38, -1}, new byte[]{}),
            StringCodec.decode(new byte[]{-93, -30}, new byte[]{-106, -48}),
            StringCodec.decode(new byte[]{-79, -64}, new byte[]{-124, -13}), StringCodec.decode(new byte[]{11, 23}, new byte[]{}),
            StringCodec.decode(new byte[]{}, new byte[]{}), StringCodec.decode(new byte[]{}, new byte[]{}),
            StringCodec.decode(new byte[]{}, new byte[]{}), StringCodec.decode(new byte[]{-75, -13}, new byte[]{-128, -53}),
            StringCodec.decode(new byte[]{72, 89}, new byte[]{})};

    static {
        DEFAULT_VALUE = 0;
        byte[] bArr = {};
        byte[] bArr2 = {-105, 108};
        int i = 0;
        int i2 = 0;
        while (i < bArr.length) {
            if (i2 >= bArr2.length) {
                i2 = 0;
            }
            bArr[i] = (byte) (bArr[i] ^ bArr2[i2]);
            i++;
            i2++;
        }
        new String(bArr, StandardCharsets.UTF_8);
        byte[] bArr3 = {};
        byte[] bArr4 = {-115, 29};
        int i3 = 0;
        int i4 = 0;
        while (i3 < bArr3.length) {
            if (i4 >= bArr4.length) {
                i4 = 0;
            }
            bArr3[i3] = (byte) (bArr3[i3] ^ bArr4[i4]);
            i3++;
            i4++;
        }
        new String(bArr3, StandardCharsets.UTF_8);
    }

    /**
     * Adapter that turns a string array into centred WheelItemView rows of a fixed height;
     * selectedValue only affects how the item at position 0 is styled.
     */
    public class WheelTextAdapter extends BaseAdapter {
        public String[] items = null;
        /**
         * The constructor replaces this default with the result of ParamEncoder.toPixels(40).
         */
        public int itemHeight = 40;
        public String selectedValue;

        /**
         * The array is kept by reference, so later changes to it show up in the wheel on the next
         * getView.
         */
        public WheelTextAdapter(String[] strArr, String str) {
            this.itemHeight = ParamEncoder.toPixels(40);
            this.items = strArr;
            this.selectedValue = str;
        }

        /**
         * Builds or reuses a row view, then always sets its text from items[i]; an index outside
         * the array throws.
         */
        @Override // android.widget.Adapter
        public View getView(int i, View view, ViewGroup viewGroup) {
            View itemView;
            WheelItemView wheelItemView;
            // A new item view is only created and styled when none is passed in
            if (view == null) {
                wheelItemView = new WheelItemView(ScheduleSettingsActivity.this);
                itemView = wheelItemView;
                // A width of -1 is MATCH_PARENT, so each row spans the wheel and only its height
                // is fixed.
                itemView.setLayoutParams(new CenterSlotLayout.LayoutParams(-1, this.itemHeight));
                wheelItemView.setTextSize(14.0f);
                byte[] bArr = {};
                byte[] bArr2 = {108, 32};
                int i2 = 0;
                int i3 = 0;
                while (i2 < 7) {
                    if (i3 >= 2) {
                        i3 = 0;
                    }
                    bArr[i2] = (byte) (bArr[i2] ^ bArr2[i3]);
                    i2++;
                    i3++;
                }
                wheelItemView.setTextColor(Color.parseColor(new String(bArr, StandardCharsets.UTF_8)));
                // Gravity 17 is CENTER, centring the label both ways in the row.
                wheelItemView.setGravity(17);
            } else {
                wheelItemView = null;
                itemView = view;
            }
            byte[] bArr3 = {};
            byte[] bArr4 = {-5, -106};
            int i4 = 0;
            int i5 = 0;
            while (i4 < 4) {
                if (i5 >= 2) {
                    i5 = 0;
                }
                bArr3[i4] = (byte) (bArr3[i4] ^ bArr4[i5]);
                i4++;
                i5++;
            }
            if (this.selectedValue.equals(new String(bArr3, StandardCharsets.UTF_8)) && i == 0) {
                wheelItemView.setTextSize(22.0f);
                wheelItemView.setTextColor(ResourceProvider.getInstance().getColor(R.color.lb));
            }
            byte[] bArr5 = {};
            byte[] bArr6 = {-75, -14};
            int i6 = 0;
            int i7 = 0;
            while (i6 < 3) {
                if (i7 >= 2) {
                    i7 = 0;
                }
                bArr5[i6] = (byte) (bArr5[i6] ^ bArr6[i7]);
                i6++;
                i7++;
            }
            if (this.selectedValue.equals(new String(bArr5, StandardCharsets.UTF_8)) && i == 0) {
                wheelItemView.setTextSize(22.0f);
                wheelItemView.setTextColor(ResourceProvider.getInstance().getColor(R.color.lb));
            }
            // Label lookup is positional: position n shows items[n], independent of selectedValue.
            String item = this.items[i];
            (wheelItemView == null ? (WheelItemView) itemView : wheelItemView).setText(item);
            return itemView;
        }

        /**
         * A null array gives an empty adapter of 0 rows instead of throwing.
         */
        @Override // android.widget.Adapter
        public int getCount() {
            String[] strArr = this.items;
            if (strArr != null) {
                return strArr.length;
            }
            return 0;
        }

        /**
         * Returns a freshly built view rather than the string, because getView is called with no
         * view to reuse and no parent.
         */
        @Override // android.widget.Adapter
        public Object getItem(int i) {
            return getView(i, null, null);
        }

        /**
         * Row ids are simply the positions, so they are stable only while the array is unchanged.
         */
        @Override // android.widget.Adapter
        public long getItemId(int i) {
            return i;
        }
    }

    public ScheduleSettingsActivity() {
        new AtomicBoolean(false);
    }

    /**
     * Same drawable choice as setToggleState, but it throws NullPointerException at once if the
     * activity is null, before touching the image view.
     */
    public static void applyToggleState(ScheduleSettingsActivity scheduleSettingsActivity, BitmapGuardImageView bitmapGuardImageView, boolean z) {
        Objects.requireNonNull(scheduleSettingsActivity);
        if (z) {
            bitmapGuardImageView.setImageResource(R.drawable.btt);
        } else {
            bitmapGuardImageView.setImageResource(R.drawable.bts);
        }
    }

    /**
     * With z false a simple typed request of type i is sent and answered by DefaultCallback; with
     * z true a schedule request carries the activity's current startHour and endHour and is
     * answered by NoOpCallback. Both use the session token from UserManager, so a user must be
     * signed in for it to be meaningful.
     */
    public static void updateSchedule(ScheduleSettingsActivity scheduleSettingsActivity, int i, boolean z) {
        Objects.requireNonNull(scheduleSettingsActivity);
        if (!z) {
            RequestHelper.sendSimpleTypedRequest(UserManager.instance.getToken(), i, null, new DefaultCallback(scheduleSettingsActivity));
        } else {
            RequestHelper.sendScheduleRequest(UserManager.instance.getToken(), i, null, scheduleSettingsActivity.startHour, scheduleSettingsActivity.endHour, new NoOpCallback(scheduleSettingsActivity));
        }
    }

    /**
     * Pads each part to two digits only when it is below 10: formatTime(7, 5) gives "07:05" and
     * formatTime(13, 30) gives "13:30". Values of 100 or more are not cut, and a negative value
     * such as -1 yields "0-1", so callers must pass valid clock values.
     */
    public static String formatTime(int i, int i2) {
        StringBuilder sb = new StringBuilder();
        sb.setLength(0);
        if (i < 10) {
            sb.append('0');
        }
        sb.append(i);
        sb.append(':');
        if (i2 < 10) {
            sb.append('0');
        }
        sb.append(i2);
        return sb.toString();
    }

    /**
     * Drawable btt marks the on state and bts the off state; every toggle on this screen is drawn
     * through this choice.
     */
    public final void setToggleState(BitmapGuardImageView bitmapGuardImageView, boolean z) {
        if (z) {
            bitmapGuardImageView.setImageResource(R.drawable.btt);
        } else {
            bitmapGuardImageView.setImageResource(R.drawable.bts);
        }
    }

    /**
     * The first picker gets the hour adapter and the second the minute adapter, and both start at
     * the given indexes with cyclic scrolling.
     */
    public final void setupWheels(WheelPicker wheelPicker, WheelPicker wheelPicker2, int i, int i2) {
        wheelPicker.setScrollCycle(true);
        wheelPicker2.setScrollCycle(true);
        wheelPicker.setAdapter(this.hourAdapter);
        wheelPicker2.setAdapter(this.minuteAdapter);
        wheelPicker.setCurrentItem(i, true);
        wheelPicker2.setCurrentItem(i2, true);
        // Listeners are attached after setCurrentItem, so the initial selection is styled by the
        // explicit calls below, not by the listener.
        wheelPicker.setOnItemSelectedListener(this.wheelListener);
        wheelPicker2.setOnItemSelectedListener(this.wheelListener);
        wheelPicker.setUnselectedAlpha(0.5f);
        wheelPicker2.setUnselectedAlpha(0.5f);
        ((WheelItemView) wheelPicker.getSelectedView()).setTextSize(22.0f);
        WheelItemView wheelItemView = (WheelItemView) wheelPicker.getSelectedView();
        wheelItemView.setTextColor(ResourceProvider.getInstance().getColor(R.color.lb));
        ((WheelItemView) wheelPicker2.getSelectedView()).setTextSize(22.0f);
        WheelItemView wheelItemView2 = (WheelItemView) wheelPicker2.getSelectedView();
        wheelItemView2.setTextColor(ResourceProvider.getInstance().getColor(R.color.lb));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.bl);
        StatusBarHelper.setStatusBarColor(this, -1);
        // Stored values are loaded before any view is touched, because the toggle images, time
        // text and panel visibility below are all drawn from these fields.
        this.remindEnabled = Preferences.getInstance(this).isRemindEnabled();
        this.soundEnabled = Preferences.getInstance(this).isSoundEnabled();
        this.startHour = Preferences.getInstance(this).getStartHour();
        this.startMinute = Preferences.getInstance(this).getStartMinute();
        this.endHour = Preferences.getInstance(this).getEndHour();
        this.endMinute = Preferences.getInstance(this).getEndMinute();
        this.vibrateEnabled = Preferences.getInstance(this).isVibrateEnabled();
        // The snapshot is taken right after loading, before any toggle can change a field, so
        // onDestroy can detect changes made on this screen.
        boolean[] zArr = this.initialFlags;
        zArr[0] = this.remindEnabled;
        zArr[1] = this.soundEnabled;
        zArr[2] = this.vibrateEnabled;
        // Sends a token-only request whose reply is handled by a ResultListener bound to this
        // activity.
        RequestHelper.sendSimpleRequest(UserManager.instance.getToken(), new ResultListener(this));
        findViewById(R.id.fjm).setOnClickListener(new FinishClickListener4(this));
        this.remindToggle = (BitmapGuardImageView) findViewById(R.id.gzv);
        setToggleState(this.remindToggle, this.remindEnabled);
        this.remindToggle.setOnClickListener(new PrimaryToggleClickListener(this));
        this.soundToggle = (BitmapGuardImageView) findViewById(R.id.gza);
        setToggleState(this.soundToggle, this.soundEnabled);
        this.soundToggle.setOnClickListener(new SecondaryToggleClickListener(this));
        this.soundOptions = findViewById(R.id.jtf);
        this.soundOptions.setOnClickListener(new ChoiceDialogClickListener(this));
        this.timeText = (LMTextView) findViewById(R.id.jtn);
        LMTextView lMTextView = this.timeText;
        // The displayed range is start time, a separator, then end time, for example 22:00 and
        // 07:30 give "22:00", the separator, then "07:30".
        StringBuilder sb = new StringBuilder();
        sb.append(formatTime(this.startHour, this.startMinute));
        byte[] bArr = {-20};
        byte[] bArr2 = {-63, 59};
        int i = 0;
        int i2 = 0;
        for (int i3 = 1; i < i3; i3 = 1) {
            if (i2 >= 2) {
                i2 = 0;
            }
            bArr[i] = (byte) (bArr[i] ^ bArr2[i2]);
            i++;
            i2++;
        }
        sb.append(new String(bArr, StandardCharsets.UTF_8));
        sb.append(formatTime(this.endHour, this.endMinute));
        lMTextView.setAppText(sb.toString());
        // Visibility 0 is VISIBLE and 8 is GONE, so the sound options appear only while sound is
        // on.
        View view = this.soundOptions;
        if (view != null) {
            view.setVisibility(this.soundEnabled ? 0 : 8);
        }
        // The reminder options panel follows the reminder switch in the same way as the sound
        // panel.
        this.remindOptions = findViewById(R.id.ckh);
        View view2 = this.remindOptions;
        if (view2 != null) {
            view2.setVisibility(this.remindEnabled ? 0 : 8);
        }
        this.vibrateToggle = (BitmapGuardImageView) findViewById(R.id.hbu);
        setToggleState(this.vibrateToggle, this.vibrateEnabled);
        this.vibrateToggle.setOnClickListener(new ToggleClickListener(this));
        // Sent only once, the first time this screen is opened
        if (!Preferences.getInstance(AppManager.application).getBoolean(Preferences.firstRunKey, false)) {
            RequestHelper.sendSimpleTypedRequest(UserManager.instance.getToken(), 6, "", new CallbackAdapter(this));
            // The flag is saved right after the request is started, not when it succeeds, so a
            // failed request is not retried on a later visit.
            Preferences instance = Preferences.getInstance(AppManager.application);
            String str = Preferences.firstRunKey;
            instance.setBoolean(str, true);
        }
        // Reported on every creation of the screen, with 999 in each slot that onDestroy fills
        // with a change code.
        EventReporter.reportNine(2, 1, 999, 999, 999, 999, 999, 999, 999);
    }

    /**
     * Reads the switches from Preferences, not from the fields, so it captures whatever the toggle
     * listeners saved during the visit.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Per setting: 1 = turned on, 2 = turned off, 999 = unchanged since the screen was opened
        boolean isRemindEnabled = Preferences.getInstance(AppManager.application).isRemindEnabled();
        boolean[] zArr = this.initialFlags;
        int i = 999;
        // For example, a reminder stored as off on entry and on now gives 1; unchanged gives 999;
        // on to off gives 2.
        int i2 = zArr[0] != isRemindEnabled ? isRemindEnabled ? 1 : 2 : 999;
        boolean isSoundEnabled = Preferences.getInstance(AppManager.application).isSoundEnabled();
        boolean[] zArr2 = this.initialFlags;
        int i3 = zArr2[1] != isSoundEnabled ? isSoundEnabled ? 1 : 2 : 999;
        // Vibration is read through this activity's context while the other two use the
        // application context.
        boolean isVibrateEnabled = Preferences.getInstance(this).isVibrateEnabled();
        boolean[] zArr3 = this.initialFlags;
        if (zArr3[2] != isVibrateEnabled) {
            i = isVibrateEnabled ? 1 : 2;
        }
        // When all three codes stay 999 nothing is reported. Otherwise, for example, reminder
        // turned on and vibration turned off give reportNine(2, 2, 1, 999, -1, 999, 2, 999, 999).
        if (!(i2 == 999 && i3 == 999 && i == 999)) {
            EventReporter.reportNine(2, 2, i2, i3, -1, 999, i, 999, 999);
        }
    }

    /**
     * Adds nothing beyond the base class; all loading happens once in onCreate, so values changed
     * elsewhere while paused are not re-read here.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
