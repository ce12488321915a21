/*
 * Connects bridge callbacks to the overlay's command handler and turns some bridge reports into
 * metrics. Messages and requests are forwarded to the controller's handler only if one exists at
 * the moment of the call. Reports with code 2 produce a metrics record that holds the report's
 * message and a count of zero.
 */
package animation.overlay;

import androidx.media3.common.f0_2;

import app.session.ApiClient;
import app.crypto.XorCodec;
import app.overlay.OverlayController;
import app.request14.JsCommandHandler;
import app.stream.MetricsReporter;
import app.unity.BridgeMessage;
import app.unity.BridgeReport;
import app.unity.MessageListener;
import app.util.StringUtils;

public class AnimationEventDispatcher implements MessageListener {
    public final OverlayController host;

    public AnimationEventDispatcher(OverlayController host2) {
        this.host = host2;
    }

    @Override
    public void onMessage(BridgeMessage message) {
        // The handler is read at each call, so messages that arrive before PlaybackStarter creates
        // it are dropped without error.
        JsCommandHandler controller = this.host.controller;
        if (controller != null) {
            controller.handleCommand(message);
        }
    }

    @Override
    public void onRequest(BridgeMessage message) {
        JsCommandHandler controller = this.host.controller;
        if (controller != null) {
            controller.dispatchRequest(message);
        }
    }

    @Override
    public void onReport(BridgeReport report) {
        // Any report with another code, or a null report, is ignored.
        if (report != null && report.code == 2) {
            StringBuilder builder = new StringBuilder();
            XorCodec codec = ApiClient.codec;
            StringUtils.concat(builder.append(codec.decode(new byte[]{}, new byte[]{})), report.message);
            MetricsReporter reporter = MetricsReporter.create(codec.decode(new byte[]{}, new byte[]{}));
            String messageKey = codec.decode(new byte[]{}, new byte[]{});
            String message = report.message;
            // A null report message is stored as an empty string, so the metric always has a
            // value.
            reporter.put(messageKey, message == null ? "" : message);
            String countKey = codec.decode(new byte[]{}, new byte[]{});
            // The count key is written straight into the reporter's params map with a fixed value
            // of 0.
            reporter.params.put(countKey, Integer.valueOf(0));
            String extraKey = codec.decode(new byte[]{}, new byte[]{});
            f0_2.l(0, reporter.params, extraKey, reporter);
        }
    }
}
