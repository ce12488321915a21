/*
 * Applies one list response on the dialog's handler. Code 1 with data counts as success. A refresh
 * replaces the dialog's users and fills the header from the first entry; a load-more appends
 * entries not yet present. The list is then sorted by descending score and handed to the adapter.
 * Every path that reaches the end hides the progress bar and finishes the refresh.
 */
package app.vcall.rank;

import android.view.View;

import com.galvatix.video.chat.vcall.host.VCallUser;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

public class ResultRunnable implements Runnable {
    public final int code;
    public final Object data;
    public final ResponseCallback responseCallback;

    public ResultRunnable(ResponseCallback responseCallback, int code, Object data) {
        this.responseCallback = responseCallback;
        this.code = code;
        this.data = data;
    }

    @Override
    public void run() {
        // Any code other than 1 skips the data and goes straight to hiding the progress bar and
        // finishing the refresh.
        if (this.code == 1) {
            if (this.data == null) {
                // A success without data returns here, so the progress bar and the refresh state
                // are left as they were.
                return;
            }
            // The response object is taken as a list of VCallUser without a type check.
            List<VCallUser> list = (List) this.data;
            if (list != null) {
                if (this.responseCallback.refresh) {
                    // The response list object itself becomes the dialog's list, so the later sort
                    // and appends change it in place.
                    this.responseCallback.rankDialog.users = list;
                    if (!this.responseCallback.rankDialog.users.isEmpty()) {
                        this.responseCallback.rankDialog.headerView.setVisibility(View.VISIBLE);
                        // The header is filled from element 0 in the order the response gave,
                        // before the sort below runs.
                        VCallUser u = this.responseCallback.rankDialog.users.get(0);
                        this.responseCallback.rankDialog.nameView.setAppText(u.nickname);
                        this.responseCallback.rankDialog.avatarView.displayImage(u.avatarUrl, R.drawable.bzd);
                        this.responseCallback.rankDialog.avatarView.setVirefiedType(Integer.parseInt(u.verifiedType));
                        this.responseCallback.rankDialog.coinView.setAppText("" + u.score);
                    } else {
                        this.responseCallback.rankDialog.headerView.setVisibility(View.INVISIBLE);
                    }
                } else {
                    // Existing order is kept, and only users for which indexOf finds no equal
                    // element are appended; for example, [A, B] plus a result [B, C] gives [A, B,
                    // C].
                    for (VCallUser user : list) {
                        if (this.responseCallback.rankDialog.users.indexOf(user) < 0) {
                            this.responseCallback.rankDialog.users.add(user);
                        }
                    }
                }
                VCallRankDialog.RankAdapter adapter = this.responseCallback.rankDialog.adapter;
                List<VCallUser> users = this.responseCallback.rankDialog.users;
                // An empty result leaves the adapter's previous list in place.
                if (users != null && users.size() != 0) {
                    adapter.users = users;
                    // The sort runs on the same object the adapter now holds, and
                    // notifyDataSetChanged then redraws the rows; for example, scores 5, 9, 7
                    // become 9, 7, 5.
                    Collections.sort(users, new ScoreComparator(adapter));
                    adapter.notifyDataSetChanged();
                }
            } else {
                // XOR-decodes two strings; the results are discarded.
                byte[] firstText = {-19, -101, -4, -127, -13, -107, -12, -119, -62, -111, -14, -111};
                byte[] firstMask = {-122, -16};
                int firstLength = firstText.length;
                int firstMaskLength = firstMask.length;
                int index = 0;
                int maskIndex = 0;
                while (index < firstLength) {
                    if (maskIndex >= firstMaskLength) {
                        maskIndex = 0;
                    }
                    firstText[index] ^= firstMask[maskIndex];
                    index++;
                    maskIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(firstText, charset);
                byte[] secondText = {23, -32, 43, -31, 44, -62, 43, -8, 39, -51, 45, -32, 54, -4, 43, -20, 55, -6, 39, -61, 39,
                        -3, 49, -17, 37, -21, 98, -4, 39, -3, 55, -30, 54, -76};
                byte[] secondMask = {66, -114};
                int secondLength = secondText.length;
                int secondMaskLength = secondMask.length;
                int secondIndex = 0;
                int secondMaskIndex = 0;
                while (secondIndex < secondLength) {
                    if (secondMaskIndex >= secondMaskLength) {
                        secondMaskIndex = 0;
                    }
                    secondText[secondIndex] ^= secondMask[secondMaskIndex];
                    secondIndex++;
                    secondMaskIndex++;
                }
                Charset secondCharset = StandardCharsets.UTF_8;
                new String(secondText, secondCharset);
            }
        }
        // Reached for every response except a success with null data.
        this.responseCallback.rankDialog.progressBar.setVisibility(View.GONE);
        this.responseCallback.rankDialog.refreshLayout.finishRefresh();
    }
}
