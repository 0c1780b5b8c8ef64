package vic.jplan.sys;

/**
 * Constants shared by the steps of AOMLogSequentialAccess.
 */
public interface AOMLogSequentialAccessKeys {

  /** line end of the messages and of the default body template */
  String LINE_SEPARATOR = System.getProperty("line.separator");
}
