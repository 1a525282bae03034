/*
 * Bundles the state of a prize wheel: cost, count, maxDraws and points as strings, a list of
 * MallPrize prizes, and a list of Winners entries that each pair a nickname with a prize string.
 */
package com.lorravia.uo.bean;

import java.util.List;

public class MallBigWheel {

    public String cost;
    public String count;
    /**
     * No method here compares count with maxDraws or deducts cost from points; they are plain
     * stored values.
     */
    public String maxDraws;
    public String points;

    public List<MallPrize> prizes;
    public List<Winners> winners;

    public String getCost() {
        return cost;
    }

    public String getCount() {
        return count;
    }

    public String getMaxDraws() {
        return maxDraws;
    }

    public String getPoints() {
        return points;
    }

    public List<MallPrize> getPrizes() {
        return prizes;
    }

    public List<Winners> getWinners() {
        return winners;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setMaxDraws(String maxDraws) {
        this.maxDraws = maxDraws;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public void setPrizes(List<MallPrize> prizes) {
        this.prizes = prizes;
    }

    public void setWinners(List<Winners> winners) {
        this.winners = winners;
    }

    /**
     * Non-static inner class, so creating a Winners needs an enclosing MallBigWheel instance.
     */
    public class Winners{

        public String nickname;
        public String prize;

        public String getNickname() {
            return nickname;
        }

        public String getPrize() {
            return prize;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setPrize(String prize) {
            this.prize = prize;
        }
    }
}
