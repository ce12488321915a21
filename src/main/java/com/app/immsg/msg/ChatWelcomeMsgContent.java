/*
 * An immutable welcome message that pairs an anchor name with message text, both fixed at
 * construction. Through the BaseContent hooks, the anchor name is reported as the sender username
 * and the text as the message content. The tag comes from a static XOR loop, and the send and show
 * probabilities are 1 for every count.
 */
package com.app.immsg.msg;

import com.app.immsg.msg.base.BaseContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class ChatWelcomeMsgContent
  extends BaseContent
{
  public static final String MESSAGE_TAG;
  private final String anchorName;
  private final String message;
  
  static
  {
    // XOR-decode the tag with a repeating key
    byte[] data = {};
    byte[] key = { -13, 119 };
    int dataLength = data.length;
    int keyLength = key.length;
    int i = 0;
    int j = 0;
    // Applies the key cyclically: byte i is XORed with key[i mod 2], and the result is read as
    // UTF-8 into MESSAGE_TAG.
    while (i < dataLength)
    {
      if (j >= keyLength) {
        j = 0;
      }
      data[i] ^= key[j];
      i++;
      j++;
    }
    Charset charset = StandardCharsets.UTF_8;
    MESSAGE_TAG = new String(data, charset);
  }
  
  public ChatWelcomeMsgContent(String anchorName, String message)
  {
    this.anchorName = anchorName;
    this.message = message;
  }
  
  public String getAnchorName()
  {
    return this.anchorName;
  }
  
  public String getMessage()
  {
    return this.message;
  }
  
  @Override
  public String getMessageContent()
  {
    return getMessage();
  }
  
  @Override
  public String getMessageTag()
  {
    return MESSAGE_TAG;
  }
  
  @Override
  public String getSenderUsername()
  {
    return getAnchorName();
  }
  
  @Override
  public double probabilityOfSend(int count)
  {
    return 1.0D;
  }
  
  @Override
  public double probabilityOfShow(int count)
  {
    return 1.0D;
  }
}
