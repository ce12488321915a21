/*
 * Handles the mention input dialog. On confirm it delegates to the activity's mention handling,
 * then deletes the single character just before the cursor. On close it clears hasMention, which
 * is the flag that decides whether a cancel deletes text.
 */
package app.click2;

import app.publish.DynamicPublishActivity;

import app.widget.InputDialog;

public class TextInputCallback implements InputDialog.InputDialogListener {

    public final DynamicPublishActivity owner;

    public TextInputCallback(DynamicPublishActivity dynamicPublishActivity) {
        this.owner=dynamicPublishActivity;
    }

    @Override
    public void onMentionTriggered(String str) {
        owner.openCapture();
        //删除光标前的一个字符
        owner.contentEdit.getText().delete(owner.contentEdit.getSelectionEnd()-1,owner.contentEdit.getSelectionEnd());
    }

    @Override
    public void onMentionReset() {
        owner.hasMention=false;
    }

    @Override
    public void onTextDelete(int position) {
        if(!owner.hasMention){
            owner.contentEdit.getText().delete(position,position);
        }
    }
}
