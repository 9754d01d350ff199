package com.calberen.foreflight.hibernate;

import com.calberen.foreflight.util.parser.DelimitedReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import junit.framework.TestCase;

public class DelimitedParserTest extends TestCase {
  public void testLoadData() throws IOException {
    File file = new File("foreflight_data/input/NfdcFacilities.xls");
    // The true flag is passed through as given; the column names read below must match the file's
    // header.
    DelimitedReader reader = new DelimitedReader(new FileInputStream(file), true);
    while (reader.next()) {
      // Prints each row's longitude and location id until the reader reports no more rows.
      System.out.println(reader.getValue("ARPLongitudeS") + " " + reader.getValue("LocationID"));
    }
  }
}
