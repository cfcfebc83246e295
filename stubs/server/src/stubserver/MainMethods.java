// Stand-in backend: the API methods that the start and the main screen call (see StubServer): the start, the
// main screen and its four tabs.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

final class MainMethods {
    /** The counts v1/JGPush.GetStatus answers, kept per user in table "userStatus". */
    static final String[] STATUS_COUNTS = {"UnitNotiesCount", "UnitUserCount", "UnitArticleCount",
            "UnitCommentCount", "UnitClassCount", "FansCount", "CommentCount", "DiggCount", "AtFeedCount",
            "AtCommentCount", "VisitorCount", "userLetter"};
    static final String[] STATUS_FLAGS = {"UnitWebStatus", "UnitLocSignStatus", "FollowFeedStatus"};

    static void register(Map<String, Api> api, Map<String, Api> shufa) {
        // the home tab's banner: table "ads" (Image: a stored image's name, Link), in order
        api.put("v1/APPConfig.AdList", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : req.store.table("ads")) {
                JsonObject ad = new JsonObject();
                ad.addProperty("Image1080", StubServer.baseUrl() + "/img/" + e.getAsJsonObject().get("Image").getAsString());
                ad.add("Link", e.getAsJsonObject().get("Link"));
                out.add(ad);
            }
            return out;
        });

        // the custom start logo: the newest row of table "logos" for the unit, else none ("")
        api.put("v1/APPConfig.GetLogo", req -> {
            String url = "";
            for (JsonElement e : req.store.table("logos")) {
                JsonObject o = e.getAsJsonObject();
                if (!o.has("UnitID") || o.get("UnitID").getAsString().equals(unitOf(req))) {
                    url = o.get("URL").getAsString();
                }
            }
            return new JsonPrimitive(url);
        });

        // the newest version in table "apks" (File, Version, MustUpdate, AddTime, UpLog)
        api.put("v1/APPUpdate.GetAPK", req -> {
            JsonArray apks = req.store.table("apks");
            if (apks.size() == 0) {
                throw new ApiError(102, "没有版本信息");
            }
            JsonObject apk = apks.get(apks.size() - 1).getAsJsonObject().deepCopy();
            apk.addProperty("URL", StubServer.baseUrl() + "/img/" + apk.remove("File").getAsString());
            return apk;
        });

        // the user agreement: the newest row of table "protocols" (Text)
        api.put("v1/APPConfig.Protocol", req -> {
            JsonArray rows = req.store.table("protocols");
            if (rows.size() == 0) {
                throw new ApiError(102, "没有用户协议");
            }
            return rows.get(rows.size() - 1).getAsJsonObject().get("Text");
        });

        // the signed-in user's counts (table "userStatus", raised by the methods that make news)
        api.put("v1/JGPush.GetStatus", req -> {
            JsonObject status = status(req.store, req.needUser().get("UserNumb").getAsString());
            JsonObject out = status.deepCopy();
            out.remove("UserNumb");
            return out;
        });

        // where the signed-in user is now (read by the nearby lists)
        api.put("v1/UserNear.UpdateLoc", req -> {
            JsonObject user = req.needUser();
            user.addProperty("Lat", req.str("Lat"));
            user.addProperty("Lng", req.str("Lng"));
            user.addProperty("Place", req.str("Place"));
            user.addProperty("LocTime", System.currentTimeMillis());
            return new JsonPrimitive("");
        });

        // the FeedIDs the signed-in user collected (table "collections": UserNumb, FeedID)
        api.put("v1/UserFeedCollection.ListCollectionID", req -> {
            JsonArray ids = new JsonArray();
            for (JsonObject c : req.store.findAll("collections", "UserNumb", req.needUser().get("UserNumb").getAsString())) {
                ids.add(c.get("FeedID"));
            }
            return ids;
        });

        // a user's profile ({UserNumb}, empty = the signed-in user), with counts from the tables
        api.put("v1/User.GetUserInfo", req -> {
            String numb = req.str("UserNumb");
            if (numb.isEmpty()) {
                numb = req.needUser().get("UserNumb").getAsString();
            }
            JsonObject user = req.store.find("users", "UserNumb", numb);
            if (user == null) {
                throw new ApiError(102, "用户不存在");
            }
            return userInfo(req, user);
        });
    }

    /** The fields ParserNetData.getUserInfo reads. */
    static JsonObject userInfo(Req req, JsonObject user) {
        Store store = req.store;
        String numb = user.get("UserNumb").getAsString();
        JsonObject out = new JsonObject();
        for (String k : new String[]{"UserNumb", "UserType", "UserName", "UnitID", "GradeID", "SubjectID",
                "Gender", "Mobile", "PostName", "Signature", "BirthDay"}) {
            if (user.has(k)) {
                out.add(k, user.get(k));
            }
        }
        JsonObject unit = user.has("UnitID") ? store.find("units", "ID", user.get("UnitID").getAsString()) : null;
        out.addProperty("UnitName", unit == null ? "" : unit.get("FullName").getAsString());
        out.add("UnitAccount", unit == null || !unit.has("Account") ? null : unit.get("Account"));
        out.addProperty("CollectionCount", store.findAll("collections", "UserNumb", numb).size());
        out.addProperty("FansCount", store.findAll("follows", "FollowNumb", numb).size());
        out.addProperty("FollowCount", store.findAll("follows", "UserNumb", numb).size());
        out.addProperty("MessegeCount", status(store, numb).get("userLetter").getAsInt());
        out.addProperty("LastVisitor", user.has("LastVisitor") ? user.get("LastVisitor").getAsString() : "");
        out.addProperty("IsMobile", user.has("Mobile") && !user.get("Mobile").getAsString().isEmpty());
        if (!out.get("IsMobile").getAsBoolean()) {
            out.add("Mobile", JsonNull.INSTANCE); // no phone: null, as the real answer gives it
        }
        String me = req.user == null ? "" : req.user.get("UserNumb").getAsString();
        out.addProperty("IsMyFans", follows(store, numb, me));
        out.addProperty("IsMyFollow", follows(store, me, numb));
        out.addProperty("SpaceTotalViewCount", user.has("SpaceTotalViewCount") ? user.get("SpaceTotalViewCount").getAsInt() : 0);
        out.add("Photo", user.has("Photo") ? user.get("Photo") : new JsonArray());
        return out;
    }

    static boolean follows(Store store, String from, String to) {
        for (JsonObject f : store.findAll("follows", "UserNumb", from)) {
            if (f.get("FollowNumb").getAsString().equals(to)) {
                return true;
            }
        }
        return false;
    }

    /** A user's row of table "userStatus", made (all zero) when missing; other methods add to it. */
    static JsonObject status(Store store, String numb) {
        JsonObject s = store.find("userStatus", "UserNumb", numb);
        if (s == null) {
            s = new JsonObject();
            s.addProperty("UserNumb", numb);
            for (String k : STATUS_COUNTS) {
                s.addProperty(k, 0);
            }
            for (String k : STATUS_FLAGS) {
                s.addProperty(k, false);
            }
            store.table("userStatus").add(s);
        }
        return s;
    }

    private static String unitOf(Req req) {
        String unit = req.str("ConfigUnitID");
        if (unit.isEmpty() && req.user != null && req.user.has("UnitID")) {
            unit = req.user.get("UnitID").getAsString();
        }
        return unit;
    }
}
