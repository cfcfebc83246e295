// Stand-in backend: the server's state, tables of JSON rows kept in memory (see StubServer).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class Store {
    private final Map<String, JsonArray> tables = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private int lastId;

    void load(JsonObject seed) {
        tables.clear();
        sessions.clear();
        lastId = 1000;
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            tables.put(e.getKey(), e.getValue().deepCopy().getAsJsonArray());
        }
    }

    /** The rows of a table; an unknown table starts empty. */
    public JsonArray table(String name) {
        return tables.computeIfAbsent(name, k -> new JsonArray());
    }

    public int nextId() {
        return ++lastId;
    }

    /** The first row whose field, read as text, equals value; null if none. */
    public JsonObject find(String table, String field, Object value) {
        List<JsonObject> all = findAll(table, field, value);
        return all.isEmpty() ? null : all.get(0);
    }

    public List<JsonObject> findAll(String table, String field, Object value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : table(table)) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && !v.isJsonArray() && !v.isJsonObject()
                    && v.getAsString().equals(String.valueOf(value))) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** Adds a row, giving it a fresh "ID" when it has none. */
    public JsonObject insert(String table, JsonObject row) {
        if (!row.has("ID")) {
            row.addProperty("ID", nextId());
        }
        table(table).add(row);
        return row;
    }

    /** Removes every row whose field equals value; says whether one was removed. */
    public boolean delete(String table, String field, Object value) {
        boolean removed = false;
        for (Iterator<JsonElement> it = table(table).iterator(); it.hasNext(); ) {
            JsonElement v = it.next().getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(String.valueOf(value))) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    /** Opens a session for a user (by UserNumb) and returns its SessionID. */
    public String openSession(String userNumb) {
        String id = UUID.randomUUID().toString();
        sessions.put(id, userNumb);
        return id;
    }

    JsonObject sessionUser(String sessionId) {
        String numb = sessionId == null ? null : sessions.get(sessionId);
        return numb == null ? null : find("users", "UserNumb", numb);
    }
}
