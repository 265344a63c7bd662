/*
 * Returns the lowercase hex MD5 of a string's bytes in the platform default charset; any failure
 * is rethrown as a RuntimeException.
 */
package coda;

import java.math.BigInteger;
import java.security.MessageDigest;

public final class Md5Hasher {
    static String md5(String source) {
        try {
            byte[] bytes;
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(source.getBytes());
            bytes = md5.digest();
            // BigInteger drops leading zero digits, so a digest starting with byte 0x0f yields 31
            // chars; the loop pads it back to 32.
            String md5Text = new BigInteger(1, bytes).toString(16);
            while (md5Text.length() < 32) {
                md5Text = "0" + md5Text;
            }
            return md5Text;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
