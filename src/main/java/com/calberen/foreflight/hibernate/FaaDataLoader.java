/*
 * Reads a fixed-width station list, skipping lines that start with "*", and downloads TAF text for
 * each station whose listed information includes a TAF. Each record is read through two field
 * descriptors: one column range gives the information tokens, the other the station identifier.
 * Downloads run one at a time, with a pause after each success. A failed station is only logged,
 * so the loop carries on to the next record.
 */
package com.calberen.foreflight.hibernate;

import com.calberen.foreflight.util.ArrayUtils;
import com.calberen.foreflight.util.WeatherDownloadUtils;
import com.calberen.foreflight.util.parser.FaaFixedLengthDataFileParser;
import com.calberen.foreflight.util.parser.FaaFixedLengthFieldDescriptor;

import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

/**
 * Crude utility to download TAFs for all listed weather stations for dev work
 */
public class FaaDataLoader {

    public static void main(String args[]) throws IOException {
        int answer = JOptionPane.showConfirmDialog(null,
                "Are you sure you want to reset and reload all data?",
                "Are you sure?",
                JOptionPane.YES_NO_OPTION);
        if (answer == JOptionPane.YES_OPTION) {
            System.out.println("Starting");
            FaaFixedLengthFieldDescriptor icaoField = new FaaFixedLengthFieldDescriptor("icao", 1, 5);
            // Both descriptors carry the same label; the parser reads them only by the column
            // range passed here.
            FaaFixedLengthFieldDescriptor taffField = new FaaFixedLengthFieldDescriptor("icao", 60, 60);
            FaaFixedLengthDataFileParser reader = new FaaFixedLengthDataFileParser(new File("/faa/WXL.txt"));
            reader.addStartOfLineToIgnore("*");
            while (reader.next()) {
                String taffStuff = reader.getValue(taffField);
                // Splits on single whitespace characters, so runs of spaces give empty tokens,
                // which never match the checks below.
                String[] informationProvided = taffStuff.split("\\s");
                if (ArrayUtils.contains(informationProvided, "TAF") || ArrayUtils.contains(informationProvided, "FT")) {
                    String icao = reader.getValue(icaoField);
                    System.out.println(icao);
                    // Three-letter identifiers get a K prefix, e.g. "ORF" becomes "KORF"; longer
                    // identifiers pass through unchanged.
                    if (icao.length() == 3) {
                        icao = "K" + icao;
                    }

                    try {
                        WeatherDownloadUtils.getTAFasText(icao);
                        // Adds a 300 ms pause after each successful request; a failing request
                        // skips the pause.
                        Thread.sleep(300);
                    } catch (Exception e) {
                        // Any failure, including an interrupted sleep, is logged against this
                        // station and the loop continues.
                        System.err.println(icao + ": Caught exception - " + e.getMessage());
                    }
                }
            }
        }
    }
}
