/*
 * Hibernate entity for one airport: identifier, ICAO and site-number codes, location stored as
 * arc-second floats, elevation, magnetic variation, a TAF flag and the runways that point back at
 * it. The mapping annotations sit on the getters, so Hibernate reads and writes state through each
 * getter and setter pair rather than through the fields. Transient helpers derive a display name,
 * degree coordinates and magnetic headings from the stored values. Equality and hashing both
 * follow the ICAO code.
 */
package com.calberen.foreflight.hibernate.data;

import com.calberen.foreflight.util.AviationMathUtils;
import com.calberen.foreflight.util.DistanceUtils;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Transient;

import org.apache.commons.lang.WordUtils;
import org.hibernate.validator.NotNull;

@Entity
public class Airport implements Serializable {
  Long airport_id;

  String icao;
  String city;
  String name;
  String state;
  String siteNumberCode;
  Float latitudeSecsNorth;
  Float longitudeSecsEast;
  Integer elevation;
  Integer magneticVariationWest;
  Boolean shouldHaveTaf;

  /**
   * Raw list of Runway rows, filled by Hibernate through the getter's mapping.
   */
  private List runways;

  /**
   * The database assigns the identity on insert, so the id stays null until the airport has been
   * saved.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  @Column(name = "airport_id")
  public Long getAirportId() {
    return airport_id;
  }

  public void setAirportId(Long airport_id) {
    this.airport_id = airport_id;
  }


  /**
   * The validator rejects a null ICAO, which equals and hashCode rely on.
   */
  @NotNull
  public String getIcao() {
    return icao;
  }

  public void setIcao(String icao) {
    this.icao = icao;
  }

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }

  /**
   * The runway's airport property owns the airport_id link, so adding to or removing from this
   * list alone changes no rows. Hibernate loads the list sorted by runway name.
   */
  @OneToMany(mappedBy = "airport")
  @OrderBy("name")
  public List<Runway> getRunways() {
    return runways;
  }

  public void setRunways(List runways) {
    this.runways = runways;
  }

  public String getCity() {
    return city;
  }

  public void setCity(String city) {
    this.city = city;
  }

  @NotNull
  public Float getLatitudeSecsNorth() {
    return latitudeSecsNorth;
  }

  public void setLatitudeSecsNorth(Float lattitudeSecsNorth) {
    this.latitudeSecsNorth = lattitudeSecsNorth;
  }

  @NotNull
  public Float getLongitudeSecsEast() {
    return longitudeSecsEast;
  }

  public void setLongitudeSecsEast(Float longitudeSecsEast) {
    this.longitudeSecsEast = longitudeSecsEast;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  @Transient
  public String getDisplayName() {
    // Throws if city is null. Example: icao "KORF", city "NORFOLK", state "VA" gives "KORF -
    // Norfolk, VA".
    return getIcao() + " - " + WordUtils.capitalizeFully(getCity().toLowerCase()) + ", " + getState();
  }

  @Transient
  public double getLatitudeInDegrees() {
    // Unboxes the stored arc-second value, so a null latitude throws before DistanceUtils is
    // reached.
    return DistanceUtils.arcSecondsToDegrees(getLatitudeSecsNorth().floatValue());
  }

  @Transient
  public double getLongitudeInDegrees() {
    return DistanceUtils.arcSecondsToDegrees(getLongitudeSecsEast().floatValue());
  }

  @NotNull
  public String getSiteNumberCode() {
    return siteNumberCode;
  }

  public void setSiteNumberCode(String siteNumberCode) {
    this.siteNumberCode = siteNumberCode;
  }

  public Integer getElevation() {
    return elevation;
  }

  public void setElevation(Integer elevation) {
    this.elevation = elevation;
  }

  public Integer getMagneticVariationWest() {
    return magneticVariationWest;
  }

  public void setMagneticVariationWest(Integer magneticVariationWest) {
    this.magneticVariationWest = magneticVariationWest;
  }

  /**
   * Kept as a Boolean object; AirportUtils unboxes it, so a null value would throw there.
   */
  @NotNull
  public Boolean getShouldHaveTaf() {
    return shouldHaveTaf;
  }

  public void setShouldHaveTaf(Boolean shouldHaveTaf) {
    this.shouldHaveTaf = shouldHaveTaf;
  }

  @Transient
  public final Integer correctFromTrueNorthToMagneticHeading(Integer direction) {
    if (direction == null) return null;
    // A null heading yields null; otherwise the heading and the west variation are handed to
    // AviationMathUtils.addToHeading, which decides how they combine.
    return AviationMathUtils.addToHeading(direction, getMagneticVariationWest());
  }

  /**
   * Airports are equal when their ICAO codes match, and hashCode follows the ICAO code, so
   * hash-based collections treat equal airports as one. A null icao throws.
   */
  @Override
  @Transient
  public boolean equals(Object obj) {
    if (!(obj instanceof Airport)) {
      return false;
    } else {
      return getIcao().equals(((Airport) obj).getIcao());
    }
  }

  @Override
  @Transient
  public int hashCode() {
    return getIcao().hashCode();
  }
}
