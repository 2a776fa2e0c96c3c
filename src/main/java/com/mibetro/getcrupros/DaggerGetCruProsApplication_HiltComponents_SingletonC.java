/*
 * Wires the app's object graph with Dagger and Hilt. One application-wide component builds and
 * caches shared services. Child components for retained activity state, activities, fragments,
 * views, view models and services reach back to it for their dependencies. Control starts at
 * builder(), whose build() yields SingletonCImpl; Hilt then asks that component, and each child it
 * hands out, for a builder of the next level, so every child holds references to all its
 * ancestors. At each level a SwitchingProvider maps an integer id to one construction case, and
 * DoubleCheck or SingleCheck wrappers keep one instance where reuse is wanted. The inject methods
 * copy provider results into Android classes that cannot take constructor arguments, while
 * string-keyed maps let Hilt and WorkManager build view models and workers by class name.
 */
package com.mibetro.getcrupros;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.mibetro.analytics.AnalyticsModule_ProvideAnalyticsFactory;
import com.mibetro.common.CommonModule_ConnectivityManagerFactory;
import com.mibetro.common.CommonModule_GoogleServerAvailabilityFactory;
import com.mibetro.common.CommonModule_ProvideLocaleManagerFactory;
import com.mibetro.common.CommonModule_ProvideMediaStoreUtilsFactory;
import com.mibetro.common.CommonModule_ProvideNetworkStateLiveDataFactory;
import com.mibetro.common.CommonModule_ProvideNetworkStateProviderFactory;
import com.mibetro.common.CommonModule_ProvidePhoneTextFormatterFactory;
import com.mibetro.common.activity.BaseActionBarActivity;
import com.mibetro.common.activity.BaseActivity;
import com.mibetro.common.activity.BaseActivity_MembersInjector;
import com.mibetro.common.activity.BaseTermsAndConditionsActivity;
import com.mibetro.common.activity.CompanyInfoActivity;
import com.mibetro.common.activity.CompanyInfoActivity_MembersInjector;
import com.mibetro.common.activity.DeprecatedApiActivity;
import com.mibetro.common.activity.HelpActivity_MembersInjector;
import com.mibetro.common.activity.IntroductionActivity;
import com.mibetro.common.activity.InvalidStorageActivity;
import com.mibetro.common.activity.LocalEmbeddedHtmlActivity;
import com.mibetro.common.activity.LocalRawHtmlActivity;
import com.mibetro.common.activity.abs_activity.AbsChatActivity;
import com.mibetro.common.activity.abs_activity.AbsChatActivity_MembersInjector;
import com.mibetro.common.activity.abs_activity.AbsCruChatsActivity;
import com.mibetro.common.activity.abs_activity.AbsCruChatsActivity_MembersInjector;
import com.mibetro.common.activity.abs_activity.AbsLocalHtmlActivity;
import com.mibetro.common.activity.abs_activity.AbsLoginActivity;
import com.mibetro.common.activity.abs_activity.AbsLoginActivity_MembersInjector;
import com.mibetro.common.activity.abs_activity.AbsMessagesActivity;
import com.mibetro.common.activity.abs_activity.AbsMessagesActivity_MembersInjector;
import com.mibetro.common.base.BaseApplication_MembersInjector;
import com.mibetro.common.dialog.HintDialogFragment;
import com.mibetro.common.managers.CombineToPdfModeManager;
import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.common.managers.FileNameValidator;
import com.mibetro.common.photo.ImageCaptureActivity;
import com.mibetro.common.photo.ImageCaptureActivity_MembersInjector;
import com.mibetro.common.settings.change_country.ChangeCountryFragment;
import com.mibetro.common.settings.change_country.ChangeCountryVm;
import com.mibetro.common.settings.change_country.ChangeCountryVm_HiltModules_KeyModule_ProvideFactory;
import com.mibetro.common.settings.change_language.ChangeLanguageFragment;
import com.mibetro.common.settings.change_language.ChangeLanguageFragment_MembersInjector;
import com.mibetro.common.settings.change_language.ChangeLanguageVm;
import com.mibetro.common.settings.change_language.ChangeLanguageVm_HiltModules_KeyModule_ProvideFactory;
import com.mibetro.common.settings.change_name.ChangeNameFragment;
import com.mibetro.common.settings.change_name.ChangeNameVm;
import com.mibetro.common.settings.change_name.ChangeNameVm_HiltModules_KeyModule_ProvideFactory;
import com.mibetro.common.settings.combine_pdf.CombinePdfFragment;
import com.mibetro.common.settings.combine_pdf.CombinePdfFragment_MembersInjector;
import com.mibetro.common.settings.combine_pdf.CombinePdfVm;
import com.mibetro.common.settings.combine_pdf.CombinePdfVm_HiltModules_KeyModule_ProvideFactory;
import com.mibetro.common.settings.save_to_gallery.SaveToGalleryFragment;
import com.mibetro.common.settings.save_to_gallery.SaveToGalleryVm;
import com.mibetro.common.settings.save_to_gallery.SaveToGalleryVm_HiltModules_KeyModule_ProvideFactory;
import com.mibetro.common.tmp.TmpActivityVm;
import com.mibetro.common.tmp.TmpActivityVm_HiltModules_KeyModule_ProvideFactory;
import com.mibetro.common.ui.CompanyInfoFragment;
import com.mibetro.common.ui.CompanyInfoFragment_MembersInjector;
import com.mibetro.common.ui.LocationMapFragment;
import com.mibetro.common.ui.OfflineModeBanner;
import com.mibetro.common.ui.OfflineModeBanner_MembersInjector;
import com.mibetro.common.ui.VisitDetailCellView;
import com.mibetro.common.ui.VisitDetailCellView_MembersInjector;
import com.mibetro.common.ui.WebViewActivity;
import com.mibetro.common.ui.company_info.BaseCompanyInfoFragment;
import com.mibetro.common.ui.company_info.BaseCompanyInfoVm;
import com.mibetro.common.ui.company_info.BaseCompanyInfoVm_HiltModules_KeyModule_ProvideFactory;
import com.mibetro.common.ui.cruchats.BaseCruChatsFragment;
import com.mibetro.common.ui.cruchats.CruChatsVm;
import com.mibetro.common.ui.cruchats.CruChatsVm_HiltModules_KeyModule_ProvideFactory;
import com.mibetro.common.ui.dialog.AlertDialogFragment;
import com.mibetro.common.ui.dialog.BaseCustomHeaderDialogFragment;
import com.mibetro.common.ui.dialog.ChangeServerDialog;
import com.mibetro.common.ui.dialog.ChangeServerDialog_MembersInjector;
import com.mibetro.common.ui.dialog.DatePickerDialogFragment;
import com.mibetro.common.ui.dialog.DatePickerDialogFragment_MembersInjector;
import com.mibetro.common.ui.dialog.DownloadFileDialog;
import com.mibetro.common.ui.dialog.DownloadFileDialog_MembersInjector;
import com.mibetro.common.ui.dialog.FilesProgressDialog;
import com.mibetro.common.ui.dialog.GooglePlayErrorDialogFragment;
import com.mibetro.common.ui.dialog.TimePickerDialogFragment;
import com.mibetro.common.ui.dialog.TimePickerDialogFragment_MembersInjector;
import com.mibetro.common.ui.gallery.GalleryActivity;
import com.mibetro.common.ui.gallery.GalleryActivity_MembersInjector;
import com.mibetro.common.ui.image_viewer.ImageViewerActivity;
import com.mibetro.common.ui.image_viewer.ImageViewerVm;
import com.mibetro.common.ui.image_viewer.ImageViewerVm_HiltModules_KeyModule_ProvideFactory;
import com.mibetro.common.ui.main.BaseMainActivity_MembersInjector;
import com.mibetro.common.ui.main.MainVm;
import com.mibetro.common.ui.main.MainVm_HiltModules_KeyModule_ProvideFactory;
import com.mibetro.common.ui.select_phone_country.SelectPhoneCountryActivity;
import com.mibetro.common.ui.select_phone_country.SelectPhoneCountryActivity_MembersInjector;
import com.mibetro.common.ui.urlsync.UrlSyncActivity;
import com.mibetro.common.ui.urlsync.UrlSyncActivity_MembersInjector;
import com.mibetro.common.ui.webview.WebViewVm;
import com.mibetro.common.ui.webview.WebViewVm_HiltModules_KeyModule_ProvideFactory;
import com.mibetro.common.util.network.TimeBroadcastReceiver;
import com.mibetro.common.util.network.TimeBroadcastReceiver_MembersInjector;
import com.mibetro.common.widget.phone.PhoneNumberEdit;
import com.mibetro.common.widget.phone.PhoneNumberEdit_MembersInjector;
import com.mibetro.common.work.ArchivationWorker;
import com.mibetro.common.work.UpdateDiscussionWorker;
import com.mibetro.common.work.UpdateExtensionWorker;
import com.mibetro.common.zookeeper.ServerConfigRefreshWorker;
import com.mibetro.data.DataModule_ProvideOAuthServiceFactory;
import com.mibetro.data.DataModule_ProvidePrefsFactory;
import com.mibetro.data.DataModule_ProvideZookeeperProtocolFactory;
import com.mibetro.data.DataModule_ProvideZookeeperServiceFactory;
import com.mibetro.data.local.Prefs;
import com.mibetro.data.remote.oauth.OAuthService;
import com.mibetro.data.remote.zookeeper.ZookeeperProtocol;
import com.mibetro.data.remote.zookeeper.ZookeeperService;
import com.mibetro.database.DatabaseModule_ProvideDBClientContactControllerFactory;
import com.mibetro.database.DatabaseModule_ProvideDBClientControllerFactory;
import com.mibetro.database.DatabaseModule_ProvideDBClientProviderControllerFactory;
import com.mibetro.database.DatabaseModule_ProvideDBDiscussionControllerFactory;
import com.mibetro.database.DatabaseModule_ProvideDBPartnerContactControllerFactory;
import com.mibetro.database.DatabaseModule_ProvideDBProviderControllerFactory;
import com.mibetro.database.DatabaseModule_ProvideDBSyncPackageControllerFactory;
import com.mibetro.database.DatabaseModule_ProvideDBTradeControllerFactory;
import com.mibetro.database.DatabaseModule_ProvideDbActiveWoControllerFactory;
import com.mibetro.database.DatabaseModule_ProvideDbMessageControllerFactory;
import com.mibetro.database.DatabaseModule_ProvideDbPendingActionControllerFactory;
import com.mibetro.database.DatabaseModule_ProvideDbPendingVisitFileControllerFactory;
import com.mibetro.database.controllers.DBActiveWoController;
import com.mibetro.database.controllers.DBClientContactController;
import com.mibetro.database.controllers.DBClientController;
import com.mibetro.database.controllers.DBClientProviderController;
import com.mibetro.database.controllers.DBDiscussionController;
import com.mibetro.database.controllers.DBMessageController;
import com.mibetro.database.controllers.DBPartnerContactController;
import com.mibetro.database.controllers.DBPendingActionController;
import com.mibetro.database.controllers.DBPendingVisitFileController;
import com.mibetro.database.controllers.DBProviderController;
import com.mibetro.database.controllers.DBSyncPackageController;
import com.mibetro.database.controllers.DBTradeController;
import com.mibetro.domain.analytics.Analytics;
import com.mibetro.domain.phone.PhoneCountryMapper;
import com.mibetro.domain.phone.PhoneTextFormatter;
import com.mibetro.domain.platform.MibetroApplication_MembersInjector;
import com.mibetro.domain.platform.locale.LocaleManager;
import com.mibetro.domain.platform.network.ping.GoogleServerAvailability;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;
import com.mibetro.domain.usecase.DialUseCase;
import com.mibetro.getcrupros.documents.DocumentsActivity;
import com.mibetro.getcrupros.documents.DocumentsActivity_MembersInjector;
import com.mibetro.getcrupros.documents.DocumentsViewModel;
import com.mibetro.getcrupros.documents.EditDocumentActivity;
import com.mibetro.getcrupros.documents.EditDocumentActivity_MembersInjector;
import com.mibetro.getcrupros.geofencing.GeofencingAutostartPromptDialog;
import com.mibetro.getcrupros.geofencing.NearbyGeofenceActivity;
import com.mibetro.getcrupros.geofencing.NearbyGeofenceActivity_MembersInjector;
import com.mibetro.getcrupros.geofencing.TransitionsJobIntentService;
import com.mibetro.getcrupros.geofencing.TransitionsJobIntentService_MembersInjector;
import com.mibetro.getcrupros.invite.AbsInviteClientFragment;
import com.mibetro.getcrupros.invite.AbsInviteClientFragment_MembersInjector;
import com.mibetro.getcrupros.invite.AbsInviteFragment;
import com.mibetro.getcrupros.invite.AddPartnerFragment;
import com.mibetro.getcrupros.invite.AddPartnerFragment_MembersInjector;
import com.mibetro.getcrupros.invite.InviteActivity;
import com.mibetro.getcrupros.invite.InviteActivity_MembersInjector;
import com.mibetro.getcrupros.invite.InviteCustomerFragment;
import com.mibetro.getcrupros.invite.InviteCustomerFragment_MembersInjector;
import com.mibetro.getcrupros.invite.InviteProFragment;
import com.mibetro.getcrupros.invite.InviteProFragment_MembersInjector;
import com.mibetro.getcrupros.invite.search.InvitePartnerFragment;
import com.mibetro.getcrupros.invite.search.InvitePartnerFragment_MembersInjector;
import com.mibetro.getcrupros.invite.search.SearchPartnersActivity;
import com.mibetro.getcrupros.invite.search.SearchPartnersActivity_MembersInjector;
import com.mibetro.getcrupros.invite.search.SearchResultsFragment;
import com.mibetro.getcrupros.offline.SyncTimeBroadcastReceiver;
import com.mibetro.getcrupros.offline.SyncTimeBroadcastReceiver_MembersInjector;
import com.mibetro.getcrupros.scoring.ScoreAverageFragment;
import com.mibetro.getcrupros.scoring.ScoreFeedbackFragment;
import com.mibetro.getcrupros.scoring.ScoreFragment;
import com.mibetro.getcrupros.scoring.ScoreSlaFragment;
import com.mibetro.getcrupros.scoring.ScoringActivity;
import com.mibetro.getcrupros.scoring.ScoringActivity_MembersInjector;
import com.mibetro.getcrupros.scoring.feedbacks.FeedbacksActivity;
import com.mibetro.getcrupros.scoring.feedbacks.FeedbacksActivity_MembersInjector;
import com.mibetro.getcrupros.scoring.feedbacks.FeedbacksFragment;
import com.mibetro.getcrupros.scoring.feedbacks.FeedbacksFragment_MembersInjector;
import com.mibetro.getcrupros.select.OptionSelectActivity;
import com.mibetro.getcrupros.select.OptionsSelectDialog;
import com.mibetro.getcrupros.signature.SignatureCaptureActivity;
import com.mibetro.getcrupros.signature.SignatureCaptureActivity_MembersInjector;
import com.mibetro.getcrupros.signature.SignatureContactConfirmationActivity;
import com.mibetro.getcrupros.signature.SignatureContactConfirmationActivity_MembersInjector;
import com.mibetro.getcrupros.ui.contacts.ContactsFragment;
import com.mibetro.getcrupros.ui.contacts.ContactsVm;
import com.mibetro.getcrupros.ui.contacts.ContactsVm_HiltModules_KeyModule_ProvideFactory;
import com.mibetro.getcrupros.ui.contacts.MainContactsActivity;
import com.mibetro.getcrupros.ui.contacts.TmpContactsVm;
import com.mibetro.getcrupros.ui.contacts.TmpContactsVm_HiltModules_KeyModule_ProvideFactory;
import com.mibetro.getcrupros.ui.contacts.tab.BaseContactsTabFragment_MembersInjector;
import com.mibetro.getcrupros.ui.contacts.tab.cru.CruTabFragment;
import com.mibetro.getcrupros.ui.contacts.tab.cru.CruTabFragment_MembersInjector;
import com.mibetro.getcrupros.ui.contacts.tab.customers.CustomersTabFragment;
import com.mibetro.getcrupros.ui.contacts.tab.customers.CustomersTabFragment_MembersInjector;
import com.mibetro.getcrupros.ui.contacts.tab.subs.SubsTabFragment;
import com.mibetro.getcrupros.ui.cruchats.CruChatsFragment;
import com.mibetro.getcrupros.ui.cruchats.filter.FilterCruChatsFragment;
import com.mibetro.getcrupros.ui.cruchats.filter.FilterCruChatsVm;
import com.mibetro.getcrupros.ui.cruchats.filter.FilterCruChatsVm_HiltModules_KeyModule_ProvideFactory;
import com.mibetro.getcrupros.ui.cruchats.filter.TmpFilterActivity;
import com.mibetro.getcrupros.ui.cruchats.filter.edit.EditFilterFragment;
import com.mibetro.getcrupros.ui.cruchats.filter.edit.EditFilterVm;
import com.mibetro.getcrupros.ui.cruchats.filter.edit.EditFilterVm_HiltModules_KeyModule_ProvideFactory;
import com.mibetro.getcrupros.ui.customer_info.CustomerInfoActivity;
import com.mibetro.getcrupros.ui.customer_info.CustomerInfoActivity_MembersInjector;
import com.mibetro.getcrupros.ui.dashboard.DashboardActivity;
import com.mibetro.getcrupros.ui.dashboard.DashboardActivity_MembersInjector;
import com.mibetro.getcrupros.ui.dashboard.select_provider.SelectProviderActivity;
import com.mibetro.getcrupros.ui.dashboard.select_provider.SelectProviderActivity_MembersInjector;
import com.mibetro.getcrupros.ui.dashboard.selected_provider.DashboardSelectProviderFragment;
import com.mibetro.getcrupros.ui.dashboard.selected_provider.DashboardSelectedProviderVm;
import com.mibetro.getcrupros.ui.dashboard.selected_provider.DashboardSelectedProviderVm_HiltModules_KeyModule_ProvideFactory;
import com.mibetro.getcrupros.ui.dashboard.wos.DashboardWOsFragment;
import com.mibetro.getcrupros.ui.dashboard.wos.DashboardWOsVm;
import com.mibetro.getcrupros.ui.dashboard.wos.DashboardWOsVm_HiltModules_KeyModule_ProvideFactory;
import com.mibetro.getcrupros.ui.dialog.AudienceHintDialogFragment;
import com.mibetro.getcrupros.ui.dialog.AudienceHintDialogFragment_MembersInjector;
import com.mibetro.getcrupros.ui.dialog.HtmlDialogFragment;
import com.mibetro.getcrupros.ui.dialog.VisitSelectionDialogFragment;
import com.mibetro.getcrupros.ui.dialog.choose_attachment_destination.ChooseAttachmentDestinationDialog;
import com.mibetro.getcrupros.ui.dialog.choose_attachment_destination.ChooseAttachmentDestinationVm;
import com.mibetro.getcrupros.ui.dialog.choose_attachment_destination.ChooseAttachmentDestinationVm_HiltModules_KeyModule_ProvideFactory;
import com.mibetro.getcrupros.ui.invite.InviteFragment;
import com.mibetro.getcrupros.ui.invite.InviteVm;
import com.mibetro.getcrupros.ui.invite.InviteVm_HiltModules_KeyModule_ProvideFactory;
import com.mibetro.getcrupros.ui.invite.tab.cru.InviteCruTabFragment;
import com.mibetro.getcrupros.ui.invite.tab.customers.InviteCustomersTabFragment;
import com.mibetro.getcrupros.ui.invite.tab.subs.InviteSubsTabFragment;
import com.mibetro.getcrupros.ui.invite_partner.InvitePartnerFragment2;
import com.mibetro.getcrupros.ui.invite_partner.InvitePartnerVm;
import com.mibetro.getcrupros.ui.invite_partner.InvitePartnerVm_HiltModules_KeyModule_ProvideFactory;
import com.mibetro.getcrupros.ui.main.MainActivity;
import com.mibetro.getcrupros.ui.participants.BaseParticipantsActivity;
import com.mibetro.getcrupros.ui.participants.BaseParticipantsActivity_MembersInjector;
import com.mibetro.getcrupros.ui.participants.CreateProDiscussionActivity;
import com.mibetro.getcrupros.ui.participants.ParticipantsActivity;
import com.mibetro.getcrupros.ui.partner_search_results_fragment.PartnerSearchResultsFragment;
import com.mibetro.getcrupros.ui.partner_search_results_fragment.PartnerSearchResultsVm;
import com.mibetro.getcrupros.ui.partner_search_results_fragment.PartnerSearchResultsVm_HiltModules_KeyModule_ProvideFactory;
import com.mibetro.getcrupros.ui.settings.SettingsFragment;
import com.mibetro.getcrupros.ui.settings.SettingsVm;
import com.mibetro.getcrupros.ui.settings.SettingsVm_HiltModules_KeyModule_ProvideFactory;
import com.mibetro.getcrupros.ui.settings.geofencing.GeofencingSettingsFragment;
import com.mibetro.getcrupros.ui.settings.geofencing.GeofencingSettingsVm;
import com.mibetro.getcrupros.ui.settings.geofencing.GeofencingSettingsVm_HiltModules_KeyModule_ProvideFactory;
import com.mibetro.getcrupros.ui.settings.notification.NotificationFragment;
import com.mibetro.getcrupros.ui.settings.notification.NotificationVm;
import com.mibetro.getcrupros.ui.settings.notification.NotificationVm_HiltModules_KeyModule_ProvideFactory;
import com.mibetro.getcrupros.ui.settings.zoom.ZoomInActionsFragment;
import com.mibetro.getcrupros.ui.settings.zoom.ZoomInActionsVm;
import com.mibetro.getcrupros.ui.settings.zoom.ZoomInActionsVm_HiltModules_KeyModule_ProvideFactory;
import com.mibetro.getcrupros.work.MessageRefreshWorker;
import com.mibetro.getcrupros.work.SyncServiceWorker;
import com.mibetro.getcrupros.work.SyncStatusServiceWorker;
import com.mibetro.getcrupros.work.UpdateGeofencingServiceWorker;
import com.mibetro.media.util.MediaStoreManager;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

public final class DaggerGetCruProsApplication_HiltComponents_SingletonC {
  /**
   * Creates the top-level component's builder. The caller must hand it an ApplicationContextModule
   * before build(), because that module is the graph's one source of a Context.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the single required input for SingletonCImpl. A second call to the setter replaces
   * the module given earlier; nothing else is configurable at this level.
   */
  public static final class Builder {
    /**
     * Stays null until applicationContextModule(...) runs; build() checks for that case before any
     * component exists.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // checkNotNull throws NullPointerException here on a null module. The failure therefore
      // points at the caller who passed null, not at whichever provider first needs a Context.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public GetCruProsApplication_HiltComponents.SingletonC build() {
      // Throws IllegalStateException naming ApplicationContextModule if the setter was never
      // called. Without this check the null would surface later as a NullPointerException at the
      // first provider that reads the application context.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // All scoped caches live in the fields of the SingletonCImpl built here. A second build()
      // therefore yields a second, independent set of cached objects, and nothing links the two.
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Needs no seed object, because a retained component depends only on the singleton. Each build()
   * returns a fresh ActivityRetainedCImpl with its own lifecycle cache.
   */
  private static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public GetCruProsApplication_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl(singletonCImpl);
    }
  }

  /**
   * Links a new activity component to the retained component that created this builder. The two
   * parent references are fixed at construction in ActivityRetainedCImpl.activityComponentBuilder,
   * and the Activity must be supplied before build().
   */
  private static final class ActivityCBuilder implements ActivityComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // Rejects null with NullPointerException; calling activity() twice keeps the later value.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public GetCruProsApplication_HiltComponents.ActivityC build() {
      // A skipped activity() call fails here with IllegalStateException, before any ActivityCImpl
      // is allocated.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * This builder is constructed only by ActivityCImpl.fragmentComponentBuilder. A fragment
   * component therefore shares the activity, retained and singleton components of the activity
   * whose component handed out the builder.
   */
  private static final class FragmentCBuilder implements FragmentComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      // Same null rule as the other builders: NullPointerException now, rather than a component
      // built around a null fragment.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public GetCruProsApplication_HiltComponents.FragmentC build() {
      // Throws IllegalStateException if fragment() was never called, so a FragmentCImpl cannot
      // exist without its fragment having been supplied.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Builds components for views placed inside a fragment, the deepest level here. It carries all
   * four ancestor references, taken from the FragmentCImpl that created it.
   */
  private static final class ViewWithFragmentCBuilder implements ViewWithFragmentComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // Refuses a null view up front; a repeated call replaces the stored view.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public GetCruProsApplication_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Serves views attached to an activity with no fragment between them. The components it builds
   * hang off ActivityCImpl, so they see activity, retained and singleton bindings but nothing from
   * a fragment level.
   */
  private static final class ViewCBuilder implements ViewComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public GetCruProsApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * A new one is made on each call of ActivityCImpl.getHiltInternalFactoryFactory and handed to
   * Hilt's view-model factory. The handle given to savedStateHandle(...) becomes the one that the
   * resulting ViewModelCImpl passes to the view models it builds.
   */
  private static final class ViewModelCBuilder implements ViewModelComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // Null is refused here. ContactsVm, EditFilterVm and four other view models take this handle
      // straight into their constructors, so letting null through would pass null into them.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public GetCruProsApplication_HiltComponents.ViewModelC build() {
      // build() fails with IllegalStateException if no handle was set, so every ViewModelCImpl
      // starts with a non-null handle.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle);
    }
  }

  /**
   * Services attach directly to the singleton component, skipping the retained and activity
   * levels. A service built through this path can therefore receive application-wide objects only.
   */
  private static final class ServiceCBuilder implements ServiceComponentBuilder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public GetCruProsApplication_HiltComponents.ServiceC build() {
      // Same pattern as the other builders: the required Service must be set, or build() throws
      // IllegalStateException before ServiceCImpl is created.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Holds references to its four ancestors but declares no inject methods or providers of its own.
   * A view inside a fragment receives nothing from this level.
   */
  private static final class ViewWithFragmentCImpl extends GetCruProsApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Fills the members of fragments and dialogs. Every value it hands out comes from
   * SingletonCImpl's cached providers or from dialUseCase(), and nothing is scoped to the
   * fragment. Two fragments therefore share the same singletons but receive separate DialUseCase
   * objects.
   */
  private static final class FragmentCImpl extends GetCruProsApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Fragments reuse their activity's view-model setup. A Hilt view model requested from a
      // fragment is matched against the same 25 keys as one requested from the activity, and it
      // gets a fresh ViewModelCBuilder through that call.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Each call returns a new builder tied to this fragment component. Nothing is cached, so
      // repeated requests give separate view-level components.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    @Override
    public void injectHtmlDialogFragment(HtmlDialogFragment htmlDialogFragment) {
    }

    @Override
    public void injectSearchResultsFragment(SearchResultsFragment searchResultsFragment) {
    }

    @Override
    public void injectInviteFragment(InviteFragment inviteFragment) {
    }

    @Override
    public void injectInviteCruTabFragment(InviteCruTabFragment inviteCruTabFragment) {
    }

    @Override
    public void injectInviteCustomersTabFragment(InviteCustomersTabFragment inviteCustomersTabFragment) {
    }

    @Override
    public void injectInviteSubsTabFragment(InviteSubsTabFragment inviteSubsTabFragment) {
    }

    @Override
    public void injectInvitePartnerFragment2(InvitePartnerFragment2 invitePartnerFragment2) {
    }

    @Override
    public void injectPartnerSearchResultsFragment(
        PartnerSearchResultsFragment partnerSearchResultsFragment) {
    }

    @Override
    public void injectChooseAttachmentDestinationDialog(
        ChooseAttachmentDestinationDialog chooseAttachmentDestinationDialog) {
    }

    @Override
    public void injectAudienceHintDialogFragment(AudienceHintDialogFragment audienceHintDialogFragment) {
      // Prefs comes from a DoubleCheck-wrapped provider. This dialog and every other Prefs
      // consumer therefore share one instance, created from the application context on first use.
      AudienceHintDialogFragment_MembersInjector.injectPrefs(audienceHintDialogFragment, singletonCImpl.providePrefsProvider.get());
    }

    @Override
    public void injectCruChatsFragment(CruChatsFragment cruChatsFragment) {
    }

    @Override
    public void injectFilterCruChatsFragment(FilterCruChatsFragment filterCruChatsFragment) {
    }

    @Override
    public void injectAlertDialogFragment(AlertDialogFragment alertDialogFragment) {
    }

    @Override
    public void injectGeofencingAutostartPromptDialog(GeofencingAutostartPromptDialog geofencingAutostartPromptDialog) {
    }

    @Override
    public void injectSubsTabFragment(SubsTabFragment subsTabFragment) {
      // SubsTabFragment receives only the member shared through BaseContactsTabFragment; the
      // customers and cru tabs below also get a PhoneTextFormatter. dialUseCase() builds a new
      // object per call, so every tab holds its own DialUseCase.
      BaseContactsTabFragment_MembersInjector.injectDialUseCase(subsTabFragment, singletonCImpl.dialUseCase());
    }

    @Override
    public void injectCustomersTabFragment(CustomersTabFragment customersTabFragment) {
      // Base-class member first, then the subclass's own. BaseContactsTabFragment's injector runs
      // before CustomersTabFragment's, matching the supertype-before-subtype order used throughout
      // this file.
      BaseContactsTabFragment_MembersInjector.injectDialUseCase(customersTabFragment, singletonCImpl.dialUseCase());
      CustomersTabFragment_MembersInjector.injectPhoneTextFormatter(customersTabFragment, singletonCImpl.providePhoneTextFormatterProvider.get());
    }

    @Override
    public void injectCruTabFragment(CruTabFragment cruTabFragment) {
      BaseContactsTabFragment_MembersInjector.injectDialUseCase(cruTabFragment, singletonCImpl.dialUseCase());
      CruTabFragment_MembersInjector.injectPhoneTextFormatter(cruTabFragment, singletonCImpl.providePhoneTextFormatterProvider.get());
    }

    @Override
    public void injectFilesProgressDialog(FilesProgressDialog filesProgressDialog) {
    }

    @Override
    public void injectFeedbacksFragment(FeedbacksFragment feedbacksFragment) {
      // FeedbacksFragment takes its DialUseCase through its own injector rather than a base-class
      // one. The value is still built the same way: a fresh DialUseCase holding the singleton
      // Analytics and PhoneTextFormatter.
      FeedbacksFragment_MembersInjector.injectDialUseCase(feedbacksFragment, singletonCImpl.dialUseCase());
    }

    @Override
    public void injectDownloadFileDialog(DownloadFileDialog downloadFileDialog) {
      // DataStoreManager is application-wide. Its first construction, case 3 of the singleton
      // switch, requests Prefs first, so even this dialog can be the point where Prefs gets
      // created if nothing needed it earlier.
      DownloadFileDialog_MembersInjector.injectDataStoreManager(downloadFileDialog, singletonCImpl.dataStoreManagerProvider.get());
    }

    @Override
    public void injectInvitePartnerFragment(InvitePartnerFragment invitePartnerFragment) {
      // InvitePartnerFragment gets only the shared formatter, the same object AddPartnerFragment
      // and the contact tabs receive.
      InvitePartnerFragment_MembersInjector.injectPhoneTextFormatter(invitePartnerFragment, singletonCImpl.providePhoneTextFormatterProvider.get());
    }

    @Override
    public void injectDashboardSelectProviderFragment(DashboardSelectProviderFragment dashboardSelectProviderFragment) {
    }

    @Override
    public void injectLocationMapFragment(LocationMapFragment locationMapFragment) {
    }

    /**
     * This is the com.mibetro.common.ui variant. A same-named class in getcrupros.ui.company_info
     * is handled by the overload below and gets nothing injected.
     */
    @Override
    public void injectCompanyInfoFragment(CompanyInfoFragment companyInfoFragment) {
      CompanyInfoFragment_MembersInjector.injectPhoneTextFormatter(companyInfoFragment, singletonCImpl.providePhoneTextFormatterProvider.get());
      CompanyInfoFragment_MembersInjector.injectDialUseCase(companyInfoFragment, singletonCImpl.dialUseCase());
      CompanyInfoFragment_MembersInjector.injectDataStoreManager(companyInfoFragment, singletonCImpl.dataStoreManagerProvider.get());
    }

    @Override
    public void injectCompanyInfoFragment(
        com.mibetro.getcrupros.ui.company_info.CompanyInfoFragment companyInfoFragment) {
    }

    @Override
    public void injectChangeServerDialog(ChangeServerDialog changeServerDialog) {
      // The dialog receives Prefs and DataStoreManager. DataStoreManager was itself built from the
      // same DoubleCheck-cached Prefs, so the dialog and the manager read one Prefs object.
      ChangeServerDialog_MembersInjector.injectPrefs(changeServerDialog, singletonCImpl.providePrefsProvider.get());
      ChangeServerDialog_MembersInjector.injectDataStoreManager(changeServerDialog, singletonCImpl.dataStoreManagerProvider.get());
    }

    @Override
    public void injectOptionsSelectDialog(OptionsSelectDialog optionsSelectDialog) {
    }

    @Override
    public void injectInviteProFragment(InviteProFragment inviteProFragment) {
      // Members from AbsInviteClientFragment's injector go in first, then InviteProFragment's
      // Analytics. The three calls mirror injectInviteCustomerFragment below, so both invite
      // fragments hold the same PhoneTextFormatter, DataStoreManager and Analytics instances.
      AbsInviteClientFragment_MembersInjector.injectPhoneTextFormatter(inviteProFragment, singletonCImpl.providePhoneTextFormatterProvider.get());
      AbsInviteClientFragment_MembersInjector.injectDataStoreManager(inviteProFragment, singletonCImpl.dataStoreManagerProvider.get());
      InviteProFragment_MembersInjector.injectAnalytics(inviteProFragment, singletonCImpl.provideAnalyticsProvider.get());
    }

    @Override
    public void injectInviteCustomerFragment(InviteCustomerFragment inviteCustomerFragment) {
      AbsInviteClientFragment_MembersInjector.injectPhoneTextFormatter(inviteCustomerFragment, singletonCImpl.providePhoneTextFormatterProvider.get());
      AbsInviteClientFragment_MembersInjector.injectDataStoreManager(inviteCustomerFragment, singletonCImpl.dataStoreManagerProvider.get());
      InviteCustomerFragment_MembersInjector.injectAnalytics(inviteCustomerFragment, singletonCImpl.provideAnalyticsProvider.get());
    }

    @Override
    public void injectAbsInviteFragment(AbsInviteFragment absInviteFragment) {
    }

    @Override
    public void injectAbsInviteClientFragment(AbsInviteClientFragment absInviteClientFragment) {
      // Runs when the abstract client fragment type is injected itself. It repeats the first two
      // steps of the two concrete invite fragments, without their Analytics member.
      AbsInviteClientFragment_MembersInjector.injectPhoneTextFormatter(absInviteClientFragment, singletonCImpl.providePhoneTextFormatterProvider.get());
      AbsInviteClientFragment_MembersInjector.injectDataStoreManager(absInviteClientFragment, singletonCImpl.dataStoreManagerProvider.get());
    }

    @Override
    public void injectAddPartnerFragment(AddPartnerFragment addPartnerFragment) {
      // AddPartnerFragment uses its own injector for the formatter rather than
      // AbsInviteClientFragment's, and it gets no DataStoreManager.
      AddPartnerFragment_MembersInjector.injectPhoneTextFormatter(addPartnerFragment, singletonCImpl.providePhoneTextFormatterProvider.get());
    }

    @Override
    public void injectVisitSelectionDialogFragment(
        VisitSelectionDialogFragment visitSelectionDialogFragment) {
    }

    @Override
    public void injectDatePickerDialogFragment(DatePickerDialogFragment datePickerDialogFragment) {
      // LocaleManager is case 5 of the singleton switch and is built from Prefs. The date picker,
      // the time picker below, the activities and ChangeLanguageFragment all read the same cached
      // instance.
      DatePickerDialogFragment_MembersInjector.injectLocaleManager(datePickerDialogFragment, singletonCImpl.provideLocaleManagerProvider.get());
    }

    @Override
    public void injectTimePickerDialogFragment(TimePickerDialogFragment timePickerDialogFragment) {
      TimePickerDialogFragment_MembersInjector.injectLocaleManager(timePickerDialogFragment, singletonCImpl.provideLocaleManagerProvider.get());
    }

    @Override
    public void injectGooglePlayErrorDialogFragment(
        GooglePlayErrorDialogFragment googlePlayErrorDialogFragment) {
    }

    @Override
    public void injectBaseCruChatsFragment(BaseCruChatsFragment baseCruChatsFragment) {
    }

    @Override
    public void injectEditFilterFragment(EditFilterFragment editFilterFragment) {
    }

    @Override
    public void injectScoreAverageFragment(ScoreAverageFragment scoreAverageFragment) {
    }

    @Override
    public void injectScoreFragment(ScoreFragment scoreFragment) {
    }

    @Override
    public void injectScoreFeedbackFragment(ScoreFeedbackFragment scoreFeedbackFragment) {
    }

    @Override
    public void injectScoreSlaFragment(ScoreSlaFragment scoreSlaFragment) {
    }

    @Override
    public void injectSettingsFragment(SettingsFragment settingsFragment) {
    }

    @Override
    public void injectZoomInActionsFragment(ZoomInActionsFragment zoomInActionsFragment) {
    }

    @Override
    public void injectChangeCountryFragment(ChangeCountryFragment changeCountryFragment) {
    }

    @Override
    public void injectChangeLanguageFragment(ChangeLanguageFragment changeLanguageFragment) {
      // Three singleton members in injector order: Analytics, LocaleManager, then Prefs. Case 5
      // needs Prefs to build LocaleManager, so the locale lookup may already have created the
      // Prefs object handed over two lines later.
      ChangeLanguageFragment_MembersInjector.injectAnalytics(changeLanguageFragment, singletonCImpl.provideAnalyticsProvider.get());
      ChangeLanguageFragment_MembersInjector.injectLocaleManager(changeLanguageFragment, singletonCImpl.provideLocaleManagerProvider.get());
      ChangeLanguageFragment_MembersInjector.injectPrefs(changeLanguageFragment, singletonCImpl.providePrefsProvider.get());
    }

    @Override
    public void injectChangeNameFragment(ChangeNameFragment changeNameFragment) {
    }

    @Override
    public void injectNotificationFragment(NotificationFragment notificationFragment) {
    }

    @Override
    public void injectCombinePdfFragment(CombinePdfFragment combinePdfFragment) {
      // CombineToPdfModeManager is case 23, built from Prefs and Analytics. This fragment,
      // ImageCaptureActivity and SettingsVm share the one cached instance.
      CombinePdfFragment_MembersInjector.injectCombineToPdfModeManager(combinePdfFragment, singletonCImpl.combineToPdfModeManagerProvider.get());
    }

    @Override
    public void injectSaveToGalleryFragment(SaveToGalleryFragment saveToGalleryFragment) {
    }

    @Override
    public void injectBaseCompanyInfoFragment(BaseCompanyInfoFragment baseCompanyInfoFragment) {
    }

    @Override
    public void injectDashboardWOsFragment(DashboardWOsFragment dashboardWOsFragment) {
    }

    @Override
    public void injectHintDialogFragment(HintDialogFragment hintDialogFragment) {
    }

    @Override
    public void injectBaseCustomHeaderDialogFragment(
        BaseCustomHeaderDialogFragment baseCustomHeaderDialogFragment) {
    }

    @Override
    public void injectGeofencingSettingsFragment(
        GeofencingSettingsFragment geofencingSettingsFragment) {
    }

    @Override
    public void injectContactsFragment(ContactsFragment contactsFragment) {
    }
  }

  /**
   * Fills the members of custom views attached to an activity. It handles three view types, and
   * all of their values come from singleton providers.
   */
  private static final class ViewCImpl extends GetCruProsApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    @Override
    public void injectPhoneNumberEdit(PhoneNumberEdit phoneNumberEdit) {
      // The mapper is requested before the formatter. If neither exists yet, case 21 builds the
      // mapper here (pulling LocaleManager and Prefs), and case 20 reuses that cached mapper when
      // the next line builds the formatter. Both fields thus end up with linked singletons.
      PhoneNumberEdit_MembersInjector.injectCountryMapper(phoneNumberEdit, singletonCImpl.phoneCountryMapperProvider.get());
      PhoneNumberEdit_MembersInjector.injectPhoneTextFormatter(phoneNumberEdit, singletonCImpl.providePhoneTextFormatterProvider.get());
    }

    @Override
    public void injectVisitDetailCellView(VisitDetailCellView visitDetailCellView) {
      // The NetworkStateProvider handed to views is case 0. The first request anywhere also builds
      // GoogleServerAvailability, Prefs and DataStoreManager, per the trace at
      // SingletonCImpl.initialize.
      VisitDetailCellView_MembersInjector.injectNetworkUtil(visitDetailCellView, singletonCImpl.provideNetworkStateProvider.get());
    }

    @Override
    public void injectOfflineModeBanner(OfflineModeBanner offlineModeBanner) {
      OfflineModeBanner_MembersInjector.injectNetworkUtil(offlineModeBanner, singletonCImpl.provideNetworkStateProvider.get());
      // The banner takes the network state and DataStoreManager. Case 0 already requested
      // DataStoreManager while building the network provider, so this second get() returns that
      // same instance.
      OfflineModeBanner_MembersInjector.injectDataStoreManager(offlineModeBanner, singletonCImpl.dataStoreManagerProvider.get());
    }
  }

  /**
   * The activity-level component fills activity members, hands out fragment and view builders, and
   * supplies Hilt with view-model keys and a fresh ViewModelCBuilder. Its sole binding of its own
   * is the DocumentsViewModel assisted factory; every other value comes from SingletonCImpl.
   */
  private static final class ActivityCImpl extends GetCruProsApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    /**
     * Assigned in initialize and wrapped in SingleCheck, so repeated get() calls on this component
     * return one factory object.
     */
    private Provider<DocumentsViewModel.AssistedFactory> assistedFactoryProvider;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      // initialize runs inside the constructor. The provider field is therefore set before any
      // inject method of this component can read it.
      initialize(activityParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final Activity activityParam) {
      // Id 0 selects the one case in this component's SwitchingProvider. Any other id would reach
      // that switch's default and throw AssertionError on the first get().
      this.assistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<DocumentsViewModel.AssistedFactory>(singletonCImpl, activityRetainedCImpl, activityCImpl, 0));
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Builds a new key set and a new ViewModelCBuilder on every call. Hilt checks a requested
      // view model's class name against these keys, so a name missing from the set is not served
      // from getHiltViewModelMap even when that map has a provider for it.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * ImmutableSet.of drops duplicates without error, so listing a key twice would not add a
     * second entry. The set has to stay in step with the 25 keys in
     * ViewModelCImpl.getHiltViewModelMap, or a view model would be known to one side only.
     */
    public Set<String> getViewModelKeys() {
      return ImmutableSet.<String>of(BaseCompanyInfoVm_HiltModules_KeyModule_ProvideFactory.provide(), ChangeCountryVm_HiltModules_KeyModule_ProvideFactory.provide(), ChangeLanguageVm_HiltModules_KeyModule_ProvideFactory.provide(), ChangeNameVm_HiltModules_KeyModule_ProvideFactory.provide(), ChooseAttachmentDestinationVm_HiltModules_KeyModule_ProvideFactory.provide(), CombinePdfVm_HiltModules_KeyModule_ProvideFactory.provide(), ContactsVm_HiltModules_KeyModule_ProvideFactory.provide(), CruChatsVm_HiltModules_KeyModule_ProvideFactory.provide(), DashboardSelectedProviderVm_HiltModules_KeyModule_ProvideFactory.provide(), DashboardWOsVm_HiltModules_KeyModule_ProvideFactory.provide(), EditFilterVm_HiltModules_KeyModule_ProvideFactory.provide(), FilterCruChatsVm_HiltModules_KeyModule_ProvideFactory.provide(), GeofencingSettingsVm_HiltModules_KeyModule_ProvideFactory.provide(), ImageViewerVm_HiltModules_KeyModule_ProvideFactory.provide(), InvitePartnerVm_HiltModules_KeyModule_ProvideFactory.provide(), InviteVm_HiltModules_KeyModule_ProvideFactory.provide(), MainVm_HiltModules_KeyModule_ProvideFactory.provide(), NotificationVm_HiltModules_KeyModule_ProvideFactory.provide(), PartnerSearchResultsVm_HiltModules_KeyModule_ProvideFactory.provide(), SaveToGalleryVm_HiltModules_KeyModule_ProvideFactory.provide(), SettingsVm_HiltModules_KeyModule_ProvideFactory.provide(), TmpActivityVm_HiltModules_KeyModule_ProvideFactory.provide(), TmpContactsVm_HiltModules_KeyModule_ProvideFactory.provide(), WebViewVm_HiltModules_KeyModule_ProvideFactory.provide(), ZoomInActionsVm_HiltModules_KeyModule_ProvideFactory.provide());
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // A new builder per call, bound to this activity component, so fragments created under this
      // activity share its parents.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Like the fragment builder above, each call returns a fresh ViewCBuilder carrying this
      // component and its two parents.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public void injectImageViewerActivity(ImageViewerActivity imageViewerActivity) {
      // Public inject methods forward to private helpers, which hold the member list and return
      // the instance. The return value is dropped here.
      injectImageViewerActivity2(imageViewerActivity);
    }

    @Override
    public void injectGalleryActivity(GalleryActivity galleryActivity) {
      injectGalleryActivity2(galleryActivity);
    }

    @Override
    public void injectChatActivity(ChatActivity chatActivity) {
      // ChatActivity's helper walks four levels of injectors; see injectChatActivity2 for the
      // order.
      injectChatActivity2(chatActivity);
    }

    @Override
    public void injectHelpActivity(com.mibetro.common.activity.HelpActivity helpActivity) {
      // Two overloads named injectHelpActivity take different HelpActivity classes: this one the
      // com.mibetro.common.activity type, the next the unqualified HelpActivity. Java picks
      // between them by the static type of the argument, and both helpers set the same four
      // members.
      injectHelpActivity2(helpActivity);
    }

    @Override
    public void injectHelpActivity(HelpActivity helpActivity) {
      injectHelpActivity3(helpActivity);
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      // MainActivity takes a shorter path than the BaseActivity screens; see injectMainActivity2.
      injectMainActivity2(mainActivity);
    }

    @Override
    public void injectSearchPartnersActivity(SearchPartnersActivity searchPartnersActivity) {
      injectSearchPartnersActivity2(searchPartnersActivity);
    }

    @Override
    public void injectInviteActivity(InviteActivity inviteActivity) {
      injectInviteActivity2(inviteActivity);
    }

    @Override
    public void injectBaseActionBarActivity(com.mibetro.common.activity.BaseActionBarActivity baseActionBarActivity) {
      injectBaseActionBarActivity2(baseActionBarActivity);
    }

    @Override
    public void injectBaseActivity(BaseActivity baseActivity) {
      injectBaseActivity2(baseActivity);
    }

    @Override
    public void injectBaseTermsAndConditionsActivity(
        com.mibetro.common.activity.BaseTermsAndConditionsActivity baseTermsAndConditionsActivity) {
      injectBaseTermsAndConditionsActivity2(baseTermsAndConditionsActivity);
    }

    @Override
    public void injectBaseParticipantsActivity(BaseParticipantsActivity baseParticipantsActivity) {
      injectBaseParticipantsActivity2(baseParticipantsActivity);
    }

    @Override
    public void injectParticipantsActivity(ParticipantsActivity participantsActivity) {
      injectParticipantsActivity2(participantsActivity);
    }

    @Override
    public void injectCreateProDiscussionActivity(
        CreateProDiscussionActivity createProDiscussionActivity) {
      injectCreateProDiscussionActivity2(createProDiscussionActivity);
    }

    @Override
    public void injectCompanyInfoActivity(CompanyInfoActivity companyInfoActivity) {
      injectCompanyInfoActivity2(companyInfoActivity);
    }

    @Override
    public void injectDeprecatedApiActivity(DeprecatedApiActivity deprecatedApiActivity) {
      injectDeprecatedApiActivity2(deprecatedApiActivity);
    }

    @Override
    public void injectImageCaptureActivity(ImageCaptureActivity imageCaptureActivity) {
      injectImageCaptureActivity2(imageCaptureActivity);
    }

    @Override
    public void injectSelectPhoneCountryActivity(SelectPhoneCountryActivity selectPhoneCountryActivity) {
      injectSelectPhoneCountryActivity2(selectPhoneCountryActivity);
    }

    @Override
    public void injectIntroductionActivity(IntroductionActivity introductionActivity) {
      injectIntroductionActivity2(introductionActivity);
    }

    @Override
    public void injectWebViewActivity(WebViewActivity webViewActivity) {
    }

    @Override
    public void injectLoginActivity(LoginActivity loginActivity) {
      injectLoginActivity2(loginActivity);
    }

    @Override
    public void injectInvalidStorageActivity(InvalidStorageActivity invalidStorageActivity) {
      injectInvalidStorageActivity2(invalidStorageActivity);
    }

    @Override
    public void injectTermsAndConditionsActivity(TermsAndConditionsActivity termsAndConditionsActivity) {
      injectTermsAndConditionsActivity2(termsAndConditionsActivity);
    }

    @Override
    public void injectLocalEmbeddedHtmlActivity(LocalEmbeddedHtmlActivity localEmbeddedHtmlActivity) {
      injectLocalEmbeddedHtmlActivity2(localEmbeddedHtmlActivity);
    }

    @Override
    public void injectAbsLocalHtmlActivity(AbsLocalHtmlActivity absLocalHtmlActivity) {
      injectAbsLocalHtmlActivity2(absLocalHtmlActivity);
    }

    @Override
    public void injectLocalRawHtmlActivity(LocalRawHtmlActivity localRawHtmlActivity) {
      injectLocalRawHtmlActivity2(localRawHtmlActivity);
    }

    @Override
    public void injectCruChatsActivity(CruChatsActivity cruChatsActivity) {
      // CruChatsActivity's helper runs the AbsCruChatsActivity steps and then adds its own
      // DataStoreManager.
      injectCruChatsActivity2(cruChatsActivity);
    }

    @Override
    public void injectTmpFilterActivity(TmpFilterActivity tmpFilterActivity) {
      injectTmpFilterActivity2(tmpFilterActivity);
    }

    @Override
    public void injectAbsChatActivity(AbsChatActivity absChatActivity) {
      injectAbsChatActivity2(absChatActivity);
    }

    @Override
    public void injectAbsCruChatsActivity(AbsCruChatsActivity absCruChatsActivity) {
      injectAbsCruChatsActivity2(absCruChatsActivity);
    }

    @Override
    public void injectAbsMessagesActivity(AbsMessagesActivity absMessagesActivity) {
      injectAbsMessagesActivity2(absMessagesActivity);
    }

    @Override
    public void injectCustomerInfoActivity(CustomerInfoActivity customerInfoActivity) {
      // Forwards to a helper whose suffix is 3. The helper's content follows the same
      // base-then-subclass pattern as the others.
      injectCustomerInfoActivity3(customerInfoActivity);
    }

    @Override
    public void injectAbsLoginActivity(AbsLoginActivity absLoginActivity) {
      injectAbsLoginActivity2(absLoginActivity);
    }

    @Override
    public void injectAvailableActionsActivity(AvailableActionsActivity availableActionsActivity) {
      injectAvailableActionsActivity2(availableActionsActivity);
    }

    @Override
    public void injectMainContactsActivity(MainContactsActivity mainContactsActivity) {
      injectMainContactsActivity2(mainContactsActivity);
    }

    @Override
    public void injectCustomersActivity(CustomersActivity customersActivity) {
      injectCustomersActivity2(customersActivity);
    }

    @Override
    public void injectInternalNotesActivity(InternalNotesActivity internalNotesActivity) {
      injectInternalNotesActivity2(internalNotesActivity);
    }

    @Override
    public void injectAllVisitsActivity(AllVisitsActivity allVisitsActivity) {
      injectAllVisitsActivity2(allVisitsActivity);
    }

    @Override
    public void injectVisitScheduleActivity(VisitScheduleActivity visitScheduleActivity) {
      injectVisitScheduleActivity2(visitScheduleActivity);
    }

    @Override
    public void injectUrlSyncActivity(UrlSyncActivity urlSyncActivity) {
      // UrlSyncActivity adds only DataStoreManager to the base three members.
      injectUrlSyncActivity2(urlSyncActivity);
    }

    @Override
    public void injectDashboardActivity(DashboardActivity dashboardActivity) {
      injectDashboardActivity2(dashboardActivity);
    }

    @Override
    public void injectSelectProviderActivity(SelectProviderActivity selectProviderActivity) {
      injectSelectProviderActivity2(selectProviderActivity);
    }

    @Override
    public void injectWonBotActivity(WonBotActivity wonBotActivity) {
      injectWonBotActivity2(wonBotActivity);
    }

    @Override
    public void injectScoringActivity(ScoringActivity scoringActivity) {
      injectScoringActivity2(scoringActivity);
    }

    @Override
    public void injectFeedbacksActivity(FeedbacksActivity feedbacksActivity) {
      injectFeedbacksActivity2(feedbacksActivity);
    }

    @Override
    public void injectOptionSelectActivity(OptionSelectActivity optionSelectActivity) {
      injectOptionSelectActivity2(optionSelectActivity);
    }

    @Override
    public void injectDocumentsActivity(DocumentsActivity documentsActivity) {
      injectDocumentsActivity2(documentsActivity);
    }

    @Override
    public void injectEditDocumentActivity(EditDocumentActivity editDocumentActivity) {
      injectEditDocumentActivity2(editDocumentActivity);
    }

    @Override
    public void injectSignatureCaptureActivity(SignatureCaptureActivity signatureCaptureActivity) {
      injectSignatureCaptureActivity2(signatureCaptureActivity);
    }

    @Override
    public void injectSignatureContactConfirmationActivity(
        SignatureContactConfirmationActivity signatureContactConfirmationActivity) {
      injectSignatureContactConfirmationActivity2(signatureContactConfirmationActivity);
    }

    @Override
    public void injectNearbyGeofenceActivity(NearbyGeofenceActivity nearbyGeofenceActivity) {
      injectNearbyGeofenceActivity2(nearbyGeofenceActivity);
    }

    /**
     * Every helper that starts with these three lines sets BaseActivity's Analytics, Prefs and
     * LocaleManager before any subclass member, so base-class fields are filled first.
     * ImageViewerActivity stops after the base three.
     */
    private ImageViewerActivity injectImageViewerActivity2(ImageViewerActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      return instance;
    }

    private GalleryActivity injectGalleryActivity2(GalleryActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      // GalleryActivity adds the network provider and MediaStoreManager. MediaStoreManager is case
      // 22 of the singleton switch, built from the context, Prefs and Analytics.
      GalleryActivity_MembersInjector.injectNetworkUtil(instance, singletonCImpl.provideNetworkStateProvider.get());
      GalleryActivity_MembersInjector.injectMediaStoreManager(instance, singletonCImpl.provideMediaStoreUtilsProvider.get());
      return instance;
    }

    private ChatActivity injectChatActivity2(ChatActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      // ChatActivity passes through four levels of injectors: BaseActivity, AbsMessagesActivity,
      // AbsChatActivity and ChatActivity. DataStoreManager is handed to three of them and
      // FileNameValidator to two; both providers are DoubleCheck-wrapped, so the repeats pass the
      // same object rather than new ones.
      AbsMessagesActivity_MembersInjector.injectNetworkStateProvider(instance, singletonCImpl.provideNetworkStateProvider.get());
      AbsMessagesActivity_MembersInjector.injectDataStoreManager(instance, singletonCImpl.dataStoreManagerProvider.get());
      AbsChatActivity_MembersInjector.injectDialUseCase(instance, singletonCImpl.dialUseCase());
      AbsChatActivity_MembersInjector.injectDataStoreManager(instance, singletonCImpl.dataStoreManagerProvider.get());
      AbsChatActivity_MembersInjector.injectMediaStoreManager(instance, singletonCImpl.provideMediaStoreUtilsProvider.get());
      AbsChatActivity_MembersInjector.injectFileNameValidator(instance, singletonCImpl.fileNameValidatorProvider.get());
      ChatActivity_MembersInjector.injectFileNameValidator(instance, singletonCImpl.fileNameValidatorProvider.get());
      ChatActivity_MembersInjector.injectDataStoreManager(instance, singletonCImpl.dataStoreManagerProvider.get());
      return instance;
    }

    private com.mibetro.common.activity.HelpActivity injectHelpActivity2(
        com.mibetro.common.activity.HelpActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      // The help screens add a per-injection DialUseCase to the base three members. This helper
      // and injectHelpActivity3 below make identical calls.
      HelpActivity_MembersInjector.injectDialUseCase(instance, singletonCImpl.dialUseCase());
      return instance;
    }

    private HelpActivity injectHelpActivity3(HelpActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      HelpActivity_MembersInjector.injectDialUseCase(instance, singletonCImpl.dialUseCase());
      return instance;
    }

    private MainActivity injectMainActivity2(MainActivity instance) {
      // MainActivity uses the BaseActivity_MembersInjector from com.mibetro.common.base, not the
      // imported common.activity one. It therefore receives LocaleManager but no Analytics or
      // Prefs from this step, and BaseMainActivity's injector then adds DataStoreManager.
      com.mibetro.common.base.BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      BaseMainActivity_MembersInjector.injectDataStoreManager(instance, singletonCImpl.dataStoreManagerProvider.get());
      return instance;
    }

    private SearchPartnersActivity injectSearchPartnersActivity2(SearchPartnersActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      // SearchPartnersActivity adds the network provider and DataStoreManager, both cached
      // singletons shared with the other screens.
      SearchPartnersActivity_MembersInjector.injectNetworkUtil(instance, singletonCImpl.provideNetworkStateProvider.get());
      SearchPartnersActivity_MembersInjector.injectDataStoreManager(instance, singletonCImpl.dataStoreManagerProvider.get());
      return instance;
    }

    private InviteActivity injectInviteActivity2(InviteActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      // InviteActivity adds just the network provider; its fragments get their formatter and
      // DataStoreManager separately through FragmentCImpl.
      InviteActivity_MembersInjector.injectNetworkUtil(instance, singletonCImpl.provideNetworkStateProvider.get());
      return instance;
    }

    private BaseActionBarActivity injectBaseActionBarActivity2(BaseActionBarActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      return instance;
    }

    private BaseActivity injectBaseActivity2(BaseActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      return instance;
    }

    private BaseTermsAndConditionsActivity injectBaseTermsAndConditionsActivity2(
        BaseTermsAndConditionsActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      return instance;
    }

    private BaseParticipantsActivity injectBaseParticipantsActivity2(
        BaseParticipantsActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      // BaseParticipantsActivity, ParticipantsActivity and CreateProDiscussionActivity share
      // identical helper bodies: the base three plus two members from BaseParticipantsActivity's
      // injector, with no subclass injector after it.
      BaseParticipantsActivity_MembersInjector.injectNetworkUtil(instance, singletonCImpl.provideNetworkStateProvider.get());
      BaseParticipantsActivity_MembersInjector.injectDataStoreManager(instance, singletonCImpl.dataStoreManagerProvider.get());
      return instance;
    }

    private ParticipantsActivity injectParticipantsActivity2(ParticipantsActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      BaseParticipantsActivity_MembersInjector.injectNetworkUtil(instance, singletonCImpl.provideNetworkStateProvider.get());
      BaseParticipantsActivity_MembersInjector.injectDataStoreManager(instance, singletonCImpl.dataStoreManagerProvider.get());
      return instance;
    }

    private CreateProDiscussionActivity injectCreateProDiscussionActivity2(
        CreateProDiscussionActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      BaseParticipantsActivity_MembersInjector.injectNetworkUtil(instance, singletonCImpl.provideNetworkStateProvider.get());
      BaseParticipantsActivity_MembersInjector.injectDataStoreManager(instance, singletonCImpl.dataStoreManagerProvider.get());
      return instance;
    }

    private CompanyInfoActivity injectCompanyInfoActivity2(CompanyInfoActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      // CompanyInfoActivity takes only the network provider, while the common CompanyInfoFragment
      // gets its formatter, DialUseCase and DataStoreManager at fragment level.
      CompanyInfoActivity_MembersInjector.injectNetworkUtil(instance, singletonCImpl.provideNetworkStateProvider.get());
      return instance;
    }

    private DeprecatedApiActivity injectDeprecatedApiActivity2(DeprecatedApiActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      return instance;
    }

    private ImageCaptureActivity injectImageCaptureActivity2(ImageCaptureActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      // FileNameValidator (case 18) and CombineToPdfModeManager (case 23) are application-wide.
      // The capture screen shares one validator with ChatActivity, EditDocumentActivity and
      // UpdateExtensionWorker.
      ImageCaptureActivity_MembersInjector.injectFileNameValidator(instance, singletonCImpl.fileNameValidatorProvider.get());
      ImageCaptureActivity_MembersInjector.injectCombineToPdfModeManager(instance, singletonCImpl.combineToPdfModeManagerProvider.get());
      return instance;
    }

    private SelectPhoneCountryActivity injectSelectPhoneCountryActivity2(
        SelectPhoneCountryActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      // Receives the same PhoneCountryMapper that PhoneNumberEdit views use and that
      // PhoneTextFormatter was built from.
      SelectPhoneCountryActivity_MembersInjector.injectPhoneCountryMapper(instance, singletonCImpl.phoneCountryMapperProvider.get());
      return instance;
    }

    private IntroductionActivity injectIntroductionActivity2(IntroductionActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      return instance;
    }

    private LoginActivity injectLoginActivity2(LoginActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      // LoginActivity and the AbsLoginActivity helper below set the same four AbsLoginActivity
      // members; LoginActivity has no injector of its own after them.
      AbsLoginActivity_MembersInjector.injectNetworkUtil(instance, singletonCImpl.provideNetworkStateProvider.get());
      // GoogleServerAvailability is case 1 and needs Prefs. The instance is the same one captured
      // inside NetworkStateProvider at case 0.
      AbsLoginActivity_MembersInjector.injectGoogleServerAvailability(instance, singletonCImpl.googleServerAvailabilityProvider.get());
      AbsLoginActivity_MembersInjector.injectPhoneTextFormatter(instance, singletonCImpl.providePhoneTextFormatterProvider.get());
      AbsLoginActivity_MembersInjector.injectDataStoreManager(instance, singletonCImpl.dataStoreManagerProvider.get());
      return instance;
    }

    private InvalidStorageActivity injectInvalidStorageActivity2(InvalidStorageActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      return instance;
    }

    private TermsAndConditionsActivity injectTermsAndConditionsActivity2(
        TermsAndConditionsActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      return instance;
    }

    private LocalEmbeddedHtmlActivity injectLocalEmbeddedHtmlActivity2(
        LocalEmbeddedHtmlActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      return instance;
    }

    private AbsLocalHtmlActivity injectAbsLocalHtmlActivity2(AbsLocalHtmlActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      return instance;
    }

    private LocalRawHtmlActivity injectLocalRawHtmlActivity2(LocalRawHtmlActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      return instance;
    }

    private CruChatsActivity injectCruChatsActivity2(CruChatsActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      // These three AbsCruChatsActivity members are the whole body of injectAbsCruChatsActivity2
      // below. CruChatsActivity then adds one member of its own.
      AbsCruChatsActivity_MembersInjector.injectNetworkStateProvider(instance, singletonCImpl.provideNetworkStateProvider.get());
      AbsCruChatsActivity_MembersInjector.injectPhoneTextFormatter(instance, singletonCImpl.providePhoneTextFormatterProvider.get());
      AbsCruChatsActivity_MembersInjector.injectDialUseCase(instance, singletonCImpl.dialUseCase());
      CruChatsActivity_MembersInjector.injectDataStoreManager(instance, singletonCImpl.dataStoreManagerProvider.get());
      return instance;
    }

    private TmpFilterActivity injectTmpFilterActivity2(TmpFilterActivity instance) {
      // TmpFilterActivity follows the common.base path, as MainActivity does, and receives
      // LocaleManager alone.
      com.mibetro.common.base.BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      return instance;
    }

    private AbsChatActivity injectAbsChatActivity2(AbsChatActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      // The abstract chat helper stops after AbsChatActivity's four members; ChatActivity's two
      // extra ones appear only in injectChatActivity2.
      AbsMessagesActivity_MembersInjector.injectNetworkStateProvider(instance, singletonCImpl.provideNetworkStateProvider.get());
      AbsMessagesActivity_MembersInjector.injectDataStoreManager(instance, singletonCImpl.dataStoreManagerProvider.get());
      AbsChatActivity_MembersInjector.injectDialUseCase(instance, singletonCImpl.dialUseCase());
      AbsChatActivity_MembersInjector.injectDataStoreManager(instance, singletonCImpl.dataStoreManagerProvider.get());
      AbsChatActivity_MembersInjector.injectMediaStoreManager(instance, singletonCImpl.provideMediaStoreUtilsProvider.get());
      AbsChatActivity_MembersInjector.injectFileNameValidator(instance, singletonCImpl.fileNameValidatorProvider.get());
      return instance;
    }

    private AbsCruChatsActivity injectAbsCruChatsActivity2(AbsCruChatsActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      AbsCruChatsActivity_MembersInjector.injectNetworkStateProvider(instance, singletonCImpl.provideNetworkStateProvider.get());
      AbsCruChatsActivity_MembersInjector.injectPhoneTextFormatter(instance, singletonCImpl.providePhoneTextFormatterProvider.get());
      AbsCruChatsActivity_MembersInjector.injectDialUseCase(instance, singletonCImpl.dialUseCase());
      return instance;
    }

    private AbsMessagesActivity injectAbsMessagesActivity2(AbsMessagesActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      AbsMessagesActivity_MembersInjector.injectNetworkStateProvider(instance, singletonCImpl.provideNetworkStateProvider.get());
      AbsMessagesActivity_MembersInjector.injectDataStoreManager(instance, singletonCImpl.dataStoreManagerProvider.get());
      return instance;
    }

    /**
     * CustomerInfoActivity sets a formatter, a fresh DialUseCase and DataStoreManager after the
     * base three, all through its own injector.
     */
    private CustomerInfoActivity injectCustomerInfoActivity3(CustomerInfoActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      CustomerInfoActivity_MembersInjector.injectPhoneTextFormatter(instance, singletonCImpl.providePhoneTextFormatterProvider.get());
      CustomerInfoActivity_MembersInjector.injectDialUseCase(instance, singletonCImpl.dialUseCase());
      CustomerInfoActivity_MembersInjector.injectDataStoreManager(instance, singletonCImpl.dataStoreManagerProvider.get());
      return instance;
    }

    private AbsLoginActivity injectAbsLoginActivity2(AbsLoginActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      AbsLoginActivity_MembersInjector.injectNetworkUtil(instance, singletonCImpl.provideNetworkStateProvider.get());
      AbsLoginActivity_MembersInjector.injectGoogleServerAvailability(instance, singletonCImpl.googleServerAvailabilityProvider.get());
      AbsLoginActivity_MembersInjector.injectPhoneTextFormatter(instance, singletonCImpl.providePhoneTextFormatterProvider.get());
      AbsLoginActivity_MembersInjector.injectDataStoreManager(instance, singletonCImpl.dataStoreManagerProvider.get());
      return instance;
    }

    private AvailableActionsActivity injectAvailableActionsActivity2(
        AvailableActionsActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      AbsMessagesActivity_MembersInjector.injectNetworkStateProvider(instance, singletonCImpl.provideNetworkStateProvider.get());
      AbsMessagesActivity_MembersInjector.injectDataStoreManager(instance, singletonCImpl.dataStoreManagerProvider.get());
      // AvailableActionsActivity goes through AbsMessagesActivity's injector, then its own.
      // DataStoreManager reaches both levels as one cached instance.
      AvailableActionsActivity_MembersInjector.injectDialUseCase(instance, singletonCImpl.dialUseCase());
      AvailableActionsActivity_MembersInjector.injectDataStoreManager(instance, singletonCImpl.dataStoreManagerProvider.get());
      return instance;
    }

    private MainContactsActivity injectMainContactsActivity2(MainContactsActivity instance) {
      // MainContactsActivity gets only LocaleManager through the common.base injector. Its contact
      // tabs are filled at fragment level with DialUseCase and formatters.
      com.mibetro.common.base.BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      return instance;
    }

    private CustomersActivity injectCustomersActivity2(CustomersActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      CustomersActivity_MembersInjector.injectNetworkUtil(instance, singletonCImpl.provideNetworkStateProvider.get());
      CustomersActivity_MembersInjector.injectDataStoreManager(instance, singletonCImpl.dataStoreManagerProvider.get());
      return instance;
    }

    private InternalNotesActivity injectInternalNotesActivity2(InternalNotesActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      InternalNotesActivity_MembersInjector.injectNetworkUtil(instance, singletonCImpl.provideNetworkStateProvider.get());
      InternalNotesActivity_MembersInjector.injectDataStoreManager(instance, singletonCImpl.dataStoreManagerProvider.get());
      return instance;
    }

    private AllVisitsActivity injectAllVisitsActivity2(AllVisitsActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      AllVisitsActivity_MembersInjector.injectNetworkUtil(instance, singletonCImpl.provideNetworkStateProvider.get());
      AllVisitsActivity_MembersInjector.injectDataStoreManager(instance, singletonCImpl.dataStoreManagerProvider.get());
      return instance;
    }

    private VisitScheduleActivity injectVisitScheduleActivity2(VisitScheduleActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      VisitScheduleActivity_MembersInjector.injectNetworkUtil(instance, singletonCImpl.provideNetworkStateProvider.get());
      VisitScheduleActivity_MembersInjector.injectDataStoreManager(instance, singletonCImpl.dataStoreManagerProvider.get());
      return instance;
    }

    private UrlSyncActivity injectUrlSyncActivity2(UrlSyncActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      UrlSyncActivity_MembersInjector.injectDataStoreManager(instance, singletonCImpl.dataStoreManagerProvider.get());
      return instance;
    }

    private DashboardActivity injectDashboardActivity2(DashboardActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      DashboardActivity_MembersInjector.injectNetworkUtil(instance, singletonCImpl.provideNetworkStateProvider.get());
      // The dashboard and SelectProviderActivity below set the same three members in the same
      // order: network provider, a fresh DialUseCase, DataStoreManager.
      DashboardActivity_MembersInjector.injectDialUseCase(instance, singletonCImpl.dialUseCase());
      DashboardActivity_MembersInjector.injectDataStoreManager(instance, singletonCImpl.dataStoreManagerProvider.get());
      return instance;
    }

    private SelectProviderActivity injectSelectProviderActivity2(SelectProviderActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      SelectProviderActivity_MembersInjector.injectNetworkUtil(instance, singletonCImpl.provideNetworkStateProvider.get());
      SelectProviderActivity_MembersInjector.injectDialUseCase(instance, singletonCImpl.dialUseCase());
      SelectProviderActivity_MembersInjector.injectDataStoreManager(instance, singletonCImpl.dataStoreManagerProvider.get());
      return instance;
    }

    private WonBotActivity injectWonBotActivity2(WonBotActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      // WonBotActivity sets six members from its own injector after the base three. DialUseCase is
      // built anew, and the other five are cached singletons.
      WonBotActivity_MembersInjector.injectFileNameValidator(instance, singletonCImpl.fileNameValidatorProvider.get());
      WonBotActivity_MembersInjector.injectNetworkUtil(instance, singletonCImpl.provideNetworkStateProvider.get());
      WonBotActivity_MembersInjector.injectGoogleServerAvailability(instance, singletonCImpl.googleServerAvailabilityProvider.get());
      WonBotActivity_MembersInjector.injectMediaStoreUtils(instance, singletonCImpl.provideMediaStoreUtilsProvider.get());
      WonBotActivity_MembersInjector.injectDialUseCase(instance, singletonCImpl.dialUseCase());
      WonBotActivity_MembersInjector.injectDataStoreManager(instance, singletonCImpl.dataStoreManagerProvider.get());
      return instance;
    }

    private ScoringActivity injectScoringActivity2(ScoringActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      ScoringActivity_MembersInjector.injectNetworkUtil(instance, singletonCImpl.provideNetworkStateProvider.get());
      ScoringActivity_MembersInjector.injectDataStoreManager(instance, singletonCImpl.dataStoreManagerProvider.get());
      return instance;
    }

    private FeedbacksActivity injectFeedbacksActivity2(FeedbacksActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      FeedbacksActivity_MembersInjector.injectNetworkUtil(instance, singletonCImpl.provideNetworkStateProvider.get());
      FeedbacksActivity_MembersInjector.injectDataStoreManager(instance, singletonCImpl.dataStoreManagerProvider.get());
      return instance;
    }

    private OptionSelectActivity injectOptionSelectActivity2(OptionSelectActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      return instance;
    }

    private DocumentsActivity injectDocumentsActivity2(DocumentsActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      // DocumentsActivity receives the assisted factory from this component's SingleCheck provider
      // instead of a ready view model. It must call create(providerId, discussionId) itself,
      // supplying the two ints the graph cannot know.
      DocumentsActivity_MembersInjector.injectViewModelFactory(instance, assistedFactoryProvider.get());
      return instance;
    }

    private EditDocumentActivity injectEditDocumentActivity2(EditDocumentActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      // EditDocumentActivity takes four members from its own injector, including the
      // FileNameValidator and MediaStoreManager shared with the chat and gallery screens.
      EditDocumentActivity_MembersInjector.injectNetworkUtil(instance, singletonCImpl.provideNetworkStateProvider.get());
      EditDocumentActivity_MembersInjector.injectDataStoreManager(instance, singletonCImpl.dataStoreManagerProvider.get());
      EditDocumentActivity_MembersInjector.injectMediaStoreUtils(instance, singletonCImpl.provideMediaStoreUtilsProvider.get());
      EditDocumentActivity_MembersInjector.injectFileNameValidator(instance, singletonCImpl.fileNameValidatorProvider.get());
      return instance;
    }

    private SignatureCaptureActivity injectSignatureCaptureActivity2(SignatureCaptureActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      // The signature screens add only the network provider after the base three.
      SignatureCaptureActivity_MembersInjector.injectNetworkUtil(instance, singletonCImpl.provideNetworkStateProvider.get());
      return instance;
    }

    private SignatureContactConfirmationActivity injectSignatureContactConfirmationActivity2(
        SignatureContactConfirmationActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      SignatureContactConfirmationActivity_MembersInjector.injectNetworkUtil(instance, singletonCImpl.provideNetworkStateProvider.get());
      return instance;
    }

    private NearbyGeofenceActivity injectNearbyGeofenceActivity2(NearbyGeofenceActivity instance) {
      BaseActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      BaseActivity_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      BaseActivity_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      // NearbyGeofenceActivity adds the network provider and DataStoreManager, the same pair that
      // several screens above receive.
      NearbyGeofenceActivity_MembersInjector.injectNetworkUtil(instance, singletonCImpl.provideNetworkStateProvider.get());
      NearbyGeofenceActivity_MembersInjector.injectDataStoreManager(instance, singletonCImpl.dataStoreManagerProvider.get());
      return instance;
    }

    /**
     * The id chosen at construction fixes which object get() builds. The provider keeps references
     * to the components rather than built values, so dependencies are fetched when get() runs, not
     * when the provider is created.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ActivityCImpl activityCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.mibetro.getcrupros.documents.DocumentsViewModel.AssistedFactory 
          // The anonymous factory captures singletonCImpl. Each create call fetches the cached
          // DataStoreManager, DBProviderController, DBDiscussionController and
          // NetworkStateProvider, and passes the caller's ints through as the last two arguments.
          // create(7, 42), for example, returns a new DocumentsViewModel whose constructor call
          // ends with 7 and 42.
          return (T) new DocumentsViewModel.AssistedFactory() {
            @Override
            public DocumentsViewModel create(int providerId, int discussionId) {
              return new DocumentsViewModel(singletonCImpl.dataStoreManagerProvider.get(), singletonCImpl.provideDBProviderControllerProvider.get(), singletonCImpl.provideDBDiscussionControllerProvider.get(), singletonCImpl.provideNetworkStateProvider.get(), providerId, discussionId);
            }
          };

          // Reached only when a SwitchingProvider here is built with an id other than 0; the
          // AssertionError carries that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * One is built per ViewModelCBuilder.build(), and it holds the SavedStateHandle given there. Its
   * 25 providers are plain SwitchingProviders with no caching wrapper, so every get() constructs a
   * new view model.
   */
  private static final class ViewModelCImpl extends GetCruProsApplication_HiltComponents.ViewModelC {
    /**
     * Read by cases 0, 6, 10, 14, 15 and 18 of the switch below. The other view models do not
     * receive the handle.
     */
    private final SavedStateHandle savedStateHandle;

    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    private Provider<BaseCompanyInfoVm> baseCompanyInfoVmProvider;

    private Provider<ChangeCountryVm> changeCountryVmProvider;

    private Provider<ChangeLanguageVm> changeLanguageVmProvider;

    private Provider<ChangeNameVm> changeNameVmProvider;

    private Provider<ChooseAttachmentDestinationVm> chooseAttachmentDestinationVmProvider;

    private Provider<CombinePdfVm> combinePdfVmProvider;

    private Provider<ContactsVm> contactsVmProvider;

    private Provider<CruChatsVm> cruChatsVmProvider;

    private Provider<DashboardSelectedProviderVm> dashboardSelectedProviderVmProvider;

    private Provider<DashboardWOsVm> dashboardWOsVmProvider;

    private Provider<EditFilterVm> editFilterVmProvider;

    private Provider<FilterCruChatsVm> filterCruChatsVmProvider;

    private Provider<GeofencingSettingsVm> geofencingSettingsVmProvider;

    private Provider<ImageViewerVm> imageViewerVmProvider;

    private Provider<InvitePartnerVm> invitePartnerVmProvider;

    private Provider<InviteVm> inviteVmProvider;

    private Provider<MainVm> mainVmProvider;

    private Provider<NotificationVm> notificationVmProvider;

    private Provider<PartnerSearchResultsVm> partnerSearchResultsVmProvider;

    private Provider<SaveToGalleryVm> saveToGalleryVmProvider;

    private Provider<SettingsVm> settingsVmProvider;

    private Provider<TmpActivityVm> tmpActivityVmProvider;

    private Provider<TmpContactsVm> tmpContactsVmProvider;

    private Provider<WebViewVm> webViewVmProvider;

    private Provider<ZoomInActionsVm> zoomInActionsVmProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;
      // Providers are assigned after the handle. None of them runs during construction, because a
      // SwitchingProvider only stores its id until get() is called.
      initialize(savedStateHandleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam) {
      // Ids run from 0 to 24 in field order and must match the case numbers in
      // SwitchingProvider.get(). Swapping two ids would put the wrong class under a key in
      // getHiltViewModelMap, and that would surface as a ClassCastException where the view model
      // is used.
      this.baseCompanyInfoVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.changeCountryVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.changeLanguageVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.changeNameVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.chooseAttachmentDestinationVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.combinePdfVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.contactsVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.cruChatsVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.dashboardSelectedProviderVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.dashboardWOsVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.editFilterVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.filterCruChatsVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.geofencingSettingsVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.imageViewerVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.invitePartnerVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.inviteVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.mainVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.notificationVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.partnerSearchResultsVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.saveToGalleryVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.settingsVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.tmpActivityVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.tmpContactsVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.webViewVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.zoomInActionsVmProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
    }

    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // Keys are fully qualified class names and must equal the strings in
      // ActivityCImpl.getViewModelKeys. The raw (Provider) casts are needed because Java generics
      // are invariant: a Provider<ChangeCountryVm> is not a Provider<ViewModel>. build() throws
      // IllegalArgumentException if one key is put twice; the hint 25 only presizes the builder.
      return ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(25).put("com.mibetro.common.ui.company_info.BaseCompanyInfoVm", ((Provider) baseCompanyInfoVmProvider)).put("com.mibetro.common.settings.change_country.ChangeCountryVm", ((Provider) changeCountryVmProvider)).put("com.mibetro.common.settings.change_language.ChangeLanguageVm", ((Provider) changeLanguageVmProvider)).put("com.mibetro.common.settings.change_name.ChangeNameVm", ((Provider) changeNameVmProvider)).put("com.mibetro.getcrupros.ui.dialog.choose_attachment_destination.ChooseAttachmentDestinationVm", ((Provider) chooseAttachmentDestinationVmProvider)).put("com.mibetro.common.settings.combine_pdf.CombinePdfVm", ((Provider) combinePdfVmProvider)).put("com.mibetro.getcrupros.ui.contacts.ContactsVm", ((Provider) contactsVmProvider)).put("com.mibetro.common.ui.cruchats.CruChatsVm", ((Provider) cruChatsVmProvider)).put("com.mibetro.getcrupros.ui.dashboard.selected_provider.DashboardSelectedProviderVm", ((Provider) dashboardSelectedProviderVmProvider)).put("com.mibetro.getcrupros.ui.dashboard.wos.DashboardWOsVm", ((Provider) dashboardWOsVmProvider)).put("com.mibetro.getcrupros.ui.cruchats.filter.edit.EditFilterVm", ((Provider) editFilterVmProvider)).put("com.mibetro.getcrupros.ui.cruchats.filter.FilterCruChatsVm", ((Provider) filterCruChatsVmProvider)).put("com.mibetro.getcrupros.ui.settings.geofencing.GeofencingSettingsVm", ((Provider) geofencingSettingsVmProvider)).put("com.mibetro.common.ui.image_viewer.ImageViewerVm", ((Provider) imageViewerVmProvider)).put("com.mibetro.getcrupros.ui.invite_partner.InvitePartnerVm", ((Provider) invitePartnerVmProvider)).put("com.mibetro.getcrupros.ui.invite.InviteVm", ((Provider) inviteVmProvider)).put("com.mibetro.common.ui.main.MainVm", ((Provider) mainVmProvider)).put("com.mibetro.getcrupros.ui.settings.notification.NotificationVm", ((Provider) notificationVmProvider)).put("com.mibetro.getcrupros.ui.partner_search_results_fragment.PartnerSearchResultsVm", ((Provider) partnerSearchResultsVmProvider)).put("com.mibetro.common.settings.save_to_gallery.SaveToGalleryVm", ((Provider) saveToGalleryVmProvider)).put("com.mibetro.getcrupros.ui.settings.SettingsVm", ((Provider) settingsVmProvider)).put("com.mibetro.common.tmp.TmpActivityVm", ((Provider) tmpActivityVmProvider)).put("com.mibetro.getcrupros.ui.contacts.TmpContactsVm", ((Provider) tmpContactsVmProvider)).put("com.mibetro.common.ui.webview.WebViewVm", ((Provider) webViewVmProvider)).put("com.mibetro.getcrupros.ui.settings.zoom.ZoomInActionsVm", ((Provider) zoomInActionsVmProvider)).build();
    }

    /**
     * Holds this ViewModelCImpl so the cases can read its savedStateHandle, while shared services
     * come through singletonCImpl.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each case builds a new view model from singleton providers, liveDataOfNetworkState(),
        // dialUseCase(), the application context or the stored SavedStateHandle. No case keeps a
        // reference to what it built.
        switch (id) {
          case 0: // com.mibetro.common.ui.company_info.BaseCompanyInfoVm 
          // With InviteVm, one of two nine-argument view models here. dialUseCase() gives it its
          // own DialUseCase, and the handle is the one this ViewModelCImpl was built with.
          return (T) new BaseCompanyInfoVm(singletonCImpl.liveDataOfNetworkState(), singletonCImpl.providePhoneTextFormatterProvider.get(), singletonCImpl.dialUseCase(), singletonCImpl.dataStoreManagerProvider.get(), singletonCImpl.provideDBTradeControllerProvider.get(), viewModelCImpl.savedStateHandle, singletonCImpl.provideAnalyticsProvider.get(), singletonCImpl.provideDBPartnerContactControllerProvider.get(), singletonCImpl.provideDBProviderControllerProvider.get());

          case 1: // com.mibetro.common.settings.change_country.ChangeCountryVm 
          // The first get() on the protocol provider builds ZookeeperService (case 28, from Prefs)
          // and OAuthService (case 29) before the protocol itself (case 27). Later ChangeCountryVm
          // instances reuse the cached protocol.
          return (T) new ChangeCountryVm(singletonCImpl.providePrefsProvider.get(), singletonCImpl.provideLocaleManagerProvider.get(), singletonCImpl.provideZookeeperProtocolProvider.get(), singletonCImpl.provideAnalyticsProvider.get(), singletonCImpl.liveDataOfNetworkState(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 2: // com.mibetro.common.settings.change_language.ChangeLanguageVm 
          return (T) new ChangeLanguageVm(singletonCImpl.provideLocaleManagerProvider.get());

          case 3: // com.mibetro.common.settings.change_name.ChangeNameVm 
          return (T) new ChangeNameVm(singletonCImpl.providePrefsProvider.get(), singletonCImpl.provideDBClientControllerProvider.get(), singletonCImpl.liveDataOfNetworkState(), singletonCImpl.dataStoreManagerProvider.get());

          case 4: // com.mibetro.getcrupros.ui.dialog.choose_attachment_destination.ChooseAttachmentDestinationVm 
          // ChooseAttachmentDestinationVm and CombinePdfVm below take no arguments, so these cases
          // do nothing beyond the allocation.
          return (T) new ChooseAttachmentDestinationVm();

          case 5: // com.mibetro.common.settings.combine_pdf.CombinePdfVm 
          return (T) new CombinePdfVm();

          case 6: // com.mibetro.getcrupros.ui.contacts.ContactsVm 
          // ContactsVm draws on four database controllers, cases 31, 26, 30 and 24, each cached
          // for the whole application.
          return (T) new ContactsVm(viewModelCImpl.savedStateHandle, singletonCImpl.provideDBClientContactControllerProvider.get(), singletonCImpl.provideDBPartnerContactControllerProvider.get(), singletonCImpl.provideDBClientControllerProvider.get(), singletonCImpl.provideDBProviderControllerProvider.get(), singletonCImpl.liveDataOfNetworkState(), singletonCImpl.dataStoreManagerProvider.get());

          case 7: // com.mibetro.common.ui.cruchats.CruChatsVm 
          return (T) new CruChatsVm(singletonCImpl.liveDataOfNetworkState(), singletonCImpl.dataStoreManagerProvider.get());

          case 8: // com.mibetro.getcrupros.ui.dashboard.selected_provider.DashboardSelectedProviderVm 
          // DashboardSelectedProviderVm needs only the client-provider controller, case 32, which
          // the dashboard, filter and invite view models also share.
          return (T) new DashboardSelectedProviderVm(singletonCImpl.provideDBClientProviderControllerProvider.get());

          case 9: // com.mibetro.getcrupros.ui.dashboard.wos.DashboardWOsVm 
          // The Context passed to DashboardWOsVm and to the other view models that take one comes
          // from ApplicationContextModule. It is the application context, not the activity that
          // asked for the view model.
          return (T) new DashboardWOsVm(singletonCImpl.provideAnalyticsProvider.get(), singletonCImpl.liveDataOfNetworkState(), singletonCImpl.dataStoreManagerProvider.get(), singletonCImpl.provideDBClientProviderControllerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 10: // com.mibetro.getcrupros.ui.cruchats.filter.edit.EditFilterVm 
          // EditFilterVm's only input is the SavedStateHandle, so all of its starting state comes
          // from that handle.
          return (T) new EditFilterVm(viewModelCImpl.savedStateHandle);

          case 11: // com.mibetro.getcrupros.ui.cruchats.filter.FilterCruChatsVm 
          return (T) new FilterCruChatsVm(singletonCImpl.liveDataOfNetworkState(), singletonCImpl.dataStoreManagerProvider.get(), singletonCImpl.provideDBClientProviderControllerProvider.get(), singletonCImpl.provideAnalyticsProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 12: // com.mibetro.getcrupros.ui.settings.geofencing.GeofencingSettingsVm 
          // GeofencingSettingsVm is the one user of the active-work-order controller, case 33.
          return (T) new GeofencingSettingsVm(singletonCImpl.provideDbActiveWoControllerProvider.get(), singletonCImpl.providePrefsProvider.get(), singletonCImpl.liveDataOfNetworkState(), singletonCImpl.provideAnalyticsProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 13: // com.mibetro.common.ui.image_viewer.ImageViewerVm 
          // DBMessageController, case 7, is shared by ImageViewerVm, ArchivationWorker and
          // SyncServiceWorker.
          return (T) new ImageViewerVm(singletonCImpl.liveDataOfNetworkState(), singletonCImpl.provideMediaStoreUtilsProvider.get(), singletonCImpl.dataStoreManagerProvider.get(), singletonCImpl.provideDbMessageControllerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 14: // com.mibetro.getcrupros.ui.invite_partner.InvitePartnerVm 
          return (T) new InvitePartnerVm(singletonCImpl.liveDataOfNetworkState(), singletonCImpl.providePrefsProvider.get(), singletonCImpl.providePhoneTextFormatterProvider.get(), viewModelCImpl.savedStateHandle, singletonCImpl.dataStoreManagerProvider.get(), singletonCImpl.provideDBPartnerContactControllerProvider.get());

          case 15: // com.mibetro.getcrupros.ui.invite.InviteVm 
          // The widest argument list in this switch, tied with case 0. It takes three client
          // controllers, cases 30, 31 and 32, together with the handle and cached services.
          return (T) new InviteVm(singletonCImpl.liveDataOfNetworkState(), singletonCImpl.provideDBClientControllerProvider.get(), singletonCImpl.provideDBClientContactControllerProvider.get(), singletonCImpl.provideDBClientProviderControllerProvider.get(), singletonCImpl.provideAnalyticsProvider.get(), singletonCImpl.providePrefsProvider.get(), singletonCImpl.providePhoneTextFormatterProvider.get(), viewModelCImpl.savedStateHandle, singletonCImpl.dataStoreManagerProvider.get());

          case 16: // com.mibetro.common.ui.main.MainVm 
          return (T) new MainVm(singletonCImpl.providePrefsProvider.get(), singletonCImpl.provideAnalyticsProvider.get(), singletonCImpl.provideMediaStoreUtilsProvider.get(), singletonCImpl.liveDataOfNetworkState());

          case 17: // com.mibetro.getcrupros.ui.settings.notification.NotificationVm 
          return (T) new NotificationVm(singletonCImpl.liveDataOfNetworkState(), singletonCImpl.dataStoreManagerProvider.get(), singletonCImpl.provideAnalyticsProvider.get());

          case 18: // com.mibetro.getcrupros.ui.partner_search_results_fragment.PartnerSearchResultsVm 
          // PartnerSearchResultsVm gets the network LiveData, DataStoreManager and the handle; no
          // database controller is passed in.
          return (T) new PartnerSearchResultsVm(singletonCImpl.liveDataOfNetworkState(), singletonCImpl.dataStoreManagerProvider.get(), viewModelCImpl.savedStateHandle);

          case 19: // com.mibetro.common.settings.save_to_gallery.SaveToGalleryVm 
          return (T) new SaveToGalleryVm(singletonCImpl.providePrefsProvider.get(), singletonCImpl.provideAnalyticsProvider.get());

          case 20: // com.mibetro.getcrupros.ui.settings.SettingsVm 
          // SettingsVm shares the CombineToPdfModeManager used by CombinePdfFragment and
          // ImageCaptureActivity.
          return (T) new SettingsVm(singletonCImpl.providePrefsProvider.get(), singletonCImpl.provideLocaleManagerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.combineToPdfModeManagerProvider.get());

          case 21: // com.mibetro.common.tmp.TmpActivityVm 
          // TmpActivityVm and TmpContactsVm below each receive only the network LiveData.
          return (T) new TmpActivityVm(singletonCImpl.liveDataOfNetworkState());

          case 22: // com.mibetro.getcrupros.ui.contacts.TmpContactsVm 
          return (T) new TmpContactsVm(singletonCImpl.liveDataOfNetworkState());

          case 23: // com.mibetro.common.ui.webview.WebViewVm 
          return (T) new WebViewVm(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providePrefsProvider.get(), singletonCImpl.provideLocaleManagerProvider.get());

          case 24: // com.mibetro.getcrupros.ui.settings.zoom.ZoomInActionsVm 
          return (T) new ZoomInActionsVm(singletonCImpl.providePrefsProvider.get(), singletonCImpl.provideAnalyticsProvider.get());

          // Any id outside 0 to 24 lands here and throws AssertionError carrying the id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Sits between the singleton and the activity components; Hilt keeps one per activity across
   * configuration changes. Activity components and view-model components are built with a
   * reference to this object.
   */
  private static final class ActivityRetainedCImpl extends GetCruProsApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> lifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;

      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // DoubleCheck caches the lifecycle, so getActivityRetainedLifecycle returns one object for
      // the life of this component however often it is called.
      this.lifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // Returns a new builder per call. Each ActivityCImpl it builds links back to this retained
      // component.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return lifecycleProvider.get();
    }

    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // Delegates to Hilt's lifecycle factory. The DoubleCheck wrapper set in initialize, not
          // this case, is what makes the result single.
          return (T) ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Handles one service type, TransitionsJobIntentService, and draws all its values from singleton
   * providers.
   */
  private static final class ServiceCImpl extends GetCruProsApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    @Override
    public void injectTransitionsJobIntentService(
        TransitionsJobIntentService transitionsJobIntentService) {
      // Forwards to the private helper, which holds the member list.
      injectTransitionsJobIntentService2(transitionsJobIntentService);
    }

    private TransitionsJobIntentService injectTransitionsJobIntentService2(
        TransitionsJobIntentService instance) {
      // Sets LocaleManager, DataStoreManager, then Prefs. Requesting LocaleManager first can
      // create Prefs on the way, since case 5 needs it, so the later Prefs get() returns that same
      // instance.
      TransitionsJobIntentService_MembersInjector.injectLocaleManager(instance, singletonCImpl.provideLocaleManagerProvider.get());
      TransitionsJobIntentService_MembersInjector.injectDataStoreManager(instance, singletonCImpl.dataStoreManagerProvider.get());
      TransitionsJobIntentService_MembersInjector.injectPrefs(instance, singletonCImpl.providePrefsProvider.get());
      return instance;
    }
  }

  /**
   * The root of the graph and the owner of all application-wide caches. Each scoped object lives
   * in a DoubleCheck-wrapped field and is built at most once, on first get(), from the application
   * context held by applicationContextModule. Child components keep a reference to this instance
   * and use its fields and helper methods directly.
   */
  private static final class SingletonCImpl extends GetCruProsApplication_HiltComponents.SingletonC {
    /**
     * The root's only input. Every case that needs a Context reads it through
     * ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule).
     */
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * Provider fields stay null until initialize assigns them in the constructor. Any read before
     * that would throw NullPointerException, which is why initialize runs first.
     */
    private Provider<FileNameValidator> fileNameValidatorProvider;

    private Provider<CombineToPdfModeManager> combineToPdfModeManagerProvider;

    private Provider<PhoneCountryMapper> phoneCountryMapperProvider;

    private Provider<GoogleServerAvailability> googleServerAvailabilityProvider;

    private Provider<DataStoreManager> dataStoreManagerProvider;

    private Provider<PhoneTextFormatter> providePhoneTextFormatterProvider;

    private Provider<Analytics> provideAnalyticsProvider;

    private Provider<DBClientController> provideDBClientControllerProvider;

    private Provider<ZookeeperProtocol> provideZookeeperProtocolProvider;

    private Provider<NetworkStateProvider> provideNetworkStateProvider;

    private Provider<Prefs> providePrefsProvider;

    private Provider<LocaleManager> provideLocaleManagerProvider;

    private Provider<MediaStoreManager> provideMediaStoreUtilsProvider;

    private Provider<DBClientContactController> provideDBClientContactControllerProvider;

    private Provider<DBMessageController> provideDbMessageControllerProvider;

    private Provider<DBClientProviderController> provideDBClientProviderControllerProvider;

    private Provider<DBActiveWoController> provideDbActiveWoControllerProvider;

    private Provider<DBPartnerContactController> provideDBPartnerContactControllerProvider;

    private Provider<DBProviderController> provideDBProviderControllerProvider;

    private Provider<DBPendingActionController> provideDbPendingActionControllerProvider;

    private Provider<DBPendingVisitFileController> provideDbPendingVisitFileControllerProvider;

    private Provider<DBSyncPackageController> provideDBSyncPackageControllerProvider;

    private Provider<DBDiscussionController> provideDBDiscussionControllerProvider;

    private Provider<DBTradeController> provideDBTradeControllerProvider;

    private Provider<ZookeeperService> provideZookeeperServiceProvider;

    private Provider<OAuthService> provideOAuthServiceProvider;

    /**
     * Declared as Provider<Object> and cast raw when put into the worker map. Each holds a
     * SingleCheck-wrapped factory: the factory object is reused, while each create call builds a
     * new worker.
     */
    private Provider<Object> archivationWorker_AssistedFactoryProvider;

    private Provider<Object> messageRefreshWorker_AssistedFactoryProvider;

    private Provider<Object> serverConfigRefreshWorker_AssistedFactoryProvider;

    private Provider<Object> syncServiceWorker_AssistedFactoryProvider;

    private Provider<Object> syncStatusServiceWorker_AssistedFactoryProvider;

    private Provider<Object> updateDiscussionWorker_AssistedFactoryProvider;

    private Provider<Object> updateExtensionWorker_AssistedFactoryProvider;

    private Provider<Object> updateGeofencingServiceWorker_AssistedFactoryProvider;

    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      // initialize finishes before build() returns this instance, so no child component or inject
      // method can reach an unassigned provider.
      initialize(applicationContextModuleParam);

    }

    /**
     * Not cached: each call asks CommonModule for the service again. Its one caller in this file
     * is case 0, whose DoubleCheck wrapper lets that case body run once per SingletonCImpl.
     */
    private ConnectivityManager connectivityManager() {
      return CommonModule_ConnectivityManagerFactory.connectivityManager(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Maps each worker's fully qualified class name to a provider of its assisted factory;
     * HiltWorkerFactory looks up the class name it is asked for. Keys must match the worker class
     * names exactly. The map holds eight entries, and putting a key twice makes build() throw
     * IllegalArgumentException.
     */
    private Map<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>> mapOfStringAndProviderOfWorkerAssistedFactoryOf(
        ) {
      return ImmutableMap.<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>>builderWithExpectedSize(8).put("com.mibetro.common.work.ArchivationWorker", ((Provider) archivationWorker_AssistedFactoryProvider)).put("com.mibetro.getcrupros.work.MessageRefreshWorker", ((Provider) messageRefreshWorker_AssistedFactoryProvider)).put("com.mibetro.common.zookeeper.ServerConfigRefreshWorker", ((Provider) serverConfigRefreshWorker_AssistedFactoryProvider)).put("com.mibetro.getcrupros.work.SyncServiceWorker", ((Provider) syncServiceWorker_AssistedFactoryProvider)).put("com.mibetro.getcrupros.work.SyncStatusServiceWorker", ((Provider) syncStatusServiceWorker_AssistedFactoryProvider)).put("com.mibetro.common.work.UpdateDiscussionWorker", ((Provider) updateDiscussionWorker_AssistedFactoryProvider)).put("com.mibetro.common.work.UpdateExtensionWorker", ((Provider) updateExtensionWorker_AssistedFactoryProvider)).put("com.mibetro.getcrupros.work.UpdateGeofencingServiceWorker", ((Provider) updateGeofencingServiceWorker_AssistedFactoryProvider)).build();
    }

    private HiltWorkerFactory hiltWorkerFactory() {
      // Builds a new map and HiltWorkerFactory on each call. The one caller here, the application
      // injector, hands the result to BaseApplication.
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(mapOfStringAndProviderOfWorkerAssistedFactoryOf());
    }

    private DialUseCase dialUseCase() {
      // Unscoped: a new DialUseCase per call, though its Analytics and PhoneTextFormatter come
      // from cached singletons. Fragments, activities, BaseCompanyInfoVm and the application each
      // end up with separate DialUseCase objects.
      return new DialUseCase(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), provideAnalyticsProvider.get(), providePhoneTextFormatterProvider.get());
    }

    private LiveData<NetworkState> liveDataOfNetworkState() {
      // Calls the CommonModule method with the cached NetworkStateProvider on every request;
      // whether the LiveData returned is shared is settled inside that module method.
      return CommonModule_ProvideNetworkStateLiveDataFactory.provideNetworkStateLiveData(provideNetworkStateProvider.get());
    }

    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // Assignment order here differs from the id numbers, and it has no effect on construction,
      // because a SwitchingProvider fetches its dependencies only when get() runs. What matters is
      // that each field is paired with the id of the case that builds its type: Prefs with 2,
      // network state with 0, and so on.
      this.providePrefsProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 2));
      this.googleServerAvailabilityProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 1));
      this.dataStoreManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 3));
      // Worked example of the lazy order: the first get() here runs case 0, which calls
      // connectivityManager(), then googleServerAvailabilityProvider.get() (case 1, which requests
      // Prefs and so builds it in case 2), then dataStoreManagerProvider.get() (case 3, which
      // reuses the Prefs just cached).
      this.provideNetworkStateProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 0));
      this.provideAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 4));
      this.provideLocaleManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 5));
      this.provideDbMessageControllerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 7));
      // Worker factories use SingleCheck rather than DoubleCheck: the first result is kept, but
      // concurrent first calls could each build a factory. Each factory holds only the
      // singletonCImpl reference, so any such duplicate behaves the same.
      this.archivationWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 6));
      this.messageRefreshWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 8));
      this.serverConfigRefreshWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 9));
      this.provideDbPendingActionControllerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 11));
      this.provideDbPendingVisitFileControllerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 12));
      this.syncServiceWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 10));
      this.provideDBSyncPackageControllerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 14));
      this.provideDBDiscussionControllerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 15));
      this.syncStatusServiceWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 13));
      this.updateDiscussionWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 16));
      // FileNameValidator is case 18 but is assigned after case 16's worker factory. This ordering
      // is harmless, because the UpdateExtensionWorker factory reads the field only inside create.
      this.fileNameValidatorProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 18));
      this.updateExtensionWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 17));
      this.updateGeofencingServiceWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<>(singletonCImpl, 19));
      this.phoneCountryMapperProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 21));
      // The formatter (case 20) is assigned after the mapper (case 21). Either order would work,
      // since case 20 asks for the mapper only when get() runs.
      this.providePhoneTextFormatterProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 20));
      this.provideMediaStoreUtilsProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 22));
      this.combineToPdfModeManagerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 23));
      this.provideDBProviderControllerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 24));
      this.provideDBTradeControllerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 25));
      this.provideDBPartnerContactControllerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 26));
      this.provideZookeeperServiceProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 28));
      this.provideOAuthServiceProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 29));
      this.provideZookeeperProtocolProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 27));
      this.provideDBClientControllerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 30));
      this.provideDBClientContactControllerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 31));
      this.provideDBClientProviderControllerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 32));
      this.provideDbActiveWoControllerProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 33));
    }

    /**
     * Application entry point. It fills fields in MibetroApplication and then BaseApplication.
     */
    @Override
    public void injectGetCruProsApplication(GetCruProsApplication getCruProsApplication) {
      injectGetCruProsApplication2(getCruProsApplication);
    }

    @Override
    public void injectSyncTimeBroadcastReceiver(
        SyncTimeBroadcastReceiver syncTimeBroadcastReceiver) {
      // Broadcast receivers are injected straight from the singleton component, with no activity
      // or service component involved.
      injectSyncTimeBroadcastReceiver2(syncTimeBroadcastReceiver);
    }

    @Override
    public void injectTimeBroadcastReceiver(TimeBroadcastReceiver timeBroadcastReceiver) {
      injectTimeBroadcastReceiver2(timeBroadcastReceiver);
    }

    /**
     * Returns an empty set, which leaves Hilt's fragment getContext behavior at the library's
     * default.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // A new ActivityRetainedCBuilder per call, so each retained scope gets its own component and
      // lifecycle cache.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // A new builder per call; each ServiceCImpl it builds refers back to this singleton only.
      return new ServiceCBuilder(singletonCImpl);
    }

    private GetCruProsApplication injectGetCruProsApplication2(
        GetCruProsApplication getCruProsApplication) {
      // Fetching the network provider first also builds GoogleServerAvailability, Prefs and
      // DataStoreManager through case 0. The later gets on those providers in this method
      // therefore return objects that are already cached.
      MibetroApplication_MembersInjector.injectNetworkStateProvider(getCruProsApplication, provideNetworkStateProvider.get());
      MibetroApplication_MembersInjector.injectAnalytics(getCruProsApplication, provideAnalyticsProvider.get());
      MibetroApplication_MembersInjector.injectGoogleServerAvailability(getCruProsApplication, googleServerAvailabilityProvider.get());
      MibetroApplication_MembersInjector.injectLocaleManager(getCruProsApplication, provideLocaleManagerProvider.get());
      BaseApplication_MembersInjector.injectPrefs(getCruProsApplication, providePrefsProvider.get());
      // BaseApplication receives the HiltWorkerFactory built from the eight-entry worker map. The
      // other application members come straight from cached providers, apart from the fresh
      // DialUseCase on the next line.
      BaseApplication_MembersInjector.injectWorkerFactory(getCruProsApplication, hiltWorkerFactory());
      BaseApplication_MembersInjector.injectDialUseCase(getCruProsApplication, dialUseCase());
      BaseApplication_MembersInjector.inject_phoneTextFormatter(getCruProsApplication, providePhoneTextFormatterProvider.get());
      BaseApplication_MembersInjector.inject_dataStoreManager(getCruProsApplication, dataStoreManagerProvider.get());
      return getCruProsApplication;
    }

    private SyncTimeBroadcastReceiver injectSyncTimeBroadcastReceiver2(
        SyncTimeBroadcastReceiver instance) {
      // SyncTimeBroadcastReceiver needs only Prefs, the same cached instance the rest of the graph
      // reads.
      SyncTimeBroadcastReceiver_MembersInjector.injectPrefs(instance, providePrefsProvider.get());
      return instance;
    }

    private TimeBroadcastReceiver injectTimeBroadcastReceiver2(TimeBroadcastReceiver instance) {
      // TimeBroadcastReceiver gets the cached NetworkStateProvider; if this is its first request,
      // case 0's chain of builds runs here.
      TimeBroadcastReceiver_MembersInjector.injectNetworkStateProvider(instance, provideNetworkStateProvider.get());
      return instance;
    }

    /**
     * One switch covers all 34 singleton bindings, ids 0 to 33. get() itself returns uncached
     * results; the caching comes from the DoubleCheck or SingleCheck wrapper around each instance,
     * so two get() calls on a bare SwitchingProvider would build two objects.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // com.mibetro.domain.platform.network.state.NetworkStateProvider 
          // Case 0 depends on cases 1 and 3, which in turn depend on case 2. Making any of those
          // three depend on NetworkStateProvider would send get() calls around in a loop.
          return (T) CommonModule_ProvideNetworkStateProviderFactory.provideNetworkStateProvider(singletonCImpl.connectivityManager(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.googleServerAvailabilityProvider.get(), singletonCImpl.dataStoreManagerProvider.get());

          case 1: // com.mibetro.domain.platform.network.ping.GoogleServerAvailability 
          return (T) CommonModule_GoogleServerAvailabilityFactory.googleServerAvailability(singletonCImpl.providePrefsProvider.get());

          case 2: // com.mibetro.data.local.Prefs 
          // Prefs is the base of most chains here: cases 1, 3, 5 and 28 read it, as do several
          // worker and view-model cases, and it needs nothing but the application context.
          return (T) DataModule_ProvidePrefsFactory.providePrefs(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 3: // com.mibetro.common.managers.DataStoreManager 
          return (T) new DataStoreManager(singletonCImpl.providePrefsProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 4: // com.mibetro.domain.analytics.Analytics 
          return (T) AnalyticsModule_ProvideAnalyticsFactory.provideAnalytics(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 5: // com.mibetro.domain.platform.locale.LocaleManager 
          return (T) CommonModule_ProvideLocaleManagerFactory.provideLocaleManager(singletonCImpl.providePrefsProvider.get());

          case 6: // worker factory for com.mibetro.common.work.ArchivationWorker 
          // The factory is made once through SingleCheck. Each create call looks up Prefs and
          // DBMessageController at that moment and builds a new worker from the Context and
          // WorkerParameters passed to it.
          return (T) new WorkerAssistedFactory<ArchivationWorker>() {
            @Override
            public ArchivationWorker create(Context context, WorkerParameters workerParams) {
              return new ArchivationWorker(context, workerParams, singletonCImpl.providePrefsProvider.get(), singletonCImpl.provideDbMessageControllerProvider.get());
            }
          };

          case 7: // com.mibetro.database.controllers.DBMessageController 
          // Like the other DatabaseModule cases, this one is built from the application context
          // alone and cached by DoubleCheck.
          return (T) DatabaseModule_ProvideDbMessageControllerFactory.provideDbMessageController(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 8: // worker factory for com.mibetro.getcrupros.work.MessageRefreshWorker 
          return (T) new WorkerAssistedFactory<MessageRefreshWorker>() {
            @Override
            public MessageRefreshWorker create(Context context, WorkerParameters workerParams) {
              // MessageRefreshWorker and UpdateDiscussionWorker below take DataStoreManager as
              // their only graph dependency.
              return new MessageRefreshWorker(context, workerParams, singletonCImpl.dataStoreManagerProvider.get());
            }
          };

          case 9: // worker factory for com.mibetro.common.zookeeper.ServerConfigRefreshWorker 
          return (T) new WorkerAssistedFactory<ServerConfigRefreshWorker>() {
            @Override
            public ServerConfigRefreshWorker create(Context context, WorkerParameters workerParams) {
              return new ServerConfigRefreshWorker(context, workerParams, singletonCImpl.providePrefsProvider.get(), singletonCImpl.dataStoreManagerProvider.get());
            }
          };

          case 10: // worker factory for com.mibetro.getcrupros.work.SyncServiceWorker 
          return (T) new WorkerAssistedFactory<SyncServiceWorker>() {
            @Override
            public SyncServiceWorker create(Context context, WorkerParameters workerParams) {
              // The widest worker: six graph objects after Context and WorkerParameters, including
              // the two pending-item controllers from cases 11 and 12.
              return new SyncServiceWorker(context, workerParams, singletonCImpl.dataStoreManagerProvider.get(), singletonCImpl.providePrefsProvider.get(), singletonCImpl.provideDbMessageControllerProvider.get(), singletonCImpl.provideDbPendingActionControllerProvider.get(), singletonCImpl.provideDbPendingVisitFileControllerProvider.get(), singletonCImpl.provideLocaleManagerProvider.get());
            }
          };

          case 11: // com.mibetro.database.controllers.DBPendingActionController 
          return (T) DatabaseModule_ProvideDbPendingActionControllerFactory.provideDbPendingActionController(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 12: // com.mibetro.database.controllers.DBPendingVisitFileController 
          return (T) DatabaseModule_ProvideDbPendingVisitFileControllerFactory.provideDbPendingVisitFileController(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 13: // worker factory for com.mibetro.getcrupros.work.SyncStatusServiceWorker 
          return (T) new WorkerAssistedFactory<SyncStatusServiceWorker>() {
            @Override
            public SyncStatusServiceWorker create(Context context, WorkerParameters workerParams) {
              // The sync-package controller (case 14) and the discussion controller (case 15) are
              // cached singletons. The discussion controller is the same one DocumentsViewModel
              // receives.
              return new SyncStatusServiceWorker(context, workerParams, singletonCImpl.provideDBSyncPackageControllerProvider.get(), singletonCImpl.providePrefsProvider.get(), singletonCImpl.provideDBDiscussionControllerProvider.get(), singletonCImpl.dataStoreManagerProvider.get());
            }
          };

          case 14: // com.mibetro.database.controllers.DBSyncPackageController 
          return (T) DatabaseModule_ProvideDBSyncPackageControllerFactory.provideDBSyncPackageController(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 15: // com.mibetro.database.controllers.DBDiscussionController 
          return (T) DatabaseModule_ProvideDBDiscussionControllerFactory.provideDBDiscussionController(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 16: // worker factory for com.mibetro.common.work.UpdateDiscussionWorker 
          return (T) new WorkerAssistedFactory<UpdateDiscussionWorker>() {
            @Override
            public UpdateDiscussionWorker create(Context context, WorkerParameters workerParams) {
              return new UpdateDiscussionWorker(context, workerParams, singletonCImpl.dataStoreManagerProvider.get());
            }
          };

          case 17: // worker factory for com.mibetro.common.work.UpdateExtensionWorker 
          return (T) new WorkerAssistedFactory<UpdateExtensionWorker>() {
            @Override
            public UpdateExtensionWorker create(Context context, WorkerParameters workerParams) {
              // Shares the FileNameValidator from case 18 with the chat, capture and document
              // screens.
              return new UpdateExtensionWorker(context, workerParams, singletonCImpl.fileNameValidatorProvider.get(), singletonCImpl.providePrefsProvider.get(), singletonCImpl.dataStoreManagerProvider.get());
            }
          };

          case 18: // com.mibetro.common.managers.FileNameValidator 
          // FileNameValidator is constructed directly from the application context, with no module
          // method in between.
          return (T) new FileNameValidator(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 19: // worker factory for com.mibetro.getcrupros.work.UpdateGeofencingServiceWorker 
          return (T) new WorkerAssistedFactory<UpdateGeofencingServiceWorker>() {
            @Override
            public UpdateGeofencingServiceWorker create(Context context, WorkerParameters workerParams) {
              return new UpdateGeofencingServiceWorker(context, workerParams, singletonCImpl.providePrefsProvider.get(), singletonCImpl.dataStoreManagerProvider.get());
            }
          };

          case 20: // com.mibetro.domain.phone.PhoneTextFormatter 
          // Built from PhoneCountryMapper, LocaleManager and Prefs. Case 21 itself asks for
          // LocaleManager, so a first formatter request completes Prefs, LocaleManager and the
          // mapper in that order before this call returns.
          return (T) CommonModule_ProvidePhoneTextFormatterFactory.providePhoneTextFormatter(singletonCImpl.phoneCountryMapperProvider.get(), singletonCImpl.provideLocaleManagerProvider.get(), singletonCImpl.providePrefsProvider.get());

          case 21: // com.mibetro.domain.phone.PhoneCountryMapper 
          return (T) new PhoneCountryMapper(singletonCImpl.provideLocaleManagerProvider.get());

          case 22: // com.mibetro.media.util.MediaStoreManager 
          return (T) CommonModule_ProvideMediaStoreUtilsFactory.provideMediaStoreUtils(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.providePrefsProvider.get(), singletonCImpl.provideAnalyticsProvider.get());

          case 23: // com.mibetro.common.managers.CombineToPdfModeManager 
          // Constructed directly from the cached Prefs and Analytics; DoubleCheck keeps the one
          // instance shared by the settings and capture screens.
          return (T) new CombineToPdfModeManager(singletonCImpl.providePrefsProvider.get(), singletonCImpl.provideAnalyticsProvider.get());

          case 24: // com.mibetro.database.controllers.DBProviderController 
          return (T) DatabaseModule_ProvideDBProviderControllerFactory.provideDBProviderController(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 25: // com.mibetro.database.controllers.DBTradeController 
          return (T) DatabaseModule_ProvideDBTradeControllerFactory.provideDBTradeController(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 26: // com.mibetro.database.controllers.DBPartnerContactController 
          return (T) DatabaseModule_ProvideDBPartnerContactControllerFactory.provideDBPartnerContactController(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 27: // com.mibetro.data.remote.zookeeper.ZookeeperProtocol 
          // The only case built from two other network objects, cases 28 and 29. Both are cached,
          // so a rebuild of the protocol would still see the same service and OAuth instances.
          return (T) DataModule_ProvideZookeeperProtocolFactory.provideZookeeperProtocol(singletonCImpl.provideZookeeperServiceProvider.get(), singletonCImpl.provideOAuthServiceProvider.get());

          case 28: // com.mibetro.data.remote.zookeeper.ZookeeperService 
          return (T) DataModule_ProvideZookeeperServiceFactory.provideZookeeperService(singletonCImpl.providePrefsProvider.get());

          case 29: // com.mibetro.data.remote.oauth.OAuthService 
          // The only singleton case that takes no arguments at all.
          return (T) DataModule_ProvideOAuthServiceFactory.provideOAuthService();

          case 30: // com.mibetro.database.controllers.DBClientController 
          return (T) DatabaseModule_ProvideDBClientControllerFactory.provideDBClientController(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 31: // com.mibetro.database.controllers.DBClientContactController 
          return (T) DatabaseModule_ProvideDBClientContactControllerFactory.provideDBClientContactController(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 32: // com.mibetro.database.controllers.DBClientProviderController 
          return (T) DatabaseModule_ProvideDBClientProviderControllerFactory.provideDBClientProviderController(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 33: // com.mibetro.database.controllers.DBActiveWoController 
          return (T) DatabaseModule_ProvideDbActiveWoControllerFactory.provideDbActiveWoController(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Any id outside 0 to 33 ends here with an AssertionError carrying the id. This includes
          // a field in initialize paired with an id that has no case.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
