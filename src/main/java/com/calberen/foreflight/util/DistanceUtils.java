package com.calberen.foreflight.util;

public class DistanceUtils {

	/** Get the distance between 2 points based on arc second values as stored in the db. 
	 * Return value in Nautical Miles */
	public final static double distanceBetweenInNmBySeconds(double lat1Secs, double long1Secs, double lat2Secs, double long2Secs){
		// Every input is in arc seconds; each value is divided by 3600 through arcSecondsToDegrees
		// before the degree-based formula is used.
		double lat1 = arcSecondsToDegrees(lat1Secs);
		double long1 = arcSecondsToDegrees(long1Secs);
		double lat2 = arcSecondsToDegrees(lat2Secs);
		double long2 = arcSecondsToDegrees(long2Secs);
		return distanceBetweenInNm(lat1, long1, lat2, long2);
	}

    /** Finds the distance in nautical miles between two points given in degrees. */
    public final static double distanceBetweenInNm(double lat1, double lon1, double lat2, double lon2) {
        
        // The unit is fixed to 'N', so only the nautical-mile branch below ever runs.
        char unit = 'N';
        
    	double theta = lon1 - lon2;
    	
    	// Spherical law of cosines: the cosine of the central angle between the two points.
    	double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        // Rounding can push dist slightly above 1 when the two points are the same, so it is held
        // at 1, where acos gives 0 rather than NaN.
        dist = Math.acos(Math.min(dist, 1.0));
        dist = rad2deg(dist);
        // Each degree of arc is 60 minutes; 60 * 1.1515 gives about 69.09 statute miles per
        // degree.
        dist = dist * 60 * 1.1515;
        if (unit == 'K') {
            dist = dist * 1.609344;
        } else if (unit == 'N') {
        	// 0.8684 turns statute miles into nautical miles: 1 degree gives 69.09 * 0.8684, about
        	// 60 NM.
        	dist = dist * 0.8684;
        }
        
        return (dist);
    }

    /** Converts degrees to radians. */
    private static double deg2rad(double deg) {
    	return (deg * Math.PI / 180.0);
    }


    /** Converts radians to degrees. */
    private static double rad2deg(double rad) {
    	return (rad * 180.0 / Math.PI);
    }

    /**
     * About 1/3600, the number of degrees in one arc second; 3600 arc seconds give 1.0 degree.
     */
    private static final double NM_ARC_SECS_CONVERSION = 0.000277777778;
    public static double arcSecondsToDegrees(double secs){
    	return secs * NM_ARC_SECS_CONVERSION;
    }
}
