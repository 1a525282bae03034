/*
 * Holds one training result as text values, with two sides shown next to each other. Side a has an
 * identity block and a set of metrics, side b has the same metrics, and a few fields cover the
 * whole record. Every field is a public String and also has a getter and setter that read or write
 * it directly, so code can use either path and both see the same value. Nothing here parses,
 * checks or derives a value. Each field stays null until a setter or a direct assignment fills it.
 * The metric fields come in pairs: each base value has a companion with the same name plus an Up
 * suffix.
 */
package com.lorravia.uo.bean;

/**
 * The a and b groups mirror each other field for field, so adding a metric to one side needs the
 * matching field and accessors on the other side to keep the two groups aligned.
 */
public class TrainingDetailBean {
    /**
     * The identity block for side a (aid, aname, ahead) is separate from the metrics. Its
     * accessors capitalise the first letter (getAid), unlike the metric accessors further down.
     */
    public String aid;
    public String aname;
    public String ahead;
    /**
     * Metrics are held as text, not numbers, so any comparison or arithmetic must parse them
     * first. A value such as "12.5" stays exactly as given, and an empty or non-numeric string is
     * stored without complaint.
     */
    public String aAvgBatNum;
    /**
     * Each Up field sits right after its base field and is set on its own. Nothing here computes
     * it from the base value or from the b side.
     */
    public String aAvgBatNumUp;
    public String aAvgBatSpeed;
    public String aAvgBatSpeedUp;
    public String aCtnBatAvgSpeed;
    public String aCtnBatAvgSpeedUp;
    public String aCtnBatMaxSpeed;
    public String aCtnBatMaxSpeedUp;
    public String aMaxBatNum;
    public String aMaxBatNumUp;

    public String aMaxBatSpeed;
    public String aMaxBatSpeedUp;
    /**
     * Stored as given, with no range such as 0 to 100 enforced here.
     */
    public String aScorePercent;
    public String aScorePercentUp;
    public String aServeAvgSpeed;
    public String aServeAvgSpeedUp;
    public String aServeMaxSpeed;
    public String aServeMaxSpeedUp;
    /**
     * Side b repeats side a's layout: bid, bname and bhead match aid, aname and ahead, and each b
     * metric matches the a metric with the same suffix.
     */
    public String bid;
    public String bname;
    public String bhead;
    public String bAvgBatNum;
    public String bAvgBatNumUp;
    public String bAvgBatSpeed;
    public String bAvgBatSpeedUp;
    public String bCtnBatAvgSpeed;
    public String bCtnBatAvgSpeedUp;
    public String bCtnBatMaxSpeed;
    public String bCtnBatMaxSpeedUp;
    public String bMaxBatNum;
    public String bMaxBatNumUp;

    public String bMaxBatSpeed;
    public String bMaxBatSpeedUp;
    public String bScorePercent;
    public String bScorePercentUp;
    public String bServeAvgSpeed;
    public String bServeAvgSpeedUp;
    public String bServeMaxSpeed;
    public String bServeMaxSpeedUp;
    /**
     * From here on the fields belong to the record as a whole rather than to side a or b, which is
     * why they have no prefix.
     */
    public String id;
    public String score;
    public String time;
    /**
     * headPhoto and userName are separate from ahead, aname, bhead and bname, and setting one does
     * not fill the other.
     */
    public String headPhoto;
    public String userName;
    /**
     * These accessors follow the usual JavaBeans pattern. For example, getAhead yields the
     * property name ahead, which matches the field.
     */
    public String getAhead() {
        return ahead;
    }

    public void setAhead(String ahead) {
        this.ahead = ahead;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAname() {
        return aname;
    }

    public void setAname(String aname) {
        this.aname = aname;
    }

    public String getBhead() {
        return bhead;
    }

    public void setBhead(String bhead) {
        this.bhead = bhead;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getBname() {
        return bname;
    }

    public void setBname(String bname) {
        this.bname = bname;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }


    /**
     * Leaves every field at its default of null. The explicit super() call does nothing beyond
     * what an empty constructor would do.
     */
    public TrainingDetailBean() {
        super();
    }

	/**
	 * Metric accessors keep the field's lowercase first letter after get or set (getaAvgBatNum,
	 * not getAAvgBatNum). Under the JavaBeans naming rule, getaAvgBatNum yields the property
	 * aAvgBatNum, which matches the field. A name like getAAvgBatNum would instead yield
	 * AAvgBatNum, because two leading capitals are left unchanged.
	 */
	public String getaAvgBatNum() {
		return aAvgBatNum;
	}

	public void setaAvgBatNum(String aAvgBatNum) {
		this.aAvgBatNum = aAvgBatNum;
	}

	/**
	 * Getters return the stored reference with no fallback, so callers must handle null when a
	 * value was never set.
	 */
	public String getaAvgBatNumUp() {
		return aAvgBatNumUp;
	}

	public void setaAvgBatNumUp(String aAvgBatNumUp) {
		this.aAvgBatNumUp = aAvgBatNumUp;
	}

	public String getaAvgBatSpeed() {
		return aAvgBatSpeed;
	}

	public void setaAvgBatSpeed(String aAvgBatSpeed) {
		this.aAvgBatSpeed = aAvgBatSpeed;
	}

	public String getaAvgBatSpeedUp() {
		return aAvgBatSpeedUp;
	}

	public void setaAvgBatSpeedUp(String aAvgBatSpeedUp) {
		this.aAvgBatSpeedUp = aAvgBatSpeedUp;
	}

	public String getaCtnBatAvgSpeed() {
		return aCtnBatAvgSpeed;
	}

	public void setaCtnBatAvgSpeed(String aCtnBatAvgSpeed) {
		this.aCtnBatAvgSpeed = aCtnBatAvgSpeed;
	}

	public String getaCtnBatAvgSpeedUp() {
		return aCtnBatAvgSpeedUp;
	}

	public void setaCtnBatAvgSpeedUp(String aCtnBatAvgSpeedUp) {
		this.aCtnBatAvgSpeedUp = aCtnBatAvgSpeedUp;
	}

	public String getaCtnBatMaxSpeed() {
		return aCtnBatMaxSpeed;
	}

	public void setaCtnBatMaxSpeed(String aCtnBatMaxSpeed) {
		this.aCtnBatMaxSpeed = aCtnBatMaxSpeed;
	}

	public String getaCtnBatMaxSpeedUp() {
		return aCtnBatMaxSpeedUp;
	}

	public void setaCtnBatMaxSpeedUp(String aCtnBatMaxSpeedUp) {
		this.aCtnBatMaxSpeedUp = aCtnBatMaxSpeedUp;
	}

	public String getaMaxBatNum() {
		return aMaxBatNum;
	}

	public void setaMaxBatNum(String aMaxBatNum) {
		this.aMaxBatNum = aMaxBatNum;
	}

	public String getaMaxBatNumUp() {
		return aMaxBatNumUp;
	}

	public void setaMaxBatNumUp(String aMaxBatNumUp) {
		this.aMaxBatNumUp = aMaxBatNumUp;
	}

	public String getaMaxBatSpeed() {
		return aMaxBatSpeed;
	}

	public void setaMaxBatSpeed(String aMaxBatSpeed) {
		this.aMaxBatSpeed = aMaxBatSpeed;
	}

	public String getaMaxBatSpeedUp() {
		return aMaxBatSpeedUp;
	}

	public void setaMaxBatSpeedUp(String aMaxBatSpeedUp) {
		this.aMaxBatSpeedUp = aMaxBatSpeedUp;
	}

	public String getaScorePercent() {
		return aScorePercent;
	}

	public void setaScorePercent(String aScorePercent) {
		this.aScorePercent = aScorePercent;
	}

	public String getaScorePercentUp() {
		return aScorePercentUp;
	}

	public void setaScorePercentUp(String aScorePercentUp) {
		this.aScorePercentUp = aScorePercentUp;
	}

	public String getaServeAvgSpeed() {
		return aServeAvgSpeed;
	}

	public void setaServeAvgSpeed(String aServeAvgSpeed) {
		this.aServeAvgSpeed = aServeAvgSpeed;
	}

	public String getaServeAvgSpeedUp() {
		return aServeAvgSpeedUp;
	}

	public void setaServeAvgSpeedUp(String aServeAvgSpeedUp) {
		this.aServeAvgSpeedUp = aServeAvgSpeedUp;
	}

	public String getaServeMaxSpeed() {
		return aServeMaxSpeed;
	}

	public void setaServeMaxSpeed(String aServeMaxSpeed) {
		this.aServeMaxSpeed = aServeMaxSpeed;
	}

	public String getaServeMaxSpeedUp() {
		return aServeMaxSpeedUp;
	}

	public void setaServeMaxSpeedUp(String aServeMaxSpeedUp) {
		this.aServeMaxSpeedUp = aServeMaxSpeedUp;
	}

	/**
	 * The b accessors mirror the a accessors one for one and use the same lowercase-prefix naming,
	 * giving properties such as bAvgBatNum.
	 */
	public String getbAvgBatNum() {
		return bAvgBatNum;
	}

	public void setbAvgBatNum(String bAvgBatNum) {
		this.bAvgBatNum = bAvgBatNum;
	}

	public String getbAvgBatNumUp() {
		return bAvgBatNumUp;
	}

	public void setbAvgBatNumUp(String bAvgBatNumUp) {
		this.bAvgBatNumUp = bAvgBatNumUp;
	}

	public String getbAvgBatSpeed() {
		return bAvgBatSpeed;
	}

	public void setbAvgBatSpeed(String bAvgBatSpeed) {
		this.bAvgBatSpeed = bAvgBatSpeed;
	}

	public String getbAvgBatSpeedUp() {
		return bAvgBatSpeedUp;
	}

	public void setbAvgBatSpeedUp(String bAvgBatSpeedUp) {
		this.bAvgBatSpeedUp = bAvgBatSpeedUp;
	}

	public String getbCtnBatAvgSpeed() {
		return bCtnBatAvgSpeed;
	}

	public void setbCtnBatAvgSpeed(String bCtnBatAvgSpeed) {
		this.bCtnBatAvgSpeed = bCtnBatAvgSpeed;
	}

	public String getbCtnBatAvgSpeedUp() {
		return bCtnBatAvgSpeedUp;
	}

	public void setbCtnBatAvgSpeedUp(String bCtnBatAvgSpeedUp) {
		this.bCtnBatAvgSpeedUp = bCtnBatAvgSpeedUp;
	}

	public String getbCtnBatMaxSpeed() {
		return bCtnBatMaxSpeed;
	}

	public void setbCtnBatMaxSpeed(String bCtnBatMaxSpeed) {
		this.bCtnBatMaxSpeed = bCtnBatMaxSpeed;
	}

	public String getbCtnBatMaxSpeedUp() {
		return bCtnBatMaxSpeedUp;
	}

	public void setbCtnBatMaxSpeedUp(String bCtnBatMaxSpeedUp) {
		this.bCtnBatMaxSpeedUp = bCtnBatMaxSpeedUp;
	}

	public String getbMaxBatNum() {
		return bMaxBatNum;
	}

	public void setbMaxBatNum(String bMaxBatNum) {
		this.bMaxBatNum = bMaxBatNum;
	}

	public String getbMaxBatNumUp() {
		return bMaxBatNumUp;
	}

	public void setbMaxBatNumUp(String bMaxBatNumUp) {
		this.bMaxBatNumUp = bMaxBatNumUp;
	}

	public String getbMaxBatSpeed() {
		return bMaxBatSpeed;
	}

	public void setbMaxBatSpeed(String bMaxBatSpeed) {
		this.bMaxBatSpeed = bMaxBatSpeed;
	}

	public String getbMaxBatSpeedUp() {
		return bMaxBatSpeedUp;
	}

	public void setbMaxBatSpeedUp(String bMaxBatSpeedUp) {
		this.bMaxBatSpeedUp = bMaxBatSpeedUp;
	}

	public String getbScorePercent() {
		return bScorePercent;
	}

	public void setbScorePercent(String bScorePercent) {
		this.bScorePercent = bScorePercent;
	}

	public String getbScorePercentUp() {
		return bScorePercentUp;
	}

	public void setbScorePercentUp(String bScorePercentUp) {
		this.bScorePercentUp = bScorePercentUp;
	}

	public String getbServeAvgSpeed() {
		return bServeAvgSpeed;
	}

	public void setbServeAvgSpeed(String bServeAvgSpeed) {
		this.bServeAvgSpeed = bServeAvgSpeed;
	}

	public String getbServeAvgSpeedUp() {
		return bServeAvgSpeedUp;
	}

	public void setbServeAvgSpeedUp(String bServeAvgSpeedUp) {
		this.bServeAvgSpeedUp = bServeAvgSpeedUp;
	}

	public String getbServeMaxSpeed() {
		return bServeMaxSpeed;
	}

	public void setbServeMaxSpeed(String bServeMaxSpeed) {
		this.bServeMaxSpeed = bServeMaxSpeed;
	}

	public String getbServeMaxSpeedUp() {
		return bServeMaxSpeedUp;
	}

	/**
	 * Last accessor of the b group. A new metric needs a field and an accessor pair on each side
	 * to keep the a and b sets symmetric.
	 */
	public void setbServeMaxSpeedUp(String bServeMaxSpeedUp) {
		this.bServeMaxSpeedUp = bServeMaxSpeedUp;
	}    
    
   

}
