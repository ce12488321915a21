/*
 * Handles a JSON result for the workspace fragment on the hosting BaseActivity's main handler,
 * doing nothing if the activity is not a BaseActivity. A successful response with total 0 updates
 * hasMore, sends a metrics report, refreshes the icon and title when the user's workspace flag is
 * 1, and shows a toast. Any other outcome ends with a message chosen by string resource.
 */
package app.call.callbacks;

import android.widget.Toast;

import app.chat.util.ChatUtils;
import app.live.room.BaseActivity;
import app.media2.ResultCallback;
import app.res.ResourceProvider;
import app.session.UserManager;
import app.share3.JsonResultRequest;
import app.stream.MetricsReporter;
import app.text.TextBuilder;
import app.util3.ToastUtils;
import com.misatec.fragment.ChatCallWorkSpaceFragment;
import com.plusme.live.R;

public class WorkSpaceResultListener implements ResultCallback {
    public final ChatCallWorkSpaceFragment fragment;

    public WorkSpaceResultListener(ChatCallWorkSpaceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(final int code, final Object data) {
		if(fragment.getActivity()  instanceof BaseActivity)
        ((BaseActivity) fragment.getActivity()).mainHandler.post(new Runnable() {
            @Override
            public void run() {
				// The activity is checked again when the runnable runs, since it may be destroyed
				// after posting; either destroyed flag stops the update.
				if(fragment.getActivity()  instanceof BaseActivity) {
					if (((BaseActivity) fragment.getActivity()).destroyed || fragment.getActivity().isDestroyed()) {
						return;
					}
				}

                // Update fragment UI from this listener
                if (code == 1 && data instanceof JsonResultRequest.ResponseData) {
                    JsonResultRequest.ResponseData response = (JsonResultRequest.ResponseData) data;
                    if (response.total == 0) {
                        fragment.hasMore = response.status == 1;
                        MetricsReporter exceptionConfig = MetricsReporter.newSendOnly(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));
                        exceptionConfig.add(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));
                        exceptionConfig.add(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));
                        exceptionConfig.add(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}));
                        String lastKey = ChatUtils.decoderC.decode(new byte[]{}, new byte[]{});
						// The last report value is a decoded prefix followed by 1 when hasMore is
						// set, otherwise 2, passed through appendXorCodec; a null result is sent
						// as an empty string.
						StringBuilder builder = new StringBuilder()
								.append(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{})).append(fragment.hasMore ? 1 : 2);
						String lastValue = TextBuilder.appendXorCodec(ChatUtils.decoderC, new byte[]{125}, new byte[]{}, builder);
                        exceptionConfig.add(lastKey, lastValue == null ? "" : lastValue);
                        exceptionConfig.report();
                        if(UserManager.instance.getCurrentUser().workSpaceFlag == 1) {
							fragment.loadingView.setImageResource(fragment.hasMore ? R.drawable.btt : R.drawable.bts);
							fragment.titleText.setText(fragment.hasMore ? ResourceProvider.getInstance().getString(R.string.gth) : ResourceProvider.getInstance().getString(R.string.gsm));
						}
						// The total is formatted into the krm string; on this path it is always 0.
						ToastUtils.showToastText(fragment.getActivity(),ResourceProvider.getInstance().getFormattedString(R.string.krm, TextBuilder.appendIntAndString(new StringBuilder(), response.total,"")), Toast.LENGTH_SHORT);
                        return;
                    } else if (response.total == 40870) {
						androidx.media3.exoplayer.drm.a_2.b(R.string.bdh, fragment.getActivity(), Toast.LENGTH_SHORT);
						return;
					} else {
						androidx.media3.exoplayer.drm.a_2.b(R.string.jzg, fragment.getActivity(), Toast.LENGTH_SHORT);
						return;
					}
                }
				// Reached when the code is not 1 or the payload is not ResponseData, giving the
				// same jzg string.
				androidx.media3.exoplayer.drm.a_2.b(R.string.jzg, fragment.getActivity(), Toast.LENGTH_SHORT);
            }
        });
    }
}
