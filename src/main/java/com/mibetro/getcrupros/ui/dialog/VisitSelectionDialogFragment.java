/*
 * Dialog that lists visits as cells and reports the tapped one to the host activity, which must
 * implement Callback. getDialogFragment packs the visits, a menu item id and an optional timezone
 * into the arguments. addContent unpacks them and builds one cell per visit in reverse list order.
 * Each cell's click sends its visit id with the menu item id back through the callback, then
 * dismisses the dialog.
 */
package com.mibetro.getcrupros.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.mibetro.common.ui.VisitDetailCellView;
import com.mibetro.domain.model.visit.VisitInfo;
import com.mibetro.getcrupros.R;

import java.util.ArrayList;
import java.util.Collections;

import dagger.hilt.android.AndroidEntryPoint;

@AndroidEntryPoint
public class VisitSelectionDialogFragment extends Hilt_VisitSelectionDialogFragment {

	public interface Callback {
		public void onVisitSelected(int visitId, int menuItemId);
	}

	/**
	 * Set in onAttach from the host activity and used by each cell's click listener.
	 */
	private Callback mCallback;

	public static VisitSelectionDialogFragment getDialogFragment(ArrayList<VisitInfo> visits,
											 int menuItemId, String timezoneName, int timezoneOffset) {
		VisitSelectionDialogFragment fragment = new VisitSelectionDialogFragment();
		
		Bundle args = new Bundle();
		
		args.putParcelableArrayList("Visits", visits);
		args.putInt("MenuItemId", menuItemId);
		
		// Populate timezone options if given
		if (!TextUtils.isEmpty(timezoneName)) {
			args.putString("TimezoneName", timezoneName);
			args.putInt("TimezoneOffset", timezoneOffset);
		}
		
		fragment.setArguments(args);
		
		return fragment;
	}

	@NonNull
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = super.onCreateDialog(savedInstanceState);

		setIcon(R.drawable.visibility_hint_dialog_window_icon);
		setTitle(getString(R.string.visits_lbl_where_attach_files));
		addNegativeButton(R.string.common_btn_cancel, null);

		// Stretches the dialog window to full width, while its height follows the content.
		dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
		return dialog;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Verify that the host activity implements the callback interface
		try {
			// Instantiate the Callback so we can send events to the host
			mCallback = (Callback) activity;
		} catch (ClassCastException e) {
			// The activity doesn't implement the interface, throw exception
			throw new ClassCastException(activity.toString()
					+ " must implement VisitSelectionDialogFragment.Callback");
		}
	}

	@Override
	protected void addContent(LinearLayout parentViewLayout) {
		final String timezoneName;
		final int timezoneOffset;

		// The offset is read only when the name key exists; otherwise the cells get a null name
		// and offset 0.
		if (getArguments().containsKey("TimezoneName")) {
			timezoneName = getArguments().getString("TimezoneName");
			timezoneOffset = getArguments().getInt("TimezoneOffset");
		} else {
			timezoneName = null;
			timezoneOffset = 0;
		}

		// Dividers are drawn only between cells, not before the first cell or after the last.
		parentViewLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
		parentViewLayout.setDividerDrawable(new ColorDrawable(0xFF6C6C6C));

		LayoutInflater inflater = LayoutInflater.from(parentViewLayout.getContext());

		ArrayList<VisitInfo> visits = getArguments().getParcelableArrayList("Visits");
		if (visits != null) {
			// Reverse a copy so the list stored in the arguments bundle keeps its order.
			visits = new ArrayList<>(visits);
			// Example: visits [A, B, C] are shown as C, B, A.
			Collections.reverse(visits);

			for (VisitInfo visitInfo : visits) {
				// With a null root the layout's own layout parameters are not applied, so addView
				// gives the cell the parent's defaults.
				VisitDetailCellView visitCellView = (VisitDetailCellView) inflater.inflate(R.layout.li_visit_detail_simple, null);
				visitCellView.setUseRichLayout(false);
				// The visit id is kept as the view tag and read back from the clicked view inside
				// the listener.
				visitCellView.setTag(visitInfo.getId());
				visitCellView.bindVisitInfo(visitInfo, timezoneName, timezoneOffset,
						VisitDetailCellView.DateFormatMode.WITH_TZ_NAME, v -> {
							mCallback.onVisitSelected((Integer) v.getTag(), getArguments().getInt("MenuItemId"));
							dismiss();
						});

				parentViewLayout.addView(visitCellView);
			}
		}
	}

	@Override
	public int getLayoutRes() {
		return R.layout.dialog_base_header_icon_full_screen;
	}
}
