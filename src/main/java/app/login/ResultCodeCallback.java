/*
 * Dispatches a login result for LoginActivity2. Code 1 logs analytics event 104 and hands the
 * result to the page's mainHandler as a message with what 150. Code 2 posts a runnable that closes
 * loading and shows an error dialog chosen from the GraphRawObject ret code or a generic one. That
 * runnable then shows a tip dialog derived from the constructor response's login type. Other codes
 * are ignored.
 */
package app.login;

import android.os.Message;

import app.factory.ErrorCodeHandler;
import app.live.ui2.UiUtils;
import app.login.entry.ReportStats;
import app.session.UserProfile;
import com.beldetia.sdk.loginsdkjar.model.GraphRawObject;
import com.plusme.live.R;
import analytics.Analytics;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 登录结果回调
 */
public class ResultCodeCallback implements app.media2.ResultCallback {
    public final LoginActivity2 page;
    public final UserProfile response;

    public ResultCodeCallback(LoginActivity2 page, UserProfile response) {
        this.page = page;
        this.response = response;
    }

    @Override
    public void onResult(int code, final Object result) {
        // For code 1 onResult does no UI work itself; the message defers everything to the page
        // handler.
        if (code == 1) {
            // 数据统计
            Analytics.onEvent(104);
            System.currentTimeMillis();
            long startTime = page.startTime;
            AtomicBoolean enabled = Analytics.enabled;

            // 将结果交给页面的消息处理
            Message msg = Message.obtain(page.mainHandler, 150, result);
            // sendToTarget delivers the message to page.mainHandler, which receives the result as
            // msg.obj under what 150.
            if (msg != null) {
                msg.sendToTarget();
            }
        } else if (code == 2) {
            // Unlike code 1, failure work runs inside a posted Runnable, so the dialogs are shown
            // on the handler's thread.
            page.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Loading closes first. After either error branch, the tip dialog follows with
                    // 100 and ReportStats.mapCode applied to the constructor response's loginType
                    // value.
                    page.dismissLoading();
                    // A null result or any other type lands here and shows the generic fmk error
                    // with the callback code, which is 2, instead of a server ret.
                    if (result == null || !(result instanceof GraphRawObject)) {
                        Analytics.onEvent(104);
                        System.currentTimeMillis();
                        long startTime = page.startTime;
                        AtomicBoolean enabled = Analytics.enabled;
                        // 显示通用错误码提示框
                        ErrorCodeHandler.getInstance().showError(R.string.fmk, new ErrorCodeHandler.ErrorCode2(code));
                    } else {
                        // The ret code selects the message, and several codes share one: 12102 and
                        // 12002 both show koa, and 12057 and 12058 both show iqa.
                        int error2 = ((GraphRawObject) result).getRet();
                        if (error2 == 12008) {
                            UiUtils.showResourceDialog(error2, ErrorCodeHandler.getInstance(), R.string.fnl);
                        } else if (error2 == 12048){
                            UiUtils.showResourceDialog(error2, ErrorCodeHandler.getInstance(), R.string.iom);
                        } else if (error2 == 12015){
                            UiUtils.showResourceDialog(error2, ErrorCodeHandler.getInstance(), R.string.kol);
                        } else if (error2 == 12025){
                            UiUtils.showResourceDialog(error2, ErrorCodeHandler.getInstance(), R.string.fmq);
                        } else if (error2 == 12024){
                            UiUtils.showResourceDialog(error2, ErrorCodeHandler.getInstance(), R.string.fmv);
                        } else if (error2 == 12003){
                            UiUtils.showResourceDialog(error2, ErrorCodeHandler.getInstance(), R.string.fnv);
                        } else if (error2 == 12062){
                            UiUtils.showResourceDialog(error2, ErrorCodeHandler.getInstance(), R.string.fmt);
                        } else if (error2 == 12102){
                            UiUtils.showResourceDialog(error2, ErrorCodeHandler.getInstance(), R.string.koa);
                        } else if (error2 == 12002){
                            UiUtils.showResourceDialog(error2, ErrorCodeHandler.getInstance(), R.string.koa);
                        }  else if (error2 == 12057){
                            UiUtils.showResourceDialog(error2, ErrorCodeHandler.getInstance(), R.string.iqa);
                        }else if (error2 == 12058){
                            UiUtils.showResourceDialog(error2, ErrorCodeHandler.getInstance(), R.string.iqa);
                        } else if (error2 == 40051){
                            UiUtils.showResourceDialog(error2, ErrorCodeHandler.getInstance(), R.string.fmn);
                        }else if (error2 == 12000){
                            UiUtils.showResourceDialog(error2, ErrorCodeHandler.getInstance(), R.string.caq);
                        } else if (error2 == 12045){
                            UiUtils.showResourceDialog(error2, ErrorCodeHandler.getInstance(), R.string.bsm);
                        }else if(error2 == 12019){
                            UiUtils.showResourceDialog(error2, ErrorCodeHandler.getInstance(), R.string.fmu);
                        } else if (error2 == 12020){
                            UiUtils.showResourceDialog(error2, ErrorCodeHandler.getInstance(), R.string.fmm);
                        } else if (error2 == 12004){
                            UiUtils.showResourceDialog(error2, ErrorCodeHandler.getInstance(), R.string.hcy);
                        } else if (error2 == 12018){
                            UiUtils.showResourceDialog(error2, ErrorCodeHandler.getInstance(), R.string.eo);
                        } else {
                            // An unlisted ret, such as 99999, still shows fmk like the generic
                            // branch, but through showResourceDialog with the ret attached rather
                            // than the callback code.
                            UiUtils.showResourceDialog(error2, ErrorCodeHandler.getInstance(), R.string.fmk);
                        }

                        Analytics.onEvent(104);
                        System.currentTimeMillis();
                        long startTime = page.startTime;
                        AtomicBoolean enabled = Analytics.enabled;
                    }

                    // 显示在哪个层级错误
                    page.showTipDialog(100, ReportStats.mapCode(response.loginType.value));


                }
            });
        }
    }


}
