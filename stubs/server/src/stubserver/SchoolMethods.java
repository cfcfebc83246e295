// Stand-in backend: the API methods that the school site's screens call (see StubServer): the school's
// micro-site (columns, articles, banner, albums), the school profile with its fans, visitors and
// nearby schools, notices and who read them, and the school administration (members, articles,
// comments, statistics). Following a school (UnitFans.AddFollow/CancelFollow) is PeopleMethods'.
// Tables: units (ID, FullName, Account, UnitType by name, Lat, Lng) and users (IsManager marks a
// school's manager), follows and unitFans as PeopleMethods keeps them; unit_sites (site data by UnitID:
// level, version, points, days, views), unit_columns, unit_articles (Status 0 draft, 1 published,
// 2 recycle bin; IsAudit), unit_flash, unit_photo_categories, unit_photos, unit_visitors, notices
// (UserTypes: the user types it goes to), notice_reads, unit_comments (CommentType 1 article,
// 2 picture, 3 resource, 4 video), unit_comment_config, unit_reports, unit_regs.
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

final class SchoolMethods {
    static final String NO_UNIT = "00000000-0000-0000-0000-000000000000";
    static final String[] COMMENT_SET_NAMES = {"文章评论显示", "图片评论显示", "视频评论显示", "资源评论显示",
            "文章评论审核", "图片评论审核", "视频评论审核", "资源评论审核"};

    static void register(Map<String, Api> api, Map<String, Api> shufa) {
        // ---- micro-site
        api.put("v1/UnitInfo.NavigateArticleList", r -> {
            List<JsonObject> cols = r.store.findAll("unit_columns", "UnitID", r.str("UnitID"));
            cols.sort(Comparator.comparingInt(c -> c.get("Sort") == null ? 0 : c.get("Sort").getAsInt()));
            JsonArray out = new JsonArray();
            for (JsonObject c : cols) {
                out.add(pick(c, "ID", "Title"));
            }
            return out;
        });
        api.put("v1/UnitArticle.CategoryArticleList", r -> {
            long last = r.json.has("LastTime") ? r.json.get("LastTime").getAsLong() : Long.MAX_VALUE;
            String col = r.str("CategoryID");
            List<JsonObject> rows = filter(r.store.findAll("unit_articles", "UnitID", r.str("UnitID")), a ->
                    num(a, "Status") == 1 && bool(a, "IsAudit") && along(a, "AddTime") < last
                            && (col.isEmpty() || col.equals(s(a, "CategoryID"))));
            rows.sort((a, b) -> Long.compare(along(b, "AddTime"), along(a, "AddTime")));
            JsonArray out = new JsonArray();
            for (JsonObject a : rows.subList(0, Math.min(10, rows.size()))) {
                out.add(pick(a, "ID", "Img", "Title", "Text", "HotStatus", "AddTime", "ViewCount"));
            }
            return out;
        });
        api.put("v1/UnitInfo.FlashList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject f : r.store.findAll("unit_flash", "UnitID", r.str("UnitID"))) {
                out.add(pick(f, "Title", "Img", "Link", "IsMeLink", "Description"));
            }
            return out;
        });
        api.put("v1/UnitArticle.Get", r -> {
            JsonObject a = r.store.find("unit_articles", "ID", r.str("ID"));
            if (a == null || num(a, "Status") != 1 || !bool(a, "IsAudit")) {
                throw new ApiError(1001, "文章不存在或未审核");
            }
            a.addProperty("ViewCount", num(a, "ViewCount") + 1);
            JsonObject out = pick(a, "ID", "Title", "Content", "ViewCount");
            out.add("TitlePic", a.get("Img"));
            return out;
        });
        api.put("v1/UnitPhotoCategory.CategoryList", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : r.store.findAll("unit_photo_categories", "UnitID", r.str("UnitID"))) {
                JsonObject o = pick(c, "ID", "Title", "PicUrl");
                o.addProperty("PhotoCount", r.store.findAll("unit_photos", "CategoryID", s(c, "ID")).size());
                out.add(o);
            }
            return out;
        });
        api.put("v1/UnitPhoto.PhotoList", r -> {
            JsonObject c = r.store.find("unit_photo_categories", "ID", r.str("CategoryID"));
            if (c == null || bool(c, "IsPrivate") && (r.user == null || !s(r.user, "UnitID").equals(s(c, "UnitID")))) {
                throw new ApiError(1001, "您没有权限查看此相册");
            }
            List<JsonObject> photos = r.store.findAll("unit_photos", "CategoryID", s(c, "ID"));
            JsonArray list = new JsonArray();
            for (JsonObject p : page(photos, r)) {
                list.add(pick(p, "PicUrl"));
            }
            JsonObject out = new JsonObject();
            out.addProperty("RowCount", photos.size());
            out.add("List", list);
            return out;
        });
        api.put("v1/UnitInfo.RegUnit", r -> {
            JsonObject me = r.needUser();
            JsonObject unit = unit(r.store, s(me, "UnitID"));
            if (unit == null) {
                throw new ApiError(101, "您还没有加入学校");
            }
            if (!s(unit, "Account").isEmpty()) {
                throw new ApiError(102, "该网校已经注册");
            }
            String account = "wx" + r.store.nextId();
            unit.addProperty("Account", account);
            JsonObject reg = new JsonObject();
            reg.addProperty("UnitID", unitId(unit));
            reg.addProperty("FullName", r.str("FullName"));
            reg.addProperty("HeadMaster", r.str("HeadMaster"));
            reg.addProperty("HeadMasterMobile", r.str("HeadMasterMobile"));
            reg.addProperty("UserNumb", s(me, "UserNumb"));
            reg.addProperty("AddTime", System.currentTimeMillis());
            r.store.insert("unit_regs", reg);
            for (JsonObject u : r.store.findAll("users", "UnitID", unitId(unit))) {
                u.addProperty("UnitAccount", account);
            }
            JsonObject out = new JsonObject();
            out.addProperty("PortalAccount", account);
            return out;
        });

        // ---- school profile, fans, visitors, nearby
        api.put("v1/UnitInfo.GetInfo", r -> {
            String id = r.str("UnitID");
            JsonObject unit = unit(r.store, id);
            if (unit == null) {
                throw new ApiError(1001, "学校不存在");
            }
            JsonObject site = site(r.store, id);
            if (r.user != null) {
                visit(r.store, site, id, s(r.user, "UserNumb"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("UnitID", id);
            o.addProperty("FullName", s(unit, "FullName"));
            o.addProperty("Account", s(unit, "Account"));
            int fans = r.store.findAll("unitFans", "UnitID", id).size();
            o.addProperty("FansCount", fans);
            int rank = 1;
            for (JsonElement e : r.store.table("units")) {
                if (r.store.findAll("unitFans", "UnitID", unitId(e.getAsJsonObject())).size() > fans) {
                    rank++;
                }
            }
            o.addProperty("Rank", rank);
            for (String k : new String[]{"LevelName", "ServiceVer", "Point", "TotalDays", "TodayViewCount", "TotalViewCount", "VideoCount", "ResourceCount"}) {
                o.add(k, site.has(k) ? site.get(k) : new JsonPrimitive(0));
            }
            List<JsonObject> members = r.store.findAll("users", "UnitID", id);
            o.addProperty("RegistTeacherCount", filter(members, u -> num(u, "UserType") == 10).size());
            o.addProperty("RegistStudentCount", filter(members, u -> num(u, "UserType") == 20).size());
            o.addProperty("RegistHomeCount", filter(members, u -> num(u, "UserType") == 30).size());
            o.addProperty("RegistOtherCount", filter(members, u -> num(u, "UserType") != 10 && num(u, "UserType") != 20 && num(u, "UserType") != 30).size());
            o.addProperty("PhotoCount", filter(r.store.table("unit_photos"), p -> id.equals(s(p, "UnitID"))).size());
            o.addProperty("ArticleCount", filter(r.store.findAll("unit_articles", "UnitID", id), a -> num(a, "Status") == 1).size());
            o.addProperty("NearUnitCount", filter(r.store.table("units"), u -> !unitId(u).equals(id)).size());
            List<JsonObject> visitors = r.store.findAll("unit_visitors", "UnitID", id);
            visitors.removeIf(v -> r.user != null && s(v, "UserNumb").equals(s(r.user, "UserNumb")));
            visitors.sort((a, b) -> Long.compare(along(b, "VisitorTime"), along(a, "VisitorTime")));
            o.addProperty("LastVisitor", visitors.isEmpty() ? "" : s(visitors.get(0), "UserNumb"));
            boolean follow = r.user != null && fan(r.store, id, s(r.user, "UserNumb")) != null;
            o.addProperty("IsMyFollow", follow);
            o.addProperty("IsMyFlolow", follow);
            JsonObject admin = admin(r.store, id);
            if (admin != null) {
                o.add("Admin", admin);
            }
            return o;
        });
        api.put("v1/UnitFans.ListFans", r -> people(r, r.store.findAll("unitFans", "UnitID", r.str("UnitID")), null));
        api.put("v1/UnitVisitor.ListVisitor", r -> {
            List<JsonObject> v = r.store.findAll("unit_visitors", "UnitID", r.str("UnitID"));
            v.sort((a, b) -> Long.compare(along(b, "VisitorTime"), along(a, "VisitorTime")));
            return people(r, v, "VisitorTime");
        });
        api.put("v1/UnitNear.List", r -> {
            JsonObject here = unit(r.store, r.str("UnitID"));
            if (here == null) {
                throw new ApiError(1001, "学校不存在");
            }
            String[] types = {"", "小学", "初中", "高中"};
            int type = r.num("UnitType", 0);
            // a school's UnitType is kept as its name (小学) or its number (1)
            List<JsonObject> near = new ArrayList<>();
            for (JsonElement e : r.store.table("units")) {
                JsonObject u = e.getAsJsonObject();
                if (unitId(u).equals(unitId(here)) || type > 0 && type < 4 && !s(u, "UnitType").contains(types[type]) && !s(u, "UnitType").equals("" + type)) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("UnitID", unitId(u));
                o.addProperty("FullName", s(u, "FullName"));
                o.addProperty("Distance", distance(here, u));
                o.addProperty("IsMyFollow", r.user != null && fan(r.store, unitId(u), s(r.user, "UserNumb")) != null);
                JsonObject admin = admin(r.store, unitId(u));
                if (admin != null) {
                    o.add("Admin", admin);
                }
                near.add(o);
            }
            near.sort(Comparator.comparingInt(o -> num(o, "Distance")));
            JsonArray out = new JsonArray();
            page(near, r).forEach(out::add);
            return out;
        });

        // ---- notices
        api.put("v1/UserLetter.ListNoties", r -> {
            JsonObject me = r.needUser();
            List<JsonObject> rows = filter(r.store.findAll("notices", "UnitID", s(me, "UnitID")), n ->
                    s(n, "UserNumb").equals(s(me, "UserNumb")) || isRecipient(n, me));
            rows.sort((a, b) -> Long.compare(along(b, "AddTime"), along(a, "AddTime")));
            JsonArray list = new JsonArray();
            for (JsonObject n : page(rows, r)) {
                JsonObject o = pick(n, "ID", "Contents", "Title", "UserNumb", "AddTime", "UserTypes");
                o.addProperty("HasRead", hasRead(r.store, n, s(me, "UserNumb")));
                list.add(readCounts(r.store, n, o));
            }
            JsonObject out = new JsonObject();
            out.addProperty("RowCount", rows.size());
            out.add("List", list);
            return out;
        });
        // the notices the manager's school sent, counted from notices and notice_reads (registered
        // after MainMethods, so this one answers)
        api.put("v1/UnitNoties.ListSendList", r -> {
            JsonObject me = need(r, "UnitNotiesManage", "您没有通知管理权限");
            List<JsonObject> rows = r.store.findAll("notices", "UnitID", s(me, "UnitID"));
            rows.sort((a, b) -> Long.compare(along(b, "AddTime"), along(a, "AddTime")));
            JsonArray list = new JsonArray();
            for (JsonObject n : page(rows, r)) {
                JsonObject o = pick(n, "ID", "Title", "AddTime");
                o.add("Content", n.get("Contents"));
                list.add(readCounts(r.store, n, o));
            }
            JsonObject out = new JsonObject();
            out.addProperty("RowCount", rows.size());
            out.add("List", list);
            return out;
        });
        api.put("v1/UnitNoties.ReadNoties", r -> {
            JsonObject me = r.needUser();
            JsonObject n = notice(r);
            if (!hasRead(r.store, n, s(me, "UserNumb"))) {
                JsonObject read = new JsonObject();
                read.addProperty("NoticeID", s(n, "ID"));
                read.addProperty("UserNumb", s(me, "UserNumb"));
                read.addProperty("ReadTime", System.currentTimeMillis());
                r.store.insert("notice_reads", read);
            }
            JsonObject o = pick(n, "Contents", "Title", "AddTime");
            JsonObject sender = r.store.find("users", "UserNumb", s(n, "UserNumb"));
            JsonObject unit = unit(r.store, s(n, "UnitID"));
            o.addProperty("UserName", sender == null ? "" : s(sender, "UserName"));
            o.addProperty("UnitName", unit == null ? "" : s(unit, "FullName"));
            return o;
        });
        api.put("v1/UnitNoties.DeleteDigg", r -> {
            need(r, "UnitNotiesManage", "您没有通知管理权限");
            JsonObject n = notice(r);
            r.store.table("notices").remove(n);
            r.store.delete("notice_reads", "NoticeID", s(n, "ID"));
            return null;
        });
        api.put("v1/UnitNoties.ListReadTime", r -> {
            need(r, "UnitNotiesManage", "您没有通知管理权限");
            JsonObject n = notice(r);
            JsonArray has = new JsonArray();
            JsonArray not = new JsonArray();
            for (JsonObject u : recipients(r.store, n)) {
                (hasRead(r.store, n, s(u, "UserNumb")) ? has : not).add(pick(u, "UserName", "UserNumb"));
            }
            JsonObject out = new JsonObject();
            out.add("HasRead", has);
            out.add("NotRead", not);
            return out;
        });

        // ---- members
        api.put("v1/UnitUser.ListCount", r -> {
            List<JsonObject> members = r.store.findAll("users", "UnitID", s(need(r, "UserManage", "您没有会员管理权限"), "UnitID"));
            JsonArray out = new JsonArray();
            String[] names = {"教师", "学生", "家长"};
            for (int t = 10; t <= 30; t += 10) {
                final int type = t;
                JsonObject o = new JsonObject();
                o.addProperty("UserTypeName", names[t / 10 - 1]);
                o.addProperty("UserType", t);
                o.addProperty("UserCount", filter(members, u -> num(u, "UserType") == type).size());
                out.add(o);
            }
            return out;
        });
        api.put("v1/UnitUser.List", r -> {
            int type = r.num("UserType", 0);
            List<JsonObject> members = filter(r.store.findAll("users", "UnitID", s(r.needUser(), "UnitID")),
                    u -> type == 0 || num(u, "UserType") == type);
            JsonArray list = new JsonArray();
            for (JsonObject u : page(members, r)) {
                JsonObject o = pick(u, "UserNumb", "UserName", "UserType", "SubjectID", "Gender", "GradeID");
                o.addProperty("UnitName", unitName(r.store, u));
                o.addProperty("IsMobile", !s(u, "Mobile").isEmpty());
                o.addProperty("UnitUserType", u.has("UnitUserType") ? num(u, "UnitUserType") : 1);
                o.addProperty("Mobile", s(u, "Mobile"));
                list.add(o);
            }
            JsonObject out = new JsonObject();
            out.addProperty("TotalCount", members.size());
            out.add("List", list);
            return out;
        });
        api.put("v1/UnitUser.AuditPass", r -> {
            for (JsonObject u : members(r, "UserNumbs")) {
                u.addProperty("UnitUserType", 1);
            }
            return null;
        });
        api.put("v1/UnitUser.Delete", r -> {
            for (JsonObject u : members(r, "UserNumbs")) {
                u.addProperty("UnitID", NO_UNIT);
                u.addProperty("UnitName", "");
                u.remove("UnitAccount");
            }
            return null;
        });

        // ---- article management
        api.put("v1/UnitArticle.CategoryCount", r -> {
            List<JsonObject> all = r.store.findAll("unit_articles", "UnitID", s(need(r, "ArticleManage", "您没有文章管理权限"), "UnitID"));
            JsonArray out = new JsonArray();
            out.add(filter(all, a -> num(a, "Status") == 1).size());
            out.add(filter(all, a -> num(a, "Status") == 0).size());
            out.add(filter(all, a -> num(a, "Status") == 2).size());
            out.add(filter(all, a -> num(a, "Status") == 1 && !bool(a, "IsAudit")).size());
            return out;
        });
        api.put("v1/UnitArticle.ArticleList", r -> {
            int status = r.num("Status", 1);
            String key = r.str("KeyWord");
            List<JsonObject> rows = filter(r.store.findAll("unit_articles", "UnitID", s(need(r, "ArticleManage", "您没有文章管理权限"), "UnitID")),
                    a -> num(a, "Status") == status && s(a, "Title").contains(key));
            rows.sort((a, b) -> Long.compare(along(b, "AddTime"), along(a, "AddTime")));
            JsonArray out = new JsonArray();
            for (JsonObject a : page(rows, r)) {
                JsonObject o = pick(a, "ID", "Title", "UserNumb", "AddTime", "Status", "IsAudit");
                JsonObject author = r.store.find("users", "UserNumb", s(a, "UserNumb"));
                JsonObject col = r.store.find("unit_columns", "ID", s(a, "CategoryID"));
                o.addProperty("UserName", author == null ? "" : s(author, "UserName"));
                o.addProperty("CategoryName", col == null ? "" : s(col, "Title"));
                o.addProperty("Url", "/article/" + s(a, "ID") + ".shtml");
                out.add(o);
            }
            return out;
        });
        api.put("v1/UnitArticle.AuditPass", r -> {
            for (JsonObject a : articles(r, "您没有审核文章的权限")) {
                a.addProperty("IsAudit", true);
            }
            return null;
        });
        api.put("v1/UnitArticle.SetDeleteStatus", r -> {
            int status = r.num("Status", 2);
            for (JsonObject a : articles(r, "您没有文章管理权限")) {
                a.addProperty("Status", status);
            }
            return null;
        });
        api.put("v1/UnitArticle.Delete", r -> {
            for (JsonObject a : articles(r, "您没有文章管理权限")) {
                r.store.table("unit_articles").remove(a);
            }
            return null;
        });
        // an article's page for the manager's web view; other links go to the earlier GetUrl (PeopleMethods')
        Api getUrl = api.get("v1/URL.GetUrl");
        api.put("v1/URL.GetUrl", r -> {
            if (r.str("Url").startsWith("/article/")) {
                return new JsonPrimitive(r.str("Url") + "?UserNumb=" + s(r.needUser(), "UserNumb"));
            }
            if (getUrl == null) {
                throw new ApiError(101, "无法识别的链接");
            }
            return getUrl.call(r);
        });

        // ---- comment moderation
        api.put("v1/UnitComment.CommentList", r -> {
            int type = r.num("CommentType", 1);
            List<JsonObject> rows = filter(r.store.findAll("unit_comments", "UnitID", s(need(r, "CommentManage", "您没有评论管理权限"), "UnitID")),
                    c -> num(c, "CommentType") == type);
            rows.sort((a, b) -> Long.compare(along(b, "AddTime"), along(a, "AddTime")));
            JsonArray out = new JsonArray();
            for (JsonObject c : page(rows, r)) {
                JsonObject o = pick(c, "ID", "AddTime", "UserNumb", "Content", "IsAudit");
                // the lists drop a title's first 5 characters: the kind of thing commented on
                o.addProperty("Title", new String[]{"", "文章标题：", "图片标题：", "资源标题：", "视频标题："}[Math.min(4, Math.max(0, type))] + s(c, "Title"));
                JsonObject author = r.store.find("users", "UserNumb", s(c, "UserNumb"));
                o.addProperty("UserName", author == null ? "" : s(author, "UserName"));
                out.add(o);
            }
            return out;
        });
        api.put("v1/UnitComment.AuditPass", r -> {
            for (JsonObject c : comments(r)) {
                c.addProperty("IsAudit", true);
            }
            return null;
        });
        api.put("v1/UnitComment.Delete", r -> {
            for (JsonObject c : comments(r)) {
                r.store.table("unit_comments").remove(c);
            }
            return null;
        });
        api.put("v1/UnitComment.GetConfig", r -> {
            String unit = s(need(r, "CommentManage", "您没有评论管理权限"), "UnitID");
            JsonArray out = new JsonArray();
            for (int i = 0; i < 8; i++) {
                JsonObject o = new JsonObject();
                o.addProperty("CommentSetTypeName", COMMENT_SET_NAMES[i]);
                o.addProperty("CommentSetType", 1 << i);
                JsonObject set = commentSet(r.store, unit, 1 << i);
                o.addProperty("Value", set != null && bool(set, "Value"));
                out.add(o);
            }
            return out;
        });
        api.put("v1/UnitComment.SetConfig", r -> {
            String unit = s(need(r, "CommentManage", "您没有评论管理权限"), "UnitID");
            int type = r.num("CommentSetType", 0);
            if (type <= 0 || type > 128 || Integer.bitCount(type) != 1) {
                throw new ApiError(101, "设置类型不正确");
            }
            JsonObject set = commentSet(r.store, unit, type);
            if (set == null) {
                set = new JsonObject();
                set.addProperty("UnitID", unit);
                set.addProperty("CommentSetType", type);
                r.store.insert("unit_comment_config", set);
            }
            set.addProperty("Value", r.json.has("Value") && r.json.get("Value").getAsBoolean());
            return null;
        });

        // ---- statistics
        api.put("v1/UnitReport.ListReport", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject rep : r.store.findAll("unit_reports", "UnitID", s(need(r, "StatisticManage", "您没有统计查看权限"), "UnitID"))) {
                out.add(pick(rep, "title", "url", "down"));
            }
            return out;
        });
    }

    // ---- helpers
    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int num(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static long along(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsLong();
    }

    static boolean bool(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    /** The signed-in user when the users row's Privileges grant the privilege; else 1001. */
    static JsonObject need(Req r, String privilege, String denied) throws ApiError {
        JsonObject me = r.needUser();
        JsonElement p = me.get("Privileges");
        if (p == null || !p.isJsonObject() || !bool(p.getAsJsonObject(), privilege)) {
            throw new ApiError(1001, denied);
        }
        return me;
    }

    static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (from.has(k)) {
                o.add(k, from.get(k));
            }
        }
        return o;
    }

    static List<JsonObject> filter(Iterable<? extends JsonElement> rows, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : rows) {
            if (p.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** The rows of page PageIndex (from 1) of PageSize rows. */
    static List<JsonObject> page(List<JsonObject> rows, Req r) {
        int size = r.num("PageSize", 20);
        int from = Math.max(0, (r.num("PageIndex", 1) - 1) * size);
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + size));
    }

    static JsonObject unit(Store store, String id) {
        for (JsonElement e : store.table("units")) {
            if (unitId(e.getAsJsonObject()).equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String unitId(JsonObject unit) {
        return unit.has("UnitID") ? s(unit, "UnitID") : s(unit, "ID");
    }

    static String unitName(Store store, JsonObject user) {
        JsonObject unit = unit(store, s(user, "UnitID"));
        return user.has("UnitName") ? s(user, "UnitName") : unit == null ? "" : s(unit, "FullName");
    }

    /** The school's manager (a member with IsManager) as the Admin block, or null. */
    static JsonObject admin(Store store, String unitId) {
        for (JsonObject u : store.findAll("users", "UnitID", unitId)) {
            if (bool(u, "IsManager")) {
                JsonObject a = pick(u, "UserNumb", "UserName", "Gender");
                a.addProperty("IsMobile", !s(u, "Mobile").isEmpty());
                return a;
            }
        }
        return null;
    }

    /** The site data of a unit (unit_sites), made when the unit has none yet. */
    static JsonObject site(Store store, String unitId) {
        JsonObject site = store.find("unit_sites", "UnitID", unitId);
        if (site == null) {
            site = new JsonObject();
            site.addProperty("UnitID", unitId);
            store.insert("unit_sites", site);
        }
        return site;
    }

    static void visit(Store store, JsonObject site, String unitId, String numb) {
        site.addProperty("TodayViewCount", num(site, "TodayViewCount") + 1);
        site.addProperty("TotalViewCount", num(site, "TotalViewCount") + 1);
        JsonObject v = null;
        for (JsonObject row : store.findAll("unit_visitors", "UnitID", unitId)) {
            if (s(row, "UserNumb").equals(numb)) {
                v = row;
            }
        }
        if (v == null) {
            v = new JsonObject();
            v.addProperty("UnitID", unitId);
            v.addProperty("UserNumb", numb);
            store.insert("unit_visitors", v);
        }
        v.addProperty("VisitorTime", System.currentTimeMillis());
    }

    static JsonObject fan(Store store, String unitId, String numb) {
        for (JsonObject f : store.findAll("unitFans", "UnitID", unitId)) {
            if (s(f, "UserNumb").equals(numb)) {
                return f;
            }
        }
        return null;
    }

    /** Whether user a follows user b (table follows: UserNumb follows FollowNumb). */
    static boolean follows(Store store, String a, String b) {
        for (JsonObject f : store.findAll("follows", "UserNumb", a)) {
            if (s(f, "FollowNumb").equals(b)) {
                return true;
            }
        }
        return false;
    }

    /** Fans or visitors of a school as a page of users, filtered by UserType (0 = all). */
    static JsonObject people(Req r, List<JsonObject> links, String timeKey) {
        int type = r.num("UserType", 0);
        String me = r.user == null ? "" : s(r.user, "UserNumb");
        List<JsonObject> users = new ArrayList<>();
        List<Long> times = new ArrayList<>();
        for (JsonObject l : links) {
            JsonObject u = r.store.find("users", "UserNumb", s(l, "UserNumb"));
            if (u != null && (type == 0 || num(u, "UserType") == type)) {
                users.add(u);
                times.add(timeKey == null ? 0 : along(l, timeKey));
            }
        }
        JsonArray list = new JsonArray();
        int from = Math.max(0, (r.num("PageIndex", 1) - 1) * r.num("PageSize", 20));
        List<JsonObject> shown = page(users, r);
        for (int i = 0; i < shown.size(); i++) {
            JsonObject u = shown.get(i);
            JsonObject o = pick(u, "UserNumb", "UserName", "UserType", "SubjectID", "GradeID", "Gender");
            o.addProperty("UnitName", unitName(r.store, u));
            o.addProperty("IsMobile", !s(u, "Mobile").isEmpty());
            o.addProperty("IsMyFollow", follows(r.store, me, s(u, "UserNumb")));
            o.addProperty("IsMyFans", follows(r.store, s(u, "UserNumb"), me));
            if (timeKey != null) {
                o.addProperty(timeKey, times.get(from + i));
            }
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("TotalCount", users.size());
        out.add("List", list);
        return out;
    }

    /** Metres between two schools by their Lat/Lng. */
    static int distance(JsonObject a, JsonObject b) {
        double la1 = Math.toRadians(dbl(a, "Lat")), la2 = Math.toRadians(dbl(b, "Lat"));
        double dla = la2 - la1, dlo = Math.toRadians(dbl(b, "Lng") - dbl(a, "Lng"));
        double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
        return (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
    }

    static double dbl(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    static JsonObject notice(Req r) throws ApiError {
        JsonObject n = r.store.find("notices", "ID", r.str("ID"));
        if (n == null) {
            throw new ApiError(16, "公告不存在");
        }
        return n;
    }

    /** A notice goes to the members of its unit whose UserType is in UserTypes (empty: all), not its sender. */
    static boolean isRecipient(JsonObject n, JsonObject u) {
        String types = s(n, "UserTypes");
        return !s(u, "UserNumb").equals(s(n, "UserNumb")) && s(u, "UnitID").equals(s(n, "UnitID"))
                && (types.isEmpty() || ("," + types + ",").contains("," + num(u, "UserType") + ","));
    }

    static List<JsonObject> recipients(Store store, JsonObject n) {
        return filter(store.findAll("users", "UnitID", s(n, "UnitID")), u -> isRecipient(n, u));
    }

    /** Adds to a notice's row how many of its recipients have read it and how many have not. */
    static JsonObject readCounts(Store store, JsonObject n, JsonObject row) {
        List<JsonObject> to = recipients(store, n);
        int read = filter(to, u -> hasRead(store, n, s(u, "UserNumb"))).size();
        row.addProperty("ReadCount", read);
        row.addProperty("NotReadCount", to.size() - read);
        return row;
    }

    static boolean hasRead(Store store, JsonObject n, String numb) {
        for (JsonObject read : store.findAll("notice_reads", "NoticeID", s(n, "ID"))) {
            if (s(read, "UserNumb").equals(numb)) {
                return true;
            }
        }
        return false;
    }

    static List<String> ids(Req r, String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = r.json.get(key);
        if (e != null && e.isJsonArray()) {
            e.getAsJsonArray().forEach(x -> out.add(x.getAsString()));
        }
        return out;
    }

    /** The members of the signed-in user's unit named in the list key, the user left out. */
    static List<JsonObject> members(Req r, String key) throws ApiError {
        JsonObject me = need(r, "UserManage", "您没有会员管理权限");
        List<JsonObject> out = new ArrayList<>();
        for (String numb : ids(r, key)) {
            JsonObject u = r.store.find("users", "UserNumb", numb);
            if (u != null && !numb.equals(s(me, "UserNumb")) && s(u, "UnitID").equals(s(me, "UnitID"))) {
                out.add(u);
            }
        }
        if (out.isEmpty()) {
            throw new ApiError(101, "没有可操作的会员");
        }
        return out;
    }

    static List<JsonObject> articles(Req r, String denied) throws ApiError {
        String unit = s(need(r, "ArticleManage", denied), "UnitID");
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids(r, "IDList")) {
            JsonObject a = r.store.find("unit_articles", "ID", id);
            if (a != null && unit.equals(s(a, "UnitID"))) {
                out.add(a);
            }
        }
        if (out.isEmpty()) {
            throw new ApiError(101, "没有可操作的文章");
        }
        return out;
    }

    static List<JsonObject> comments(Req r) throws ApiError {
        String unit = s(need(r, "CommentManage", "您没有评论管理权限"), "UnitID");
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids(r, "CommentID")) {
            JsonObject c = r.store.find("unit_comments", "ID", id);
            if (c != null && unit.equals(s(c, "UnitID"))) {
                out.add(c);
            }
        }
        if (out.isEmpty()) {
            throw new ApiError(101, "没有可操作的评论");
        }
        return out;
    }

    static JsonObject commentSet(Store store, String unit, int type) {
        for (JsonObject c : store.findAll("unit_comment_config", "UnitID", unit)) {
            if (num(c, "CommentSetType") == type) {
                return c;
            }
        }
        return null;
    }
}
