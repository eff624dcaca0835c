/*
 * Immutable record of one recorded check: the constructor stores every value once, and hasMistakes
 * is the only method that derives anything from them.
 */
package com.lanvozo.stajersafety.logic.models.checks;

/**
 * One recorded check. mistakes holds the failed check names joined with commas.
 */
public class CheckListCheck {
    private final int id;
    private final String created;
    private final String checkedAt;
    private final String userName;
    private final String comment;
    private final int store;
    /**
     * Kept unsplit; getMistakesRaw returns the joined text as stored.
     */
    private final String mistakes;

    public CheckListCheck(int id, String created, String checkedAt, String userName, String comment,
                          int store, String mistakes) {
        this.id = id;
        this.created = created;
        this.checkedAt = checkedAt;
        this.userName = userName;
        this.comment = comment;
        this.store = store;
        this.mistakes = mistakes;
    }

    public int getId() {
        return id;
    }

    public String getCheckedAt() {
        return checkedAt;
    }

    public String getUserName() {
        return userName;
    }

    public String getComment() {
        return comment;
    }

    public String getMistakesRaw() {
        return mistakes;
    }

    /**
     * Null or blank mistakes text means the check had no mistakes.
     */
    public boolean hasMistakes() {
        // isBlank treats whitespace-only text as empty, so "  " gives false while "Door,Alarm"
        // gives true.
        return mistakes != null && !mistakes.isBlank();
    }
}
