/*
 * Takes a remote config result and hands its handling to the fragment's handler. It posts an
 * object built from this consumer, the result and the value 20.
 */
package app.attribute;

import androidx.core.util.Consumer;

import com.beldetia.live.Fragment.MyAttributeFragmentNew;

import remote.config.ConfigResult;

public class MyAttributeResultConsumer implements Consumer {
   public final MyAttributeFragmentNew fragment;

   public MyAttributeResultConsumer(MyAttributeFragmentNew fragment) {
      this.fragment = fragment;
   }

   @Override
   public void accept(Object input) {
      ConfigResult configResult = (ConfigResult) input;

      fragment.handler.post(new androidx.browser.trusted.d_2(this, configResult, 20));
   }
}
