/*
 * Stand-in for StringUtils of the cn.wandersnail.commons library (the app maker's own library,
 * which cannot be used here); written from this app's calls.
 */
package cn.wandersnail.commons.util;

import java.util.regex.Pattern;

public class StringUtils {
    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * Upper-case hex, one byte per pair, pairs separated by single spaces: "0A 1B".
     */
    public static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(HEX[(b >> 4) & 0x0F]).append(HEX[b & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * Parses hex such as "0A 1B": tokens of one or two hex digits between separators, blanks
     * around them ignored.
     *
     * @throws IllegalArgumentException on any other token, or when no byte is given
     */
    public static byte[] toByteArray(String text, String separator) {
        String[] tokens = text.trim().split(Pattern.quote(separator));
        byte[] buffer = new byte[tokens.length];
        int count = 0;
        for (String token : tokens) {
            token = token.trim();
            if (token.isEmpty()) {
                continue;
            }
            if (token.length() > 2) {
                throw new IllegalArgumentException("Not a hex byte: " + token);
            }
            int value = 0;
            for (int i = 0; i < token.length(); i++) {
                int digit = Character.digit(token.charAt(i), 16);
                if (digit < 0) {
                    throw new IllegalArgumentException("Not a hex byte: " + token);
                }
                value = value * 16 + digit;
            }
            buffer[count++] = (byte) value;
        }
        if (count == 0) {
            throw new IllegalArgumentException("No hex bytes in: " + text);
        }
        byte[] result = new byte[count];
        System.arraycopy(buffer, 0, result, 0, count);
        return result;
    }
}
