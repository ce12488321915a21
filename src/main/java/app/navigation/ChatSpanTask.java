/*
 * Serves as two callbacks over four untyped fields, and each callback casts the fields to its own
 * types. As an icon-load callback it counts finished loads down on a shared AtomicInteger. When
 * the last load reports, it rebuilds the text view's text with image and click spans and posts the
 * result through MainHandler. As a user-info callback it stamps the session request with the
 * current time, builds a UserInfo and hands it as a PureMsg to the chat listener.
 */
package app.navigation;

import android.app.Application;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;

import app.async.MainHandler;
import app.core3.AppManager;
import dispatch.DispatchRunnable;
import app.ads.query.ChatListener;
import app.ads.query.RefreshLayoutHelper;
import app.ads.query.UserInfoCallback;
import app.request13.SessionRequest;
import app.share3.WeakImageSpan;
import app.widget.LinkTouchTextView;

import com.beldetia.letter.data.PureMsg;
import com.beldetia.letter.data.UserInfo;
import com.melvono.controller.EllatiaChatMessageListController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public final class ChatSpanTask implements UserInfoCallback, EllatiaChatMessageListController.IconLoadCallback {
    /**
     * In the icon role this field is the list controller, and in the user-info role it is the
     * SessionRequest. The counter, textView and spans fields are reused in the same way as alias,
     * user id and JSON object.
     */
    public final Object controller;
    public final Object counter;
    public final Object spans;
    public final Object textView;

    /**
     * The arguments come in the order controller, counter, textView, spans, which is not the field
     * order, so callers must match it.
     */
    public ChatSpanTask(Object controller, Object counter, Object textView, Object spans) {
        this.controller = controller;
        this.counter = counter;
        this.textView = textView;
        this.spans = spans;
    }

    public void onLoadResult(boolean ok, String iconPath, EllatiaChatMessageListController.SpanItem spec) {
        EllatiaChatMessageListController controller = (EllatiaChatMessageListController) this.controller;
        AtomicInteger counter = (AtomicInteger) this.counter;
        LinkTouchTextView textView = (LinkTouchTextView) this.textView;
        ArrayList<EllatiaChatMessageListController.SpanItem> specs = (ArrayList<EllatiaChatMessageListController.SpanItem>) this.spans;
        String prefix = EllatiaChatMessageListController.GRADE_PREFIX;
        Objects.requireNonNull(controller);
        // Every load result decrements the counter, whether ok is true or not. Only the call that
        // brings it to zero builds the text: with three icons, the third result does the work.
        if (counter.decrementAndGet() == 0) {
            SpannableStringBuilder sb = new SpannableStringBuilder(textView.getText());
            for (int i = 0; i < specs.size(); i++) {
                EllatiaChatMessageListController.SpanItem recSku = specs.get(i);
                if (TextUtils.equals(EllatiaChatMessageListController.TAIL_SPACER, recSku.tag) || TextUtils.equals("", recSku.tag)) {
                    String tag = recSku.url;
                    // XOR-decode the suffix to compare against
                    byte[] suffixData = {};
                    byte[] suffixKey = {9, -106};
                    for (int di = 0, ki = 0; di < 4; di++, ki++) {
                        if (ki >= 2) {
                            ki = 0;
                        }
                        suffixData[di] ^= suffixKey[ki];
                    }
                    if (tag.endsWith(new String(suffixData, StandardCharsets.UTF_8))) {
                        // A spacer-tagged or untagged item whose url ends with the suffix built
                        // above is built by the controller's span helper, and the label lookup
                        // below is skipped.
                        sb = controller.spanHelper.buildSpanFromFile(textView, sb, recSku.file, recSku.bitmap, recSku.tag, recSku.span);
                        continue;
                    }
                }
                Bitmap bitmap = recSku.bitmap;
                String label = recSku.tag;
                ClickableSpan clickSpan = recSku.span;
                // Items with no label are skipped, and so is every such item when the text view is
                // empty.
                if (!TextUtils.isEmpty(label) && !TextUtils.isEmpty(textView.getText())) {
                    SpannableStringBuilder copy = new SpannableStringBuilder(sb);
                    int index = copy.toString().indexOf(label);
                    // Only the first occurrence gets spans. For the text "Hi [gift]" and the label
                    // "[gift]", index is 3 and end is 9. A missing label gives an index of -1,
                    // which the check below rejects.
                    int end = label.length() + index;
                    // The spans go on a copy that replaces sb only when the label is found and the
                    // bitmap is usable, so a failed item leaves the text unchanged.
                    if (index >= 0 && bitmap != null && !bitmap.isRecycled()) {
                        Application application = AppManager.application;
                        // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE. The click span covers the
                        // same range as the image span.
                        copy.setSpan(new WeakImageSpan(application, bitmap, 0), index, end, 17);
                        if (clickSpan != null) {
                            copy.setSpan(clickSpan, index, end, 17);
                        }
                        sb = copy;
                    }
                }
            }
            // Posted once per batch, after every item has been applied.
            MainHandler.post2(new DispatchRunnable(textView, sb, 17));
        }
    }

    @Override
    public UserInfo onResult(int statusCode, SessionRequest request) {
        SessionRequest sessionRequest = (SessionRequest) this.controller;
        String alias = (String) this.counter;
        String userId = (String) this.textView;
        JSONObject json = (JSONObject) this.spans;

        // Expiry and serverTime come from two separate clock reads, so they can differ by a
        // millisecond.
        sessionRequest.expiry = System.currentTimeMillis();
        sessionRequest.serverTime = System.currentTimeMillis();
        UserInfo userInfo = new UserInfo();
        userInfo.alias = alias;
        userInfo.userId = userId;
        byte[] accountData = {};
        byte[] accountKey = {14, 29};
        for (int di = 0, ki = 0; di < 8; di++, ki++) {
            if (ki >= 2) {
                ki = 0;
            }
            accountData[di] ^= accountKey[ki];
        }
        // optString returns an empty string when the key is absent.
        userInfo.account = json.optString(new String(accountData, StandardCharsets.UTF_8));
        byte[] avatarData = {};
        byte[] avatarKey = {-7, 60};
        for (int di = 0, ki = 0; di < 4; di++, ki++) {
            if (ki >= 2) {
                ki = 0;
            }
            avatarData[di] ^= avatarKey[ki];
        }
        userInfo.avatarUrl = json.optString(new String(avatarData, StandardCharsets.UTF_8));
        ChatListener listener = (ChatListener) RefreshLayoutHelper.getInstance().container;
        long serverTime = sessionRequest.serverTime;
        // The listener is read from RefreshLayoutHelper's singleton on every call.
        listener.onPureMessageSaved(new PureMsg(sessionRequest, userInfo, 262, serverTime));
        // The result reaches callers only through the listener, because the return value is always
        // null.
        return null;
    }

    @Override
    public void onFailure(int i, String str) {
    }
}
