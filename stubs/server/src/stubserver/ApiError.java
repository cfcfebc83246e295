// Stand-in backend: an answer with a StatusCode other than 1 and its ErrorText (see StubServer).
package stubserver;

public class ApiError extends Exception {
    public final int code;

    public ApiError(int code, String text) {
        super(text);
        this.code = code;
    }
}
