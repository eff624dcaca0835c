package com.lanvozo.stajersafety.logic.models.checks;

/**
 * Represents a category of checks.
 */
public class CheckCategory {
    /**
     * The name is stored exactly as passed. It is not checked for null or empty, so getName may
     * return null.
     */
    private String name;

    /**
     * Constructs a new CheckCategory instance.
     *
     * @param name The name of the category.
     */
    public CheckCategory(String name) {
        this.name = name;
    }

    /**
     * Retrieves the name of the category.
     *
     * @return A String representing the name of the category.
     */
    public String getName() {
        return name;
    }
}
