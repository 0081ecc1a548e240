package ObnoRix.HTTPCommon;

/**
 * Type of the fragmented WebSocket message in progress, which its continuation frames take.
 */
public enum TSBMsgType
{
    /**
     * No fragmented message is open, so a continuation frame has nothing to join.
     */
    wmtNone,
    wmtBinary,
    wmtText
}
