/*
 * Handles a tap by starting TabbedDetailActivity with a string that the shared XorCodec decodes
 * from a byte array. It then reports an event whose text fields are also decoded through that
 * codec, with 0 as the last argument.
 */
package app.click4;

import android.content.Context;
import android.view.View;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.feed2.TabbedDetailActivity;
import app.liveroom.EventReporter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class ShowInfoClickListener implements View.OnClickListener {
    public ShowInfoClickListener(SettingsMenu settingsMenu) {
        host = settingsMenu;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        Context context = host.context;
        byte[] bArr = {15};
        // The codec comes from ChatUtils.stringDecoder and is reused for every decode below; each
        // call takes a data array and a second array.
        XorCodec codec = ChatUtils.stringDecoder;
        TabbedDetailActivity.start(context, codec.decode(bArr, new byte[]{}));
        // The first argument is an empty string; the four decoded values fill the next arguments
        // in order.
        EventReporter.report("", codec.decode(new byte[]{-56}, new byte[]{}),
                codec.decode(new byte[]{100}, new byte[]{80, 93}),
                codec.decode(new byte[]{96}, new byte[]{}),
                codec.decode(new byte[]{83}, new byte[]{}), 0);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public final SettingsMenu host;
}
