/*
 * Wraps the provider that AppManager.service creates for the given context and the service type,
 * and forwards every call to it. After release, start and setCallback become no-ops, while getData
 * still delegates.
 */
package chat.service;

import android.content.Context;

import androidx.annotation.NonNull;

import app.core3.AppManager;

public class ChatCallProxy implements ChatCallProvider {
  public ChatCallProvider provider;
  public Context context;
  public boolean isAdded;
  public ConversationStore callback;

  public ChatCallProxy(Context context) {
    this.context = context;
    provider = AppManager.service.createChatView(context, AppManager.service.getServiceType());
  }

  @Override
  public void start() {
    if (isAdded) return;
    provider.start();
  }

  @Override
  public void setCallback(ConversationStore callback) {
    if (isAdded) return;
    this.callback = callback;
    provider.setCallback(callback);
  }

  @Override
  @NonNull
  public CustomerServiceInfo getData() {
    return provider.getData();
  }

  @Override
  public void release() {
    // isAdded serves as the released flag and is set first. It is not checked here, so a second
    // release call releases the provider again.
    isAdded = true;
    provider.release();
    callback = null;
  }
}
