/*
 * Tests of DisableKeyXMLParser: virtual keys written to XML and read back, a hand-written file
 * with indentation and comments, and files that must be refused with a SAXException. Each test
 * writes into a temporary folder that JUnit removes afterwards.
 */
package com.ti.eps.emu84.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.ti.eps.emu.TIEmulator84VirtualKey;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.xml.sax.SAXException;

public class DisableKeyXMLParserTest
{
    @Rule
    public TemporaryFolder m_folder = new TemporaryFolder();

    @Test
    public void writtenKeysOfEveryLayerReadBackAsTheSameKeys() throws Exception
    {
        Vector keys = new Vector(Arrays.asList(TIEmulator84VirtualKey.keys));
        String path = m_folder.newFile("all.xml").getAbsolutePath();

        // Writes every key of TIEmulator84VirtualKey.keys in order.
        DisableKeyXMLParser.keyVectorToXML(keys, path);

        // plain keys, the 2nd layer and the alpha layer alike
        assertEquals(keys, DisableKeyXMLParser.xmlToDisableKeyVector(path));
    }

    @Test
    public void anIndentedFileWithCommentsGivesItsKeys() throws Exception
    {
        File file = write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<!-- keys for the test -->\n<emulatorDisableKeys version=\"1.0\">\n"
            + "  <key value=\"InvSin\"/>\n  <!-- and seven -->\n  <key value=\"7\"/>\n</emulatorDisableKeys>\n");

        // The keys come back in the order of the file, and the comments add none.
        assertEquals(Arrays.asList(TIEmulator84VirtualKey.INVSIN, TIEmulator84VirtualKey.SEVEN),
            DisableKeyXMLParser.xmlToDisableKeyVector(file.getAbsolutePath()));
    }

    @Test
    public void aFileThatIsNotADisableKeysXMLGivesASAXException() throws Exception
    {
        assertNotReadable("TI-84 Plus stand-in state 1\n0\n");
        // A file of the right element that holds text instead of key elements is refused too.
        assertNotReadable("<emulatorDisableKeys version=\"1.0\">text, not keys</emulatorDisableKeys>");
    }

    /**
     * Passes only on a SAXException; any other exception goes on and fails the test.
     */
    private void assertNotReadable(String content) throws IOException
    {
        File file = write(content);
        try
        {
            DisableKeyXMLParser.xmlToDisableKeyVector(file.getAbsolutePath());
            fail("read " + content);
        }
        catch (SAXException expected)
        {
        }
    }

    private File write(String content) throws IOException
    {
        // newFile gives each call a file with its own name, so one test can write several files.
        File file = m_folder.newFile();
        FileWriter writer = new FileWriter(file);
        writer.write(content);
        writer.close();
        return file;
    }
}
