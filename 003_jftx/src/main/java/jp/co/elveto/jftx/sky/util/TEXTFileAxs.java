package jp.co.elveto.jftx.sky.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import jp.co.elveto.jftx.sky.main.AppBase;

public class TEXTFileAxs extends AbstractFileAxs {
  /**
   * Row data output. 
   * @throws FileAxsException
   */
  @Override
  protected void create() throws FileAxsException {
    super.create();
    String logMsg =
        "@@@@@@@@@@ START STORE FILE, FORMAT IS TEXT. @@@@@@@@@@" + "fileName=" +
        fileName;
    AppBase.info(logMsg);

    BufferedReader in = null;
    BufferedWriter out = null;
    try {
      File file = new File(fileName);
      // Directory is created. 
      makeDir(file.getParentFile());

      // FileWriter without append replaces any existing file.
      out = new BufferedWriter(new FileWriter(fileName));
      // Each parameter value is written on its own line, in params order. A null value is written
      // as the text "null".
      for (int i = 0; i < params.size(); i++) {
        String value = ( (FileAxsParameter) params.get(i)).getValue();
        value = value +"\n";
        char[] chars = value.toCharArray();
        out.write(chars, 0, chars.length);
      }
      out.close();

    } catch (IOException e) {
      logMsg = "create file failed." + "fileName=" + fileName;
      AppBase.fatal(logMsg, e);
      throw new FileAxsException(logMsg, e);
    } finally {
      if (in != null) {
        try {
          in.close();
        } catch (Exception e) {
        }
      }
      if (out != null) {
        try {
          out.close();
        } catch (Exception e) {
        }
      }
    }

    logMsg =
        "@@@@@@@@@@ END STORE FILE, FORMAT IS TEXT. @@@@@@@@@@" + "fileName=" +
        fileName;
    AppBase.info(logMsg);
  }

  @Override
  protected void append() throws FileAxsException {
  }

  @Override
  protected void update() throws FileAxsException {
  }

  @Override
  protected void insert() throws FileAxsException {
  }

  /**
   * Row data reading.
   * @return<li>Row data store is done FileAxsParameter are arrayed. 
   *         <li>Other than, null is returned. 
   */
  @Override
  public Vector load() throws FileAxsException {
    String logMsg =
        "@@@@@@@@@@ START LOAD FILE, FORMAT IS TEXT. @@@@@@@@@@"
        + "fileName=" + fileName;
    AppBase.info(logMsg);

    // Check property information.
    this.checkInnerProperty();

    Vector list = null;
    BufferedReader in = null;
    try {
      in = new BufferedReader(new FileReader(fileName));
      String line = null;
      ArrayList valList = null;

      // Empty lines and lines starting with '#' are skipped. Lines are not trimmed, so a line of
      // spaces still counts.
      while ( (line = in.readLine()) != null) {
          if(line.equals("") || line.charAt(0) == '#') {
                continue;
          }
        // create line buffer.
        if (valList == null) {
          valList = new ArrayList();
        }
        valList.add(line);
      }
      // Value is set to property. 
      for (int i = 0; i < params.size(); i++) {
        String value = null;
        // With no kept lines at all, every parameter is returned with a null value.
        if (valList != null && valList.size() != 0) {
          if (valList.size()-1 < i) {
            logMsg = " many specification parameters."
                + "record count=" + valList.size()
                + "/ parameter size=" + params.size()
                + "/ parameter name:" + ( (FileAxsParameter) params.get(i)).getName();
            AppBase.info(logMsg);
            continue;
          }
          value = (String) valList.get(i);
        }
        FileAxsParameter param = new FileAxsParameter(
            ( (FileAxsParameter) params.get(i)).getName(),
            value,
            ( (FileAxsParameter) params.get(i)).getRetVal());
        if (list == null) {
          list = new Vector();
        }
        list.add(param);
      }
      
    } catch (IOException e) {
      logMsg = "read file failed. " + "fileName=" + fileName;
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

    logMsg =
        "@@@@@@@@@@ END LOAD FILE, FORMAT IS TEXT. @@@@@@@@@@" + "fileName=" +
        fileName;
    AppBase.info(logMsg);
    return list;
  }

  @Override
  protected void checkInnerProperty()  throws FileAxsException{    
      if (fileName == null
              || fileName.length() == 0) {
        String logMsg = "The file is not specified.";
        AppBase.error(logMsg);
        throw new FileAxsException(logMsg);
      }
    if ( params == null
        || params.size() == 0) {
      String logMsg = "Not FileAxsParameter.";
      AppBase.error(logMsg);
      throw new FileAxsException(logMsg);
    }
  }
}
