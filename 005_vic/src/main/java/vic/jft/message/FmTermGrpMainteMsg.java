/*
 * Maintenance message for a terminal group, named TERMGRP_MAINTE, carrying a checked group id, an
 * FdiNameInfo and a list of terminal id/name pairs. getMainteName is marked JsonIgnore, so Jackson
 * does not write it as a property. toString reports nameInfo's id, not groupId.
 */
package vic.jft.message;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Vector;

import vic.jft.db.info.FdiNameInfo;
import vic.jft.db.info.OutOfRangeException;
import vic.jft.monitor.info.FMonitorIdNameInfo;
import vic.jft.resource.FrRes;

public class FmTermGrpMainteMsg extends FmJftMainteMsg{
  private static final long serialVersionUID = 9071396842615281692L;

  private String groupId = null;

  private FdiNameInfo nameInfo;

  private Vector<FMonitorIdNameInfo> termIdNameInfo;

  //グループＩＤの設定
  public void setGroupId( String s ) throws OutOfRangeException {
          // Accepts 1 to 12 characters. Null, empty or longer input throws OutOfRangeException
          // with the GROUPID label from db.FdJFTTermGrpTable, and groupId keeps its old value.
          if(s == null){
                  throw new OutOfRangeException(FrRes.getValue(
                          "db.FdJFTTermGrpTable", "GROUPID" ) );
          }

          if(s.length() > 12 || s.length() <= 0){
                  throw new OutOfRangeException(FrRes.getValue(
                          "db.FdJFTTermGrpTable", "GROUPID" ) );
          }

          this.groupId = s;
  }
  public String getGroupId(){
          return this.groupId;
  }

  public void setNameInfo(FdiNameInfo fdiNameInfo) {
    this.nameInfo = fdiNameInfo;
  }

  public FdiNameInfo getNameInfo() {
    return nameInfo;
  }

  public void setTermIdNameInfo(Vector<FMonitorIdNameInfo> termIdNameInfo) {
    this.termIdNameInfo = termIdNameInfo;
  }

  public Vector<FMonitorIdNameInfo> getTermIdNameInfo() {
    return termIdNameInfo;
  }

  @Override
  @JsonIgnore
  public String getMainteName() {
    return "TERMGRP_MAINTE";
  }

  @Override
  public String toString() {
    String message =  "";

    String command = getCommand();

    // REFER returns null before any label lookup. Other commands build the label plus nameInfo's
    // id, so nameInfo must be set.
    if (command.equals("REFER")) {
      return null;
    }

    else {
      message = FrRes.getValue("message.LocalStrings" , getMainteName()) + " KEY=";
      message += nameInfo.getId();
    }
    return message;
  }

}
