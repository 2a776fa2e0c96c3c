/*
 * Feeds a ListView with document rows grouped by area, plus a required-documents section, and
 * filters them by a text query. setData hands a snapshot to DocumentFilter and re-runs the last
 * query. performFiltering builds one flat list that mixes DocumentAreaEnum headers, ViewModel file
 * rows and RequiredDocumentViewDelegate.HolderData rows, and publishResults copies that list into
 * filteredData. For each position, the first delegate in adapterDelegates whose isForViewType
 * matches supplies the view type, enabled state and row view. Row clicks read the row data back
 * from the view tag keyed by R.string.app_name and forward it to the Callback, which defaults to a
 * no-op.
 */
package com.mibetro.getcrupros.documents;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibetro.common.util.DateTimeUtil;
import com.mibetro.common.util.FileIconUtil;
import com.mibetro.database.controllers.DBClientProviderController;
import com.mibetro.database.controllers.DBDiscussionController;
import com.mibetro.domain.model.attachment.AttachmentAreaInfo;
import com.mibetro.domain.model.attachment.AttachmentFile;
import com.mibetro.domain.model.attachment.RequiredDocument;
import com.mibetro.domain.model.discussion.LinkedDiscussion;
import com.mibetro.domain.model.document.DocumentAreaEnum;
import com.mibetro.domain.model.provider.LinkedProvider;
import com.mibetro.getcrupros.R;
import com.mibetro.getcrupros.documents.common.AbsAdapterDelegate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class DocumentsListAdapter extends BaseAdapter implements Filterable {

    private final int VIEW_TYPE_HEADER = 0;
    private final int VIEW_TYPE_FILE = 1;

    private Callback mCallback;
    private DocumentFilter mFilter;
    private final LayoutInflater mInflater;
    private List<Object> filteredData;
    private List<AbsAdapterDelegate> adapterDelegates;

    private final OnFileClickListener mOnFileClickListener;
    private final OnRequiredDocumentClickListener mOnRequiredDocumentClickListener;

    private String tzName;
    private int tzOffset;

    /**
     * Delegate order matters because getAdapterDelegate returns the first match. The
     * required-document delegate is added last because it needs tzName and tzOffset, which are
     * known only after the lookups below.
     */
    DocumentsListAdapter(Context context, int providerId, int discussionId) {
        filteredData = new ArrayList<>();
        mFilter = new DocumentFilter();
        adapterDelegates = new ArrayList<>();

        mCallback = new CallbackNull();
        mOnFileClickListener = new OnFileClickListener();
        mOnRequiredDocumentClickListener = new OnRequiredDocumentClickListener();

        tzName = "";
        mInflater = LayoutInflater.from(context);

        adapterDelegates.add(new SectionHeaderDelegate(VIEW_TYPE_HEADER));
        adapterDelegates.add(new FileViewDelegate(VIEW_TYPE_FILE));

        // The time zone comes from the discussion only when the provider exists and has local
        // conversion turned off. Otherwise tzName stays empty and FileViewDelegate formats dates
        // without shifting them.
        LinkedProvider clientProvider = new DBClientProviderController(context).get(providerId);
        if (clientProvider != null && !clientProvider.isLocalTZConversionEnabled()) {
            LinkedDiscussion discussion = new DBDiscussionController(context).get(discussionId, providerId);
            if (discussion != null) {
                tzName = discussion.getInfo().getTZAbbreviation();
                tzOffset = discussion.getInfo().getTZOffset();
            }
        }

        adapterDelegates.add(new RequiredDocumentViewDelegate(
            mOnRequiredDocumentClickListener, tzName, tzOffset
        ));
    }

    /**
     * Because refresh re-runs the last query, new data arrives already filtered by the current
     * search text. Before any search the query is null, which performFiltering treats as empty.
     */
    public void setData(Collection<AttachmentAreaInfo> attachmentAreaInfos, List<RequiredDocument> requiredDocuments) {
        mFilter.setUnfilteredData(attachmentAreaInfos, requiredDocuments);
        mFilter.refresh();
    }

    /**
     * A null callback is replaced by a no-op, so the click listeners can call mCallback without
     * checking for null.
     */
    public void setCallback(Callback mCallback) {
        if (mCallback == null) {
            mCallback = new CallbackNull();
        }
        this.mCallback = mCallback;
    }

    @Override
    public int getCount() {
        return filteredData.size();
    }

    @Override
    public boolean areAllItemsEnabled() {
        // headers are not enabled
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return getAdapterDelegate(position).isEnabled();
    }

    /**
     * Judged on the unfiltered data, so a search that matches nothing still counts as non-empty.
     * The adapter is empty only when no area holds files and there are no required documents.
     */
    @Override
    public boolean isEmpty() {
        return !mFilter.hasAnyUnfilteredFile();
    }

    @Override
    public Object getItem(int position) {
        return filteredData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return adapterDelegates.size();
    }

    @Override
    public int getItemViewType(int position) {
        return getAdapterDelegate(position).getViewType();
    }

    /**
     * Scans the delegates in list order. An item that no delegate claims raises
     * IllegalArgumentException, so each kind of object the filter adds needs a matching delegate.
     */
    private AbsAdapterDelegate getAdapterDelegate(int position) {
        for (AbsAdapterDelegate delegate : adapterDelegates) {
            if (delegate.isForViewType(filteredData, position)) {
                return delegate;
            }
        }

        throw new IllegalArgumentException("Unknown item at position [" + position + "]");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getAdapterDelegate(position).getView(filteredData, position, convertView, parent);
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Copies into the existing list instead of replacing it, then notifies the list so it redraws.
     */
    private void setFilteredData(List filteredData) {
        this.filteredData.clear();
        this.filteredData.addAll(filteredData);
        notifyDataSetChanged();
    }

    interface Callback {
        void onFileClick(AttachmentFile attachmentFile, DocumentAreaEnum documentArea, boolean invokeShare);
        void onRequiredDocumentClick(RequiredDocument requiredDocument);
    }

    private static class CallbackNull implements Callback {
        @Override
        public void onFileClick(AttachmentFile attachmentFile, DocumentAreaEnum documentArea, boolean invokeShare) {

        }

        @Override
        public void onRequiredDocumentClick(RequiredDocument requiredDocument) {

        }
    }

    /**
     * Row data for one file: its area, the file itself, and whether the area is read-only, which
     * hides the arrow and blocks clicks.
     */
    private static class ViewModel {
        final AttachmentFile file;
        final DocumentAreaEnum documentArea;
        final boolean isReadOnly;

        private ViewModel(DocumentAreaEnum documentArea, AttachmentFile file, boolean isReadOnly) {
            this.documentArea = documentArea;
            this.file = file;
            this.isReadOnly = isReadOnly;
        }
    }

    /**
     * Headers are DocumentAreaEnum values. Their label resource is resolved on each bind, and
     * isEnabled returns false so headers cannot be clicked.
     */
    private class SectionHeaderDelegate extends AbsAdapterDelegate<DocumentAreaEnum> {

        public SectionHeaderDelegate(int viewType) {
            super(viewType);
        }

        @Override
        public boolean isForViewType(List<?> items, int position) {
            return (items.get(position) instanceof DocumentAreaEnum);
        }

        @Override
        public View getView(DocumentAreaEnum data, View convertView, ViewGroup parent) {
            final GroupViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.li_participant_group, parent, false);

                holder = new GroupViewHolder();
                holder.name = convertView.findViewById(R.id.name);

                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            holder.name.setText(holder.name.getContext().getString(data.getLabel()));
            return convertView;
        }

        @Override
        public boolean isEnabled() {
            return false;
        }

        private class GroupViewHolder {
            TextView name;
        }
    }

    private class FileViewDelegate extends AbsAdapterDelegate<ViewModel> {

        public FileViewDelegate(int viewType) {
            super(viewType);
        }

        @Override
        public boolean isForViewType(List<?> items, int position) {
            return (items.get(position) instanceof ViewModel);
        }

        @Override
        public View getView(ViewModel data, View convertView, ViewGroup parent) {
            final ItemViewHolder holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.li_document_item, parent, false);

                holder = new ItemViewHolder();
                holder.iconFileType = convertView.findViewById(R.id.iconFileType);
                holder.tvDisplayAs = convertView.findViewById(R.id.tvDisplayAs);
                holder.tvDocumentType = convertView.findViewById(R.id.tvDocumentType);
                holder.tvDateAuthor = convertView.findViewById(R.id.tvDateAuthor);
                holder.btnNext = convertView.findViewById(R.id.btnNext);

                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            final AttachmentFile attachmentFile = data.file;
            final Context context = holder.iconFileType.getContext();
            holder.iconFileType.setImageResource(
                FileIconUtil.getInstance().getFileIcon(attachmentFile.getFileName(), attachmentFile.getMimeType())
            );

            // Shows the display name, falling back to the file name when the display name is null
            // or empty.
            holder.tvDisplayAs.setText(TextUtils.isEmpty(attachmentFile.getDisplayAs()) ? attachmentFile.getFileName() : attachmentFile.getDisplayAs());

            // The suffix, " | " followed by the type label, appears only when the file has a type
            // that asks for the extra label. Otherwise the view is removed from the layout.
            if (attachmentFile.getDocumentType() != null && attachmentFile.getDocumentType().isShowExtraLabel()) {
                String docType = " | " + context.getString(attachmentFile.getDocumentType().getLabel());
                holder.tvDocumentType.setText(docType);
                holder.tvDocumentType.setVisibility(View.VISIBLE);
            } else {
                holder.tvDocumentType.setVisibility(View.GONE);
            }

            String date;
            if (!TextUtils.isEmpty(tzName)) {
                // Timestamps are in seconds and are scaled to milliseconds, so 1,700 s becomes
                // 1,700,000 ms. With a discussion time zone, the value is shifted by tzOffset and
                // the abbreviation is appended in parentheses. Otherwise it is formatted without a
                // shift.
                date = DateTimeUtil.formatMediumDateTime(DateTimeUtil.adjustDateForTimezone(attachmentFile.getCreateTimestamp() * 1000L, tzOffset)) + " (" + tzName + ")";
            } else {
                date = DateTimeUtil.formatMediumDateTime(new Date(attachmentFile.getCreateTimestamp() * 1000L));
            }

            if (TextUtils.isEmpty(attachmentFile.getCreatedBy())) {
                holder.tvDateAuthor.setText(date);
            } else {
                holder.tvDateAuthor.setText(context.getString(R.string.documents_sent_on_by_template, date, attachmentFile.getCreatedBy()));
            }

            if (data.isReadOnly) {
                // INVISIBLE instead of GONE keeps the arrow's space, so read-only and editable
                // rows line up.
                holder.btnNext.setVisibility(View.INVISIBLE);
            } else {
                holder.btnNext.setVisibility(View.VISIBLE);
            }

            // The row data is stored on the view because one shared listener serves every row and
            // must learn which file was tapped. It is reset on every bind because views are
            // recycled.
            convertView.setTag(R.string.app_name, data);
            convertView.setOnClickListener(mOnFileClickListener);
            return convertView;
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        private class ItemViewHolder {
            ImageView iconFileType;
            TextView tvDisplayAs;
            TextView tvDocumentType;
            TextView tvDateAuthor;
            View btnNext;
        }
    }

    private class DocumentFilter extends Filter {
        /**
         * Replaced as a whole new DocumentState instead of being mutated. It is volatile because
         * performFiltering reads it on the filter's worker thread while setUnfilteredData replaces
         * it from the caller's thread.
         */
        private volatile DocumentState mData = new DocumentState();
        private String currentQuery;

        void setUnfilteredData(Collection<AttachmentAreaInfo> attachmentAreas, List<RequiredDocument> requiredDocuments) {
            // Copies both inputs into new lists, so later changes to the caller's collections do
            // not reach the filter.
            DocumentState data = new DocumentState();
            data.attachments.addAll(attachmentAreas);
            data.requiredDocuments.addAll(requiredDocuments);
            mData = data;
        }

        protected void refresh() {
            filter(currentQuery);
        }

        protected boolean hasAnyUnfilteredFile() {
            for (AttachmentAreaInfo aa : mData.attachments) {
                List<AttachmentFile> attachments = aa.getFiles();
                if (attachments != null && attachments.size() > 0) {
                    return true;
                }
            }

            return !mData.requiredDocuments.isEmpty();
        }

        @Override
        protected FilterResults performFiltering(CharSequence queryText) {
            // A null query becomes empty. Matching is case-insensitive through Locale.ROOT
            // lower-casing, so results do not depend on the device language.
            currentQuery = (queryText == null) ? "" : queryText.toString().toLowerCase(Locale.ROOT);

            List<Object> filtered = new ArrayList<>();

            boolean requiredDocumentsSectionHasBeenAdded = false;

            for (AttachmentAreaInfo aa : mData.attachments) {
                // The required section goes just before the first area whose value exceeds 1, or
                // at the end if no area does. This check runs even for areas without files.
                // Example: areas with values 0, 1 and 2 give groups for 0 and 1, then the required
                // section, then the group for 2. An area with a null getArea throws here.
                if (!requiredDocumentsSectionHasBeenAdded && Objects.requireNonNull(aa.getArea()).getValue() > 1) {
                    requiredDocumentsSectionHasBeenAdded = true;
                    addRequiredDocumentSection(filtered);
                }

                List<AttachmentFile> attachments = aa.getFiles();
                if (attachments == null) {
                    continue;
                }

                List<AttachmentFile> filteredFiles = new ArrayList<>();
                // A file passes if its name, display name or author contains the query. With an
                // empty query every file passes unless all three of those are null.
                for (AttachmentFile af : attachments) {
                    if (af.getFileName() != null && af.getFileName().toLowerCase(Locale.ROOT).contains(currentQuery)) {
                        filteredFiles.add(af);
                    } else if (af.getDisplayAs() != null && af.getDisplayAs().toLowerCase(Locale.ROOT).contains(currentQuery)) {
                        filteredFiles.add(af);
                    } else if (af.getCreatedBy() != null && af.getCreatedBy().toLowerCase(Locale.ROOT).contains(currentQuery)) {
                        filteredFiles.add(af);
                    }
                }

                // Areas with no matching files add no header, so empty sections never show.
                if (filteredFiles.size() > 0) {
                    filtered.add(aa.getArea());
                    for (AttachmentFile item : filteredFiles) {
                        filtered.add(new ViewModel(aa.getArea(), item, aa.isReadonly()));
                    }
                }
            }

            if (!requiredDocumentsSectionHasBeenAdded) {
                addRequiredDocumentSection(filtered);
            }

            final FilterResults results = new FilterResults();
            results.values = filtered;
            results.count = filtered.size();
            return results;
        }

        private void addRequiredDocumentSection(List<Object> filtered) {
            // With a non-empty query the whole required section is left out.
            if (!currentQuery.isEmpty()) {
                // Filter does not support search by Required Document.
                return;
            }

            // The header is added only when there is at least one required document.
            if (!mData.requiredDocuments.isEmpty()) {
                filtered.add(DocumentAreaEnum.REQUIRED_DOCUMENTS);
            }

            for (RequiredDocument requiredDocument : mData.requiredDocuments) {
                filtered.add(new RequiredDocumentViewDelegate.HolderData(requiredDocument));
            }
        }

        @Override
        protected void publishResults(CharSequence query, FilterResults results) {
            setFilteredData((List) results.values);
        }

        private class DocumentState {
            protected List<AttachmentAreaInfo> attachments = new ArrayList<>();
            protected List<RequiredDocument> requiredDocuments = new ArrayList<>();

            void clear() {
                attachments.clear();
                requiredDocuments.clear();
            }
        }
    }

    private class OnFileClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            final ViewModel viewModel = (ViewModel) v.getTag(R.string.app_name);
            // Taps on read-only files are ignored, and this listener always passes false for
            // invokeShare.
            if (!viewModel.isReadOnly) {
                mCallback.onFileClick(viewModel.file, viewModel.documentArea, false);
            }
        }
    }

    private class OnRequiredDocumentClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            final RequiredDocumentViewDelegate.HolderData viewData = (RequiredDocumentViewDelegate.HolderData) v.getTag(R.string.app_name);
            // isReadOnly is boxed. A null value throws here instead of being treated as either
            // editable or read-only.
            if (!Objects.requireNonNull(viewData.getDocument().isReadOnly())) {
                mCallback.onRequiredDocumentClick(viewData.getDocument());
            }
        }
    }

}
