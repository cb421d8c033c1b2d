package com.unity3d.mediation.logger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A wrapper class to control logging from the SDK.
 */
public class AdLogger {
    /**
     * Shared instance created lazily by getInstance; the null check is not synchronized, so two
     * threads racing on first use can each build one.
     */
    public static AdLogger instance;
    public Logger logger;

    public AdLogger() {
        logger = Logger.getLogger("com.unity3d.mediation.logger");
    }

    /**
     * Every static log method goes through here, so callers never need to construct an AdLogger
     * themselves.
     */
    public static AdLogger getInstance() {
        if (instance == null) {
            instance = new AdLogger();
        }

        return instance;
    }

    /**
     * Log level: Debug
     *
     * @param message Message to log
     */
    public static void debug(String message) {
        // Maps to java.util.logging FINE, which the default INFO threshold hides unless
        // enableConsoleLogging lowers the level.
        getInstance().logger.fine(message);
    }

    /**
     * Log level: Verbose
     *
     * @param message Message to log
     */
    public static void verbose(String message) {
        // FINER sits below debug, so verbose output needs a threshold of FINER or lower to appear.
        getInstance().logger.finer(message);
    }

    /**
     * Returns an empty string for a null throwable, so callers can append the result without a
     * null check.
     */
    public static String getStackTraceString(Throwable throwable) {
        if (throwable == null) {
            return "";
        }

        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        throwable.printStackTrace(printWriter);
        // Flush before reading so all buffered trace text reaches the StringWriter.
        printWriter.flush();
        return stringWriter.toString();
    }

    /**
     * Log level: Info
     *
     * @param message Message to log
     */
    public static void info(String message) {
        getInstance().logger.info(message);
    }

    /**
     * Enables console logging.
     *
     * @param logLevel the minimum log threshold for console logs to be written to the console.
     */
    public static void enableConsoleLogging(Level logLevel) {
        // The logger level is set too, because a handler alone cannot show records the logger
        // already dropped.
        getInstance().logger.setLevel(logLevel);
        Handler consoleHandler = new ConsoleHandler();
        consoleHandler.setLevel(logLevel);
        // Each call adds another handler, so calling twice writes every record to the console
        // twice.
        getInstance().logger.addHandler(consoleHandler);
    }

    /**
     * Log level: Error
     *
     * @param errorString error string
     */
    public static void logError(final String errorString) {
        logErrorDetails(errorString, null);
    }

    /**
     * Log level: Error
     *
     * @param details   details, why error occurs
     * @param throwable throwable, that happened
     */
    public static void logErrorDetails(String details, final Throwable throwable) {
        // A null detail becomes empty, so logThrowable logs only the stack trace instead of the
        // text "null".
        if (details == null) {
            details = "";
        }

        // The trace is appended directly with no separator between the details and the trace.
        String message = (throwable == null) ? details : details + getStackTraceString(throwable);

        getInstance().logger.severe(message);
    }

    /**
     * Log level: Error
     *
     * @param throwable throwable to log
     */
    public static void logThrowable(Throwable throwable) {
        logErrorDetails(null, throwable);
    }

    /**
     * Log level: Warning
     *
     * @param message Message to log
     */
    public static void warn(String message) {
        getInstance().logger.warning(message);
    }
}
