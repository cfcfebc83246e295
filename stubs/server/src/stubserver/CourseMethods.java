// Stand-in backend: the API methods that the courses' screens call (see StubServer): the colleges
// (UnivCourseConfig, UnivOperatorConfig), calligraphy (the shufa API and the older
// ShuFaCollection), dezhi courses (CourseConfig, EvaluateConfig, the player's play address) and
// payment. Payment is a billing service: orders are recorded and stay unpaid (no provider here
// confirms one), so every paid lesson, period and course stays locked.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class CourseMethods {
    static final String ZERO_ID = "00000000-0000-0000-0000-000000000000";

    /** Fields holding stored files: a seeded key (no "http") is answered as the store's address. */
    static final List<String> URL_FIELDS = Arrays.asList("VoiceContent", "ImageContent", "ContentUrl", "CoverImg",
            "hls_url", "thumbnail", "cover", "TeacherImg", "Photo", "Video");

    static void register(Map<String, Api> api, Map<String, Api> shufa) {
        Map<String, Api> mine = new java.util.HashMap<>();
        Map<String, Api> mineShufa = new java.util.HashMap<>();
        register2(mine, mineShufa);
        mine.forEach((k, m) -> api.put(k, req -> urls(m.call(req))));
        mineShufa.forEach((k, m) -> shufa.put(k, req -> urls(m.call(req))));
    }

    private static JsonElement urls(JsonElement e) {
        if (e != null && e.isJsonArray()) {
            e.getAsJsonArray().forEach(CourseMethods::urls);
        } else if (e != null && e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                if (URL_FIELDS.contains(f.getKey()) && f.getValue().isJsonPrimitive()) {
                    List<String> out = new ArrayList<>();
                    for (String key : f.getValue().getAsString().split(",")) {
                        out.add(key.isEmpty() || key.startsWith("http") ? key : StubServer.baseUrl() + "/img/" + key);
                    }
                    f.setValue(new JsonPrimitive(String.join(",", out)));
                } else {
                    urls(f.getValue());
                }
            }
        }
        return e;
    }

    private static void register2(Map<String, Api> api, Map<String, Api> shufa) {
        univ(api);
        shufa(shufa);
        dezhi(api);

        // the older calligraphy collection: series (table "sf_series"), their videos ("sf_videos"),
        // and applications for membership ("sf_regs")
        api.put("v1/ShuFaCollection.ListCourse", req -> array(req.store.table("sf_series")));
        // a series' videos; only the trial ones (Index 1 to 5, those the app plays) carry their address
        api.put("v1/ShuFaCollection.ListVideo", req -> {
            List<JsonObject> v = new ArrayList<>();
            for (JsonObject o : req.store.findAll("sf_videos", "CourseID", req.str("CourseID"))) {
                JsonObject c = o.deepCopy();
                if (c.get("Index").getAsInt() > 5) {
                    c.remove("Video");
                }
                v.add(c);
            }
            v.sort(Comparator.comparingInt(o -> o.get("Index").getAsInt()));
            return array(v);
        });
        api.put("v1/ShuFaCollection.Reg", req -> {
            if (req.str("UserName").isEmpty() || req.str("Mobile").isEmpty()) {
                throw new ApiError(102, "联系人或手机号码为空");
            }
            JsonObject row = new JsonObject();
            row.addProperty("UserName", req.str("UserName"));
            row.addProperty("Mobile", req.str("Mobile"));
            row.addProperty("AddTime", System.currentTimeMillis());
            req.store.insert("sf_regs", row);
            return new JsonPrimitive("");
        });
    }

    // ---------------------------------------------------------------- colleges (univ_*)

    private static void univ(Map<String, Api> api) {
        // "1" when the user is an audited tutor of this college (table "univ_tutors"), else "0"
        api.put("v1/UnivCourseConfig.JudgeTeacher", req -> new JsonPrimitive(
                tutor(req.store, req.str("UserNumb"), req.str("ClassType")) != null ? "1" : "0"));

        // tutors of a college: recommended ones, a name search, or one tutor by UserNumb
        api.put("v1/UnivCourseConfig.GetTeacherInfo", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : req.store.findAll("univ_tutors", "ClassType", req.str("ClassType"))) {
                JsonObject u = req.store.find("users", "UserNumb", t.get("UserNumb").getAsString());
                if (u == null || !req.str("UserNumb").isEmpty() && !req.str("UserNumb").equals(t.get("UserNumb").getAsString())
                        || "1".equals(req.str("IsRecommend")) && t.get("IsRecommend").getAsInt() != 1
                        || !u.get("UserName").getAsString().contains(req.str("UserName"))) {
                    continue;
                }
                out.add(tutorRow(req.store, t, u));
            }
            return page(out, req);
        });

        // albums a user may listen to (the college, a tutor's, or a search by name)
        api.put("v1/UnivCourseConfig.GetStudentLecture", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : newestFirst(req.store.findAll("univ_lectures", "ClassType", req.str("ClassType")))) {
                if (mayListen(req.store, l, req.str("UserNumb"))
                        && l.get("LectureName").getAsString().contains(req.str("LectureName"))
                        && (req.str("TeacherUserNumb").isEmpty() || req.str("TeacherUserNumb").equals(l.get("UserNumb").getAsString()))) {
                    out.add(lectureRow(req.store, l, req.str("UserNumb")));
                }
            }
            return page(out, req);
        });

        // a tutor's own albums (or one of them, by LectureID)
        api.put("v1/UnivCourseConfig.GetTeacherLecture", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject l : newestFirst(req.store.findAll("univ_lectures", "UserNumb", req.str("UserNumb")))) {
                if (l.get("ClassType").getAsString().equals(req.str("ClassType"))
                        && (req.str("LectureID").isEmpty() || req.str("LectureID").equals(l.get("ID").getAsString()))) {
                    out.add(lectureRow(req.store, l, req.str("UserNumb")));
                }
            }
            return page(out, req);
        });

        // an album's lessons; listening is recorded (the listening history); the listen scope is checked here
        api.put("v1/UnivCourseConfig.GetLectureCourseInfo", req -> {
            JsonObject l = req.store.find("univ_lectures", "ID", req.str("LectureID"));
            if (l == null) {
                throw new ApiError(1001, "专辑不存在");
            }
            String me = req.str("UserNumb");
            if (!me.equals(l.get("UserNumb").getAsString())) {
                if (!mayListen(req.store, l, me)) {
                    throw new ApiError(1002, "您不在该专辑的收听范围内");
                }
                req.store.delete("univ_listens", "Key", me + "|" + l.get("ID").getAsString());
                JsonObject listen = new JsonObject();
                listen.addProperty("Key", me + "|" + l.get("ID").getAsString());
                listen.addProperty("UserNumb", me);
                listen.addProperty("LectureID", l.get("ID").getAsString());
                listen.addProperty("Time", System.currentTimeMillis());
                req.store.insert("univ_listens", listen);
            }
            JsonArray out = new JsonArray();
            for (JsonObject c : req.store.findAll("univ_courses", "LectureID", l.get("ID").getAsString())) {
                JsonObject o = c.deepCopy();
                o.remove("Contents");
                out.add(o);
            }
            return out;
        });

        // my collections (Type "2") or my listening history (Type "1"), newest first
        api.put("v1/UnivCourseConfig.GetCollectionAndListenInfo", req -> {
            String me = req.str("UserNumb");
            List<JsonObject> marks = "2".equals(req.str("Type")) ? marks(req.store, me, "2")
                    : req.store.findAll("univ_listens", "UserNumb", me);
            List<JsonObject> out = new ArrayList<>();
            for (int i = marks.size() - 1; i >= 0; i--) {
                JsonObject l = req.store.find("univ_lectures", "ID", marks.get(i).get("LectureID").getAsString());
                if (l != null && l.get("ClassType").getAsString().equals(req.str("ClassType"))) {
                    out.add(lectureRow(req.store, l, me));
                }
            }
            return page(out, req);
        });

        // collect ("2") or like ("3") an album, or undo it: the mark's ID when set, "" when undone
        api.put("v1/UnivOperatorConfig.InsertCollectionAndPraise", req -> {
            String me = req.str("UserNumb");
            String key = me + "|" + req.str("LectureID") + "|" + req.str("ContentType");
            if (req.store.find("univ_lectures", "ID", req.str("LectureID")) == null) {
                throw new ApiError(1001, "专辑不存在");
            }
            if (req.store.delete("univ_marks", "Key", key)) {
                return new JsonPrimitive("");
            }
            JsonObject m = new JsonObject();
            m.addProperty("Key", key);
            m.addProperty("UserNumb", me);
            m.addProperty("LectureID", req.str("LectureID"));
            m.addProperty("ContentType", req.str("ContentType"));
            return new JsonPrimitive(req.store.insert("univ_marks", m).get("ID").getAsString());
        });

        // an album's comments, or (zero LectureID) the comments a user wrote
        api.put("v1/UnivCourseConfig.GetCourseCommentList", req -> {
            List<JsonObject> rows = ZERO_ID.equals(req.str("LectureID"))
                    ? req.store.findAll("univ_comments", "UserNumb", req.str("UserNumb"))
                    : req.store.findAll("univ_comments", "LectureID", req.str("LectureID"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : rows) {
                JsonObject l = req.store.find("univ_lectures", "ID", c.get("LectureID").getAsString());
                if (l == null || !l.get("ClassType").getAsString().equals(req.str("ClassType"))) {
                    continue;
                }
                JsonObject o = c.deepCopy();
                JsonObject u = req.store.find("users", "UserNumb", c.get("UserNumb").getAsString());
                o.addProperty("UserName", u == null ? "" : u.get("UserName").getAsString());
                o.addProperty("Gender", u == null ? 0 : u.get("Gender").getAsInt());
                o.addProperty("PostName", u == null || !u.has("PostName") ? "" : u.get("PostName").getAsString());
                o.addProperty("UnitName", u == null ? "" : unitName(req.store, u));
                out.add(o);
            }
            return page(out, req);
        });

        // comment on an album: refused when the album takes no comments
        api.put("v1/UnivOperatorConfig.InsertCourseComment", req -> {
            JsonObject l = req.store.find("univ_lectures", "ID", req.str("LectureID"));
            if (l == null || l.get("IsCanComment").getAsInt() != 1) {
                throw new ApiError(2001, "该专辑不可评论");
            }
            if (req.str("Content").trim().isEmpty()) {
                throw new ApiError(3002, "评论内容为空");
            }
            JsonObject c = new JsonObject();
            c.addProperty("ID", UUID.randomUUID().toString());
            c.addProperty("LectureID", req.str("LectureID"));
            c.addProperty("CourseID", req.str("CourseID"));
            c.addProperty("ParentID", req.str("ParentID"));
            c.addProperty("UserNumb", req.str("UserNumb"));
            c.addProperty("Content", req.str("Content"));
            c.addProperty("CreateTime", System.currentTimeMillis());
            req.store.insert("univ_comments", c);
            return new JsonPrimitive(c.get("ID").getAsString());
        });

        // a tutor's course labels (table "univ_labels": ID, LabelName, UserNumb, ClassType)
        api.put("v1/UnivCourseConfig.GetCourseLabelList", req -> {
            JsonArray out = new JsonArray();
            for (JsonObject t : req.store.findAll("univ_labels", "UserNumb", req.str("UserNumb"))) {
                if (t.get("ClassType").getAsString().equals(req.str("ClassType"))) {
                    out.add(t);
                }
            }
            return out;
        });
        api.put("v1/UnivOperatorConfig.InsertCourseLabel", req -> {
            String name = req.str("LabelName").trim();
            if (name.length() < 2 || name.length() > 6) {
                throw new ApiError(102, "标签为2-6个字");
            }
            JsonObject t = new JsonObject();
            t.addProperty("ID", UUID.randomUUID().toString());
            t.addProperty("LabelName", name);
            t.addProperty("UserNumb", req.str("UserNumb"));
            t.addProperty("ClassType", req.str("ClassType"));
            t.addProperty("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            req.store.insert("univ_labels", t);
            JsonObject id = new JsonObject();
            id.addProperty("ID", t.get("ID").getAsString());
            return id;
        });
        api.put("v1/UnivOperatorConfig.DelLabel", req -> {
            if (!req.store.delete("univ_labels", "ID", req.str("LabelID"))) {
                throw new ApiError(1001, "标签不存在");
            }
            return new JsonPrimitive("1");
        });

        // create (zero ID) or edit an album; answers the album
        api.put("v1/UnivOperatorConfig.OperatorLecture", req -> {
            if (tutor(req.store, req.str("UserNumb"), req.str("ClassType")) == null) {
                throw new ApiError(1001, "您还不是导师");
            }
            JsonObject l = req.store.find("univ_lectures", "ID", req.str("ID"));
            if (l == null) {
                l = new JsonObject();
                l.addProperty("ID", UUID.randomUUID().toString());
                l.addProperty("UserNumb", req.str("UserNumb"));
                l.addProperty("ClassType", req.str("ClassType"));
                l.addProperty("CreateTime", System.currentTimeMillis());
                req.store.insert("univ_lectures", l);
            } else if (!l.get("UserNumb").getAsString().equals(req.str("UserNumb"))) {
                throw new ApiError(1002, "不能修改别人的专辑");
            }
            for (String k : new String[]{"LectureName", "CourseLabelID", "ListenRight"}) {
                l.addProperty(k, req.str(k));
            }
            l.addProperty("IsCanComment", req.num("IsCanComment", 1));
            l.addProperty("IsOutside", req.num("IsOutside", 1));
            return lectureRow(req.store, l, req.str("UserNumb"));
        });

        // the album title a new lesson is recorded under
        api.put("v1/UnivCourseConfig.GetCourseTitle", req -> {
            JsonObject l = req.store.find("univ_lectures", "ID", req.str("LectureID"));
            return new JsonPrimitive(l == null ? "" : l.get("LectureName").getAsString());
        });

        // a lesson's pictures and recordings, in order (ContentType 2 picture, 3 voice)
        api.put("v1/UnivCourseConfig.GetCourseDetail", req -> {
            JsonObject c = req.store.find("univ_courses", "ID", req.str("CourseId"));
            return c == null ? new JsonArray() : c.get("Contents");
        });

        // create (zero ID) or edit a lesson from its uploaded pictures and recordings
        api.put("v1/UnivOperatorConfig.OperatorCourse", req -> {
            JsonObject l = req.store.find("univ_lectures", "ID", req.str("LectureID"));
            if (l == null || !l.get("UserNumb").getAsString().equals(req.str("UserNumb"))) {
                throw new ApiError(1001, "专辑不存在");
            }
            JsonElement parsed = JsonParser.parseString(req.str("ImageVoiceContent").isEmpty() ? "[]" : req.str("ImageVoiceContent"));
            JsonArray contents = parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
            List<String> voices = new ArrayList<>();
            List<String> images = new ArrayList<>();
            for (JsonElement e : contents) {
                JsonObject o = e.getAsJsonObject();
                (o.get("ContentType").getAsInt() == 3 ? voices : images).add(o.get("ContentUrl").getAsString());
            }
            if (voices.isEmpty()) {
                throw new ApiError(102, "没有录音");
            }
            JsonObject c = req.store.find("univ_courses", "ID", req.str("ID"));
            if (c == null) {
                c = new JsonObject();
                c.addProperty("ID", UUID.randomUUID().toString());
                c.addProperty("LectureID", l.get("ID").getAsString());
                c.addProperty("UserNumb", req.str("UserNumb"));
                c.addProperty("CourseAudit", 1);
                c.addProperty("CreateTime", System.currentTimeMillis());
                req.store.insert("univ_courses", c);
            }
            c.addProperty("CourseName", req.str("CourseName"));
            c.addProperty("VoiceContent", String.join(",", voices));
            c.addProperty("VoiceTimeLength", req.str("CourseVoiceTime"));
            c.addProperty("ImageContent", String.join(",", images));
            c.add("Contents", contents);
            return new JsonPrimitive(c.get("ID").getAsString());
        });
    }

    private static JsonObject tutor(Store store, String userNumb, String classType) {
        for (JsonObject t : store.findAll("univ_tutors", "UserNumb", userNumb)) {
            if (t.get("ClassType").getAsString().equals(classType) && t.get("IsAudit").getAsInt() == 1) {
                return t;
            }
        }
        return null;
    }

    private static JsonObject tutorRow(Store store, JsonObject t, JsonObject u) {
        JsonObject o = t.deepCopy();
        String numb = u.get("UserNumb").getAsString();
        o.addProperty("ID", numb);
        o.addProperty("UserName", u.get("UserName").getAsString());
        o.addProperty("Gender", u.get("Gender").getAsInt());
        o.addProperty("UnitName", unitName(store, u));
        int audience = 0;
        int collect = 0;
        String newest = "";
        long newestTime = -1;
        for (JsonObject l : store.findAll("univ_lectures", "UserNumb", numb)) {
            if (!l.get("ClassType").getAsString().equals(t.get("ClassType").getAsString())) {
                continue;
            }
            audience += store.findAll("univ_listens", "LectureID", l.get("ID").getAsString()).size();
            for (JsonObject m : store.findAll("univ_marks", "LectureID", l.get("ID").getAsString())) {
                collect += "2".equals(m.get("ContentType").getAsString()) ? 1 : 0;
            }
            if (l.get("CreateTime").getAsLong() > newestTime) {
                newestTime = l.get("CreateTime").getAsLong();
                newest = l.get("LectureName").getAsString();
            }
        }
        o.addProperty("AudienceNum", audience);
        o.addProperty("CollectNum", collect);
        o.addProperty("NewLectureName", newest);
        return o;
    }

    /** Whether a user may listen: his user type is in the album's ListenRight, and for a school-only album (IsOutside 0) he is in the tutor's school. */
    private static boolean mayListen(Store store, JsonObject l, String userNumb) {
        JsonObject u = store.find("users", "UserNumb", userNumb);
        if (u == null) {
            return false;
        }
        if (userNumb.equals(l.get("UserNumb").getAsString())) {
            return true;
        }
        boolean inScope = Arrays.asList(l.get("ListenRight").getAsString().split(",")).contains(u.get("UserType").getAsString());
        if (l.get("IsOutside").getAsInt() == 1) {
            return inScope;
        }
        JsonObject owner = store.find("users", "UserNumb", l.get("UserNumb").getAsString());
        return inScope && owner != null && String.valueOf(owner.get("UnitID")).equals(String.valueOf(u.get("UnitID")));
    }

    private static List<JsonObject> marks(Store store, String userNumb, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : store.findAll("univ_marks", "UserNumb", userNumb)) {
            if (type.equals(m.get("ContentType").getAsString())) {
                out.add(m);
            }
        }
        return out;
    }

    private static JsonObject lectureRow(Store store, JsonObject l, String viewer) {
        JsonObject o = l.deepCopy();
        String id = l.get("ID").getAsString();
        List<String> names = new ArrayList<>();
        for (String labelId : l.get("CourseLabelID").getAsString().split(",")) {
            JsonObject t = store.find("univ_labels", "ID", labelId);
            if (t != null) {
                names.add(t.get("LabelName").getAsString());
            }
        }
        o.addProperty("CourseLabelName", String.join(",", names));
        int praise = 0;
        for (JsonObject m : store.findAll("univ_marks", "LectureID", id)) {
            praise += "3".equals(m.get("ContentType").getAsString()) ? 1 : 0;
        }
        o.addProperty("PraiseNum", praise);
        o.addProperty("CommentNum", store.findAll("univ_comments", "LectureID", id).size());
        o.addProperty("AudienceNum", store.findAll("univ_listens", "LectureID", id).size());
        o.addProperty("IsCollect", store.find("univ_marks", "Key", viewer + "|" + id + "|2") != null ? 1 : 0);
        o.addProperty("IsPraise", store.find("univ_marks", "Key", viewer + "|" + id + "|3") != null ? 1 : 0);
        JsonObject u = store.find("users", "UserNumb", l.get("UserNumb").getAsString());
        o.addProperty("UserName", u == null ? "" : u.get("UserName").getAsString());
        o.addProperty("UserPostName", u == null || !u.has("PostName") ? "" : u.get("PostName").getAsString());
        o.addProperty("SchoolName", u == null ? "" : unitName(store, u));
        return o;
    }

    private static String unitName(Store store, JsonObject user) {
        JsonObject unit = user.has("UnitID") ? store.find("units", "ID", user.get("UnitID").getAsString()) : null;
        return unit == null || !unit.has("FullName") ? "" : unit.get("FullName").getAsString();
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort(Comparator.comparingLong((JsonObject o) -> o.get("CreateTime").getAsLong()).reversed());
        return rows;
    }

    // ---------------------------------------------------------------- calligraphy (the shufa API)

    private static void shufa(Map<String, Api> shufa) {
        // the app's user signs in to the shufa site: his shufa account (table "sf_users"), made on first use
        shufa.put("Common/SSOLogin", req -> {
            String other = req.str("OtherLoginID");
            if (other.isEmpty()) {
                throw new ApiError(102, "缺少登录账号");
            }
            JsonObject u = req.store.find("sf_users", "userNumb", other);
            if (u == null) {
                u = new JsonObject();
                u.addProperty("iD", UUID.randomUUID().toString());
                u.addProperty("userNumb", other);
                u.addProperty("userType", 1);
                u.addProperty("regTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                req.store.table("sf_users").add(u);
            }
            u.addProperty("nickName", req.str("NickName"));
            u.addProperty("gender", req.num("Gender", 0));
            u.addProperty("photo", req.str("Photo"));
            return one(u);
        });

        shufa.put("CourseInfo/GetCourseList", req -> page(courses(req.store, null), req));

        // "my courses": the courses the user watched or paid for (none for a user with no shufa account)
        shufa.put("CourseInfo/GetUserCourseList", req -> {
            return page(courses(req.store, req.str("UserID")), req);
        });

        // a course's lessons, with the user's study and payment state; a lesson is paid when its
        // period was paid (table "sf_orders" with Paid true: nothing here sets it); only a free or
        // paid lesson carries its address
        shufa.put("CourseInfo/GetCourseInfo", req -> {
            String course = req.str("CourseID");
            String me = req.str("UserID");
            List<JsonObject> rows = req.store.findAll("sf_lessons", "CourseID", course);
            rows.sort(Comparator.comparingInt(o -> o.get("LessonNo").getAsInt()));
            JsonArray out = new JsonArray();
            for (JsonObject l : rows) {
                JsonObject o = l.deepCopy();
                o.addProperty("IsPay", periodPaid(req.store, course, me, l.get("PeriodNO").getAsInt()) ? 1 : 0);
                o.addProperty("IsStudy", req.store.find("sf_study", "Key", me + "|" + course + "|" + l.get("LessonNo").getAsInt()) != null ? 1 : 0);
                if (l.get("IsFree").getAsInt() != 1 && o.get("IsPay").getAsInt() != 1) {
                    o.remove("hls_url");
                }
                out.add(o);
            }
            return out;
        });

        shufa.put("CourseInfo/InsertStudyRecord", req -> {
            String key = req.str("UserID") + "|" + req.str("CourseID") + "|" + req.num("LessonNO", 0);
            if (req.store.find("sf_study", "Key", key) == null) {
                JsonObject s = new JsonObject();
                s.addProperty("Key", key);
                s.addProperty("UserID", req.str("UserID"));
                s.addProperty("CourseID", req.str("CourseID"));
                req.store.insert("sf_study", s);
            }
            return new JsonPrimitive("");
        });

        // who watched a course (its students), newest first
        shufa.put("CourseInfo/InsertWatchRecord", req -> {
            req.store.delete("sf_watch", "Key", req.str("UserID") + "|" + req.str("CourseID"));
            JsonObject w = new JsonObject();
            w.addProperty("Key", req.str("UserID") + "|" + req.str("CourseID"));
            for (String k : new String[]{"CourseID", "UserID", "UserName", "Photo"}) {
                w.addProperty(k, req.str(k));
            }
            w.addProperty("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            JsonObject u = req.store.find("sf_users", "iD", req.str("UserID"));
            w.addProperty("Sex", u == null ? "0" : u.get("gender").getAsString());
            w.addProperty("Province", "");
            w.addProperty("City", "");
            req.store.table("sf_watch").add(w);
            return new JsonPrimitive("");
        });
        shufa.put("CourseInfo/SelectWatchRecord", req -> {
            List<JsonObject> rows = req.store.findAll("sf_watch", "CourseID", req.str("CourseID"));
            List<JsonObject> out = new ArrayList<>();
            for (int i = rows.size() - 1; i >= 0; i--) {
                out.add(rows.get(i));
            }
            return page(out, req);
        });

        shufa.put("Teacher/GetTeacherInfo", req -> {
            JsonObject t = req.store.find("sf_users", "iD", req.str("TeacherID"));
            if (t == null) {
                throw new ApiError(1001, "老师不存在");
            }
            return one(t);
        });

        // a course's periods for sale, each with whether the user paid it
        shufa.put("Pay/ApplyCourse", req -> {
            String course = req.str("CourseID");
            JsonArray out = new JsonArray();
            for (JsonObject p : req.store.findAll("sf_periods", "CourseID", course)) {
                JsonObject o = p.deepCopy();
                o.addProperty("IsPay", periodPaid(req.store, course, req.str("UserID"), p.get("PeriodNO").getAsInt()) ? 1 : 0);
                out.add(o);
            }
            return out;
        });

        // the price of the chosen periods (TxtContent: their CourseInfo texts joined) and the
        // date access would end: today plus the days of study (Days) of the chosen periods
        shufa.put("Pay/CheckPrice", req -> {
            JsonObject o = new JsonObject();
            o.addProperty("Money", String.valueOf(price(req.store, req.str("CourseID"), req.str("TxtContent"))));
            long days = 0;
            for (JsonObject p : req.store.findAll("sf_periods", "CourseID", req.str("CourseID"))) {
                days += req.str("TxtContent").contains(p.get("CourseInfo").getAsString()) ? p.get("Days").getAsInt() : 0;
            }
            o.addProperty("EndTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 24 * 3600 * 1000)));
            return one(o);
        });

        // an order before payment; its amount must be the server's price
        shufa.put("Pay/OrderPay", req -> {
            if (Math.abs(price(req.store, req.str("ContentID"), req.str("TxtContent")) - Double.parseDouble("0" + req.str("Amount").replaceAll("[^0-9.]", ""))) > 0.001) {
                throw new ApiError(1002, "订单金额与课时价格不符");
            }
            JsonObject order = req.store.find("sf_orders", "OrderID", req.str("OrderID"));
            if (order == null) {
                order = new JsonObject();
                for (String k : new String[]{"OrderID", "ContentID", "UserID", "TeacherUserID", "TxtContent"}) {
                    order.addProperty(k, req.str(k));
                }
                order.addProperty("Paid", false);
                req.store.insert("sf_orders", order);
            }
            order.addProperty("Amount", req.str("Amount"));
            order.addProperty("PayMode", req.str("PayMode"));
            return new JsonPrimitive(order.get("OrderID").getAsString());
        });

        // pay an order through a provider: the order stays unpaid until the provider confirms it,
        // which no provider here does; the own balance (PayMode 1) holds nothing
        shufa.put("Pay/Pay", req -> {
            JsonObject order = req.store.find("sf_orders", "OrderID", req.str("OrderID"));
            if (order == null) {
                throw new ApiError(1001, "订单不存在");
            }
            order.addProperty("PayMode", req.str("PayMode"));
            switch (req.str("PayMode")) {
                case "2":
                    return new JsonPrimitive(order.get("OrderID").getAsString());
                case "6":
                    JsonObject wx = new JsonObject();
                    wx.addProperty("prepay_id", "wx" + order.get("ID").getAsString());
                    wx.addProperty("nonceStr ", UUID.randomUUID().toString().replace("-", ""));
                    wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis()));
                    // The sign here is the fixed text "unsigned". WeChat Pay checks a signature
                    // that the merchant's server computes over the prepay parameters, so WeChat
                    // does not accept these parameters and no real payment can start from them.
                    wx.addProperty("sign", "unsigned");
                    return one(wx);
                default:
                    throw new ApiError(1002, "余额不足");
            }
        });
    }

    /** The price of a course's periods named in txt (their CourseInfo texts joined). */
    private static int price(Store store, String course, String txt) throws ApiError {
        int money = 0;
        int found = 0;
        for (JsonObject p : store.findAll("sf_periods", "CourseID", course)) {
            if (txt.contains(p.get("CourseInfo").getAsString())) {
                money += p.get("Price").getAsInt();
                found++;
            }
        }
        if (found == 0) {
            throw new ApiError(1001, "没有选择课时");
        }
        return money;
    }

    /** The courses, or those the user watched or paid for, with their live student counts. */
    private static List<JsonObject> courses(Store store, String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : store.table("sf_courses")) {
            JsonObject c = e.getAsJsonObject();
            String id = c.get("ID").getAsString();
            boolean mine = store.find("sf_watch", "Key", userId + "|" + id) != null;
            for (JsonObject o : store.findAll("sf_orders", "ContentID", id)) {
                mine |= o.get("UserID").getAsString().equals(userId) && o.get("Paid").getAsBoolean();
            }
            if (userId == null || mine) {
                JsonObject row = c.deepCopy();
                row.addProperty("StudentCount", c.get("StudentCount").getAsInt() + store.findAll("sf_watch", "CourseID", id).size());
                out.add(row);
            }
        }
        return out;
    }

    private static boolean periodPaid(Store store, String course, String userId, int periodNo) {
        JsonObject p = null;
        for (JsonObject o : store.findAll("sf_periods", "CourseID", course)) {
            p = o.get("PeriodNO").getAsInt() == periodNo ? o : p;
        }
        for (JsonObject o : store.findAll("sf_orders", "ContentID", course)) {
            if (p != null && o.get("UserID").getAsString().equals(userId) && o.get("Paid").getAsBoolean()
                    && o.get("TxtContent").getAsString().contains(p.get("CourseInfo").getAsString())) {
                return true;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- dezhi courses

    private static void dezhi(Map<String, Api> api) {
        // grades, then each grade's subjects, as "name|code" (table "dz_categories": Code, Name, Grade)
        api.put("v1/CourseConfig.GetCategoryList", req -> {
            JsonArray out = new JsonArray();
            JsonArray grades = new JsonArray();
            out.add(grades);
            for (JsonElement e : req.store.table("dz_categories")) {
                JsonObject g = e.getAsJsonObject();
                if (!g.has("Grade")) {
                    grades.add(g.get("Name").getAsString() + "|" + g.get("Code").getAsString());
                    JsonArray subjects = new JsonArray();
                    for (JsonObject s : req.store.findAll("dz_categories", "Grade", g.get("Code").getAsString())) {
                        subjects.add(s.get("Name").getAsString() + "|" + s.get("Code").getAsString());
                    }
                    out.add(subjects);
                }
            }
            return out;
        });

        // the exam points under a grade or subject code (table "dz_tests")
        api.put("v1/CourseConfig.GetExamPointList", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : req.store.table("dz_tests")) {
                if (e.getAsJsonObject().get("categoryCode").getAsString().startsWith(req.str("CategoryCode"))) {
                    out.add(e);
                }
            }
            return out;
        });

        api.put("v1/CourseConfig.GetCourseList", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement e : req.store.table("dz_courses")) {
                JsonObject c = e.getAsJsonObject();
                String code = c.get("categoryCode").getAsString();
                if (code.startsWith(req.str("gradeCode")) && code.startsWith(req.str("SubjectCode"))
                        && c.get("examPointIDs").getAsString().contains(req.str("ExamPointID"))
                        && (req.num("IsFree", 1) == 1) == (c.get("feeType").getAsInt() == 0)) {
                    out.add(dzCourse(req.store, c, req.user));
                }
            }
            int order = req.num("OrderBy", 0);
            if (order > 0) {
                String k = order <= 2 ? "ratingScore" : "viewCount";
                Comparator<JsonObject> by = Comparator.comparingInt(o -> o.get(k).getAsInt());
                out.sort(order % 2 == 1 ? by.reversed() : by);
            }
            return page(out, req);
        });

        // the courses the user watched (table "dz_views"), newest first
        api.put("v1/CourseConfig.GetMyViewCourse", req -> {
            List<JsonObject> views = req.store.findAll("dz_views", "UserID", req.str("UserID"));
            List<JsonObject> out = new ArrayList<>();
            for (int i = views.size() - 1; i >= 0; i--) {
                JsonObject c = req.store.find("dz_courses", "id", views.get(i).get("CourseID").getAsString());
                if (c != null) {
                    out.add(dzCourse(req.store, c, req.user));
                }
            }
            return page(out, req);
        });

        api.put("v1/CourseConfig.GetCatalogueList", req -> {
            JsonObject c = req.store.find("dz_courses", "id", req.str("CourseID"));
            JsonArray out = new JsonArray();
            for (JsonElement l : c == null ? new JsonArray() : c.getAsJsonArray("courseList")) {
                JsonObject o = l.getAsJsonObject().deepCopy();
                o.remove("videoid");
                o.remove("videoUrl");
                out.add(o);
            }
            return out;
        });

        // watch a course: its video id; a paid course needs a paid study card
        api.put("v1/CourseConfig.CourseView", req -> {
            JsonObject[] found = dzFind(req.store, "id", req.str("CourseID"));
            if (found == null) {
                throw new ApiError(1001, "课程不存在");
            }
            JsonObject c = found[0];
            if (c.get("feeType").getAsInt() != 0 && !hasCard(req.store, req.str("StudentID"))) {
                throw new ApiError(1002, "您没有权限观看");
            }
            c.addProperty("viewCount", c.get("viewCount").getAsInt() + 1);
            if (!req.str("StudentID").isEmpty()) {
                req.store.delete("dz_views", "Key", req.str("StudentID") + "|" + c.get("id").getAsString());
                JsonObject v = new JsonObject();
                v.addProperty("Key", req.str("StudentID") + "|" + c.get("id").getAsString());
                v.addProperty("UserID", req.str("StudentID"));
                v.addProperty("CourseID", c.get("id").getAsString());
                req.store.insert("dz_views", v);
            }
            JsonObject o = new JsonObject();
            o.addProperty("videoid", found[1].get("videoid").getAsString());
            return o;
        });

        api.put("v1/CourseConfig.GetCardTypeAndPrice", req -> array(req.store.table("dz_cards")));

        // buy a study card: an unpaid order (Alipay: its id; WeChat: prepay|sign|timestamp|nonce)
        api.put("v1/PayConfig.CousePay", req -> {
            JsonObject card = req.store.find("dz_cards", "id", req.str("CardTypeAndPriceID"));
            if (card == null || req.num("PayModel", 0) == 0) {
                throw new ApiError(1001, "生成订单失败");
            }
            JsonObject order = new JsonObject();
            order.addProperty("OrderID", UUID.randomUUID().toString());
            order.addProperty("UserID", req.str("UserID"));
            order.addProperty("CardID", card.get("id").getAsString());
            order.addProperty("Price", card.get("price").getAsDouble());
            order.addProperty("Paid", false);
            req.store.insert("dz_orders", order);
            if (req.num("PayModel", 0) == 1) {
                return new JsonPrimitive(order.get("OrderID").getAsString());
            }
            // The WeChat answer joins prepay id, sign, timestamp and nonce with "|". Its sign part
            // is the fixed text "unsigned", not a signature computed over the other parameters as
            // WeChat Pay requires, so WeChat does not accept it either.
            return new JsonPrimitive("wx" + order.get("ID").getAsString() + "|unsigned|" + System.currentTimeMillis() + "|"
                    + UUID.randomUUID().toString().replace("-", ""));
        });

        api.put("v1/EvaluateConfig.GetEvaluateList", req -> {
            List<JsonObject> rows = req.store.findAll("dz_comments", "CourseID", req.str("CourseID"));
            List<JsonObject> out = new ArrayList<>();
            for (int i = rows.size() - 1; i >= 0; i--) {
                out.add(rows.get(i));
            }
            return page(out, req);
        });

        // comment on a course the user may watch
        api.put("v1/EvaluateConfig.InsertEvaluate", req -> {
            JsonObject c = req.store.find("dz_courses", "id", req.str("CourseID"));
            if (c == null || req.str("Content").trim().isEmpty()) {
                throw new ApiError(1001, "评论失败");
            }
            if (c.get("feeType").getAsInt() != 0 && !hasCard(req.store, req.str("UserID"))) {
                throw new ApiError(1002, "您只能评论您可以观看的课程");
            }
            JsonObject e = new JsonObject();
            for (String k : new String[]{"CourseID", "UserID", "UserName", "Content"}) {
                e.addProperty(k, req.str(k));
            }
            e.addProperty("CreateDate", System.currentTimeMillis());
            req.store.insert("dz_comments", e);
            return new JsonPrimitive(e.get("ID").getAsString());
        });
    }

    private static JsonObject dzCourse(Store store, JsonObject c, JsonObject user) {
        JsonObject o = c.deepCopy();
        o.remove("courseList");
        o.remove("videoid");
        o.remove("videoUrl");
        o.remove("examPointIDs");
        o.addProperty("isPay", user != null && hasCard(store, user.get("UserNumb").getAsString()) ? 1 : 0);
        o.addProperty("evaluatePeople", store.findAll("dz_comments", "CourseID", c.get("id").getAsString()).size());
        return o;
    }

    /** Whether the user holds a paid study card (an order in "dz_orders" with Paid true: nothing here sets it). */
    private static boolean hasCard(Store store, String userId) {
        for (JsonObject o : store.findAll("dz_orders", "UserID", userId)) {
            if (o.get("Paid").getAsBoolean()) {
                return true;
            }
        }
        return false;
    }

    /** A course, or the course and the lesson of its catalogue, whose field has the value; null if none. */
    private static JsonObject[] dzFind(Store store, String field, String value) {
        for (JsonElement e : store.table("dz_courses")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has(field) && c.get(field).getAsString().equals(value)) {
                return new JsonObject[]{c, c};
            }
            for (JsonElement l : c.getAsJsonArray("courseList")) {
                if (l.getAsJsonObject().has(field) && l.getAsJsonObject().get(field).getAsString().equals(value)) {
                    return new JsonObject[]{c, l.getAsJsonObject()};
                }
            }
        }
        return null;
    }

    /** The dezhi player's server (POST <root>/dezhi, commandid getnewplayurl): a video's play address. */
    static JsonObject dezhiPlayer(Store store, Map<String, String> form) {
        JsonObject out = new JsonObject();
        JsonObject[] found = dzFind(store, "videoid", String.valueOf(form.get("videoid")));
        if (!"getnewplayurl".equals(form.get("commandid")) || found == null) {
            out.addProperty("message", "视频不存在");
        } else {
            out.addProperty("video_address", StubServer.baseUrl() + "/img/" + found[1].get("videoUrl").getAsString());
            out.addProperty("message", "");
        }
        return out;
    }

    /** The upload-token service the college recordings use: one token per kind of file (the upload takes any token). */
    static JsonObject uploadTokens(Map<String, String> form) {
        JsonObject out = new JsonObject();
        String user = String.valueOf(form.get("UserNumb"));
        for (String kind : new String[]{"Img", "Voice", "Video"}) {
            out.addProperty("token" + kind, StubServer.uploadToken(user, kind.toLowerCase()));
        }
        return out;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonArray array(Iterable<? extends JsonElement> rows) {
        JsonArray out = new JsonArray();
        rows.forEach(out::add);
        return out;
    }

    private static JsonArray one(JsonObject o) {
        JsonArray out = new JsonArray();
        out.add(o);
        return out;
    }

    /** One page of rows (PageIndex from 1, PageSize; all when no size is given). */
    private static JsonArray page(List<JsonObject> rows, Req req) {
        int size = req.num("PageSize", rows.size());
        int from = Math.max(0, (req.num("PageIndex", 1) - 1) * size);
        return array(rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size())));
    }
}
