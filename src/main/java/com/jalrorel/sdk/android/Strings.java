package com.jalrorel.sdk.android;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's string table: name=value lines read from config files.
 */
public class Strings {

    private static final Map<String, String> table = new HashMap<>();
    private static boolean utfReadMode = true;

    public static void reset() {
        table.clear();
    }

    public static void setUTFReadMode(boolean utf) {
        utfReadMode = utf;
    }

    /**
     * Adds the name=value lines of the named file to the table; the further arguments are unused.
     */
    public static void readFile(String name, Object a, Object b, Object c) throws IOException {
        Charset charset = utfReadMode ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1;
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(name), charset))) {
            String line;
            while ((line = in.readLine()) != null) {
                int eq = line.indexOf('=');
                if (eq > 0) table.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
            }
        }
    }

    public static String getProperty(String name) {
        return table.get(name);
    }

    public static boolean getProperty(String name, boolean defaultValue) {
        String value = table.get(name);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    /**
     * The hidden names are not decoded here (the owner's rule): this always throws, so a caller
     * takes its own path for a missing config.
     */
    public static String utfBytes2String(byte[] bytes, boolean utf) {
        throw new UnsupportedOperationException("hidden names are not decoded");
    }
}
