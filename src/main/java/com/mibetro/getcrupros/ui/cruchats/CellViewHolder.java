/*
 * Holds one chat list row's views and fills them from a LinkedDiscussion each time bindData runs.
 * The constructor looks the views up once. bindData then calls a series of private setters, each
 * handling the text, visibility or enabled state of its own views. It asks the Callback for what
 * the discussion does not carry itself: the styled title, display date, author, provider, typeface
 * and current provider id. Several views may be missing from the layout and are skipped when null,
 * and the order of the unread and pending steps matters because both touch the new-message icon.
 */
package com.mibetro.getcrupros.ui.cruchats;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetro.common.base.BaseApplication;
import com.mibetro.common.util.DateTimeUtil;
import com.mibetro.domain.model.client.Client;
import com.mibetro.domain.model.discussion.DiscussionClientInfo;
import com.mibetro.domain.model.discussion.DiscussionInfo;
import com.mibetro.domain.model.discussion.LinkedDiscussion;
import com.mibetro.domain.model.provider.Provider;
import com.mibetro.getcrupros.R;
import com.mibetro.getcrupros.widget.WoNumberShape;

import java.util.Date;

public class CellViewHolder {

    private View mRootView;
    private ImageView mIcWoType;
    private TextView mAuthor;
    private TextView mProvider;
    private TextView mWoNumber;
    private TextView mWoState;
    private TextView mTitle;
    private TextView mLocation;
    private ImageView mLocationIcon;
    private TextView mDate;
    private TextView mPriority;
    private ImageView mNewMessages;
    private View mPendingMessages;
    private TextView mOccupierName;
    private TextView mSpaceName;
    private TextView mWoType;

    /**
     * findViewById returns null for ids missing from the layout, which is why woState,
     * pendingMessages, occupierName, spaceName and woType are null-checked later while the other
     * views are assumed present.
     */
    public CellViewHolder(View convertView) {
        mRootView = convertView;
        mIcWoType = convertView.findViewById(R.id.icWoType);
        mAuthor = convertView.findViewById(R.id.author);
        mProvider = convertView.findViewById(R.id.provider);
        mWoNumber = convertView.findViewById(R.id.woNumber);
        // The wo number gets a shape background drawn by WoNumberShape, filled with the theme's
        // main color resource.
        int woNumberFillColor = mWoNumber.getContext().getResources().getColor(R.color.colorThemeMain);
        mWoNumber.setBackground(new ShapeDrawable(new WoNumberShape(woNumberFillColor)));
        mWoState = convertView.findViewById(R.id.woState);
        mTitle = convertView.findViewById(R.id.title);
        mLocation = convertView.findViewById(R.id.location);
        mLocationIcon = convertView.findViewById(R.id.locationIcon);
        mDate = convertView.findViewById(R.id.date);
        mPriority = convertView.findViewById(R.id.priority);
        mNewMessages = convertView.findViewById(R.id.newMessages);
        mPendingMessages = convertView.findViewById(R.id.pendingMessages);
        mOccupierName = convertView.findViewById(R.id.occupierName);
        mSpaceName = convertView.findViewById(R.id.spaceName);
        // The pending background must be a BitmapDrawable or the cast throws ClassCastException.
        // Leaving X at null and setting Y to REPEAT repeats the bitmap vertically only.
        if ((mPendingMessages != null) && (mPendingMessages.getBackground() != null)) {
            ((BitmapDrawable) mPendingMessages.getBackground()).setTileModeXY(null, Shader.TileMode.REPEAT);
        }
        mWoType = convertView.findViewById(R.id.woType);
    }

    /**
     * inDiscussion.getInfo() and its author are dereferenced without checks, so both must be
     * non-null, and callback is needed by the title, date, attribute, author and unread steps.
     */
    public void bindData(LinkedDiscussion inDiscussion, View.OnClickListener onClickListener,
                         Callback callback) {

        setTitle(inDiscussion, callback);

        // The callback's value is treated as seconds and Date takes milliseconds, so 90 becomes
        // 90,000 ms.
        mDate.setText(DateTimeUtil.formatDateTime(new Date(
                callback.getDisplayableDate(inDiscussion) * 1000L)));

        setWoIcon(inDiscussion.getInfo());
        setDiscussionAttrs(inDiscussion, callback);
        setAuthor(inDiscussion.getInfo().getAuthor().getId(), callback);
        setWoNumber(inDiscussion.getInfo());
        // The state name is resolved with the wo number view's context.
        setWoState(inDiscussion.getwoStateName(mWoNumber.getContext()));
        setDiscussionPriority(inDiscussion.getInfo());
        // The LinkedDiscussion itself is passed where a DiscussionClientInfo is expected,
        // supplying location and raw title.
        setLocation(inDiscussion);

        // A discussion counts as unread only when its last visible message is strictly newer than
        // the viewed mark, so equal values read as viewed.
        setDiscussionUnread(inDiscussion.getDtLastVisibleMessage() > inDiscussion.getDtViewed(), callback);
        // Must run after the unread step, because a pending indicator hides the new-message icon
        // that the unread step may have just shown.
        setPendingIndicator(inDiscussion.hasPendingData());
        setOccupierName(inDiscussion.getInfo());
        setSpaceName(inDiscussion.getInfo());

        // The click listener is replaced on every bind, so the row always reports the listener
        // given for its current discussion.
        mRootView.setOnClickListener(onClickListener);

        // mWoType is null when the layout has no woType id, and then the category and type line is
        // skipped entirely.
        if (mWoType != null) {
            setWorkOrderType(inDiscussion.getInfo());
        }
    }

    /**
     * Builds the label from a format resource, using the category label upper-cased in the default
     * locale plus the type name. getWorkOrderCategory must be non-null.
     */
    private void setWorkOrderType(DiscussionInfo discussionInfo) {
        Context context = mWoType.getContext();
        if (context != null) {
            String text = context.getString(
                    R.string.work_order_category_and_type_name,
                    context.getString(discussionInfo.getWorkOrderCategory().getLabelResId()).toUpperCase(),
                    discussionInfo.getWorkOrderTypeName()
            );
            mWoType.setText(text);
        }
    }

    /**
     * A plain title is shown as is. Only a non-empty formatted title goes through the callback,
     * which may parse and cache spans.
     */
    private void setTitle(LinkedDiscussion inDiscussion, Callback callback) {
        CharSequence title;
        if (TextUtils.isEmpty(inDiscussion.getFormattedTitle())) {
            title = inDiscussion.getTitle();
        } else {
            title = callback.processFormattedTitle(inDiscussion);
        }
        mTitle.setText(title);
    }

    /**
     * Subclasses may override this to compare a different provider id, and the base uses the owner
     * provider id.
     */
    protected int getAppropriateProviderId(LinkedDiscussion discussion) {
        return discussion.getInfo().getOwnerProviderId();
    }

    /**
     * Shows "(name)" only for a provider other than the current one that the callback can resolve.
     * For example, owner 7 against current 3 with provider "North" shows "(North)". Equal ids or
     * an unknown provider make the view INVISIBLE, which keeps its layout space, unlike GONE.
     */
    protected final void updateProviderView(LinkedDiscussion inDiscussion,
                                            Callback callback) {
        if (getAppropriateProviderId(inDiscussion) != callback.getCurrentProviderId()) {
            Provider provider = callback.getProvider(getAppropriateProviderId(inDiscussion));
            if (provider != null) {
                mProvider.setVisibility(View.VISIBLE);
                mProvider.setText(String.format("(%s)", provider.getName()));
            } else {
                mProvider.setVisibility(View.INVISIBLE);
            }
        } else {
            mProvider.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only WO_DISCUSSION rows with a known wo type can show the icon. A null type, customer or pro
     * discussions, and a null wo type all hide it. VISIT picks the extreme-weather drawable when
     * flagged, and PMRM and REACTIVE each have their own drawable.
     */
    private void setWoIcon(DiscussionInfo discussionInfo) {
        DiscussionInfo.Type type = discussionInfo.getType();
        if (type == null) {
            mIcWoType.setVisibility(View.GONE);
        } else {
            switch (type) {
                case CUSTOMER_DISCUSSION:
                case PRO_DISCUSSION:
                    mIcWoType.setVisibility(View.GONE);
                    break;
                case WO_DISCUSSION:
                    DiscussionInfo.WoType woType = discussionInfo.getWoType();
                    if (woType == null) {
                        mIcWoType.setVisibility(View.GONE);
                    } else {
                        switch (woType) {
                            case VISIT:
                                if (discussionInfo.isExtremeWeather()) {
                                    mIcWoType.setImageResource(R.drawable.ic_extreme_weather_wo);
                                } else {
                                    mIcWoType.setImageResource(R.drawable.ic_visit_wo);
                                }
                                break;
                            case PMRM:
                                mIcWoType.setImageResource(R.drawable.ic_pm_rm_wo);
                                break;
                            case REACTIVE:
                                mIcWoType.setImageResource(R.drawable.ic_reactive_wo);
                                break;
                            // Any other wo type sets no image, so the view keeps whatever image it
                            // already had and is still made visible below.
                            default:
                                break;
                        }
                        mIcWoType.setVisibility(View.VISIBLE);
                    }
                    break;
                // Any other discussion type leaves the icon's image and visibility as they were.
                default:
                    break;
            }
        }
    }

    /**
     * Shown only for WO_DISCUSSION with a non-empty number, formatted through a string resource;
     * otherwise GONE, so the row collapses that space.
     */
    private void setWoNumber(DiscussionInfo discussionInfo) {
        if ((discussionInfo.getType() == DiscussionInfo.Type.WO_DISCUSSION)
                && !TextUtils.isEmpty(discussionInfo.getWoNumber())) {
            mWoNumber.setVisibility(View.VISIBLE);
            mWoNumber.setText(
                    mWoNumber.getContext().getString(R.string.cruchats_cell_wo_number_format, discussionInfo.getWoNumber()));
        } else {
            mWoNumber.setVisibility(View.GONE);
        }
    }

    /**
     * The view may be absent from the layout, and a null or empty name hides it.
     */
    private void setWoState(String workOrderStateName) {
        if (mWoState != null) {
            if (workOrderStateName != null && workOrderStateName.length() > 0) {
                mWoState.setText(workOrderStateName);
                mWoState.setVisibility(View.VISIBLE);
            } else {
                mWoState.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The enabled flag of author, provider, wo number, location, title and space name follows the
     * unread state. The callback's typeface is applied only to location and space name, and the
     * new-message icon shows only when unread.
     */
    private void setDiscussionUnread(boolean isUnread,
                                     Callback callback) {
        Typeface typeface = callback.getTypeface(isUnread);
        mAuthor.setEnabled(isUnread);
        mProvider.setEnabled(isUnread);
        mWoNumber.setEnabled(isUnread);
        mLocation.setEnabled(isUnread);
        mLocation.setTypeface(typeface);
        mTitle.setEnabled(isUnread);
        if (mSpaceName != null) {
            mSpaceName.setEnabled(isUnread);
            mSpaceName.setTypeface(typeface);
        }
        mNewMessages.setVisibility(isUnread ? View.VISIBLE : View.GONE);
    }

    /**
     * Without the pending view nothing changes here, including the new-message icon set by the
     * unread step.
     */
    private void setPendingIndicator(boolean hasPending) {
        if (mPendingMessages != null) {
            if (hasPending) {
                mPendingMessages.setVisibility(View.VISIBLE);
                mNewMessages.setVisibility(View.GONE);
            } else {
                mPendingMessages.setVisibility(View.GONE);
            }
        }
    }

    /**
     * An author the callback cannot resolve clears the text, so a name from an earlier bind does
     * not linger.
     */
    private void setAuthor(int authorClientId, Callback callback) {
        Client author = callback.getAuthor(authorClientId);
        if (author != null) {
            mAuthor.setText(author.getName());
        } else {
            mAuthor.setText("");
        }
    }

    /**
     * An empty or null location hides the location and its icon and shows the title. When the
     * location equals the raw title, the title is hidden so the same text does not appear twice.
     */
    private void setLocation(DiscussionClientInfo clientInfo) {
        String location = clientInfo.getLocation();

        if (location == null || location.isEmpty()) {
            mLocation.setVisibility(View.GONE);
            mLocationIcon.setVisibility(View.GONE);
            mTitle.setVisibility(View.VISIBLE);
        } else {
            // The comparison is case-sensitive and uses the raw title, not the formatted one, and
            // a null title never matches.
            if (clientInfo.getLocation().equals(clientInfo.getTitle())) {
                mTitle.setVisibility(View.GONE);
            } else {
                mTitle.setVisibility(View.VISIBLE);
            }
            mLocation.setVisibility(View.VISIBLE);
            mLocationIcon.setVisibility(View.VISIBLE);
            mLocation.setText(location);
        }
    }

    /**
     * Only PRO_DISCUSSION rows get provider handling, and they get the indicator drawable when the
     * author id matches the client id from the data store. Every branch sets the left drawable, so
     * a drawable from an earlier bind is cleared. Other types make the provider view INVISIBLE.
     */
    private void setDiscussionAttrs(LinkedDiscussion discussion, Callback callback) {
        if (discussion.getInfo().getType() == DiscussionInfo.Type.PRO_DISCUSSION) {
            if (discussion.getInfo().getAuthor().getId() == BaseApplication.getDataStoreManager().getClientId()) {
                mAuthor.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_pro_discussion_indicator,
                        0, 0, 0);
            } else {
                mAuthor.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            updateProviderView(discussion, callback);
        } else {
            mAuthor.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mProvider.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Priority shows only for WO_DISCUSSION with a non-empty wo number and a non-empty priority,
     * otherwise the view is hidden and nothing else is set.
     */
    private void setDiscussionPriority(DiscussionInfo discussion) {

        if ((discussion.getType() != DiscussionInfo.Type.WO_DISCUSSION)
                || TextUtils.isEmpty(discussion.getWoNumber()) || TextUtils.isEmpty(discussion.getPriority())) {
            mPriority.setVisibility(View.GONE);
            return;
        }
        // An empty color becomes 0, transparent black, which gives brightness 0 and white text. An
        // unparsable string makes Color.parseColor throw IllegalArgumentException, which is not
        // caught here.
        int priorityColor = TextUtils.isEmpty(discussion.getPriorityColor()) ? 0
                : Color.parseColor(discussion.getPriorityColor());

        // perceived brightness of the background decides the text color
        double threshold = 150.0;
        // Alpha is ignored. For example, #FF0000 gives 0.2126 × 255 ≈ 54.2, under 150, so the text
        // is white, while #FFFF00 gives ≈ 236.6, so the text is black.
        double brightness = 0.2126 * Color.red(priorityColor)
                + 0.7152 * Color.green(priorityColor)
                + 0.0722 * Color.blue(priorityColor);
        if (brightness < threshold) {
            mPriority.setTextColor(0xFFFFFFFF); // white text
        } else {
            mPriority.setTextColor(0xFF000000); // black text
        }

        mPriority.setVisibility(View.VISIBLE);
        mPriority.setText(discussion.getPriority());
        mPriority.setBackgroundColor(priorityColor);
    }

    /**
     * Uses the same gating as priority: hidden unless WO_DISCUSSION with a non-empty wo number and
     * a non-empty occupier name.
     */
    private void setOccupierName(DiscussionInfo discussionInfo) {
        if (mOccupierName != null) {
            if ((discussionInfo.getType() != DiscussionInfo.Type.WO_DISCUSSION)
                    || TextUtils.isEmpty(discussionInfo.getWoNumber())
                    || TextUtils.isEmpty(discussionInfo.getOccupierName())) {
                mOccupierName.setVisibility(View.GONE);
            } else {
                mOccupierName.setText(discussionInfo.getOccupierName());
                mOccupierName.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Uses the same gating as occupier name, with the space name as the value, and does nothing
     * when the layout lacks the view.
     */
    private void setSpaceName(DiscussionInfo discussionInfo) {
        if (mSpaceName != null) {
            if ((discussionInfo.getType() != DiscussionInfo.Type.WO_DISCUSSION)
                    || TextUtils.isEmpty(discussionInfo.getWoNumber())
                    || TextUtils.isEmpty(discussionInfo.getSpaceName())) {
                mSpaceName.setVisibility(View.GONE);
            } else {
                mSpaceName.setText(discussionInfo.getSpaceName());
                mSpaceName.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Supplies the data and styling the holder cannot derive from the discussion itself.
     * AbsCruCellViewHolderCallback implements the title and check-in members.
     */
    public interface Callback {
        Client getAuthor(int authorId);

        int getCurrentProviderId();

        /**
         * The result is multiplied by 1000 before building a Date, so it must be in seconds.
         */
        long getDisplayableDate(LinkedDiscussion inDiscussion);

        Provider getProvider(int providerId);

        /**
         * Called once per bind with the unread state, and the returned typeface goes to location
         * and space name only.
         */
        Typeface getTypeface(boolean isUnread);

        boolean isHideVisitCheckInButton(int woId);

        /**
         * Called by AbsCruCellViewHolderCallback with the linked provider id to decide whether TZ
         * info enters title processing and the cache key.
         */
        boolean isLocalTZConversionEnabled(int ownerProviderId);

        CharSequence processFormattedTitle(LinkedDiscussion inDiscussion);
    }
}
