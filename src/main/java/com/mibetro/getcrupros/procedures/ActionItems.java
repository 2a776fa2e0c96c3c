/*
 * Wraps a list of action items that may be null, and treats null and empty alike.
 */
package com.mibetro.getcrupros.procedures;

import java.util.ArrayList;
import java.util.List;

public class ActionItems {

    public ActionItems(List<ActionItem> actionItems) {
        this.actionItems = actionItems;
    }

    private List<ActionItem> actionItems;

    public List<ActionItem> getItems() {
        return actionItems;
    }

    public boolean isEmpty() {
        return actionItems == null || actionItems.isEmpty();
    }

    public void clear() {
        if (isEmpty()) {
            return;
        }
        // Replaces the reference rather than clearing in place, so the list given to the
        // constructor keeps its elements.
        this.actionItems = new ArrayList<>();
    }
}
