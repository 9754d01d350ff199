/*
 * Tests DistanceUtils against a Hibernate-backed airport store and one fixed case; the static
 * block opens the session before the static field reads it, as static initialisers run in textual
 * order.
 */
package com.calberen.foreflight.util;

import com.calberen.foreflight.hibernate.HibernateUtils;
import com.calberen.foreflight.hibernate.data.Airport;
import com.calberen.foreflight.hibernate.data.AirportUtils;

import java.util.List;

import junit.framework.TestCase;

import org.hibernate.Session;

public class DistanceUtilsTest extends TestCase {
	static {
		HibernateUtils.setupSession("foreflight_data/foreflight", true);
	}
	
	private static Session session = HibernateUtils.getSession();
	
	/**
	 * Looks up the airport stored under KPHF and only prints its nearby list; nothing is asserted.
	 */
	public void testNearby(){
		Airport newportNews = AirportUtils.getAirportByIcao(session, "KPHF");
		List<Airport> nearbyAirports = AirportUtils.getNearbyAirports(newportNews);
		System.out.println(nearbyAirports);
		
	}

	public void testDistanceToTheSamePointIsZero(){
		assertEquals(0.0, DistanceUtils.distanceBetweenInNm(37.13, -76.49, 37.13, -76.49), 0.0001);
	}

}
