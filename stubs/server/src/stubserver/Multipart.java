// Stand-in backend: reads a multipart/form-data body, as the cloud store's form upload sends it.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    static Map<String, byte[]> parse(String contentType, byte[] body) {
        Map<String, byte[]> parts = new HashMap<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        // Any parameter after "boundary=" would join the boundary here, unlike standard parsers,
        // which end it at ';'.
        byte[] boundary = ("--" + contentType.substring(b + 9).replace("\"", "").trim()).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length + 2;
            int next = indexOf(body, boundary, start);
            if (next < 0 || start >= body.length) {
                break;
            }
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Matcher m = NAME.matcher(head);
            if (m.find()) {
                // A repeated field name keeps only its last part, though multipart/form-data
                // allows repeats.
                parts.put(m.group(1), Arrays.copyOfRange(body, headEnd + 4, next - 2));
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pat, int from) {
        outer:
        for (int i = from; i <= data.length - pat.length; i++) {
            for (int j = 0; j < pat.length; j++) {
                if (data[i + j] != pat[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
