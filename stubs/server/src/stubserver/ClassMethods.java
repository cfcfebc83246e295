// Stand-in backend: the API methods that the classes' and contacts' screens call (see StubServer): classes
// (UnitClass.*, UnitClassMember.*, UnitClassChat.*), the school's organization
// (UnitDepartment.*, UnitDepartmentMember.*), groups (PortalGroup.*), attendance
// (UnitUserLocSign.*), the class-logo upload token and the invite message.
// Tables: classes, class_config, class_members, class_chat, class_invites, departments,
// department_members, groups, group_members, loc_signs, sms (users and units from seed.json).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.SchoolMethods.s;

final class ClassMethods {
    private static final String ROOT = "00000000-0000-0000-0000-000000000000";
    private static final String[] TYPE_NAMES = {"10", "教师", "20", "学生", "30", "家长"};

    static void register(Map<String, Api> api, Map<String, Api> shufa) {
        api.put("v1/QiniuYun.UpLoadPortalToken", r -> {
            JsonObject out = new JsonObject();
            out.addProperty("Token", StubServer.uploadToken(s(r.needUser(), "UserNumb"), "classface"));
            out.addProperty("Domain", StubServer.baseUrl() + "/img/");
            return out;
        });
        api.put("v1/User.MobileSendMessage", r -> {
            r.needUser();
            if (r.str("Mobile").isEmpty()) throw new ApiError(102, "手机号码不能为空");
            if (r.str("MessageContent").length() < 5) throw new ApiError(102, "最少输入5个字");
            JsonObject m = new JsonObject();
            m.addProperty("Mobile", r.str("Mobile"));
            m.addProperty("MessageContent", r.str("MessageContent"));
            m.addProperty("From", s(r.user, "UserNumb"));
            r.store.insert("sms", m);
            return null;
        });

        // ---- classes ----
        api.put("v1/UnitClass.ConfigList", r -> arr(r.store.findAll("class_config", "UnitID", unit(r))));
        api.put("v1/UnitClass.ConfigEdit", r -> {
            needClassManage(r);
            JsonObject c = r.store.find("class_config", "ID", r.str("IDArray"));
            if (c == null) {
                c = r.store.insert("class_config", new JsonObject());
                c.addProperty("UnitID", unit(r));
            }
            c.addProperty("UserType", r.num("UserTypeArray", 10));
            c.addProperty("IsCreate", Boolean.parseBoolean(r.str("IsCreateArray")));
            c.addProperty("IsAudit", Boolean.parseBoolean(r.str("IsAuditArray")));
            return null;
        });
        api.put("v1/UnitClass.List", r -> {
            JsonObject u = r.needUser();
            JsonArray out = new JsonArray();
            for (JsonObject c : r.store.findAll("classes", "UnitID", unit(r))) {
                if (c.get("IsAudit").getAsBoolean() || classManage(u) || s(c, "CreateUser").equals(s(u, "UserNumb"))) {
                    out.add(classRow(r, c, u));
                }
            }
            return out;
        });
        api.put("v1/UnitClass.UserClassList", r -> {
            JsonObject u = r.needUser();
            JsonArray out = new JsonArray();
            for (JsonObject c : r.store.findAll("classes", "UnitID", unit(r))) {
                if (member(r, c, s(u, "UserNumb")) != null) out.add(classRow(r, c, u));
            }
            return out;
        });
        api.put("v1/UnitClass.Create", r -> {
            JsonObject u = r.needUser();
            JsonObject conf = config(r, u);
            if (!classManage(u) && (conf == null || !conf.get("IsCreate").getAsBoolean())) throw new ApiError(1001, "无权创建班级");
            if (r.str("ClassName").trim().isEmpty()) throw new ApiError(102, "班级名称不能为空");
            JsonObject c = new JsonObject();
            c.addProperty("ID", UUID.randomUUID().toString());
            c.addProperty("ClassNumber", String.valueOf(r.store.nextId()));
            c.addProperty("UnitID", unit(r));
            c.addProperty("CreateUser", s(u, "UserNumb"));
            c.addProperty("ManageUser", "");
            c.addProperty("AddTime", System.currentTimeMillis());
            c.addProperty("ViewConfig", 1);
            c.addProperty("IsAudit", classManage(u) || conf == null || !conf.get("IsAudit").getAsBoolean());
            c.add("Mute", new JsonArray());
            setClass(r, c);
            r.store.insert("classes", c);
            join(r, c, s(u, "UserNumb"), true, "");
            return new com.google.gson.JsonPrimitive(s(c, "ClassNumber"));
        });
        api.put("v1/UnitClass.GetInfo", r -> {
            JsonObject u = r.needUser();
            JsonObject c = cls(r);
            JsonObject out = classRow(r, c, u);
            out.addProperty("AuditAnswer", s(c, "AuditAnswer"));
            out.addProperty("ClassLogo", s(c, "ClassLogo")); // "" for a class with no logo
            int[] n = new int[4];
            int managers = 0;
            for (JsonObject m : r.store.findAll("class_members", "ClassID", s(c, "ID"))) {
                JsonObject mu = r.store.find("users", "UserNumb", s(m, "UserNumb"));
                if (mu != null && m.get("PassStatus").getAsBoolean()) n[Math.min(3, mu.get("UserType").getAsInt() / 10)]++;
                if (isManager(c, s(m, "UserNumb"))) managers++;
            }
            out.addProperty("Teacher", n[1]);
            out.addProperty("Student", n[2]);
            out.addProperty("Parents", n[3]);
            out.addProperty("Manager", managers);
            JsonObject cu = r.store.find("users", "UserNumb", s(c, "CreateUser"));
            out.addProperty("CreateUserName", cu == null ? "" : s(cu, "UserName"));
            JsonObject me = member(r, c, s(u, "UserNumb"));
            out.addProperty("MemberPassStatus", me != null && me.get("PassStatus").getAsBoolean());
            return out;
        });
        api.put("v1/UnitClass.AuditClass", r -> {
            needClassManage(r);
            cls(r).addProperty("IsAudit", true);
            return null;
        });
        api.put("v1/UnitClass.Delete", r -> {
            JsonObject c = cls(r);
            needOwner(r, c);
            r.store.delete("classes", "ID", s(c, "ID"));
            r.store.delete("class_members", "ClassID", s(c, "ID"));
            r.store.delete("class_chat", "ClassID", s(c, "ID"));
            return null;
        });
        api.put("v1/UnitClass.Update", r -> {
            JsonObject c = cls(r);
            needManager(r, c);
            int audit = r.num("AuditConfig", 0);
            if (audit < 2 || audit > 4) throw new ApiError(102, "班级成员申请审核权限选择错误!");
            if (r.str("ClassName").trim().isEmpty()) throw new ApiError(102, "班级名称不能为空");
            setClass(r, c);
            return null;
        });
        api.put("v1/UnitClass.ManagerGetSpeak", r -> {
            JsonObject c = cls(r);
            JsonArray out = new JsonArray();
            for (int i = 0; i < TYPE_NAMES.length; i += 2) {
                JsonObject k = new JsonObject();
                k.addProperty("Key", Integer.parseInt(TYPE_NAMES[i]));
                k.addProperty("Value", TYPE_NAMES[i + 1]);
                k.addProperty("IsSpeak", !c.getAsJsonArray("Mute").contains(new com.google.gson.JsonPrimitive(TYPE_NAMES[i])));
                out.add(k);
            }
            return out;
        });
        api.put("v1/UnitClass.ManagerSetSpeak", r -> {
            JsonObject c = cls(r);
            needManager(r, c);
            JsonArray mute = new JsonArray();
            for (String t : r.str("UserType").split(",")) if (!t.trim().isEmpty()) mute.add(t.trim());
            c.add("Mute", mute);
            return null;
        });
        api.put("v1/UnitClass.UpdateManager", r -> {
            JsonObject c = cls(r);
            needManager(r, c);
            String who = r.str("ManagerUser");
            if (who.equals(s(c, "CreateUser"))) throw new ApiError(1001, "不能将班级创建者设为管理员");
            if (member(r, c, who) == null) throw new ApiError(1001, "班级成员不存在或已经被删除");
            if (!isManager(c, who)) c.addProperty("ManageUser", s(c, "ManageUser") + who + ",");
            return null;
        });
        api.put("v1/UnitClass.UpdateManagerOff", r -> {
            JsonObject c = cls(r);
            needManager(r, c);
            c.addProperty("ManageUser", ("," + s(c, "ManageUser")).replace("," + r.str("ManagerUser") + ",", ",").substring(1));
            return null;
        });
        api.put("v1/UnitClass.UpdateCreate", r -> {
            JsonObject c = cls(r);
            if (!s(c, "CreateUser").equals(s(r.needUser(), "UserNumb"))) throw new ApiError(1001, "只有创建者可以转让班级");
            if (member(r, c, r.str("ManagerUser")) == null) throw new ApiError(1001, "班级成员不存在或已经被删除");
            c.addProperty("CreateUser", r.str("ManagerUser"));
            return null;
        });

        // ---- class members ----
        api.put("v1/UnitClassMember.Insert", r -> {
            JsonObject u = r.needUser();
            JsonObject c = cls(r);
            JsonObject m = member(r, c, s(u, "UserNumb"));
            if (m != null) throw new ApiError(1001, m.get("PassStatus").getAsBoolean() ? "您已经是班级成员" : "已经提交过申请");
            int audit = c.get("AuditConfig").getAsInt();
            if (audit == 3 && !r.str("AuditAnswer").trim().equals(s(c, "AuditAnswer").trim())) throw new ApiError(1001, "答案错误");
            join(r, c, s(u, "UserNumb"), audit != 2, r.str("Message"));
            return null;
        });
        api.put("v1/UnitClassMember.List", r -> {
            JsonObject c = cls(r);
            JsonArray out = new JsonArray();
            for (JsonObject m : r.store.findAll("class_members", "ClassID", s(c, "ID"))) {
                JsonObject row = memberRow(r, c, m);
                if (row != null) out.add(row);
            }
            return out;
        });
        api.put("v1/UnitClassMember.ManagerList", r -> {
            JsonObject c = cls(r);
            JsonArray out = new JsonArray();
            for (JsonObject m : r.store.findAll("class_members", "ClassID", s(c, "ID"))) {
                JsonObject row = isManager(c, s(m, "UserNumb")) || s(m, "UserNumb").equals(s(c, "CreateUser")) ? memberRow(r, c, m) : null; // the creator manages too
                if (row != null) out.add(row);
            }
            return out;
        });
        api.put("v1/UnitClassMember.OutClass", r -> {
            JsonObject u = r.needUser();
            JsonObject c = cls(r);
            String who = r.str("UserNumber");
            if (!who.equals(s(u, "UserNumb"))) needManager(r, c);
            if (who.equals(s(c, "CreateUser"))) throw new ApiError(1001, "不能删除创建者");
            JsonObject m = member(r, c, who);
            if (m == null) throw new ApiError(1001, "班级成员不存在或已经被删除");
            r.store.table("class_members").remove(m);
            c.addProperty("ManageUser", ("," + s(c, "ManageUser")).replace("," + who + ",", ",").substring(1));
            return null;
        });
        api.put("v1/UnitClassMember.ManagerClassPassStatus", r -> {
            JsonObject u = r.needUser();
            JsonArray out = new JsonArray();
            for (JsonObject c : r.store.findAll("classes", "UnitID", s(u, "UnitID"))) {
                if (!classManage(u) && !isManager(c, s(u, "UserNumb"))) continue;
                for (JsonObject m : r.store.findAll("class_members", "ClassID", s(c, "ID"))) {
                    if (!m.has("Message")) continue;
                    JsonObject mu = r.store.find("users", "UserNumb", s(m, "UserNumb"));
                    JsonObject row = new JsonObject();
                    row.addProperty("UnitID", s(c, "UnitID"));
                    row.addProperty("ClassID", s(c, "ID"));
                    row.addProperty("ClassName", s(c, "ClassName"));
                    row.addProperty("UserNumb", s(m, "UserNumb"));
                    row.addProperty("UserName", mu == null ? "" : s(mu, "UserName"));
                    JsonObject unit = r.store.find("units", "ID", s(c, "UnitID"));
                    row.addProperty("UnitName", unit == null ? "" : s(unit, "FullName"));
                    row.addProperty("Message", s(m, "Message"));
                    row.addProperty("PassStatus", m.has("Reason") ? 2 : m.get("PassStatus").getAsBoolean() ? 1 : 0);
                    row.addProperty("LastVisit", m.get("AddTime").getAsLong());
                    out.add(row);
                }
            }
            return out;
        });
        api.put("v1/UnitClassMember.InsertPass", r -> {
            JsonObject c = cls(r);
            needManager(r, c);
            JsonObject m = member(r, c, r.str("UserNumb"));
            if (m == null) throw new ApiError(1001, "班级成员不存在或已经被删除");
            if (Boolean.parseBoolean(r.str("AuditPass"))) {
                m.addProperty("PassStatus", true);
            } else {
                m.addProperty("Reason", r.str("Reason"));
            }
            return null;
        });
        api.put("v1/UnitClassMember.InsertInvite", r -> {
            JsonObject c = cls(r);
            String[] mobiles = r.str("IDArray").split(",");
            String[] names = r.str("NameArray").split(",");
            if (r.str("IDArray").replace(",", "").isEmpty()) throw new ApiError(414, "请选择要邀请的人");
            int done = 0;
            for (int i = 0; i < mobiles.length; i++) {
                if (mobiles[i].isEmpty()) continue;
                JsonObject iu = r.store.find("users", "Mobile", mobiles[i]);
                if (iu != null && member(r, c, s(iu, "UserNumb")) == null) {
                    join(r, c, s(iu, "UserNumb"), true, "");
                    done++;
                } else if (iu == null) {
                    done++;
                    JsonObject inv = new JsonObject();
                    inv.addProperty("ClassID", s(c, "ID"));
                    inv.addProperty("Mobile", mobiles[i]);
                    inv.addProperty("UserName", i < names.length ? names[i] : "");
                    r.store.insert("class_invites", inv);
                }
            }
            if (done == 0) throw new ApiError(102, "所选的人都已经是班级成员");
            return null;
        });

        // ---- class chat ----
        api.put("v1/UnitClassChat.List", r -> {
            JsonObject c = cls(r);
            List<JsonObject> all = r.store.findAll("class_chat", "ClassID", s(c, "ID"));
            int size = r.num("PageSize", 300);
            return arr(all.subList(Math.max(0, all.size() - size), all.size()));
        });
        api.put("v1/UnitClassChat.InsertMessage", r -> {
            JsonObject u = r.needUser();
            JsonObject c = cls(r);
            JsonObject m = member(r, c, s(u, "UserNumb"));
            if (m == null || !m.get("PassStatus").getAsBoolean()) throw new ApiError(1001, "您还不是正式成员");
            String type = s(u, "UserType");
            if (c.getAsJsonArray("Mute").contains(new com.google.gson.JsonPrimitive(type)) && !s(c, "CreateUser").equals(s(u, "UserNumb"))) {
                throw new ApiError(1001, "管理员设置" + typeName(type) + "不能发送信息");
            }
            if (r.str("ChatTxt").trim().isEmpty()) throw new ApiError(102, "您发送的内容不能为空");
            JsonObject chat = new JsonObject();
            chat.addProperty("ClassID", s(c, "ID"));
            chat.addProperty("UserNumb", s(u, "UserNumb"));
            chat.addProperty("UserName", s(u, "UserName"));
            chat.addProperty("ChatTxt", r.str("ChatTxt"));
            chat.addProperty("ChatTime", System.currentTimeMillis());
            r.store.insert("class_chat", chat);
            return null;
        });

        // ---- organization ----
        api.put("v1/UnitDepartment.ListByParentID", r -> {
            needUnit(r);
            String parent = r.str("ParentID").isEmpty() ? ROOT : r.str("ParentID");
            JsonArray out = new JsonArray();
            for (JsonObject d : departments(r, parent)) {
                JsonObject row = d.deepCopy();
                row.addProperty("UserCount", r.store.findAll("department_members", "UnitDepartmentID", s(d, "ID")).size());
                out.add(row);
            }
            return out;
        });
        api.put("v1/UnitDepartment.List", r -> needUnit(r) ? tree(r, r.str("ParentID").isEmpty() ? ROOT : r.str("ParentID")) : null);
        api.put("v1/UnitDepartment.Insert", r -> {
            needUserManage(r);
            if (r.str("DepartmentName").trim().isEmpty()) throw new ApiError(102, "请输入部门名称");
            JsonObject d = new JsonObject();
            d.addProperty("ID", UUID.randomUUID().toString());
            d.addProperty("UnitID", unit(r));
            d.addProperty("ParentID", r.str("ParentID").isEmpty() ? ROOT : r.str("ParentID"));
            d.addProperty("DepartmentName", r.str("DepartmentName").trim());
            d.addProperty("IndexOrder", r.num("IndexOrder", 1));
            r.store.insert("departments", d);
            return new com.google.gson.JsonPrimitive(s(d, "ID"));
        });
        api.put("v1/UnitDepartment.Update", r -> {
            needUserManage(r);
            JsonObject d = dep(r, r.str("ID"));
            if (r.str("DepartmentName").trim().isEmpty()) throw new ApiError(102, "请输入部门名称");
            if (r.str("ParentID").equals(s(d, "ID"))) throw new ApiError(102, "不能移到本部门下");
            d.addProperty("ParentID", r.str("ParentID").isEmpty() ? ROOT : r.str("ParentID"));
            d.addProperty("DepartmentName", r.str("DepartmentName").trim());
            d.addProperty("IndexOrder", r.num("IndexOrder", 0));
            return null;
        });
        api.put("v1/UnitDepartment.Delete", r -> {
            needUserManage(r);
            deleteDep(r, dep(r, r.str("ID")));
            return null;
        });
        api.put("v1/UnitDepartmentMember.List", r -> {
            needUnit(r);
            JsonArray out = new JsonArray();
            for (JsonObject m : r.store.findAll("department_members", "UnitDepartmentID", r.str("UnitDepartmentID"))) out.add(depMember(r, m));
            return out;
        });
        api.put("v1/UnitDepartmentMember.MemberAll", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject m : r.store.findAll("department_members", "UnitID", unit(r))) out.add(depMember(r, m));
            return out;
        });
        api.put("v1/UnitDepartmentMember.Search", r -> {
            String key = r.str("Keyword").trim();
            if (key.isEmpty()) throw new ApiError(102, "您输入的内容不能为空");
            JsonArray out = new JsonArray();
            for (JsonObject m : r.store.findAll("department_members", "UnitID", unit(r))) {
                if (s(m, "UserName").contains(key) || s(m, "Mobile").contains(key)) out.add(depMember(r, m));
            }
            return out;
        });
        api.put("v1/UnitDepartmentMember.Insert", r -> {
            needUserManage(r);
            if (!r.str("UnitDepartmentID").equals(ROOT)) dep(r, r.str("UnitDepartmentID"));
            if (r.str("UserName").trim().isEmpty()) throw new ApiError(102, "用户名不能为空");
            JsonObject m = new JsonObject();
            m.addProperty("ID", UUID.randomUUID().toString());
            m.addProperty("UnitID", unit(r));
            setMember(r, m);
            r.store.insert("department_members", m);
            return null;
        });
        api.put("v1/UnitDepartmentMember.Update", r -> {
            needUserManage(r);
            JsonObject m = r.store.find("department_members", "ID", r.str("ID"));
            if (m == null) throw new ApiError(1001, "成员不存在或已经被删除");
            if (r.str("UserName").trim().isEmpty()) throw new ApiError(102, "用户名不能为空");
            if (r.json.get("Mobile") == null || r.json.get("Mobile").isJsonNull()) r.json.addProperty("Mobile", s(m, "Mobile"));
            if (!r.str("UnitDepartmentID").equals(ROOT)) dep(r, r.str("UnitDepartmentID"));
            setMember(r, m);
            return null;
        });
        api.put("v1/UnitDepartmentMember.Delete", r -> {
            needUserManage(r);
            if (!r.store.delete("department_members", "ID", r.str("ID"))) throw new ApiError(1001, "成员不存在或已经被删除");
            return null;
        });

        // ---- groups ----
        api.put("v1/PortalGroup.List", r -> {
            JsonArray out = new JsonArray();
            for (JsonObject g : r.store.findAll("groups", "UnitID", unit(r))) out.add(groupRow(r, g, r.needUser()));
            return out;
        });
        api.put("v1/PortalGroup.UserGroupList", r -> {
            JsonObject u = r.needUser();
            JsonArray out = new JsonArray();
            for (JsonObject g : r.store.findAll("groups", "UnitID", unit(r))) {
                for (JsonObject m : r.store.findAll("group_members", "GroupID", s(g, "ID"))) {
                    if (s(m, "UserNumb").equals(s(u, "UserNumb"))) out.add(groupRow(r, g, u));
                }
            }
            return out;
        });
        api.put("v1/PortalGroup.GetInfo", r -> {
            JsonObject g = null;
            for (JsonObject x : r.store.findAll("groups", "GroupNumber", r.str("GroupNumber"))) g = x;
            if (g == null) throw new ApiError(1001, "群组不存在或已经被解散");
            JsonObject out = groupRow(r, g, r.needUser());
            out.addProperty("Notice", s(g, "Notice"));
            out.addProperty("AuditConfig", g.get("AuditConfig").getAsInt());
            out.addProperty("AuditAsk", s(g, "AuditAsk"));
            out.addProperty("CreateUser", s(g, "CreateUser"));
            JsonObject cu = r.store.find("users", "UserNumb", s(g, "CreateUser"));
            out.addProperty("CreateUserName", cu == null ? "" : s(cu, "UserName"));
            int[] n = new int[4];
            for (JsonObject m : r.store.findAll("group_members", "GroupID", s(g, "ID"))) {
                JsonObject mu = r.store.find("users", "UserNumb", s(m, "UserNumb"));
                if (mu != null) n[Math.min(3, mu.get("UserType").getAsInt() / 10)]++;
            }
            out.addProperty("Teacher", n[1]);
            out.addProperty("Student", n[2]);
            out.addProperty("Parents", n[3]);
            return out;
        });
        api.put("v1/PortalGroup.Create", r -> {
            JsonObject u = r.needUser();
            if (r.str("GroupName").trim().isEmpty()) throw new ApiError(102, "群组名称不能为空");
            JsonObject g = new JsonObject();
            g.addProperty("ID", UUID.randomUUID().toString());
            g.addProperty("GroupNumber", String.valueOf(r.store.nextId()));
            for (String k : new String[] {"GroupName", "Notice", "AuditAsk", "AuditAnswer"}) g.addProperty(k, r.str(k));
            if (!r.str("GroupLogo").isEmpty() && !r.str("GroupLogo").equals("null")) g.addProperty("GroupLogo", r.str("GroupLogo"));
            g.addProperty("AuditConfig", r.num("AuditConfig", 4));
            g.addProperty("UnitID", unit(r));
            g.addProperty("CreateUser", s(u, "UserNumb"));
            g.addProperty("AddTime", System.currentTimeMillis());
            r.store.insert("groups", g);
            JsonObject m = new JsonObject();
            m.addProperty("GroupID", s(g, "ID"));
            m.addProperty("UserNumb", s(u, "UserNumb"));
            m.addProperty("PassStatus", true);
            r.store.insert("group_members", m);
            return new com.google.gson.JsonPrimitive(s(g, "GroupNumber"));
        });

        // ---- attendance ----
        api.put("v1/UnitUserLocSign.UserLocSign", r -> {
            JsonObject u = r.needUser();
            LocalDate first = LocalDate.of(r.num("Year", 2000), r.num("Month", 1), 1);
            JsonArray out = new JsonArray();
            for (int d = 0; d < first.lengthOfMonth(); d++) out.add(sign(r, s(u, "UserNumb"), first.plusDays(d).toString()) != null);
            return out;
        });
        api.put("v1/UnitUserLocSign.AddLocSign", r -> {
            JsonObject u = r.needUser();
            String today = LocalDate.now().toString();
            if (sign(r, s(u, "UserNumb"), today) != null) throw new ApiError(102, "您今日已经签过到了");
            JsonObject sg = new JsonObject();
            sg.addProperty("UserNumb", s(u, "UserNumb"));
            sg.addProperty("UnitID", s(u, "UnitID"));
            sg.addProperty("Date", today);
            sg.addProperty("SignTime", System.currentTimeMillis());
            for (String k : new String[] {"Lat", "Lng", "LeaveInfo", "Official", "Place"}) sg.addProperty(k, r.str(k));
            sg.addProperty("IsLeave", r.num("IsLeave", 0));
            r.store.insert("loc_signs", sg);
            return null;
        });
        api.put("v1/UnitUserLocSign.UnitLocSign", r -> {
            JsonObject u = r.needUser();
            List<JsonObject> users = r.store.findAll("users", "UnitID", s(u, "UnitID"));
            int size = r.num("PageSize", 20), page = r.num("PageIndex", 1);
            JsonArray list = new JsonArray();
            for (JsonObject x : users.subList(Math.min(users.size(), (page - 1) * size), Math.min(users.size(), page * size))) {
                JsonObject sg = sign(r, s(x, "UserNumb"), r.str("Date"));
                JsonObject row = new JsonObject();
                for (String k : new String[] {"UserNumb", "UserName", "SubjectID", "Gender", "GradeID", "PostName", "UserType"}) row.add(k, x.get(k));
                row.addProperty("IsMobile", !s(x, "Mobile").isEmpty());
                row.addProperty("SignTime", sg == null ? -1 : sg.get("SignTime").getAsLong());
                row.addProperty("Distance", sg == null || s(sg, "Lat").isEmpty() ? -1 : distance(r, sg));
                list.add(row);
            }
            JsonObject out = new JsonObject();
            out.add("List", list);
            out.addProperty("RowCount", users.size());
            return out;
        });
        api.put("v1/UnitUserLocSign.GetLocSign", r -> {
            r.needUser();
            JsonObject sg = sign(r, r.str("UserNumb"), r.str("Date"));
            JsonObject out = new JsonObject();
            JsonArray info = new JsonArray();
            if (sg != null) {
                out.addProperty("Official", s(sg, "Official"));
                out.addProperty("LeaveInfo", s(sg, "LeaveInfo"));
                JsonObject i = new JsonObject();
                for (String k : new String[] {"Lat", "Lng", "IsLeave", "LeaveInfo", "SignTime", "Place"}) i.add(k, sg.get(k));
                info.add(i);
            }
            out.add("UserLocSignInfo", info);
            return out;
        });
    }

    // ---- helpers ----
    static JsonArray arr(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        rows.forEach(a::add);
        return a;
    }

    static String unit(Req r) throws ApiError {
        return r.str("UnitID").isEmpty() ? s(r.needUser(), "UnitID") : r.str("UnitID");
    }

    static boolean priv(JsonObject u, String k) {
        JsonObject p = u.getAsJsonObject("Privileges");
        return p != null && p.has(k) && p.get(k).getAsBoolean();
    }

    static boolean classManage(JsonObject u) {
        return priv(u, "ClassManage");
    }

    static void needClassManage(Req r) throws ApiError {
        if (!classManage(r.needUser())) throw new ApiError(1001, "您没有班级管理权限");
    }

    static void needUserManage(Req r) throws ApiError {
        JsonObject u = r.needUser();
        if (!priv(u, "UserManage") && !(u.has("IsManager") && u.get("IsManager").getAsBoolean())) throw new ApiError(1001, "您没有部门/会员管理权限");
    }

    /** Only the school's own people see its organization. */
    static boolean needUnit(Req r) throws ApiError {
        JsonObject u = r.needUser();
        if (!s(u, "UnitID").equals(unit(r))) throw new ApiError(1001, "您没有部门/会员管理权限");
        return true;
    }

    static String typeName(String type) {
        for (int i = 0; i < TYPE_NAMES.length; i += 2) if (TYPE_NAMES[i].equals(type)) return TYPE_NAMES[i + 1];
        return "成员";
    }

    static JsonObject config(Req r, JsonObject u) throws ApiError {
        for (JsonObject c : r.store.findAll("class_config", "UnitID", unit(r))) if (s(c, "UserType").equals(s(u, "UserType"))) return c;
        return null;
    }

    /** The class named by ClassID (its ID) or ClassNumber. */
    static JsonObject cls(Req r) throws ApiError {
        JsonObject c = r.str("ClassID").isEmpty() ? r.store.find("classes", "ClassNumber", r.str("ClassNumber")) : r.store.find("classes", "ID", r.str("ClassID"));
        if (c == null) throw new ApiError(1001, "班级不存在或已经被解散");
        return c;
    }

    static JsonObject member(Req r, JsonObject c, String userNumb) {
        for (JsonObject m : r.store.findAll("class_members", "ClassID", s(c, "ID"))) if (s(m, "UserNumb").equals(userNumb)) return m;
        return null;
    }

    static boolean isManager(JsonObject c, String userNumb) {
        return Arrays.asList(s(c, "ManageUser").split(",")).contains(userNumb);
    }

    static void needOwner(Req r, JsonObject c) throws ApiError {
        JsonObject u = r.needUser();
        if (!classManage(u) && !s(c, "CreateUser").equals(s(u, "UserNumb"))) throw new ApiError(1001, "您没有班级管理权限");
    }

    static void needManager(Req r, JsonObject c) throws ApiError {
        if (!isManager(c, s(r.needUser(), "UserNumb"))) needOwner(r, c);
    }

    static void join(Req r, JsonObject c, String userNumb, boolean pass, String message) {
        JsonObject m = new JsonObject();
        m.addProperty("ClassID", s(c, "ID"));
        m.addProperty("UserNumb", userNumb);
        m.addProperty("PassStatus", pass);
        m.addProperty("AddTime", System.currentTimeMillis());
        if (!pass) m.addProperty("Message", message);
        r.store.insert("class_members", m);
    }

    static void setClass(Req r, JsonObject c) {
        c.addProperty("ClassName", r.str("ClassName").trim());
        c.addProperty("InSchoolYear", r.num("InSchoolYear", 0));
        c.addProperty("Notice", r.str("Notice"));
        c.addProperty("AuditConfig", r.num("AuditConfig", 4));
        c.addProperty("AuditAsk", r.str("AuditAsk"));
        c.addProperty("AuditAnswer", r.str("AuditAnswer"));
        if (!r.str("ClassLogo").isEmpty() && !r.str("ClassLogo").equals("null")) c.addProperty("ClassLogo", r.str("ClassLogo"));
    }

    /** A class as the lists show it to user u: IsAudit = approved, IsMember/PassStatus = u's membership. */
    static JsonObject classRow(Req r, JsonObject c, JsonObject u) {
        JsonObject row = new JsonObject();
        for (String k : new String[] {"ID", "ClassNumber", "ClassName", "InSchoolYear", "Notice", "ViewConfig", "AuditConfig", "AuditAsk", "CreateUser", "ManageUser", "AddTime", "IsAudit", "ClassLogo"}) {
            row.add(k, c.get(k));
        }
        JsonObject m = member(r, c, s(u, "UserNumb"));
        row.addProperty("IsMember", m != null && m.get("PassStatus").getAsBoolean());
        row.addProperty("PassStatus", m != null && m.get("PassStatus").getAsBoolean());
        return row;
    }

    static JsonObject memberRow(Req r, JsonObject c, JsonObject m) {
        JsonObject mu = r.store.find("users", "UserNumb", s(m, "UserNumb"));
        if (mu == null) return null;
        JsonObject row = new JsonObject();
        row.addProperty("UserNumb", s(m, "UserNumb"));
        row.addProperty("ClassID", s(c, "ID"));
        row.addProperty("UserName", s(mu, "UserName"));
        row.addProperty("Gender", mu.get("Gender").getAsInt());
        row.addProperty("Grade", mu.get("GradeID").getAsInt());
        row.addProperty("SubjectID", s(mu, "SubjectID"));
        row.addProperty("MemberType", mu.get("UserType").getAsInt());
        row.addProperty("PassStatus", m.get("PassStatus").getAsBoolean());
        row.addProperty("ManagerType", s(c, "CreateUser").equals(s(m, "UserNumb")) ? "1" : isManager(c, s(m, "UserNumb")) ? "2" : "0");
        row.addProperty("LastVisit", m.get("AddTime").getAsLong());
        return row;
    }

    static List<JsonObject> departments(Req r, String parent) throws ApiError {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : r.store.findAll("departments", "UnitID", unit(r))) if (s(d, "ParentID").equals(parent)) out.add(d);
        out.sort((a, b) -> a.get("IndexOrder").getAsInt() - b.get("IndexOrder").getAsInt());
        return out;
    }

    static JsonArray tree(Req r, String parent) throws ApiError {
        JsonArray out = new JsonArray();
        for (JsonObject d : departments(r, parent)) {
            JsonObject row = d.deepCopy();
            row.addProperty("UserCount", r.store.findAll("department_members", "UnitDepartmentID", s(d, "ID")).size());
            row.add("Children", tree(r, s(d, "ID")));
            out.add(row);
        }
        return out;
    }

    static JsonObject dep(Req r, String id) throws ApiError {
        JsonObject d = r.store.find("departments", "ID", id);
        if (d == null) throw new ApiError(1001, "部门不存在或已经被删除");
        return d;
    }

    static void deleteDep(Req r, JsonObject d) throws ApiError {
        for (JsonObject c : departments(r, s(d, "ID"))) deleteDep(r, c);
        r.store.delete("department_members", "UnitDepartmentID", s(d, "ID"));
        r.store.table("departments").remove(d);
    }

    static void setMember(Req r, JsonObject m) {
        m.addProperty("UserName", r.str("UserName").trim());
        m.addProperty("Mobile", r.str("Mobile"));
        m.addProperty("UnitDepartmentID", r.str("UnitDepartmentID"));
    }

    /** A department member; registered when a user has its mobile. */
    static JsonObject depMember(Req r, JsonObject m) {
        JsonObject row = m.deepCopy();
        JsonObject u = s(m, "Mobile").isEmpty() ? null : r.store.find("users", "Mobile", s(m, "Mobile"));
        JsonObject d = r.store.find("departments", "ID", s(m, "UnitDepartmentID"));
        row.addProperty("DepartmentName", d == null ? "" : s(d, "DepartmentName"));
        row.addProperty("UserNumb", u == null ? "" : s(u, "UserNumb"));
        row.addProperty("UserType", u == null ? "" : s(u, "UserType"));
        row.addProperty("Gender", u == null ? "1" : s(u, "Gender"));
        row.addProperty("SubjectID", u == null ? "" : s(u, "SubjectID"));
        row.addProperty("Status", u != null);
        row.addProperty("IsRegister", u != null);
        return row;
    }

    static JsonObject groupRow(Req r, JsonObject g, JsonObject u) {
        JsonObject row = new JsonObject();
        for (String k : new String[] {"ID", "GroupNumber", "GroupName", "AddTime", "GroupLogo"}) row.add(k, g.get(k));
        boolean in = false;
        for (JsonObject m : r.store.findAll("group_members", "GroupID", s(g, "ID"))) in |= s(m, "UserNumb").equals(s(u, "UserNumb"));
        row.addProperty("PassStatus", in);
        return row;
    }

    static JsonObject sign(Req r, String userNumb, String date) {
        for (JsonObject sg : r.store.findAll("loc_signs", "UserNumb", userNumb)) if (s(sg, "Date").equals(date)) return sg;
        return null;
    }

    /** Metres from the sign-in position to the user's school. */
    static long distance(Req r, JsonObject sg) {
        JsonObject unit = r.store.find("units", "ID", s(sg, "UnitID"));
        if (unit == null || !unit.has("Lat")) return -1;
        double lat1 = Math.toRadians(Double.parseDouble(s(sg, "Lat"))), lat2 = Math.toRadians(unit.get("Lat").getAsDouble());
        double dLng = Math.toRadians(Double.parseDouble(s(sg, "Lng")) - unit.get("Lng").getAsDouble());
        double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(6371000 * 2 * Math.asin(Math.sqrt(a)));
    }
}
