/*
 * Describes a parcelable company with read-only profile getters, a setter for trade ids and a
 * shared default that scales the rating onto another range.
 */
package com.mibetro.domain.model.provider;

import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public interface ICompany extends Parcelable {
    int getId();

    String getPhone();

    String getEmail();

    ConnectionStatusEnum getConnectionStatus();

    int getRating();

    int getRatingCount();

    /**
     * Return rating out of X points range.
     *
     * @return float
     */
    default float getRatingOutOfX(int maxRatingInMibetro) {
        // The stored rating is treated as a value out of 100: with rating 80 and max 5 the result
        // is 80*5/100 = 4.0. A ratingCount of 0 returns 0 whatever the rating.
        if (getRatingCount() > 0) {
            return ((float) getRating() * maxRatingInMibetro) / 100;
        }
        return 0;
    }

    String getName();

    String getCity();

    List<Integer> getTradeIds();

    void setTradeIds(List<Integer> tradeIds);

    long getDtInvited();
}
