package com.ti.eps.tilogger;

import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.SimpleFormatter;

/**
 * Handler that publishes each log record with the id of the component that logged it.
 */
public class TILoggerHandler extends Handler
{
    private int m_componentID;

    public TILoggerHandler(int componentID)
    {
        m_componentID = componentID;
        // Because a formatter is set here, getFormatter() in publish is not null;
        // Handler.setFormatter rejects null.
        setFormatter(new SimpleFormatter());
    }

    public void publish(LogRecord record)
    {
        if (isLoggable(record))
        {
            // For example, a record from component 3 prints "[3] " followed by the formatted
            // record.
            System.err.print("[" + m_componentID + "] " + getFormatter().format(record));
        }
    }

    public void flush()
    {
        System.err.flush();
    }

    /**
     * Only flushes, because System.err is shared and stays open.
     */
    public void close()
    {
        flush();
    }
}
