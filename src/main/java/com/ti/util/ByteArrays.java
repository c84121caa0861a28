/*
 * Reads byte arrays as little-endian numbers and formats them as hex text.
 */
package com.ti.util;

public class ByteArrays
{
    private ByteArrays()
    {
    }

    public static int toInt(byte[] bytes)
    {
        int value = 0;

        for (int i = 0; (i < Math.min(4, bytes.length)); i++)
        {
            // bytes[0] is least significant and bytes past the fourth are ignored, e.g. {0x01,
            // 0x02} gives 0x0201 = 513; a fourth byte of 0x80 or more makes the result negative.
            value += ((bytes[i] & 0xFF) << (i * 8));
        }

        return value;
    }

    public static long toLong(byte[] bytes)
    {
        long value = 0;

        for (int i = 0; (i < Math.min(8, bytes.length)); i++)
        {
            // The cast to long comes before the shift, so shifts of 32 to 56 bits are not wrapped
            // as int shifts.
            value += (((long) (bytes[i] & 0xFF) << (i * 8)));
        }

        return value;
    }

    public static String toHexString(byte[] bytes, int segLen, char sepChar)
    {
        int len = (bytes.length * 2);
        int numSeps = 0;

        if(segLen > 0)
        {
            // One separator per segLen digits, minus one when the digits divide evenly so none
            // trails: 4 bytes with segLen 4 give 8 digits and one separator, as in aabb-ccdd.
            numSeps = (len / segLen);
            if((len % segLen) == 0)
            {
                numSeps--;
            }
        }

        len += numSeps;

        StringBuffer buff = new StringBuffer(len);

        // Bytes are written last first, so the text reads as the same number toInt and toLong
        // produce.
        for(int i = (bytes.length - 1); (i >= 0); i--)
        {
            buff.append(Character.forDigit((bytes[i] >> 4) & 0x0F, 16));
            buff.append(Character.forDigit(bytes[i] & 0x0F, 16));
        }

        for(int i = numSeps; (i > 0); i--)
        {
            buff.insert((i * segLen), sepChar);
        }

        return buff.toString();
    }

    public static String toHexString(byte[] bytes)
    {
        return toHexString(bytes, 0, '-');
    }
}
