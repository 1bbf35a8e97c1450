/*
 * Serializable record of one user message and the reply to it, each field kept as a plain string
 * and reached through its getter and setter.
 */
package com.evvovio.appplatform.news.bean;

import java.io.Serializable;

/**
 *            序号          编号          类型        说明
             1          userName        string      用户名
             2          msgId           string      消息ID
             2          type            string      类型（商品ID或者商家ID）
             2          messageTime     string      提交日期
             2          msgContent      string      内容    
             2          recoveryTime    string      返回日期
             2          recoveryContent string      返回内容
 */
public class MSGItem implements Serializable
{
    /**
     * Fixed version id, so adding a field does not by itself make earlier serialized messages
     * unreadable.
     */
    private static final long serialVersionUID = 1L;
    
    private String userName;//用户名
    private String msgId;//消息ID
    private String type;//类型（商品ID或者商家ID）
    /**
     * Both dates are unparsed strings, so ordering or comparing them means parsing them first in
     * whatever format the source sends.
     */
    private String messageTime;//提交日期
    private String msgContent;//提交内容
    private String recoveryTime;//返回日期
    private String recoveryContent;//返回内容
    
    /**
     * Unset fields stay null, and nothing here checks that a reply time comes together with reply
     * content.
     */
    public String getMessageTime()
    {
        return messageTime;
    }
    public String getMsgContent()
    {
        return msgContent;
    }
    public String getMsgId()
    {
        return msgId;
    }
    public String getRecoveryContent()
    {
        return recoveryContent;
    }
    public String getRecoveryTime()
    {
        return recoveryTime;
    }
    public String getType()
    {
        return type;
    }
    public String getUserName()
    {
        return userName;
    }
    public void setMessageTime(String messageTime)
    {
        this.messageTime = messageTime;
    }
    public void setMsgContent(String msgContent)
    {
        this.msgContent = msgContent;
    }
    public void setMsgId(String msgId)
    {
        this.msgId = msgId;
    }
    public void setRecoveryContent(String recoveryContent)
    {
        this.recoveryContent = recoveryContent;
    }
    public void setRecoveryTime(String recoveryTime)
    {
        this.recoveryTime = recoveryTime;
    }
    public void setType(String type)
    {
        this.type = type;
    }
    public void setUserName(String userName)
    {
        this.userName = userName;
    }
}
