/*
 * Captures, for one throwable, a code hashed from its class name by ClassId, a location string
 * from ThrowableId, and the throwable itself for stack trace text.
 */
package com.ti.util;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ResourceBundle;

public class ExceptionDetail
{
    public ExceptionDetail(Throwable t)
    {
        code = ClassId.getIdString(t.getClass());
        location = ThrowableId.getIdString(t);
        throwable = t;
    }

    public String getMessage(ResourceBundle r, String defaultMessage)
    {
        String message = null;

        try
        {
            // Looks up ErrorCode.<code>.message; a null bundle, a missing key or any other failure
            // falls back to defaultMessage.
            message = r.getString("ErrorCode." + code + ".message");
        }
        catch (Exception e)
        {
        }

        if (message == null)
        {
            message = defaultMessage;
        }

        return message;
    }

    public String getCode()
    {
        return code;
    }

    public String getLocation()
    {
        return location;
    }

    public String getStackTrace()
    {
        StringWriter buffer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(buffer, true));

        return buffer.toString();
    }

    private String code;
    private String location;
    private Throwable throwable;
}
