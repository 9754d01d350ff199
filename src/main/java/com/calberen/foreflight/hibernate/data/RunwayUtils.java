/*
 * Builds a short surface text for a runway from its quality grade and surface type, giving an
 * empty string for a null runway.
 */
package com.calberen.foreflight.hibernate.data;

public final class RunwayUtils {
    /**
     * Utility to generate aviation-standard description of this runway's current surface disposition
     */
    public static String getSurfaceDescription(Runway runway) {
        // Starts empty so a null runway, or one with neither value set, returns "".
        String surface = "";
        if (runway != null) {
            Runway.SurfaceQuality quality = runway.getSurfaceQuality();
            if (quality != null) {
                // Example: quality G with type ASPH gives "Good ASPH"; quality F with a null type
                // gives "Fair " with its trailing space.
                if (quality.equals(Runway.SurfaceQuality.F)) {
                    surface += "Fair ";
                } else if (quality.equals(Runway.SurfaceQuality.G)) {
                    surface += "Good ";
                } else if (quality.equals(Runway.SurfaceQuality.P)) {
                    surface += "Poor ";
                }
            }
            Runway.SurfaceType type = runway.getSurfaceType();
            if (type != null) {
                // The constant's own name is appended as is, e.g. "CONC" with no quality gives
                // "CONC".
                surface += type.name();
            }
        }
        return surface;
    }
}
