/*
 * Shows a feedback screen with three contact options and sends a metrics event when it opens and
 * again when an option is tapped. onCreate connects the three option views to onClick, fills two
 * contact labels with a label string, a space and the session token, and then sends the open
 * event. onClick handles the first two options by filling a send intent from decoded action, data
 * and extras. It handles the third by starting WebViewActivity. Each option then calls reportClick
 * with 1, 2 or 3, and every click path ends by passing the view to the analytics tracker.
 */
package app.home2;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import app.session.UserManager;

import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.live.room.BaseActivity;

import app.ui8.WebViewActivity;
import app.res.ResourceProvider;
import app.chat.util.ChatUtils;
import app.share3.ErrorReporter;
import app.stream.MetricsReporter;
import app.ui.listeners2.FinishOnClickListener;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

  public LMTextView firstContactText;
  public LMTextView secondContactText;

  /**
   * Sends a one-off metrics event with the user token, using an empty string when the token is
   * null so the parameter is always present. The given option number goes straight into params as
   * an Integer rather than through add.
   */
  public final void reportClick(int type) {
    MetricsReporter reporter = MetricsReporter.newSendOnly(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
    String token = UserManager.INSTANCE.getToken();
    reporter.add(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), token != null ? token : "");
    reporter.add(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
    reporter.add(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
    reporter.params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), Integer.valueOf(type));
    reporter.add(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), "");
    reporter.send();
  }

  @SensorsDataInstrumented
  @Override
  public void onClick(View v) {
    // When the activity is finishing or destroyed, or the view is null, all intent handling is
    // skipped, but the tap is still passed to the tracker before returning.
    if (isFinishing() || isDestroyed() || v == null) {
      SensorsDataAutoTrackHelper.trackViewOnClick(v);
      return;
    }
    String intentAction = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
    Intent sendIntent = new Intent(intentAction);
    // The session token is used twice: as the only entry in the recipients array and as the value
    // formatted into the data URI below.
    String sessionToken = ErrorReporter.getSessionToken();
    Uri dataUri;
    String[] recipients;
    int id = v.getId();

    // The first two options run the same steps and differ only in the decoded strings they use and
    // in the number they report: 1 here, 2 in the next branch.
    if (id == R.id.ayt) {

      recipients = new String[]{sessionToken};
      String emailUri = String.format(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), sessionToken);
      dataUri = Uri.parse(emailUri);
      sendIntent.setData(dataUri);
      sendIntent.putExtra(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), recipients);
      sendIntent.putExtra(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
      reportClick(1);
    } else if (id == R.id.bvs) {

      recipients = new String[]{sessionToken};
      String emailUri = String.format(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), sessionToken);
      dataUri = Uri.parse(emailUri);
      sendIntent.setData(dataUri);
      sendIntent.putExtra(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), recipients);
      sendIntent.putExtra(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
      reportClick(2);
    } else if (id == R.id.fbo) {

      // This option opens an in-app page instead of filling the send intent, passing page mode 1,
      // fullscreen false and a localized subtitle as extras.
      String url = WebViewActivity.LOCALE_URL;
      String title = ResourceProvider.instance().getString(R.string.bow);
      Intent webIntent = new Intent(FeedbackActivity.this, WebViewActivity.class);
      webIntent.putExtra(WebViewActivity.EXTRA_URL, url);
      webIntent.putExtra(WebViewActivity.EXTRA_FLAG_FULLSCREEN, false);
      webIntent.putExtra(WebViewActivity.EXTRA_SUBTITLE, title);
      webIntent.putExtra(WebViewActivity.EXTRA_PAGE_MODE, 1);
      startActivity(webIntent);
      reportClick(3);
    }
    // resolveActivity returns null when no installed activity can handle the intent, so the start
    // is skipped instead of throwing ActivityNotFoundException.
    if (sendIntent.resolveActivity(getPackageManager()) != null) {
      startActivity(sendIntent);
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dh);
    // The back view closes the screen through FinishOnClickListener.
    findViewById(R.id.fjm).setOnClickListener(new FinishOnClickListener(this));
    // One header text view is shown with a fixed string, and the two views after it are hidden
    // with GONE, so they take no layout space.
    LMTextView tv = (LMTextView) findViewById(R.id.jvn);
    tv.setText(R.string.dz);
    tv.setVisibility(View.VISIBLE);
    tv = (LMTextView) findViewById(R.id.jvy);
    tv.setVisibility(View.GONE);
    tv = (LMTextView) findViewById(R.id.jvu);
    tv.setVisibility(View.GONE);
    findViewById(R.id.ayt).setOnClickListener(this);
    findViewById(R.id.bvs).setOnClickListener(this);
    findViewById(R.id.fbo).setOnClickListener(this);
    firstContactText = (LMTextView) findViewById(R.id.dyu);
    secondContactText = (LMTextView) findViewById(R.id.dyv);
    // Each contact label shows its own string, a single space and the current session token.
    firstContactText.setAppText(ResourceProvider.instance().getString(R.string.bos).concat(" ").concat(ErrorReporter.getSessionToken()));
    secondContactText.setAppText(ResourceProvider.instance().getString(R.string.bot).concat(" ").concat(ErrorReporter.getSessionToken()));
    // Open event: it uses the same null-token fallback as reportClick, but it sends two empty
    // values and no option number.
    MetricsReporter reporter = MetricsReporter.newSendOnly(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
    String token = UserManager.INSTANCE.getToken();
    reporter.add(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), token != null ? token : "");
    reporter.add(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
    reporter.add(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
    reporter.add(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), "");
    reporter.add(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), "");
    reporter.send();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.d, menu);
    return true;
  }

  @SensorsDataInstrumented
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    // This menu item is handled here and never reaches the superclass, and the method returns
    // true. Both paths still record the item with the tracker.
    if (id == R.id.dn) {
      SensorsDataAutoTrackHelper.trackMenuItem(this, item);
      return true;
    }

    boolean b = super.onOptionsItemSelected(item);
    SensorsDataAutoTrackHelper.trackMenuItem(this, item);
    return b;
  }
}
