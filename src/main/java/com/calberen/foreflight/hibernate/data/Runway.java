/*
 * Hibernate entity for one runway of an airport, holding the names and true headings of both ends,
 * the length, width and surface. Magnetic headings are derived on demand from the owning Airport's
 * variation, so airport must be set before they are called. As in Airport, the mapping annotations
 * sit on the getters. The airport property owns the airport_id foreign key that Airport.getRunways
 * maps back to.
 */
package com.calberen.foreflight.hibernate.data;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import org.hibernate.validator.Length;
import org.hibernate.validator.Max;
import org.hibernate.validator.Min;
import org.hibernate.validator.NotNull;

@Entity
public class Runway implements Serializable {
    public static enum SurfaceType {
        UNKNOWN, PEM, CONC, ASPH, SNOW, ICE, MATS, TREATED, GRAVEL, TURF, DIRT, WATER, ALUMINUM
    }

    /**
     * RunwayUtils reads these as Good, Fair and Poor; they are stored by ordinal like SurfaceType.
     */
    public static enum SurfaceQuality {
        G, F, P
    }

    Long runwayId;
    String name;
    Airport airport;
    Integer length;
    Integer width;
    SurfaceType surfaceType;
    SurfaceQuality surfaceQuality;
    Integer trueHeading;
    Integer recipTrueHeading;
    String recipName;

    /**
     * The validator requires a non-null name of two or three characters.
     */
    @NotNull
    @Length(max = 3, min = 2)
    public String getRecipName() {
        return recipName;
    }

    public void setRecipName(String recipName) {
        this.recipName = recipName;
    }

    @Max(360)
    @Min(1)
    public Integer getRecipTrueHeading() {
        return recipTrueHeading;
    }

    @Transient
    public Integer getRecipMagneticHeading() {
        // Throws if the airport is null; a null recipTrueHeading returns null.
        Integer magneticHeading = airport.correctFromTrueNorthToMagneticHeading(recipTrueHeading);
        // When the correction yields null, the raw true heading is returned; that is itself null
        // when the heading was null.
        if (magneticHeading != null) return magneticHeading;
        return recipTrueHeading;
    }

    public void setRecipTrueHeading(Integer recipHeading) {
        this.recipTrueHeading = recipHeading;
    }

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "runway_id")
    public Long getRunwayId() {
        return runwayId;
    }

    public void setRunwayId(Long runway_id) {
        this.runwayId = runway_id;
    }

    /**
     * Stored as the airport_id column, the owning side of Airport.getRunways.
     */
    @ManyToOne
    @JoinColumn(name = "airport_id")
    public Airport getAirport() {
        return airport;
    }

    public void setAirport(Airport airport) {
        this.airport = airport;
    }

    @NotNull
    @Length(max = 3, min = 2)
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @NotNull
    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public SurfaceQuality getSurfaceQuality() {
        return surfaceQuality;
    }

    public void setSurfaceQuality(SurfaceQuality surfaceCode) {
        this.surfaceQuality = surfaceCode;
    }

    @NotNull
    public SurfaceType getSurfaceType() {
        return surfaceType;
    }

    public void setSurfaceType(SurfaceType surfaceType) {
        this.surfaceType = surfaceType;
    }

    @NotNull
    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    @Max(360)
    @Min(1)
    public Integer getTrueHeading() {
        return trueHeading;
    }

    @Transient
    public Integer getMagneticHeading() {
        // Throws if airport is null; otherwise falls back to the true heading the same way as the
        // reciprocal getter.
        Integer magneticHeading = airport.correctFromTrueNorthToMagneticHeading(trueHeading);
        if (magneticHeading != null) return magneticHeading;
        return trueHeading;
    }

    public void setTrueHeading(Integer heading) {
        trueHeading = heading;
    }
}
