/*
 * Wraps one Image as a Transferable that offers only DataFlavor.imageFlavor, for use on a
 * clipboard or in a drag. As a ClipboardOwner it does nothing when it loses ownership.
 */
package com.ti.eps.emu84.app.dnd;

import java.awt.Image;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Transfers an image, for the clipboard and for drag and drop.
 */
public class ImageSelection implements Transferable, ClipboardOwner
{
    protected Image m_image;

    public ImageSelection(Image image)
    {
        m_image = image;
    }

    public DataFlavor[] getTransferDataFlavors()
    {
        return new DataFlavor[] { DataFlavor.imageFlavor };
    }

    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        return DataFlavor.imageFlavor.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
    {
        // Any flavor other than imageFlavor throws UnsupportedFlavorException instead of returning
        // the image.
        if (!isDataFlavorSupported(flavor))
            throw new UnsupportedFlavorException(flavor);
        // Hands out the Image reference given to the constructor, not a copy.
        return m_image;
    }

    public void lostOwnership(Clipboard clipboard, Transferable contents)
    {
    }
}
