package ObnoRix.HTTPCommon;

/**
 * Shared WebSocket constants: protocol version, close status codes, opcodes and header flag bits
 * used by the WebSocket client and server code.
 */
public final class SBWebSocketCommon
{

/**
 * Protocol version sent in the handshake; WS_VERSION_STR must stay equal to this value as text.
 */
public static final byte WS_VERSION = (byte)(13);
public static final String WS_VERSION_STR = "13";
public static final short DEFAULT_FRAME_LEN = (short)(1024);
// data exchange modes
/**
 * Client mode. Frames will be masked before sending according to RFC.
 */
public static final byte WS_MODE_CLIENT = (byte)(0);
/**
 * Server mode. Frames will be send as is.
 */
public static final byte WS_MODE_SERVER = (byte)(1);
/**
 * Marker meaning no close description is present; 255 lies outside the range of the opcode
 * constants below.
 */
public static final byte WS_NO_CLOSE_DESC = (byte)(255);
/**
 * Normal (requested) closure of the connection.
 */
public static final short WS_STATUS_OK = (short)(1000);
/**
 * Peer has left, either of if has gone to disconnect or to visit a website.
 */
public static final short WS_STATUS_GOING_AWAY = (short)(1001);
/**
 * Peer received an bad or non-parsable frame.
 */
public static final short WS_STATUS_PROTOCOL_ERROR = (short)(1002);
/**
 * Peer received data of a type it doesn't support (e.g. binary data).
 */
public static final short WS_STATUS_CANT_ACCEPT_DATA = (short)(1003);
/**
 * Reserved value.
 */
public static final short WS_STATUS_RESERVED = (short)(1004);
/**
 * Server requires at least one status code.
 */
public static final short WS_STATUS_NO_STATUS_CODE = (short)(1005);
/**
 * The connection had been closed abnormally.
 */
public static final short WS_STATUS_CONN_CLOSED_ABNORMALLY = (short)(1006);
/**
 * Inconsistent message data (e.g. non-UTF-8 data in a text message).
 */
public static final short WS_STATUS_NOT_CONSISTENT_DATA = (short)(1007);
/**
 * According to peer's policy, an received message will make its internal
 * state violated or disallowed actions being taken. Take measures.
 */
public static final short WS_STATUS_POLICY_VIOLATION = (short)(1008);
/**
 * Incoming frame is too large to process.
 */
public static final short WS_STATUS_TOO_BIG_MESSAGE = (short)(1009);
/**
 * When returned by server it means a request for a client to provide an 
 * extension.
 */
public static final short WS_STATUS_CLIENT_EXTENSIONS_EXPECTED = (short)(1010);
/**
 * Status codes 1012 to 1014 have no constant here, so the next defined value is 1015.
 */
public static final short WS_STATUS_UNEXPECTED = (short)(1011);
/**
 * Reported locally when the TLS handshake fails; it is not sent in a close frame.
 */
public static final short WS_STATUS_TLS_HANDSHAKE_FAILURE = (short)(1015);
//########################################
//OP codes
public static final byte WS_OP_CONTINUATION = (byte)(0);
/**
 * Opcodes 0 to 2 are data frames and 8 to 10 are control frames, so code can tell them apart by
 * checking the high bit of the 4-bit opcode.
 */
public static final byte WS_OP_TEXT = (byte)(1);
public static final byte WS_OP_BINARY = (byte)(2);
public static final byte WS_OP_CLOSE = (byte)(8);
public static final byte WS_OP_PING = (byte)(9);
public static final byte WS_OP_PONG = (byte)(10);
/**
 * Exception messages
 */
static final String SClosing = "The connection is being closed";
static final String SNotActive = "Connection is already closed";

//########################################
//Flags. Note that WebSocket RFC has reversed bit order which may be confusing.
//So, be careful. 
static final byte FIN_FLAG = (byte)0x80;
static final byte RSV1_FLAG = (byte)0x40;
static final byte RSV2_FLAG = (byte)0x20;
static final byte RSV3_FLAG = (byte)0x10;
/**
 * MASK sits in the second header byte, in the same bit position FIN holds in the first, so both
 * use 0x80.
 */
static final byte MASK_FLAG = FIN_FLAG;


} /* SBWebSocketCommon */
