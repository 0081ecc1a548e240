/*
 * Represents one WebSocket frame and converts it to and from the frame layout of the WebSocket
 * protocol. That layout is a two-byte header with flags, opcode, mask bit and length code, then an
 * optional 16- or 64-bit extended length, an optional 4-byte mask key, and the payload.
 * saveToBuffer writes a frame into a caller buffer, or reports the needed size when the buffer is
 * too small. loadFromBuffer parses one frame and records how many bytes it used. Both use
 * performMasking, which XORs the payload with the key only inside the wire bytes.
 */
package ObnoRix.HTTPCommon;

import ObnoRix.Base.SBRandom;
import ObnoRix.Base.SBStrUtils;
import ObnoRix.Base.SBUtils;

import org.freepascal.rtl.TObject;

public class TElWebSocketMessage extends TObject
{
    protected boolean FFinal;
    protected boolean FRSV1;
    protected boolean FRSV2;
    protected boolean FRSV3;
    protected byte FOpCode;
    protected boolean FMask;
    /**
     * Four bytes when masking is on; read from the frame on load, or filled with random bytes by
     * saveToBuffer when empty.
     */
    protected byte[] FMaskKey;
    protected byte[] FPayloadData;
    /**
     * Header plus payload byte count of the last frame parsed by loadFromBuffer, so a caller can
     * step to the next frame; zero after clear.
     */
    protected int FFullSize;

    // XORs Size bytes of the buffer starting at Offset with the 4-byte mask key
    protected final void performMasking(byte[][] Buffer, int Offset, int Size)
    {
        int i = 0;
        if (FMask)
        {
            for (i = 0; i < Size; i++)
                Buffer[0][Offset + i] = (byte)(Buffer[0][Offset + i] ^ FMaskKey[i % 4]);
        }
    }

    public final long getPayloadLen()
    {
        long result = 0;
        result = FPayloadData == null ? 0 : FPayloadData.length;
        return result;
    }

    public final boolean getFragmented()
    {
        boolean result = false;
        // Counts a frame as unfragmented only when it is final, carries at most 125 payload bytes
        // and has a non-zero opcode; e.g. a final frame with a 200-byte payload still reports true
        // here.
        if (FFinal && ((FPayloadData == null ? 0 : FPayloadData.length) <= 125 && (FOpCode & 0xFF) != 0))
            result = false;
        else
            result = true;
        return result;
    }

    public TElWebSocketMessage()
    {
        clear();
    }

    @Override
    public void Destroy()
    {
        byte[][] tempVar = new byte[1][];
        tempVar[0] = FMaskKey;
        byte[][] tempVar2 = new byte[1][];
        tempVar2[0] = FPayloadData;
        SBUtils.releaseArrays(tempVar, tempVar2);
        FMaskKey = tempVar[0];
        FPayloadData = tempVar2[0];
        super.Destroy();
    }

    public TElWebSocketMessage clone_2()
    {
        TElWebSocketMessage result = null;
        result = new TElWebSocketMessage();
        result.FFinal = FFinal;
        result.FRSV1 = FRSV1;
        result.FRSV2 = FRSV2;
        result.FRSV3 = FRSV3;
        result.FOpCode = (byte)(FOpCode & 0xFF);
        result.FMask = FMask;
        result.FMaskKey = SBStrUtils.sbCopy(FMaskKey, 0, FMaskKey == null ? 0 : FMaskKey.length);
        result.FPayloadData = SBStrUtils.sbCopy(FPayloadData, 0, FPayloadData == null ? 0 : FPayloadData.length);
        result.FFullSize = FFullSize;
        return result;
    }

    public final void clear()
    {
        FFinal = false;
        FRSV1 = false;
        FRSV2 = false;
        FRSV3 = false;
        FOpCode = 0x0;
        FMask = false;
        FFullSize = 0;
        byte[][] tempVar = new byte[1][];
        tempVar[0] = FMaskKey;
        SBUtils.setLength(tempVar, 0);
        FMaskKey = tempVar[0];
        byte[][] tempVar2 = new byte[1][];
        tempVar2[0] = FPayloadData;
        SBUtils.setLength(tempVar2, 0);
        FPayloadData = tempVar2[0];
    }

    /**
     * Buffer[0] is the output array and Size[0] its usable length on entry. On success the frame
     * is written from index 0, Size[0] becomes the bytes written and the result is true. When the
     * buffer is too small nothing is written, Size[0] becomes the required size and the result is
     * false, so the caller can grow the buffer and retry.
     */
    public boolean saveToBuffer(byte[][] Buffer, int[] Size)
    {
        byte[] Buf = new byte[0];
        boolean result = false;
        short B1 = 0, B2 = 0, PLen = 0;
        int Len16 = 0;
        long Len64 = 0;
        int DataLen = 0;
        int Offset = 0;
        int Sz = 0;
        result = false;
        B1 = 0x0;
        B2 = 0x0;
        Len16 = 0;
        Len64 = 0;
        DataLen = FPayloadData == null ? 0 : FPayloadData.length;
        // Required size starts as header plus payload and grows below; e.g. a masked 300-byte
        // payload needs 2 + 300 + 4 + 2 = 308 bytes.
        Sz = DataLen + 2;
        if (FFinal)
            B1 = (short)((B1 | SBWebSocketCommon.FIN_FLAG) & 0xFF);
        if (FRSV1)
            B1 = (short)((B1 | SBWebSocketCommon.RSV1_FLAG) & 0xFF);
        if (FRSV2)
            B1 = (short)((B1 | SBWebSocketCommon.RSV2_FLAG) & 0xFF);
        if (FRSV3)
            B1 = (short)((B1 | SBWebSocketCommon.RSV3_FLAG) & 0xFF);
        B1 = (short)((B1 | (FOpCode & 0xFF)) & 0xFF);
        if (FMask)
        {
            B2 = (short)((B2 | SBWebSocketCommon.MASK_FLAG) & 0xFF);
            Sz += 4;
        }
        // Payload length: inline up to 125, 126 = 16-bit extended, 127 = 64-bit extended
        if (DataLen <= 125 || DataLen > 65535)
        {
            // Reached for payloads up to 125 bytes or above 65535 bytes; only the larger case
            // takes code 127 and eight extra length bytes, e.g. 70000 bytes.
            if (DataLen > 125)
            {
                PLen = 0x7F;
                Len64 = DataLen;
                Sz += 8;
            }
            else
                PLen = (short)(DataLen & 0xFF);
        }
        else
        {
            PLen = 0x7E;
            Len16 = DataLen & 0xFFFF;
            Sz += 2;
        }
        if (Size[0] >= Sz)
        {
            B2 = (short)((B2 | PLen) & 0xFF);
            if (FMask)
            {
                // A key already set on the message is kept. An empty one gets four random bytes,
                // which stay in the message for later saves.
                if ((FMaskKey == null ? 0 : FMaskKey.length) == 0)
                {
                    byte[][] tempVar = new byte[1][];
                    tempVar[0] = FMaskKey;
                    SBUtils.setLength(tempVar, 4);
                    FMaskKey = tempVar[0];
                    SBRandom.sbRndGenerate(FMaskKey, FMaskKey == null ? 0 : FMaskKey.length);
                }
            }
            Buffer[0][0] = (byte)B1;
            Buffer[0][1] = (byte)B2;
            Offset = 2;
            switch(PLen)
            {
                case 126:
                {
                    byte[][] tempVar2 = new byte[1][];
                    tempVar2[0] = Buffer[0];
                    int[] tempVar3 = new int[1];
                    tempVar3[0] = Offset;
                    // Writes the 16-bit length starting at index 2; the offset is then set to 4
                    // whatever the call left in the holder.
                    SBUtils.swapUInt16((short)Len16, tempVar2, tempVar3);
                    Buffer[0] = tempVar2[0];
                    Offset = tempVar3[0];
                    Offset = 4;
                }
                break;
                case 127:
                {
                    // Swaps the value, then copies its little-endian bytes into indexes 2 to 9 of
                    // the output.
                    Len64 = SBUtils.swapInt64(Len64);
                    Buf = SBUtils.getByteArrayFromInt64LE(Len64);
                    SBUtils.sbMove(Buf, 0, Buffer[0], 2, Buf == null ? 0 : Buf.length);
                    Offset = 10;
                }
                break;
            }
            if (FMask)
            {
                SBUtils.sbMove(FMaskKey, 0, Buffer[0], Offset, FMaskKey == null ? 0 : FMaskKey.length);
                Offset += FMaskKey == null ? 0 : FMaskKey.length;
            }
            // Payload is copied and then masked inside the output buffer only, so FPayloadData
            // keeps its unmasked bytes.
            SBUtils.sbMove(FPayloadData, 0, Buffer[0], Offset, DataLen);
            byte[][] tempVar4 = new byte[1][];
            tempVar4[0] = Buffer[0];
            performMasking(tempVar4, Offset, DataLen);
            Buffer[0] = tempVar4[0];
            Size[0] = Sz;
            result = true;
        }
        else
            Size[0] = Sz;
        return result;
    }

    /**
     * Parses one frame from Buffer starting at Offset, with Size bytes available. Returns false
     * when the bytes are too few for the header, extended length, key or payload; fields read
     * before that point have already been overwritten. On success the payload is stored unmasked
     * and FFullSize holds the bytes consumed.
     */
    public boolean loadFromBuffer(byte[] Buffer, int Offset, int Size)
    {
        byte[] Buf = new byte[0];
        boolean result = false;
        short PLen = 0;
        int Len16 = 0;
        long Len64 = 0, DataLen = 0;
        int Off = 0;
        result = false;
        if (Size >= 2)
        {
            if ((Buffer[Offset] & SBWebSocketCommon.FIN_FLAG) == 0)
                FFinal = false;
            else
                FFinal = true;
            if ((Buffer[Offset] & SBWebSocketCommon.RSV1_FLAG) == 0)
                FRSV1 = false;
            else
                FRSV1 = true;
            if ((Buffer[Offset] & SBWebSocketCommon.RSV2_FLAG) == 0)
                FRSV2 = false;
            else
                FRSV2 = true;
            if ((Buffer[Offset] & SBWebSocketCommon.RSV3_FLAG) == 0)
                FRSV3 = false;
            else
                FRSV3 = true;
            // The opcode is the low four bits of the first byte; the flag bits were read
            // separately above.
            FOpCode = (byte)(Buffer[Offset] & 0xF);
            if ((Buffer[Offset + 1] & SBWebSocketCommon.MASK_FLAG) == 0)
                FMask = false;
            else
                FMask = true;
            PLen = (short)(Buffer[Offset + 1] & 0x7F);
            Off = 2;
            if (PLen > 125)
            {
                switch(PLen)
                {
                    case 126:
                    {
                        // Returns false unless Size exceeds the two header bytes plus the two
                        // extended length bytes.
                        if (Off + 2 >= Size)
                            return result;
                        Len16 = SBUtils.swapUInt16(Buffer, Offset + 2) & 0xFFFF;
                        DataLen = Len16;
                        Off = 4;
                    }
                    break;
                    case 127:
                    {
                        if (Off + 8 >= Size)
                            return result;
                        byte[][] tempVar = new byte[1][];
                        tempVar[0] = Buf;
                        SBUtils.setLength(tempVar, 8);
                        Buf = tempVar[0];
                        SBUtils.sbMove(Buffer, Offset + 2, Buf, 0, 8);
                        Len64 = SBUtils.getInt64(Buf, 0);
                        DataLen = SBUtils.swapInt64(Len64);
                        // A length that is negative or above Integer.MAX_VALUE cannot size a Java
                        // array, so such frames are rejected.
                        if (DataLen < 0 || DataLen > Integer.MAX_VALUE)
                            return result;
                        Off = 10;
                    }
                    break;
                }
            }
            else
                DataLen = PLen;
            if (FMask)
            {
                if (Off + 4 > Size)
                    return result;
                byte[][] tempVar2 = new byte[1][];
                tempVar2[0] = FMaskKey;
                SBUtils.setLength(tempVar2, 4);
                FMaskKey = tempVar2[0];
                SBUtils.sbMove(Buffer, Offset + Off, FMaskKey, 0, FMaskKey == null ? 0 : FMaskKey.length);
                Off += FMaskKey == null ? 0 : FMaskKey.length;
            }
            // Example: an unmasked frame with length code 5 needs Size of at least 7. A masked one
            // has Off 6, needs 11 bytes, and gets FFullSize 11.
            if (Size < DataLen + Off)
                return result;
            byte[][] tempVar3 = new byte[1][];
            tempVar3[0] = FPayloadData;
            SBUtils.setLength(tempVar3, (int)DataLen);
            FPayloadData = tempVar3[0];
            SBUtils.sbMove(Buffer, Offset + Off, FPayloadData, 0, (int) DataLen);
            byte[][] tempVar4 = new byte[1][];
            tempVar4[0] = FPayloadData;
            performMasking(tempVar4, 0, (int) DataLen);
            FPayloadData = tempVar4[0];
            FFullSize = (int) (DataLen + Off);
            result = true;
        }
        return result;
    }

    public boolean getIsFinal()
    {
        boolean result = false;
        result = FFinal;
        return result;
    }

    public void setIsFinal(boolean value)
    {
        FFinal = value;
    }

    public boolean getRSV1()
    {
        boolean result = false;
        result = FRSV1;
        return result;
    }

    public void setRSV1(boolean value)
    {
        FRSV1 = value;
    }

    public boolean getRSV2()
    {
        boolean result = false;
        result = FRSV2;
        return result;
    }

    public void setRSV2(boolean value)
    {
        FRSV2 = value;
    }

    public boolean getRSV3()
    {
        boolean result = false;
        result = FRSV3;
        return result;
    }

    public void setRSV3(boolean value)
    {
        FRSV3 = value;
    }

    public byte getOpCode()
    {
        short result = 0;
        result = (short)(FOpCode & 0xFF);
        return (byte) result;
    }

    public void setOpCode(byte opCode)
    {
        short value = (short)(opCode & 0xFF);
        FOpCode = (byte)(value);
    }

    public boolean getMask()
    {
        boolean result = false;
        result = FMask;
        return result;
    }

    public void setMask(boolean value)
    {
        FMask = value;
    }

    /**
     * Returns the internal array itself, so changes made by the caller alter this message; the
     * setters likewise store the given arrays.
     */
    public byte[] getMaskKey()
    {
        byte[] result = new byte[0];
        result = FMaskKey;
        return result;
    }

    public void setMaskKey(byte[] value)
    {
        FMaskKey = value;
    }

    public byte[] getPayloadData()
    {
        byte[] result = new byte[0];
        result = FPayloadData;
        return result;
    }

    public void setPayloadData(byte[] value)
    {
        FPayloadData = value;
    }

    public int getFullSize()
    {
        int result = 0;
        result = FFullSize;
        return result;
    }

    static
    {
        fpc_init_typed_consts_helper();
    }
    public static void fpc_init_typed_consts_helper() {}
}
