/*
 * Describes a reported sky cover amount by its METAR abbreviation, a display text and a range of
 * the sky fraction covered. Each constant is an anonymous subclass that fixes that range. Callers
 * compare amounts by identity and read the coverage through the two abstract getters.
 */
package com.calberen.foreflight.data.weather.clouds;

public abstract class CloudAmount {

    private final String abbrev;
    private final String description;

    protected CloudAmount(String abbrev, String description) {
        this.abbrev = abbrev;
        this.description = description;
    }
    
    public final String getAbbreviation() {
        return abbrev;
    }

    public final String getDescription() { return description; }
    
    /**
     * Fractions of sky covered, from 0 to 1 in eighths for the real amounts; in each constant here
     * the lower bound does not exceed the upper.
     */
    public abstract float getLowerCoverage();
    public abstract float getUpperCoverage();

    // common ones
    public static final CloudAmount CLEAR = new CloudAmount("SKC", "Sky Clear") {
        public final float getLowerCoverage() { return 0.0f; }
        public final float getUpperCoverage() { return 0.0f; }
    };

    /**
     * FEW covers 1/8 to 2/8 of the sky, returned as 0.125 and 0.25; SCATTERED and BROKEN continue
     * in eighths up to 7/8.
     */
    public static final CloudAmount FEW = new CloudAmount("FEW", "Few") {
        public final float getLowerCoverage() { return .125f; }
        public final float getUpperCoverage() { return .25f; }
    };

    public static final CloudAmount SCATTERED = new CloudAmount("SCT", "Scattered") {
        public final float getLowerCoverage() { return .375f; }
        public final float getUpperCoverage() { return .5f; }
    };

    public static final CloudAmount BROKEN = new CloudAmount("BKN", "Broken") {
        public final float getLowerCoverage() { return .625f; }
        public final float getUpperCoverage() { return .875f; }
    };

    public static final CloudAmount OVERCAST = new CloudAmount("OVC", "Overcast") {
        public final float getLowerCoverage() { return 1f; }
        public final float getUpperCoverage() { return 1f; }
    };

    /**
     * VERT_VISIBILITY and UNKNOWN return negative values outside the 0 to 1 range, so a coverage
     * test such as >= 0.5 is false for both. The two are told apart by -2 versus -1.
     */
    public static final CloudAmount VERT_VISIBILITY = new CloudAmount("VV", "Vertical Visibility") {
        public final float getLowerCoverage() { return -2f; }
        public final float getUpperCoverage() { return -2f; }
    };

    public static final CloudAmount UNKNOWN = new CloudAmount("UNK", "Unkown") {
        public final float getLowerCoverage() { return -1f; }
        public final float getUpperCoverage() { return -1f; }
    };

    // don't produce any more


}
