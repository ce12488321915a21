package app.call;

import com.im.imlogic.IMNetworkHelper;

// A screen that shows a call
public interface CallView {
    IMNetworkHelper.IMNetworkInfo getNetworkInfo();

    void onNetworkChanged(IMNetworkHelper.IMNetworkInfo info);
}
