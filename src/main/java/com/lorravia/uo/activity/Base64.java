/*
 * Converts between bytes and standard Base64 text with '=' padding, using a decode table and an
 * encode table that the static initializer fills once. decode compacts its input in place to drop
 * spaces, tabs, CR and LF. It then turns each four-character group into three bytes, gives the
 * final group its own handling for one or two pad characters, and reports rejected input as null.
 * encode reads bytes three at a time into four characters and pads the last group when the length
 * is not a multiple of three.
 */
package com.lorravia.uo.activity;

public final class Base64 {
    private static final int BITS_PER_GROUP = 24;
    private static final int BYTE_BITS = 8;
    private static final int CHARS_PER_UNIT = 4;
    private static final int DECODE_TABLE_SIZE = 128;
    private static final int ENCODE_TABLE_SIZE = 64;
    private static final int HALF_GROUP_BITS = 16;
    /**
     * -128 is 0x80 as a byte, so (b & SIGN_BIT_MASK) == 0 holds exactly when b is non-negative and
     * a right shift brings in no sign bits.
     */
    private static final int SIGN_BIT_MASK = -128;

    private static char PAD_CHAR = '=';

    /**
     * Indexed by character code 0-127; each entry holds that character's 6-bit value, or -1 when
     * the character is outside the alphabet.
     */
    private static byte[] DECODE_TABLE = new byte[DECODE_TABLE_SIZE];
    private static char[] ENCODE_TABLE = new char[ENCODE_TABLE_SIZE];

    static {
        // Every code is marked invalid first; only the 64 alphabet characters get values below, so
        // '=' and whitespace stay at -1.
        for (int i = 0; i < DECODE_TABLE_SIZE; i++) {
            DECODE_TABLE[i] = (byte) -1;
        }

        for (int i = 90; i >= 65; i--) {
            DECODE_TABLE[i] = (byte) (i - 65);
        }

        for (int i = 122; i >= 97; i--) {
            DECODE_TABLE[i] = (byte) ((i - 97) + 26);
        }

        for (int i = 57; i >= 48; i--) {
            DECODE_TABLE[i] = (byte) ((i - 48) + 52);
        }

        DECODE_TABLE[43] = (byte) 62;
        DECODE_TABLE[47] = (byte) 63;

        for (int i = 0; i <= 25; i++) {
            ENCODE_TABLE[i] = (char) (i + 65);
        }

        for (int i = 26, k = 0; i <= 51; i++, k++) {
            ENCODE_TABLE[i] = (char) (k + 97);
        }

        for (int i = 52, k = 0; i <= 61; i++, k++) {
            ENCODE_TABLE[i] = (char) (k + 48);
        }

        ENCODE_TABLE[62] = (char) 43;
        ENCODE_TABLE[63] = (char) 47;
    }

    private static boolean isBase64Char(char character) {
        // Checked before indexing because the table only covers codes below 128; a larger char
        // would index past its end.
        if (character >= '\u0080') {
            return false;
        }

        if (DECODE_TABLE[character] != -1) {
            return true;
        }

        return false;
    }

    private static boolean isPad(char character) {
        return (character == PAD_CHAR);
    }

    private static boolean isWhitespace(char character) {
        return (character == ' ' || character == '\r' || character == '\n' || character == '\t');
    }

    /**
     * Moves each non-whitespace char toward the front of the same array and returns how many were
     * kept; entries past that count are leftovers. Null gives 0. For "TW\nFu" the array starts
     * "TWFu" and 4 is returned.
     */
    private static int stripWhitespace(char[] input) {
        if (input == null) {
            return 0;
        }

        int index = 0;
        int limit = input.length;
        int outCount = 0;

        while (index < limit) {
            if (isWhitespace(input[index])) {
                index++;
            } else {
                input[outCount++] = input[index++];
            }
        }

        return outCount;
    }

    /**
     * Returns null for null input, for a stripped length not divisible by four, for a character
     * outside the alphabet, or for nonzero pad bits; empty or whitespace-only text gives an empty
     * array. "TWFu" decodes to 77, 97, 110.
     */
    public static byte[] decode(String input) {
        if (input == null) {
            return null;
        }

        char[] inputChars = input.toCharArray();
        int inLength = stripWhitespace(inputChars);

        if (inLength % CHARS_PER_UNIT != 0) {
            return null;
        }

        int groupCount = inLength / CHARS_PER_UNIT;

        if (groupCount == 0) {
            return new byte[0];
        } else {
            int quantumCount = groupCount * 3;
            byte[] result = new byte[quantumCount];
            byte[] temp = new byte[CHARS_PER_UNIT];
            int inIndex = 0;

            // leave last group out because it may be padded
            int outIndex = 0;

            // Every group before the last must hold four alphabet characters; '=' maps to -1 here,
            // so padding in an inner group returns null.
            for (int i = 0; i < groupCount - 1; i++) {
                char ch = inputChars[inIndex++];

                if (isBase64Char(ch)) {
                    temp[0] = DECODE_TABLE[ch];
                } else {
                    return null;
                }

                ch = inputChars[inIndex++];

                if (isBase64Char(ch)) {
                    temp[1] = DECODE_TABLE[ch];
                } else {
                    return null;
                }

                ch = inputChars[inIndex++];

                if (isBase64Char(ch)) {
                    temp[2] = DECODE_TABLE[ch];
                } else {
                    return null;
                }

                ch = inputChars[inIndex++];

                if (isBase64Char(ch)) {
                    temp[3] = DECODE_TABLE[ch];
                } else {
                    return null;
                }

                // Packs four 6-bit values into three bytes as 6+2, 4+4 and 2+6 bits. Table values
                // are 0-63, so the shifts bring in no sign bits. For "TWFu" (19, 22, 5, 46) this
                // gives 77, 97 and (5<<6)|46 = 366, stored as 110.
                result[outIndex++] = (byte) ((temp[0] << 2) | (temp[1] >> 4));
                result[outIndex++] = (byte) (((temp[1] & 15) << 4)
                        | ((temp[2] >> 2) & 15));
                result[outIndex++] = (byte) ((temp[2] << 6) | temp[3]);
            }

            // handle last group
            char last = inputChars[inIndex++];

            if (isBase64Char(last)) {
                temp[0] = DECODE_TABLE[last];
            } else {
                return null;
            }

            last = inputChars[inIndex++];

            if (isBase64Char(last)) {
                temp[1] = DECODE_TABLE[last];
            } else {
                return null;
            }

            char second = inputChars[inIndex++];
            char third = inputChars[inIndex++];

            // The last two characters are either both alphabet symbols (the else branch, three
            // bytes), both '=' (one byte), or a symbol followed by '=' (two bytes).
            if (!isBase64Char(second) || !isBase64Char(third)) {
                if (!isPad(second) || !isPad(third)) {
                    if (isPad(second) || !isPad(third)) {
                        return null;
                    } else {
                        temp[2] = DECODE_TABLE[second];

                        // With one '=', the two output bytes use only the top 4 bits of the third
                        // value, so its low 2 bits must be zero. "TWE=" has 'E' = 4, and 4 & 3 ==
                        // 0, so it decodes to 77, 97.
                        if ((temp[2] & 3) != 0) {
                            return null;
                        }

                        byte[] tmp = new byte[((groupCount - 1) * 3) + 2];

                        System.arraycopy(result, 0, tmp, 0,
                                (groupCount - 1) * 3);
                        tmp[outIndex++] = (byte) ((temp[0] << 2) | (temp[1] >> 4));
                        tmp[outIndex++] = (byte) (((temp[1] & 15) << 4)
                                | ((temp[2] >> 2) & 15));
                        return tmp;
                    }
                } else {
                    // With "==", a single byte comes from the first value and the top 2 bits of
                    // the second, so the second value's low 4 bits must be zero. "TQ==" has 'Q' =
                    // 16 and gives (19<<2)|(16>>4) = 77.
                    if ((temp[1] & 15) != 0) {
                        return null;
                    }

                    byte[] tmp = new byte[((groupCount - 1) * 3) + 1];

                    System.arraycopy(result, 0, tmp, 0, (groupCount - 1) * 3);
                    tmp[outIndex++] = (byte) ((temp[0] << 2) | (temp[1] >> 4));

                    return tmp;
                }
            } else {
                temp[2] = DECODE_TABLE[second];
                temp[3] = DECODE_TABLE[third];
                result[outIndex++] = (byte) ((temp[0] << 2) | (temp[1] >> 4));
                result[outIndex++] = (byte) (((temp[1] & 15) << 4)
                        | ((temp[2] >> 2) & 15));
                result[outIndex++] = (byte) ((temp[2] << 6) | temp[3]);
                return result;
            }
        }
    }

    /**
     * Null gives null and an empty array gives "". Otherwise each started 3-byte group becomes 4
     * characters; for example, 5 bytes give 8 characters ending in one '='.
     */
    public static String encode(byte[] input) {
        if (input == null) {
            return null;
        }

        int inputBitCount = input.length * BYTE_BITS;

        if (inputBitCount == 0) {
            return "";
        }

        int remainder = inputBitCount % BITS_PER_GROUP;
        int groupCount = inputBitCount / BITS_PER_GROUP;
        char[] result = new char[(remainder != 0 ? groupCount + 1 : groupCount) * CHARS_PER_UNIT];
        byte b;
        int index = 0;
        int inputIndex = 0;

        for (int i = 0; i < groupCount; i++) {
            byte byte0 = input[inputIndex++];
            byte byte1 = input[inputIndex++];
            byte byte2 = input[inputIndex++];

            b = (byte) (byte1 & 15);

            byte temp = (byte) (byte0 & 3);

            // On a negative byte, >> 2 fills the high bits with ones, and XOR with 192 (0xC0)
            // clears the two that land in the low 8 bits. For byte0 = -1, the result is 0x3F = 63,
            // the top six bits of 0xFF. The masks 240 and 252 do the same for shifts of 4 and 6.
            byte b2 = (((byte0 & SIGN_BIT_MASK) == 0) ? (byte) (byte0 >> 2)
                    : (byte) ((byte0 >> 2) ^ 192));
            byte b3 = (((byte1 & SIGN_BIT_MASK) == 0) ? (byte) (byte1 >> 4)
                    : (byte) ((byte1 >> 4) ^ 240));
            byte b4 = (((byte2 & SIGN_BIT_MASK) == 0) ? (byte) (byte2 >> 6)
                    : (byte) ((byte2 >> 6) ^ 252));

            // For "Man" = 77, 97, 110: b2 = 19, 6 | (1 << 4) = 22, (1 << 2) | 1 = 5 and 110 & 63 =
            // 46, which gives "TWFu".
            result[index++] = ENCODE_TABLE[b2];
            result[index++] = ENCODE_TABLE[b3 | (temp << 4)];
            result[index++] = ENCODE_TABLE[(b << 2) | b4];
            result[index++] = ENCODE_TABLE[byte2 & 63];
        }

        // With one byte left, its top 6 bits and its low 2 bits shifted up form two characters,
        // followed by two pads; 77 becomes "TQ==".
        if (remainder == BYTE_BITS) {
            byte byte0 = input[inputIndex];
            byte temp = (byte) (byte0 & 3);

            byte b2 = (((byte0 & SIGN_BIT_MASK) == 0) ? (byte) (byte0 >> 2)
                    : (byte) ((byte0 >> 2) ^ 192));

            result[index++] = ENCODE_TABLE[b2];
            result[index++] = ENCODE_TABLE[temp << 4];
            result[index++] = PAD_CHAR;
            result[index++] = PAD_CHAR;
        } else if (remainder == HALF_GROUP_BITS) {
            byte byte0 = input[inputIndex++];

            byte byte1 = input[inputIndex];
            b = (byte) (byte1 & 15);
            byte temp = (byte) (byte0 & 3);
            byte b2 = (((byte0 & SIGN_BIT_MASK) == 0) ? (byte) (byte0 >> 2) : (byte) (
                    (byte0 >> 2) ^ 192));

            byte b3 = (((byte1 & SIGN_BIT_MASK) == 0) ? (byte) (byte1 >> 4)
                    : (byte) ((byte1 >> 4) ^ 240));

            result[index++] = ENCODE_TABLE[b2];
            result[index++] = ENCODE_TABLE[b3 | (temp << 4)];
            result[index++] = ENCODE_TABLE[b << 2];
            result[index++] = PAD_CHAR;
        }

        return new String(result);
    }
}
