package vic.jplan.sys;

/**
 * Which log definitions a search of the log property file returns. Like the message table
 * search, an entry matches when the code (text) contains it, or, when it holds '*', when the
 * code (text) matches it with '*' standing for any characters. Entries of one kind are ORed,
 * the codes and the texts are ANDed; null and blank entries are skipped, so no entry at all
 * matches every definition.
 */
public class AOMLogPropertySearchCondition {

  private String[] messageCodes = null;
  private String[] texts = null;

  public void clear(){
    messageCodes = null;
    texts = null;
  }

  public void setMessageCodes(String[] codes){
    messageCodes = codes;
  }

  public void setTexts(String[] texts){
    this.texts = texts;
  }

  /** true when the definition satisfies this condition */
  public boolean isMatch(AOMLogDBMap map){
    return isMatch(messageCodes, map.MSGCD) && isMatch(texts, map.TEXT);
  }

  private static boolean isMatch(String[] conds, String value){
    boolean any = false;
    if( conds != null ){
      for(int i = 0; i < conds.length; i++){
        if( conds[i] == null || conds[i].trim().length() == 0 ) continue;
        any = true;
        if( value != null && isMatch(conds[i].trim(), value) ) return true;
      }
    }
    return !any;
  }

  private static boolean isMatch(String cond, String value){
    if( cond.indexOf('*') < 0 ) return value.indexOf(cond) >= 0;
    // "AB*" matches what starts with AB, "*AB" what ends with it, "A*B" both.
    String[] parts = cond.split("\\*", -1);
    if( !value.startsWith(parts[0]) ) return false;
    int pos = parts[0].length();
    for(int i = 1; i < parts.length - 1; i++){
      pos = value.indexOf(parts[i], pos);
      if( pos < 0 ) return false;
      pos += parts[i].length();
    }
    String last = parts[parts.length - 1];
    return value.length() - last.length() >= pos && value.endsWith(last);
  }

  /** "MSGCD:[A B] TEXT:[NOTHING]" */
  public String toString(){
    return "MSGCD:[" + toString(messageCodes) + "] TEXT:[" + toString(texts) + "]";
  }

  private static String toString(String[] conds){
    if( conds == null || conds.length == 0 ) return "NOTHING";
    StringBuffer sb = new StringBuffer(String.valueOf(conds[0]));
    for(int i = 1; i < conds.length; i++){
      sb.append(" ").append(conds[i]);
    }
    return sb.toString();
  }
}
