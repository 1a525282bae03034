/*
 * Groups a club card into three parts: the club details in Group, the user's join state in join,
 * and the member rows in MemberInfo. Each part is a plain holder with getters and setters, so
 * nothing here checks the card's consistency, such as whether the owner appears among the members.
 * Both join and each member's type are text codes and must be compared as strings.
 */
package com.lorravia.uo.bean;

import java.util.List;

/**
 * A club's card: the club, whether the user has joined, and its members.
 */
public class ClubMingpianBean {

    /**
     * Null until set, so check it before reading any club field.
     */
    private Group group;
    /**
     * "0" not a member yet; other values mean already joined.
     */
    private String join;
    /**
     * May be null or empty. The getter returns the stored list itself, so changes made through it
     * change this card.
     */
    private List<MemberInfo> members;

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public String getJoin() {
        return join;
    }

    public void setJoin(String join) {
        this.join = join;
    }

    public List<MemberInfo> getMembers() {
        return members;
    }

    public void setMembers(List<MemberInfo> members) {
        this.members = members;
    }

    /**
     * The club itself.
     */
    public static class Group {

        /**
         * Unlike the club record in the settings data, this Group has no groupId field, so it
         * carries no chat group id.
         */
        private String id;
        private String name;
        private String logoImg;
        /**
         * Province, city and venue are kept as separate texts, and no combined address is built
         * here.
         */
        private String province;
        private String city;
        private String venueName;
        private String introduce;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

    /**
     * One member of the club.
     */
    public static class MemberInfo {

        /**
         * Member's user id as text. Compare it with equals, since two equal ids can be different
         * String objects.
         */
        private String userId;
        private String nickName;
        private String avatar;
        /**
         * "1" the owner of the club.
         */
        private String type;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
