/*
 * Maps METAR abbreviations to the shared CloudType and CloudAmount constants through two static
 * tables that are filled once when the class initializes.
 */
package com.calberen.foreflight.data.weather.clouds;

import java.util.HashMap;

public final class CloudUtils {

	/**
	 * An abbreviation with no entry, or null, falls back to the table's UNK entry, so the result
	 * is not null; for example "CU" returns CloudType.UNKNOWN.
	 */
	public static CloudType getCloudType(String abbrev) {
		
		CloudType type = types.get(abbrev);
		return (type != null ? type : types.get(CloudType.UNKNOWN.getAbbreviation()));
	}
	
	/**
	 * Lookup is exact and case-sensitive: "BKN" returns BROKEN, while "bkn", or "VV", which has no
	 * entry, returns CloudAmount.UNKNOWN.
	 */
	public static CloudAmount getCloudAmount(String abbrev) {
		
		CloudAmount amt = amounts.get(abbrev);
		return (amt != null ? amt : amounts.get(CloudAmount.UNKNOWN.getAbbreviation()));
	}
	
	//-------------- Private stuff ---------------------------------------------------------------------------------------------
	
	private static HashMap<String, CloudType> types;
	private static HashMap<String, CloudAmount> amounts;

	static {
		
		// Keys come from each constant's own abbreviation, so the tables and the constants stay in
		// step.
		types = new HashMap<String, CloudType>();
		types.put(CloudType.CUMULONIMBUS.getAbbreviation(), CloudType.CUMULONIMBUS);
		types.put(CloudType.TOWERING_CUMULUS.getAbbreviation(), CloudType.TOWERING_CUMULUS);
		types.put(CloudType.UNKNOWN.getAbbreviation(), CloudType.UNKNOWN);
		
		amounts = new HashMap<String, CloudAmount>();
		amounts.put(CloudAmount.CLEAR.getAbbreviation(), CloudAmount.CLEAR);
		amounts.put(CloudAmount.FEW.getAbbreviation(), CloudAmount.FEW);
		amounts.put(CloudAmount.SCATTERED.getAbbreviation(), CloudAmount.SCATTERED);
		amounts.put(CloudAmount.BROKEN.getAbbreviation(), CloudAmount.BROKEN);
		amounts.put(CloudAmount.OVERCAST.getAbbreviation(), CloudAmount.OVERCAST);
		amounts.put(CloudAmount.UNKNOWN.getAbbreviation(), CloudAmount.UNKNOWN);		
	}
}
