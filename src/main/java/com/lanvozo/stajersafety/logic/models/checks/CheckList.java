/*
 * Collects checks under a fixed name; getCheckList hands out the backing list itself, so anything
 * added or removed through it changes this checklist.
 */
package com.lanvozo.stajersafety.logic.models.checks;

import java.util.ArrayList;
import java.util.List;

/**
 * The checklist template: a name and its checks in insertion order.
 */
public class CheckList {
    private final String name;
    private final List<Check> checkList = new ArrayList<>();

    public CheckList(String name) {
        this.name = name;
    }

    public void add(Check check) {
        checkList.add(check);
    }

    public String getName() {
        return name;
    }

    public List<Check> getCheckList() {
        return checkList;
    }
}
