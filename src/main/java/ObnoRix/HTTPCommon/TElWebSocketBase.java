/*
 * Implements the shared part of a WebSocket endpoint on top of a TElSSLClass connection. Incoming
 * bytes reach intDoData, which appends them to FBuffer. analyzeBuffer then cuts complete frames
 * out of FBuffer and hands each, after extension decoding, to processMsg, which fires events and
 * handles continuation, close, ping and pong frames. Every outgoing message (text, binary data,
 * ping, pong, close) is built as a TElWebSocketMessage and goes through sendMsg, which encodes it
 * with the extensions, serializes it and passes the bytes to the subclass's intDoSend under the
 * FCS write lock. The close handshake rests on the shared FClosing flag: close sets it so later
 * sends fail, and processClose reads it to tell a peer-started close from the reply to this side's
 * own close. The peer's sub-protocol and extension header strings switch on matching registered
 * items and give them priorities.
 */
package ObnoRix.HTTPCommon;

import ObnoRix.Base.SBEncoding;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;
import ObnoRix.Base.TElHashFunction;
import ObnoRix.Base.TElMemoryStream;
import ObnoRix.Base.TElSharedResource;
import ObnoRix.Base.TElStream;
import ObnoRix.Base.TElStringTokenizer;
import ObnoRix.SSLCommon.TElSSLClass;
import ObnoRix.SSLCommon.TSBDataEvent;

import org.freepascal.rtl.FpcBaseProcVarType;
import org.freepascal.rtl.TMethod;
import org.freepascal.rtl.TObject;
import org.freepascal.rtl.system;

/**
 * Subclasses supply the transport side through intDoSend, which writes serialized frames, and
 * intCloseControl, which shuts the connection; everything else works on the fields below.
 */
public abstract class TElWebSocketBase extends TObject
{
    /**
     * Connection the socket runs over. While it is null, getActive reports false and sendMsg
     * refuses to send; setControl routes its data event to intDoData.
     */
    protected TElSSLClass FControl;
    /**
     * Write lock taken by sendMsg so that only one frame is serialized and sent at a time; Destroy
     * also takes it before freeing state.
     */
    protected TElSharedResource FCS;
    /**
     * Set once this side has sent a close frame through close(false, ...). It makes every later
     * sendMsg throw SClosing and tells processClose that an incoming close frame is the peer's
     * reply.
     */
    protected boolean FClosing;
    /**
     * Status code this side put in its own close frame. It is stored as a short and read back with
     * & 0xffff, so a code such as 40000 comes back as 40000, not as a negative number.
     */
    protected short FCloseDesc;
    protected TObject FParentObject;
    protected String FPeerSubProtocolsStr;
    protected String FPeerExtensionsStr;
    /**
     * Compared with WS_MODE_CLIENT wherever a frame is built; only in client mode are outgoing
     * frames marked as masked.
     */
    protected int FMode;
    /**
     * Length of the read buffer in sendData(TElStream, int), and so the largest payload of one
     * outgoing data frame.
     */
    protected int FFrameLength;
    /**
     * Received bytes that do not yet form a complete frame; analyzeBuffer trims it to the unparsed
     * tail after each pass.
     */
    protected byte[] FBuffer;
    /**
     * Kind of the fragmented message now arriving, used to route continuation frames; it goes back
     * to wmtNone on the final fragment.
     */
    protected TSBMsgType FCurrentMsgType;
    /**
     * Cache filled by getSubProtocol with the first active sub-protocol found.
     */
    protected TElWebSocketSubProtocol FSubProtocol;
    protected TElWebSocketSubProtocols FSubProtocols;
    protected TElWebSocketExtensions FExtensions;
    protected TSBWSBeforeMsgSendEvent FOnBeforeMsgSend;
    protected TSBWSMsgReceivedEvent FOnMsgReceived;
    protected TSBWSBinaryDataEvent FOnBinaryData;
    protected TSBWSTextDataEvent FOnTextData;
    protected TSBWSPongEvent FOnPong;
    protected TSBWSCloseConnectionEvent FOnCloseConnection;

    static
    {
        fpc_init_typed_consts_helper();
    }

    /**
     * Without a control the socket counts as inactive; otherwise the control's own active state
     * decides.
     */
    public final boolean getActive()
    {
        boolean result = false;
        if (FControl == null)
            result = false;
        else
            result = FControl.getActive();
        return result;
    }

    protected final void doBeforeMsgSend(TElWebSocketMessage Msg)
    {
        // A null code pointer means no handler is assigned, so the event is skipped.
        if (FOnBeforeMsgSend.method.code != null)
            FOnBeforeMsgSend.invoke(this, Msg);
    }

    /**
     * The user handler sees every decoded frame, control frames included, before processMsg
     * dispatches on its opcode; the active sub-protocol, if any, gets it afterwards.
     */
    protected final void doMsgReceived(TElWebSocketMessage Msg)
    {
        TElWebSocketSubProtocol Proto = null;
        if (FOnMsgReceived.method.code != null)
            FOnMsgReceived.invoke(this, Msg);
        Proto = getSubProtocol();
        if (Proto != null)
            Proto.doMsgReceived(Msg);
    }

    protected final void doBinaryData(byte[] Buffer, boolean Last)
    {
        if (FOnBinaryData.method.code != null)
            FOnBinaryData.invoke(this, Buffer, Last);
    }

    /**
     * The payload is converted from UTF-8 only when a text handler is assigned; each fragment is
     * converted and delivered on its own, with Last marking the final one.
     */
    protected final void doTextData(byte[] Buffer, boolean Last)
    {
        String S = "";
        if (FOnTextData.method.code != null)
        {
            S = SBStrUtils.utf8ToStr(Buffer);
            FOnTextData.invoke(this, S, Last);
        }
    }

    /**
     * Remote is true when the peer started the close and false when this side did;
     * CloseDescription is the status code to report.
     */
    protected final void doCloseConnection(boolean Remote, int CloseDescription)
    {
        if (FOnCloseConnection.method.code != null)
            FOnCloseConnection.invoke(this, Remote, CloseDescription);
    }

    /**
     * Hook called by the peer-string parsers for each name that matches no registered item; it
     * does nothing here, and subclasses may override it.
     */
    protected void optionNotFound()
    {
    }

    /**
     * Appends the new chunk to any leftover bytes and reparses. For example, with 3 leftover bytes
     * and 10 new ones, FBuffer grows to 13 bytes and the new data is copied to offset 3.
     */
    protected final void intDoData(TObject Sender, byte[] Buffer)
    {
        int Offset = 0;
        Offset = (FBuffer == null ? 0 : FBuffer.length);

        byte[][] tempOut_Array = new byte[][] { FBuffer };
        SBUtils.setLength(tempOut_Array, (FBuffer == null ? 0 : FBuffer.length) + (Buffer == null ? 0 : Buffer.length));
        FBuffer = tempOut_Array[0];
        // A null chunk copies 0 bytes, so analyzeBuffer simply retries on the existing tail.
        SBUtils.sbMove(Buffer, 0, FBuffer, Offset, Buffer == null ? 0 : Buffer.length);
        analyzeBuffer();
    }

    protected abstract void intDoSend(byte[] Buffer);
    protected abstract void intCloseControl(boolean Silent);
    /**
     * Builds a final, single-frame message with only an opcode and no payload, masked when in
     * client mode.
     */
    protected final TElWebSocketMessage createSimpleMsg(int OpCode)
    {
        TElWebSocketMessage result = null;
        result = new TElWebSocketMessage();
        result.setIsFinal(true);
        result.setOpCode((byte)OpCode);
        result.setMask(FMode == SBWebSocketCommon.WS_MODE_CLIENT);
        return result;
    }

    /**
     * Builds a close frame. A CloseDescription of -1 gives an empty payload; any other value
     * becomes a two-byte status written by swapUInt16.
     */
    protected final TElWebSocketMessage createCloseMsg(int CloseDescription)
    {
        TElWebSocketMessage result = null;
        byte[] Buf = new byte[0];
        if (CloseDescription == -1)
        {
            byte[][] tempOut_Buf = new byte[][] { Buf };
            SBUtils.setLength(tempOut_Buf, 0);
            Buf = tempOut_Buf[0];
        }
        else
        {
            byte[][] tempOut_Buf2 = new byte[][] { Buf };
            SBUtils.setLength(tempOut_Buf2, 2);
            Buf = tempOut_Buf2[0];

            byte[][] tempOut_Buf3 = new byte[][] { Buf };
            SBUtils.swapUInt16((short)CloseDescription, tempOut_Buf3);
            Buf = tempOut_Buf3[0];
        }
        result = new TElWebSocketMessage();
        result.setIsFinal(true);
        result.setOpCode(SBWebSocketCommon.WS_OP_CLOSE);
        result.setMask(FMode == SBWebSocketCommon.WS_MODE_CLIENT);
        result.setPayloadData(Buf);
        return result;
    }

    /**
     * Answers a ping with a pong that carries the ping's payload. The payload goes through sbCopy
     * because processMsg frees Msg and sendMsg frees Resp.
     */
    protected final void pong(TElWebSocketMessage Msg)
    {
        TElWebSocketMessage Resp = null;
        Resp = createSimpleMsg(SBWebSocketCommon.WS_OP_PONG);
        Resp.setPayloadData(SBStrUtils.sbCopy(Msg.getPayloadData()));
        sendMsg(Resp);
    }

    /**
     * Takes ownership of Msg: once the try block is entered, the message is freed whether sending
     * succeeds or throws, so callers must not touch it after the call.
     */
    protected final void sendMsg(TElWebSocketMessage Msg)
    {
        byte[] Buf = new byte[0];
        int Size = 0;
        TElWebSocketMessage RMsg = null;
        // These checks run before the lock and the try block, so when they throw, Msg is not freed
        // here.
        if (!getActive())
            throw new EElWebSocketException(SBWebSocketCommon.SNotActive);
        if (FClosing)
            throw new EElWebSocketException(SBWebSocketCommon.SClosing);
        Buf = new byte[0];
        RMsg = null;
        // Held until the finally block, so concurrent senders cannot interleave frame bytes.
        FCS.waitToWrite();
        try
        {
            // The before-send handler sees the message before extension encoding alters it.
            doBeforeMsgSend(Msg);
            // The encoded message is a separate object from Msg and is freed on its own in the
            // finally block.
            RMsg = FExtensions.encode(Msg);
            Size = 0;

            byte[][] tempOut_Buf = new byte[][] { Buf };
            SBUtils.setLength(tempOut_Buf, Size);
            Buf = tempOut_Buf[0];

            // the first call only reports the required size
            byte[][] tempOut_Buf2 = new byte[][] { Buf };
            int[] tempOut_Size = new int[] { Size };
            RMsg.saveToBuffer(tempOut_Buf2, tempOut_Size);
            Buf = tempOut_Buf2[0];
            Size = tempOut_Size[0];

            // The second saveToBuffer call writes into a buffer now sized to what the first call
            // reported.
            byte[][] tempOut_Buf3 = new byte[][] { Buf };
            SBUtils.setLength(tempOut_Buf3, Size);
            Buf = tempOut_Buf3[0];

            byte[][] tempOut_Buf4 = new byte[][] { Buf };
            int[] tempOut_Size2 = new int[] { Size };
            RMsg.saveToBuffer(tempOut_Buf4, tempOut_Size2);
            Buf = tempOut_Buf4[0];
            Size = tempOut_Size2[0];
            // Only the serialized bytes are handed to the subclass, which owns the actual writing.
            intDoSend(Buf);
        }
        finally
        {
            Object[] tempOut_Msg = new Object[] { Msg };
            SBUtils.freeAndNil(tempOut_Msg);
            Msg = (TElWebSocketMessage) tempOut_Msg[0];

            Object[] tempOut_RMsg = new Object[] { RMsg };
            SBUtils.freeAndNil(tempOut_RMsg);
            RMsg = (TElWebSocketMessage) tempOut_RMsg[0];

            byte[][] tempOut_Buf5 = new byte[][] { Buf };
            SBUtils.releaseArray(tempOut_Buf5);
            Buf = tempOut_Buf5[0];
            FCS.done();
        }

    }

    /**
     * Extensions decode the raw frame first, so handlers and dispatch see decoded payloads. An
     * opcode not listed in the switch gets only the doMsgReceived notification; the decoded copy
     * is always freed.
     */
    protected void processMsg(TElWebSocketMessage Msg)
    {
        TElWebSocketMessage RMsg = null;
        RMsg = FExtensions.decode(Msg);
        try
        {
            doMsgReceived(RMsg);
            switch (RMsg.getOpCode())
            {
                case SBWebSocketCommon.WS_OP_CONTINUATION:
                    processContinuation(RMsg);
                    break;

                case SBWebSocketCommon.WS_OP_TEXT:
                    processText(RMsg);
                    break;

                case SBWebSocketCommon.WS_OP_BINARY:
                    processBinary(RMsg);
                    break;

                case SBWebSocketCommon.WS_OP_CLOSE:
                    processClose(RMsg);
                    break;

                case SBWebSocketCommon.WS_OP_PING:
                    processPing(RMsg);
                    break;

                case SBWebSocketCommon.WS_OP_PONG:
                    processPong(RMsg);
                    break;
            }
        }
        finally
        {
            Object[] tempOut_RMsg = new Object[] { RMsg };
            SBUtils.freeAndNil(tempOut_RMsg);
            RMsg = (TElWebSocketMessage) tempOut_RMsg[0];
        }

    }

    /**
     * Parses as many complete frames as FBuffer holds. For example, with one full 7-byte frame
     * followed by 3 bytes of the next one, the first pass processes the frame and moves Offset to
     * 7; the second loadFromBuffer fails on 3 bytes, the loop ends, and FBuffer keeps those 3
     * bytes.
     */
    protected final void analyzeBuffer()
    {
        TElWebSocketMessage Msg = null;
        boolean Res = false;
        int Offset = 0;
        Offset = 0;
        do
        {
            Msg = new TElWebSocketMessage();
            try
            {
                // Each attempt starts at Offset and sees only the remaining bytes, so frames are
                // consumed strictly in order.
                Res = Msg.loadFromBuffer(FBuffer, Offset, (FBuffer == null ? 0 : FBuffer.length) - Offset);
                if (Res)
                {
                    processMsg(Msg);
                    // The offset moves by the frame's whole encoded size, header included, not
                    // just by the payload length.
                    Offset += Msg.getFullSize();
                }
            }
            finally
            {
                Object[] tempOut_Msg = new Object[] { Msg };
                SBUtils.freeAndNil(tempOut_Msg);
                Msg = (TElWebSocketMessage) tempOut_Msg[0];
            }

        }
        while (Res);
        // keep the unparsed tail for the next chunk of data
        FBuffer = SBStrUtils.sbCopy(FBuffer, Offset, (FBuffer == null ? 0 : FBuffer.length) - Offset);
    }

    /**
     * A continuation goes to the text or binary handler according to FCurrentMsgType; when no
     * fragmented message is in progress (wmtNone), its payload is not delivered to either handler.
     */
    protected final void processContinuation(TElWebSocketMessage Msg)
    {
        if (FCurrentMsgType != TSBMsgType.wmtBinary)
        {
            if (FCurrentMsgType == TSBMsgType.wmtText)
                doTextData(Msg.getPayloadData(), Msg.getIsFinal());
        }
        else
            doBinaryData(Msg.getPayloadData(), Msg.getIsFinal());
        // The final fragment ends the message, so a following continuation no longer matches a
        // kind.
        if (Msg.getIsFinal())
            FCurrentMsgType = TSBMsgType.wmtNone;
    }

    /**
     * Only a non-final first frame sets FCurrentMsgType; a single complete text frame is delivered
     * directly and leaves the state unchanged.
     */
    protected final void processText(TElWebSocketMessage Msg)
    {
        if (!Msg.getIsFinal())
            FCurrentMsgType = TSBMsgType.wmtText;
        doTextData(Msg.getPayloadData(), Msg.getIsFinal());
    }

    /**
     * Same rule as processText, for binary data.
     */
    protected final void processBinary(TElWebSocketMessage Msg)
    {
        if (!Msg.getIsFinal())
            FCurrentMsgType = TSBMsgType.wmtBinary;
        doBinaryData(Msg.getPayloadData(), Msg.getIsFinal());
    }

    /**
     * Handles a close frame after checkControl accepts it; the outcome depends on which side
     * started the close.
     */
    protected final void processClose(TElWebSocketMessage Msg)
    {
        byte[] Buf = new byte[0];
        int CloseDesc = 0;
        if (checkControl(Msg))
        {
            // The peer started the close: read its status, reply with WS_STATUS_OK, shut the
            // connection and report a remote close.
            if (!FClosing)
            {
                CloseDesc = SBWebSocketCommon.WS_STATUS_NO_STATUS_CODE;
                // A payload shorter than two bytes keeps WS_STATUS_NO_STATUS_CODE as the reported
                // status.
                if (Msg.getPayloadLen() >= 2L)
                {
                    byte[][] tempOut_Buf = new byte[][] { Buf };
                    SBUtils.setLength(tempOut_Buf, 2);
                    Buf = tempOut_Buf[0];
                    Buf[0] = Msg.getPayloadData()[0];
                    Buf[1] = Msg.getPayloadData()[1];
                    // The first two payload bytes are converted with swapUInt16 and masked into
                    // the range 0 to 65535.
                    CloseDesc = SBUtils.swapUInt16(Buf, 0) & 0xffff;
                    byte[][] tempOut_Buf2 = new byte[][] { Buf };
                    SBUtils.releaseArray(tempOut_Buf2);
                    Buf = tempOut_Buf2[0];
                }
                // The reply must go out before intCloseControl, because sendMsg throws once the
                // control is inactive or FClosing is set.
                sendMsg(createCloseMsg(SBWebSocketCommon.WS_STATUS_OK));
                intCloseControl(false);
                doCloseConnection(true, CloseDesc);
            }
            else
            {
                // This side sent the first close frame, so the incoming one is the reply: close
                // the connection without answering and report the status stored by close.
                intCloseControl(false);
                doCloseConnection(false, FCloseDesc & 0xffff);
            }

        }
    }

    /**
     * Pings that pass checkControl are answered straight away from the receiving path, through
     * sendMsg.
     */
    protected final void processPing(TElWebSocketMessage Msg)
    {
        if (checkControl(Msg))
            pong(Msg);
    }

    /**
     * Pongs that pass checkControl only raise FOnPong; a pong with no assigned handler is ignored.
     */
    protected final void processPong(TElWebSocketMessage Msg)
    {
        if (checkControl(Msg))
            if (FOnPong.method.code != null)
                FOnPong.invoke(this);
    }

    /**
     * Control frames (close, ping, pong) must not be fragmented. A fragmented one makes this side
     * start a close with WS_STATUS_PROTOCOL_ERROR, and the frame is not handled further.
     */
    protected final boolean checkControl(TElWebSocketMessage Msg)
    {
        boolean result = false;
        result = !Msg.getFragmented();
        if (!result)
            close(false, SBWebSocketCommon.WS_STATUS_PROTOCOL_ERROR);
        return result;
    }

    /**
     * Returns the first active sub-protocol in collection order and caches it. Once FSubProtocol
     * is set, it is returned without checking again, and disableSubProtocols does not clear it.
     */
    public final TElWebSocketSubProtocol getSubProtocol()
    {
        TElWebSocketSubProtocol result = null;
        TElWebSocketSubProtocol Proto = null;
        int i = 0;
        if (FSubProtocol == null)
        {
            int stop = FSubProtocols.getCount() - 1;
            for (i = 0; i <= stop; i++)
            {
                Proto = FSubProtocols.getItem(i);
                if (Proto.getActive())
                {
                    FSubProtocol = Proto;
                    break;
                }

            }

        }
        result = FSubProtocol;
        return result;
    }

    /**
     * Gives an empty string when no sub-protocol is active.
     */
    public final String getProtocolStr()
    {
        String result = "";
        TElWebSocketSubProtocol Proto;
        Proto = getSubProtocol();
        if (Proto == null)
            result = "";
        else
            result = Proto.getName();
        return result;
    }

    /**
     * Reads the name from the extensions collection, not from the peer string.
     */
    public final String getExtensionsStr()
    {
        String result = "";
        result = FExtensions.getName();
        return result;
    }

    public final String getPeerExtensionsStr()
    {
        String result = "";
        result = FPeerExtensionsStr;
        return result;
    }

    /**
     * Applies the peer's extension list. Every extension is switched off first, then each listed
     * name that matches a registered extension is switched on with an increasing priority and its
     * parameters.
     */
    public final void setPeerExtensionsStr(String S)
    {
        String Value = "";
        String Name = "";
        String Params = "";
        TElStringTokenizer Tok = null;
        TElWebSocketExtension Ext = null;
        int p = 0;
        int Priority = 0;
        // Disabling happens before the empty-string check, so an empty S leaves every extension
        // switched off.
        disableExtensions();
        Priority = 1;
        FPeerExtensionsStr = S;
        if ((S == null ? 0 : S.length()) != 0)
        {
            Tok = new TElStringTokenizer();
            try
            {
                Tok.setSourceString(S);
                Tok.setDelimiters(",");
                Tok.setTrimSpaces(true);
                // Empty tokens are skipped, so an input such as "a,,b" yields only "a" and "b".
                Tok.setReturnEmptyTokens(false);
                do
                {
                    String[] tempOut_Value = new String[] { Value };
                    boolean tempVal = Tok.getNext(tempOut_Value);
                    Value = tempOut_Value[0];
                    if (!tempVal)
                        break;
                    p = SBStrUtils.stringIndexOf(Value, ';');
                    // A p of 1 or less leaves the whole token as the name. Otherwise the name is
                    // the text before the semicolon, and the trimmed text after it becomes the
                    // parameter string.
                    if (p <= 1)
                    {
                        Name = Value;
                        Params = "";
                    }
                    else
                    {
                        Name = SBStrUtils.stringSubstring(Value, 1, p - 1);
                        Params = SBStrUtils.stringTrim(SBStrUtils.stringSubstring(Value, p + 1));
                    }
                    Ext = extensionByName(Name);
                    if (Ext == null)
                    {
                        // Unknown names call the hook and take no priority number.
                        optionNotFound();
                        continue;
                    }
                    Ext.setActive(true);
                    Ext.setPriority(Priority);
                    Ext.setParamStr(Params);
                    // Priorities count matches only: for "a, unknown, b", a gets 1 and b gets 2.
                    Priority++;
                }
                while (true);
            }
            finally
            {
                Object[] tempOut_Tok = new Object[] { Tok };
                SBUtils.freeAndNil(tempOut_Tok);
                Tok = (TElStringTokenizer) tempOut_Tok[0];
            }

            // Sorting runs only when S was non-empty and after every token has been applied.
            FExtensions.sort();
        }

    }

    protected final String getPeerSubProtocolsStr()
    {
        String result = "";
        result = FPeerSubProtocolsStr;
        return result;
    }

    /**
     * Same parsing and priority rules as setPeerExtensionsStr, applied to sub-protocols. Any
     * cached FSubProtocol stays in place.
     */
    protected final void setPeerSubProtocolsStr(String S)
    {
        String Value = "";
        String Name = "";
        String Params = "";
        TElStringTokenizer Tok = null;
        TElWebSocketSubProtocol Proto = null;
        int p = 0;
        int Priority = 0;
        disableSubProtocols();
        Priority = 1;
        FPeerSubProtocolsStr = S;
        if ((S == null ? 0 : S.length()) != 0)
        {
            Tok = new TElStringTokenizer();
            try
            {
                Tok.setSourceString(S);
                Tok.setDelimiters(",");
                Tok.setTrimSpaces(true);
                Tok.setReturnEmptyTokens(false);
                do
                {
                    String[] tempOut_Value = new String[] { Value };
                    boolean tempVal2 = Tok.getNext(tempOut_Value);
                    Value = tempOut_Value[0];
                    if (!tempVal2)
                        break;
                    p = SBStrUtils.stringIndexOf(Value, ';');
                    if (p <= 1)
                    {
                        Name = Value;
                        Params = "";
                    }
                    else
                    {
                        Name = SBStrUtils.stringSubstring(Value, 1, p - 1);
                        Params = SBStrUtils.stringTrim(SBStrUtils.stringSubstring(Value, p + 1));
                    }
                    Proto = subProtocolByName(Name);
                    if (Proto == null)
                    {
                        optionNotFound();
                        continue;
                    }
                    Proto.setActive(true);
                    Proto.setPriority(Priority);
                    Proto.setParamStr(Params);
                    Priority++;
                }
                while (true);
            }
            finally
            {
                Object[] tempOut_Tok = new Object[] { Tok };
                SBUtils.freeAndNil(tempOut_Tok);
                Tok = (TElStringTokenizer) tempOut_Tok[0];
            }

            FSubProtocols.sort();
        }

    }

    /**
     * Matches names case-insensitively by lower-casing both sides; a comparison result of 0 counts
     * as a match. It returns the first match, or null when none matches.
     */
    protected final TElWebSocketSubProtocol subProtocolByName(String Name)
    {
        TElWebSocketSubProtocol result = null;
        TElWebSocketSubProtocol Proto = null;
        int i = 0;
        result = null;
        int stop = FSubProtocols.getCount() - 1;
        for (i = 0; i <= stop; i++)
        {
            Proto = FSubProtocols.getItem(i);
            if (system.fpc_unicodestr_compare_equal(SBStrUtils.lowerCase(Proto.getName()), SBStrUtils.lowerCase(Name)) == 0)
            {
                result = Proto;
                return result;
            }

        }

        return result;
    }

    /**
     * Same case-insensitive first-match lookup as subProtocolByName, over the extensions
     * collection.
     */
    protected final TElWebSocketExtension extensionByName(String Name)
    {
        TElWebSocketExtension result = null;
        TElWebSocketExtension Ext = null;
        int i = 0;
        result = null;
        int stop = FExtensions.getCount() - 1;
        for (i = 0; i <= stop; i++)
        {
            Ext = FExtensions.getItem(i);
            if (system.fpc_unicodestr_compare_equal(SBStrUtils.lowerCase(Ext.getName()), SBStrUtils.lowerCase(Name)) == 0)
            {
                result = Ext;
                return result;
            }

        }

        return result;
    }

    /**
     * Switches off every registered sub-protocol; called first by setPeerSubProtocolsStr.
     */
    protected final void disableSubProtocols()
    {
        TElWebSocketSubProtocol Proto = null;
        int i = 0;
        int stop = FSubProtocols.getCount() - 1;
        for (i = 0; i <= stop; i++)
        {
            Proto = FSubProtocols.getItem(i);
            Proto.setActive(false);
        }

    }

    protected final void disableExtensions()
    {
        TElWebSocketExtension Ext = null;
        int i = 0;
        int stop = FExtensions.getCount() - 1;
        for (i = 0; i <= stop; i++)
        {
            Ext = FExtensions.getItem(i);
            Ext.setActive(false);
        }

    }

    protected int getMode()
    {
        int result = 0;
        result = FMode;
        return result;
    }

    protected void setMode(int value)
    {
        FMode = value;
    }

    /**
     * Builds a socket with no control, so it stays inactive until setControl is called. Event
     * holders are created empty, so the handler checks see no code until a handler is set.
     */
    public TElWebSocketBase()
    {
        super();
        FOnBeforeMsgSend = new TSBWSBeforeMsgSendEvent();
        FOnMsgReceived = new TSBWSMsgReceivedEvent();
        FOnBinaryData = new TSBWSBinaryDataEvent();
        FOnTextData = new TSBWSTextDataEvent();
        FOnPong = new TSBWSPongEvent();
        FOnCloseConnection = new TSBWSCloseConnectionEvent();
        FSubProtocols = new TElWebSocketSubProtocols();
        FSubProtocols.FOwner = this;
        FSubProtocol = null;
        FExtensions = new TElWebSocketExtensions();
        FFrameLength = SBWebSocketCommon.DEFAULT_FRAME_LEN;
        FPeerSubProtocolsStr = "";
        FPeerExtensionsStr = "";
        FCurrentMsgType = TSBMsgType.wmtNone;

        byte[][] tempOut_FBuffer = new byte[][] { FBuffer };
        SBUtils.setLength(tempOut_FBuffer, 0);
        FBuffer = tempOut_FBuffer[0];
        FClosing = false;
        FCloseDesc = 0;
        FCS = new TElSharedResource();
        FParentObject = null;
    }

    /**
     * Same set-up as the no-argument constructor, then attaches Control; FParentObject is reset to
     * null after that.
     */
    public TElWebSocketBase(TElSSLClass Control)
    {
        super();
        FOnBeforeMsgSend = new TSBWSBeforeMsgSendEvent();
        FOnMsgReceived = new TSBWSMsgReceivedEvent();
        FOnBinaryData = new TSBWSBinaryDataEvent();
        FOnTextData = new TSBWSTextDataEvent();
        FOnPong = new TSBWSPongEvent();
        FOnCloseConnection = new TSBWSCloseConnectionEvent();
        FSubProtocols = new TElWebSocketSubProtocols();
        FSubProtocols.FOwner = this;
        FSubProtocol = null;
        FExtensions = new TElWebSocketExtensions();
        FFrameLength = SBWebSocketCommon.DEFAULT_FRAME_LEN;
        FPeerSubProtocolsStr = "";
        FPeerExtensionsStr = "";
        FCurrentMsgType = TSBMsgType.wmtNone;

        byte[][] tempOut_FBuffer2 = new byte[][] { FBuffer };
        SBUtils.setLength(tempOut_FBuffer2, 0);
        FBuffer = tempOut_FBuffer2[0];
        FClosing = false;
        FCloseDesc = 0;
        FCS = new TElSharedResource();
        setControl(Control);
        FParentObject = null;
    }

    /**
     * Takes the write lock first so no sendMsg is in progress while state is torn down. The object
     * held in FParentObject is freed here, so this socket owns whatever is passed to
     * setParentObject.
     */
    @Override
    public void Destroy()
    {
        FCS.waitToWrite();
        if (FParentObject != null)
        {
            Object[] tempOut_FParentObject = new Object[] { FParentObject };
            SBUtils.freeAndNil(tempOut_FParentObject);
            FParentObject = (TObject) tempOut_FParentObject[0];
        }

        String[] tempOut_FPeerSubProtocolsStr = new String[] { FPeerSubProtocolsStr };
        SBUtils.releaseString(tempOut_FPeerSubProtocolsStr);
        FPeerSubProtocolsStr = tempOut_FPeerSubProtocolsStr[0];

        String[] tempOut_FPeerExtensionsStr = new String[] { FPeerExtensionsStr };
        SBUtils.releaseString(tempOut_FPeerExtensionsStr);
        FPeerExtensionsStr = tempOut_FPeerExtensionsStr[0];

        byte[][] tempOut_FBuffer = new byte[][] { FBuffer };
        SBUtils.releaseArray(tempOut_FBuffer);
        FBuffer = tempOut_FBuffer[0];
        Object[] tempOut_FSubProtocols = new Object[] { FSubProtocols };
        SBUtils.freeAndNil(tempOut_FSubProtocols);
        FSubProtocols = (TElWebSocketSubProtocols) tempOut_FSubProtocols[0];

        Object[] tempOut_FExtensions = new Object[] { FExtensions };
        SBUtils.freeAndNil(tempOut_FExtensions);
        FExtensions = (TElWebSocketExtensions) tempOut_FExtensions[0];
        Object[] tempOut_FCS = new Object[] { FCS };
        SBUtils.freeAndNil(tempOut_FCS);
        FCS = (TElSharedResource) tempOut_FCS[0];
        super.Destroy();
    }

    /**
     * A null Control is ignored, leaving any earlier control and its data handler in place.
     */
    public final void setControl(TElSSLClass Control)
    {
        if (Control != null)
        {
            FControl = Control;
            // intDoData is bound by name
            FControl.setOnData(new TSBDataEvent(this, "intDoData", new Class[] { TObject.class, byte[].class }));
        }
    }

    /**
     * Computes the handshake accept value the WebSocket protocol defines: the key joined with the
     * fixed GUID, encoded as UTF-8, hashed with SHA-1 and Base64-encoded. The cls argument does
     * not affect the result.
     */
    public static String createWebSocketAccept(Class<? extends TElWebSocketBase> cls, String Key)
    {
        String result = "";
        byte[] Buf = new byte[0];
        byte[] Hash = new byte[0];
        String s = "";
        final String WS_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11";

        String[] tempOut_s = new String[] { s };
        system.fpc_unicodestr_concat(tempOut_s, Key, WS_GUID);
        s = tempOut_s[0];
        Buf = SBStrUtils.strToUTF8(s);
        Hash = TElHashFunction.hash(TElHashFunction.class, TElHashFunction.SB_ALGORITHM_DGST_SHA1, Buf, 0, Buf == null ? 0 : Buf.length);

        byte[][] tempOut_Buf = new byte[][] { Buf };
        SBUtils.releaseArray(tempOut_Buf);
        Buf = tempOut_Buf[0];
        result = SBEncoding.base64EncodeArray(Hash, false);

        byte[][] tempOut_Hash = new byte[][] { Hash };
        SBUtils.releaseArray(tempOut_Hash);
        Hash = tempOut_Hash[0];
        return result;
    }

    /**
     * Starts a normal close with WS_STATUS_OK.
     */
    public final void close(boolean Silent)
    {
        close(Silent, SBWebSocketCommon.WS_STATUS_OK);
    }

    /**
     * A non-silent close sends a close frame and waits for the peer's reply, which processClose
     * handles. A silent close drops the connection at once, sending no frame and raising no close
     * event here.
     */
    public final void close(boolean Silent, int CloseDescription)
    {
        if (!Silent)
        {
            // The frame is sent before FClosing is set, because sendMsg throws once FClosing is
            // true.
            sendMsg(createCloseMsg(CloseDescription));
            FClosing = true;
            FCloseDesc = (short)CloseDescription;
        }
        else
            intCloseControl(true);
    }

    public final void sendData(byte[] Buffer)
    {
        sendData(Buffer, 0, Buffer == null ? 0 : Buffer.length);
    }

    /**
     * Copies the given range into a memory stream and sends it as binary frames.
     */
    public final void sendData(byte[] Buffer, int StartIndex, int Count)
    {
        TElMemoryStream MS = null;
        MS = new TElMemoryStream();
        try
        {
            MS.write(Buffer, StartIndex, Count);
            MS.setPosition(0L);
            sendData(MS);
        }
        finally
        {
            Object[] tempOut_MS = new Object[] { MS };
            SBUtils.freeAndNil(tempOut_MS);
            MS = (TElMemoryStream) tempOut_MS[0];
        }

    }

    public final void sendData(TElStream Strm)
    {
        sendData(Strm, SBWebSocketCommon.WS_OP_BINARY);
    }

    /**
     * Sends the stream from its current position in chunks of at most FFrameLength bytes. For
     * example, 10000 bytes with a frame length of 4096 go out as frames of 4096, 4096 and 1808
     * bytes, and only the last is marked final.
     */
    public final void sendData(TElStream Strm, int OpCode)
    {
        byte[] Buf = new byte[0];
        TElWebSocketMessage Msg = null;
        int R = 0;
        int Cnt = 0;
        Cnt = 0;

        byte[][] tempOut_Buf = new byte[][] { Buf };
        SBUtils.setLength(tempOut_Buf, FFrameLength);
        Buf = tempOut_Buf[0];
        try
        {
            do
            {
                // A stream with nothing left to read sends no frame at all.
                R = Strm.read(Buf, 0, Buf == null ? 0 : Buf.length);
                if (R > 0)
                {
                    Msg = new TElWebSocketMessage();
                    // Only the first frame gets OpCode; later frames leave the opcode unset so
                    // that they form the rest of the same message.
                    if (Cnt == 0)
                        Msg.setOpCode((byte)OpCode);
                    // The frame is final when the read reached the end of the stream.
                    Msg.setIsFinal(Strm.getSize() == Strm.getPosition());
                    Msg.setMask(FMode == SBWebSocketCommon.WS_MODE_CLIENT);
                    Msg.setPayloadData(SBStrUtils.sbCopy(Buf, 0, R));
                    sendMsg(Msg);
                    Cnt++;
                }
            }
            while (R > 0 && getActive());
        }
        finally
        {
            byte[][] tempOut_Buf2 = new byte[][] { Buf };
            SBUtils.releaseArray(tempOut_Buf2);
            Buf = tempOut_Buf2[0];
        }

    }

    /**
     * Text is encoded as UTF-8 and sent in frames of FFrameLength bytes, the first one with the
     * text opcode.
     */
    public final void sendText(String Text)
    {
        byte[] Buf = new byte[0];
        TElMemoryStream MS = null;
        MS = new TElMemoryStream();
        try
        {
            Buf = SBStrUtils.strToUTF8(Text);
            MS.write(Buf, 0, Buf == null ? 0 : Buf.length);
            MS.setPosition(0L);
            sendData(MS, SBWebSocketCommon.WS_OP_TEXT);
        }
        finally
        {
            Object[] tempOut_MS = new Object[] { MS };
            SBUtils.freeAndNil(tempOut_MS);
            MS = (TElMemoryStream) tempOut_MS[0];

            byte[][] tempOut_Buf = new byte[][] { Buf };
            SBUtils.releaseArray(tempOut_Buf);
            Buf = tempOut_Buf[0];
        }

    }

    /**
     * Sends an empty, final ping frame; the peer's pong raises FOnPong through processPong.
     */
    public final void ping()
    {
        sendMsg(createSimpleMsg(SBWebSocketCommon.WS_OP_PING));
    }

    /**
     * Returns the live collection, so changes made to it affect this socket directly.
     */
    public TElWebSocketSubProtocols getSubProtocols()
    {
        TElWebSocketSubProtocols result = null;
        result = FSubProtocols;
        return result;
    }

    public TElWebSocketExtensions getExtensions()
    {
        TElWebSocketExtensions result = null;
        result = FExtensions;
        return result;
    }

    /**
     * The parent object is freed by Destroy.
     */
    public TObject getParentObject()
    {
        TObject result = null;
        result = FParentObject;
        return result;
    }

    public void setParentObject(TObject value)
    {
        FParentObject = value;
    }

    /**
     * Public alias for the protected peer sub-protocol string property.
     */
    public final String getPeerSubProtocolStr()
    {
        String result = "";
        result = getPeerSubProtocolsStr();
        return result;
    }

    public final void setPeerSubProtocolStr(String S)
    {
        setPeerSubProtocolsStr(S);
    }

    public int getFrameLength()
    {
        int result = 0;
        result = FFrameLength;
        return result;
    }

    /**
     * Takes effect on the next sendData call, where it sizes the read buffer.
     */
    public void setFrameLength(int value)
    {
        FFrameLength = value;
    }

    /**
     * Returns a copy filled by fpcDeepCopy, so changing the returned holder does not change the
     * stored handler; use the setter instead.
     */
    public TSBWSBeforeMsgSendEvent getOnBeforeMessageSend()
    {
        TSBWSBeforeMsgSendEvent result = new TSBWSBeforeMsgSendEvent();
        FOnBeforeMsgSend.fpcDeepCopy(result);
        return result;
    }

    /**
     * Copies the given holder's contents into the stored one, so the caller's object stays
     * separate from the socket.
     */
    public void setOnBeforeMessageSend(TSBWSBeforeMsgSendEvent value)
    {
        value.fpcDeepCopy(FOnBeforeMsgSend);
    }

    public TSBWSMsgReceivedEvent getOnMessageReceived()
    {
        TSBWSMsgReceivedEvent result = new TSBWSMsgReceivedEvent();
        FOnMsgReceived.fpcDeepCopy(result);
        return result;
    }

    public void setOnMessageReceived(TSBWSMsgReceivedEvent value)
    {
        value.fpcDeepCopy(FOnMsgReceived);
    }

    public TSBWSBinaryDataEvent getOnBinaryData()
    {
        TSBWSBinaryDataEvent result = new TSBWSBinaryDataEvent();
        FOnBinaryData.fpcDeepCopy(result);
        return result;
    }

    public void setOnBinaryData(TSBWSBinaryDataEvent value)
    {
        value.fpcDeepCopy(FOnBinaryData);
    }

    public TSBWSTextDataEvent getOnTextData()
    {
        TSBWSTextDataEvent result = new TSBWSTextDataEvent();
        FOnTextData.fpcDeepCopy(result);
        return result;
    }

    public void setOnTextData(TSBWSTextDataEvent value)
    {
        value.fpcDeepCopy(FOnTextData);
    }

    public TSBWSPongEvent getOnPong()
    {
        TSBWSPongEvent result = new TSBWSPongEvent();
        FOnPong.fpcDeepCopy(result);
        return result;
    }

    public void setOnPong(TSBWSPongEvent value)
    {
        value.fpcDeepCopy(FOnPong);
    }

    public TSBWSCloseConnectionEvent getOnCloseConnection()
    {
        TSBWSCloseConnectionEvent result = new TSBWSCloseConnectionEvent();
        FOnCloseConnection.fpcDeepCopy(result);
        return result;
    }

    public void setOnCloseConnection(TSBWSCloseConnectionEvent value)
    {
        value.fpcDeepCopy(FOnCloseConnection);
    }

    /**
     * Takes only the target class and returns null here.
     */
    public static TElWebSocketBase create__fpcvirtualclassmethod__(Class<? extends TElWebSocketBase> cls)
    {
        TElWebSocketBase result = null;
        return result;
    }

    // dispatches to create__fpcvirtualclassmethod__ of the given class
    public static TElWebSocketBase create(Class<? extends TElWebSocketBase> cls)
    {
        CreateMethodCall call = new CreateMethodCall();
        TElWebSocketBase result = null;
        // The call is built by name and class argument types, then copied into call before it is
        // invoked.
        new CreateMethodCall(cls, "create__fpcvirtualclassmethod__", new Class[] { Class.class }).fpcDeepCopy(call);
        result = call.invoke();
        return result;
    }

    /**
     * Takes the target class and a control and returns null here.
     */
    public static TElWebSocketBase create__fpcvirtualclassmethod__(Class<? extends TElWebSocketBase> cls,
            TElSSLClass Control)
    {
        TElWebSocketBase result = null;
        return result;
    }

    // dispatches to create__fpcvirtualclassmethod__ of the given class
    public static TElWebSocketBase create(Class<? extends TElWebSocketBase> cls, TElSSLClass Control)
    {
        CreateWithControlMethodCall call = new CreateWithControlMethodCall();
        TElWebSocketBase result = null;
        // The lookup uses the class-plus-control signature, and Control is passed when the call is
        // invoked.
        new CreateWithControlMethodCall(cls, "create__fpcvirtualclassmethod__",
                new Class[] { Class.class, TElSSLClass.class }).fpcDeepCopy(call);
        result = call.invoke(Control);
        return result;
    }

    public static void fpc_init_typed_consts_helper()
    {
    }

    /**
     * Holds a method found by name and, when invoked without arguments, casts the result to
     * TElWebSocketBase.
     */
    private static final class CreateMethodCall extends FpcBaseProcVarType
    {
        public CreateMethodCall(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public CreateMethodCall(TMethod meth)
        {
            super(meth);
        }

        public CreateMethodCall()
        {
        }

        public final TElWebSocketBase invoke()
        {
            TElWebSocketBase result = null;
            result = (TElWebSocketBase) invokeObjectFunc(new Object[0]);
            return result;
        }
    }

    /**
     * Like CreateMethodCall, but passes one TElSSLClass argument when invoked.
     */
    private static final class CreateWithControlMethodCall extends FpcBaseProcVarType
    {
        public CreateWithControlMethodCall(Object inst, String methodName, Class[] argTypes)
        {
            super(inst, methodName, argTypes);
        }

        public CreateWithControlMethodCall(TMethod meth)
        {
            super(meth);
        }

        public CreateWithControlMethodCall()
        {
        }

        public final TElWebSocketBase invoke(TElSSLClass Control)
        {
            TElWebSocketBase result = null;
            result = (TElWebSocketBase) invokeObjectFunc(new Object[] { Control });
            return result;
        }
    }

}
