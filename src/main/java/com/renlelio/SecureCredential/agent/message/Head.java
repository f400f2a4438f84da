/*
 * Holds the header of an agent message: action code, transaction ID, version, process time,
 * message name, result code and a toDestroy flag. NetModel creates one per model, subclasses set
 * the request fields, and NetModel.parseResponse overwrites the fields from a response.
 */
package com.renlelio.SecureCredential.agent.message;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 消息头节点
 */
public class Head {
    private String actionCode;
    private String transactionId;
    private String version;
    private String processTime;
    private String messageName;
    /**
     * Result code kept as text, which NetModel.getHeadResult parses into an int.
     */
    private String result;
    private boolean toDestroy;

    /**
     * Fills defaults: action code "0" and version "1.0"; transactionId stays null until a setter
     * runs.
     */
    public Head() {
        actionCode = "0";
        version = "1.0";
        messageName = "";
        result = "";
        SimpleDateFormat format = new SimpleDateFormat("");
        // processTime is stamped once, with the time at construction.
        processTime = format.format(new Date());
    }

    /**
     * Sets only the action code; every other string field stays null and toDestroy stays false.
     */
    public Head(String actionCode) {
        this.actionCode = actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public void setToDestroy(boolean toDestroy) {
        this.toDestroy = toDestroy;
    }

    public boolean isToDestroy() {
        return toDestroy;
    }

    public String getActionCode() {
        return actionCode;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setProcessTime(String processTime) {
        this.processTime = processTime;
    }

    public String getProcessTime() {
        return processTime;
    }

    public void setMessageName(String messageName) {
        this.messageName = messageName;
    }

    /**
     * 获取MessageName.
     */
    public String getMessageName() {
        return messageName;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getResult() {
        return result;
    }
}
