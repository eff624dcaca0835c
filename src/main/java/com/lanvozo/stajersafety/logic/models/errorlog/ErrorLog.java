/*
 * Immutable error log entry: the constructor stores every value as given, with dates kept as
 * unparsed strings, and each getter returns its value unchanged.
 */
package com.lanvozo.stajersafety.logic.models.errorlog;

/**
 * One error log entry. actionDate, action and comment may be null.
 */
public class ErrorLog {
    private final int id;
    private final String created;
    private final String perception;
    private final String actionDate;
    /**
     * Fixed at construction with no setter, so a change of open state means building a new
     * ErrorLog.
     */
    private final boolean open;
    private final String title;
    private final String action;
    private final String comment;
    private final String userName;
    /**
     * Numeric store id, kept apart from userName, which is free text; nothing here checks that it
     * refers to an existing store.
     */
    private final int storeId;

    public ErrorLog(int id, String created, String perception, String actionDate, boolean open,
                    String title, String action, String comment, String userName, int storeId) {
        this.id = id;
        this.created = created;
        this.perception = perception;
        this.actionDate = actionDate;
        this.open = open;
        this.title = title;
        this.action = action;
        this.comment = comment;
        this.userName = userName;
        this.storeId = storeId;
    }

    public int getId() {
        return id;
    }

    public boolean isOpen() {
        return open;
    }

    public int getStoreId() {
        return storeId;
    }

    public String getCreated() {
        return created;
    }

    public String getPerception() {
        return perception;
    }

    public String getActionDate() {
        return actionDate;
    }

    public String getTitle() {
        return title;
    }

    public String getAction() {
        return action;
    }

    public String getComment() {
        return comment;
    }

    public String getUserName() {
        return userName;
    }
}
