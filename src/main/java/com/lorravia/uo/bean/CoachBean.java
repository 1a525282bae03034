package com.lorravia.uo.bean;

import java.util.List;

/**
 * The coaches offered for one booked slot.
 */
public class CoachBean {

    /**
     * Date of the slot.
     */
    private String d;
    /**
     * Hour item of the slot.
     */
    private String h;
    /**
     * This is null or empty when no coach is offered for the slot.
     */
    private List<Coach> coachs;

    /**
     * d and h together identify the slot this list of coaches belongs to.
     */
    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getH() {
        return h;
    }

    public void setH(String h) {
        this.h = h;
    }

    public List<Coach> getCoachs() {
        return coachs;
    }

    public void setCoachs(List<Coach> coachs) {
        this.coachs = coachs;
    }

    /**
     * A coach offered for the slot.
     */
    public static class Coach {

        /**
         * The same coach can appear under several slots, and coachId is what links those entries.
         */
        private String coachId;
        private String coachName;
        private String className;
        /**
         * price is text, so parse it before any arithmetic.
         */
        private String price;
        /**
         * Picked for this slot; set by the screen, not the server.
         */
        private boolean selected;
        /**
         * Set by the screen when the coach is already picked for another slot at the same date and
         * hour.
         */
        private boolean usable;

        public String getCoachId() {
            return coachId;
        }

        public void setCoachId(String coachId) {
            this.coachId = coachId;
        }

        public String getCoachName() {
            return coachName;
        }

        public void setCoachName(String coachName) {
            this.coachName = coachName;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * This starts false on every coach in a fresh answer, so it reflects only picks made since
         * the list was loaded.
         */
        public boolean isUsable() {
            return usable;
        }

        public void setUsable(boolean usable) {
            this.usable = usable;
        }
    }
}
