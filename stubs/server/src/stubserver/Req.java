// Stand-in backend: one call as the app sent it (see StubServer).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public final class Req {
    public final String method;
    /** The form field json, parsed (for the shufa API: the form fields). */
    public final JsonObject json;
    public final Map<String, String> form;
    public final Store store;
    /** The signed-in user's row of table "users", from the sessionID field; null for a guest. */
    public final JsonObject user;

    Req(String method, JsonObject json, Map<String, String> form, Store store, JsonObject user) {
        this.method = method;
        this.json = json;
        this.form = form;
        this.store = store;
        this.user = user;
    }

    /** The signed-in user; a call with no session is answered 104 (not signed in), an unknown one 105 (expired). */
    public JsonObject needUser() throws ApiError {
        if (user == null) {
            String session = form.get("sessionID");
            throw session == null || session.isEmpty() ? new ApiError(104, "未登录") : new ApiError(105, "请先登录");
        }
        return user;
    }

    public String str(String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    public int num(String key, int def) {
        String s = str(key);
        try {
            return s.isEmpty() ? def : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
