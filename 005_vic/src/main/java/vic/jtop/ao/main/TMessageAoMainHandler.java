/*
 * Operations on message records: a list query, a single lookup, insert, update and delete, each
 * taking and returning a request message object.
 */
package vic.jtop.ao.main;

import vic.jtop.message.TMessageListMsg;
import vic.jtop.message.TMessageMsg;

public interface TMessageAoMainHandler {
  public  TMessageListMsg  selectAllMessage(TMessageListMsg msg);

  public  TMessageMsg  selectMessage(TMessageMsg  msg);

  public  TMessageMsg  insertMessage(TMessageMsg  msg);

  public  TMessageMsg  updateMessage(TMessageMsg  msg);

  public  TMessageMsg  deleteMessage(TMessageMsg  msg);
}
