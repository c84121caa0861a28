/*
 * Checks that setting a property before anything has been read keeps the entries already in the
 * preferences file. It also checks that repeated writes and reads do not leave file descriptors
 * open.
 */
package com.ti.eps.emu84.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Properties;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class UserPropertyManagementTest
{
    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    @Test
    public void aPropertySetBeforeAnyReadKeepsTheFileAndNoReadOrWriteLeavesItOpen() throws Exception
    {
        // Points the user data path at a temporary folder, and this runs before getUserDataPath is
        // called on the next line, so the test's preferences file stays inside that folder.
        System.setProperty("user.appdata.path", new File(m_folder.getRoot(), "data").getPath());
        File prefFile = new File(UserPropertyManagement.getUserDataPath() + "preferences.properties");
        FileWriter writer = new FileWriter(prefFile);
        writer.write("faceColor=Blue\n");
        writer.close();

        // The first call goes to a file that has not been read yet, so "faceColor=Blue" surviving
        // proves the write merged with the existing content.
        UserPropertyManagement.setUserProperty("faceSize", "Large");

        Properties stored = new Properties();
        FileReader reader = new FileReader(prefFile);
        stored.load(reader);
        reader.close();
        assertEquals("Blue", stored.getProperty("faceColor"));
        assertEquals("Large", stored.getProperty("faceSize"));

        // Counts the entries in /proc/self/fd, a Linux directory, before and after 30 write-read
        // rounds; growth under 10 allows for unrelated descriptors, while a leak per call would
        // add at least 30.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 30; i++)
        {
            UserPropertyManagement.setUserProperty("faceSize", "Small");
            assertEquals("Small", UserPropertyManagement.getUserProperty("faceSize"));
        }
        assertTrue(new File("/proc/self/fd").list().length - open < 10);
    }
}
