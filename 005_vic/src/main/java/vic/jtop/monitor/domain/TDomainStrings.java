/*
 * Declares an empty public class with no fields or methods.
 */
package vic.jtop.monitor.domain;

public class TDomainStrings
{
}
