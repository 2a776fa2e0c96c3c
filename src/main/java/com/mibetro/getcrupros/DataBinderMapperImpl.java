/*
 * Maps this module's layout resources to their binding classes for the androidx data binding
 * runtime. A layout resource id is first turned into a small internal index (1 to 21) through
 * INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag string is then checked against the expected
 * "layout/<name>_0" value before the matching binding class is constructed. getLayoutId goes the
 * other way, from tag string to resource id, through InnerLayoutIdLookup. convertBrIdToString
 * turns variable ids into names, and collectDependencies hands the runtime two more mappers to
 * consult as well.
 */
package com.mibetro.getcrupros;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.mibetro.getcrupros.databinding.ActivityDocumentsBindingImpl;
import com.mibetro.getcrupros.databinding.ActivityMainBindingImpl;
import com.mibetro.getcrupros.databinding.ActivityMainContactsBindingImpl;
import com.mibetro.getcrupros.databinding.ActivityTmpFilterBindingImpl;
import com.mibetro.getcrupros.databinding.DialogChooseAttachmentDestinationBindingImpl;
import com.mibetro.getcrupros.databinding.FragmentContactsBindingImpl;
import com.mibetro.getcrupros.databinding.FragmentContactsTabBindingImpl;
import com.mibetro.getcrupros.databinding.FragmentDashboardSelectedProviderBindingImpl;
import com.mibetro.getcrupros.databinding.FragmentDashbordWosBindingImpl;
import com.mibetro.getcrupros.databinding.FragmentEditFilterBindingImpl;
import com.mibetro.getcrupros.databinding.FragmentFilterCruChatsBindingImpl;
import com.mibetro.getcrupros.databinding.FragmentInviteBindingImpl;
import com.mibetro.getcrupros.databinding.FragmentInviteCruNewBindingImpl;
import com.mibetro.getcrupros.databinding.FragmentInviteCustomerNewBindingImpl;
import com.mibetro.getcrupros.databinding.FragmentInvitePartner22BindingImpl;
import com.mibetro.getcrupros.databinding.FragmentInviteSubsNewBindingImpl;
import com.mibetro.getcrupros.databinding.FragmentNotificationBindingImpl;
import com.mibetro.getcrupros.databinding.FragmentPartnerSearchResults2BindingImpl;
import com.mibetro.getcrupros.databinding.FragmentSettingsBindingImpl;
import com.mibetro.getcrupros.databinding.FragmentSettingsGeofencingBindingImpl;
import com.mibetro.getcrupros.databinding.FragmentZoomInActionsBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps a layout resource id to an internal index from 1 to 21, and the capacity of 21 matches
   * the entry count. A missing key reads back as 0 from SparseIntArray.get, which getDataBinder
   * treats as "not a layout of this mapper".
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(21);

  /**
   * Turns binding variable ids back into names, with the ids of BR: index 0 is the catch-all
   * "_all" entry and index 4 is "viewModel".
   */
  private static class InnerBrLookup {
    /**
     * The ids run without gaps from 0 to 5, so a capacity of 6 holds every entry.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "displayLanguage");
      sKeys.put(2, "localizedCountryName");
      sKeys.put(3, "tabPosition");
      sKeys.put(4, "viewModel");
      sKeys.put(5, "viewodel");
    }
  }

  /**
   * Maps a tag string to its layout resource id for getLayoutId. The keys are the same literals
   * that getDataBinder compares view tags against, so a new layout needs an entry here, one in
   * INTERNAL_LAYOUT_ID_LOOKUP, and a matching case in the switch.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The capacity of 21 equals the number of layouts put below.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(21);

    static {
      sKeys.put("layout/activity_documents_0", R.layout.activity_documents);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_main_contacts_0", R.layout.activity_main_contacts);
      sKeys.put("layout/activity_tmp_filter_0", R.layout.activity_tmp_filter);
      sKeys.put("layout/dialog_choose_attachment_destination_0", R.layout.dialog_choose_attachment_destination);
      sKeys.put("layout/fragment_contacts_0", R.layout.fragment_contacts);
      sKeys.put("layout/fragment_contacts_tab_0", R.layout.fragment_contacts_tab);
      sKeys.put("layout/fragment_dashboard_selected_provider_0", R.layout.fragment_dashboard_selected_provider);
      sKeys.put("layout/fragment_dashbord_wos_0", R.layout.fragment_dashbord_wos);
      sKeys.put("layout/fragment_edit_filter_0", R.layout.fragment_edit_filter);
      sKeys.put("layout/fragment_filter_cru_chats_0", R.layout.fragment_filter_cru_chats);
      sKeys.put("layout/fragment_invite_0", R.layout.fragment_invite);
      sKeys.put("layout/fragment_invite_cru_new_0", R.layout.fragment_invite_cru_new);
      sKeys.put("layout/fragment_invite_customer_new_0", R.layout.fragment_invite_customer_new);
      sKeys.put("layout/fragment_invite_partner2_2_0", R.layout.fragment_invite_partner2_2);
      sKeys.put("layout/fragment_invite_subs_new_0", R.layout.fragment_invite_subs_new);
      sKeys.put("layout/fragment_notification_0", R.layout.fragment_notification);
      sKeys.put("layout/fragment_partner_search_results_2_0", R.layout.fragment_partner_search_results_2);
      sKeys.put("layout/fragment_settings_0", R.layout.fragment_settings);
      sKeys.put("layout/fragment_settings_geofencing_0", R.layout.fragment_settings_geofencing);
      sKeys.put("layout/fragment_zoom_in_actions_0", R.layout.fragment_zoom_in_actions);
    }
  }

  static {
    // Indices start at 1 because 0 is what SparseIntArray.get returns for an absent key. Each
    // index must equal a case label in getDataBinder, or that layout falls through to null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_documents, 1);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, 2);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main_contacts, 3);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_tmp_filter, 4);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_choose_attachment_destination, 5);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_contacts, 6);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_contacts_tab, 7);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dashboard_selected_provider, 8);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dashbord_wos, 9);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_edit_filter, 10);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_filter_cru_chats, 11);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invite, 12);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invite_cru_new, 13);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invite_customer_new, 14);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invite_partner2_2, 15);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_invite_subs_new, 16);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_notification, 17);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_partner_search_results_2, 18);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings, 19);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings_geofencing, 20);

    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_zoom_in_actions, 21);
  }

  /**
   * Builds the binding for a single root view. For example, R.layout.fragment_settings looks up to
   * index 19, and a view tagged "layout/fragment_settings_0" gets a FragmentSettingsBindingImpl.
   * Any other non-null tag throws IllegalArgumentException, a null tag throws RuntimeException,
   * and a layoutId missing from the lookup returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // An index of 0 means the id is not one of this module's layouts, so the method skips to
    // returning null without touching the view's tag.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known, so views of layouts this mapper does not
      // own never need a tag here.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  1: {
          // Calling equals on the literal keeps a non-String tag from matching, so such a tag
          // reaches the throw below rather than failing on a cast.
          if ("layout/activity_documents_0".equals(tag)) {
            return new ActivityDocumentsBindingImpl(component, view);
          }
          // Every case follows the same rule on mismatch: the message names the expected layout
          // and echoes the tag that was received.
          throw new IllegalArgumentException("The tag for activity_documents is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_main_contacts_0".equals(tag)) {
            return new ActivityMainContactsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main_contacts is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_tmp_filter_0".equals(tag)) {
            return new ActivityTmpFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_tmp_filter is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/dialog_choose_attachment_destination_0".equals(tag)) {
            return new DialogChooseAttachmentDestinationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_choose_attachment_destination is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/fragment_contacts_0".equals(tag)) {
            return new FragmentContactsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_contacts is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/fragment_contacts_tab_0".equals(tag)) {
            return new FragmentContactsTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_contacts_tab is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/fragment_dashboard_selected_provider_0".equals(tag)) {
            return new FragmentDashboardSelectedProviderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dashboard_selected_provider is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/fragment_dashbord_wos_0".equals(tag)) {
            return new FragmentDashbordWosBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dashbord_wos is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/fragment_edit_filter_0".equals(tag)) {
            return new FragmentEditFilterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_edit_filter is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/fragment_filter_cru_chats_0".equals(tag)) {
            return new FragmentFilterCruChatsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_filter_cru_chats is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/fragment_invite_0".equals(tag)) {
            return new FragmentInviteBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_invite is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/fragment_invite_cru_new_0".equals(tag)) {
            return new FragmentInviteCruNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_invite_cru_new is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/fragment_invite_customer_new_0".equals(tag)) {
            return new FragmentInviteCustomerNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_invite_customer_new is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/fragment_invite_partner2_2_0".equals(tag)) {
            return new FragmentInvitePartner22BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_invite_partner2_2 is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/fragment_invite_subs_new_0".equals(tag)) {
            return new FragmentInviteSubsNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_invite_subs_new is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/fragment_notification_0".equals(tag)) {
            return new FragmentNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_notification is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/fragment_partner_search_results_2_0".equals(tag)) {
            return new FragmentPartnerSearchResults2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_partner_search_results_2 is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/fragment_settings_0".equals(tag)) {
            return new FragmentSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/fragment_settings_geofencing_0".equals(tag)) {
            return new FragmentSettingsGeofencingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings_geofencing is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/fragment_zoom_in_actions_0".equals(tag)) {
            return new FragmentZoomInActionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_zoom_in_actions is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unknown layouts, since each case from 1 to 21 either returns a binding or
    // throws.
    return null;
  }

  /**
   * Multi-root variant. A null or empty array returns null before any lookup is done. For a known
   * layout, a null tag on the first view throws RuntimeException, and every other path returns
   * null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] has its tag examined, and the other views are not read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse of the tag check: for a tag such as "layout/fragment_invite_0" it returns
   * R.layout.fragment_invite, and it returns 0 for a null or unlisted tag.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The value is unboxed only after the null test, so an absent key yields 0 instead of a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns null for an id that BR does not declare.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, so no range check on localId is needed.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Builds a new two-element list on each call, holding the library's base-adapters mapper and the
   * com.mibetro.common mapper, which the runtime consults alongside this one.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.mibetro.common.DataBinderMapperImpl());
    return result;
  }
}
