/*
 * Runs a draggable floating chat panel in the window manager. The constructor inflates the layout,
 * binds a chat message list controller to the chat id and the current user, and wires the edit box
 * and the send, toggle, open and close views to this class and its helper listeners. The toggle
 * switches between the input area shown at inputHeight and a 54dp strip, then removes and re-adds
 * the root view so the new window flags apply. layoutParams must be assigned before toggling,
 * dragging or touching the input, because all three read and change it.
 */
package app.homefeed.callbacks;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import app.dialog15.DebugFlags;
import app.letter.service.DeviceInfo2;
import app.live.room.BaseActivity;
import app.live.ui2.UiUtils;
import app.main.GameItem;
import app.main.RedirectActivity;
import app.res.ResourceProvider;
import app.session.UserInfo2;
import app.session.UserManager;
import app.util.AppUtils;
import app.util3.ScreenUtils;
import app.widget.RemoteImageView;
import app.dialog3.TouchInterceptLayout;

import com.lorbenix.lmviewcomponent.edittext.LMEditText;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.msgcontent.ChatMessageListController;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;

public class FloatingInputWindow implements View.OnClickListener, View.OnTouchListener {
    public GameItem listener;
    public String chatId;
    public WindowManager.LayoutParams layoutParams;
    /**
     * True while the input area is hidden (the 54dp state) and false while it is shown. collapse()
     * sets it to true, and the toggle branch in onClick sets it to false.
     */
    public boolean expanded = true;
    /**
     * Panel height in pixels while the input area is shown. It is computed once, in the
     * constructor.
     */
    public int inputHeight;
    public View rootView;
    public ChatMessageListController messageController;
    public WindowManager windowManager;
    public View contentView;
    public View inputArea;
    public LMEditText inputEdit;
    public LMTextView sendButton;
    public RemoteImageView closeButton;
    public RemoteImageView openButton;
    public TouchInterceptLayout inputPanel;
    public RemoteImageView toggleButton;
    public Context context;
    /**
     * Stays 0 until a move event sets it to 1. While it is 0, every touch re-reads the window
     * position into startX and startY. It is reset to 0 only when a release lands more than 20
     * pixels from that start.
     */
    public int dragState = 0;
    /**
     * Touch coordinates inside the toggle view at ACTION_DOWN. Move deltas are measured from this
     * point.
     */
    public float downX;
    public float downY;
    /**
     * Window x and y captured while dragState is 0. On release they are compared with the current
     * position to tell a tap from a drag.
     */
    public int startX;
    public int startY;

    public FloatingInputWindow(final Context context, String chatId, boolean fitScreenWidth, GameItem appItem) {
        super();
        this.context = context;
        this.chatId = chatId;
        if (fitScreenWidth) {
            // In fit mode the height is the screen width minus 71dp and 28dp, capped at 224dp. For
            // example, if those convert to 142, 56 and 448 pixels, a 720px-wide screen gives 720 -
            // 142 - 56 = 522, which is capped to 448.
            this.inputHeight = (ResourceProvider.getInstance().getDisplayMetrics2().widthPixels - ScreenUtils.dpToPixelsRounded(71.0f)) - ScreenUtils.dpToPixelsRounded(28.0f);
            if (this.inputHeight > ScreenUtils.dpToPixelsRounded(224.0f)) {
                this.inputHeight = ScreenUtils.dpToPixelsRounded(224.0f);
            }
        } else {
            this.inputHeight = ScreenUtils.dpToPixelsRounded(224.0f);
        }
        byte[] bs = {};
        byte[] bs1 = {-33, 18};
        int i = 0;
        int i1 = 0;
        while (i < 6) {
            if (i1 >= 2) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        this.windowManager = (WindowManager) context.getSystemService(new String(bs, StandardCharsets.UTF_8));
        this.listener = appItem;
        this.rootView = View.inflate(this.context, R.layout.afl, null);
        this.contentView = this.rootView.findViewById(R.id.fwf);
        this.inputPanel = (TouchInterceptLayout) this.rootView.findViewById(R.id.aka);
        this.inputPanel.setCallBack(new InputCallback(this));
        // The context is cast to Activity here, so the constructor throws ClassCastException
        // unless it is given an Activity.
        this.messageController = new ChatMessageListController((Activity) this.context, this.listener);
        this.messageController.floatingWindow = true;
        this.messageController.roomId = this.chatId;
        // The current user is dereferenced directly, so a signed-in user must exist when the
        // window is built.
        UserInfo2 currentUser = UserManager.instance.getCurrentUser();
        this.messageController.currentUserId = currentUser.userId;
        this.messageController.bindView(this.inputPanel);
        this.inputArea = this.rootView.findViewById(R.id.input_area);
        this.inputEdit = (LMEditText) this.rootView.findViewById(R.id.bry);
        // Touching the edit box moves the window and raises the keyboard, and an editor action
        // sends the text.
        this.inputEdit.setOnTouchListener(new InputTouchListener(this));
        this.inputEdit.setOnEditorActionListener(new EditorActionListener(this));
        this.sendButton = (LMTextView) this.rootView.findViewById(R.id.iwe);
        this.sendButton.setOnClickListener(this);
        this.toggleButton = (RemoteImageView) this.rootView.findViewById(R.id.ehy);
        this.openButton = (RemoteImageView) this.rootView.findViewById(R.id.qg);
        this.closeButton = (RemoteImageView) this.rootView.findViewById(R.id.aub);
        this.openButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);
        this.toggleButton.setOnClickListener(this);
        // The toggle has both listeners. onTouch consumes every touch and drags the window, and a
        // short gesture becomes performClick, which is how onClick is reached.
        this.toggleButton.setOnTouchListener(this);
    }

    /**
     * Each step is guarded on its own. A failure while hiding the keyboard is printed, and the
     * view is still removed. A failure during removal, such as a view that is not attached, is
     * swallowed. Listeners are then cleared from the root view.
     */
    public final void dismiss() {
        try {
            byte[] bs = {};
            byte[] bs1 = {-3, 80};
            int i = 0;
            int i1 = 0;
            while (i < 12) {
                if (i1 >= 2) {
                    i1 = 0;
                }
                bs[i] ^= bs1[i1];
                i++;
                i1++;
            }
            ((InputMethodManager) this.context.getSystemService(new String(bs, StandardCharsets.UTF_8))).hideSoftInputFromWindow(this.inputEdit.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!(this.windowManager == null || this.rootView == null)) {
            try {
                this.windowManager.removeView(this.rootView);
            } catch (Exception ignored) {
            }
        }
        View view = this.rootView;
        if (view != null) {
            view.setOnClickListener(null);
            this.rootView.setOnTouchListener(null);
        }
    }

    /**
     * Reads the trimmed input. For one region code it also strips U+3000 ideographic spaces and
     * normalizes the text through DebugFlags. Non-empty text clears the box, is passed to
     * le0.c_2.c().j, and triggers a page report for the chat id.
     */
    public final void sendMessage() {
        String trimmedText = UiUtils.getTrimmedText(this.inputEdit);
        if (DeviceInfo2.isCodeSeven(DeviceInfo2.getRegion())) {
            if (TextUtils.isEmpty(trimmedText)) {
                return;
            }
            trimmedText = DebugFlags.normalizeText(trimmedText.replaceAll(String.valueOf('\u3000'), ""));
        }
        // Blank text does nothing, so an editor action or a send tap on an empty box has no
        // effect.
        if (!TextUtils.isEmpty(trimmedText)) {
            this.inputEdit.setText("");
            le0.c_2.c().j(trimmedText);
            AppUtils.reportPageShow(this.chatId, 0);
        }
    }

    /**
     * Hides the input area, shrinks the panel to 54dp and rewrites the window params. It only
     * changes layoutParams, so the caller must update or re-add the view for the window to change,
     * as onClick does.
     */
    public final void collapse() {
        this.expanded = true;
        this.toggleButton.setSrcResIdAndShow(R.drawable.crw);
        this.inputArea.setVisibility(8);
        ViewGroup.LayoutParams layoutParams = this.inputPanel.getLayoutParams();
        layoutParams.height = ScreenUtils.dpToPixelsRounded(54.0f);
        this.inputPanel.setLayoutParams(layoutParams);
        WindowManager.LayoutParams layoutParams2 = this.layoutParams;
        // Flag 8 is FLAG_NOT_FOCUSABLE, so the collapsed window cannot take keyboard focus.
        // Assigning the field replaces any other flags. -2 is WRAP_CONTENT.
        layoutParams2.flags = 8;
        layoutParams2.height = -2;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The send branch tracks the click and returns early, so it skips the other view checks.
        if (view == this.sendButton) {
            sendMessage();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // From the hidden state (expanded true) the input area becomes visible at inputHeight.
        // Flags become 32 (FLAG_NOT_TOUCH_MODAL), which drops NOT_FOCUSABLE so the edit box can
        // get the keyboard. Otherwise collapse() runs.
        if (view == this.toggleButton) {
            if (this.expanded) {
                this.expanded = false;
                this.toggleButton.setSrcResIdAndShow(R.drawable.crx);
                this.inputArea.setVisibility(0);
                ViewGroup.LayoutParams layoutParams = this.inputPanel.getLayoutParams();
                layoutParams.height = this.inputHeight;
                this.inputPanel.setLayoutParams(layoutParams);
                WindowManager.LayoutParams layoutParams2 = this.layoutParams;
                layoutParams2.flags = 32;
                layoutParams2.height = -2;
            } else {
                collapse();
            }
            // Removing and re-adding the view applies the new flags. A failure is only printed; if
            // removal succeeds and adding fails, the panel stays off screen.
            try {
                this.windowManager.removeView(this.rootView);
                this.windowManager.addView(this.rootView, this.layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (view == this.openButton) {
            this.context.startActivity(BaseActivity.createIntent(this.context, RedirectActivity.class));
        }
        // dismiss is wrapped again so any exception it lets through is printed instead of escaping
        // the click.
        if (view == this.closeButton) {
            try {
                dismiss();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Drags the window by a third of the finger's offset from the down point on every move event
     * (action 2). For example, 31px right and 5px up adds 31/3 = 10 to x and -5/3 = -1 to y,
     * because integer division truncates toward zero. Action 0 records the down point and action 1
     * decides between a tap and a drag. Returning true consumes every touch.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        if (this.dragState == 0) {
            WindowManager.LayoutParams layoutParams = this.layoutParams;
            this.startX = layoutParams.x;
            this.startY = layoutParams.y;
        }
        if (action == 0) {
            this.downX = x;
            this.downY = y;
        } else if (action == 2) {
            WindowManager.LayoutParams layoutParams2 = this.layoutParams;
            int i = layoutParams2.x;
            layoutParams2.x = ((int) (x - this.downX)) / 3 + i;
            int i2 = layoutParams2.y;
            layoutParams2.y = ((int) (y - this.downY)) / 3 + i2;
            this.dragState = 1;
            this.windowManager.updateViewLayout(this.rootView, layoutParams2);
        } else if (action == 1) {
            WindowManager.LayoutParams layoutParams3 = this.layoutParams;
            int i3 = layoutParams3.x;
            int i4 = layoutParams3.y;
            // A shift of at most 20 pixels on both axes from startX and startY counts as a tap and
            // fires performClick. A larger shift resets dragState, so the next gesture records a
            // fresh start.
            if (Math.abs(this.startX - i3) <= 20 && Math.abs(this.startY - i4) <= 20) {
                view.performClick();
            } else {
                this.dragState = 0;
            }
        }
        return true;
    }
}
