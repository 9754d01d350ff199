/*
 * Holds a news entry's name, link and optional date; toString yields the display text.
 */
package com.calberen.foreflight.data;

import java.net.URL;
import java.text.DateFormat;
import java.util.Date;

public class NewsItem {

  private URL url;
  private String name;
  private final Date date;

  public NewsItem( String name, URL url, Date date ) {
    this.name = name;
    this.url = url;
    this.date = date;
  }

  public String getURL() {
    return url.toString();
  }

  @Override
  public String toString() {
    String toRet = name;
    if ( date != null ) {
      // With a date the text becomes the name, " - " and the date and time in the default locale's
      // format; without one it is the name alone.
      toRet = toRet + " - " + DateFormat.getDateTimeInstance().format(date);
    }
    return toRet;
  }
}
