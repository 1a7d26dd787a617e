/*
 * Plain data for one chat message as filled in from JSON: text, owning chat id, creation time,
 * read and direction flags and a uuid, mostly exposed through getters.
 */
package com.galdanor.eld.state.chat.entities;

import java.util.Date;

public final class Message {
  private String body;
  private long chatId;
  private Date creationDate;
  private boolean isRead;
  private boolean toCustomer;
  private String uuid;

  public String getBody() {
    return body;
  }

  public Date getCreationDate() {
    return creationDate;
  }

  public String getUuid() {
    return uuid;
  }

  public boolean isRead() {
    return isRead;
  }

  public boolean isToCustomer() {
    return toCustomer;
  }
}
