/*
 * Encodes bytes to standard padded Base64 text and decodes it back, using two lookup tables filled
 * once by the static block. Encoding turns each three input bytes into four 6-bit symbols and pads
 * the final group with '='. Decoding drops spaces, tabs and line breaks, then returns null rather
 * than throwing for malformed input: a length not divisible by four, a non-alphabet character,
 * misplaced padding, or nonzero leftover bits.
 */
package com.melsalia.track.utils;

public final class Base64 {
    private static final byte decodeTable[];
    private static final char encodeTable[];

    public Base64() {
    }

    /**
     * decodeTable covers only 0–127, so higher chars are rejected before indexing; -1 entries mark
     * non-alphabet chars, including '='.
     */
    private static boolean isBase64Char(char c) {
        if (c >= 0x80)
            return false;
        else
            return decodeTable[c] != -1;
    }

    public static String encode(byte data[]) {
        if (data == null)
            return null;
        // Sizes the output from the bit count: 5 bytes are 40 bits, giving one full 24-bit group
        // and 16 bits left over, so 8 output chars ending in one '='.
        int len = data.length * 8;
        if (len == 0)
            return "";
        int bits = len % 24;
        int bytes = len / 24;
        int encodeLen = (bits != 0 ? bytes + 1 : bytes) * 4;
        char out[] = new char[encodeLen];
        int pos = 0;
        int dataPos = 0;
        int i = 0;
        for (; i < bytes; i++) {
            byte b0 = data[dataPos++];
            byte b1 = data[dataPos++];
            byte b2 = data[dataPos++];
            byte l0 = (byte) (b1 & 0xf);
            byte l1 = (byte) (b0 & 3);
            // The conditional XOR clears the sign bits a negative byte drags into the shift,
            // keeping each high part in the table's 0–63 range; h1 and h2 do the same for four and
            // two bits.
            byte h0 = (byte) ((b0 & 0xffffff80) != 0 ? b0 >> 2 ^ 0xffffffc0 : b0 >> 2);
            byte h1 = (byte) ((b1 & 0xffffff80) != 0 ? b1 >> 4 ^ 0xfffffff0 : b1 >> 4);
            byte h2 = (byte) ((b2 & 0xffffff80) != 0 ? b2 >> 6 ^ 0xfffffffc : b2 >> 6);
            // For "Man" (77, 97, 110): 77>>2=19 gives T, (1<<4)|6=22 gives W, (1<<2)|1=5 gives F,
            // and 110&63=46 gives u, so "TWFu".
            out[pos++] = encodeTable[h0];
            out[pos++] = encodeTable[h1 | l1 << 4];
            out[pos++] = encodeTable[l0 << 2 | h2];
            out[pos++] = encodeTable[b2 & 0x3f];
        }

        int remaining = bits;
        // One leftover byte becomes two symbols plus "==", two leftover bytes become three symbols
        // plus "=".
        if (remaining == 8) {
            byte b0 = data[dataPos];
            byte l1 = (byte) (b0 & 3);
            byte h0 = (byte) ((b0 & 0xffffff80) != 0 ? b0 >> 2 ^ 0xffffffc0 : b0 >> 2);
            out[pos++] = encodeTable[h0];
            out[pos++] = encodeTable[l1 << 4];
            out[pos++] = '=';
            out[pos] = '=';
        } else if (remaining == 16) {
            byte b0 = data[dataPos];
            byte b1 = data[dataPos + 1];
            byte l0 = (byte) (b1 & 0xf);
            byte l1 = (byte) (b0 & 3);
            byte h0 = (byte) ((b0 & 0xffffff80) != 0 ? b0 >> 2 ^ 0xffffffc0 : b0 >> 2);
            byte h1 = (byte) ((b1 & 0xffffff80) != 0 ? b1 >> 4 ^ 0xfffffff0 : b1 >> 4);
            out[pos++] = encodeTable[h0];
            out[pos++] = encodeTable[h1 | l1 << 4];
            out[pos++] = encodeTable[l0 << 2];
            out[pos] = '=';
        }

        return new String(out);
    }

    public static byte[] decode(String str) {
        if (str == null)
            return null;
        char data[] = str.toCharArray();
        int len = stripWhitespace(data);
        // Checked after whitespace removal, so "TWFu" with a line break inside still decodes while
        // "TWF" is rejected.
        if (len % 4 != 0) {
            return null;
        }
        int bytes = len / 4;
        if (bytes == 0)
            return new byte[0];
        int pos = 0;
        byte decoded[] = new byte[bytes * 3];
        int i = 0;
        int nextPos;
        // Runs over every quartet except the last; padding inside these fails isBase64Char and
        // rejects the input.
        for (nextPos = 0; i < bytes - 1; i++) {
            char c0, c1, c2, c3;
            if (!isBase64Char(c0 = data[pos++]) || !isBase64Char(c1 = data[pos++]) || !isBase64Char(c2 = data[pos++]) || !isBase64Char(c3 = data[pos++])) {
                return null;
            }
            byte b0 = decodeTable[c0];
            byte b1 = decodeTable[c1];
            byte b2 = decodeTable[c2];
            byte b3 = decodeTable[c3];
            decoded[nextPos++] = (byte) (b0 << 2 | b1 >> 4);
            decoded[nextPos++] = (byte) ((b1 & 0xf) << 4 | b2 >> 2 & 0xf);
            decoded[nextPos++] = (byte) (b2 << 6 | b3);
        }

        // last quartet may carry '=' padding
        char c0 = data[pos++];
        char c1 = data[pos++];
        if (isBase64Char(c0) && isBase64Char(c1)) {
            byte b0 = decodeTable[c0];
            byte b1 = decodeTable[c1];
            char c2 = data[pos++];
            char c3 = data[pos++];
            if (isBase64Char(c2) && isBase64Char(c3)) {
                byte b2 = decodeTable[c2];
                byte b3 = decodeTable[c3];
                decoded[nextPos++] = (byte) (b0 << 2 | b1 >> 4);
                decoded[nextPos++] = (byte) ((b1 & 0xf) << 4 | b2 >> 2 & 0xf);
                decoded[nextPos++] = (byte) (b3 | b2 << 6);
                return decoded;
            } else if (isPadding(c2) && isPadding(c3)) {
                if ((b1 & 0xf) != 0) {
                    return null;
                } else {
                    // i equals bytes-1 here, so i*3 is the count already written and the copy
                    // keeps only real bytes.
                    byte tmp[] = new byte[(i * 3) + 1];
                    System.arraycopy(decoded, 0, tmp, 0, i * 3);
                    tmp[nextPos] = (byte) (b0 << 2 | b1 >> 4);
                    return tmp;
                }
            } else if (!isPadding(c2) && isPadding(c3)) {
                byte b2 = decodeTable[c2];
                if ((b2 & 3) != 0) {
                    return null;
                } else {
                    byte tmp[] = new byte[(i * 3) + 2];
                    System.arraycopy(decoded, 0, tmp, 0, i * 3);
                    tmp[nextPos++] = (byte) (b0 << 2 | b1 >> 4);
                    tmp[nextPos] = (byte) ((b1 & 0xf) << 4 | b2 >> 2 & 0xf);
                    return tmp;
                }
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Compacts the array in place and returns the kept count; entries past it are stale and decode
     * ignores them.
     */
    private static int stripWhitespace(char data[]) {
        if (data == null)
            return 0;
        int pos = 0;
        int size = data.length;
        for (int i = 0; i < size; i++) {
            if (!isWhitespace(data[i])) {
                data[pos++] = data[i];
            }
        }

        return pos;
    }

    private static boolean isWhitespace(char c) {
        return c == ' ' || c == '\r' || c == '\n' || c == '\t';
    }

    private static boolean isPadding(char c) {
        return c == '=';
    }

    static {
        // Builds the two tables as inverses: uppercase letters map to 0–25, lowercase to 26–51,
        // digits to 52–61, '+' to 62 and '/' to 63.
        decodeTable = new byte[128];
        encodeTable = new char[64];
        for (int i = 0; i < 128; i++) {
            decodeTable[i] = -1;
        }

        for (int i = 90; i >= 65; i--) {
            decodeTable[i] = (byte) (i - 65);
        }

        for (int i = 122; i >= 97; i--) {
            decodeTable[i] = (byte) ((i - 97) + 26);
        }

        for (int i = 57; i >= 48; i--) {
            decodeTable[i] = (byte) ((i - 48) + 52);
        }

        decodeTable[43] = 62;
        decodeTable[47] = 63;
        for (int i = 0; i <= 25; i++) {
            encodeTable[i] = (char) (65 + i);
        }

        for (int i = 0; i <= 25; i++) {
            encodeTable[i + 26] = (char) (97 + i);
        }

        for (int i = 0; i <= 9; i++) {
            encodeTable[i + 52] = (char) (48 + i);
        }

        encodeTable[62] = 43;
        encodeTable[63] = 47;
    }
}
