/*
 * Listens for one broadcast action and passes each such broadcast to registered listeners as
 * onConnected or onDisconnected. The constructor registers the receiver at once, so broadcasts can
 * arrive before any listener is added. Listeners sit in a synchronized list that addListener and
 * removeListener change while onReceive walks a copy of it. Connection state comes from a
 * NetworkInfo extra of the intent.
 */
package com.applovin.impl.sdk.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class NetworkChangeReceiver
  extends BroadcastReceiver
{
  private final List<Listener> listeners = Collections.synchronizedList(new ArrayList<>());
  
  public NetworkChangeReceiver(Context context)
  {
    // Registering through the application context keeps the registration from being bound to the
    // lifetime of the Context passed in.
    Context applicationContext = context.getApplicationContext();
    byte[] data = {};
    byte[] key = { 14, 35 };
    int dataLength = data.length;
    int keyLength = key.length;
    int index = 0;
    int keyIndex = 0;
    // XORs each byte with the key, wrapping the key index to 0 at the key length, so with a
    // two-byte key data bytes 0, 1, 2, 3 use key bytes 0, 1, 0, 1; the result becomes the action
    // the filter matches.
    while (index < dataLength)
    {
      if (keyIndex >= keyLength) {
        keyIndex = 0;
      }
      data[index] ^= key[keyIndex];
      index++;
      keyIndex++;
    }
    Charset charset = StandardCharsets.UTF_8;
    String action = new String(data, charset);
    applicationContext.registerReceiver(this, new IntentFilter(action));
  }
  
  /**
   * Returns true only when the intent has extras and the value under the decoded key is a
   * NetworkInfo that reports connected; no extras, a missing value or another type all give false,
   * which onReceive treats as disconnected.
   */
  private static boolean isNetworkConnected(Intent intent)
  {
    Bundle extras = intent.getExtras();
    if (extras != null)
    {
      byte[] data = {};
      byte[] key = { 24, 106 };
      int dataLength = data.length;
      int keyLength = key.length;
      int index = 0;
      int keyIndex = 0;
      while (index < dataLength)
      {
        if (keyIndex >= keyLength) {
          keyIndex = 0;
        }
        data[index] ^= key[keyIndex];
        index++;
        keyIndex++;
      }
      Charset charset = StandardCharsets.UTF_8;
      Object networkInfo = extras.get(new String(data, charset));
      if (networkInfo instanceof NetworkInfo) {
        return ((NetworkInfo) networkInfo).isConnected();
      }
    }
    return false;
  }
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
    if (intent.getAction() != null)
    {
      String action = intent.getAction();
      byte[] data = {};
      byte[] key = { -122, 56 };
      int dataLength = data.length;
      int keyLength = key.length;
      int index = 0;
      int keyIndex = 0;
      while (index < dataLength)
      {
        if (keyIndex >= keyLength) {
          keyIndex = 0;
        }
        data[index] ^= key[keyIndex];
        index++;
        keyIndex++;
      }
      Charset charset = StandardCharsets.UTF_8;
      if (action.equals(new String(data, charset)))
      {
        // Skips the sticky broadcast handed over at registration, so listeners hear only
        // broadcasts sent afterwards.
        if (isInitialStickyBroadcast()) {
          return;
        }
        // Walking a copy lets a listener add or remove listeners inside its callback without
        // disturbing this loop; a listener added twice is called twice.
        List<Listener> snapshot = new ArrayList<>(listeners);
        boolean connected = isNetworkConnected(intent);
        Iterator<Listener> iterator = snapshot.iterator();
        if (connected)
        {
          while (iterator.hasNext()) {
            iterator.next().onConnected();
          }
        }
        else
        {
          while (iterator.hasNext()) {
            iterator.next().onDisconnected();
          }
        }
      }
    }
  }
  
  public void addListener(Listener listener)
  {
    listeners.add(listener);
  }
  
  public void removeListener(Listener listener)
  {
    listeners.remove(listener);
  }
  
  public static abstract interface Listener
  {
    public abstract void onConnected();
    
    public abstract void onDisconnected();
  }
}
