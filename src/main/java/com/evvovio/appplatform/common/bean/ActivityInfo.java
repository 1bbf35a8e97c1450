/*
 * Holds one lottery participation record for an activity as plain mutable state: each field is set
 * through its setter and read back unchanged through its getter, with no validation or derived
 * values.
 */
package com.evvovio.appplatform.common.bean;

import java.io.Serializable;

public class ActivityInfo implements Serializable{


    /**
     * activityId（活动Id）
     * activityName（活动名称）
     * token（抽奖的凭证）
     * partakeTime（参加时间）
     * resultId（结果Id）
     * isWinning（中奖与否）：1：中奖	0：没有中奖
     * prize（奖项）
     * prizesSN（奖的序号）
     * state（是否已领取）0：未领取，1：已领取
     * 
     */
    private String activityId;
    private String activityName;
    private String token;
    /**
     * The time is kept as a string and never parsed here, so its format is whatever the caller
     * supplied.
     */
    private String partakeTime;
    private String resultId;
    /**
     * As a primitive int this defaults to 0 until set, so a record never given a result reads as
     * not winning under the legend above; any other value is stored as given.
     */
    private int isWinning;
    private String prize;
    private String prizesSN;
    /**
     * Also an int defaulting to 0, so an unset record reads as unclaimed; no check limits it to 0
     * or 1.
     */
    private int state;
    
    public String getActivityId() {
        return activityId;
    }
    public String getActivityName() {
        return activityName;
    }
    public int getIsWinning() {
        return isWinning;
    }
    public String getPartakeTime() {
        return partakeTime;
    }
    public String getPrize() {
        return prize;
    }
    public String getPrizesSN() {
        return prizesSN;
    }
    public String getResultId() {
        return resultId;
    }
    public int getState() {
        return state;
    }
    public String getToken() {
        return token;
    }
    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
    public void setIsWinning(int isWinning) {
        this.isWinning = isWinning;
    }
    public void setPartakeTime(String partakeTime) {
        this.partakeTime = partakeTime;
    }
    public void setPrize(String prize) {
        this.prize = prize;
    }
    public void setPrizesSN(String prizesSN) {
        this.prizesSN = prizesSN;
    }
    public void setResultId(String resultId) {
        this.resultId = resultId;
    }
    public void setState(int state) {
        this.state = state;
    }
    public void setToken(String token) {
        this.token = token;
    }

}
