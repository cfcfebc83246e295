/*
 * Holds a user's profile, account status, social links and score data, mostly as public fields
 * that are read and written directly. A few members are private, and their getters create an empty
 * ArrayList or Privileges on first read and store it. Repeated calls therefore return the same
 * object, and changes made through it stick. A setter can put null back, after which the next get
 * creates a fresh empty one. By contrast, unit and shuFaUser are created with every User. The
 * nested follow, fans and nearUser lists hold further User objects, so one User can carry a tree
 * of others.
 */
package com.cyraro.weixiao30.model.bean;

import com.cyraro.weixiao30.ui.main.FindFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class User implements Serializable {
    /**
     * Fixed so that Java serialization does not compute an id from the class shape. Serializing a
     * User writes every non-transient field, so each referenced object type must itself be
     * Serializable for the write to succeed.
     */
    private static final long serialVersionUID = 1L;
    public String userNum;// 用户唯一标识
    public String phoneNum;// 手机号，如果是手机号则用手机号作为登陆名
    public String password;// 密码
    public String regTime;// 注册时间
    /**
     * Starts as an empty string rather than null, so string operations on it work before any value
     * is assigned.
     */
    public String sessionId = "";
    public String postName;// 工作职务
    public String username;// 用户名
    public int userType;// 用户类型：0普通用户，1教师，2学生，3学生家长，4老师
    public String juese;// 当前用角色
    /**
     * Created with every User, so nested reads of unit work without a null check unless some code
     * assigns null to this public field.
     */
    public Unit unit = new Unit();
    public String email;
    /**
     * Public, so direct reads can still see null; getFollow is the path that never returns null.
     * The same holds for fans, nearUser, nearUnit and location.
     */
    public List<User> follow;
    public int followCount;
    public List<User> fans;
    public int fansCount;
    public List<User> nearUser;
    public List<Unit> nearUnit;
    public List<MyLocationInfo> location;
    public double distance;
    public long signTime;// 签到时间
    public long lastUpdateTime;
    public int realNameStatus;// 实名认证的状态
    public String birthday;// 用户的生日
    public String areaID;
    public String city;
    public boolean isRegisterAll;
    public String headImageNetPath;// 头像的网络路径
    public String headImageNativePath;// 头像的本地路径
    public String signature;// 签名
    public int sex = -1;// 性别
    public int experience;// 经验值
    public boolean isVUser;// 是否是实名认证用户
    public int Level;// 星级
    public boolean isFollowCurrentUser;// 是否关注了当前登入的用户
    public boolean isCurrentUserFollow;// 是否是当前登入用户的关注用户

    /**
     * Private, so getDynamics is the only public way to read it, and that getter never returns
     * null.
     */
    private List<Dynamic> dynamics;// 动态消息
    public int num_zan;// 点赞的评论条数
    public int num_pinglun;// 评论的数量
    /**
     * 分班信息
     */
    private List<Group> group;
    public int grade;// 所属的年级
    public String subject;// 所属的科目
    public String jobs;// 兼职

    public boolean ProfileIsComplete;// 0:未完成,1:带头像完成,2:不带头像完成
    public boolean MobileIsComplete;// 0:未完成,1:完成
    public boolean FeedIsComplete;// 0:未完成,1:完成
    public int FeedCount;// 记录条数
    public boolean FansIsComplete;// 0:未完成,1:完成
    public boolean QQIsBind;// 0:未绑定,1:已绑定
    public boolean WeiXinIsBind;// 0:未绑定,1:已绑定
    public boolean SinaIsBind;// 0:未绑定,1:已绑定
    public boolean MobileIsBind;// 0:未绑定,1:已绑定
    public int Point;// 积分
    public int FollowCount;// 关注数量
    public int LoginDayCount;// 登录天数
    public boolean IsFans;// 是否相互关注，false:否,true:是
    public boolean IsFollow;// 是否关注当前用户，0:否,1:是
    public int SignInStatus;// 登陆返回状态 -1：正常 1：连续登陆 :2：补签 3：积分规则
    public int BirthdayStatus;// 0 可以 1 已经有生日了
    public int ShareStatus;// -1，100，50，配置中的值
    public int PersonalStatus;// -1已完善，0可完善，修改头像，获取100分，个人资料，获取500分
    public int FeedStatus;// 0 可以 -1 已经发送两条
    public int FriendStatus;// 0 可以 -1 已经有好友分享
    public int ConfigTypeID;// 积分类型：17-好友分享
    public int IsDefault;// -1：不是默认头像 1：默认头像
    public int Rank;// 排名
    public int PhotoCount;// 相册分享相册个数
    public int ArticleCount;// 日志分享日志个数
    public int MobilePoint;// 绑定手机获得积分
    public int Money;// 分享相册是否1:公开 0:不公开 -1:错误；
    public ShuFaUser shuFaUser = new ShuFaUser();// 书法会员信息
    public String unitid;
    public String unitname;
    public String user_type;
    public boolean is_status;
    public String is_sex;
    public String Ver;
    public int set = 1;// 是否有赞赏账号，1无 2有

    public String message;
    public String SchoolName;// 学校名称
    public int SeasonPoint;// 周排名积分
    public int SeasonRank;// 周排名排名
    public int Levels;// 当前等级
    public String LevelName;// 等级称号
    public int UnitUserType;// 默认为0，1-迷你校用户认证中，2-迷你校用户认证通过
    public boolean isphone;// 检查民数通用户是否绑过手机号
    public String checkID;
    public String EncryptKey;// 登录返回的加密串，用于善见分享单点登录
    public boolean IsTemp;// 手机号对应的是否临时账号
    public int collectionCount;//云盘收藏个数
    public int messegeCount;//最新信息：0-- 无，大于0 --消息条数
    public String lastVisitorID;//最新访客头像

    /**
     * Stays null until getPrivileges first runs or setPrivileges is called.
     */
    private Privileges privileges;

    public int fnum;

    /**
     * Creates and stores a new Privileges the first time it finds null. After this call the field
     * is non-null, and later calls return that same instance.
     */
    public Privileges getPrivileges() {
        if (privileges == null) privileges = new Privileges();
        return privileges;
    }

    public void setPrivileges(Privileges privileges) {
        this.privileges = privileges;
    }

    public List<Dynamic> getDynamics() {
        if (dynamics == null) dynamics = new ArrayList<>();
        return dynamics;
    }

    public void setDynamics(List<Dynamic> dynamics) {
        this.dynamics = dynamics;
    }

    /**
     * Changes made to the returned list change this User, because the list created here is the one
     * stored in the field.
     */
    public List<User> getFollow() {
        if (follow == null) follow = new ArrayList<>();
        return follow;
    }

    public void setFollow(List<User> follow) {
        this.follow = follow;
    }

    public List<User> getFans() {
        if (fans == null) fans = new ArrayList<>();
        return fans;
    }

    public void setFans(List<User> fans) {
        this.fans = fans;
    }

    public List<User> getNearUser() {
        if (nearUser == null) nearUser = new ArrayList<>();
        return nearUser;
    }

    public void setNearUser(List<User> nearUser) {
        this.nearUser = nearUser;
    }

    public List<Unit> getNearUnit() {
        if (nearUnit == null) nearUnit = new ArrayList<>();
        return nearUnit;
    }

    public void setNearUnit(List<Unit> nearUnit) {
        this.nearUnit = nearUnit;
    }

    /**
     * Follows the same lazy pattern as the other list getters, written with braces; a newly
     * created list is empty.
     */
    public List<MyLocationInfo> getLocation() {
        if (location == null) {
            location = new ArrayList<>();
        }
        return location;
    }

    public void setLocation(List<MyLocationInfo> location) {
        this.location = location;
    }

    /**
     * Collection here is not java.util.Collection, which is not imported. With no other import of
     * that name, it resolves to a class in this package.
     */
    private ArrayList<Collection> collections;

    /**
     * Returns the stored list, creating an empty one first if the field is null. Because the type
     * is declared as ArrayList, setCollections accepts only ArrayList instances.
     */
    public ArrayList<Collection> getCollections() {
        if (collections == null) collections = new ArrayList<>();
        return collections;
    }

    public void setCollections(ArrayList<Collection> collections) {
        this.collections = collections;
    }

    public int error;
    public String result;
    /**
     * Typed with a nested class from a UI fragment, so this bean cannot be loaded without that
     * class. Serializing a User with a non-null items list also requires that class to be
     * Serializable.
     */
    public ArrayList<FindFragment.Item> items;
    public String province;

    /**
     * Reads fields directly rather than through the lazy getters, so unset lists and privileges
     * print as null and are not created by printing. Each nested User in follow, fans and nearUser
     * is printed in full through its own toString.
     */
    @Override
    public String toString() {
        return "User [collections=" + collections + ", userNum=" + userNum
                + ", phoneNum=" + phoneNum + ", password=" + password
                + ", regTime=" + regTime + ", sessionId=" + sessionId
                + ", postName=" + postName + ", username=" + username
                + ", userType=" + userType + ", juese=" + juese + ", unit="
                + unit + ", email=" + email + ", follow=" + follow
                + ", followCount=" + followCount + ", fans=" + fans
                + ", fansCount=" + fansCount + ", nearUser=" + nearUser
                + ", nearUnit=" + nearUnit + ", location=" + location
                + ", distance=" + distance + ", signTime=" + signTime
                + ", lastUpdateTime=" + lastUpdateTime + ", realNameStatus="
                + realNameStatus + ", signature=" + signature
                + ", experience=" + experience + ", isVUser=" + isVUser
                + ", Level=" + Level + ", sex=" + sex + ", birthday=" + birthday
                + ", city=" + city + ", areaID=" + areaID + ", isRegisterAll="
                + isRegisterAll + ", headImageNetPath=" + headImageNetPath
                + ", headImageNativePath=" + headImageNativePath
                + ", isFollowCurrentUser=" + isFollowCurrentUser
                + ", isCurrentUserFollow=" + isCurrentUserFollow
                + ", dynamics=" + dynamics + ", num_zan=" + num_zan
                + ", num_pinglun=" + num_pinglun + ", group=" + group
                + ", grade=" + grade + ", subject=" + subject + ", jobs="
                + jobs + ", ProfileIsComplete=" + ProfileIsComplete
                + ", MobileIsComplete=" + MobileIsComplete
                + ", FeedIsComplete=" + FeedIsComplete + ", FeedCount="
                + FeedCount + ", FansIsComplete=" + FansIsComplete
                + ", QQIsBind=" + QQIsBind + ", WeiXinIsBind=" + WeiXinIsBind
                + ", SinaIsBind=" + SinaIsBind + ", MobileIsBind="
                + MobileIsBind + ", Point=" + Point + ", FollowCount="
                + FollowCount + ", LoginDayCount=" + LoginDayCount
                + ", IsFans=" + IsFans + ", IsFollow=" + IsFollow
                + ", SignInStatus=" + SignInStatus + ", BirthdayStatus="
                + BirthdayStatus + ", ShareStatus=" + ShareStatus
                + ", PersonalStatus=" + PersonalStatus + ", FeedStatus="
                + FeedStatus + ", FriendStatus=" + FriendStatus
                + ", ConfigTypeID=" + ConfigTypeID + ", IsDefault=" + IsDefault
                + ", Rank=" + Rank + ", PhotoCount=" + PhotoCount
                + ", ArticleCount=" + ArticleCount + ", MobilePoint="
                + MobilePoint + ", Money=" + Money + ", set=" + set
                + ", message=" + message + ", SchoolName=" + SchoolName
                + ", SeasonPoint=" + SeasonPoint + ", SeasonRank=" + SeasonRank
                + ", Levels=" + Levels + ", LevelName=" + LevelName + ", Ver="
                + Ver + ", checkID=" + checkID + ", UnitUserType="
                + UnitUserType + ", isphone=" + isphone + ", collectionCount=" + collectionCount
                + ", messegeCount=" + messegeCount + ", lastVisitorID="
                + lastVisitorID + ", fnum=" + fnum + ", privileges="
                + privileges + ", error=" + error + ", result=" + result
                + ", items=" + items + ", province=" + province
                + ", shuFaUser=" + shuFaUser + ", unitid=" + unitid
                + ", unitname=" + unitname + ", user_type=" + user_type
                + ", is_status=" + is_status + ", is_sex=" + is_sex
                + ", todayviewcount=" + todayviewcount + ", isregister="
                + isregister + "]";
    }

    /**
     * Declared after toString, which still includes it, because field order in the class body does
     * not affect access from methods.
     */
    public int todayviewcount;
    public boolean isregister;

}
