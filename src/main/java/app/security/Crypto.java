package app.security;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.autostart.HexUtil;

/**
 * Makes the device id sent as Authorization before a driver has logged in: an HMAC-SHA256 of the
 * given text (the request's timestamp and version id), as upper-case hex. The key is not in the
 * source, like the app's other secrets, so it stands as a placeholder.
 */
public final class Crypto {
    private static final String SECRET_KEY = "SECRET_KEY_PLACEHOLDER";

    private Crypto() {
    }

    public static String sign(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(SECRET_KEY.getBytes("UTF-8"), "HmacSHA256"));
        return HexUtil.toHex(mac.doFinal(text.getBytes("UTF-8")));
    }

    /** The same signature under the name the splash screen calls it by. */
    public static String hmac(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException, InvalidKeyException {
        return sign(text);
    }
}
