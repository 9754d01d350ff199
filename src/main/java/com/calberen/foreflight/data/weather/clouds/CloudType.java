/*
 * Holds a cloud type as a METAR abbreviation plus display text. The constants are shared instances
 * that CloudUtils indexes by abbreviation, and identity is what distinguishes them.
 */
package com.calberen.foreflight.data.weather.clouds;

public class CloudType {
	
    private final String abbrev;
    private final String description;

    /**
     * Protected, so new types can come only from subclasses or this package.
     */
    protected CloudType(String abbrev, String description) {
        this.abbrev = abbrev;
        this.description = description;
    }
    
    public final String getAbbreviation() {
        return abbrev;
    }

    public final String getDescription() { return description; }
    
    //common ones
    public static final CloudType CUMULONIMBUS = new CloudType("CB", "Cumulonimbus");
    public static final CloudType TOWERING_CUMULUS = new CloudType("TCU", "Towering Cumulus");
    public static final CloudType UNKNOWN = new CloudType("UNK", "Unknown");

    // don't produce any more    
}
