/*
 * A dialog with three clickable views, each wired to its own listener class, named for cancel,
 * confirm and return, and each listener receives this dialog. A caller stores its ExitCallback in
 * the callback field. createDialog fixes the layout, the placement and an undimmed background that
 * ignores outside taps, and initView attaches the clicks.
 */
package com.beldetia.live.activity.dialog;

import android.content.Context;

import androidx.annotation.NonNull;

import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

// 退出发布时的弹窗
public class LiveUploadExitDialog extends LMDialogProxy {

    public LiveUploadExitDialog.ExitCallback callback; //回调接口

    public LiveUploadExitDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Callers implement this to learn which choice was made; the choice arrives as an int flag
     * rather than a boolean.
     */
    public interface ExitCallback {
        /** 1 when the exit is confirmed, 0 when it is cancelled. */
        void onExitChoice(int confirmed);
    }


    @Override
    public com.lorbenix.lmdialogcomponent.Dialog2 createDialog(Context context) {
        com.lorbenix.lmdialogcomponent.Dialog2.BaseBuilder<?> builder =  new  com.lorbenix.lmdialogcomponent.Dialog2.BaseBuilder(context);
        builder.id = xorDecode(new byte[]{}, new byte[]{-26, 58});
        builder.setLayoutRes(R.layout.car); //布局文件
        builder.gravity = 23; //位置
        builder.setCanceledOnTouchOutside(false); // 是否点击外部取消
        builder.dimAmount = 0.0F; // dim大小
        return builder.build();
    }


    @Override
    public void initView() {
        // Each listener is constructed with this dialog, so it holds a reference to the dialog and
        // to its callback field.
        findView(R.id.gje).setOnClickListener(new LiveUploadExitCancelListener(this));
        findView(R.id.lfd).setOnClickListener(new LiveUploadExitConfirmListener(this));
        findView(R.id.lfb).setOnClickListener(new LiveUploadExitReturnListener(this));

    }

    // 用循环密钥按字节异或后以 UTF-8 解码
    private static String xorDecode(byte[] data, byte[] key) {
        int keyIndex = 0;
        // The key index wraps to 0 at the end of the key, and the data array is changed in place
        // before being read as UTF-8.
        for (int i = 0; i < data.length; i++, keyIndex++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

}
