/*
 * Serializable holder for one wind-shear layer: a direction, an altitude in feet and a speed in
 * knots. The fields are 0 until set. setSpeedMps converts metres per second to knots before
 * storing, so the speed is always read back in knots.
 */
package com.calberen.foreflight.data.weather;

import com.calberen.foreflight.util.UnitUtils;

import java.io.Serializable;

public class WindShear implements Serializable {

    private float direction;

    private float altitudeFt;

    private float speedKts;

    public float getAltitudeFt() {
        return altitudeFt;
    }

    public void setAltitudeFt(float altitudeFt) {
        this.altitudeFt = altitudeFt;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public float getSpeedKts() {
        return speedKts;
    }

    public void setSpeedKts(float speedKts) {
        this.speedKts = speedKts;
    }

    public void setSpeedMps(float speedMps) {
        setSpeedKts(UnitUtils.mpsToKts(speedMps));
    }

}
