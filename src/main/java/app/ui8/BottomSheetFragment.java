/*
 * Shows a share panel as a dialog pinned to the bottom of the screen and hosts a ShareFragment
 * inside it. createDialog builds the dialog from a layout with no dimming. initView sizes the
 * window to full width and content height, places it at the bottom and attaches the child fragment
 * to the layout's container. Callers must set url, message, titleText and listener before the
 * sheet is shown, because initView copies them into the child's arguments and callback. The child
 * then parses url, and the sheet closes itself if parsing fails.
 */
package app.ui8;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;

import com.lorbenix.lmdialogcomponent.Dialog2;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.plusme.live.R;

import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;

public class BottomSheetFragment extends LMDialogFragmentProxy
{
    /**
     * Created on the first initView and kept after that, so a later initView reuses the first
     * fragment's arguments and callback even if the fields have changed since.
     */
    public ShareFragment contentFragment;

    public String url;
    public String message;
    public String titleText;
    public Context context;
    public ShareFragment.ShareCallback listener;

    static {
        // XOR-decoded string, result unused
        byte[] data = {};
        byte[] key = {91, 58};
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public Dialog2 createDialog(Context ctx) {
        Dialog2.BaseBuilder dialogBuilder = new Dialog2.BaseBuilder<>(ctx);
        byte[] data = {};
        byte[] key = {-128, -32};
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        dialogBuilder.id = new String(data, StandardCharsets.UTF_8);
        dialogBuilder.setLayoutRes(R.layout.ty);
        // A zero dim amount leaves the screen behind the sheet undarkened.
        dialogBuilder.dimAmount = 0.0f;
        return dialogBuilder.build();
    }

    @Override
    public void initView(Bundle savedInstanceState)
    {
        ((com.lorbenix.lmdialogcomponent.WindowHelper) getWindow()).setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((com.lorbenix.lmdialogcomponent.WindowHelper) getWindow()).setLayoutMode(0);
        ((com.lorbenix.lmdialogcomponent.WindowHelper) getWindow()).setGravity(Gravity.BOTTOM);
        ((com.lorbenix.lmdialogcomponent.WindowHelper) getWindow()).setWindowAnimations(R.style.jo);

        if (contentFragment == null) {
            contentFragment = new ShareFragment();
            Bundle args = new Bundle();
            args.putCharSequence(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), titleText);
            args.putCharSequence(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), titleText);
            // Passes the fixed value 2 under ShareFragment's own type key. The other arguments
            // carry the title (stored twice), the message and a flag set to true.
            args.putInt(ShareFragment.typeArgKey, 2);
            args.putCharSequence(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), message);
            args.putBoolean(CryptoTables.decoder.decode(new byte[]{}, new byte[]{}), true);
            contentFragment.setArguments(args);
            contentFragment.callback = listener;
            // Using replace rather than add leaves only this fragment in the container, even if
            // another was attached earlier.
            getFragmentManager().beginTransaction().replace(R.id.fgv, contentFragment).commit();
        }
        // Runs on every initView, not only when the fragment is new. A false result from
        // parseShareJson closes the sheet straight away.
        if (!contentFragment.parseShareJson(url)) {
            dismiss();
        }
    }
}
