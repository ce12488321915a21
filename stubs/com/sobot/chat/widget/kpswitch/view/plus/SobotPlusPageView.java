// Small working replacement for the Sobot customer-service SDK's SobotPlusPageView
// (com.sobot.chat.widget.kpswitch.view.plus), which no registry serves: one page of the chat's "more"
// panel, a grid of its items.
package com.sobot.chat.widget.kpswitch.view.plus;

import android.content.Context;
import android.widget.GridView;

public class SobotPlusPageView extends GridView {
    public SobotPlusPageView(Context context) {
        super(context);
    }
}
