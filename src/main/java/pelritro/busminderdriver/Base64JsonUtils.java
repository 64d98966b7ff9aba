/*
 * Turns a byte array into a String by splitting each three input bytes into four six-bit indices
 * into BASE64_ALPHABET. It also reads and writes a Gson JsonElement through Gson's built-in
 * element adapter. The class implements Retrofit's raw Callback with empty methods, so an instance
 * can be passed to enqueue when the reply and any error are to be dropped, as
 * Globals.logCustomAction does.
 */
package pelritro.busminderdriver;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.MalformedJsonException;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.EOFException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public final class Base64JsonUtils implements Callback {

    public static final byte[] BASE64_ALPHABET = {65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47};

    public Base64JsonUtils() {}

    public static String encodeBase64(byte[] input) {
        byte[] alphabet = BASE64_ALPHABET;
        // Output length gives four bytes for each started group of three: 5 input bytes give
        // (5+2)/3*4 = 8, and an empty array gives an empty string.
        byte[] output = new byte[(input.length + 2) / 3 * 4];
        int fullLength = input.length - input.length % 3;
        int outIndex = 0;

        for(int inIndex = 0; inIndex < fullLength; inIndex += 3) {
            int next = outIndex + 1;
            // The four indices are: the first byte's top six bits; its low two bits with the
            // second byte's top four; the second's low four with the third's top two; and the
            // third's low six. Three 0xFF bytes give 63 four times.
            output[outIndex] = alphabet[(input[inIndex] & 255) >> 2];
            outIndex = next + 1;
            output[next] = alphabet[((input[inIndex] & 3) << 4 | (input[inIndex + 1] & 255) >> 4) & 255];
            next = outIndex + 1;
            output[outIndex] = alphabet[((input[inIndex + 1] & 15) << 2 | (input[inIndex + 2] & 255) >> 6) & 255];
            output[next] = alphabet[input[inIndex + 2] & 63];
            outIndex = next + 1;
        }

        // A remainder of 1 yields two indices and two 61 bytes, a remainder of 2 yields three
        // indices and one 61 byte, and 0 adds nothing.
        int remainder = input.length % 3;
        if (remainder != 1) {
            if (remainder == 2) {
                int next = outIndex + 1;
                output[outIndex] = alphabet[(input[fullLength] & 255) >> 2];
                outIndex = next + 1;
                output[next] = alphabet[((input[fullLength] & 3) << 4 | (input[fullLength + 1] & 255) >> 4) & 255];
                output[outIndex] = alphabet[(input[fullLength + 1] & 15) << 2];
                output[outIndex + 1] = 61;
            }
        } else {
            int next = outIndex + 1;
            output[outIndex] = alphabet[(input[fullLength] & 255) >> 2];
            outIndex = next + 1;
            output[next] = alphabet[(input[fullLength] & 3) << 4];
            output[outIndex] = 61;
            output[outIndex + 1] = 61;
        }

        try {
            String encoded = new String(output, "US-ASCII");
            return encoded;
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    public static JsonElement parseJson(JsonReader reader) {
        // An end of input before the first token means an empty document
        boolean isEmpty = true;
        try {
            // peek throws EOFException only when no token exists; isEmpty is cleared after it, so
            // a later EOFException means a truncated document.
            reader.peek();
            isEmpty = false;
            return TypeAdapters.JSON_ELEMENT.read(reader);
        } catch (EOFException e) {
            if (isEmpty) {
                return JsonNull.INSTANCE;
            } else {
                throw new JsonSyntaxException(e);
            }
        } catch (MalformedJsonException e) {
            throw new JsonSyntaxException(e);
        } catch (IOException e) {
            throw new JsonIOException(e);
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    public static void writeJson(JsonElement element, JsonWriter writer) throws IOException {
        TypeAdapters.JSON_ELEMENT.write(writer, element);
    }

    @Override
    public void onResponse(Call call, Response response) {
    }

    @Override
    public void onFailure(Call call, Throwable error) {
    }
}
