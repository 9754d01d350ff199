package com.calberen.foreflight.util;

/**
 * Utility methods for the math used in aviation.
 */
public class AviationMathUtils {

    public static final int reciprocal(int heading) {
        return addToHeading(heading, 180);
    }

    /**
     * Applies the given degrees offset to the given heading, returning the resulting heading. Works
     * properly with negative degrees (subtracts) and positive degrees (adds).
     * 
     * @param heading must be a heading between 0 and 360, inclusive.
     * @param degreesToAdd must be a number that yields a resulting heading within the valid range.
     * @throws NumberFormatException if the provided heading is not between 0 and 360, inclusive.
     */
    public static final int addToHeading(int heading, int degreesToAdd) {
        // Headings run 1 to 360, with 360 for north, so a sum of 0 becomes 360. Only one wrap is
        // applied, so the offset must keep the sum within -359 to 720. For example, the reciprocal
        // of 270 is 90 and of 180 is 360.
        if (heading < 0 || heading > 360) {
            throw new NumberFormatException("Invalid heading given! " + heading);
        }
        heading += degreesToAdd;
        if (heading > 360) {
            heading -= 360;
        } else if (heading < 1) {
            heading += 360;
        }
        return heading;
    }
}
