// A client and a server WebSocket joined by two TElSSLClass stand-ins: a text message split into
// frames, a ping and its pong, and a close with its status code.
// Run after the build: java -cp target/classes example/Example.java
import ObnoRix.HTTPCommon.SBWebSocketCommon;
import ObnoRix.HTTPCommon.TElWebSocketBase;
import ObnoRix.HTTPCommon.TSBWSCloseConnectionEvent;
import ObnoRix.HTTPCommon.TSBWSPongEvent;
import ObnoRix.HTTPCommon.TSBWSTextDataEvent;
import ObnoRix.SSLCommon.TElSSLClass;

import java.util.ArrayDeque;

public class Example
{
    // The caller's transport: frames to send are queued, and the loop below hands them to the peer.
    static class Transport extends TElWebSocketBase
    {
        final ArrayDeque<byte[]> Outbox = new ArrayDeque<>();
        final TElSSLClass Control;

        Transport(TElSSLClass AControl, int Mode)
        {
            super(AControl);
            Control = AControl;
            setMode(Mode);
        }

        protected void intDoSend(byte[] Buffer)
        {
            Outbox.add(Buffer);
        }

        protected void intCloseControl(boolean Silent)
        {
            Control.setActive(false);
        }
    }

    static void pump(Transport A, Transport B)
    {
        while (!A.Outbox.isEmpty() || !B.Outbox.isEmpty())
        {
            if (!A.Outbox.isEmpty())
                B.Control.doData(A.Outbox.poll());
            if (!B.Outbox.isEmpty())
                A.Control.doData(B.Outbox.poll());
        }
    }

    static Transport open(String Name, int Mode)
    {
        TElSSLClass control = new TElSSLClass();
        control.setActive(true);
        Transport ws = new Transport(control, Mode);
        ws.setOnTextData(new TSBWSTextDataEvent((Sender, Text, Last) ->
                System.out.println(Name + " received text \"" + Text + "\"" + (Last ? " (last)" : ""))));
        ws.setOnPong(new TSBWSPongEvent(Sender -> System.out.println(Name + " received pong")));
        ws.setOnCloseConnection(new TSBWSCloseConnectionEvent((Sender, Remote, Code) ->
                System.out.println(Name + " closed, remote " + Remote + ", status " + Code)));
        return ws;
    }

    public static void main(String[] args)
    {
        Transport client = open("client", SBWebSocketCommon.WS_MODE_CLIENT);
        Transport server = open("server", SBWebSocketCommon.WS_MODE_SERVER);
        client.setFrameLength(8);
        client.sendText("Hello, WebSocket server!");
        pump(client, server);
        client.ping();
        pump(client, server);
        client.close(false, SBWebSocketCommon.WS_STATUS_GOING_AWAY);
        pump(client, server);
        System.out.println("client active " + client.getActive() + ", server active " + server.getActive());
    }
}
