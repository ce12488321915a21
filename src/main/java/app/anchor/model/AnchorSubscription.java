/*
 * Plain holder pairing an anchor id with its subscribe status. Both fields are public and mutable.
 */
package app.anchor.model;

import com.beldetia.anchor.subscribe.AnchorSubscribeStatus;

public class AnchorSubscription {
  public String anchorId;
  public AnchorSubscribeStatus status;

  public AnchorSubscription(String anchorId, AnchorSubscribeStatus status) {
    this.anchorId = anchorId;
    this.status = status;
  }
}
