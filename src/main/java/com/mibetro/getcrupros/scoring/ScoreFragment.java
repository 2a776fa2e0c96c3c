package com.mibetro.getcrupros.scoring;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mibetro.domain.model.scoring.Score;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.domain.platform.network.state.NetworkStateChangeListener;
import com.mibetro.getcrupros.R;

/**
 * Card of the scoring screen: a ScoringHeaderView with the own and the average score above an
 * inner view that the subclass inflates and fills. ScoringActivity hands in the score and the
 * network state.
 */
public abstract class ScoreFragment extends Hilt_ScoreFragment implements NetworkStateChangeListener {

    private static final String KEY_SCORE = "score";

    private Score score;
    private NetworkState networkState = NetworkState.ONLINE;

    ScoringHeaderView headerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_score, container, false);
        headerView = view.findViewById(R.id.scoringHeader);
        ViewGroup innerContainer = view.findViewById(R.id.innerContainer);
        inflater.inflate(getInnerLayoutId(), innerContainer, true);

        updateHeaderTitle(headerView);
        setupInnerView(innerContainer);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null && score == null) {
            score = savedInstanceState.getParcelable(KEY_SCORE);
        }
        updateView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(KEY_SCORE, score);
    }

    public void setScore(Score score) {
        this.score = score;
        if (getView() != null) {
            updateView();
        }
    }

    protected Score getScore() {
        return score;
    }

    protected boolean isOffline() {
        return networkState != NetworkState.ONLINE;
    }

    @Override
    public void onNetworkStateChanged(NetworkState networkState) {
        this.networkState = networkState;
    }

    private void updateView() {
        if (score == null) {
            headerView.setScores(0, 0, true);
        } else {
            headerView.setScores(score.getScore(), score.getAverageProviderScore(), false);
        }
        updateInnerView(score);
    }

    @LayoutRes
    protected abstract int getInnerLayoutId();

    protected abstract void setupInnerView(ViewGroup view);

    /**
     * Called with null while no score has been loaded.
     */
    protected abstract void updateInnerView(Score score);

    protected abstract void updateHeaderTitle(ScoringHeaderView headerView);
}
