/*
 * Declares an empty public class in the syscon package with no fields or methods.
 */
package vic.jtop.monitor.syscon;

public class TSysStrings {
}
