package app.pipeline2;

import org.json.JSONObject;

import app.util.CryptoTables;

public class BitReader {
    public Object data; // byte[], or the string read by fromJson
    public int offset;
    public int bitOffset;

    /**
     * Used for instances built from JSON; any mode other than 1 resets the bit offset.
     */
    public BitReader(int mode) {
        if (mode != 1) {
            bitOffset = 0;
        }
    }

    public BitReader(byte[] data) {
        this.data = data;
    }

    /**
     * Create BitReader from JSON; returns null when the JSON is missing or a required value is absent.
     */
    public static BitReader fromJson(JSONObject json) {
        if (json == null) return null;
        try {
            BitReader reader = new BitReader(1);
            reader.data = json.getString(CryptoTables.codec.decode(new byte[]{}, new byte[]{-69, 64}));
            reader.offset = json.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            reader.bitOffset = json.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            return reader;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Number of remaining bits that can be read.
     */
    public int availableBits() {
        return (((byte[])data).length - offset) * 8 - bitOffset;
    }

    /**
     * Read bits from current position.
     * @param numBits must be between 1 and 32 and not more than availableBits()
     */
    public int readBits(int numBits) {
        if (numBits < 1 || numBits > 32 || numBits > this.availableBits()) {
            throw new IllegalArgumentException(String.valueOf(numBits));
        }
        int result = 0;
        if (this.bitOffset > 0) {
            int bitsLeft = 8 - this.bitOffset;
            int toRead = bitsLeft < numBits ? bitsLeft : numBits;
            int bitsToNotRead = bitsLeft - toRead;
            int mask = (1 << toRead) - 1 << bitsLeft - toRead & ((byte[])data)[offset];
            result = mask >> bitsToNotRead;
            numBits -= toRead;
            this.bitOffset += toRead;
            if (this.bitOffset == 8) {
                this.bitOffset = 0;
                this.offset++;
            }
        }
        if (numBits > 0) {
            // byte aligned
            while (numBits >= 8) {
                result <<= 8;
                result |= ((byte[])data)[offset] & 0xFF;
                this.offset++;
                numBits -= 8;
            }
            // remaining bits of a partial byte
            if (numBits > 0) {
                int bitsToNotRead = 8 - numBits;
                int mask = (1 << 8 - bitsToNotRead) - 1 << bitsToNotRead & ((byte[])data)[this.offset];
                result <<= numBits;
                result |= mask >> bitsToNotRead;
                this.bitOffset += numBits;
            }
        }
        return result;
    }
}
