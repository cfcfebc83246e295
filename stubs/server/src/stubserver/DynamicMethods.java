// Stand-in backend: the API methods that the dynamic feed's screens call (see StubServer): the dynamic feed
// (publish text, pictures, articles; forward; the followed / school / nearby / user / hot lists;
// one dynamic; delete), comments, likes, collections, reports, my messages (comments to and from
// me, @mentions, likes), a user's photos and articles, dynamic search, hot topics, and the school
// article editor and notice sender.
// State: feeds (TypeID 1 text, 2 pictures with Extention = the picture paths, 3 forward with
// ParentFeedID, 4 article with Extention {title, html, photo}; the author's fields are copied in),
// feedComments (FeedID, FeedUserNumb, UserNumb, UserName, Content, AddTime), feedDiggs (FeedID,
// UserNumb, AddTime), collections (UserNumb, FeedID, AddTime; helper core's
// v1/UserFeedCollection.ListCollectionID reads it), feedReports. Others' tables
// read or written here: users, follows (UserNumb follows FollowNumb), MainMethods' userStatus (the news
// counts: raised for likes, comments, @-mentions and new dynamics, cleared by the lists that show
// them), and SchoolMethods' unit_columns, unit_articles and notices.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.SchoolMethods.follows;
import static stubserver.SchoolMethods.pick;

final class DynamicMethods {
    private static final String[] AUTHOR = {"UserName", "UnitID", "UnitName", "Gender", "UserType", "GradeID",
            "SubjectID", "AreaID"};
    private static final Pattern AT = Pattern.compile("@(\\w+) ");
    private static final Pattern TOPIC = Pattern.compile("#([^#]+)#");
    private static long lastTime;

    static void register(Map<String, Api> api, Map<String, Api> shufa) {
        // ---- publish, forward, delete
        api.put("v1/Feed.AddText", r -> {
            JsonArray photo = r.json.has("Photo") ? r.json.getAsJsonArray("Photo") : new JsonArray();
            if (r.str("Content").trim().isEmpty() && photo.size() == 0) {
                throw new ApiError(101, "内容不能为空");
            }
            JsonObject f = newFeed(r, photo.size() > 0 ? 2 : 1);
            if (photo.size() > 0) {
                f.add("Extention", photo);
            }
            return feedOut(r, r.store.insert("feeds", f));
        });
        api.put("v1/Article.AddArticle", r -> {
            if (r.str("Title").isEmpty()) {
                throw new ApiError(101, "文章题目不能为空");
            }
            JsonObject f = newFeed(r, 4);
            JsonObject ext = new JsonObject();
            ext.addProperty("title", r.str("Title"));
            ext.addProperty("html", r.str("Html"));
            ext.add("photo", r.str("Photo").isEmpty() ? JsonNull.INSTANCE : r.json.get("Photo"));
            f.add("Extention", ext);
            return feedOut(r, r.store.insert("feeds", f));
        });
        api.put("v1/Feed.Forward", r -> {
            JsonObject parent = r.store.find("feeds", "ID", r.str("ParentFeedID"));
            if (parent == null) {
                throw new ApiError(104, "原动态已被删除");
            }
            JsonObject f = newFeed(r, 3);
            f.addProperty("ParentFeedID", s(parent, "ID"));
            return feedOut(r, r.store.insert("feeds", f));
        });
        api.put("v1/Feed.CancelFeed", r -> {
            JsonObject f = feed(r, r.str("ID"));
            if (!s(f, "UserNumb").equals(s(r.needUser(), "UserNumb"))) {
                throw new ApiError(103, "只能删除自己的动态");
            }
            for (String t : new String[]{"feedComments", "feedDiggs", "collections"}) {
                r.store.delete(t, "FeedID", s(f, "ID"));
            }
            r.store.delete("feeds", "ID", s(f, "ID"));
            return null;
        });
        api.put("v1/Feed.GetFeedInfo", r -> feedOut(r, feed(r, r.str("FeedID"))));

        // ---- lists
        api.put("v1/Feed.ListFollow", r -> {
            String me = s(r.needUser(), "UserNumb");
            List<String> who = new ArrayList<>();
            who.add(me);
            r.store.findAll("follows", "UserNumb", me).forEach(f -> who.add(s(f, "FollowNumb")));
            read(r.store, me, "DiggCount", "CommentCount", "AtFeedCount", "AtCommentCount");
            MainMethods.status(r.store, me).addProperty("FollowFeedStatus", false);
            return byTime(r, f -> who.contains(s(f, "UserNumb")));
        });
        api.put("v1/Feed.ListUnit", r -> byTime(r, f -> s(f, "UnitID").equals(r.str("UnitID"))));
        api.put("v1/Feed.ListLoc", r -> byTime(r, f -> f.has("Loc") && distance(r, f) <= 50000));
        api.put("v1/Feed.ListUser", r -> byTime(r, f -> s(f, "UserNumb").equals(r.str("UserNumb"))));
        api.put("v1/Message.ListAtFeed", r -> {
            String me = s(r.needUser(), "UserNumb");
            read(r.store, me, "AtFeedCount");
            return byTime(r, f -> atUsers(r.store, s(f, "Content")).has(me));
        });
        api.put("v1/Feed.ListHot", r -> {
            List<JsonObject> rows = all(r.store, "feeds", f -> true);
            rows.sort((a, b) -> heat(r.store, b) - heat(r.store, a));
            return outAll(r, page(rows, r));
        });
        api.put("v1/Search.SearchFeed", r -> {
            String key = r.str("KeyWord");
            List<JsonObject> rows = all(r.store, "feeds", f -> s(f, "Content").contains(key)
                    || (f.has("Extention") && f.get("Extention").isJsonObject() && s(f.getAsJsonObject("Extention"), "title").contains(key)));
            rows.sort((a, b) -> Long.compare(time(b), time(a)));
            return outAll(r, page(rows, r));
        });
        api.put("v1/Article.ListArticleFeed", r -> {
            List<JsonObject> rows = all(r.store, "feeds", f -> num(f, "TypeID") == 4 && s(f, "UserNumb").equals(r.str("UserNumb")));
            rows.sort((a, b) -> Long.compare(time(b), time(a)));
            return outAll(r, page(rows, r));
        });
        api.put("v1/Article.GetArticleInfo", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("Html", s(feed(r, r.str("ID")).getAsJsonObject("Extention"), "html"));
            return out;
        });
        api.put("v1/Photo.List", r -> {
            List<JsonObject> rows = all(r.store, "feeds", f -> num(f, "TypeID") == 2 && s(f, "UserNumb").equals(r.str("UserNumb")));
            rows.sort((a, b) -> Long.compare(time(b), time(a)));
            List<JsonElement> photos = new ArrayList<>();
            rows.forEach(f -> f.getAsJsonArray("Extention").forEach(photos::add));
            return rowsAndList(photos.size(), page(photos, r));
        });
        api.put("v1/FeedTopic.ListHot", r -> {
            long today = System.currentTimeMillis() - 24L * 3600 * 1000;
            Map<String, Integer> count = new LinkedHashMap<>();
            for (JsonObject f : all(r.store, "feeds", f -> time(f) > today)) {
                Matcher m = TOPIC.matcher(s(f, "Content"));
                while (m.find()) {
                    count.merge(m.group(1), 1, Integer::sum);
                }
            }
            JsonArray out = new JsonArray();
            count.forEach((t, n) -> {
                JsonObject o = new JsonObject();
                o.addProperty("Topic", t);
                o.addProperty("TodayCount", n);
                out.add(o);
            });
            return out;
        });

        // ---- comments
        api.put("v1/FeedComment.AddUserFeedComment", r -> {
            JsonObject me = r.needUser();
            JsonObject f = feed(r, r.str("FeedID"));
            if (r.str("Content").trim().isEmpty()) {
                throw new ApiError(101, "评论内容不能为空");
            }
            JsonObject c = new JsonObject();
            c.addProperty("FeedID", s(f, "ID"));
            c.addProperty("FeedUserNumb", s(f, "UserNumb"));
            c.addProperty("UserNumb", s(me, "UserNumb"));
            c.addProperty("UserName", s(me, "UserName"));
            c.addProperty("Content", r.str("Content"));
            c.addProperty("AddTime", now());
            r.store.insert("feedComments", c);
            if (!s(f, "UserNumb").equals(s(me, "UserNumb"))) {
                PeopleMethods.news(r.store, s(f, "UserNumb"), "CommentCount");
            }
            atUsers(r.store, r.str("Content")).keySet().forEach(numb -> PeopleMethods.news(r.store, numb, "AtCommentCount"));
            JsonObject out = new JsonObject();
            out.add("Comment", comments(r.store, s(f, "ID"), 3));
            out.addProperty("CommentCount", r.store.findAll("feedComments", "FeedID", s(f, "ID")).size());
            return out;
        });
        api.put("v1/FeedComment.GetUserFeedCommentByFeedID", r -> {
            List<JsonObject> rows = newest(r.store.findAll("feedComments", "FeedID", r.str("FeedID")));
            JsonArray out = new JsonArray();
            for (JsonObject c : page(rows, r)) {
                JsonObject o = pick(c, "AddTime", "UserName", "UserNumb", "Content", "FeedID", "FeedUserNumb", "ID");
                o.add("AtUser", atUsers(r.store, s(c, "Content")));
                out.add(o);
            }
            return out;
        });

        // ---- likes
        api.put("v1/Digg.AddDigg", r -> {
            String me = s(r.needUser(), "UserNumb");
            JsonObject f = feed(r, r.str("FeedID"));
            if (findBy(r.store, "feedDiggs", s(f, "ID"), me) == null) {
                JsonObject d = new JsonObject();
                d.addProperty("FeedID", s(f, "ID"));
                d.addProperty("UserNumb", me);
                d.addProperty("AddTime", now());
                r.store.insert("feedDiggs", d);
                if (!s(f, "UserNumb").equals(me)) {
                    PeopleMethods.news(r.store, s(f, "UserNumb"), "DiggCount");
                }
            }
            return diggs(r.store, s(f, "ID"));
        });
        api.put("v1/Digg.DeleteDigg", r -> {
            JsonObject d = findBy(r.store, "feedDiggs", r.str("FeedID"), s(r.needUser(), "UserNumb"));
            if (d != null) {
                r.store.table("feedDiggs").remove(d);
            }
            return diggs(r.store, r.str("FeedID"));
        });
        api.put("v1/Digg.ListFeedDigg", r -> {
            List<JsonObject> rows = newest(r.store.findAll("feedDiggs", "FeedID", r.str("FeedID")));
            JsonArray list = new JsonArray();
            for (JsonObject d : page(rows, r)) {
                JsonObject o = person(r, s(d, "UserNumb"));
                o.addProperty("AddTime", time(d));
                list.add(o);
            }
            return rowsAndList(rows.size(), list);
        });

        // ---- collections
        api.put("v1/UserFeedCollection.AddCollection", r -> {
            String me = s(r.needUser(), "UserNumb");
            JsonObject f = feed(r, r.str("FeedID"));
            JsonObject c = findBy(r.store, "collections", s(f, "ID"), me);
            if (c == null) {
                c = new JsonObject();
                c.addProperty("FeedID", s(f, "ID"));
                c.addProperty("UserNumb", me);
                c.addProperty("AddTime", now());
                r.store.insert("collections", c);
            }
            return pick(c, "UserNumb", "FeedID", "AddTime");
        });
        api.put("v1/UserFeedCollection.CancelCollection", r -> {
            JsonObject c = findBy(r.store, "collections", r.str("FeedID"), s(r.needUser(), "UserNumb"));
            if (c != null) {
                r.store.table("collections").remove(c);
            }
            return null;
        });
        api.put("v1/UserFeedCollection.GetFeedCollectionByUserNumb", r -> {
            List<String> ids = collected(r);
            return byTime(r, f -> ids.contains(s(f, "ID")));
        });

        // ---- the cloud store's upload token for pictures (QiNiuUpDown)
        api.put("v1/QiniuYun.UpLoadImgToken", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("Token", StubServer.uploadToken(s(r.needUser(), "UserNumb"), "weixiao"));
            out.addProperty("Domain", StubServer.baseUrl() + "/img/");
            return out;
        });

        // ---- report
        api.put("v1/Report.ReportFeed", r -> {
            feed(r, r.str("FeeID"));
            if (r.num("ReportTypeID", 0) == 0) {
                throw new ApiError(101, "请选择举报内容");
            }
            JsonObject rep = new JsonObject();
            rep.addProperty("FeedID", r.str("FeeID"));
            rep.addProperty("UserNumb", r.user == null ? "" : s(r.user, "UserNumb"));
            rep.addProperty("ReportTypeID", r.num("ReportTypeID", 0));
            rep.addProperty("ReportDescription", r.str("ReportDescription"));
            rep.addProperty("AddTime", now());
            r.store.insert("feedReports", rep);
            return null;
        });

        // ---- my messages
        api.put("v1/Message.ListComment", r -> {
            String me = s(r.needUser(), "UserNumb");
            read(r.store, me, "CommentCount");
            return messages(r, all(r.store, "feedComments", c -> s(c, "FeedUserNumb").equals(me) && !s(c, "UserNumb").equals(me)), true);
        });
        api.put("v1/Message.ListSendComment", r -> {
            String me = s(r.needUser(), "UserNumb");
            return messages(r, r.store.findAll("feedComments", "UserNumb", me), true);
        });
        api.put("v1/Message.ListAtComment", r -> {
            String me = s(r.needUser(), "UserNumb");
            read(r.store, me, "AtCommentCount");
            return messages(r, all(r.store, "feedComments", c -> atUsers(r.store, s(c, "Content")).has(me)), true);
        });
        api.put("v1/Message.ListDigg", r -> {
            String me = s(r.needUser(), "UserNumb");
            read(r.store, me, "DiggCount");
            return messages(r, all(r.store, "feedDiggs", d -> !s(d, "UserNumb").equals(me)
                    && me.equals(s(r.store.find("feeds", "ID", s(d, "FeedID")), "UserNumb"))), false);
        });

        // ---- school articles and notices (SchoolMethods lists them)
        api.put("v1/UnitArticle.CategoryList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : r.store.findAll("unit_columns", "UnitID", s(r.needUser(), "UnitID"))) {
                JsonObject o = new JsonObject();
                o.addProperty("ID", s(c, "ID"));
                o.addProperty("Name", s(c, "Title"));
                o.add("Child", new JsonArray());
                out.add(o);
            }
            return out;
        });
        api.put("v1/UnitArticle.Add", r -> {
            JsonObject me = r.needUser();
            JsonObject a = r.str("ID").isEmpty() ? null : r.store.find("unit_articles", "ID", r.str("ID"));
            if (a == null) {
                a = new JsonObject();
                a.addProperty("UnitID", s(me, "UnitID"));
                a.addProperty("UserNumb", s(me, "UserNumb"));
                a.addProperty("AddTime", now());
                a.addProperty("ViewCount", 0);
                a.addProperty("HotStatus", 0);
                r.store.insert("unit_articles", a);
            }
            for (String k : new String[]{"Title", "CategoryID", "Content", "OwnerName", "ViewConfig", "SetConfig"}) {
                a.addProperty(k, r.str(k));
            }
            a.addProperty("Img", r.str("TitlePic"));
            String text = r.str("Content").replaceAll("<[^>]*>|\\[img\\][^\\[]*\\[/img\\]", "");
            a.addProperty("Text", text.substring(0, Math.min(60, text.length())));
            a.addProperty("Status", r.num("Status", 0));
            a.addProperty("IsAudit", true);
            return null;
        });
        api.put("v1/UnitNoties.AddNoties", r -> {
            JsonObject me = r.needUser();
            if (r.str("Title").isEmpty() || r.str("UserTypes").isEmpty()) {
                throw new ApiError(101, "标题和发送范围不能为空");
            }
            JsonObject n = new JsonObject();
            n.addProperty("UnitID", s(me, "UnitID"));
            n.addProperty("Title", r.str("Title"));
            n.addProperty("Contents", r.str("Contents"));
            n.addProperty("UserNumb", s(me, "UserNumb"));
            n.addProperty("AddTime", now());
            n.addProperty("UserTypes", r.str("UserTypes"));
            r.store.insert("notices", n);
            return null;
        });
    }

    /** A new dynamic by the signed-in user, at the place the app sends. */
    private static JsonObject newFeed(Req r, int type) throws ApiError {
        JsonObject me = r.needUser();
        JsonObject f = new JsonObject();
        f.addProperty("TypeID", type);
        f.addProperty("UserNumb", s(me, "UserNumb"));
        for (String k : AUTHOR) {
            if (me.has(k)) {
                f.add(k, me.get(k));
            }
        }
        f.addProperty("Privacy", r.num("Privacy", 255));
        f.addProperty("FromType", "");
        f.addProperty("Content", r.str("Content"));
        f.addProperty("AddTime", now());
        atUsers(r.store, r.str("Content")).keySet().forEach(numb -> PeopleMethods.news(r.store, numb, "AtFeedCount"));
        r.store.findAll("follows", "FollowNumb", s(me, "UserNumb")).forEach(fan -> MainMethods.status(r.store, s(fan, "UserNumb")).addProperty("FollowFeedStatus", true));
        if (r.json.has("Lat")) {
            JsonObject loc = new JsonObject();
            loc.addProperty("Lat", r.str("Lat"));
            loc.addProperty("Lng", r.str("Lng"));
            loc.addProperty("LocName", r.str("LocalName"));
            f.add("Loc", loc);
        }
        return f;
    }

    /** A dynamic as the app's parseDynamic reads it, as seen by the caller. */
    private static JsonObject feedOut(Req r, JsonObject row) {
        Store st = r.store;
        String id = s(row, "ID");
        JsonObject o = row.deepCopy();
        if (!o.has("ParentFeedID") || o.get("ParentFeedID").isJsonNull()) {
            o.add("ParentFeedID", JsonNull.INSTANCE);
        } else {
            JsonObject parent = st.find("feeds", "ID", s(row, "ParentFeedID"));
            o.add("Extention", parent == null ? new JsonObject() : feedOut(r, parent));
        }
        o.addProperty("CommentCount", st.findAll("feedComments", "FeedID", id).size());
        o.addProperty("DiggCount", st.findAll("feedDiggs", "FeedID", id).size());
        o.addProperty("ForwardCount", st.findAll("feeds", "ParentFeedID", id).size());
        String me = r.user == null ? "" : s(r.user, "UserNumb");
        o.addProperty("IsDigged", findBy(st, "feedDiggs", id, me) != null);
        o.addProperty("IsMyFollow", follows(st, me, s(row, "UserNumb")));
        o.addProperty("IsMyFans", follows(st, s(row, "UserNumb"), me));
        o.addProperty("Distance", (int) Math.min(Integer.MAX_VALUE, distance(r, row)));
        o.add("Comment", comments(st, id, 3));
        o.add("Digg", diggs(st, id).get("Digg"));
        o.add("AtUser", atUsers(st, s(row, "Content")));
        return o;
    }

    private static JsonObject feed(Req r, String id) throws ApiError {
        JsonObject f = r.store.find("feeds", "ID", id);
        if (f == null) {
            throw new ApiError(104, "动态不存在");
        }
        return f;
    }

    /** Newest first, older than MaxTime when given, Count of them (10 when not given). */
    private static JsonArray byTime(Req r, Predicate<JsonObject> which) {
        long max = r.json.has("MaxTime") ? r.json.get("MaxTime").getAsLong() : Long.MAX_VALUE;
        List<JsonObject> rows = newest(all(r.store, "feeds", f -> time(f) < max && which.test(f) && visible(r, f)));
        return outAll(r, rows.subList(0, Math.min(r.num("Count", 10), rows.size())));
    }

    /** Whether the caller may see a dynamic: its author always; others as its Privacy lets them (255 everyone,
     * 0 no one; else bits 1 whom the author follows, 2 the author's fans, 4 the author's school, 8 classmates). */
    private static boolean visible(Req r, JsonObject f) {
        String me = r.user == null ? "" : s(r.user, "UserNumb"), author = s(f, "UserNumb");
        int p = f.has("Privacy") ? num(f, "Privacy") : 255;
        return p == 255 || me.equals(author) || !me.isEmpty() && ((p & 1) != 0 && follows(r.store, author, me)
                || (p & 2) != 0 && follows(r.store, me, author) || (p & 4) != 0 && s(f, "UnitID").equals(s(r.user, "UnitID"))
                || (p & 8) != 0 && r.store.findAll("class_members", "UserNumb", me).stream().anyMatch(m -> r.store
                        .findAll("class_members", "ClassID", s(m, "ClassID")).stream().anyMatch(o -> s(o, "UserNumb").equals(author))));
    }

    private static JsonArray outAll(Req r, List<JsonObject> rows) {
        JsonArray out = new JsonArray();
        rows.forEach(f -> out.add(feedOut(r, f)));
        return out;
    }

    /** A comment or like list of the message screens: RowCount, then a page of List. */
    private static JsonObject messages(Req r, List<JsonObject> rows, boolean comment) {
        rows = newest(rows);
        JsonArray list = new JsonArray();
        for (JsonObject m : page(rows, r)) {
            JsonObject o = person(r, s(m, "UserNumb"));
            o.addProperty("AddTime", time(m));
            if (comment) {
                o.addProperty("ID", s(m, "ID"));
                o.addProperty("Content", s(m, "Content"));
                o.add("AtUser", atUsers(r.store, s(m, "Content")));
            }
            JsonObject f = r.store.find("feeds", "ID", s(m, "FeedID"));
            o.add("FeedInfo", f == null ? new JsonObject() : feedOut(r, f));
            list.add(o);
        }
        return rowsAndList(rows.size(), list);
    }

    /** A user's row fields that lists of people show, with the caller's follow state. */
    private static JsonObject person(Req r, String numb) {
        JsonObject u = r.store.find("users", "UserNumb", numb);
        JsonObject o = new JsonObject();
        o.addProperty("UserNumb", numb);
        for (String k : AUTHOR) {
            if (u != null && u.has(k)) {
                o.add(k, u.get(k));
            }
        }
        String me = r.user == null ? "" : s(r.user, "UserNumb");
        o.addProperty("FansCount", r.store.findAll("follows", "FollowNumb", numb).size());
        o.addProperty("IsMyFollow", follows(r.store, me, numb));
        o.addProperty("IsMyFans", follows(r.store, numb, me));
        o.addProperty("IsMobile", u != null && u.has("IsMobile") && u.get("IsMobile").getAsBoolean());
        return o;
    }

    private static JsonArray comments(Store st, String feedId, int max) {
        JsonArray out = new JsonArray();
        for (JsonObject c : newest(st.findAll("feedComments", "FeedID", feedId))) {
            if (out.size() == max) {
                break;
            }
            JsonObject o = pick(c, "UserNumb", "UserName", "Content", "AddTime");
            o.addProperty("CommentID", s(c, "ID"));
            o.add("AtUser", atUsers(st, s(c, "Content")));
            out.add(o);
        }
        return out;
    }

    private static JsonObject diggs(Store st, String feedId) {
        JsonArray list = new JsonArray();
        List<JsonObject> rows = newest(st.findAll("feedDiggs", "FeedID", feedId));
        for (JsonObject d : rows) {
            JsonObject u = st.find("users", "UserNumb", s(d, "UserNumb"));
            JsonObject o = new JsonObject();
            o.addProperty("UserNumb", s(d, "UserNumb"));
            o.addProperty("UserName", u == null ? "" : s(u, "UserName"));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("DiggCount", rows.size());
        out.add("Digg", list);
        return out;
    }

    /** The user has seen these news counts (MainMethods' table userStatus): back to 0. */
    private static void read(Store st, String numb, String... counts) {
        JsonObject status = MainMethods.status(st, numb);
        for (String k : counts) {
            status.addProperty(k, 0);
        }
    }

    /** The users a text names as "@UserNumb ", as {UserNumb: UserName}. */
    private static JsonObject atUsers(Store st, String text) {
        JsonObject out = new JsonObject();
        Matcher m = AT.matcher(text);
        while (m.find()) {
            JsonObject u = st.find("users", "UserNumb", m.group(1));
            if (u != null) {
                out.addProperty(m.group(1), s(u, "UserName"));
            }
        }
        return out;
    }

    private static List<String> collected(Req r) throws ApiError {
        List<String> ids = new ArrayList<>();
        r.store.findAll("collections", "UserNumb", s(r.needUser(), "UserNumb")).forEach(c -> ids.add(s(c, "FeedID")));
        return ids;
    }

    private static int heat(Store st, JsonObject f) {
        String id = s(f, "ID");
        return st.findAll("feedDiggs", "FeedID", id).size() + st.findAll("feedComments", "FeedID", id).size()
                + st.findAll("feeds", "ParentFeedID", id).size();
    }

    /** Metres from the caller's Lat/Lng to where the dynamic was sent; 0 when either is unknown. */
    private static double distance(Req r, JsonObject f) {
        if (!r.json.has("Lat") || !f.has("Loc")) {
            return 0;
        }
        JsonObject loc = f.getAsJsonObject("Loc");
        double la1 = Math.toRadians(Double.parseDouble(r.str("Lat"))), la2 = Math.toRadians(Double.parseDouble(s(loc, "Lat")));
        double dLng = Math.toRadians(Double.parseDouble(r.str("Lng")) - Double.parseDouble(s(loc, "Lng")));
        double c = Math.sin(la1) * Math.sin(la2) + Math.cos(la1) * Math.cos(la2) * Math.cos(dLng);
        return 6371000 * Math.acos(Math.max(-1, Math.min(1, c)));
    }

    private static JsonObject findBy(Store st, String table, String feedId, String userNumb) {
        for (JsonObject o : st.findAll(table, "FeedID", feedId)) {
            if (s(o, "UserNumb").equals(userNumb)) {
                return o;
            }
        }
        return null;
    }

    private static List<JsonObject> all(Store st, String table, Predicate<JsonObject> which) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : st.table(table)) {
            if (which.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    private static List<JsonObject> newest(List<JsonObject> rows) {
        rows.sort((a, b) -> Long.compare(time(b), time(a)));
        return rows;
    }

    /** Page PageIndex (from 1) of PageSize rows (10 when not given). */
    private static <T> List<T> page(List<T> rows, Req r) {
        int size = r.num("PageSize", 10), from = (r.num("PageIndex", 1) - 1) * size;
        return rows.subList(Math.min(Math.max(from, 0), rows.size()), Math.min(Math.max(from, 0) + size, rows.size()));
    }

    private static JsonObject rowsAndList(int rowCount, Iterable<? extends JsonElement> items) {
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        items.forEach(list::add);
        out.addProperty("RowCount", rowCount);
        out.add("List", list);
        return out;
    }

    /** Now in milliseconds, later than any time given before, so MaxTime paging never skips one. */
    private static synchronized long now() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    private static long time(JsonObject o) {
        return o.has("AddTime") ? o.get("AddTime").getAsLong() : 0;
    }

    private static int num(JsonObject o, String k) {
        return o.has(k) ? o.get(k).getAsInt() : 0;
    }

    private static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
