package com.valtarex.lib.debug;

/**
 * Trace is the library's trace log: information goes to standard output,
 * errors go to standard error.
 */
public class Trace
{
    public static void logInfo(String name, String message)
    {
        System.out.println(name + ": " + message);
    }

    public static void logError(String name, String message)
    {
        System.err.println(name + ": " + message);
    }

    public static void logError(String name, String message, Throwable e)
    {
        logError(name, message);
        // The stack trace also goes to standard error, after the message line.
        e.printStackTrace();
    }
}
