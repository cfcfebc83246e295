// Stand-in backend: one method of the app's API (see StubServer).
package stubserver;

import com.google.gson.JsonElement;

public interface Api {
    /** The answer's Result (or the shufa API's data); throw ApiError for a StatusCode other than 1. */
    JsonElement call(Req req) throws ApiError;
}
