/*
 * Holds the two scores that Gson fills from the "Score" and "AverageProviderScore" keys of the
 * JSON. When the Gson instance skips fields without @Expose, both fields are still read. The
 * getters are the only public way to read them.
 */
package com.mibetro.domain.model.scoring;

import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Base of the scoring results: the provider's score and the average score of the providers.
 * The subclasses parcel these two fields themselves.
 */
public abstract class Score implements Parcelable {

    @Expose
    @SerializedName("Score")
    protected int score;

    @Expose
    @SerializedName("AverageProviderScore")
    protected int averageProviderScore;

    public Score() {
    }

    public int getScore() {
        return score;
    }

    public int getAverageProviderScore() {
        return averageProviderScore;
    }
}
