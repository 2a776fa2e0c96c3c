/*
 * Shows a month calendar of a provider discussion's visits, with a legend, a per-day details
 * panel, and links that open a bot conversation. On creation, a background thread parses the visit
 * lists from the intent. After that, VisitsListManager.loadDataFromDB runs on every resume, and
 * its results come back through the same parseData callback. parseData builds maps keyed by getKey
 * and swaps them in on the UI thread. The calendar cells, the legend and showDetailsPanel all read
 * those maps. Tapping a completed visit sends its link through WonBotApiController behind a cover
 * view, and WonBotCallback then opens WonBotActivity or shows an error dialog.
 */
package com.mibetro.getcrupros;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mibetro.common.error.ErrorDialogHandler;
import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.common.messages.BotRequestParamsHandling;
import com.mibetro.common.messages.DefBotRequestParamHandling;
import com.mibetro.common.ui.CoverView;
import com.mibetro.common.ui.OfflineModeBanner;
import com.mibetro.common.ui.VisitDetailCellView;
import com.mibetro.common.ui.dialog.AlertDialogFactory;
import com.mibetro.common.ui.dialog.AlertDialogFragment;
import com.mibetro.common.util.DateTimeUtil;
import com.mibetro.domain.model.config.WonBotConfig;
import com.mibetro.domain.model.visit.ScheduledVisit;
import com.mibetro.domain.model.visit.VisitInfo;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.domain.platform.network.state.NetworkStateChangeListener;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;
import com.mibetro.getcrupros.intent_param.ParamStorageImpl;
import com.mibetro.getcrupros.utils.WonbotSendRequestCommand;
import com.mibetro.getcrupros.widget.SquareVisitCellView;
import com.mibetro.rest.ServerErrorCode;
import com.mibetro.rest.api.WonBotApiController;
import com.mibetro.rest.dto.misc.HttpError;
import com.p_v.flexiblecalendar.CalendarTweaker;
import com.p_v.flexiblecalendar.FlexibleCalendarView;
import com.p_v.flexiblecalendar.entity.SelectedDateItem;
import com.p_v.flexiblecalendar.view.IBaseCellView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class VisitScheduleActivity extends Hilt_VisitScheduleActivity {
    private FlexibleCalendarView mCalendarView;
    private View mVisitsFooter;
    private LinearLayout mVisitsContainer;
    @Inject
    protected NetworkStateProvider networkUtil;
    private OfflineModeBanner mOfflineBanner;
    @Inject
    protected DataStoreManager dataStoreManager;
    private WonBotApiController wonBotApi;
    private int discussionId;
    private int providerId;
    private String mTzName;
    private int mTzOffset;
    private CoverView mCoverView;
    private TextView mVisitsPlaceholder;
    private ScrollView mScrollVisits;
    /**
     * Total scheduled visits for the legend; this can exceed mScheduledVisits.size(), because that
     * map keeps only one visit per day.
     */
    private int mNumScheduledVisits;
    private int mNumCompletedVisits;
    /**
     * A single instance is kept so that onPause unregisters exactly the listener that onResume
     * registered.
     */
    private NetworkCallback mNetworkCallback = new NetworkCallback();
    private CalendarViewImpl mCalendarCallback = new CalendarViewImpl();
    private VisitsListManager mVisitListManager;
    /**
     * Maps a day key to the last scheduled visit parsed for that day; it is replaced as a whole,
     * never edited in place.
     */
    private Map<String, ScheduledVisit> mScheduledVisits = new HashMap<>();
    /**
     * Maps a day key to that day's completed visits, sorted by visit date, each list holding at
     * least one entry.
     */
    private Map<String, List<VisitInfo>> mVisitsInfo = new HashMap<>();
    /**
     * Together with mDbLoadPending, this holds back database loads until the intent snapshot has
     * been parsed, so the snapshot cannot overwrite newer database data.
     */
    private boolean mParamsLoaded;
    private boolean mDbLoadPending;

    /**
     * The extra keys must match those read in onCreate and loadDataFromParams; a missing list
     * becomes empty and missing ints become 0.
     */
    public static Intent getLaunchIntent(Context activityContext, ArrayList<ScheduledVisit> scheduledVisits, ArrayList<VisitInfo> completedVisits, int discussionId, int providerId, String tzName, int tzOffset) {
        return new Intent(activityContext, VisitScheduleActivity.class)
                .putExtra("DiscussionId", discussionId)
                .putExtra("ProviderId", providerId)
                .putParcelableArrayListExtra("ScheduledVisits", scheduledVisits)
                .putParcelableArrayListExtra("CompletedVisits", completedVisits)
                .putExtra("tzName", tzName)
                .putExtra("tzOffset", tzOffset);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        discussionId = getIntent().getIntExtra("DiscussionId", 0);
        providerId = getIntent().getIntExtra("ProviderId", 0);
        // A missing tzName leaves mTzName null, which TextUtils.isEmpty treats as empty, so UTC
        // times are shown and the subtitle is hidden.
        mTzOffset = getIntent().getIntExtra("tzOffset", 0);
        mTzName = getIntent().getStringExtra("tzName");


        setContentView(R.layout.activity_visit_schedule);
        this.mOfflineBanner = findViewById(R.id.offlineModeBanner);
        mVisitsFooter = findViewById(R.id.footer);
        mVisitsContainer = findViewById(R.id.visitsContainer);
        mScrollVisits = findViewById(R.id.scrollVisits);
        mVisitsPlaceholder = findViewById(R.id.visits_placeholder);
        mCoverView = findViewById(R.id.cover);

        // parseData is passed as the callback, so database results go through the same
        // map-building and UI swap as the intent data.
        mVisitListManager = new VisitsListManager(mContext, providerId, discussionId, this::parseData);

        // The calendar must be set up before loadDataFromParams, because parseData's UI step uses
        // mCalendarView; setupActionBar relies on mTzName being read above.
        setupCalendarView();
        setupLegendView();
        setupActionBar();

        loadDataFromParams();
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkUtil.registerListener(mNetworkCallback);
        mVisitListManager.registerReceiver(this);
        // Reloads on every resume, so visits changed elsewhere replace the intent snapshot
        // whenever the screen returns. Before the snapshot is shown, the load waits for it.
        if (mParamsLoaded) {
            mVisitListManager.loadDataFromDB();
        } else {
            mDbLoadPending = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        networkUtil.unregisterListener(mNetworkCallback);
        mVisitListManager.unregisterReceiver(this);
        // Drops any deferred load, so the param thread's runnable cannot start one while paused;
        // the next onResume asks again.
        mDbLoadPending = false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the parcelable lists off the main thread and turns null lists into empty ones, so
     * parseData always receives lists; the flag flip and any deferred load then run on the UI
     * thread.
     */
    private void loadDataFromParams() {
        Thread loadThread = new Thread() {
            @Override
            public void run() {
                ArrayList<ScheduledVisit> scheduledVisits = getIntent().getParcelableArrayListExtra("ScheduledVisits");
                ArrayList<VisitInfo> completedVisits = getIntent().getParcelableArrayListExtra("CompletedVisits");
                if (scheduledVisits == null) scheduledVisits = new ArrayList<>();
                if (completedVisits == null) completedVisits = new ArrayList<>();
                parseData(scheduledVisits, completedVisits);
                // Not safeRunOnUiThread, which drops the runnable while stopped and would leave
                // every later database load waiting.
                runOnUiThread(() -> {
                    mParamsLoaded = true;
                    if (mDbLoadPending) {
                        mDbLoadPending = false;
                        mVisitListManager.loadDataFromDB();
                    }
                });
            }
        };
        loadThread.start();
    }

    /**
     * Builds fresh maps keyed by getKey and swaps them in only on the UI thread, so the calendar
     * never reads a half-built map. The counters are written on the UI thread too.
     */
    private void parseData(List<ScheduledVisit> scheduledVisits, List<VisitInfo> completedVisits) {
        // Counts are taken before grouping, so two scheduled visits on one day count as 2 even
        // though only one stays in the map.
        final int numScheduled = scheduledVisits.size();
        final int numCompleted = completedVisits.size();
        final Map<String, ScheduledVisit> tempScheduled = new HashMap<>();
        final Map<String, List<VisitInfo>> tempVisitInfo = new HashMap<>();
        for (ScheduledVisit visit : scheduledVisits) {
            // When two scheduled visits share a day key, put replaces the earlier one and the
            // later one in list order wins.
            String key = getKey(visit.getStartUtcDate());
            tempScheduled.put(key, visit);
        }
        // Sorts the caller's list in place, ascending by visit date, so each day's list is in time
        // order and infos.get(0) in showAdditionalData is that day's earliest visit.
        Collections.sort(completedVisits, (o1, o2) -> o1.getVisitDate().compareTo(o2.getVisitDate()));
        for (VisitInfo info : completedVisits) {
            String key = getKey(info.getVisitDate());
            // Groups by day: three visits on one day give one key whose list holds all three, in
            // sorted order.
            List<VisitInfo> dayEvents = tempVisitInfo.get(key);
            if (dayEvents == null) {
                dayEvents = new ArrayList<>();
                tempVisitInfo.put(key, dayEvents);
            }
            dayEvents.add(info);
        }
        // All shared fields are written only inside this runnable, so the calendar and panel never
        // mix old and new data.
        safeRunOnUiThread(() -> {
            mNumScheduledVisits = numScheduled;
            mNumCompletedVisits = numCompleted;
            mScheduledVisits = tempScheduled;
            mVisitsInfo = tempVisitInfo;
            FlexibleCalendarView flexibleCalendarView = findViewById(R.id.calendar_view);
            // Refreshing makes the calendar call showAdditionalData again, against the maps just
            // swapped in.
            flexibleCalendarView.refresh();

            ViewPager legendPager = findViewById(R.id.legendPager);
            if (legendPager != null) {
                // Page 0 is tagged with the boxed position in instantiateItem; findViewWithTag
                // compares with equals, so it matches. If the page has not been created yet,
                // instantiateItem fills the counts itself.
                View tabPage = legendPager.findViewWithTag(0);
                if (tabPage != null) {
                    updateVisitsAgenda(tabPage);
                }
            }

            SelectedDateItem selectedDate = mCalendarView.getSelectedDateItem();
            // On the first load nothing is selected, so today (with the CalendarTweaker offset) is
            // selected and shown. Later loads redraw the chosen day's panel with the new data.
            if (selectedDate == null) {
                Calendar nowCalendar = CalendarTweaker.addTimeZoneOffset(Calendar.getInstance());
                mCalendarView.selectDate(nowCalendar);
                showDetailsPanel(nowCalendar.get(Calendar.DATE), nowCalendar.get(Calendar.MONTH), nowCalendar.get(Calendar.YEAR));
            } else {
                showDetailsPanel(selectedDate.getDay(), selectedDate.getMonth(), selectedDate.getYear());
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void setupCalendarView() {
        this.mCalendarView = findViewById(R.id.calendar_view);
        // Weeks start on the default locale's first weekday.
        this.mCalendarView.setStartDayOfTheWeek(Calendar.getInstance().getFirstDayOfWeek());

        ImageView leftArrow = findViewById(R.id.left_arrow);
        ImageView rightArrow = findViewById(R.id.right_arrow);
        TextView monthYearTextView = findViewById(R.id.month_text_view);
        // The header is filled here for the current month, because the listener below runs only
        // when the month changes.
        Calendar calendar = CalendarTweaker.addTimeZoneOffset(Calendar.getInstance());
        monthYearTextView.setText(calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, localeManager.getCurrentLocale()) + " " + calendar.get(Calendar.YEAR));

        leftArrow.setOnClickListener(v -> mCalendarView.moveToPreviousMonth());
        rightArrow.setOnClickListener(v -> mCalendarView.moveToNextMonth());
        mCalendarView.setOnMonthChangeListener((year, month, direction) -> {
            Calendar cal = Calendar.getInstance();
            // Day 1 is set explicitly, so a current day such as the 31st cannot roll a shorter
            // month over into the next one and show the wrong name.
            cal.set(year, month, 1);
            monthYearTextView.setText(cal.getDisplayName(Calendar.MONTH, Calendar.LONG, localeManager.getCurrentLocale()) + " " + year);
        });
        // Cell creation and badges come from CalendarViewImpl, and date taps go to
        // showDetailsPanel through OnDateListener.
        mCalendarView.setCalendarView(mCalendarCallback);
        mCalendarView.setOnDateClickListener(new OnDateListener());
    }

    private void setupLegendView() {
        ViewPager legend = findViewById(R.id.legendPager);
        // Two legend pages: page 0 shows the visit counts and a next button, and page 1 has a
        // previous button.
        PagerAdapter adapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                LayoutInflater inflater = LayoutInflater.from(container.getContext());
                View pageView;
                if (position == 0) {
                    pageView = inflater.inflate(R.layout.page_schedule_1, container, false);
                    // Moves relative to the current item, so the button also works if the pager
                    // changed pages by swiping.
                    pageView.findViewById(R.id.btnNext).setOnClickListener(v -> legend.setCurrentItem(legend.getCurrentItem() + 1));
                    updateVisitsAgenda(pageView);
                } else {
                    pageView = inflater.inflate(R.layout.page_schedule_2, container, false);
                    pageView.findViewById(R.id.btnPrev).setOnClickListener(v -> legend.setCurrentItem(legend.getCurrentItem() - 1));
                }
                container.addView(pageView);
                // parseData looks for this tag to refresh the counts on an already created page 0.
                pageView.setTag(position);
                return pageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }
        };
        legend.setAdapter(adapter);
        legend.setCurrentItem(0);
    }

    /**
     * Builds "year_month_day" with no zero padding. For example, day 5, month 2, year Y gives
     * "Y_2_5". Both overloads must use the same month base, or lookups miss.
     */
    private String getKey(int day, int month, int year) {
        return year + "_" + month + "_" + day;
    }

    /**
     * Converts epoch milliseconds to a key after applying the same CalendarTweaker offset used for
     * today's selection, so a visit is keyed under the day the calendar shows it on.
     */
    private String getKey(long date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        CalendarTweaker.addTimeZoneOffset(calendar);
        return getKey(calendar.get(Calendar.DATE), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
    }

    /**
     * Builds "label - N" and colours and bolds only the last suffix.length() characters. For N =
     * 12 the spans cover the final 2 characters. A missing view is skipped.
     */
    private void setNumVisits(TextView tv, int visitMsgId, int numVisits) {
        if (tv == null) return;
        String suffix = Integer.toString(numVisits);
        SpannableStringBuilder builder = new SpannableStringBuilder(getString(visitMsgId));
        builder.append(" - ");
        builder.append(suffix);
        builder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorThemeMain)), builder.length() - suffix.length(), builder.length(), 0);
        builder.setSpan(new StyleSpan(Typeface.BOLD), builder.length() - suffix.length(), builder.length(), 0);
        tv.setText(builder);
    }

    /**
     * Reads the counters, which stay 0 until parseData's UI step has run; parseData then calls
     * this again for page 0.
     */
    private void updateVisitsAgenda(View page) {
        setNumVisits((TextView) page.findViewById(R.id.tvScheduledVisits), R.string.visits_lbl_visits_calendar_scheduled_visits, mNumScheduledVisits);

        setNumVisits((TextView) page.findViewById(R.id.tvCompletedVisits), R.string.visits_lbl_visits_calendar_completed_visits, mNumCompletedVisits);
    }

    /**
     * Completed visits take priority. Only when a day has none does the placeholder show either
     * the scheduled time range or the not-scheduled text.
     */
    private void showDetailsPanel(int day, int month, int year) {
        List<VisitInfo> infos = mVisitsInfo.get(getKey(day, month, year));
        mVisitsFooter.setVisibility(View.VISIBLE);
        if (infos == null) {
            mVisitsPlaceholder.setVisibility(View.VISIBLE);
            mScrollVisits.setVisibility(View.GONE);
            ScheduledVisit scheduledVisit = mScheduledVisits.get(getKey(day, month, year));
            if (scheduledVisit == null) {
                mVisitsPlaceholder.setText(R.string.visits_lbl_placeholder_not_scheduled);
            } else {
                Date startDate;
                Date endDate;
                // With no zone name the raw UTC millis are used; otherwise both times are shifted
                // by mTzOffset through DateTimeUtil.
                if (TextUtils.isEmpty(mTzName)) {
                    startDate = new Date(scheduledVisit.getStartUtcDate());
                    endDate = new Date(scheduledVisit.getEndUtcDate());
                } else {
                    startDate = DateTimeUtil.adjustDateForTimezone(scheduledVisit.getStartUtcDate(), mTzOffset);
                    endDate = DateTimeUtil.adjustDateForTimezone(scheduledVisit.getEndUtcDate(), mTzOffset);
                }
                String text = String.format(getString(R.string.visits_lbl_placeholder_scheduled), DateTimeUtil.formatTimeShort(startDate), DateTimeUtil.formatTimeShort(endDate));
                mVisitsPlaceholder.setText(text);
            }
        } else {
            mVisitsPlaceholder.setVisibility(View.GONE);
            mScrollVisits.setVisibility(View.VISIBLE);
            // The scroll position and old cells are reset, so cells from the previously selected
            // day do not remain.
            mScrollVisits.scrollTo(0, 0);
            mVisitsContainer.removeAllViewsInLayout();
            LayoutInflater inflater = LayoutInflater.from(mContext);
            for (VisitInfo info : infos) {
                // The link is captured per loop pass, so each cell's click opens its own visit's
                // URL.
                String link = info.getDetailsUrl();
                VisitDetailCellView cell = (VisitDetailCellView) inflater.inflate(R.layout.li_visit_detail, null);
                // The config carries this screen's provider and discussion ids, which
                // WonBotCallback.isForCurrentDiscussion checks when the reply arrives.
                cell.bindVisitInfo(info, mTzName, mTzOffset, VisitDetailCellView.DateFormatMode.WITHOUT_TZ_NAME, (v) -> openSmartLink(link, new WonBotConfig(providerId, discussionId)));
                mVisitsContainer.addView(cell);
            }
        }
    }

    /**
     * useSquareView stays null until the footer has a measured height; it is then decided once and
     * never recomputed.
     */
    private class CalendarViewImpl implements FlexibleCalendarView.CalendarView {
        Boolean useSquareView;

        @Override
        public IBaseCellView getCellView(int position, View convertView, ViewGroup parent, int cellType) {
            IBaseCellView cellView = (IBaseCellView) convertView;

            if (cellView == null) {
                if (useSquareView == null) {
                    // Pixels are converted to dp and compared with 65. For example, 150 px at
                    // density 3.0 gives 50 dp, which switches to compact cells.
                    int height = mVisitsFooter.getHeight();
                    if (height > 0) {
                        float density = getResources().getDisplayMetrics().density;
                        height = (int) (height / density);
                        useSquareView = height >= 65;
                        // Too little room for square cells: switch to compact cells and rebuild the calendar
                        if (!useSquareView) {
                            // This static flag is shared by all SquareVisitCellView instances, and
                            // nothing in this class sets it back.
                            SquareVisitCellView.useCompatMode = true;
                            // Posted, so reInit runs after the current getCellView call returns.
                            // The callback is set again after reInit, and because useSquareView is
                            // already set, this happens at most once.
                            mVisitsFooter.post(() -> {
                                mCalendarView.reInit();
                                mCalendarView.setCalendarView(mCalendarCallback);
                            });
                        }
                    }
                }
                LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                cellView = (IBaseCellView) layoutInflater.inflate(R.layout.gi_calendar_cell, null);
            }
            return cellView;
        }

        @Override
        public IBaseCellView getWeekdayCellView(int position, View convertView, ViewGroup parent) {
            IBaseCellView cellView = (IBaseCellView) convertView;
            if (cellView == null) {
                LayoutInflater layoutInflater = LayoutInflater.from(mContext);
                cellView = (IBaseCellView) layoutInflater.inflate(R.layout.week_day_cell_layout, null);
            }
            return cellView;
        }

        @Override
        public String getDayOfWeekDisplayValue(int dayOfWeek, String defaultValue) {
            return null;
        }

        @Override
        public void showAdditionalData(View cellView, int day, int month, int year) {
            // Only square cells get visit badges; other cell types are left as inflated.
            if (cellView instanceof SquareVisitCellView) {
                String key = getKey(day, month, year);
                List<VisitInfo> infos = mVisitsInfo.get(key);
                if (infos != null) {
                    // The day's list is sorted ascending and never empty, so this is the earliest
                    // visit's number.
                    int visitNumber = infos.get(0).getVisitNumber();
                    ((SquareVisitCellView) cellView).showAdditionalData(mScheduledVisits.containsKey(key), infos.size(), visitNumber);
                } else {
                    ((SquareVisitCellView) cellView).showAdditionalData(mScheduledVisits.containsKey(key), 0, null);
                }
            }
        }
    }

    private class OnDateListener implements FlexibleCalendarView.OnDateClickListener {
        @Override
        public void onDateClick(int year, int month, int day) {
            // The calendar reports year, month, day, while showDetailsPanel takes day, month,
            // year; the arguments are reordered here.
            showDetailsPanel(day, month, year);
        }
    }

    private class NetworkCallback implements NetworkStateChangeListener {

        @Override
        public void onNetworkStateChanged(final NetworkState networkState) {
            // The listener may be called off the main thread, so view updates are moved onto the
            // UI thread.
            runOnUiThread(() -> {
                mOfflineBanner.setConnectionState(networkState);
                updateForwardIcons();
            });
        }
    }

    /**
     * Returns without any UI change when NetworkState.suitableForOffline is true for the current
     * state. Otherwise it shows the cover, which is hidden by the callback outcomes or the params
     * handler. The controller is created once and reused, including for redirects.
     */
    private void openSmartLink(String link, WonBotConfig wonBotConfig) {
        NetworkState networkState = networkUtil.getNetworkState();
        if (NetworkState.suitableForOffline(networkState)) {
            return;
        }
        showCoverView();

        if (wonBotApi == null) {
            wonBotApi = new WonBotApiController(dataStoreManager.getServerConfig(), new WonBotCallback(), getString(R.string.won_bot_secret));
        }
        Uri uri = Uri.parse(link);

        String path = uri.getPath();
        // A null path or query becomes an empty string, so the command always receives non-null
        // strings.
        path = path == null ? "" : path;

        String query = uri.getEncodedQuery();
        query = query == null ? "" : query;
        new WonbotSendRequestCommand(path, wonBotConfig, query, this, wonBotApi, getBotRequestParamsHandling()).runInWorkerThread();
    }

    private void updateForwardIcons() {
        // Refreshes only VisitDetailCellView children, skipping any other views in the container.
        for (int i = mVisitsContainer.getChildCount() - 1; i >= 0; --i) {
            View cell = mVisitsContainer.getChildAt(i);
            if (cell instanceof VisitDetailCellView) {
                ((VisitDetailCellView) cell).updateForwardIcon();
            }
        }
    }

    private class WonBotCallback implements WonBotApiController.WonBotApiCallback {
        /**
         * A result counts as this screen's only when both its provider id and discussion id match.
         */
        private boolean isForCurrentDiscussion(WonBotConfig wonBotConfig) {
            return providerId == wonBotConfig.getProviderId()
                    && discussionId == wonBotConfig.getDiscussionId();
        }

        @Override
        public void resultContent(String content, WonBotConfig wonBotConfig) {
            // The cover is hidden even for results from another discussion; those results are
            // otherwise ignored.
            hideCoverView();
            if (isForCurrentDiscussion(wonBotConfig)) {
                safeRunOnUiThread(() -> {
                    // The content travels through the ParamStorageImpl singleton, set just before
                    // launch, instead of as intent extras; 306 is the request code.
                    ParamStorageImpl.INSTANCE.setWonBotConfig(wonBotConfig);
                    ParamStorageImpl.INSTANCE.setWonBotContent(content);
                    startActivityForResult(new Intent(mContext, WonBotActivity.class).putExtra("listenForNewMessages", true), 306);
                });
            }
        }

        @Override
        public void resultCommunicationEnd(WonBotConfig wonBotConfig) {
            hideCoverView();
        }


        @Override
        public void resultRedirect(String reference, WonBotConfig config) {
            // Redirects go through openSmartLink again, so the offline check runs again and the
            // cover stays shown during the chain.
            openSmartLink(reference, config);
        }

        @Override
        public void notifyError(HttpError error) {
            hideCoverView();

            safeRunOnUiThread(() -> {
                // The general resolver runs first; the switch applies only when it did not handle
                // the code, and codes not listed show nothing.
                boolean safeError = ErrorDialogHandler.resolveGeneralError(mContext, getSupportFragmentManager(), error.getInternalCode(), false);
                if (!safeError) {
                    switch (error.getInternalCode()) {
                        case WB_GENERAL_ERROR:
                        case WB_CANNT_SUBMIT_QUOTE:
                        case WB_CONFIGURATION_ERROR:
                            AlertDialogFactory.createError(mContext, null, error.getInternalCode()).show(getSupportFragmentManager());
                            break;
                        case WB_UNKNOWN_DISPLAYABLE_ERROR:
                            AlertDialogFactory.createError(mContext, null, ServerErrorCode.WB_UNKNOWN_DISPLAYABLE_ERROR, error.getMessage()).show(getSupportFragmentManager());
                            break;
                        case WB_NOT_INVOLVED_INTO_DISCUSSION:
                            // These codes close the screen with a result code taken from the
                            // matching ServerErrorCode, once the user confirms.
                            fallbackWithError(error.getInternalCode(), ServerErrorCode.NOT_INVOLVED_INTO_DISCUSSION.getValue());
                            break;
                        case WB_PROVIDER_NOT_FOUND:
                        case WB_NOT_CONNECTED_WITH_PROVIDER:
                            fallbackWithError(error.getInternalCode(), ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER.getValue());
                            break;
                    }
                }
            });
        }
    }

    /**
     * setResult and finish run only after the positive button is pressed; dismissing the dialog
     * another way leaves the screen open.
     */
    private void fallbackWithError(ServerErrorCode serverErrorCode, int resultCode) {
        AlertDialogFactory.createError(mContext, new AlertDialogFragment.PositiveBtnCallback() {
            @Override
            public void onPositiveButtonClick() {
                setResult(resultCode);
                finish();
            }
        }, serverErrorCode).show(getSupportFragmentManager());
    }

    /**
     * Goes through safeRunOnUiThread because the bot callbacks may arrive on a worker thread.
     */
    private void showCoverView() {
        safeRunOnUiThread(() -> mCoverView.setVisibility(View.VISIBLE));
    }

    private void hideCoverView() {
        safeRunOnUiThread(() -> mCoverView.setVisibility(View.GONE));
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            actionBar.setCustomView(R.layout.action_bar_title_wo);
            actionBar.setDisplayHomeAsUpEnabled(true);
            ((TextView) actionBar.getCustomView().findViewById(R.id.title)).setText(R.string.visits_lbl_visits_calendar);
            // The subtitle shows the time zone name when there is one; otherwise its container is
            // hidden.
            if (!TextUtils.isEmpty(mTzName)) {
                ((TextView) actionBar.getCustomView().findViewById(R.id.wonumber)).setText(mTzName);
            } else {
                actionBar.getCustomView().findViewById(R.id.subtitleContainer).setVisibility(View.GONE);
            }
        }
    }

    private BotRequestParamsHandling getBotRequestParamsHandling() {
        // The handler's callback hides the cover; null is returned only because the lambda needs a
        // return value.
        return new DefBotRequestParamHandling(mContext, () -> {
            hideCoverView();
            return null;
        });
    }
}
