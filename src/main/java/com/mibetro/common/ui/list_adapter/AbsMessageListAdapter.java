/*
 * Base ListView adapter for one discussion's message thread. An ItemFilter loads the messages and
 * their authors off the UI thread, adds one date marker per day, sorts the list and publishes it
 * into mMessages and mAuthors. getView then passes each row through four abstract steps that
 * subclasses implement, and subclasses call the protected put* helpers to fill a row by message
 * kind: text, smart HTML, visit header and footer, image, file, map or date. Smart HTML goes
 * through the shared HtmlProcessor and is stored in spanCache, so a recycled row is not parsed
 * again. setProviderId must be called before setDiscussionId, because the discussion lookup and
 * the time-zone data both read mProviderId.
 */
package com.mibetro.common.ui.list_adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mibetro.common.R;
import com.mibetro.common.base.BaseApplication;
import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.common.ui.ImageThumbnailPlague;
import com.mibetro.common.ui.OnCopyTextListener;
import com.mibetro.common.ui.RoundCornersImageView;
import com.mibetro.common.ui.VisitDetailCellView;
import com.mibetro.common.util.DateTimeUtil;
import com.mibetro.common.util.FileAdapter;
import com.mibetro.common.util.FileIconUtil;
import com.mibetro.common.util.UriHelper;
import com.mibetro.common.util.cache.ThumbnailDiskCache;
import com.mibetro.common.util.html.SmartViewClient;
import com.mibetro.common.util.html.attr.AttrDetector;
import com.mibetro.common.util.html.attr.SmartAttrProcessingStrategyFactory;
import com.mibetro.common.util.html.attr.factory.class_html.ClassProcessingStrategyFactory;
import com.mibetro.common.util.html.processor.HtmlProcessor;
import com.mibetro.common.util.html.processor.HtmlProcessorResult;
import com.mibetro.common.util.html.processor.Linker;
import com.mibetro.common.util.html.transformer.SmartMessageTransformer;
import com.mibetro.common.util.image.ExifTransformation;
import com.mibetro.common.util.image.ImageUtils;
import com.mibetro.common.util.picasso.ThumbnailDownloader;
import com.mibetro.common.util.text.ChatTextDecorator;
import com.mibetro.common.util.text.LinkTouchMovementMethod;
import com.mibetro.common.util.text.SpanHelper;
import com.mibetro.database.controllers.DBClientController;
import com.mibetro.database.controllers.DBClientProviderController;
import com.mibetro.database.controllers.DBDiscussionController;
import com.mibetro.database.controllers.DBMessageController;
import com.mibetro.database.controllers.DBProviderController;
import com.mibetro.domain.model.client.Client;
import com.mibetro.domain.model.client.ClientIdInfo;
import com.mibetro.domain.model.discussion.LinkedDiscussion;
import com.mibetro.domain.model.document.DocumentAreaEnum;
import com.mibetro.domain.model.message.FileMessage;
import com.mibetro.domain.model.message.GeoLocation;
import com.mibetro.domain.model.message.Message;
import com.mibetro.domain.model.message.MessageTypeEnum;
import com.mibetro.domain.model.message.PendingAction;
import com.mibetro.domain.model.message.PlacemarkMessage;
import com.mibetro.domain.model.message.SmartMessage;
import com.mibetro.domain.model.provider.LinkedProvider;
import com.mibetro.domain.model.provider.ProviderIdInfo;
import com.mibetro.domain.model.visit.PendingVisitFile;
import com.mibetro.domain.model.visit.ScheduledVisit;
import com.mibetro.domain.model.visit.VisitInfo;
import com.mibetro.domain.model.visit.VisitVerificationStatus;
import com.mibetro.rest.api.GoogleApiController;
import com.mibetro.rest.api.MediaFileApiController;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

import timber.log.Timber;

public abstract class AbsMessageListAdapter extends FilterableListAdapter {
    /**
     * Rows in display order, including the synthetic date markers; replaced as a whole in
     * publishResults and read by getCount and getItem.
     */
    private final List<Message> mMessages = new ArrayList<>();

    @SuppressLint("UseSparseArrays")
    protected final Map<Integer, Client> mAuthors = new HashMap<>();

    /**
     * Built in a field initializer, so createFilter runs before the constructor body and before
     * any subclass fields are set; an override must not depend on subclass state.
     */
    protected final Filter mFilter = createFilter();
    /**
     * Starts as a no-op callback so the click lambdas can call it before setCallback is used.
     */
    protected Callback mCallback = new NullCallback();

    /**
     * Both ids start at 0, and performFiltering only refreshes the discussion once both are
     * positive.
     */
    protected int mProviderId = 0;
    protected int mDiscussionId = 0;

    protected LinkedDiscussion mDiscussion;

    private final ArrayList<VisitInfo> mVisitsInfo = new ArrayList<>();
    private final ArrayList<ScheduledVisit> mScheduledVisits = new ArrayList<>();

    /**
     * At most this many of the newest visits are inflated in putVisitDetails; any more makes the
     * "show more" view visible.
     */
    private final int MAX_VISIBLE_VISITS = 2;

    /**
     * Empty lists handed to the HtmlProcessor constructor for styles and scripts.
     */
    private final List<Integer> SMART_MESSAGE_STYLES = Collections.emptyList();
    private final List<Integer> SMART_MESSAGE_SCRIPTS = Collections.emptyList();

    private final HtmlProcessor mHtmlProcessor;

    /**
     * Rendered text per cache key from buildCacheKey, optionally prefixed with "header_" or
     * "footer_". An empty string marks content already known to render as nothing, so its view can
     * be hidden without processing the HTML again.
     */
    private final Map<String, CharSequence> spanCache = new HashMap<>();

    protected final DBClientController mClientDB;
    protected final DBProviderController mProviderDB;
    private final DBClientProviderController mClientProviderDB;
    protected final DBDiscussionController mDiscussionDB;
    protected final DBMessageController mMessageDB;
    private GoogleApiController mGoogleApi;

    private final Picasso mPicasso;
    private final ThumbnailDiskCache mThumbnailCache;

    /**
     * Thumbnail side in pixels from ImageUtils; the map preview width is derived from it.
     */
    private final int IMAGE_THUMBNAIL_WIDTH;
    private final int MAP_IMAGE_WIDTH;

    private final SpanHelper mSpanHelper;

    /**
     * Linear scan over the loaded rows. The cast is reached only after the type check proves the
     * row is a SmartMessage, and i is compared with its smart type value.
     */
    public final boolean hasSmartMessage(int i) {
        for (Message message : mMessages) {
            if (MessageTypeEnum.SMART_MESSAGE == message.getType() && ((SmartMessage) message).getSmartTypeValue() == i) {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops the shared Picasso instance so the next adapter constructed builds a fresh one;
     * adapters that already exist keep the instance stored in mPicasso.
     */
    public static void clearStaticData() {
        PicassoLoader.clearPicasso();
    }

    /**
     * True only when a discussion has been loaded and reports pending data; false before
     * setDiscussionId finds one.
     */
    public final boolean hasOfflineData() {
        return mDiscussion != null && mDiscussion.hasPendingData();
    }

    public boolean hasOfflineSmartMessage() {
        return false;
    }

    /**
     * Row click events for file and image messages, forwarded with the tapped view and its
     * FileMessage.
     */
    public interface Callback {
        void onImageClick(View clickedView, FileMessage message);
        void onFileClick(View clickedView, FileMessage message);
        void onFileLongClick(View clickedView, FileMessage message);
    }

    private final int bubbleSmallMargin;
    private final int bubbleLargeMargin;
    private final DataStoreManager dataStoreManager;

    /**
     * Creates the database controllers, the static-map client and the HTML pipeline. The processor
     * gets the transformer, a linker keyed to the current country ISO and pretty printing. Bubble
     * margins are read once from dimension resources. A dataStoreManager without a server config
     * reaches GoogleApiController as given.
     */
    public AbsMessageListAdapter(
            Context context,
            OnFilterFinishedListener listener,
            DataStoreManager dataStoreManager
    ) {
        super(context, listener);

        mClientDB = new DBClientController(context);
        mProviderDB = new DBProviderController(context);
        mClientProviderDB = new DBClientProviderController(context);
        mDiscussionDB = new DBDiscussionController(context);
        mMessageDB = new DBMessageController(context);

        mGoogleApi = new GoogleApiController(context, dataStoreManager.getServerConfig(), null);

        mPicasso = PicassoLoader.getPicasso(context);
        mThumbnailCache = ThumbnailDiskCache.getInstance(context);

        IMAGE_THUMBNAIL_WIDTH = ImageUtils.getThumbnailSide(context);
        // Map previews use a third of the thumbnail side, for example a 600 px side gives a 200 px
        // map request.
        MAP_IMAGE_WIDTH = IMAGE_THUMBNAIL_WIDTH / 3;

        mHtmlProcessor = new HtmlProcessor(SMART_MESSAGE_STYLES, SMART_MESSAGE_SCRIPTS,
                new SmartAttrProcessingStrategyFactory(),
                new ClassProcessingStrategyFactory()
        );
        mHtmlProcessor.setTransformer(new SmartMessageTransformer());
        mHtmlProcessor.setLinker(Linker.createWithDetectedPrefix(BaseApplication.getPreferences().getCurrentCountryIso()));
        mHtmlProcessor.setUsePrettyPrint(true);

        mSpanHelper = new SpanHelper(context);

        bubbleSmallMargin = context.getResources().getDimensionPixelSize(R.dimen.bubble_small_margin);
        bubbleLargeMargin = context.getResources().getDimensionPixelSize(R.dimen.bubble_large_margin);

        this.dataStoreManager = dataStoreManager;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public AbsMessageListAdapter setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    public void setProviderId(int providerId) {
        mProviderId = providerId;
    }

    /**
     * Loads the discussion for this id under the current mProviderId, so set the provider id
     * first. When the provider exists, the discussion exists and local time-zone conversion is
     * off, the discussion's zone abbreviation and offset go to the HtmlProcessor as "tzName" and
     * "tzOffset". In every other case the processor's TZ info is cleared to null.
     */
    public void setDiscussionId(int discussionId) {
        mDiscussionId = discussionId;
        mDiscussion = mDiscussionDB.get(discussionId, mProviderId);

        final LinkedProvider provider = mClientProviderDB.get(mProviderId);
        if (provider != null && mDiscussion != null && !provider.isLocalTZConversionEnabled()) {
            final Bundle tzData = new Bundle();
            tzData.putString("tzName", mDiscussion.getInfo().getTZAbbreviation());
            tzData.putInt("tzOffset", mDiscussion.getInfo().getTZOffset());
            mHtmlProcessor.setTZInfo(tzData);
        } else {
            mHtmlProcessor.setTZInfo(null);
        }
    }

    public LinkedDiscussion getLinkedDiscussion() {
        return mDiscussion;
    }

    /**
     * Reloads the discussion and the processor's time-zone data using the stored ids.
     */
    public void refreshLinkedDiscussion() {
        setDiscussionId(mDiscussionId);
    }

    public HtmlProcessor getHtmlProcessor() {
        return mHtmlProcessor;
    }

    /**
     * Returns the adapter's own list, not a copy, so setVisitDetails changes what callers hold.
     */
    public ArrayList<VisitInfo> getVisitsInfo() {
        return mVisitsInfo;
    }

    /**
     * Gets visit info associated with last visit or null if not available
     */
    public VisitInfo getLastVisitInfo() {
        // Relies on the list order set by setVisitDetails: the last element is taken as the latest
        // visit.
        return mVisitsInfo.isEmpty() ? null : mVisitsInfo.get(mVisitsInfo.size() - 1);
    }

    public ArrayList<ScheduledVisit> getScheduledVisits() {
        return mScheduledVisits;
    }

    public int getNumVisits() {
        return mVisitsInfo.size();
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Hook for subclasses to supply their own Filter; see the note on mFilter about when it runs.
     */
    protected Filter createFilter() {
        return new ItemFilter();
    }

    public class ItemFilter extends Filter {
        protected ItemFilter() {

        }

        /**
         * Runs on the Filter's worker thread. It refreshes the discussion, tells mSpanHelper
         * whether any available action is an accept/reject one, loads the messages, adds date
         * markers, sorts them and fetches one author record per distinct sender.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            if (mProviderId > 0 && mDiscussionId > 0) {
                refreshLinkedDiscussion();
            }

            // A null action list counts as having no accept/reject action, so highlighting of
            // expired content is turned off.
            final List<SmartMessage> actions = mMessageDB.getAvailableActionsForDiscussion(mDiscussionId, mProviderId);
            boolean hasAcceptReject = false;
            if (actions != null) {
                for (SmartMessage sm : actions) {
                    if (sm.getSmartType().isAcceptReject()) {
                        hasAcceptReject = true;
                        break;
                    }
                }
            }
            mSpanHelper.setHighlightExpired(hasAcceptReject);

            List<Message> messages = mMessageDB.getForDiscussion(mDiscussionId, mProviderId);
            if (messages == null) {
                messages = new ArrayList<>();
            }

            // Date markers are only added when real messages exist, so an empty discussion stays
            // empty and shows no date header.
            if (!messages.isEmpty()) {
                // Add a date message for each day that has messages
                messages.addAll(getDateMessages(messages));

                // Sorting uses Message's own ordering, which decides where each date marker falls
                // among the day's messages.
                Collections.sort(messages);
            }

            // The set removes duplicate senders, so a sender with 40 messages costs one lookup
            // entry.
            final Set<ClientIdInfo> clientsIdSet = new HashSet<>(messages.size());
            for (Message message : messages) {
                clientsIdSet.add(message.getSender());
            }

            List<Client> authors = mClientDB.get(new ArrayList<>(clientsIdSet));
            if (authors == null) {
                authors = new ArrayList<>();
            }

            // Both lists travel in one wrapper: index 0 holds the messages and index 1 the
            // authors. count is the wrapper size, which is 2 here whatever the message count, and
            // publishResults reads only values.
            FilterResults filterResults = new FilterResults();
            List<List<?>> messagesList = new ArrayList<>(2);
            messagesList.add(0, messages);
            messagesList.add(1, authors);

            filterResults.values = messagesList;
            filterResults.count = messagesList.size();
            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<List<?>> newValues = (List<List<?>>)results.values;

            mMessages.clear();
            mAuthors.clear();

            if (newValues != null) {
                final List<Message> messages = (List<Message>) newValues.get(0);
                mMessages.addAll(messages);

                final List<Client> authors = (List<Client>) newValues.get(1);
                for (Client author : authors) {
                    mAuthors.put(author.getId(), author);
                }
            }

            mFilterListener.onFilterFinished();
            notifyDataSetChanged();
        }

        /**
         * Adds visits built from pending check-in and check-out actions after the server visits.
         * Each check-in opens a new visit marked NOT_VERIFIED_OFFLINE. Each check-out closes the
         * newest visit known so far, which can be an existing server visit that is then changed in
         * place. The input list is returned unchanged when nothing was added, otherwise a new
         * combined list.
         */
        protected List<VisitInfo> addOfflineVisits(List<VisitInfo> visits, List<PendingAction> actions) {
            if (actions.isEmpty()) {
                return visits;
            }

            VisitInfo current = visits.isEmpty() ? null : visits.get(visits.size() - 1);

            final List<VisitInfo> offlineVisits = new ArrayList<>(2);
            VisitInfo offline = null;

            for (PendingAction action : actions) {
                if (action.getActionType() == PendingAction.ActionType.VISIT_CHECK_IN) {
                    // Ids continue after the existing ones: with 3 server visits and no earlier
                    // offline ones, a check-in gets id 4 and a second check-in id 5.
                    offline = current = new VisitInfo(visits.size() + offlineVisits.size() + 1, action.getSelectedServiceItems());
                    offline.setCheckedInDate(action.getDtSend());
                    offline.setVisitDate(action.getDtSend());
                    offline.setVerificationStatus(VisitVerificationStatus.NOT_VERIFIED_OFFLINE);
                    offlineVisits.add(offline);
                } else if (action.getActionType() == PendingAction.ActionType.VISIT_CHECK_OUT) {
                    // A check-out with no visit at all to close creates one holding only a visit
                    // date, with no check-in date set.
                    if (current == null) {
                        offline = current = new VisitInfo(visits.size() + offlineVisits.size() + 1, action.getSelectedServiceItems());
                        current.setVisitDate(action.getDtSend());
                        offlineVisits.add(offline);
                    }

                    current.setCheckedOutDate(action.getDtSend());
                    // The comment flag is overwritten by each later check-out applied to the same
                    // visit.
                    current.setHasComment(!TextUtils.isEmpty(action.getComment()));
                }
            }

            if (offlineVisits.size() > 0) {
                final List<VisitInfo> visitsInfo = new ArrayList<>(visits.size() + offlineVisits.size());
                visitsInfo.addAll(visits);
                visitsInfo.addAll(offlineVisits);
                visits = visitsInfo;
            }

            return visits;
        }

        /**
         * Marks a visit as having attachments when any pending file refers to its id. A file with
         * a null visitId is looked up under key 0, and files whose visit is not found are ignored.
         */
        protected void addVisitsAttachmentIcons(final List<VisitInfo> visits, final List<PendingVisitFile> files) {
            if (files.isEmpty()) {
                return;
            }

            final SparseArray<VisitInfo> visitsMap = new SparseArray<>(visits.size());
            for (VisitInfo visit : visits) {
                visitsMap.put(visit.getId(), visit);
            }

            VisitInfo visit = null;
            for (PendingVisitFile file : files) {
                visit = visitsMap.get(file.visitId != null ? file.visitId : 0);

                if (visit != null) {
                    visit.setHasAttachments(true);
                }
            }
        }

        /**
         * Reduces every message's update time to its day and keeps each distinct day once. Two
         * messages on the same day give one marker, and messages on three days give three. Values
         * are divided by 1000 to get seconds, the unit putDateMessage expects.
         */
        private List<Message> getDateMessages(final List<Message> messages) {
            Set<Long> dates = new HashSet<>();
            for (Message msg : messages) {
                dates.add(DateTimeUtil.truncateTime(msg.getDtUpdated()).getTime() / 1000);
            }

            final List<Message> res = new ArrayList<>(dates.size());
            for (Long date : dates) {
                res.add(createDateMessage(date));
            }

            return res;
        }

        /**
         * The marker's own two time values are both set to the day in seconds, and its type is
         * DATE, which subclasses can use to pick the date row layout.
         */
        private Message createDateMessage(long creationDate) {
            return new Message(0, null, null, new ClientIdInfo(), new ProviderIdInfo(), creationDate, creationDate, MessageTypeEnum.DATE, 32767, true, 0, false);
        }
    }

    @Override
    public int getCount() {
        return mMessages.size();
    }

    @Override
    public Message getItem(int position) {
        return mMessages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever rows are inserted and are not stable
        // across refreshes.
        return position;
    }

    /**
     * Returns null for an empty list rather than throwing.
     */
    public Message getLastMessage() {
        return getCount() == 0 ? null : getItem(getCount() - 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View container = setupViewLayout(convertView, parent);
        Message message = getItem(position);

        setupMessageContainer(container, message);
        setAuthor(container, message);
        putMessage(container, parent, message);

        return container;
    }

    protected abstract View setupViewLayout(View convertView, ViewGroup parent);
    protected abstract void setupMessageContainer(View container, Message message);
    protected abstract void setAuthor(View container, Message message);
    protected abstract void putMessage(View container, ViewGroup parent, Message message);

    /**
     * Replaces the visit list in place, keeping the list object that getVisitsInfo hands out.
     */
    protected void setVisitDetails(List<VisitInfo> visitsInfo) {
        mVisitsInfo.clear();
        mVisitsInfo.addAll(visitsInfo);
    }

    protected void setScheduledVisits(List<ScheduledVisit> scheduledVisits) {
        mScheduledVisits.clear();
        mScheduledVisits.addAll(scheduledVisits);
    }

    /**
     * Own messages are pushed to the right and show the main view. Others are pushed to the left
     * with the main view gone. The reserve view gets the large margin on the side facing away from
     * the bubble's edge, so own bubbles leave space on the left and others on the right.
     */
    protected final void setBubblePosition(LinearLayout container, View main, View reserve, boolean own) {
        LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) container.getLayoutParams());
        params.gravity = own ? Gravity.RIGHT : Gravity.LEFT;
        container.setLayoutParams(params);

        main.setVisibility(own ? View.VISIBLE : View.GONE);

        params = ((LinearLayout.LayoutParams) reserve.getLayoutParams());
        params.leftMargin = own ? bubbleLargeMargin : bubbleSmallMargin;
        params.rightMargin = own ? bubbleSmallMargin : bubbleLargeMargin;
        reserve.setLayoutParams(params);
    }

    /**
     * The text is cut to 2000 characters plus "..." (a 2500-character text shows 2003 characters),
     * decorated for the current country, and then its links are wrapped. The long-press copy
     * listener goes on the text and on anchorView when that is given.
     */
    protected final void putTextMessage(TextView smsText, View smsContainer, Message message, SmartViewClient smartViewClient, View anchorView) {
        ChatTextDecorator textDecorator = new ChatTextDecorator(BaseApplication.getPreferences().getCurrentCountryIso());

        // Limit the text shown in the TextView to 2000 characters
        String text = ellipsize(message.getText());
        Spannable decoratedSpannable = textDecorator.decorate(text);

        smsText.setText(mSpanHelper.decorateLinks(decoratedSpannable, smartViewClient, true, false));
        smsText.setMovementMethod(new LinkTouchMovementMethod());
        setCopyListener(smsText, smsContainer, anchorView);
    }

    /**
     * Only writes the width when it differs. The params object is changed directly and
     * setLayoutParams is not called.
     */
    protected final void ensureLayoutWidth(int width, View... views) {
        for (View v : views) {
            if (v.getLayoutParams().width != width) {
                v.getLayoutParams().width = width;
            }
        }
    }

    private String ellipsize(final String text) {
        return text.length() > 2000 ? text.substring(0, 2000) + "..." : text;
    }

    /**
     * Picks the image source in this order: the server thumbnail when its publicId is already in
     * the disk cache, then an existing content URI, then an existing file inside the app's storage
     * rewritten to the file scheme, and otherwise the server thumbnail URI built from the
     * publicId. The last two local branches skip TIFF files. The caption plaque shows only for
     * non-signature images that already have a positive id.
     */
    protected void putImageMessage(View smsContainer, RoundCornersImageView smsImageView, ProgressBar progressBar, ImageThumbnailPlague plague, final Message message) {
        final FileMessage fileMsg = (FileMessage) message;
        final Uri uri = fileMsg.getUri();

        // An image stays temporary unless it has a publicId or is pending; putImage keeps the
        // progress bar showing for temporary images even after loading ends.
        boolean isTmpImage = true;

        if (!TextUtils.isEmpty(fileMsg.getPublicId()) || fileMsg.isPending()) {
            isTmpImage = false;
        }

        if (!TextUtils.isEmpty(fileMsg.getPublicId()) && mThumbnailCache.contain(fileMsg.getPublicId())) {
            Uri thumbUri = MediaFileApiController.buildThumbImageUri(dataStoreManager.getServerConfig(), fileMsg.getPublicId());
            putImage(smsImageView, progressBar, isTmpImage, thumbUri, fileMsg.getThumbnail().getHeight(), fileMsg.getThumbnail().getWidth());
        } else if (!fileMsg.isTiffFile() && uri != null && "content".equals(uri.getScheme()) && FileAdapter.doesUriExists(smsImageView.getContext(), uri)) {
            putImage(smsImageView, progressBar, isTmpImage, uri, fileMsg.getThumbnail().getHeight(), fileMsg.getThumbnail().getWidth());
        } else if (!fileMsg.isTiffFile() && uri != null && FileAdapter.isInnerFile(smsImageView.getContext(), UriHelper.getFilePath(uri)) && FileAdapter.doesFileExist(uri)) {
            putImage(smsImageView, progressBar, isTmpImage, uri.buildUpon().scheme("file").build(), fileMsg.getThumbnail().getHeight(), fileMsg.getThumbnail().getWidth());
        } else {
            Uri thumbUri = MediaFileApiController.buildThumbImageUri(dataStoreManager.getServerConfig(), fileMsg.getPublicId());
            putImage(smsImageView, progressBar, isTmpImage, thumbUri, fileMsg.getThumbnail().getHeight(), fileMsg.getThumbnail().getWidth());
        }

        smsContainer.setOnClickListener(v -> mCallback.onImageClick(v, fileMsg));

        if (fileMsg.getArea() != DocumentAreaEnum.SIGNATURE && fileMsg.getId() > 0) {
            plague.setFileName(getFileNameToDisplay(fileMsg));
            plague.setFileSize(combineDocumentTypeAndSize(smsContainer.getContext(), fileMsg));
            plague.setVisibility(View.VISIBLE);
        } else {
            plague.setVisibility(View.GONE);
        }
    }

    /**
     * Produces "Name @ date", or just the date when the name is null or empty.
     */
    protected final String combineAuthorText(String authorDisplayName, String creationDate) {
        if (!TextUtils.isEmpty(authorDisplayName)) {
            return authorDisplayName + " @ " + creationDate;
        }
        return creationDate;
    }

    /**
     * Clears both listeners so a recycled row does not keep the click actions of the message it
     * showed before.
     */
    protected final void resetClickListeners(View container) {
        container.setOnClickListener(null);
        container.setOnLongClickListener(null);
    }

    /**
     * Shows the file icon once the file has a positive id or is pending, otherwise a spinner in
     * its place, keeping layout space with INVISIBLE. The preview view is shown when the message
     * has no URI or the URI no longer resolves, and hidden otherwise. The long-click handler
     * returns true, so a long press does not also fire the click.
     */
    protected void putFileMessage(View smsContainer, ImageView fileImage, TextView fileName, TextView fileSize, ImageView preview, ProgressBar progressBar, Message message) {
        final Context context = smsContainer.getContext();
        final FileMessage fileMsg = (FileMessage) message;

        fileName.setText(getFileNameToDisplay(fileMsg));
        fileSize.setText(combineDocumentTypeAndSize(context, fileMsg));

        if (fileMsg.getId() > 0 || message.isPending()) {
            progressBar.setVisibility(View.GONE);
            fileImage.setVisibility(View.VISIBLE);
            fileImage.setImageResource(FileIconUtil.getInstance().getFileIcon(fileMsg));
        } else {
            fileImage.setVisibility(View.INVISIBLE);
            progressBar.setVisibility(View.VISIBLE);
        }

        if (fileMsg.getUri() == null || !FileAdapter.doesUriExists(context, fileMsg.getUri())) {
            preview.setVisibility(View.VISIBLE);
        } else {
            preview.setVisibility(View.INVISIBLE);
        }

        smsContainer.setOnClickListener(view -> {
            mCallback.onFileClick(view, fileMsg);
        });

        smsContainer.setLongClickable(true);
        smsContainer.setOnLongClickListener(view -> {
            mCallback.onFileLongClick(view, fileMsg);
            return true;
        });
    }

    /**
     * Binds the static map image, the place name and the address without the business name. The
     * space name comes from the loaded discussion; when it is empty, the address gets a third line
     * in its place.
     */
    protected void putMapMessage(ImageView imagePreview, TextView mapName, TextView spaceName, TextView address, Message message) {
        final PlacemarkMessage placemarkMsg = (PlacemarkMessage)message;

        putMapImage(imagePreview, placemarkMsg.getLocation());

        mapName.setText(placemarkMsg.getName());
        address.setText(placemarkMsg.getTextWithoutBusinessName());

        final String space = mDiscussion != null ? mDiscussion.getInfo().getSpaceName() : null;
        if (TextUtils.isEmpty(space)) {
            spaceName.setVisibility(View.GONE);
            address.setMaxLines(3);
        } else {
            spaceName.setText(space);
            spaceName.setVisibility(View.VISIBLE);
            address.setMaxLines(2);
        }
    }

    /**
     * Resolves an <img> source to a drawable resource with the same name in the app package.
     * Bounds are set to the intrinsic size because Html draws nothing for a drawable with empty
     * bounds. An unknown name gives a transparent zero-size drawable instead of null.
     */
    private static class HtmlImageGetter implements Html.ImageGetter {
        final Context appContext;

        private HtmlImageGetter(Context appContext) {
            this.appContext = appContext;
        }

        @Override
        public Drawable getDrawable(String source) {
            Drawable d;

            int resourceId = appContext.getResources().getIdentifier(
                    source, "drawable", appContext.getPackageName());

            if (resourceId != 0) {
                d = ContextCompat.getDrawable(appContext, resourceId);
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            } else {
                // Unknown drawable: fall back to an empty transparent one
                Timber.w("getDrawable: file not found: %s", source);
                ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
                colorDrawable.setBounds(0, 0, 0, 0);
                d = colorDrawable;
            }
            return d;
        }
    }

    /**
     * The shared processor's message id is set on every call, just before its HTML is processed.
     */
    protected void putSmartMessage(TextView smsText, View smsContainer, Message message, SmartViewClient smartViewClient, boolean isCopyEnabled) {
        mHtmlProcessor.setMessageId(message.getId());

        String smartText = ((SmartMessage) message).getBody();
        putSmartHtmlText(smsText, smsContainer, smartText, buildCacheKey(message), smartViewClient, isCopyEnabled);
    }

    /**
     * Splits a visit smart message into the element carrying data-visit-schedule-info (header) and
     * the one carrying data-visit-upcoming-info (footer). Parsing is skipped only when both keys
     * already hold non-empty cached text; an empty part is cached as "" so putSmartHtmlText hides
     * its view, and such a message is parsed again on each bind. If neither attribute is found,
     * the whole document becomes the header.
     */
    protected void putVisitSmartMessage(TextView headerText, TextView footerText, View container, Message message,
                                        SmartViewClient smartViewClient, boolean isCopyEnabled) {

        String headerKey = "header_" + buildCacheKey(message);
        String footerKey = "footer_" + buildCacheKey(message);

        if (!hasCached(headerKey) || !hasCached(footerKey)) {
            Document document = null;

            String header = "";
            String footer = "";

            try {
                document = Jsoup.parse(((SmartMessage) message).getBody());
                header = getAttribute(document, "data-visit-schedule-info");
                footer = getAttribute(document, "data-visit-upcoming-info");

                if (TextUtils.isEmpty(header) && TextUtils.isEmpty(footer)) {
                    header = document.outerHtml();
                }
            } catch (Exception ex) {
                if (document != null) {
                    header = document.outerHtml();
                    footer = "";
                }
            }

            if (TextUtils.isEmpty(header)) {
                cacheItem(headerKey, "");
            }

            if (TextUtils.isEmpty(footer)) {
                cacheItem(footerKey, "");
            }
            
            mHtmlProcessor.setMessageId(message.getId());

            putSmartHtmlText(headerText, container, header, headerKey, smartViewClient, isCopyEnabled);
            putSmartHtmlText(footerText, container, footer, footerKey, smartViewClient, isCopyEnabled);
        } else {
            // Empty text is passed because both parts are served from spanCache under their keys.
            putSmartHtmlText(headerText, container, "", headerKey, smartViewClient, isCopyEnabled);
            putSmartHtmlText(footerText, container, "", footerKey, smartViewClient, isCopyEnabled);
        }
    }

    /**
     * Returns the outer HTML of the first element found with the attribute, or an empty string
     * when there is none.
     */
    private String getAttribute(Document document, String attributeName) {
        ArrayList<Element> nodes = AttrDetector.findAttrs(document, attributeName);
        if (nodes.size() > 0) {
            return nodes.get(0).outerHtml();
        }
        return "";
    }

    /**
     * Hides the whole section when there are no visits. Otherwise it rebuilds the list with the
     * newest visits only: with 5 visits the loop starts at index 3 and binds indices 3 and 4, and
     * "show more" becomes visible because 5 is more than 2.
     */
    protected void putVisitDetails(
            LinearLayout visitDetailContainer, View showMore, LinearLayout visitDetailList,
            String tzAbbreviation, int tzOffset, SmartViewClient smartViewClient
    ) {
        if (mVisitsInfo.isEmpty()) {
            visitDetailContainer.setVisibility(View.GONE);
            return;
        }

        visitDetailContainer.setVisibility(View.VISIBLE);

        if (MAX_VISIBLE_VISITS < mVisitsInfo.size()) {
            showMore.setVisibility(View.VISIBLE);
        } else {
            showMore.setVisibility(View.GONE);
        }

        visitDetailList.removeAllViewsInLayout();

        LayoutInflater inflater = LayoutInflater.from(visitDetailContainer.getContext());

        VisitInfo visit;
        for (int i = Math.max(0, mVisitsInfo.size() - MAX_VISIBLE_VISITS); i < mVisitsInfo.size(); i++) {
            visit = mVisitsInfo.get(i);
            // Read into a local inside the loop so each cell's click lambda keeps its own visit's
            // URL.
            String detailsUrl = visit.getDetailsUrl();

            VisitDetailCellView visitDetail = (VisitDetailCellView) inflater.inflate(R.layout.li_visit_detail, null);
            visitDetail.bindVisitInfo(visit, tzAbbreviation, tzOffset,
                    VisitDetailCellView.DateFormatMode.WITH_TZ_NAME, v -> smartViewClient.onClick(v, detailsUrl));
            visitDetailList.addView(visitDetail);
        }
    }

    protected void putDateMessage(TextView dateText, Message message) {

        // The stored time is in seconds; the long literal keeps the multiplication to milliseconds
        // in long arithmetic.
        Date date = new Date(message.getDtUpdated() * 1000L);
        dateText.setText(DateTimeUtil.formatDateForDateMessage(date));
    }

    /**
     * On a cache hit the stored text is shown as is and the view is hidden when it is empty. On a
     * miss the HTML goes through the processor, Html.fromHtml and link decoration, and is cached
     * unless the processor excludes it. Empty output hides the view and returns before the
     * movement method and copy listener are set. Non-empty output falls through to attach both.
     */
    private void putSmartHtmlText(final TextView smsText, View smsContainer, final String textToRender, String cacheKey, SmartViewClient smartViewClient, boolean isCopyEnabled) {
        Timber.d("smartText=%s", textToRender);

        CharSequence smartText = getCached(cacheKey);
        if (smartText != null) {
            smsText.setText(smartText);
            smsText.setVisibility(TextUtils.isEmpty(smartText) ? View.GONE : View.VISIBLE);
        } else {
            Context appContext = smsText.getContext().getApplicationContext();

            final HtmlProcessorResult processorResult = mHtmlProcessor.process(smsText.getContext(), textToRender);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                smartText = Html.fromHtml(processorResult.getHtml(), Html.FROM_HTML_MODE_COMPACT, new HtmlImageGetter(appContext), null);
            } else {
                // Without the compact mode, paragraph breaks come out as double newlines, so each
                // "\n\n" is cut to one "\n". For "a\n\nb" the only position is 1: "a\n" is
                // appended, from jumps to 3 and "b" is appended, giving "a\nb".
                // SpannableStringBuilder keeps the spans of each appended piece.
                smartText = Html.fromHtml(processorResult.getHtml(), new HtmlImageGetter(appContext), null);

                if (!TextUtils.isEmpty(smartText)) {
                    final List<Integer> positions = findAllOccurrences(smartText.toString(), "\n\n");
                    if (!positions.isEmpty()) {
                        int from = 0;
                        int to;

                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        for (Integer position : positions) {
                            to = position + 1;
                            builder.append(smartText.subSequence(from, to));

                            from = to + 1;
                        }
                        builder.append(smartText.subSequence(from, smartText.length()));

                        smartText = builder.subSequence(0, builder.length());
                    }
                }
            }

            smartText = mSpanHelper.decorateLinks(smartText, smartViewClient, false, isCopyEnabled);

            // Results the processor flags as excluded are built again on every bind.
            if (!processorResult.isExcludeFromCache()) {
                cacheItem(cacheKey, smartText);
            }

            smsText.setText(smartText);
            if (TextUtils.isEmpty(smartText)) {
                smsText.setVisibility(View.GONE);
                if (!processorResult.isExcludeFromCache()) {
                    cacheItem(cacheKey, "");
                }
                return;
            } else {
                smsText.setVisibility(View.VISIBLE);
            }
        }

        smsText.setMovementMethod(new LinkTouchMovementMethod());

        setCopyListener(smsText, smsContainer, null);
    }

    private void cacheItem(String key, CharSequence value) {
        spanCache.put(key, value);
    }

    private CharSequence getCached(String key) {
        return spanCache.get(key);
    }

    /**
     * An empty cached string counts as absent here, although getCached returns it.
     */
    private boolean hasCached(String key) {
        return !TextUtils.isEmpty(getCached(key));
    }

    /**
     * Builds the cache key from the message id and its update time
     * @param message Message that's being processed
     * @return cache key for the message
     */
    private String buildCacheKey(Message message) {
        // For example, id 42 updated at 1700 gives "42_1700"; an edited message gets a new key,
        // and old keys stay in spanCache until clearSpanCache.
        return message.getId() + "_" + message.getDtUpdated();
    }

    /**
     * Removes every rendered entry, so the next bind of each smart message runs the HTML pipeline
     * again.
     */
    public void clearSpanCache() {
        spanCache.clear();
    }

    /**
     * The container's on-screen rectangle and the text are taken once at bind time and handed to
     * the copy listener. The same listener handles long clicks and touches on the text and, when
     * given, long clicks on the extra trigger view.
     */
    private void setCopyListener(final TextView target, View container, final View externalTrigger) {
        final Rect rect = new Rect();
        container.getGlobalVisibleRect(rect);

        final OnCopyTextListener listener = new OnCopyTextListener(target.getContext(), rect, target.getText().toString());

        if (externalTrigger != null)
        {
            externalTrigger.setLongClickable(true);
            externalTrigger.setOnLongClickListener(listener);
        }

        target.setOnLongClickListener(listener);
        target.setOnTouchListener(listener);
    }

    private String getFileNameToDisplay(FileMessage fileMessage) {
        return fileMessage.getDisplayAs();
    }

    /**
     * Gives "label | size" when the document type asks for an extra label, otherwise just the size
     * formatted by the platform Formatter.
     */
    private String combineDocumentTypeAndSize(Context context, FileMessage fileMessage) {
        String docSize = Formatter.formatFileSize(context, fileMessage.getFileSize());

        if (fileMessage.getDocumentType() != null && fileMessage.getDocumentType().isShowExtraLabel()) {
            return context.getString(fileMessage.getDocumentType().getLabel()) + " | " + docSize;
        } else {
            return docSize;
        }
    }

    /**
     * Shows the progress bar, then loads the image. Only non-temporary images hide it again, on
     * both success and error. When both source sizes are positive, the view height keeps the
     * source aspect at the current view width: width 300 with a 200x400 source gives height 600,
     * and Picasso resizes to that box with centerInside. Without sizes, the height wraps content.
     * The EXIF transform is applied only to file and content URIs.
     */
    private void putImage(RoundCornersImageView smsImageView, final ProgressBar progressBar, final boolean isTmpImage, Uri uri, int h, int w) {
        com.squareup.picasso.Callback picassoCallback = new com.squareup.picasso.Callback() {
            @Override
            public void onSuccess() {
                if (!isTmpImage) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError() {
                if (!isTmpImage) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        };

        progressBar.setVisibility(View.VISIBLE);

        // uri can be null, in that case the error drawable is shown
        if (uri != null) {
            if ("file".equals(uri.getScheme()) || "content".equals(uri.getScheme())) {
                if (w > 0 && h > 0) {
                    smsImageView.getLayoutParams().height = (int) (smsImageView.getLayoutParams().width * ((double) h / w));
                    mPicasso.load(uri).resize(smsImageView.getLayoutParams().width, smsImageView.getLayoutParams().height)
                                .centerInside().transform(new ExifTransformation(smsImageView.getContext(), uri, smsImageView.getLayoutParams().width))
                                .placeholder(smsImageView.getPlaceholderDrawable()).error(smsImageView.getErrorDrawable())
                                .into(smsImageView, picassoCallback);
                } else {
                    smsImageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mPicasso.load(uri).transform(new ExifTransformation(smsImageView.getContext(), uri, smsImageView.getLayoutParams().width))
                            .placeholder(smsImageView.getPlaceholderDrawable()).error(smsImageView.getErrorDrawable())
                            .into(smsImageView, picassoCallback);
                }
            } else {
                if (w > 0 && h > 0) {
                    smsImageView.getLayoutParams().height = (int) (smsImageView.getLayoutParams().width * ((double) h / w));
                    mPicasso.load(uri).resize(smsImageView.getLayoutParams().width, smsImageView.getLayoutParams().height)
                            .centerInside()
                            .placeholder(smsImageView.getPlaceholderDrawable()).error(smsImageView.getErrorDrawable())
                            .into(smsImageView, picassoCallback);
                } else {
                    smsImageView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mPicasso.load(uri)
                            .placeholder(smsImageView.getPlaceholderDrawable()).error(smsImageView.getErrorDrawable())
                            .into(smsImageView, picassoCallback);
                }
            }
        } else {
            // With no URI the view is made square and the error drawable is loaded into it.
            smsImageView.getLayoutParams().height = smsImageView.getLayoutParams().width;
            mPicasso.load(smsImageView.getErrorDrawable())
                    .fit().centerInside().<RoundCornersImageView>into(smsImageView, picassoCallback);
        }
    }

    /**
     * Loads the static map URL into the view, cropped to fill it, with a placeholder until it
     * arrives.
     */
    private void putMapImage(ImageView view, GeoLocation loc) {
        mPicasso.load(generateMapUrl(loc)).fit().centerCrop()
                .placeholder(R.drawable.image_map_placeholder).into(view);
    }

    private String generateMapUrl(GeoLocation loc) {
        return mGoogleApi.getStaticMap(loc, MAP_IMAGE_WIDTH);
    }

    /**
     * Collects the start index of each match, searching again after the end of the previous one.
     * An index is recorded only while it is above 0 and below the text length minus the pattern
     * length. In "a\n\nb" (length 4) the single match at 1 is recorded, since 1 is below 2.
     */
    private List<Integer> findAllOccurrences(final String s, final String pattern) {
        List<Integer> positions = new ArrayList<>();
        final int length = s.length() - pattern.length();

        int index = s.indexOf(pattern);
        while (index > 0 && index < length) {
            positions.add(index);
            index = s.indexOf(pattern, index + pattern.length());
        }

        return positions;
    }

    /**
     * Holds one Picasso instance for the whole process, built on the application context with an
     * LRU memory cache and the thumbnail downloader. Both methods lock on the class, so concurrent
     * adapters share one instance.
     */
    private static class PicassoLoader {
        @SuppressLint("StaticFieldLeak")
        private static Picasso instance;

        static synchronized Picasso getPicasso(Context ctx) {
            if (instance == null) {
                Context appCtx = ctx.getApplicationContext();
                instance = new Picasso.Builder(appCtx)
                                .memoryCache(new LruCache(appCtx))
                                .downloader(new ThumbnailDownloader(appCtx))
                                .loggingEnabled(true).build();
            }

            return instance;
        }

        private static synchronized void clearPicasso() {
            instance = null;
        }
    }

    /**
     * No-op callback used until setCallback supplies a real one.
     */
    private static final class NullCallback implements AbsMessageListAdapter.Callback {
        @Override public void onImageClick(View v, FileMessage message) {}
        @Override public void onFileClick(View v, FileMessage message) {}
        @Override public void onFileLongClick(View v, FileMessage message) {}
    }
}
