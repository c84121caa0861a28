/*
 * Reads and writes an XML list of emulator keys to disable. Reading walks the direct children of
 * the root element, takes each child's value attribute and maps it to a key through
 * TIEmulator84VirtualKey.findKey; the array form is the vector form copied into a typed array.
 * Writing produces the matching shape: one key element per vector entry inside an
 * emulatorDisableKeys root.
 */
package com.ti.eps.emu84.util;

import com.ti.eps.emu.TIEmulator84VirtualKey;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Vector;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class DisableKeyXMLParser
{
    private DisableKeyXMLParser()
    {
    };

    public static TIEmulator84VirtualKey[] xmlToDisableKeyArray(String disableKeysXMLPath)
            throws SAXException, IOException
    {
        Vector disableKeyVec = xmlToDisableKeyVector(disableKeysXMLPath);

        // toArray fills the presized array and returns it, so the cast holds; a file with no
        // matching keys gives a zero-length array.
        return (TIEmulator84VirtualKey[]) disableKeyVec
                .toArray(new TIEmulator84VirtualKey[disableKeyVec.size()]);
    }

    public static Vector xmlToDisableKeyVector(String disableKeysXMLPath) throws SAXException,
            IOException
    {
        try
        {
            Vector disableKeyVec = new Vector();

            DOMParser parser = new DOMParser();

            // Keep external entities and DTDs out of the parse
            parser.setFeature("http://xml.org/sax/features/external-general-entities", false);
            parser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            parser.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

            parser.parse(disableKeysXMLPath);

            Document document = parser.getDocument();

            Node rootElement = document.getDocumentElement();

            NodeList documentChildren = rootElement.getChildNodes();

            for (int i = 0; (documentChildren != null && i < documentChildren.getLength()); i++)
            {
                Node keyNode = documentChildren.item(i);

                // skip comments and the whitespace that indents the key elements
                if (keyNode.getNodeType() == Node.COMMENT_NODE
                        || (keyNode.getNodeType() == Node.TEXT_NODE && keyNode.getNodeValue().trim().length() == 0))
                {
                    continue;
                }

                // getAttributes returns null for a child that is not an element, and getNamedItem
                // returns null when an element has no value attribute; either way the next
                // dereference throws NullPointerException, which the catch below reports.
                NamedNodeMap keyNodeMap = keyNode.getAttributes();

                Node valueAttribute = keyNodeMap.getNamedItem("value");

                String valueAttributeValue = valueAttribute.getNodeValue();

                TIEmulator84VirtualKey emulatorKey = TIEmulator84VirtualKey
                        .findKey(valueAttributeValue);

                // Values that findKey does not match are left out without error.
                if (emulatorKey != null)
                {
                    disableKeyVec.add(emulatorKey);
                }
            }

            return disableKeyVec;
        }
        catch (NullPointerException e)
        {
            // Malformed structure shows up as NullPointerException, which is turned into
            // SAXException here so callers handle it alongside real parse errors.
            throw new SAXException("Not a valid disable key XML file.");
        }
    }

    public static void keyVectorToXML(Vector keys, String disableKeysXMLPath) throws IOException
    {
        FileWriter writer = new FileWriter(disableKeysXMLPath);

        writer
                .write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><emulatorDisableKeys version=\"1.0\">");

        for (int i = 0; i < keys.size(); i++)
        {
            // Each entry's toString becomes the value attribute that xmlToDisableKeyVector later
            // hands to findKey.
            writer.write("<key value=\"" + keys.get(i).toString() + "\"/>");
        }

        writer.write("</emulatorDisableKeys>");

        writer.close();
    }
}
