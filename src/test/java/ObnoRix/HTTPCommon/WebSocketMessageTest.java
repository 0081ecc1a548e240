/*
 * Tests that a WebSocket frame saved to bytes loads back with the same flags, opcode, mask state
 * and payload, for payload lengths that need each of three header sizes. The save helper follows
 * the buffer protocol: saveToBuffer with a buffer that is too small returns false and reports the
 * size it needs, then a call with a buffer of that size succeeds.
 */
package ObnoRix.HTTPCommon;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class WebSocketMessageTest
{
    private static byte[] save(TElWebSocketMessage Msg)
    {
        byte[][] buf = new byte[][] { new byte[0] };
        int[] size = new int[] { 0 };
        // The empty buffer fails and sets size[0] to the full frame length.
        assertFalse(Msg.saveToBuffer(buf, size));
        buf[0] = new byte[size[0]];
        assertTrue(Msg.saveToBuffer(buf, size));
        return buf[0];
    }

    @Test
    public void framesOfEachLengthFormSaveAndLoad()
    {
        // Each pair is a payload length and its unmasked header size: 5 needs 2 bytes, 300 needs
        // 4, 70000 needs 10. A mask key adds 4 more.
        int[][] cases = { { 5, 2 }, { 300, 4 }, { 70000, 10 } };
        for (int[] c : cases)
        {
            for (boolean mask : new boolean[] { false, true })
            {
                byte[] payload = new byte[c[0]];
                for (int i = 0; i < payload.length; i++)
                    payload[i] = (byte) (i * 7);
                TElWebSocketMessage msg = new TElWebSocketMessage();
                msg.setIsFinal(true);
                msg.setRSV1(true);
                msg.setOpCode(SBWebSocketCommon.WS_OP_BINARY);
                msg.setMask(mask);
                msg.setPayloadData(payload);
                byte[] wire = save(msg);
                int header = c[1] + (mask ? 4 : 0);
                assertEquals(header + c[0], wire.length);
                // The payload on the wire differs from the plain bytes exactly when the frame is
                // masked.
                assertEquals(mask, !Arrays.equals(payload, Arrays.copyOfRange(wire, header, wire.length)));

                // Three leading bytes check that loadFromBuffer honours its offset argument.
                byte[] padded = new byte[wire.length + 3];
                System.arraycopy(wire, 0, padded, 3, wire.length);
                TElWebSocketMessage back = new TElWebSocketMessage();
                assertTrue(back.loadFromBuffer(padded, 3, wire.length));
                assertEquals(wire.length, back.getFullSize());
                assertTrue(back.getIsFinal());
                assertTrue(back.getRSV1());
                assertEquals(SBWebSocketCommon.WS_OP_BINARY, back.getOpCode());
                assertEquals(mask, back.getMask());
                assertArrayEquals(payload, back.getPayloadData());

                // One byte short of the full frame must fail to load.
                assertFalse(new TElWebSocketMessage().loadFromBuffer(wire, 0, wire.length - 1));
                // The clone owns its payload array, so changing it leaves the original's payload
                // as loaded.
                TElWebSocketMessage copy = back.clone_2();
                copy.getPayloadData()[0]++;
                assertArrayEquals(payload, back.getPayloadData());
            }
        }
    }
}
