package com.ti.util;

import java.lang.reflect.Array;

/**
 * Some of the candidate convertor methods
 */
public class StringConverter
{
    /**
     * A convertor that supports arbitrarily
     * deep arrays. Does not handle circular references.
     *
     * @param obj
     * @return A formatted String that represents the Object
     */
    public static String toString(Object obj)
    {
        // return braces as array wrapper
        StringBuffer sb = new StringBuffer("");

        // obj must not be null. Null elements inside an array print as "null".
        Class cls = obj.getClass();

        if (!cls.isArray())
        {
            sb.append(obj.toString());
        }
        else
        {
            sb.append("{");

            int len = Array.getLength(obj);

            for (int idx = 0; idx < len; idx++)
            {
                // for each element
                Object elem = Array.get(obj, idx);

                // Array.get boxes primitive elements, and nested arrays recurse.
                String strElem = (elem == null) ? "null" : toString(elem);
                sb.append(strElem);

                if (idx < (len - 1))
                {
                    // add seperator
                    sb.append(", ");
                }
            }

            // The trailing space shows up inside nested output. For example {{1, 2}, {3}} gives
            // "{{1, 2} , {3} } ".
            sb.append("} ");
        }

        return sb.toString();
    }
}
