/*
 * Holds weather reports keyed by their presentation date, in the order they were first added, next
 * to a separate list of raw report strings. getLatestMetar and getReportForTime search the map,
 * and the nested content provider hands its values to a JFace viewer. The map and the raw list are
 * filled and read apart from each other; size and clear touch only the map.
 */
package com.calberen.foreflight.view.weather;

import com.calberen.foreflight.data.weather.ForeFlightMetar;
import com.calberen.foreflight.data.weather.ForeFlightTAFPart;
import com.calberen.foreflight.data.weather.WeatherReport;
import com.calberen.foreflight.util.DateUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.Viewer;

public final class ReportCollection {
   /**
    * Insertion order matters because getLatestMetar scans in it; putting a report under an
    * existing key replaces the value but keeps the key's original position.
    */
   private final HashMap<String, WeatherReport> reports = new LinkedHashMap<String, WeatherReport>();
   /**
    * Not touched by clear, addAll or size, so raw strings outlive the parsed reports.
    */
   private final List<String> rawReportsInOrder = new ArrayList<String>();

   public int size() {
      return reports.size();
   }

   public synchronized void clear() {
      reports.clear();
   }

   public List<String> getRawReports() {
      // Returns the live list, so callers see later additions and can change it.
      return rawReportsInOrder;
   }

   public void add( String rawReport ) {
      rawReportsInOrder.add( rawReport );
   }

   public void add( WeatherReport report ) {
      // Reports sharing a presentation date collide, and the one added last wins.
      String timeframe = report.getPresentationDate();
      reports.put( timeframe, report );
   }

   public void addAll( List<? extends WeatherReport> reports ) {
      if ( reports == null || reports.size() == 0 ) {
         return;
      }

      Iterator<? extends WeatherReport> iter = reports.iterator();
      while ( iter.hasNext() ) {
         add( iter.next() );
      }
   }

   public void addAll( ReportCollection newReports ) {
      if ( newReports == null || newReports.size() == 0 ) {
         return;
      }

      // Copies only the other collection's parsed reports, not its raw strings; equal keys take
      // the newer report.
      reports.putAll( newReports.getAll() );
   }

   /**
    * Returns the internal map itself, not a copy.
    */
   public synchronized HashMap<String, WeatherReport> getAll() {
      return reports;
   }

   /**
    * Scans in insertion order, remembering the last METAR until the first TAF part. For the order
    * M1, M2, T1, M3 the result is M2, so it depends on METARs having been added oldest first and
    * before any TAF.
    */
   public ForeFlightMetar getLatestMetar() {
      if ( reports.isEmpty() ) {
         return null;
      }

      ForeFlightMetar lastMetar = null;
      for ( String key : reports.keySet() ) {
         WeatherReport report = reports.get( key );
         if ( report instanceof ForeFlightMetar ) {
            lastMetar = ( ForeFlightMetar ) report;
         } else if ( report instanceof ForeFlightTAFPart ) {
            // done with all of the METARs
            break;
         }
      }

      return lastMetar;
   }

   /**
    * Picks the report whose start or end date has the smallest difference in minutes from time. On
    * a tie the report seen first is kept because only a strictly smaller difference replaces it.
    * For example, with start differences of 30 and 10, the second report is returned.
    */
   public WeatherReport getReportForTime( Date time ) {
      if ( reports.isEmpty() ) {
         return null;
      }

      String closestTimeStamp = "";
      int closestTimeDifference = Integer.MAX_VALUE;

      for ( WeatherReport report : reports.values() ) {
         int diff = DateUtils.calculateDifferenceInMinutes( time, report.getValidStartDate() );

         if ( diff < closestTimeDifference ) {
            closestTimeDifference = diff;
            closestTimeStamp = report.getPresentationDate();
         }
         
         // Reports without an end date are judged on their start date alone.
         if (report.getValidEndDate() == null ) {
            continue;
         }
         
         diff = DateUtils.calculateDifferenceInMinutes( time, report.getValidEndDate() );
         
         if ( diff < closestTimeDifference ) {
            closestTimeDifference = diff;
            closestTimeStamp = report.getPresentationDate();
         }
      }

      return reports.get( closestTimeStamp );
   }

   /**
    * Ignores the viewer's input element and always lists the values of the collection given to the
    * constructor, in the map's insertion order.
    */
   public static class ReportCollectionContentProvider extends ArrayContentProvider {
      private final ReportCollection collection;

      public ReportCollectionContentProvider( ReportCollection collection ) {
         this.collection = collection;
      }

      @Override
      public Object[] getElements( Object inputElement ) {
         HashMap<String, WeatherReport> items = collection.getAll();

         if ( items == null || items.values() == null ) {
            return null;
         }

         return items.values().toArray();
      }

      @Override
      public void dispose() {
         super.dispose();
      }

      @Override
      public void inputChanged( Viewer viewer, Object oldInput, Object newInput ) {
         super.inputChanged( viewer, oldInput, newInput );
      }
   }
}
