/*
 * Holds the settings of one outgoing request: URLs and path, headers, params, a JSON body, a typed
 * payload, attempt counts, retry delay, timeout and several flags. Builder reads defaults through
 * sdk.a when it is created, and callers override them with its chained setters. build passes the
 * builder to the constructor, which copies every field. After that only path, baseUrl and
 * attemptCount can change, through setters. equals and hashCode take every field into account,
 * attemptCount included, so changing it changes equality.
 */
package com.applovin.impl.sdk.network;

import app.crypto.XorCodec;
import app.util.CryptoTables;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.CollectionUtils;

import java.util.Arrays;
import java.util.Map;

import org.json.JSONObject;

public class NetworkRequest<T>
{
  private final boolean authRequired;
  private final boolean backupEnabled;
  private String baseUrl;
  private final boolean cacheable;
  /**
   * Starts equal to maxAttempts and changes only through setAttemptCount; getRemainingAttempts
   * subtracts it from maxAttempts.
   */
  private int attemptCount;
  private final boolean encrypted;
  private String fallbackUrl;
  private Map<String, String> headers;
  private final JSONObject jsonBody;
  private final int maxAttempts;
  private final T payload;
  private Map<String, String> params;
  private String path;
  private final int retryDelayMillis;
  private final int timeoutMillis;
  
  @Override
  public String toString()
  {
    XorCodec codec = CryptoTables.codec;
    // Appends a decoded label before each field, from path through authRequired, then hands the
    // builder, backupEnabled and '}' to a_2.s and returns its result.
    return androidx.appcompat.view.menu.a_2.s(new StringBuilder().append(codec.decode(new byte[0], new byte[0])).append(path)
      .append(codec.decode(new byte[0], new byte[0])).append(fallbackUrl)
      .append(codec.decode(new byte[0], new byte[0])).append(baseUrl)
      .append(codec.decode(new byte[0], new byte[0])).append(params)
      .append(codec.decode(new byte[0], new byte[0])).append(jsonBody)
      .append(codec.decode(new byte[0], new byte[0])).append(payload)
      .append(codec.decode(new byte[0], new byte[0])).append(maxAttempts)
      .append(codec.decode(new byte[0], new byte[0])).append(attemptCount)
      .append(codec.decode(new byte[0], new byte[0])).append(timeoutMillis)
      .append(codec.decode(new byte[0], new byte[0])).append(retryDelayMillis)
      .append(codec.decode(new byte[0], new byte[0])).append(encrypted)
      .append(codec.decode(new byte[0], new byte[0])).append(cacheable)
      .append(codec.decode(new byte[0], new byte[0])).append(authRequired)
      .append(codec.decode(new byte[0], new byte[0])), backupEnabled, '}');
  }
  
  /**
   * Fields are copied by reference: the headers and params maps and the JSON body are shared with
   * the builder and the caller, so later changes to them show in this request and in its hash.
   */
  public NetworkRequest(NetworkRequest.Builder<T> builder)
  {
    path = builder.path;
    baseUrl = builder.baseUrl;
    headers = builder.headers;
    params = builder.params;
    jsonBody = builder.jsonBody;
    fallbackUrl = builder.fallbackUrl;
    payload = builder.payload;
    maxAttempts = builder.maxAttempts;
    // A new request starts with attemptCount equal to maxAttempts, so getRemainingAttempts returns
    // 0 until setAttemptCount lowers the count.
    attemptCount = maxAttempts;
    timeoutMillis = builder.timeoutMillis;
    retryDelayMillis = builder.retryDelayMillis;
    encrypted = builder.encrypted;
    cacheable = builder.cacheable;
    authRequired = builder.authRequired;
    backupEnabled = builder.backupEnabled;
  }
  
  /**
   * The defaults the builder reads from sdk are fixed by this call, not by build.
   */
  public static <T> NetworkRequest.Builder<T> newBuilder(n_2 sdk)
  {
    return new NetworkRequest.Builder<>(sdk);
  }
  
  public String getPath()
  {
    return path;
  }
  
  public void setAttemptCount(int attemptCount)
  {
    this.attemptCount = attemptCount;
  }
  
  public void setPath(String path)
  {
    this.path = path;
  }
  
  public String getBaseUrl()
  {
    return baseUrl;
  }
  
  public void setBaseUrl(String baseUrl)
  {
    this.baseUrl = baseUrl;
  }
  
  public Map<String, String> getHeaders()
  {
    return headers;
  }
  
  public Map<String, String> getParams()
  {
    return params;
  }
  
  public JSONObject getJsonBody()
  {
    return jsonBody;
  }
  
  @Override
  public boolean equals(Object object)
  {
    // Compares every field: the seven reference fields with null-aware equals and the primitives
    // directly, so two requests that differ only in attemptCount are not equal.
    if (this == object) {
      return true;
    }
    if (!(object instanceof NetworkRequest)) {
      return false;
    }
    NetworkRequest other = (NetworkRequest) object;
    if (path != null ? !path.equals(other.path) : other.path != null) {
      return false;
    }
    if (headers != null ? !headers.equals(other.headers) : other.headers != null) {
      return false;
    }
    if (params != null ? !params.equals(other.params) : other.params != null) {
      return false;
    }
    if (fallbackUrl != null ? !fallbackUrl.equals(other.fallbackUrl) : other.fallbackUrl != null) {
      return false;
    }
    if (baseUrl != null ? !baseUrl.equals(other.baseUrl) : other.baseUrl != null) {
      return false;
    }
    if (jsonBody != null ? !jsonBody.equals(other.jsonBody) : other.jsonBody != null) {
      return false;
    }
    if (payload != null ? !payload.equals(other.payload) : other.payload != null) {
      return false;
    }
    if (maxAttempts != other.maxAttempts) {
      return false;
    }
    if (attemptCount != other.attemptCount) {
      return false;
    }
    if (timeoutMillis != other.timeoutMillis) {
      return false;
    }
    if (retryDelayMillis != other.retryDelayMillis) {
      return false;
    }
    if (encrypted != other.encrypted) {
      return false;
    }
    if (cacheable != other.cacheable) {
      return false;
    }
    if (authRequired != other.authRequired) {
      return false;
    }
    return backupEnabled == other.backupEnabled;
  }
  
  public String getFallbackUrl()
  {
    return fallbackUrl;
  }
  
  public T getPayload()
  {
    return payload;
  }
  
  public int getAttemptCount()
  {
    return attemptCount;
  }
  
  @Override
  public int hashCode()
  {
    // Folds fields into a running value with multiplier 31; a null path, fallbackUrl, baseUrl or
    // payload adds 0 and each boolean adds 1 or 0, while a null headers, params or jsonBody skips
    // its step entirely instead of adding 0.
    int hash = super.hashCode() * 31;
    hash = (hash + (path != null ? path.hashCode() : 0)) * 31;
    hash = (hash + (fallbackUrl != null ? fallbackUrl.hashCode() : 0)) * 31;
    hash = (hash + (baseUrl != null ? baseUrl.hashCode() : 0)) * 31;
    hash = ((((((((hash + (payload != null ? payload.hashCode() : 0)) * 31 + maxAttempts) * 31 + attemptCount) * 31 + timeoutMillis) * 31 + retryDelayMillis) * 31
      + (encrypted ? 1 : 0)) * 31 + (cacheable ? 1 : 0)) * 31 + (authRequired ? 1 : 0)) * 31 + (backupEnabled ? 1 : 0);
    if (headers != null) {
      hash = hash * 31 + headers.hashCode();
    }
    if (params != null) {
      hash = hash * 31 + params.hashCode();
    }
    if (jsonBody != null)
    {
      // Sorting the characters makes the hash independent of key order in the JSON text
      char[] chars = jsonBody.toString().toCharArray();
      Arrays.sort(chars);
      hash = hash * 31 + new String(chars).hashCode();
    }
    return hash;
  }
  
  public int getRemainingAttempts()
  {
    // Example: maxAttempts 3 and setAttemptCount(1) give 2; nothing here bounds attemptCount, so a
    // count above maxAttempts gives a negative result.
    return maxAttempts - attemptCount;
  }
  
  public int getTimeoutMillis()
  {
    return timeoutMillis;
  }
  
  public int getRetryDelayMillis()
  {
    return retryDelayMillis;
  }
  
  public boolean isEncrypted()
  {
    return encrypted;
  }
  
  public boolean isCacheable()
  {
    return cacheable;
  }
  
  public boolean isAuthRequired()
  {
    return authRequired;
  }
  
  public boolean isBackupEnabled()
  {
    return backupEnabled;
  }
  
  /**
   * Builder with public fields; each setter returns this for chaining, and every build call makes
   * a new request from the builder's current fields.
   */
  public static class Builder<T>
  {
    public String baseUrl;
    public String path;
    public String fallbackUrl;
    public Map<String, String> params;
    public JSONObject jsonBody;
    public T payload;
    public boolean encrypted;
    /**
     * Defaults to one attempt; encrypted, path, URLs, params, jsonBody and payload keep the Java
     * defaults of false or null until set.
     */
    public int maxAttempts = 1;
    public int timeoutMillis;
    public int retryDelayMillis;
    public boolean cacheable;
    public boolean authRequired;
    public boolean backupEnabled;
    public Map<String, String> headers;
    
    public Builder(n_2 sdk)
    {
      // Timeout, retry delay, cacheable, authRequired and backupEnabled defaults come from sdk.a
      // with b_2 keys and are unboxed through intValue or booleanValue; headers start as the map
      // from CollectionUtils.map().
      timeoutMillis = sdk.a(com.applovin.impl.sdk.c.b_2.cV).intValue();
      retryDelayMillis = sdk.a(com.applovin.impl.sdk.c.b_2.cU).intValue();
      cacheable = sdk.a(com.applovin.impl.sdk.c.b_2.cT).booleanValue();
      authRequired = sdk.a(com.applovin.impl.sdk.c.b_2.eA).booleanValue();
      backupEnabled = sdk.a(com.applovin.impl.sdk.c.b_2.eF).booleanValue();
      headers = CollectionUtils.map();
    }
    
    public Builder<T> maxAttempts(int maxAttempts)
    {
      this.maxAttempts = maxAttempts;
      return this;
    }
    
    public Builder<T> payload(T payload)
    {
      this.payload = payload;
      return this;
    }
    
    public Builder<T> path(String path)
    {
      this.path = path;
      return this;
    }
    
    /**
     * Replaces the default headers map instead of merging into it; passing null leaves headers
     * null, and hashCode then skips them.
     */
    public Builder<T> headers(Map<String, String> headers)
    {
      this.headers = headers;
      return this;
    }
    
    public Builder<T> jsonBody(JSONObject jsonBody)
    {
      this.jsonBody = jsonBody;
      return this;
    }
    
    public Builder<T> encrypted(boolean encrypted)
    {
      this.encrypted = encrypted;
      return this;
    }
    
    public NetworkRequest<T> build()
    {
      return new NetworkRequest<>(this);
    }
    
    public Builder<T> timeoutMillis(int timeoutMillis)
    {
      this.timeoutMillis = timeoutMillis;
      return this;
    }
    
    public Builder<T> baseUrl(String baseUrl)
    {
      this.baseUrl = baseUrl;
      return this;
    }
    
    public Builder<T> params(Map<String, String> params)
    {
      // Stores the caller's map itself, so changes made to it after build show in the request.
      this.params = params;
      return this;
    }
    
    public Builder<T> cacheable(boolean cacheable)
    {
      this.cacheable = cacheable;
      return this;
    }
    
    public Builder<T> retryDelayMillis(int retryDelayMillis)
    {
      this.retryDelayMillis = retryDelayMillis;
      return this;
    }
    
    public Builder<T> fallbackUrl(String fallbackUrl)
    {
      this.fallbackUrl = fallbackUrl;
      return this;
    }
    
    public Builder<T> authRequired(boolean authRequired)
    {
      this.authRequired = authRequired;
      return this;
    }
    
    public Builder<T> backupEnabled(boolean backupEnabled)
    {
      this.backupEnabled = backupEnabled;
      return this;
    }
  }
}
