/*
 * Shows a centred confirmation dialog for a single TaskStatusInfo, with a formatted title and the
 * item's picture. Three views each get their own click handler and code. The listener given to the
 * constructor is kept on the dialog.
 */
package com.live.lmaimode.dialog;

import android.content.Context;
import android.view.View;

import app.widget.ShapeImageView;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;

import app.aimode.model.TaskStatusInfo;
import app.dialog9.ClickDispatcher;
import app.click.ClickHandler;
import app.res.ResourceProvider;
import app.selvitec.ClickRouter;

public class AIDeleteConfirmDialog extends LMDialogProxy {

    public TaskStatusInfo item;
    public View.OnClickListener clickListener;

    public LMTextView titleText;
    public ShapeImageView picView;
    
    @Override
    public Dialog2 createConfig(Context context) {
        Dialog2.BaseBuilder builder = new Dialog2.BaseBuilder(context);
        // Dialog identifier: the data bytes are XOR-ed with a repeating two-byte key and decoded
        // as UTF-8.
        byte data[] = {19, -117, 59, -117, 35, -117, 58, -127, 51, -117, 59};
        byte key[] = {87, -18};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] = (byte) (data[index] ^ key[keyIndex]);
            index++;
            keyIndex++;
        }
        builder.identify = new String(data, StandardCharsets.UTF_8);
        builder.setLayout(R.layout.hp, -1, -2);
        builder.gravity = 17;
        return builder.build();
    }

    @Override
    public void initView() {
        // Each clickable view gets its own dispatcher object and numeric code, which the
        // dispatcher receives together with this dialog.
        findView(R.id.atv).setOnClickListener(new ClickRouter(this, 29));
        titleText = (LMTextView) findView(R.id.jur);
        picView = (ShapeImageView) findView(R.id.hsq);
        findView(R.id.ahd).setOnClickListener(new ClickDispatcher(this, 27));
        findView(R.id.jje).setOnClickListener(new ClickHandler(this, 29));

        // Without an item, the title and picture keep their layout defaults. With one, the title
        // inserts item.title into the jo format string and the picture loads item.url, with bzk as
        // the drawable argument.
        if(item != null){
            titleText.setAppText(ResourceProvider.getInstance().getFormattedString(R.string.jo, item.title));
            picView.loadImage(item.url, R.drawable.bzk);
        }

    }

    /**
     * Only item and clickListener are stored.
     */
    public AIDeleteConfirmDialog(String title, TaskStatusInfo item, Context context, View.OnClickListener clickListener) {
        super(context);
        this.item = item;
        this.clickListener = clickListener;

    }
}
