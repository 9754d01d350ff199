/*
 * Converts between units with fixed factors, computing in double and boxing the result as a Float;
 * a null argument throws NullPointerException on unboxing.
 */
package com.calberen.foreflight.util;

public class UnitUtils {
	
	public static final Float mpsToKts(Float speedMetersPerSec){
		return new Float(speedMetersPerSec*1.94384449);
	}
	
	public static final Float fahrenheitToCelcius(Float degreeF){
		return new Float((degreeF - 32)/1.8);
	}
	
	public static final Float celciusToFahrenheit(Float degreeC){
		return new Float(degreeC * 1.8 + 32);
	}
	
	public static final Float mbsToInHg(Float mbs){
		return new Float(mbs*.02953);
	}
	
	public static final Float kilometersToStatueMiles(Float kms){
		return new Float(kms * 0.621371192);
	}
}
