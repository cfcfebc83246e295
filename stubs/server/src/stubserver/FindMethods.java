// Stand-in backend: the API methods that the find tab's screens call (see StubServer): teaching
// resources (lists, download, favourites), school rankings, star users and the score query.
// State: tables resources (ID, Title, FileSize in bytes, FileType 10 rar/20 doc/30 ppt/80 pdf/0 zip,
// ResourceType, TypeID 1-7, SubjectID, Grade, UnitID, UserNumb the uploader, AddTime, File the key of
// its file in table files, which StubServer serves at its View and Down addresses),
// resourceDowns and resourceFavs (UserNumb, ResID, AddTime), queryForms (ID, UnitID, Name,
// Prompt, SearchColName[]), queryRecords (FormID, Fields{column: value}, Lines[] the result's
// lines); users, units, follows, unitFans and visitors as PeopleMethods keeps them.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static stubserver.PeopleMethods.all;
import static stubserver.PeopleMethods.num;
import static stubserver.PeopleMethods.s;

final class FindMethods {
    static void register(Map<String, Api> api, Map<String, Api> shufa) {
        // resource lists: filtered by subject, grade and type when given, most downloaded first
        api.put("v1/EduResource.ListHot", r -> resources(r, x -> true));
        api.put("v1/EduResource.ListUnit", r -> resources(r, x -> s(x, "UnitID").equals(r.str("UnitID"))));
        api.put("v1/EduResource.ListMyUoload", r -> {
            String me = s(r.needUser(), "UserNumb");
            return resources(r, x -> s(x, "UserNumb").equals(me));
        });
        api.put("v1/EduResource.ListMyDown", r -> mine(r, "resourceDowns"));
        api.put("v1/EduResource.ListMyFav", r -> mine(r, "resourceFavs"));
        api.put("v1/EduResource.GetDownLoadURL", r -> {
            JsonObject x = resource(r);
            String me = s(r.needUser(), "UserNumb");
            JsonObject d = mark(r.store, "resourceDowns", me, s(x, "ID"));
            if (d == null) {
                d = new JsonObject();
                d.addProperty("UserNumb", me);
                d.addProperty("ResID", s(x, "ID"));
                r.store.insert("resourceDowns", d);
            }
            d.addProperty("AddTime", System.currentTimeMillis());
            JsonObject out = new JsonObject();
            out.addProperty("Url", StubServer.baseUrl() + "/release/Resource/Down?id=" + s(x, "ID"));
            out.addProperty("FileName", s(x, "Title"));
            out.addProperty("IsFav", mark(r.store, "resourceFavs", me, s(x, "ID")) != null);
            return out;
        });
        api.put("v1/EduResource.AddFav", r -> {
            JsonObject x = resource(r);
            String me = s(r.needUser(), "UserNumb");
            if (mark(r.store, "resourceFavs", me, s(x, "ID")) != null) {
                throw new ApiError(102, "您已经收藏过了");
            }
            JsonObject f = new JsonObject();
            f.addProperty("UserNumb", me);
            f.addProperty("ResID", s(x, "ID"));
            f.addProperty("AddTime", System.currentTimeMillis());
            r.store.insert("resourceFavs", f);
            return new JsonPrimitive("");
        });
        api.put("v1/EduResource.DelFav", r -> {
            JsonObject f = mark(r.store, "resourceFavs", s(r.needUser(), "UserNumb"), r.str("ID"));
            if (f == null) {
                throw new ApiError(101, "您还没有收藏该资源");
            }
            r.store.table("resourceFavs").remove(f);
            return new JsonPrimitive("");
        });

        // school rankings: by fans, in my province (2), city (3) or county (4), or nationwide (1)
        api.put("v1/UnitTop.ListTop", r -> {
            String area = area(r);
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : all(r.store, "units")) {
                if (PeopleMethods.unitType(u, r.num("UnitType", 0)) && s(u, "AreaID").startsWith(area)) {
                    JsonObject row = PeopleMethods.unitRow(r, u);
                    row.addProperty("UnitName", s(u, "FullName"));
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparingInt(o -> -o.get("FansCount").getAsInt()));
            for (int i = 0; i < rows.size(); i++) {
                rows.get(i).addProperty("Index", i + 1);
            }
            return PeopleMethods.paged(r, rows, "TotalCount").getAsJsonObject().get("List");
        });
        // star users: by fans, of one user type (0 = all), at the same levels
        api.put("v3/UserStar.List", r -> {
            String area = area(r);
            int type = r.num("TypeID", 0);
            long day = System.currentTimeMillis() - 24L * 3600 * 1000;
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject u : all(r.store, "users")) {
                if ((type == 0 || num(u, "UserType") == type) && s(u, "AreaID").startsWith(area)) {
                    JsonObject row = PeopleMethods.userRow(r, u);
                    row.addProperty("Province", s(u, "Province"));
                    row.addProperty("TodayViewCount", r.store.findAll("visitors", "UserNumb", s(u, "UserNumb")).stream()
                            .filter(v -> v.get("VisitorTime").getAsLong() > day).count());
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparingInt(o -> -o.get("FansCount").getAsInt()));
            return PeopleMethods.paged(r, rows, "TotalCount");
        });

        // score query: a school's query forms, then the records whose columns match every value
        api.put("v1/UnitFormSearch.List", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject f : r.store.findAll("queryForms", "UnitID", r.str("UnitID"))) {
                JsonObject row = f.deepCopy();
                row.remove("UnitID");
                out.add(row);
            }
            return out;
        });
        api.put("v1/UnitFormSearch.SearchResult", r -> {
            if (r.store.find("queryForms", "ID", r.str("ID")) == null) {
                throw new ApiError(101, "查询类型不存在");
            }
            JsonArray asked = r.json.has("ColNameAndValue") ? r.json.getAsJsonArray("ColNameAndValue") : new JsonArray();
            JsonArray out = new JsonArray();
            for (JsonObject rec : r.store.findAll("queryRecords", "FormID", r.str("ID"))) {
                boolean all = true;
                for (JsonElement e : asked) {
                    String[] nv = e.getAsString().split(":", 2);
                    all &= nv.length == 2 && s(rec.getAsJsonObject("Fields"), nv[0]).equals(nv[1].trim());
                }
                if (all) {
                    out.add(rec.get("Lines").deepCopy());
                }
            }
            return out;
        });
    }

    private static JsonElement resources(Req r, Predicate<JsonObject> which) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject x : all(r.store, "resources")) {
            if (which.test(x) && is(r, x, "SubjectID", "SubjectID") && is(r, x, "Grade", "Grade") && is(r, x, "TypeID", "TypeID")
                    && s(x, "Title").contains(r.str("KeyWord"))) {
                rows.add(x);
            }
        }
        rows.sort(Comparator.comparingInt(x -> -r.store.findAll("resourceDowns", "ResID", s(x, "ID")).size()));
        return page(r, rows);
    }

    /** My downloads or favourites, newest first. */
    private static JsonElement mine(Req r, String table) throws ApiError {
        List<JsonObject> marks = r.store.findAll(table, "UserNumb", s(r.needUser(), "UserNumb"));
        marks.sort(Comparator.comparingLong(m -> -m.get("AddTime").getAsLong()));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject m : marks) {
            JsonObject x = r.store.find("resources", "ID", s(m, "ResID"));
            if (x != null) {
                rows.add(x);
            }
        }
        return page(r, rows);
    }

    /** The page of resource rows as the resource parsers read them. */
    private static JsonElement page(Req r, List<JsonObject> rows) {
        String me = r.user == null ? "" : s(r.user, "UserNumb");
        JsonArray out = new JsonArray();
        for (JsonElement e : PeopleMethods.paged(r, rows, "TotalCount").getAsJsonObject().getAsJsonArray("List")) {
            JsonObject x = e.getAsJsonObject(), row = new JsonObject();
            for (String f : new String[]{"Title", "ID", "SubjectID"}) {
                row.addProperty(f, s(x, f));
            }
            for (String f : new String[]{"FileSize", "FileType", "ResourceType"}) {
                row.addProperty(f, num(x, f));
            }
            row.addProperty("View", StubServer.baseUrl() + "/release/Resource/View?id=" + s(x, "ID"));
            row.addProperty("IsFav", mark(r.store, "resourceFavs", me, s(x, "ID")) != null);
            row.addProperty("OnDown", mark(r.store, "resourceDowns", me, s(x, "ID")) != null);
            out.add(row);
        }
        return out;
    }

    /** An asked filter that is empty matches every row. */
    private static boolean is(Req r, JsonObject x, String asked, String field) {
        return r.str(asked).isEmpty() || r.str(asked).equals(s(x, field));
    }

    private static JsonObject resource(Req r) throws ApiError {
        JsonObject x = r.store.find("resources", "ID", r.str("ID"));
        if (x == null) {
            throw new ApiError(101, "资源不存在");
        }
        return x;
    }

    private static JsonObject mark(Store store, String table, String who, String resId) {
        return store.findAll(table, "UserNumb", who).stream().filter(m -> s(m, "ResID").equals(resId)).findFirst().orElse(null);
    }

    /** The AreaID prefix of a level (2 province, 3 city, 4 county) around my school; "" = all. */
    private static String area(Req r) {
        int level = r.num("Level", 1);
        String mine = "";
        if (r.user != null) {
            JsonObject unit = PeopleMethods.unit(r.store, s(r.user, "UnitID"));
            mine = unit != null ? s(unit, "AreaID") : s(r.user, "AreaID");
        }
        int n = level == 2 ? 2 : level == 3 ? 4 : level == 4 ? 6 : 0;
        return mine.length() >= n ? mine.substring(0, n) : mine;
    }
}
