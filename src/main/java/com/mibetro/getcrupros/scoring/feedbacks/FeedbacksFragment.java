package com.mibetro.getcrupros.scoring.feedbacks;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.mibetro.common.error.ErrorDialogHandler;
import com.mibetro.common.ui.dialog.AlertDialogFactory;
import com.mibetro.common.ui.dialog.AlertDialogFragment;
import com.mibetro.domain.model.scoring.Feedback;
import com.mibetro.domain.model.scoring.FeedbackRatingEnum;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.domain.usecase.DialUseCase;
import com.mibetro.getcrupros.R;
import com.mibetro.rest.ServerErrorCode;
import com.mibetro.rest.api.FeedbacksApiController;
import com.mibetro.rest.dto.misc.HttpError;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

/**
 * Reviews of a requestor, filtered by rating and loaded page by page while scrolling; phone
 * numbers in the comments open the dialer.
 */
public class FeedbacksFragment extends Hilt_FeedbacksFragment {

    private static final String ARG_PROVIDER_ID = "ProviderId";
    private static final String ARG_REQUESTOR_ID = "RequestorId";

    private static final int PAGE_SIZE = 20;

    /**
     * Filter choices in spinner order; null is "All".
     */
    private static final FeedbackRatingEnum[] FILTER_RATINGS = {null, FeedbackRatingEnum.POSITIVE,
            FeedbackRatingEnum.NEGATIVE, FeedbackRatingEnum.NEUTRAL, FeedbackRatingEnum.NOT_COMPLETED};
    private static final int[] FILTER_LABELS = {R.string.scoring_lbl_feedback_all, R.string.scoring_lbl_feedback_positive,
            R.string.scoring_lbl_feedback_negative, R.string.scoring_lbl_feedback_neutral, R.string.scoring_lbl_feedback_not_completed};

    DialUseCase dialUseCase;

    private int mProviderId;
    private int mRequestorId;
    private FeedbackRatingEnum mRating = null;
    private int mTotalCount = 0;
    private boolean mLoading = false;
    private NetworkState mNetworkState = NetworkState.ONLINE;

    private FeedbacksApiController mFeedbacksApi;
    private FeedbacksAdapter mAdapter;
    private TextView mPlaceholder;
    private ProgressBar mLoadIndicator;

    public static FeedbacksFragment newInstance(int providerId, int requestorId) {
        Bundle args = new Bundle();
        args.putInt(ARG_PROVIDER_ID, providerId);
        args.putInt(ARG_REQUESTOR_ID, requestorId);
        FeedbacksFragment fragment = new FeedbacksFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mProviderId = requireArguments().getInt(ARG_PROVIDER_ID, -1);
        mRequestorId = requireArguments().getInt(ARG_REQUESTOR_ID, -1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedbacks, container, false);
        mPlaceholder = view.findViewById(R.id.placeholderNoReviews);
        mLoadIndicator = view.findViewById(R.id.loadIndicator);

        ListView list = view.findViewById(R.id.feedbackList);
        list.setAdapter(mAdapter = new FeedbacksAdapter(inflater.getContext()));
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Next page once the last loaded row is visible.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && mAdapter.getCount() < mTotalCount) {
                    loadPage(mAdapter.getCount());
                }
            }
        });

        List<String> labels = new ArrayList<>(FILTER_LABELS.length);
        for (int label : FILTER_LABELS) {
            labels.add(getString(label));
        }
        ArrayAdapter<String> filterAdapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_spinner_item, labels);
        filterAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner filter = view.findViewById(R.id.ratingFilter);
        filter.setAdapter(filterAdapter);
        filter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                FeedbackRatingEnum rating = FILTER_RATINGS[position];
                if (rating != mRating || mAdapter.getCount() == 0) {
                    mRating = rating;
                    reload();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        mFeedbacksApi = new FeedbacksApiController(((FeedbacksActivity) requireActivity()).dataStoreManager.getServerConfig(), new FeedbacksObserver());
    }

    public void onNetworkStateChanged(NetworkState networkState) {
        mNetworkState = networkState;
        if (networkState == NetworkState.ONLINE && mAdapter != null && mAdapter.getCount() == 0) {
            reload();
        }
    }

    private void reload() {
        mAdapter.setFeedbacks(new ArrayList<>());
        mTotalCount = 0;
        mLoading = false;
        mPlaceholder.setVisibility(View.GONE);
        loadPage(0);
        if (!mLoading) {
            showPlaceholder();
        }
    }

    /**
     * Requests one page from offset; only online, only one request at a time, and only after
     * onStart has built the controller.
     */
    private void loadPage(int offset) {
        if (mLoading || mFeedbacksApi == null || mNetworkState != NetworkState.ONLINE) {
            return;
        }
        mLoading = true;
        if (offset == 0) {
            mLoadIndicator.setVisibility(View.VISIBLE);
        }
        mFeedbacksApi.getFeedback(mProviderId, mRequestorId, mRating, offset, PAGE_SIZE);
    }

    private void showPlaceholder() {
        mPlaceholder.setText(mRating == null ? R.string.scoring_lbl_no_any_reviews : R.string.scoring_lbl_no_reviews);
        mPlaceholder.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private class FeedbacksObserver implements FeedbacksApiController.FeedbacksApiCallback {
        @Override
        public void resultGetFeedbacks(List<Feedback> feedback, FeedbackRatingEnum rating, int offset, int limit, int totalCount) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(() -> {
                // A page of a filter that is no longer chosen is dropped.
                if (rating != mRating || getView() == null) {
                    return;
                }
                mLoading = false;
                mLoadIndicator.setVisibility(View.GONE);
                if (offset == mAdapter.getCount()) {
                    mAdapter.addFeedbacks(feedback);
                }
                mTotalCount = totalCount;
                showPlaceholder();
            });
        }

        @Override
        public void notifyError(HttpError httpError) {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(() -> {
                mLoading = false;
                if (getView() == null) {
                    return;
                }
                mLoadIndicator.setVisibility(View.GONE);
                showPlaceholder();
                if (!ErrorDialogHandler.resolveGeneralError(activity, activity.getSupportFragmentManager(),
                        httpError.getInternalCode(), false)) {

                    ServerErrorCode errorCode = httpError.getInternalCode();
                    // Access loss closes the reviews with the code as result, for the scores
                    // screen to pass on.
                    if (errorCode == ServerErrorCode.CLIENT_HAS_NO_RIGHTS || errorCode == ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER) {
                        AlertDialogFactory.createError(activity, new AlertDialogFragment.PositiveBtnCallback() {
                            @Override
                            public void onPositiveButtonClick() {
                                activity.setResult(errorCode.getValue());
                                activity.finish();
                            }
                        }, errorCode).show(activity.getSupportFragmentManager());
                    } else {
                        AlertDialogFactory.createError(activity, null, errorCode).show(activity.getSupportFragmentManager());
                    }
                }
            });
        }
    }

    private class FeedbacksAdapter extends BaseAdapter {

        private class ViewHolder {
            View ratingColor;
            TextView woNumber;
            TextView senderAndDate;
            TextView comment;
        }

        private final Context mContext;
        private final LayoutInflater mInflater;
        private final List<Feedback> feedbacks = new ArrayList<>();

        FeedbacksAdapter(Context context) {
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        void setFeedbacks(List<Feedback> list) {
            feedbacks.clear();
            feedbacks.addAll(list);
            notifyDataSetChanged();
        }

        void addFeedbacks(List<Feedback> list) {
            feedbacks.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return feedbacks.size();
        }

        @Override
        public Feedback getItem(int position) {
            return feedbacks.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View cView, ViewGroup parent) {
            ViewHolder holder;
            View rowView = cView;
            if (rowView == null) {
                rowView = mInflater.inflate(R.layout.li_feedback, parent, false);

                holder = new ViewHolder();
                holder.ratingColor = rowView.findViewById(R.id.ratingColor);
                holder.woNumber = rowView.findViewById(R.id.tvWoNumber);
                holder.senderAndDate = rowView.findViewById(R.id.tvSenderAndDate);
                holder.comment = rowView.findViewById(R.id.tvComment);
                holder.comment.setMovementMethod(LinkMovementMethod.getInstance());

                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }

            Feedback feedback = getItem(position);
            holder.ratingColor.setBackgroundColor(mContext.getResources().getColor(getRatingColorRes(feedback.getRating())));
            holder.woNumber.setText(mContext.getString(R.string.scoring_lbl_review_for, feedback.getWoNumber()));
            // Timestamp is in epoch seconds, as the other times of the API.
            String date = DateUtils.formatDateTime(mContext, feedback.getTimestamp() * 1000,
                    DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
            holder.senderAndDate.setText(feedback.getSender() == null ? date : feedback.getSender() + ", " + date);
            holder.comment.setText(linkPhones(feedback.getComment()));
            holder.comment.setVisibility(feedback.getComment() == null || feedback.getComment().isEmpty() ? View.GONE : View.VISIBLE);
            return rowView;
        }

        private int getRatingColorRes(int rating) {
            if (rating == FeedbackRatingEnum.POSITIVE.getValue()) {
                return R.color.feedback_positive;
            } else if (rating == FeedbackRatingEnum.NEGATIVE.getValue()) {
                return R.color.feedback_negative;
            } else if (rating == FeedbackRatingEnum.NEUTRAL.getValue()) {
                return R.color.feedback_neutral;
            }
            return R.color.feedback_not_completed;
        }

        private CharSequence linkPhones(String comment) {
            if (comment == null) {
                return null;
            }
            SpannableString text = new SpannableString(comment);
            Matcher matcher = Patterns.PHONE.matcher(comment);
            while (matcher.find()) {
                // Same filter as Linkify: at least 5 digits.
                if (!Linkify.sPhoneNumberMatchFilter.acceptMatch(comment, matcher.start(), matcher.end())) {
                    continue;
                }
                final String phone = matcher.group();
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        dialUseCase.dialMessageLink(phone);
                    }
                }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return text;
        }
    }
}
