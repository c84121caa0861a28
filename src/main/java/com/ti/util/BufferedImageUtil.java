/*
 * Independent static helpers: a pixel copy of an image, operating-system checks read from system
 * properties, and reversal of the bit order within one byte.
 */
package com.ti.util;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

public class BufferedImageUtil
{
    public static BufferedImage copy(BufferedImage imgFrom)
    {
        // The copy has the source's size and image type, and setRect copies the source raster's
        // samples into the new raster, so later drawing on either image leaves the other
        // unchanged. A source of TYPE_CUSTOM makes this constructor throw
        // IllegalArgumentException.
        BufferedImage imgTo = new BufferedImage(imgFrom.getWidth(), imgFrom.getHeight(),
            imgFrom.getType());
        WritableRaster rstTo = imgTo.getRaster();
        rstTo.setRect(imgFrom.getRaster());
        return imgTo;
    }

    public static boolean isMac()
    {
        String os = null;
        boolean isMac = false;
        try
        {
            // A SecurityException from getProperty, or a null property, is swallowed and leaves
            // the result false.
            os = System.getProperty("os.name");
            if(os.startsWith("Mac OS"))
            {
                isMac = true;
            }
        }
        catch (Exception ex)
        {
        }

        return isMac;
    }

    public static boolean isMacTenTwo()
    {
        String ver = null;
        boolean isMacTenTwo = false;
        if(isMac())
        {
            try
            {
                ver = System.getProperty("os.version");
                if(ver.startsWith("10.2"))
                {
                    isMacTenTwo = true;
                }
            }
            catch (Exception ex)
            {
            }
        }
        return isMacTenTwo;
    }

    public static byte switchBitOrder(int value)
    {
        // Bit n of the low byte moves to bit 7 - n, e.g. 0x0D (00001101) becomes 0xB0 (10110000).
        // The inner byte casts make ans negative once bit 7 is set, but the later ORs and the
        // final cast still give the right byte.
        int data = (value & 0xFF);
        int ans = 0;
        if ((data & 0x01) != 0)
        {
            ans = (byte) (ans | 0x80);
        }
        if ((data & 0x02) != 0)
        {
            ans = (byte) (ans | 0x40);
        }
        if ((data & 0x04) != 0)
        {
            ans = (byte) (ans | 0x20);
        }
        if ((data & 0x08) != 0)
        {
            ans = (byte) (ans | 0x10);
        }
        if ((data & 0x10) != 0)
        {
            ans = (byte) (ans | 0x08);
        }
        if ((data & 0x20) != 0)
        {
            ans = (byte) (ans | 0x04);
        }
        if ((data & 0x40) != 0)
        {
            ans = (byte) (ans | 0x02);
        }
        if ((data & 0x80) != 0)
        {
            ans = (byte) (ans | 0x01);
        }
        return (byte) ans;
    }
}
