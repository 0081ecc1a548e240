package ObnoRix.Base;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;

/**
 * A signed time interval, held in milliseconds.
 */
public final class TimeSpan
{
    final long FMillis;

    TimeSpan(long Millis)
    {
        FMillis = Millis;
    }

    public TimeSpan(int Hours, int Minutes, int Seconds)
    {
        // Multiplying in long avoids int overflow: 600 hours is 2,160,000,000 ms, above
        // Integer.MAX_VALUE.
        this(((Hours * 60L + Minutes) * 60L + Seconds) * 1000L);
    }

    public TimeSpan subtract(TimeSpan Other)
    {
        return new TimeSpan(FMillis - Other.FMillis);
    }

    public TimeSpan negate()
    {
        return new TimeSpan(-FMillis);
    }

    /**
     * Adds to the date's fields as they read in the default time zone, so a daylight saving
     * change between them does not move the clock time.
     */
    public Date addTo(Date D)
    {
        ZoneId zone = ZoneId.systemDefault();
        // The sum is taken on local fields, so a result inside a spring-forward gap is moved later
        // by the gap's length.
        LocalDateTime fields = LocalDateTime.ofInstant(D.toInstant(), zone).plus(FMillis, ChronoUnit.MILLIS);
        return Date.from(fields.atZone(zone).toInstant());
    }
}
