/*
 * Maps among three forms of six display colours: an int code from 0 to 5, a localized name read
 * from the monitor resource through FrRes, and an AWT Color. Names are fetched from FrRes on every
 * call, so results follow whatever FrRes returns at that moment.
 */
package vic.jtop.monitor.util;

import java.awt.Color;

import vic.jtop.resource.FrRes;

public class TMsgColor {
    public static final int BLACK_CODE =  0;
    public static final int WHITE_CODE =  1;
    public static final int BLUE_CODE =   2;
    public static final int GREEN_CODE =  3;
    public static final int RED_CODE =    4;
    public static final int YELLOW_CODE = 5;

    public TMsgColor () {
    }

    /**
     * Compares the name with each resource name in code order and returns the first match. An
     * unmatched name yields BLACK_CODE, the same result as black itself, and a null name throws
     * NullPointerException.
     */
    public static int changeColorCode (String name) {
        if (name.equals (FrRes.getValue ("monitor", "BLACK_NAME"))) {
            return BLACK_CODE;
        } else if (name.equals (FrRes.getValue ("monitor", "WHITE_NAME"))) {
            return WHITE_CODE;
        } else if (name.equals (FrRes.getValue ("monitor", "BLUE_NAME"))) {
            return BLUE_CODE;
        } else if (name.equals (FrRes.getValue ("monitor", "GREEN_NAME"))) {
            return GREEN_CODE;
        } else if (name.equals (FrRes.getValue ("monitor", "RED_NAME"))) {
            return RED_CODE;
        } else if (name.equals (FrRes.getValue ("monitor", "YELLOW_NAME"))) {
            return YELLOW_CODE;
        }
        return BLACK_CODE;
    }

    /**
     * Inverse of changeColorCode for codes 0 to 5; for example, 3 gives the GREEN_NAME resource.
     * Any other code gives null, unlike the black fallback above.
     */
    public static String changeColorName (int code) {
        switch (code) {
        case BLACK_CODE:
            return FrRes.getValue ("monitor", "BLACK_NAME");
        case WHITE_CODE:
            return FrRes.getValue ("monitor", "WHITE_NAME");
        case BLUE_CODE:
            return FrRes.getValue ("monitor", "BLUE_NAME");
        case GREEN_CODE:
            return FrRes.getValue ("monitor", "GREEN_NAME");
        case RED_CODE:
            return FrRes.getValue ("monitor", "RED_NAME");
        case YELLOW_CODE:
            return FrRes.getValue ("monitor", "YELLOW_NAME");
        }
        return null;
    }

    /**
     * Unknown codes return null here too, so a caller passing a code not taken from this class
     * must handle null.
     */
    public static Color getColor (int code) {
        switch (code) {
        case BLACK_CODE:
            return Color.black;
        case WHITE_CODE:
            return Color.white;
        case BLUE_CODE:
            return Color.blue;
        case GREEN_CODE:
            return Color.green;
        case RED_CODE:
            return Color.red;
        case YELLOW_CODE:
            return Color.yellow;
        }
        return null;
    }
}
