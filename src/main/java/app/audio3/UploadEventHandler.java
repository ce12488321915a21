/*
 * Turns an upload result into callbacks on a VidInfo. Status 0 reports success with the result's
 * data and extra. Any other status reports failure with the status and message, and also sends a
 * text report through ViewUtils built from a prefix, the status code and a suffix, with the
 * message passed alongside. The uploader given to the constructor is not kept.
 */
package app.audio3;

import app.crash.ViewUtils;
import app.model13.ResultData;
import app.upload.UploadListener;

import com.beldetia.shortvideo.presenter.VidInfo;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class UploadEventHandler implements UploadListener {
    public final VidInfo info;

    public UploadEventHandler(ShortVideoUploader shortVideoUploader, VidInfo vidInfo) {
        this.info = vidInfo;
    }

    @Override
    public void onUploadEvent(ResultData resultData) {
        // Zero is the only success value, so negative and positive codes alike take the failure
        // branch.
        int status = resultData.status;
        if (status == 0) {
            if (this.info != null) {
                this.info.onUploadSuccess(resultData.data, resultData.extra);
            }
        } else {
            // The null check guards only the VidInfo callback; the report below is still sent when
            // info is null.
            if (this.info != null) {
                this.info.onUploadFailed(status, resultData.message);
            }
            int state = ShortVideoUploader.STATE_IDLE;
            StringBuilder sb = new StringBuilder();
            byte[] prefix = {};
            byte[] prefixKey = {-116, -92};
            int i = 0;
            int j = 0;
            while (i < 9) {
                if (j >= 2) {
                    j = 0;
                }
                prefix[i] ^= prefixKey[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            StringBuilder sb1 = sb.append(new String(prefix, charset)).append(status);
            byte[] suffix = {};
            byte[] suffixKey = {18, 90};
            int i2 = 0;
            int j2 = 0;
            while (i2 < 10) {
                if (j2 >= 2) {
                    j2 = 0;
                }
                suffix[i2] ^= suffixKey[j2];
                i2++;
                j2++;
            }
            Charset charset1 = StandardCharsets.UTF_8;
            // The result message travels as a separate argument, together with an empty third
            // argument.
            ViewUtils.appendAndSendText(sb1.append(new String(suffix, charset1)), resultData.message, "");
        }

    }
}
