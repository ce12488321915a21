/*
 * Holds a single text content string for a live-guide chat entry and reports a null CM message
 * tag.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import app.chatstyle.CmMessageTagged;

@SuppressLint({"ParcelCreator"})
public class ChatUpLiveGuideMessage
  extends AbsBaseMsgContent
  implements CmMessageTagged
{
  public String content;
  
  public ChatUpLiveGuideMessage(String content)
  {
    this.content = content;
  }
  
  @Override
  public String getCMMessageTag()
  {
    return null;
  }
}
