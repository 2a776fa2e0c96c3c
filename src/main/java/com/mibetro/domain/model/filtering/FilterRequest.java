/*
 * One filter's selection, keyed by a numeric filter id: a set of chosen option values and an
 * optional date range, flattened into prefixed request parameters by serialize. The nested enums
 * hold the known filter ids and the option codes for the status and rating filters.
 */
package com.mibetro.domain.model.filtering;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class FilterRequest implements Serializable {
    private final String ID = "Id";
    private final String DATERANGE = "DateRange";
    private final String OPTIONS_TEMPLATE = "Options[%d]";

    private final int id;
    /**
     * A HashSet drops duplicate options, and its iteration order is not the insertion order, so
     * the Options[n] indices do not follow the order of addOption calls.
     */
    private final Set<String> options;
    private DateRange dateRange;

    public FilterRequest(int id) {
        this.id = id;
        options = new HashSet<>();
    }

    public int getId() {
        return id;
    }

    public void setDateRange(DateRange dateRange) {
        this.dateRange = dateRange;
    }

    public DateRange getDateRange() {
        return dateRange;
    }


    public FilterRequest addOption(String value) {
        options.add(value);
        return this;
    }

    public FilterRequest addOptions(Collection<String> values) {
        options.addAll(values);
        return this;
    }

    public Set<String> getOptions() {
        return options;
    }

    public boolean isEmpty() {
        // Non-empty when any date range object is set, even one whose bounds are null, or when at
        // least one option is chosen.
        return !(dateRange != null || (options != null && !options.isEmpty()));
    }

    public void serialize(String prefix, Map<String, Object> params) {
        // An empty request writes nothing, not even its Id.
        if (isEmpty())
            return;

        params.put(prefix + ID, id);
        if (dateRange != null) {
            // With the prefix "Filters[0]." this produces keys such as
            // "Filters[0].DateRange.From".
            dateRange.serialize(prefix + DATERANGE + ".", params);
        }
        if (options != null) {
            int counter = 0;
            for (String option : options) {
                // Produces Options[0], Options[1] and so on; Locale.US keeps the digits ASCII.
                String optionName = prefix + String.format(Locale.US, OPTIONS_TEMPLATE, counter);
                params.put(optionName, option);
                counter++;
            }
        }
    }


    public static enum IDS {
        STATUS(2), WO_STATE(5), RATING(11), TYPE(13);

        public final int value;

        IDS(int v) {
            value = v;
        }
    }

    public static enum STATUS {
        UNREAD("0"),
        UNASSIGNED("1"),
        WOS_OVERDUE("2");

        public final String value;

        STATUS(String value) {
            this.value = value;
        }
    }

    public static enum WoRatingType {
        NOT_VERIFIED("0"),
        NEGATIVE("2"),
        NEUTRAL("3"),
        POSITIVE("4"),
        NOT_COMPLETED("5");

        public final String value;

        WoRatingType(String value) {
            this.value = value;
        }

    }


}
