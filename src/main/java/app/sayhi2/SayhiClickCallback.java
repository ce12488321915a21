/*
 * On result 1, switches to the UI thread and updates the row that the listener points to. It sets
 * the row's verified value from the result text, reports app usage, and refreshes that adapter
 * position with a change payload. Other result codes are ignored.
 */
package app.sayhi2;

import androidx.recyclerview.widget.RecyclerView;

import app.async.MainHandler;
import app.chat.util.ChatUtils;
import app.media2.ResultCallback;
import app.sayhi.listeners.SayHiInviteCallback;
import app.session.UserManager;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class SayhiClickCallback implements ResultCallback {
	public final InviteCallback listener;
	public SayhiClickCallback(SayhiRequester requester, InviteCallback callback) {
		 super();
		 this.listener = callback;
	}

	@Override
	public void onResult(int result, Object updatedMessage) {
		if (result == 1) {
			MainHandler.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						 // toString is called directly on the result, so the result must be
						 // non-null.
						 String text = updatedMessage.toString();
						 // The listener must be a SayHiInviteCallback; any other InviteCallback
						 // implementation throws ClassCastException here.
						 SayHiInviteCallback myDialog = (SayHiInviteCallback) listener;
						 Objects.requireNonNull(myDialog);
						 try {
							 // A non-numeric text or an out-of-range position throws inside the
							 // try and is swallowed, so the usage report and the refresh still
							 // run.
							 myDialog.fragment.items.get(myDialog.position).setIs_verified(Integer.valueOf(text));
						 } catch (Exception e) {
						 }
						 ChatUtils.reportAppUsage((byte) 2, (byte) 2, (byte) 1, myDialog.text, myDialog.fragment.reportSource, UserManager.instance.getToken(), 1);
						 RecyclerView.Adapter adapter = myDialog.fragment.adapter;
						 int position = myDialog.position;

						 byte[] payload = {};
						 byte[] key = {-123, -58};
						 int i = 0;
						 int keyIndex = 0;
						 // XOR-decode the change payload
						 while (i < 18) {
							 if (keyIndex >= 2) {
								 keyIndex = 0;
							 }
							 payload[i] ^= key[keyIndex];
							 i++;
							 keyIndex++;
						 }
						 Charset charset = StandardCharsets.UTF_8;
						 // Passing a payload to notifyItemChanged lets the adapter do a partial
						 // bind of this row instead of a full rebind.
						 adapter.notifyItemChanged(position, new String(payload, charset));
					}
				}
			});
		}
	}
}
