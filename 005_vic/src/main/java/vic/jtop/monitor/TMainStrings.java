/*
 * Declares an empty class with no fields or methods.
 */
package vic.jtop.monitor;

public class TMainStrings
{
}
