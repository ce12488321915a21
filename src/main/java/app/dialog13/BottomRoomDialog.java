/*
 * A bottom-anchored, full-width dialog that shows a formatted message naming a private room and
 * closes from its close view. The roomInfo field must be set before the dialog is first created,
 * because onCreate reads it once to choose the name; later changes to it are not shown. The room's
 * own name is used unless it is empty or equals a second decoded string, in which case a decoded
 * fallback is used.
 */
package app.dialog13;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.plusme.live.R;

import app.app.main.PrivateRoomInfo;
import app.dialog9.SafeDialog;
import app.res.ResourceProvider;

import java.nio.charset.StandardCharsets;

public class BottomRoomDialog extends SafeDialog {

    public TextView closeView;
    public TextView contentView;
    public PrivateRoomInfo roomInfo;

    public BottomRoomDialog(Context context) {
        super(context, R.style.ala);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ys);
        Window window = getWindow();
        if (window != null) {
            // MATCH_PARENT width, WRAP_CONTENT height and a transparent background let the layout
            // alone draw the visible sheet at the bottom edge.
            WindowManager.LayoutParams params = window.getAttributes();
            window.setGravity(Gravity.BOTTOM);
            params.x = 0;
            params.y = 0;
            window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
        }
        this.closeView = (TextView) findViewById(R.id.kdw);
        this.contentView = (TextView) findViewById(R.id.kzf);

        // 默认名称
        byte[] fallbackBytes = {57, 34};
        byte[] fallbackKey = {11, 22};
        int fallbackKeyIndex = 0;
        // Each byte is XORed in place with the key byte at the same position. The key index wraps
        // at 2, so with two bytes each key byte is used once, and the result is read as UTF-8.
        for (int index = 0; index < 2; index++) {
            if (fallbackKeyIndex >= 2) {
                fallbackKeyIndex = 0;
            }
            fallbackBytes[index] ^= fallbackKey[fallbackKeyIndex];
            fallbackKeyIndex++;
        }
        String roomName = new String(fallbackBytes, StandardCharsets.UTF_8);

        PrivateRoomInfo roomInfo = this.roomInfo;
        if (roomInfo != null) {
            PrivateRoomInfo.PrivateRoom privateRoom = roomInfo.privateRoom;
            if (privateRoom != null && !TextUtils.isEmpty(privateRoom.name)) {
                // A second two-byte string is decoded the same way. A room name equal to it is
                // treated like a missing name, so the fallback is kept.
                byte[] compareBytes = {-96, 103};
                byte[] compareKey = {-115, 86};
                int compareKeyIndex = 0;
                for (int index = 0; index < 2; index++) {
                    if (compareKeyIndex >= 2) {
                        compareKeyIndex = 0;
                    }
                    compareBytes[index] ^= compareKey[compareKeyIndex];
                    compareKeyIndex++;
                }
                if (!TextUtils.equals(new String(compareBytes, StandardCharsets.UTF_8), privateRoom.name)) {
                    roomName = privateRoom.name;
                }
            }
        }

        String contentText = ResourceProvider.getInstance().getFormattedString(R.string.hti, roomName);
        this.contentView.setText(contentText);

        this.closeView.setOnClickListener(new DismissClickListener(this));
    }
}
