// Stand-in backend: the API methods that the people screens call (see StubServer): a user's card,
// follows and fans (of users and of schools), space visitors, private letters, user search,
// people nearby, people you may know, and the scanned link / web-login codes.
// State: tables users and units (seeded by others), follows (UserNumb follows FollowNumb),
// unitFans (UserNumb follows UnitID), visitors (VisitorNumb visited UserNumb at VisitorTime),
// letters (FromNumb, ToNumb, Content, AddTime), userLocs (UserNumb, Lat, Lng: a user's last
// position, when the users row has no Lat/Lng), qrcodes (Url -> Path), webLoginCodes (Uid, the
// code a computer shows; UserNumb is set when a phone confirms it).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.net.URI;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class PeopleMethods {
    static void register(Map<String, Api> api, Map<String, Api> shufa) {
        // the card: the profile as MainMethods' GetUserInfo gives it; a signed-in user who opens another's
        // card visits that space first (the visitors list, LastVisitor, the owner's visitor count)
        Api profile = api.get("v1/User.GetUserInfo");
        api.put("v1/User.GetUserInfo", r -> {
            if (r.str("UserNumb").isEmpty()) {
                return profile.call(r);
            }
            JsonObject u = r.store.find("users", "UserNumb", r.str("UserNumb"));
            String me = r.user == null ? "" : s(r.user, "UserNumb");
            if (u != null && !me.isEmpty() && !me.equals(s(u, "UserNumb"))) {
                String id = s(u, "UserNumb") + "<-" + me;
                r.store.delete("visitors", "ID", id);
                JsonObject v = new JsonObject();
                v.addProperty("ID", id);
                v.addProperty("UserNumb", s(u, "UserNumb"));
                v.addProperty("VisitorNumb", me);
                v.addProperty("VisitorTime", System.currentTimeMillis());
                r.store.insert("visitors", v);
                u.addProperty("LastVisitor", me);
                u.addProperty("SpaceTotalViewCount", num(u, "SpaceTotalViewCount") + 1);
                news(r.store, s(u, "UserNumb"), "VisitorCount");
            }
            return profile.call(r);
        });

        // following users
        api.put("v1/Follow.AddFollow", r -> {
            String me = s(r.needUser(), "UserNumb");
            String other = r.str("UserNumb");
            if (r.store.find("users", "UserNumb", other) == null) {
                throw new ApiError(101, "用户不存在");
            }
            if (me.equals(other) || follows(r.store, me, other)) {
                throw new ApiError(102, "请勿重复关注");
            }
            JsonObject f = new JsonObject();
            f.addProperty("UserNumb", me);
            f.addProperty("FollowNumb", other);
            f.addProperty("AddTime", System.currentTimeMillis());
            r.store.insert("follows", f);
            news(r.store, other, "FansCount");
            return new JsonPrimitive("");
        });
        api.put("v1/Follow.CancelFollow", r -> {
            String me = s(r.needUser(), "UserNumb");
            JsonObject other = r.store.find("users", "UserNumb", r.str("UserNumb"));
            if (other != null && num(other, "UserType") == 50) {
                throw new ApiError(102, "不能取消关注客服");
            }
            JsonObject f = follow(r.store, me, r.str("UserNumb"));
            if (f == null) {
                throw new ApiError(101, "您还没有关注TA");
            }
            r.store.table("follows").remove(f);
            return new JsonPrimitive("");
        });
        api.put("v1/Follow.ListFollow", r -> users(r, "follows", "UserNumb", "FollowNumb"));
        api.put("v1/Fans.ListFans", r -> users(r, "follows", "FollowNumb", "UserNumb"));
        api.put("v1/Visitor.List", r -> users(r, "visitors", "UserNumb", "VisitorNumb"));

        // following schools
        api.put("v1/UnitFans.AddFollow", r -> {
            String me = s(r.needUser(), "UserNumb");
            if (unit(r.store, r.str("UnitID")) == null) {
                throw new ApiError(101, "学校不存在");
            }
            if (unitFan(r.store, me, r.str("UnitID")) != null) {
                throw new ApiError(102, "您已经关注过了");
            }
            JsonObject f = new JsonObject();
            f.addProperty("UserNumb", me);
            f.addProperty("UnitID", r.str("UnitID"));
            r.store.insert("unitFans", f);
            return new JsonPrimitive("");
        });
        api.put("v1/UnitFans.CancelFollow", r -> {
            JsonObject me = r.needUser();
            if (r.str("UnitID").equals(s(me, "UnitID"))) {
                throw new ApiError(102, "不能取消自己所在网校");
            }
            JsonObject f = unitFan(r.store, s(me, "UserNumb"), r.str("UnitID"));
            if (f == null) {
                throw new ApiError(101, "您还没有关注该学校");
            }
            r.store.table("unitFans").remove(f);
            return new JsonPrimitive("");
        });
        api.put("v1/UnitFans.ListUserFollow", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject f : r.store.findAll("unitFans", "UserNumb", r.str("UserNumb"))) {
                JsonObject u = unit(r.store, s(f, "UnitID"));
                if (u != null && unitType(u, r.num("UnitType", 0))) {
                    JsonObject row = unitRow(r, u);
                    row.addProperty("FullName", s(u, "FullName"));
                    row.addProperty("Account", s(u, "Account"));
                    rows.add(row);
                }
            }
            return paged(r, rows, "TotalCount");
        });

        // letters: the conversation with UserNumb, oldest first; MaxTime/MinTime bound AddTime
        api.put("v1/UserLetter.ListLatter", r -> {
            String me = s(r.needUser(), "UserNumb");
            String other = r.str("UserNumb");
            long max = r.json.has("MaxTime") ? r.json.get("MaxTime").getAsLong() : Long.MAX_VALUE;
            long min = r.json.has("MinTime") ? r.json.get("MinTime").getAsLong() : Long.MIN_VALUE;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : r.store.table("letters")) {
                JsonObject l = e.getAsJsonObject();
                long t = l.get("AddTime").getAsLong();
                boolean sent = s(l, "FromNumb").equals(me) && s(l, "ToNumb").equals(other);
                if ((sent || s(l, "FromNumb").equals(other) && s(l, "ToNumb").equals(me)) && t < max && t > min) {
                    JsonObject row = new JsonObject();
                    row.addProperty("AddTime", t);
                    row.addProperty("Content", s(l, "Content"));
                    row.addProperty("IsSend", sent);
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparingLong(o -> o.get("AddTime").getAsLong()));
            JsonArray out = new JsonArray();
            rows.subList(Math.max(0, rows.size() - r.num("Count", 20)), rows.size()).forEach(out::add);
            return out;
        });
        api.put("v1/UserLetter.Insert", r -> {
            String me = s(r.needUser(), "UserNumb");
            if (r.str("Content").trim().isEmpty()) {
                throw new ApiError(1000, "您发送的内容不能为空");
            }
            if (r.store.find("users", "UserNumb", r.str("UserNumb")) == null || me.equals(r.str("UserNumb"))) {
                throw new ApiError(1000, "不能给该用户发送私信");
            }
            JsonObject l = new JsonObject();
            l.addProperty("FromNumb", me);
            l.addProperty("ToNumb", r.str("UserNumb"));
            l.addProperty("Content", r.str("Content"));
            l.addProperty("AddTime", System.currentTimeMillis());
            r.store.insert("letters", l);
            news(r.store, r.str("UserNumb"), "userLetter");
            return new JsonPrimitive("");
        });

        // finding people
        api.put("v1/Search.SearchUser", r -> {
            String k = r.str("KeyWord").trim();
            if (k.isEmpty()) {
                throw new ApiError(101, "搜索关键词不能是空的");
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : all(r.store, "users")) {
                if (s(u, "UserName").contains(k) || s(u, "UserNumb").equals(k) || s(u, "Mobile").equals(k)) {
                    JsonObject row = userRow(r, u);
                    for (String f : new String[]{"PostName", "Signature", "UnitUserType"}) {
                        row.addProperty(f, s(u, f));
                    }
                    JsonObject unit = unit(r.store, s(u, "UnitID"));
                    row.addProperty("UnitAccount", unit != null ? s(unit, "Account") : s(u, "UnitAccount"));
                    rows.add(row);
                }
            }
            return paged(r, rows, "RowCount");
        });
        api.put("v1/UserNear.List", r -> {
            double lat = Double.parseDouble(r.str("Lat").isEmpty() ? "0" : r.str("Lat"));
            double lng = Double.parseDouble(r.str("Lng").isEmpty() ? "0" : r.str("Lng"));
            String me = r.user == null ? "" : s(r.user, "UserNumb");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : all(r.store, "users")) {
                double[] at = location(r.store, u);
                int type = r.num("UserType", 0);
                if (at != null && !s(u, "UserNumb").equals(me) && (type == 0 || num(u, "UserType") == type)
                        && s(u, "UserName").contains(r.str("SearchKey"))) {
                    JsonObject row = userRow(r, u);
                    row.addProperty("Distance", Math.round(distance(lat, lng, at[0], at[1])));
                    if (row.get("Distance").getAsLong() <= 50000) {
                        rows.add(row);
                    }
                }
            }
            rows.sort(Comparator.comparingLong(o -> o.get("Distance").getAsLong()));
            return paged(r, rows, "TotalCount");
        });
        api.put("v1/UserRecommended.List", r -> {
            String me = s(r.needUser(), "UserNumb");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : all(r.store, "users")) {
                if (!s(u, "UserNumb").equals(me) && !follows(r.store, me, s(u, "UserNumb"))) {
                    JsonObject row = userRow(r, u);
                    row.addProperty("PostName", s(u, "PostName"));
                    rows.add(s(u, "UnitID").equals(s(r.user, "UnitID")) ? 0 : rows.size(), row);
                }
            }
            return paged(r, rows, "TotalCount").getAsJsonObject().get("List");
        });

        // scanning: a link on a known code or on this site opens the site page it names
        api.put("v1/URL.GetUrl", r -> {
            JsonObject q = r.store.find("qrcodes", "Url", r.str("Url"));
            if (q != null) {
                return new JsonPrimitive(s(q, "Path"));
            }
            try {
                URI u = new URI(r.str("Url"));
                if (u.getPath() != null && u.getPath().startsWith("/release/")) {
                    return new JsonPrimitive(u.getRawPath().substring("/release".length())
                            + (u.getRawQuery() == null ? "" : "?" + u.getRawQuery()));
                }
            } catch (Exception ignored) {
                // not a link
            }
            throw new ApiError(101, "无法识别的二维码");
        });
        api.put("v1/URL.WebGetUrl", r -> {
            JsonObject me = r.needUser();
            JsonObject c = r.store.find("webLoginCodes", "Uid", r.str("Uid"));
            if (c == null || !s(c, "UserNumb").isEmpty()) {
                throw new ApiError(101, "二维码已失效");
            }
            c.addProperty("UserNumb", s(me, "UserNumb"));
            c.addProperty("LoginTime", r.str("dateTime"));
            return new JsonPrimitive("");
        });
    }

    /** A users-list answer {TotalCount, List}: the rows of table whose field `by` is the asked
     * UserNumb (the signed-in user's when none is asked), each naming a user in field `who`,
     * filtered by UserType (0 = all), newest first. */
    private static JsonElement users(Req r, String table, String by, String who) {
        String numb = r.str("UserNumb").isEmpty() && r.user != null ? s(r.user, "UserNumb") : r.str("UserNumb");
        List<JsonObject> links = r.store.findAll(table, by, numb);
        String time = table.equals("visitors") ? "VisitorTime" : "AddTime";
        links.sort(Comparator.comparingLong(l -> l.has(time) ? -l.get(time).getAsLong() : 0));
        List<JsonObject> rows = new ArrayList<>();
        int type = r.num("UserType", 0);
        for (JsonObject l : links) {
            JsonObject u = r.store.find("users", "UserNumb", s(l, who));
            if (u != null && (type == 0 || num(u, "UserType") == type)) {
                JsonObject row = userRow(r, u);
                if (l.has("VisitorTime")) {
                    row.addProperty("VisitorTime", l.get("VisitorTime").getAsLong());
                }
                rows.add(row);
            }
        }
        return paged(r, rows, "TotalCount");
    }

    /** The user fields the list parsers read, with the follow state seen by the signed-in user. */
    static JsonObject userRow(Req r, JsonObject u) {
        JsonObject row = new JsonObject();
        for (String f : new String[]{"UserNumb", "UserName", "SubjectID", "UnitID"}) {
            row.addProperty(f, s(u, f));
        }
        JsonObject unit = unit(r.store, s(u, "UnitID"));
        row.addProperty("UnitName", unit != null ? s(unit, "FullName") : s(u, "UnitName"));
        for (String f : new String[]{"UserType", "GradeID", "Gender"}) {
            row.addProperty(f, num(u, f));
        }
        String numb = s(u, "UserNumb");
        String me = r.user == null ? "" : s(r.user, "UserNumb");
        row.addProperty("IsMobile", !s(u, "Mobile").isEmpty());
        row.addProperty("IsMyFollow", follows(r.store, me, numb));
        row.addProperty("IsMyFans", follows(r.store, numb, me));
        row.addProperty("FansCount", r.store.findAll("follows", "FollowNumb", numb).size());
        return row;
    }

    /** A school row: UnitID, FansCount, IsMyFollow and its Admin (a manager of the school). */
    static JsonObject unitRow(Req r, JsonObject unit) {
        String id = unitId(unit);
        JsonObject row = new JsonObject();
        row.addProperty("UnitID", id);
        row.addProperty("FansCount", r.store.findAll("unitFans", "UnitID", id).size());
        row.addProperty("IsMyFollow", r.user != null && unitFan(r.store, s(r.user, "UserNumb"), id) != null);
        JsonObject admin = new JsonObject();
        for (JsonObject u : r.store.findAll("users", "UnitID", id)) {
            if (u.has("IsManager") && u.get("IsManager").getAsBoolean()) {
                admin.addProperty("UserNumb", s(u, "UserNumb"));
                admin.addProperty("UserName", s(u, "UserName"));
                admin.addProperty("Gender", num(u, "Gender"));
                admin.addProperty("IsMobile", !s(u, "Mobile").isEmpty());
                break;
            }
        }
        row.add("Admin", admin);
        return row;
    }

    /** UnitType 1 primary, 2 junior, 3 senior (0 = any), against a unit's type number or name. */
    static boolean unitType(JsonObject unit, int type) {
        String[] names = {"", "小学", "初中", "高中"};
        return type <= 0 || type > 3 || s(unit, "UnitType").equals(String.valueOf(type)) || s(unit, "UnitType").contains(names[type]);
    }

    /** {count: all, List: the page PageIndex (from 1) of PageSize rows}. */
    static JsonElement paged(Req r, List<JsonObject> rows, String count) {
        int size = r.num("PageSize", 20);
        int from = Math.max(0, (r.num("PageIndex", 1) - 1) * size);
        JsonArray list = new JsonArray();
        rows.stream().skip(from).limit(size).forEach(list::add);
        JsonObject out = new JsonObject();
        out.addProperty(count, rows.size());
        out.add("List", list);
        return out;
    }

    static boolean follows(Store store, String who, String whom) {
        return MainMethods.follows(store, who, whom);
    }

    /** One more of a user's news counts (MainMethods' table userStatus, read by v1/JGPush.GetStatus). */
    static void news(Store store, String numb, String count) {
        JsonObject st = MainMethods.status(store, numb);
        st.addProperty(count, st.get(count).getAsInt() + 1);
    }

    private static JsonObject follow(Store store, String who, String whom) {
        return first(store.findAll("follows", "UserNumb", who), f -> s(f, "FollowNumb").equals(whom));
    }

    private static JsonObject unitFan(Store store, String who, String unitId) {
        return first(store.findAll("unitFans", "UserNumb", who), f -> s(f, "UnitID").equals(unitId));
    }

    static JsonObject unit(Store store, String id) {
        return first(all(store, "units"), u -> unitId(u).equals(id));
    }

    static String unitId(JsonObject unit) {
        return unit.has("UnitID") ? s(unit, "UnitID") : s(unit, "ID");
    }

    private static double[] location(Store store, JsonObject u) {
        JsonObject at = u.has("Lat") ? u : store.find("userLocs", "UserNumb", s(u, "UserNumb"));
        return at == null ? null : new double[]{at.get("Lat").getAsDouble(), at.get("Lng").getAsDouble()};
    }

    /** Metres between two points (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p = Math.PI / 180, a = Math.sin((lat2 - lat1) * p / 2), b = Math.sin((lng2 - lng1) * p / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * p) * Math.cos(lat2 * p) * b * b));
    }

    static List<JsonObject> all(Store store, String table) {
        List<JsonObject> out = new ArrayList<>();
        store.table(table).forEach(e -> out.add(e.getAsJsonObject()));
        return out;
    }

    private static <T> T first(List<T> list, Predicate<T> which) {
        return list.stream().filter(which).findFirst().orElse(null);
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String k) {
        try {
            return (int) Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
