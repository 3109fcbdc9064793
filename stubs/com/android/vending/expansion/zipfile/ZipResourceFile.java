/*
 * Stand-in for the APK-expansion zip reader: a small working replacement over java.util.zip that
 * opens one zip file and gives an entry's stream.
 */
package com.android.vending.expansion.zipfile;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipResourceFile
{
    private final ZipFile m_Zip;

    public ZipResourceFile(String zipPath) throws IOException
    {
        m_Zip = new ZipFile(zipPath);
    }

    /**
     * Returns null when the zip holds no such entry.
     */
    public InputStream getInputStream(String entryPath) throws IOException
    {
        ZipEntry entry = m_Zip.getEntry(entryPath);
        return entry == null ? null : m_Zip.getInputStream(entry);
    }
}
