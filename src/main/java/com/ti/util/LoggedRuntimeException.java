/*
 * A runtime exception that logs itself when built: every constructor chains to the last, which
 * logs the message and cause through Logger, at ERROR unless a priority is given, and keeps the
 * returned ExceptionDetail. Logger returns no detail for a null cause, so getExceptionDetail gives
 * null after the constructor without a cause.
 */
package com.ti.util;

public class LoggedRuntimeException extends RuntimeException
{
    public LoggedRuntimeException(Class clazz, String msg, Throwable cause)
    {
        this(clazz, msg, cause, Logger.PRIORITY_ERROR);
    }
    
    public LoggedRuntimeException(Logger logger, String msg)
    {
        this(logger, msg, null, Logger.PRIORITY_ERROR);
    }

    public LoggedRuntimeException(Logger logger, String msg, Throwable cause)
    {
        this(logger, msg, cause, Logger.PRIORITY_ERROR);
    }
    
    public LoggedRuntimeException(Class clazz, String msg, Throwable cause, Logger.Priority priority)
    {
        this(Logger.getInstance(clazz), msg, cause, priority);
    }

    public LoggedRuntimeException(Logger logger, String msg, Throwable cause, Logger.Priority priority)
    {
        super(msg, cause);

        exd = logger.log(priority, msg, cause); 
    }

    public ExceptionDetail getExceptionDetail()
    {
        return exd;
    }

    private ExceptionDetail exd;
}
