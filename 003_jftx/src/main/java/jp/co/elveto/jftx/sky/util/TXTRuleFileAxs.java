package jp.co.elveto.jftx.sky.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Properties;

import jp.co.elveto.jftx.sky.main.AppBase;

public class TXTRuleFileAxs extends AbstractRuleFileAxs {

  public TXTRuleFileAxs() {
    prop = new Properties();
  }

  /**
   * this() must run first so prop exists before the rule file fills it.
   */
  public TXTRuleFileAxs(String ruleFile) throws FileAxsException {
    this();
    loadRuleFile(ruleFile);
  }

  @Override
  public void loadRuleFile(String ruleFile) throws FileAxsException {
    String logMsg = "analyze mapping rule file." + "ruleFile=" + ruleFile;
    AppBase.info(logMsg);

    BufferedReader in = null;
    try {
      String line = null;
      in = new BufferedReader(new FileReader(ruleFile));
      while ( (line = in.readLine()) != null) {
          if(line.equals("") || line.charAt(0) == '#') {
              continue;
          }
          // aquire item  name and value 
          if (line.indexOf("=") >= 1) {

              if (itemList == null) {
                  itemList = new ArrayList();
              }

              String name = this.getKey(line);

              // 属性項目以外の場合
              if (name.indexOf("item") == -1) {
                  prop.put(name, this.getValue(line));
                  AppBase.debug("Hash set name=" + name + ", "
                                + "value=" + this.getValue(line));
                  AppBase.debug("Hash get name=" + name + ", "
                                + "value=" + (String) prop.get(name));
              } else {
                  MappingRuleProperty ruleProp =
                      this.getMappingRuleProp(line);
                  AppBase.debug("append property info=" +
                                ruleProp.toString());
                  // itemList is not reset here, so loading a second rule file adds to the first.
                  itemList.add(ruleProp);
              }
          }
      }
      // A rule file must define at least one item.
      if (itemList == null
          || itemList.size() == 0) {
        logMsg = "bad mapping rule file." +
            "not definition item.";
        AppBase.error(logMsg);
        throw new FileAxsException(logMsg);
      }
    } catch (Exception e) {
        // Parse and number errors from item lines are wrapped as well, but with the generic
        // message.
        if(e instanceof IOException) {
            logMsg = "read file failed." + "ruleFile=" + ruleFile;
        } else {
            logMsg = "analyze mapping rule file failed.";
        }
      AppBase.fatal(logMsg, e);
      throw new FileAxsException(logMsg, e);
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (Exception e) {
        }
      }
    }
    AppBase.info("analyze mapping rule file end.");
  }

  @Override
  public String getEncode() {
    AppBase.debug("getEncode=" + (String) this.getPropValue("fileaxs.encode"));
    return (String) this.getPropValue("fileaxs.encode");
  }

  @Override
  public int getRecordSize() {
    int len = 0;
    // Record size is the sum of item lengths. Items of 10, 4 and 6 give 20.
    for (int i = 0; i < itemList.size(); i++) {
        len += ((MappingRuleProperty) itemList.get(i)).getRecLen();
    }
    return len;
  }

  /**
   * Key data which importantly does "name of = "left side" here is solved, and is returned. 
   * @param data Mapping rule 1 row read in the file. 
   * @return The key data side which pinched " = " is trimmed and is returned. 
   *
   */
  private String getKey(String data) {
    // The split is at the first '=', so "a = b=c" gives key "a" and value "b=c".
    String key = data.substring(0, data.indexOf("="));
    return key.trim();
  }

  /**
   * Data side which importantly does "name of = "right side" here is solved, and is returned. 
   * @param data Mapping rule 1 row read in the file. 
   * @return The value data side which pinched " = " is trimmed and is returned. 
   *
   */
  private String getValue(String data) {
    String value = data.substring(data.indexOf("=") + 1, data.length());
    return value.trim();
  }

  /**
   * Mapping rule data is set in the property by a separator.<br>
   * The value has the form "{0}:{1}:{2}"; the first part is a number.
   *
   * @param line Read row
   *
   * @exception ParseException Acquire of the separator failure. 
   */
  private MappingRuleProperty getMappingRuleProp(String line) throws
      Exception {
    // It must be noted very much here that the number of the item is correct. 
    String value = this.getValue(line);
    MessageFormat format = new MessageFormat("{0}:{1}:{2}");


    Object[] param = null;
    try {
      // The last field takes the rest of the value, so "10:X:Y:Z" gives "10", "X" and "Y:Z". Fewer
      // than two colons throws ParseException.
      param = format.parse(value);
    } catch (ParseException e) {
      AppBase.fatal("parse exception." + "line=" + line, e);
      throw e;
    }

    for (int i = 0; i < 3; i++) {
      // Trimming is needed because parseInt rejects " 10 ". A non-numeric first field throws
      // NumberFormatException.
      param[i] = ( (String) param[i]).trim();
    }
    return new MappingRuleProperty(this.getKey(line),
                                   Integer.parseInt( (String) param[0]),
                                   (String) param[1],
                                   (String) param[2]);
  }

}
