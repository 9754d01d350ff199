/*
 * Development tool that, after a yes/no confirmation, drops and recreates the Hibernate schema and
 * then fills it with airports and runways through DataLoaderUtils. Setup, schema export and
 * loading all share the static state held by HibernateUtils.
 */
package com.calberen.foreflight.hibernate;

import com.calberen.foreflight.util.DataLoaderUtils;

import java.io.IOException;

import javax.swing.JOptionPane;

import org.hibernate.Session;
import org.hibernate.tool.hbm2ddl.SchemaExport;

/**
 * Utility to drop and regenerate hibernate database schema. Used during development.
 */
public class DataReloader {
    public static final String DEV_TIME_DB_PATH = "/eclipse3.2/eclipse/workspace/ForeFlight/foreflight_data/foreflight";

    public static void main(String args[]) throws IOException {
        int answer = JOptionPane.showConfirmDialog(null,
                "Are you sure you want to reset and reload all data?",
                "Are you sure?",
                JOptionPane.YES_NO_OPTION);
        if (answer == JOptionPane.YES_OPTION) {
            // Opens the database writable; the one-argument overload would add readonly=true, and
            // then the drop, create and loads could not write.
            HibernateUtils.setupSession(DEV_TIME_DB_PATH, false);
            Session session = HibernateUtils.getSession();
            try {
                SchemaExport export;
                // getConfiguration throws unless setupSession has already run, so this must come
                // after the setup above.
                export = new SchemaExport(HibernateUtils.getConfiguration());
                // Per Hibernate's SchemaExport, the first flag prints the DDL and the second runs
                // it against the database.
                export.drop(true, true);
                export.create(true, true);

                DataLoaderUtils.loadAirports(session);
                DataLoaderUtils.loadRunways(session);
            } finally {
                // Runs even when a load throws, so the database is shut down and every session
                // handed out is closed.
                HibernateUtils.closeAllSessions();
            }
        }
    }
}
