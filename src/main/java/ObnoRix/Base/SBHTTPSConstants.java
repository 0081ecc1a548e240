package ObnoRix.Base;

/**
 * Names used in HTTP dates; the week starts on Monday.
 */
public final class SBHTTPSConstants
{
    public static final String[] WkDays = { "Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun" };
    public static final String[] WeekDays = { "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday" };
    public static final String[] Months = { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
}
