/*
 * One page of CheckListCheck results from a paged listing, with the total count and the next and
 * previous page links.
 */
package com.lanvozo.stajersafety.logic.models.checks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CheckListCheckPage {

    private final int count;
    private final String next;
    private final String previous;
    private final List<CheckListCheck> results;

    public CheckListCheckPage(int count, String next, String previous, List<CheckListCheck> results) {
        this.count = count;
        this.next = next;
        this.previous = previous;
        // Copying into an unmodifiable list keeps later changes to the caller's list out of this
        // page and stops callers from editing results; a null list throws NullPointerException.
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

    public List<CheckListCheck> getResults() {
        return results;
    }

    /**
     * A null next link and an empty one both mean this is the last page.
     */
    public boolean hasNextPage() {
        return next != null && !next.isEmpty();
    }
}
