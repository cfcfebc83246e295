// Stand-in backend: the API methods that the account screens call (see StubServer): sign-in and
// sessions, registration and password reset by SMS code, the profile edits, schools (units),
// QQ/WeChat bindings, the head image, feedback and the wallet's records.
// State: tables users, units, smsCodes (Mobile, Purpose, Code, CheckID: the code the stand-in
// "sent", which a test reads from the store), feedback, payRecords.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static stubserver.SchoolMethods.s;
import static stubserver.SchoolMethods.unitId;

final class AccountMethods {
    private static final String NO_UNIT = "00000000-0000-0000-0000-000000000000";
    private static final String[] PRIVILEGES = {"UserManage", "ClassManage", "ArticleManage", "CommentManage",
            "LocSignManage", "LocSign", "UnitNotiesManage", "StatisticManage"};
    private static final Random RANDOM = new Random();
    /** The unit types by number; the school lists answer the name, which their filter compares. */
    private static final Map<Integer, String> UNIT_TYPES = Map.of(0, "幼教", 1, "小学", 2, "初中", 3, "高中",
            4, "完全中学", 5, "九年义务学校", 6, "完全学校", 7, "其他学校", 10, "职业学校", 20, "教育局");

    static void register(Map<String, Api> api, Map<String, Api> shufa) {
        api.put("v1/User.SignIn", r -> {
            JsonObject u = byLogin(r.store, r.str("UserName"));
            if (u == null || !r.str("Password").equals(s(u, "Password"))) {
                throw new ApiError(400, "用户名或密码错误");
            }
            return login(r.store, u);
        });
        api.put("v1/UserLoginID.OtherLogin", r -> otherLogin(r, r.num("OtherType", 1), r.str("ID")));
        api.put("v1/UserLoginID.Login", r -> otherLogin(r, r.num("IDType", 1), r.str("ID")));

        // registration: code, then the account, then the profile
        api.put("v1/User.RegGetCode", r -> {
            if (r.store.find("users", "Mobile", r.str("Mobile")) != null) {
                throw new ApiError(410, "该手机号已注册");
            }
            return sendCode(r, "reg");
        });
        api.put("v1/User.RegisterPart", r -> {
            String mobile = r.str("Mobile");
            checkCode(r, "reg", mobile, r.str("Code"));
            if (r.store.find("users", "Mobile", mobile) != null) {
                throw new ApiError(410, "该手机号已注册");
            }
            JsonObject u = new JsonObject();
            u.addProperty("UserNumb", String.valueOf(10000000 + r.store.nextId()));
            u.addProperty("Password", r.str("Password"));
            u.addProperty("Mobile", mobile);
            u.addProperty("IsMobile", true);
            u.addProperty("UserName", "");
            u.addProperty("UserType", 0);
            u.addProperty("Gender", 1);
            u.addProperty("GradeID", 0);
            u.addProperty("SubjectID", "");
            setUnit(r.store, u, r.str("UnitID").isEmpty() ? NO_UNIT : r.str("UnitID"));
            u.add("Photo", new JsonArray());
            r.store.insert("users", u);
            dropCode(r, "reg", mobile);
            return new JsonPrimitive("");
        });
        api.put("v1/User.RegisterFill", r -> {
            JsonObject u = r.needUser();
            // a field sent empty or zero stays as it is (a password reset sends the guest's blank profile)
            for (String k : new String[]{"UserType", "GradeID"}) {
                if (r.num(k, 0) != 0) {
                    u.addProperty(k, r.num(k, 0));
                }
            }
            for (String k : new String[]{"UserName", "PostName", "SubjectID", "BirthDay"}) {
                if (!r.str(k).isEmpty()) {
                    u.addProperty(k, r.str(k));
                }
            }
            if (r.json.has("Gender")) {
                u.addProperty("Gender", "true".equals(r.str("Gender")) ? 1 : 0);
            }
            if (!r.str("UnitID").isEmpty()) {
                setUnit(r.store, u, r.str("UnitID"));
            }
            return new JsonPrimitive("");
        });

        // forgotten password: code, check (gives CheckID), new password
        api.put("v1/UserPassword.ForgetPasswordByMobile", r -> {
            if (r.store.find("users", "Mobile", r.str("Mobile")) == null) {
                throw new ApiError(410, "该手机号未注册");
            }
            return sendCode(r, "forget");
        });
        api.put("v1/UserPassword.ForgetPasswordByMobileCheckCode", r -> {
            JsonObject c = checkCode(r, "forget", r.str("Mobile"), r.str("Code"));
            c.addProperty("CheckID", UUID.randomUUID().toString());
            JsonObject out = new JsonObject();
            out.addProperty("CheckID", s(c, "CheckID"));
            return out;
        });
        api.put("v1/UserPassword.ResetPasswordByMobile", r -> {
            JsonObject c = code(r, "forget", r.str("Mobile"));
            JsonObject u = r.store.find("users", "Mobile", r.str("Mobile"));
            if (c == null || u == null || !r.str("CheckedID").equals(s(c, "CheckID"))) {
                throw new ApiError(411, "校验已失效,请重新获取验证码");
            }
            u.addProperty("Password", r.str("NewPassword"));
            dropCode(r, "forget", r.str("Mobile"));
            return new JsonPrimitive("");
        });
        api.put("v1/UserPassword.ResetPassword", r -> {
            JsonObject u = r.needUser();
            if (!r.str("OldPassword").equals(s(u, "Password"))) {
                throw new ApiError(101, "原密码错误");
            }
            u.addProperty("Password", r.str("NewPassword"));
            return new JsonPrimitive("");
        });

        // profile
        api.put("v1/User.EditInfo", r -> {
            JsonObject u = r.needUser();
            String key = r.str("Key");
            switch (key) {
                case "UnitID":
                    setUnit(r.store, u, r.str("Value"));
                    break;
                case "Gender":
                case "GradeID":
                    u.addProperty(key, r.num("Value", 0));
                    break;
                case "UserName":
                case "BirthDay":
                case "Signature":
                case "SubjectID":
                    u.addProperty(key, r.str("Value"));
                    break;
                default:
                    throw new ApiError(101, "不能修改" + key);
            }
            return new JsonPrimitive("");
        });
        api.put("v1/User.EditMobileSendCode", r -> {
            r.needUser();
            if (r.store.find("users", "Mobile", r.str("Mobile")) != null) {
                throw new ApiError(410, "该手机号已被绑定");
            }
            return sendCode(r, "edit");
        });
        api.put("v1/User.EditMobile", r -> {
            JsonObject u = r.needUser();
            checkCode(r, "edit", r.str("Mobile"), r.str("Code"));
            u.addProperty("Mobile", r.str("Mobile"));
            u.addProperty("IsMobile", true);
            dropCode(r, "edit", r.str("Mobile"));
            return new JsonPrimitive("");
        });
        api.put("v1/QiniuYun.UpLoadFaceToken", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("Token", StubServer.uploadToken(s(r.needUser(), "UserNumb"), "face"));
            out.addProperty("Domain", StubServer.baseUrl() + "/face/");
            return out;
        });
        api.put("v1/User.UploadFace", r -> {
            JsonObject u = r.needUser();
            try {
                if (!StubServer.start().hasFile(s(u, "UserNumb") + ".jpg")) {
                    throw new ApiError(102, "头像还没有上传");
                }
            } catch (java.io.IOException e) {
                throw new ApiError(500, String.valueOf(e));
            }
            u.addProperty("HasFace", true);
            return new JsonPrimitive("");
        });

        // schools
        api.put("v1/Unit.ListByGPS", r -> {
            double lat = Double.parseDouble(r.str("Lat").isEmpty() ? "0" : r.str("Lat"));
            double lng = Double.parseDouble(r.str("Lng").isEmpty() ? "0" : r.str("Lng"));
            List<JsonObject> near = new ArrayList<>();
            for (JsonElement e : r.store.table("units")) {
                JsonObject unit = e.getAsJsonObject();
                if (unit.has("Lat") && unit.has("Lng")) {
                    JsonObject row = new JsonObject();
                    row.addProperty("UnitID", unitId(unit));
                    row.addProperty("FullName", s(unit, "FullName"));
                    row.addProperty("Distance", distance(lat, lng, unit.get("Lat").getAsDouble(), unit.get("Lng").getAsDouble()));
                    if (row.get("Distance").getAsDouble() <= 50000) {
                        near.add(row);
                    }
                }
            }
            near.sort((a, b) -> Double.compare(a.get("Distance").getAsDouble(), b.get("Distance").getAsDouble()));
            JsonArray out = new JsonArray();
            near.stream().limit(r.num("Count", 10)).forEach(out::add);
            return out;
        });
        api.put("v1/Unit.ListByAre", r -> units(r, u -> r.str("AreaID").equals(s(u, "AreaID"))));
        api.put("v1/Unit.ListByKey", r -> units(r, u -> !r.str("Key").isEmpty() && s(u, "FullName").contains(r.str("Key"))));
        api.put("v1/Unit.AddUnit", r -> {
            if (r.store.find("units", "FullName", r.str("UnitName")) != null) {
                throw new ApiError(102, "该网校已经被创建");
            }
            JsonObject unit = new JsonObject();
            unit.addProperty("ID", UUID.randomUUID().toString());
            unit.addProperty("FullName", r.str("UnitName"));
            unit.addProperty("AreaID", r.str("AreaID"));
            unit.addProperty("UnitType", r.str("UnitType"));
            unit.addProperty("Account", "");
            JsonObject out = r.store.insert("units", unit).deepCopy();
            out.addProperty("UnitType", typeName(r.str("UnitType")));
            return out;
        });

        // QQ / WeChat bindings (IDType 1 QQ, 2 WeChat)
        api.put("v1/UserLoginID.Get", r -> {
            JsonObject u = r.needUser();
            JsonObject out = new JsonObject();
            out.addProperty("UserNumb", s(u, "UserNumb"));
            out.addProperty("session_id", r.form.getOrDefault("sessionID", ""));
            out.addProperty("QQID", s(u, "QQID"));
            out.addProperty("WeiXinID", s(u, "WeiXinID"));
            return out;
        });
        api.put("v1/UserLoginID.BindOther", r -> {
            JsonObject u = r.user != null ? r.user : r.store.find("users", "UserNumb", r.str("UserNumb"));
            if (u == null) {
                throw new ApiError(105, "请先登录");
            }
            String field = bindField(r.num("IDType", 1));
            JsonObject other = r.store.find("users", field, r.str("ID"));
            if (other != null && other != u) {
                throw new ApiError(414, "你的" + (field.equals("QQID") ? "QQ" : "微信") + "帐号已经与其它网校号绑定");
            }
            u.addProperty(field, r.str("ID"));
            return new JsonPrimitive("");
        });
        api.put("v1/UserLoginID.UnBind", r -> {
            r.needUser().remove(bindField(r.num("IDType", 1)));
            return new JsonPrimitive("");
        });

        // feedback, wallet
        api.put("v1/Feedback.Add", r -> {
            JsonObject u = r.needUser();
            if (r.str("Content").trim().isEmpty()) {
                throw new ApiError(101, "反馈内容不能为空");
            }
            JsonObject row = new JsonObject();
            row.addProperty("UserNumb", s(u, "UserNumb"));
            row.addProperty("Content", r.str("Content"));
            row.addProperty("To", r.num("To", 1));
            row.addProperty("AddTime", System.currentTimeMillis());
            r.store.insert("feedback", row);
            return new JsonPrimitive("");
        });
        api.put("v1/UserPaymentPay.ListRecord", r -> {
            JsonArray out = new JsonArray();
            r.store.findAll("payRecords", "UserNumb", s(r.needUser(), "UserNumb")).forEach(out::add);
            return out;
        });
        api.put("v1/UserPaymentPay.GetPay", r -> {
            JsonObject p = r.store.find("payRecords", "ID", r.str("ID"));
            if (p == null || !s(p, "UserNumb").equals(s(r.needUser(), "UserNumb"))) {
                throw new ApiError(102, "没有这条记录");
            }
            return p;
        });
    }

    /** A user by account number or phone number. */
    private static JsonObject byLogin(Store store, String name) {
        if (name.isEmpty()) {
            return null;
        }
        JsonObject u = store.find("users", "UserNumb", name);
        return u != null ? u : store.find("users", "Mobile", name);
    }

    /** Opens a session and answers the login fields that handLoginInfo reads. */
    private static JsonObject login(Store store, JsonObject u) {
        JsonObject out = new JsonObject();
        for (String k : new String[]{"Mobile", "UserNumb", "UserName", "PostName", "AreaID", "UnitID", "UnitName",
                "UnitAccount", "SubjectID", "EncryptKey", "Signature", "BirthDay"}) {
            out.addProperty(k, s(u, k));
        }
        if (s(u, "Mobile").isEmpty()) {
            out.add("Mobile", JsonNull.INSTANCE); // no phone: null, as the real answer gives it
        }
        if (!u.has("UnitName")) {
            JsonObject probe = new JsonObject();
            setUnit(store, probe, s(u, "UnitID"));
            out.addProperty("UnitName", s(probe, "UnitName"));
            out.addProperty("UnitAccount", s(probe, "UnitAccount"));
        }
        for (String k : new String[]{"GradeID", "UserType", "Gender"}) {
            out.addProperty(k, u.has(k) ? u.get(k).getAsInt() : 0);
        }
        out.addProperty("IsManager", u.has("IsManager") && u.get("IsManager").getAsBoolean());
        JsonObject p = u.has("Privileges") ? u.getAsJsonObject("Privileges").deepCopy() : new JsonObject();
        for (String k : PRIVILEGES) {
            if (!p.has(k)) {
                p.addProperty(k, false);
            }
        }
        out.add("Privileges", p);
        out.add("AppItems", u.has("AppItems") ? u.get("AppItems").deepCopy() : new JsonArray());
        out.addProperty("SessionID", store.openSession(s(u, "UserNumb")));
        return out;
    }

    private static JsonElement otherLogin(Req r, int type, String id) throws ApiError {
        JsonObject u = id.isEmpty() ? null : r.store.find("users", bindField(type), id);
        if (u == null) {
            throw new ApiError(401, "该帐号还没有绑定网校号");
        }
        return login(r.store, u);
    }

    private static String bindField(int idType) {
        return idType == 1 ? "QQID" : "WeiXinID";
    }

    /** "Sends" a new 4-digit code for this phone and purpose: it is kept in table smsCodes. */
    private static JsonElement sendCode(Req r, String purpose) throws ApiError {
        String mobile = r.str("Mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError(412, "手机号码格式不正确");
        }
        dropCode(r, purpose, mobile);
        JsonObject c = new JsonObject();
        c.addProperty("Mobile", mobile);
        c.addProperty("Purpose", purpose);
        c.addProperty("Code", String.format("%04d", RANDOM.nextInt(10000)));
        r.store.insert("smsCodes", c);
        JsonObject out = new JsonObject();
        out.addProperty("IsVoice", false);
        return out;
    }

    private static JsonObject code(Req r, String purpose, String mobile) {
        for (JsonObject c : r.store.findAll("smsCodes", "Mobile", mobile)) {
            if (purpose.equals(s(c, "Purpose"))) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject checkCode(Req r, String purpose, String mobile, String code) throws ApiError {
        JsonObject c = code(r, purpose, mobile);
        if (c == null || !code.equals(s(c, "Code"))) {
            throw new ApiError(411, "验证码错误");
        }
        return c;
    }

    private static void dropCode(Req r, String purpose, String mobile) {
        JsonObject c = code(r, purpose, mobile);
        if (c != null) {
            r.store.table("smsCodes").remove(c);
        }
    }

    /** Sets the user's unit and copies its name and account from table units. */
    private static void setUnit(Store store, JsonObject u, String unitId) {
        u.addProperty("UnitID", unitId);
        u.addProperty("UnitName", "");
        u.addProperty("UnitAccount", "");
        for (JsonElement e : store.table("units")) {
            JsonObject unit = e.getAsJsonObject();
            if (unitId.equals(unitId(unit))) {
                u.addProperty("UnitName", s(unit, "FullName"));
                u.addProperty("UnitAccount", s(unit, "Account"));
            }
        }
    }

    private static JsonArray units(Req r, java.util.function.Predicate<JsonObject> which) {
        JsonArray out = new JsonArray();
        for (JsonElement e : r.store.table("units")) {
            JsonObject unit = e.getAsJsonObject();
            if (which.test(unit)) {
                JsonObject row = new JsonObject();
                row.addProperty("ID", unitId(unit));
                row.addProperty("FullName", s(unit, "FullName"));
                row.addProperty("UnitType", typeName(s(unit, "UnitType")));
                out.add(row);
            }
        }
        return out;
    }

    private static String typeName(String type) {
        return type.matches("\\d+") ? UNIT_TYPES.getOrDefault(Integer.parseInt(type), type) : type;
    }

    /** Metres between two points (haversine). */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }
}
