/*
 * Checked exception that keeps the property and the value that failed and builds a localized error
 * text from them. getErrorMessage forms "name label(propertyName)" and embeds it as argument {0}
 * of a type or range template chosen by the property type. A Number property whose value is an
 * Integer gets the range message with min, separator and max. A non-Integer value gets the
 * number-type hint instead. Any type other than Boolean, Number or String returns just the
 * bracketed name.
 */
package vic.jtop.monitor.domain;

import java.text.MessageFormat;

import vic.jplan.sys.AOMProperty;
import vic.jtop.resource.FrRes;

public class TPropertyValueException extends Exception {

    private AOMProperty property = null;
    private Object value = null;

    TPropertyValueException(AOMProperty property, Object value) {
        this.property = property;
        this.value = value;
    }

    public String getErrorMessage() {
        final String LEFT = "(";
        final String RIGHT = ")";
        final String SEPARATOR = FrRes.getValue("monitor", "SEPARATOR");

        String message = FrRes.getValue("monitor", "COL_PORPNAME")
                + LEFT
                + property.getPropertyName()
                + RIGHT;

        int type = property.getType();
        MessageFormat fmt = null;
        // This single argument fills placeholder {0} of whichever template is chosen below.
        Object[] embed = {message};

        if (type == AOMProperty.Boolean) {
            fmt = new MessageFormat(FrRes.getValue("monitor", "DOMAIN_TYPE_EM"));
            message = fmt.format(embed)
                    + "\n"
                    + FrRes.getValue("monitor", "DOMAIN_BOOLEAN_IM");
        } else if (type == AOMProperty.Number) {
            // An Integer value has the right type, so the failure is reported as out of range
            // rather than as a wrong type.
            if (value instanceof Integer) {
                fmt = new MessageFormat(FrRes.getValue("monitor", "DOMAIN_RANGE_EM"));
                message = fmt.format(embed)
                        + "\n"
                        + property.getMin()
                        + SEPARATOR
                        + property.getMax()
                        + " "
                        + FrRes.getValue("monitor", "DOMAIN_RANGE_IM");
            } else {
                fmt = new MessageFormat(FrRes.getValue("monitor", "DOMAIN_TYPE_EM"));
                message = fmt.format(embed)
                        + "\n"
                        + FrRes.getValue("monitor", "DOMAIN_NUMBER_IM");
            }
        } else if (type == AOMProperty.String) {
            fmt = new MessageFormat(FrRes.getValue("monitor", "DOMAIN_TYPE_EM"));
            message = fmt.format(embed)
                    + "\n"
                    + FrRes.getValue("monitor", "DOMAIN_STRING_IM");
        }
        return message;
    }
}
