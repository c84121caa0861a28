/*
 * Each instance wraps the java.util.logging logger of the same name, and every logging method
 * funnels into the static log, which converts the Priority to its Level. When a throwable is
 * passed, log builds an ExceptionDetail, appends its code and location to the message and returns
 * it. The default priority is read from and written to the root logger, reached by walking parents
 * from com.ti. setComponentID must run before getInstance for a wrapper to attach the shared
 * TILoggerHandler, because the handler is added only in the constructor.
 */
package com.ti.util;

import com.ti.eps.tilogger.TILoggerHandler;

import java.util.logging.Handler;
import java.util.logging.Level;

/**
 * Wrapper around the java.util.logging system. This wrapper is needed to map
 * the different priority levels and to add exception details to the logs.
 */
public class Logger
{
    /**
     * Pairs a display name with the Level used when logging; equality compares names only, so
     * ERROR and FATAL differ though both are SEVERE, while equiv compares the Level.
     */
    public static class Priority
    {
        /**
         * Private, so only Logger creates priorities, namely the six constants below.
         */
        private Priority(String name, Object equiv)
        {
            this.name = name;
            this.equiv = equiv;
        }

        public boolean equals(Object o)
        {
            return (o instanceof Priority) && equals((Priority) o);
        }

        public boolean equals(Priority p)
        {
            boolean equals = false;

            if (name.equals(p.getName()))
            {
                equals = true;
            }

            return equals;
        }

        public boolean equiv(Object o)
        {
            return equiv.equals(o);
        }

        public Object getEquiv()
        {
            return equiv;
        }

        public String getName()
        {
            return name;
        }

        public String toString()
        {
            return name;
        }

        private String name;
        private Object equiv;
    }

    public static final Priority PRIORITY_TRACE = new Priority("TRACE", Level.FINEST);
    public static final Priority PRIORITY_DEBUG = new Priority("DEBUG", Level.FINE);
    public static final Priority PRIORITY_INFO = new Priority("INFO", Level.INFO);
    public static final Priority PRIORITY_WARNING = new Priority("WARNING", Level.WARNING);
    public static final Priority PRIORITY_ERROR = new Priority("ERROR", Level.SEVERE);
    public static final Priority PRIORITY_FATAL = new Priority("FATAL", Level.SEVERE);

    /**
     * Walks parent links from the com.ti logger to the root and maps the root's level by
     * threshold, e.g. CONFIG lies between FINE and INFO and gives DEBUG, while OFF lies above
     * SEVERE and gives FATAL.
     */
    public static Priority getDefaultPriority()
    {
        Priority p = null;
    
        java.util.logging.Logger baseLog = java.util.logging.Logger.getLogger("com.ti");
        java.util.logging.Logger parent;
        while ((parent = baseLog.getParent()) != null)
        {
            baseLog = parent;
        }
        
        Level baseLevel = baseLog.getLevel();
        int i = baseLevel.intValue();
        if (i > Level.SEVERE.intValue())
        {
            p = PRIORITY_FATAL;
        }
        else if (i == Level.SEVERE.intValue())
        {
            p = PRIORITY_ERROR;
        }
        else if (i >= Level.WARNING.intValue())
        {
            p = PRIORITY_WARNING;
        }
        else if (i >= Level.INFO.intValue())
        {
            p = PRIORITY_INFO;
        }
        else if (i >= Level.FINE.intValue())
        {
            p = PRIORITY_DEBUG;
        }
        else
        {
            p = PRIORITY_TRACE; // FINEST and below, ALL among them
        }
        
        return p;
    }

    /**
     * Sets the root logger's level, which every logger without its own level inherits. ERROR and
     * FATAL both set SEVERE, which getDefaultPriority reports back as ERROR.
     */
    public static void setDefaultPriority(Priority p)
    {
        java.util.logging.Logger baseLog = java.util.logging.Logger.getLogger("com.ti");
        java.util.logging.Logger parent;
        while ((parent = baseLog.getParent()) != null)
        {
            baseLog = parent;
        }
        
        baseLog.setLevel((Level)p.getEquiv());
    }

    public static void setComponentID(int componentID)
    {
        // UseTILogger defaults to true; any other value leaves the shared handler as it was.
        String useTILogger = System.getProperty("UseTILogger", "true");
        if ("true".equals(useTILogger))
        {
            TI_HANDLER = new TILoggerHandler(componentID);
        }
    }

    /**
     * Each call builds a new wrapper, but java.util.logging returns one logger per name, so
     * wrappers with equal names share handlers and level. The Object form uses the runtime class.
     */
    public static Logger getInstance(String name)
    {
        return new Logger(name);
    }

    public static Logger getInstance(Class clazz)
    {
        return new Logger(clazz.getName());
    }

    public static Logger getInstance(Object obj)
    {
        return new Logger(obj.getClass().getName());
    }

    private Logger(String name)
    {
        log = java.util.logging.Logger.getLogger(name);
        addTIHandler(); 
    }
    
    /**
     * Adds the shared handler only when none of this logger's handlers is a TILoggerHandler, so
     * many wrappers for one name do not duplicate output; a logger that already has one keeps it
     * even after setComponentID replaces the shared handler.
     */
    private void addTIHandler() 
    {
        if (TI_HANDLER != null)
        {
            Handler[] handlers = log.getHandlers();
            
            boolean needHandler = true;
            for (int i = 0; i < handlers.length; i++)
            {
                if (handlers[i] instanceof TILoggerHandler)
                {
                    needHandler = false;
                }
            }
            
            if (needHandler)
            {
                log.addHandler(TI_HANDLER);
            }
        }
    }

    /**
     * The enabled checks let callers skip building costly messages; TRACE maps to FINEST.
     */
    public boolean isTraceEnabled()
    {
        return log.isLoggable(Level.FINEST);
    }

    /**
     * The forms without a throwable return nothing, since log makes no ExceptionDetail for them.
     */
    public void trace(String msg)
    {
        log(log, PRIORITY_TRACE, msg, null);
    }

    public ExceptionDetail trace(String msg, Throwable t)
    {
        return log(log, PRIORITY_TRACE, msg, t);
    }

    public boolean isDebugEnabled()
    {
        return log.isLoggable(Level.FINE);
    }

    public void debug(String msg)
    {
        log(log, PRIORITY_DEBUG, msg, null);
    }

    public ExceptionDetail debug(String msg, Throwable t)
    {
        return log(log, PRIORITY_DEBUG, msg, t);
    }

    public boolean isInfoEnabled()
    {
        return log.isLoggable(Level.INFO);
    }

    public void info(String msg)
    {
        log(log, PRIORITY_INFO, msg, null);
    }

    public ExceptionDetail info(String msg, Throwable t)
    {
        return log(log, PRIORITY_INFO, msg, t);
    }

    public void warning(String msg)
    {
        log(log, PRIORITY_WARNING, msg, null);
    }

    public ExceptionDetail warning(String msg, Throwable t)
    {
        return log(log, PRIORITY_WARNING, msg, t);
    }

    public void error(String msg)
    {
        log(log, PRIORITY_ERROR, msg, null);
    }

    public ExceptionDetail error(String msg, Throwable t)
    {
        return log(log, PRIORITY_ERROR, msg, t);
    }

    public void fatal(String msg)
    {
        log(log, PRIORITY_FATAL, msg, null);
    }

    public ExceptionDetail fatal(String msg, Throwable t)
    {
        return log(log, PRIORITY_FATAL, msg, t);
    }

    public void log(Priority priority, String msg)
    {
        log(log, priority, msg, null);
    }

    public ExceptionDetail log(Priority priority, String msg, Throwable t)
    {
        return log(log, priority, msg, t);
    }

    /**
     * Only when t is given is an ExceptionDetail built and appended, e.g. Save failed CODE: <code>
     * LOCATION: <location>, with two spaces before LOCATION; returning the detail lets callers
     * show the same code.
     */
    protected static ExceptionDetail log(java.util.logging.Logger log, Priority priority, String msg, Throwable t)
    {
        ExceptionDetail exd = null;
        
        // Every Priority constant holds a Level, so this cast holds.
        Level level = (Level) priority.getEquiv();

        if (t != null)
        {
            exd = new ExceptionDetail(t);
            msg = addExceptionDetails(exd, msg);
            log.log(level, msg, t);
        }
        else
        {
            log.log(level, msg);
        }

        return exd;
    }

    protected static String addExceptionDetails(ExceptionDetail exd, String msg)
    {
        return msg + " CODE: " + exd.getCode() + "  LOCATION: " + exd.getLocation();
    }
    
    /**
     * Shared by all instances; while it is null, constructors attach no handler.
     */
    private static TILoggerHandler TI_HANDLER;
    
    private java.util.logging.Logger log;
}
