package com.cyraro.weixiao30.model.bean;

/**
 * 功能:群组信息
 */
public class Group {
    public String id;//群主
    public String groupnumber;//群号
    public String groupname;//群名称
    public int student;//是否允许学生创建：0表示只有老师可以创建，1表示学生也可以创建
    public int teacher;//是否允许老师创建：0表示不允许，1表示允许
    public int parment;//是否允许家长创建-0不允许，1允许
    public int viewconfig;//是否允许其他人查看，取值0表示不允许，1表示允许
    public int auditconfig;//是否需要群管理员验证，0表示不需要，1表示需要
    public String notice;//群公告
    public String groplogo;//群logo
    public String auditask;//入群所需要回答的问题列表，插入的时候需要有这个字段，格式如：["问题1","问题2"]
    public long addtime;//群组的创建时间
    public String createuser;//创建者
    public String createusername;//创建者的昵称
    /**
     * mainUser starts as an empty User, so it is not null unless reassigned; the other object
     * fields start null.
     */
    public User mainUser=new User();
    public boolean passstatus;//用户在群里面的状态，取值为：0表示待审核，1表示已通过[拓展字段]
}
