/*
 * Downloads the news feed through NetworkUtils' proxy, parses it with Informa's FeedParser and
 * maps each item's title, link and date to a NewsItem, in feed order. An unsupported format shows
 * an error dialog and returns null. I/O and parse errors are printed, and the method then returns
 * a one-item list that describes the failure.
 */
package com.calberen.foreflight.util;

import com.calberen.foreflight.data.NewsItem;

import de.nava.informa.core.ChannelIF;
import de.nava.informa.core.ItemIF;
import de.nava.informa.core.ParseException;
import de.nava.informa.core.UnsupportedFormatException;
import de.nava.informa.impl.basic.ChannelBuilder;
import de.nava.informa.parsers.FeedParser;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.MessageDialog;

public class RssUtils {

  /**
   * @param args The command-line arguments.
   */
  public static void main(final String args[]) {
  }

  public static final List<NewsItem> downloadData() {

    final List<NewsItem> list = new ArrayList<NewsItem>();

    final String url = "http://planenews.com/planenews.php";

    ChannelIF channel = null;
    try {
      // IOException covers both a malformed address and a failed connection from getUrlConnection.
      channel = FeedParser.parse(new ChannelBuilder(), NetworkUtils.getUrlConnection(url).getInputStream());
    } catch (final UnsupportedFormatException e) {
      MessageDialog.openError(null, "Error",
          "The requested RSS feed\n\n\t[" + url + "]\n\nis in an " + "unsupported format.  Supported versions are 0.91, 1.0 and 2.0.");
      // Callers must handle null here, unlike the other failure paths, which still return a list.
      return null;
    } catch (final IOException e) {
      e.printStackTrace();
    } catch (final ParseException e) {
      e.printStackTrace();
    }

    if (channel != null) {
      final Iterator iter = channel.getItems().iterator();
      while (iter.hasNext()) {
        final ItemIF item = (ItemIF) iter.next();
        list.add(new NewsItem(item.getTitle(), item.getLink(), item.getDate()));
      }
    } else {
      // Download failed: return a single placeholder item pointing at the feed
      URL urlAsUrl;
      try {
        urlAsUrl = new URL(url);
      } catch (final MalformedURLException e) {
        // When the link cannot be built, the placeholder item's URL is null.
        urlAsUrl = null;
      }
      list.add(new NewsItem("Could not download from " + url, urlAsUrl, new Date()));
    }

    return list;
  }
}
