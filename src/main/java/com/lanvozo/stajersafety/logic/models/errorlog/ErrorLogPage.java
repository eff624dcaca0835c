/*
 * A single page of ErrorLog entries from a paged listing, carrying the overall count and the links
 * to the adjacent pages.
 */
package com.lanvozo.stajersafety.logic.models.errorlog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ErrorLogPage {

    private final int count;
    private final String next;
    private final String previous;
    private final List<ErrorLog> results;

    public ErrorLogPage(int count, String next, String previous, List<ErrorLog> results) {
        this.count = count;
        this.next = next;
        this.previous = previous;
        // The results are copied and then wrapped read-only, so neither the caller's list nor
        // users of getResults can change this page.
        this.results = Collections.unmodifiableList(new ArrayList<>(results));
    }

    public int getCount() {
        return count;
    }

    public String getNext() {
        return next;
    }

    public String getPrevious() {
        return previous;
    }

    public List<ErrorLog> getResults() {
        return results;
    }

    /**
     * A missing or empty next link is treated as having no further page.
     */
    public boolean hasNextPage() {
        return next != null && !next.isEmpty();
    }
}
