package vic.jplan.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A text with placeholders written ${name}. putReplaceString gives a name its value, and
 * getString returns the text with every given name replaced; placeholders without a value stay
 * as they are. The template itself does not change, so one template serves many records.
 */
public class SimpleTemplete {

  private String templete;
  private Map values = new LinkedHashMap();

  public SimpleTemplete(String templete) {
    this.templete = templete;
  }

  /**
   * Reads the template from a file, in the platform's default encoding.
   */
  public SimpleTemplete(File file) throws IOException {
    this.templete = new String(Files.readAllBytes(file.toPath()));
  }

  /**
   * ${name} is to be replaced by value (null gives an empty string).
   */
  public void putReplaceString(String name, String value) {
    values.put(name, (value == null) ? "" : value);
  }

  public String getString() {
    String s = templete;
    for (Iterator it = values.entrySet().iterator(); it.hasNext();) {
      Map.Entry e = (Map.Entry) it.next();
      s = s.replace("${" + e.getKey() + "}", (String) e.getValue());
    }
    return s;
  }
}
