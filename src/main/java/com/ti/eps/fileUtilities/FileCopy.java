/*
 * Static helpers that copy a file, or a stream, into a file through java.nio Files.copy,
 * overwriting any existing destination.
 */
package com.ti.eps.fileUtilities;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies files, replacing the destination.
 */
public class FileCopy
{
    private FileCopy()
    {
    }

    public static void copy(File from, File to) throws IOException
    {
        Files.copy(from.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public static void copy(InputStream from, File to) throws IOException
    {
        // The finally block closes the caller's stream even when the copy fails, so the stream
        // cannot be reused after this call.
        try
        {
            Files.copy(from, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        finally
        {
            from.close();
        }
    }
}
