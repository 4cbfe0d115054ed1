/*
 * Supplies a shared default time unit, days, through one public constant.
 */
package app.time;

import java.util.concurrent.TimeUnit;

public class TimeDefaults {
    /**
     * Final, so callers can read it but never reassign it.
     */
    public final static TimeUnit defaultUnit = TimeUnit.DAYS;
}
