/*
 * Every overload reduces its argument to a class name, digests its UTF-8 bytes with the SHA
 * algorithm and keeps the first ID_LENGTH bytes; the int, long and string forms pass those bytes
 * through ByteArrays. A null object or class reaches the hashing step as a null name.
 */
package com.ti.util;

import java.security.MessageDigest;
import java.util.Arrays;

/**
 * Provide a numerical identifier for a class based on the class name that can be used in
 * logging, error codes, etc. without delivering a class name.
 */
public class ClassId
{
    /**
     * Not final and package-visible; changing it changes the size of every id and the number of
     * dashes getIdString inserts.
     */
    static int ID_LENGTH = 4;

    public static byte[] getId(Object obj)
    {
        Class classObj = ((obj != null) ? obj.getClass() : null);
        return getId(classObj);
    }

    public static byte[] getId(Class classObj)
    {
        String className = ((classObj != null) ? classObj.getName() : null);
        return getId(className);
    }

    public static byte[] getId(String className)
    {
        byte[] code = new byte[ID_LENGTH];

        try
        {
            MessageDigest msgDigest = MessageDigest.getInstance("SHA");
            byte[] hash = msgDigest.digest(className.getBytes("UTF-8"));

            for (int i = 0; (i < ID_LENGTH); i++)
            {
                if (i < hash.length)
                {
                    // A SHA digest is 20 bytes, so zero padding applies only when ID_LENGTH is
                    // larger than that.
                    code[i] = hash[i];
                }
                else
                {
                    code[i] = 0;
                }
            }
        }
        catch (Exception e)
        {
            // Reached for a null name or an unavailable algorithm or encoding; the id then becomes
            // all zeros.
            e.printStackTrace();

            Arrays.fill(code, (byte) 0);
        }

        return code;
    }

    public static int getIdInt(Object obj)
    {
        // Because toHexString prints the last byte first, getIdString shows this same int in hex.
        return ByteArrays.toInt(getId(obj));
    }

    public static int getIdInt(Class classObj)
    {
        return ByteArrays.toInt(getId(classObj));
    }

    public static int getIdInt(String className)
    {
        return ByteArrays.toInt(getId(className));
    }

    public static long getIdLong(Object obj)
    {
        // With four id bytes the long lies between 0 and 2^32 - 1, so it is never negative, unlike
        // getIdInt.
        return ByteArrays.toLong(getId(obj));
    }

    public static long getIdLong(Class classObj)
    {
        return ByteArrays.toLong(getId(classObj));
    }

    public static long getIdLong(String className)
    {
        return ByteArrays.toLong(getId(className));
    }

    public static String getIdString(Object obj)
    {
        return ByteArrays.toHexString(getId(obj), 4, '-');
    }

    public static String getIdString(Class classObj)
    {
        return ByteArrays.toHexString(getId(classObj), 4, '-');
    }

    public static String getIdString(String className)
    {
        return ByteArrays.toHexString(getId(className), 4, '-');
    }
}
