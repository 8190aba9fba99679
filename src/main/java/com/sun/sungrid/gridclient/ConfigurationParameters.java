package com.sun.sungrid.gridclient;

import java.io.FileInputStream;
import java.util.Properties;

// Loads the client configuration into the system properties
public class ConfigurationParameters {
    /**
     * Set nowhere in the shown code, so every call to load() repeats the file read and copies its
     * entries over the system properties again.
     */
    private static boolean _loaded = false;

    // load the property file and set the system properties
    public static void load() 
        throws GridException
    {
        if (!_loaded) {
            try {
                String propertyLocation = 
                    System.getProperty("gridClientProperties");
                // With no gridClientProperties system property, the file is looked up as
                // GridClient.properties relative to the working directory.
                if (propertyLocation == null) {
                    propertyLocation = "GridClient.properties";
                }
                // The stream is closed after loading. Any failure here, such as a missing file, is
                // caught below and leaves the system properties unchanged without reporting it.
                Properties properties = new Properties();
                try (FileInputStream file = new FileInputStream(propertyLocation)) {
                    properties.load(file);
                }
                // File entries are copied over existing system properties, so a key in the file
                // replaces one given on the command line.
                System.getProperties().putAll(properties);
            } catch(Exception e) {
                // no action
            }
        }
    }

    /**
     * No instances; the class offers only the static load().
     */
    private ConfigurationParameters() {
    }
}
