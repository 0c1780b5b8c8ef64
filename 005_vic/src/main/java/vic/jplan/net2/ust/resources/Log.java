package vic.jplan.net2.ust.resources;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Message texts of the ust layer, by code, from the bundle vic.jplan.net2.ust.resources.LogMessages
 * (LogMessages.properties beside this class, per locale as ResourceBundle finds it). A code with no
 * text, or no bundle at all, gives the code itself, so a message always names its cause.
 */
public class Log {
  private static final String BUNDLE = "vic.jplan.net2.ust.resources.LogMessages";

  private Log() {
  }

  public static String get(String code) {
    try {
      return ResourceBundle.getBundle(BUNDLE).getString(code);
    } catch (MissingResourceException e) {
      return code;
    }
  }

  /**
   * The text with {0}, {1} ... replaced by args.
   */
  public static String get(String code, Object[] args) {
    return MessageFormat.format(get(code), args);
  }
}
