/*
 * Turns a result into an open or closed flag and sends it to the fragment's handler as message
 * 204. The flag is true only for step 1 with an Integer payload equal to 1; every other step or
 * payload sends false.
 */
package app.attribute;

import android.os.Message;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.media2.ResultCallback;

import com.beldetia.live.Fragment.MyAttributeFragmentNew;

import java.util.Objects;

public class AttributeMessageCallback implements ResultCallback {
   public final MyAttributeFragmentNew fragment;

   public AttributeMessageCallback(MyAttributeFragmentNew fragment) {
      super();
      this.fragment = fragment;
   }

   @Override
   public void onResult(int step, Object data) {
      XorCodec codec = ChatUtils.codec;
      codec.decode(new byte[]{}, new byte[]{});
      codec.decode(new byte[]{}, new byte[]{});
      codec.decode(new byte[]{}, new byte[]{});
      Objects.toString(data);

      boolean openStatus = false;

      if (step == 1 && data instanceof Integer) {
         openStatus = (((Integer)data).intValue() == 1);
      }

      // The boolean is boxed into obj, so the handler for 204 has to read it as a Boolean.
      Message msg = fragment.handler.obtainMessage(204);
      msg.obj = openStatus;
      fragment.handler.sendMessage(msg);
   }
}
