/*
 * Bridges a CountdownTimer to a CountdownView. Each tick pushes the remaining whole seconds into
 * the view. Finishing logs an event, marks the view's timer as stopped and hides its countdown.
 */
package app.ui.listener2;

import api.request.CountdownView;

import app.connection.FileLogger;
import app.util.CountdownTimer;

import java.nio.charset.StandardCharsets;

public class CountdownCallback implements CountdownTimer.TickListener {
   public final CountdownView owner;

   public CountdownCallback(CountdownView view) {
      this.owner = view;
   }

   @Override
   public void onTick(long millisUntilFinished) {
      // Integer division truncates, so 2999 ms remaining shows as 2 seconds.
      CountdownView.updateCountdown(this.owner, millisUntilFinished / 1000L);
   }

   @Override
   public void onFinish() {
	   // XOR-decodes the obfuscated log message
	   byte[] digest = new byte[0];
	   byte[] key = new byte[]{61, 22};
	   for (int i = 0, k = 0; i < digest.length; i++, k++) {
	      if (k >= key.length) {
	         k = 0;
	      }
	      digest[i] ^= key[k];
	   }
	   FileLogger.logEvent("", new String(digest, StandardCharsets.UTF_8));
      this.owner.timerStopped = true;
	   this.owner.setCountdownVisible(false);
   }
}
