package ObnoRix.Base;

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

    public Date addTo(Date D)
    {
        return new Date(D.getTime() + FMillis);
    }
}
