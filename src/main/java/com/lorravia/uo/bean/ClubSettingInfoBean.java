/*
 * Bundles what the club settings screen needs: the club in GroupInfoBean, its member list, and a
 * type code for the user's role. All three are plain fields with getters and setters. The role
 * check and any edit rights are decided by the code that reads type, not here.
 */
package com.lorravia.uo.bean;

import java.util.List;

/**
 * What the club settings screen shows: the club, its members and the user's role.
 */
public class ClubSettingInfoBean {

    /**
     * Null until set, so read its fields only after a null check.
     */
    private GroupInfoBean group;
    /**
     * Members as a list of MemberBean. The getter hands back the stored list itself, so editing it
     * changes this object.
     */
    private List<MemberBean> members;
    /**
     * "1" the user owns the club and may edit or dissolve it; "0" an ordinary member.
     */
    private String type;

    public GroupInfoBean getGroup() {
        return group;
    }

    public void setGroup(GroupInfoBean group) {
        this.group = group;
    }

    public List<MemberBean> getMembers() {
        return members;
    }

    public void setMembers(List<MemberBean> members) {
        this.members = members;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The club itself.
     */
    public static class GroupInfoBean {

        /**
         * Server id of the club, kept apart from groupId, which is the chat group id. The two are
         * different values.
         */
        private String id;
        /**
         * The chat group id of the club.
         */
        private String groupId;
        private String name;
        private String logoImg;
        /**
         * Province, city and venue stay separate texts, and this class builds no combined address.
         */
        private String province;
        private String city;
        private String venueName;
        /**
         * Free-text introduction, stored as given with no length check.
         */
        private String introduce;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLogoImg() {
            return logoImg;
        }

        public void setLogoImg(String logoImg) {
            this.logoImg = logoImg;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getVenueName() {
            return venueName;
        }

        public void setVenueName(String venueName) {
            this.venueName = venueName;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }
    }
}
