/*
 * Declares an empty class with no members.
 */
package vic.jtop.monitor.msg;

public class TMsgStrings {


}
