/*
 * A one-method callback that takes each log line as a plain string.
 */
package com.google.iab;

// The game hands in its own logger.
public interface ILogger {
    void log(String msg);
}
