/*
 * Runs one request as a task whose name is a decoded prefix followed by the endpoint. run hands
 * the request to b.V().a inside an anonymous u_2 subclass. Both of its a overrides pass the
 * endpoint, request.a(), the status code and the response to b.aj().a. The override that receives
 * an error message passes it with false, and the other passes null and true.
 */
package com.applovin.impl.sdk.network;

import app.text.TextBuilder;
import com.applovin.impl.sdk.e.u_2;
import com.applovin.impl.sdk.n_2;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class NetworkRequestTask
  extends com.applovin.impl.sdk.e.a_2
{
  private final String endpoint;
  private final c_2<JSONObject> request;
  
  public NetworkRequestTask(String endpoint, c_2<JSONObject> request, n_2 sdk)
  {
    super(TextBuilder.appendStrings(new StringBuilder(), new String(xorDecode(new byte[] {}, new byte[] { 41, -114 }), StandardCharsets.UTF_8), endpoint), sdk);
    this.endpoint = endpoint;
    this.request = request;
  }
  
  // XORs the data in place with the repeating key; runs before the super call, so it lives in a static method
  private static byte[] xorDecode(byte[] data, byte[] key)
  {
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
    return data;
  }
  
  /**
   * Static accessors that the anonymous subclass in run uses to reach this task's fields.
   */
  public static String getEndpoint(NetworkRequestTask task)
  {
    return task.endpoint;
  }
  
  public static c_2<JSONObject> getRequest(NetworkRequestTask task)
  {
    return task.request;
  }
  
  @Override
  public void run()
  {
    b.V().a(new u_2<JSONObject>(request, b, g())
    {
      @Override
      public void a(int statusCode, String errorMessage, JSONObject response)
      {
        b.aj().a(NetworkRequestTask.getEndpoint(NetworkRequestTask.this), NetworkRequestTask.getRequest(NetworkRequestTask.this).a(), statusCode, response, errorMessage, false);
      }
      
      @Override
      public void a(JSONObject response, int statusCode)
      {
        b.aj().a(NetworkRequestTask.getEndpoint(NetworkRequestTask.this), NetworkRequestTask.getRequest(NetworkRequestTask.this).a(), statusCode, response, null, true);
      }
    });
  }
}
