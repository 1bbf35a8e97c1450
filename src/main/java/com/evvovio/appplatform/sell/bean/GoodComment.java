/*
 * Mutable holder for one comment on a good: its text, rank, reply, author name, IP address, add
 * time and good id. Every accessor stores or returns the value unchanged.
 */
package com.evvovio.appplatform.sell.bean;

public class GoodComment {
	private String addTime;
	/**
	 * A primitive int, so an unset rank reads 0 rather than null.
	 */
	private int commentRank;
	private String content;
	private String goodId;
	private String ipAddress;
	private String reply;
	private String userName;
	public String getAddTime() {
		return addTime;
	}
	public int getCommentRank() {
		return commentRank;
	}
	public String getContent() {
		return content;
	}
	public String getGoodId() {
		return goodId;
	}
	public String getIpAddress() {
		return ipAddress;
	}
	public String getReply() {
		return reply;
	}
	public String getUserName() {
		return userName;
	}
	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}
	/**
	 * Accepts any int, including negatives or out-of-scale values, since nothing here limits the
	 * rank's range.
	 */
	public void setCommentRank(int commentRank) {
		this.commentRank = commentRank;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public void setGoodId(String goodId) {
		this.goodId = goodId;
	}
	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
	public void setReply(String reply) {
		this.reply = reply;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
}
