/*
 * Tests the WebSocket connection base on two in-memory endpoints, a client and a server, each a
 * Transport that queues the frames it sends instead of writing to a socket. pump hands each queued
 * frame to the other endpoint's control through doData, and the assertions then check the event
 * log each endpoint keeps. So a test step sends, pumps, then compares logs. The tests cover split
 * text and binary messages, ping and pong, closing from either side, extension and subprotocol
 * negotiation, the handshake accept value, and the class factory.
 */
package ObnoRix.HTTPCommon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ObnoRix.SSLCommon.TElSSLClass;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class WebSocketBaseTest
{
    // A transport whose sent frames are queued and handed to the peer by pump.
    static class Transport extends TElWebSocketBase
    {
        /**
         * Frames in send order; pump or a test removes them.
         */
        final ArrayDeque<byte[]> Outbox = new ArrayDeque<>();
        /**
         * Kept so pump can deliver into this endpoint and intCloseControl can deactivate it.
         */
        final TElSSLClass Control;
        /**
         * One string per event. Tests compare the whole list, so both order and count matter.
         */
        final List<String> Events = new ArrayList<>();

        Transport(TElSSLClass AControl, int Mode)
        {
            super(AControl);
            Control = AControl;
            setMode(Mode);
            // " last" is appended when the fragment ends the message, e.g. "text orld last".
            setOnTextData(new TSBWSTextDataEvent((s, Text, Last) -> Events.add("text " + Text + (Last ? " last" : ""))));
            setOnBinaryData(new TSBWSBinaryDataEvent((s, Buf, Last) -> Events.add("binary " + Buf.length + (Last ? " last" : ""))));
            setOnPong(new TSBWSPongEvent(s -> Events.add("pong")));
            setOnCloseConnection(new TSBWSCloseConnectionEvent((s, Remote, Code) -> Events.add("close " + Remote + " " + Code)));
        }

        /**
         * Queues each frame instead of writing it; delivery waits for pump or a manual doData.
         */
        protected void intDoSend(byte[] Buffer)
        {
            Outbox.add(Buffer);
        }

        /**
         * Closing only marks the control inactive, which is how both sides end up inactive in the
         * close test.
         */
        protected void intCloseControl(boolean Silent)
        {
            Control.setActive(false);
        }

        /**
         * create(Transport.class) in classFactoryCreatesTheSubclass yields a Transport built by
         * these methods. The form without a control gets a fresh control, which is inactive
         * because FActive starts false.
         */
        public static TElWebSocketBase create__fpcvirtualclassmethod__(Class<? extends TElWebSocketBase> cls)
        {
            return new Transport(new TElSSLClass(), SBWebSocketCommon.WS_MODE_SERVER);
        }

        public static TElWebSocketBase create__fpcvirtualclassmethod__(Class<? extends TElWebSocketBase> cls, TElSSLClass Control)
        {
            return new Transport(Control, SBWebSocketCommon.WS_MODE_SERVER);
        }
    }

    static class Ext extends TElWebSocketExtension
    {
        /**
         * Returned by getName, which negotiation matches against the names the peer offers.
         */
        final String FName;

        Ext(String AName, int APriority)
        {
            // The priority goes to the base class; the tests use 1 and 2.
            super(APriority);
            FName = AName;
        }

        public String getName()
        {
            return FName;
        }

        // Each byte is XORed with 0x55 going out and coming in.
        private TElWebSocketMessage xor(TElWebSocketMessage Msg)
        {
            // Works on a clone so the caller's message is unchanged. XORing twice with 0x55
            // restores a byte, so encode and decode can be the same operation.
            TElWebSocketMessage result = Msg.clone_2();
            for (int i = 0; i < result.getPayloadData().length; i++)
                result.getPayloadData()[i] ^= 0x55;
            return result;
        }

        public TElWebSocketMessage encode(TElWebSocketMessage Msg)
        {
            return xor(Msg);
        }

        public TElWebSocketMessage decode(TElWebSocketMessage Msg)
        {
            return xor(Msg);
        }
    }

    // Adds 1 to each byte going out and takes it off coming in, so its order against Ext counts.
    static class Shift extends Ext
    {
        Shift(String AName, int APriority)
        {
            super(AName, APriority);
        }

        /**
         * Byte addition wraps, so adding 1 and then subtracting 1 gives back every byte value.
         */
        private static TElWebSocketMessage add(TElWebSocketMessage Msg, int D)
        {
            TElWebSocketMessage result = Msg.clone_2();
            for (int i = 0; i < result.getPayloadData().length; i++)
                result.getPayloadData()[i] += D;
            return result;
        }

        public TElWebSocketMessage encode(TElWebSocketMessage Msg)
        {
            return add(Msg, 1);
        }

        public TElWebSocketMessage decode(TElWebSocketMessage Msg)
        {
            return add(Msg, -1);
        }
    }

    static class Proto extends TElWebSocketSubProtocol
    {
        final String FName;

        Proto(String AName)
        {
            FName = AName;
        }

        public String getName()
        {
            return FName;
        }
    }

    /**
     * The control is activated before the endpoint is built, so the endpoint starts out active.
     */
    private static Transport open(int Mode)
    {
        TElSSLClass control = new TElSSLClass();
        control.setActive(true);
        return new Transport(control, Mode);
    }

    /**
     * Moves at most one frame each way per round and loops until both queues are empty. Replies
     * queued during doData, such as a pong or the answering close frame, are delivered too.
     */
    private static void pump(Transport A, Transport B)
    {
        while (!A.Outbox.isEmpty() || !B.Outbox.isEmpty())
        {
            if (!A.Outbox.isEmpty())
                B.Control.doData(A.Outbox.poll());
            if (!B.Outbox.isEmpty())
                A.Control.doData(B.Outbox.poll());
        }
    }

    @Test
    public void textBinaryPingAndMessageEvents()
    {
        Transport client = open(SBWebSocketCommon.WS_MODE_CLIENT);
        Transport server = open(SBWebSocketCommon.WS_MODE_SERVER);
        List<Integer> opcodes = new ArrayList<>();
        server.setOnMessageReceived(new TSBWSMsgReceivedEvent((s, Msg) -> opcodes.add((int) Msg.getOpCode())));
        // With frames of 4 bytes, the 12-byte "Hello, world" becomes "Hell", "o, w" and "orld",
        // and the 10 bytes below become 4, 4 and 2.
        client.setFrameLength(4);
        client.sendText("Hello, world");
        assertEquals(3, client.Outbox.size());
        // frames are handed over one byte at a time, so each arrives split
        for (byte[] frame : client.Outbox)
            for (byte b : frame)
                server.Control.doData(new byte[] { b });
        // These frames were already delivered by hand, so pump must not send them again.
        client.Outbox.clear();
        client.sendData(new byte[10]);
        pump(client, server);
        assertEquals(List.of("text Hell", "text o, w", "text orld last", "binary 4", "binary 4", "binary 2 last"),
                server.Events);
        // The message event fires once per frame: opcode 1 opens the text, 2 opens the binary
        // message, and 0 marks each continuation frame.
        assertEquals(List.of(1, 0, 0, 2, 0, 0), opcodes);

        // The server's frame length is unchanged, so "x" goes as one final frame. The client's
        // ping is answered with a pong that pump carries back.
        server.sendText("x");
        client.ping();
        pump(client, server);
        assertEquals(List.of("text x last", "pong"), client.Events);
    }

    @Test
    public void closeFromEitherSideReportsStatusOnBoth()
    {
        for (boolean clientCloses : new boolean[] { true, false })
        {
            Transport client = open(SBWebSocketCommon.WS_MODE_CLIENT);
            Transport server = open(SBWebSocketCommon.WS_MODE_SERVER);
            Transport closer = clientCloses ? client : server;
            Transport other = clientCloses ? server : client;
            // After the close call the closer stays active until the reply arrives, but it refuses
            // new data at once.
            closer.close(false, SBWebSocketCommon.WS_STATUS_GOING_AWAY);
            assertTrue(closer.getActive());
            try
            {
                closer.sendText("late");
                fail();
            }
            catch (EElWebSocketException e)
            {
                assertEquals("The connection is being closed", e.getMessage());
            }
            // Delivers the close frame and its reply. Remote is false on the side that closed and
            // true on the other, and both report 1001.
            pump(client, server);
            assertEquals(List.of("close false 1001"), closer.Events);
            assertEquals(List.of("close true 1001"), other.Events);
            assertFalse(closer.getActive());
            assertFalse(other.getActive());
            // Once closed, a send fails with a different message than during the close.
            try
            {
                other.sendText("late");
                fail();
            }
            catch (EElWebSocketException e)
            {
                assertEquals("Connection is already closed", e.getMessage());
            }
        }
    }

    @Test
    public void extensionsAndSubProtocolsNegotiated()
    {
        Transport client = open(SBWebSocketCommon.WS_MODE_CLIENT);
        Transport server = open(SBWebSocketCommon.WS_MODE_SERVER);
        Ext first = new Ext("x-first", 1);
        client.getExtensions().add(first);
        client.getExtensions().add(new Ext("x-second", 2));
        // The peer accepts only x-first, so only it is listed and x-second is left inactive.
        client.setPeerExtensionsStr("x-first");
        assertEquals("x-first", client.getExtensionsStr());
        assertFalse(client.getExtensions().getItem(1).getActive());
        // x-unknown is dropped, X-FIRST matches regardless of case, x-second keeps its parameter,
        // and the result follows the peer's order.
        client.setPeerExtensionsStr("x-second; level=1, x-unknown, X-FIRST");
        assertEquals("x-second; level=1, x-first", client.getExtensionsStr());

        // the extension changes the payload on the wire; the peer's decodes it back
        client.setPeerExtensionsStr("x-first");
        // Frame bytes 2 and 3 are the payload: a server frame is unmasked and a 2-byte payload
        // needs a 2-byte header, so each byte is seen XORed with 0x55.
        server.getExtensions().add(new Ext("x-first", 1));
        server.sendText("hi");
        byte[] frame = server.Outbox.peek();
        assertArrayEquals(new byte[] { 'h' ^ 0x55, 'i' ^ 0x55 }, new byte[] { frame[2], frame[3] });
        pump(client, server);
        assertEquals(List.of("text hi last"), client.Events);

        // A chain, also one made with a priority, undoes its extensions in reverse order.
        TElWebSocketExtensions chain = new TElWebSocketExtensions(3);
        // The two transforms do not commute. With XOR first, 'h' (0x68) becomes 0x3D, then 0x3E
        // after the shift; decoding in the same order would give 0x6A, so only the reverse order
        // returns 'h'.
        chain.add(new Ext("x-first", 1));
        chain.add(new Shift("x-shift", 2));
        TElWebSocketMessage msg = new TElWebSocketMessage();
        msg.setPayloadData(new byte[] { 'h', 'i' });
        assertArrayEquals(new byte[] { 'h', 'i' }, chain.decode(chain.encode(msg)).getPayloadData());

        Proto chat = new Proto("chat");
        Proto superchat = new Proto("superchat");
        server.getSubProtocols().add(chat);
        server.getSubProtocols().add(superchat);
        // "other" is unknown and superchat comes before chat in the peer's list, so superchat is
        // chosen even though the server added chat first. Choosing it also sets its owner.
        server.setPeerSubProtocolStr("other, superchat, chat");
        assertEquals("superchat", server.getProtocolStr());
        assertSame(server, superchat.getOwner());
        List<String> received = new ArrayList<>();
        superchat.setOnMessageReceived(new TSBWSMsgReceivedEvent((s, Msg) -> received.add(((Proto) s).getName())));
        chat.setOnMessageReceived(new TSBWSMsgReceivedEvent((s, Msg) -> received.add(((Proto) s).getName())));
        // Both subprotocols have handlers, but only the selected one receives the client's
        // message.
        client.sendText("for the protocol");
        pump(client, server);
        assertEquals(List.of("superchat"), received);
    }

    @Test
    public void handshakeAcceptKey()
    {
        // The accept value computed from a fixed key must equal this fixed expected string.
        assertEquals("s3pPLMBiTxaQ9kYGzzhZRbK+xOo=",
                TElWebSocketBase.createWebSocketAccept(TElWebSocketBase.class, "dGhlIHNhbXBsZSBub25jZQ=="));
    }

    @Test
    public void classFactoryCreatesTheSubclass()
    {
        TElWebSocketBase plain = TElWebSocketBase.create(Transport.class);
        assertTrue(plain instanceof Transport);
        assertFalse(plain.getActive());
        TElSSLClass control = new TElSSLClass();
        control.setActive(true);
        Transport withControl = (Transport) TElWebSocketBase.create(Transport.class, control);
        assertSame(control, withControl.Control);
        assertTrue(withControl.getActive());
        // Asking the abstract base itself for an instance yields null.
        assertNull(TElWebSocketBase.create(TElWebSocketBase.class));
    }
}
