/*
 * Declares the application's Hilt component types as abstract nested classes. Each one combines
 * the injector interfaces of the Android classes it injects with Hilt's component marker and
 * entry-point interfaces. Whichever class implements a component supplies every inject method it
 * inherits, so a newly injected activity, fragment, view or service needs its injector added to
 * the matching class. The components form a tree through builder entry points: SingletonC builds
 * ActivityRetainedC and ServiceC, ActivityRetainedC builds ActivityC, ActivityC builds FragmentC
 * and ViewC, and FragmentC builds ViewWithFragmentC.
 */
package com.mibetro.getcrupros;

import com.mibetro.common.activity.BaseActionBarActivity_GeneratedInjector;
import com.mibetro.common.activity.BaseActivity_GeneratedInjector;
import com.mibetro.common.activity.BaseTermsAndConditionsActivity_GeneratedInjector;
import com.mibetro.common.activity.CompanyInfoActivity_GeneratedInjector;
import com.mibetro.common.activity.DeprecatedApiActivity_GeneratedInjector;
import com.mibetro.common.activity.IntroductionActivity_GeneratedInjector;
import com.mibetro.common.activity.InvalidStorageActivity_GeneratedInjector;
import com.mibetro.common.activity.LocalEmbeddedHtmlActivity_GeneratedInjector;
import com.mibetro.common.activity.LocalRawHtmlActivity_GeneratedInjector;
import com.mibetro.common.activity.abs_activity.AbsChatActivity_GeneratedInjector;
import com.mibetro.common.activity.abs_activity.AbsCruChatsActivity_GeneratedInjector;
import com.mibetro.common.activity.abs_activity.AbsLocalHtmlActivity_GeneratedInjector;
import com.mibetro.common.activity.abs_activity.AbsLoginActivity_GeneratedInjector;
import com.mibetro.common.activity.abs_activity.AbsMessagesActivity_GeneratedInjector;
import com.mibetro.common.dialog.HintDialogFragment_GeneratedInjector;
import com.mibetro.common.photo.ImageCaptureActivity_GeneratedInjector;
import com.mibetro.common.settings.change_country.ChangeCountryFragment_GeneratedInjector;
import com.mibetro.common.settings.change_language.ChangeLanguageFragment_GeneratedInjector;
import com.mibetro.common.settings.change_name.ChangeNameFragment_GeneratedInjector;
import com.mibetro.common.settings.combine_pdf.CombinePdfFragment_GeneratedInjector;
import com.mibetro.common.settings.save_to_gallery.SaveToGalleryFragment_GeneratedInjector;
import com.mibetro.common.ui.CompanyInfoFragment_GeneratedInjector;
import com.mibetro.common.ui.LocationMapFragment_GeneratedInjector;
import com.mibetro.common.ui.OfflineModeBanner_GeneratedInjector;
import com.mibetro.common.ui.VisitDetailCellView_GeneratedInjector;
import com.mibetro.common.ui.WebViewActivity_GeneratedInjector;
import com.mibetro.common.ui.company_info.BaseCompanyInfoFragment_GeneratedInjector;
import com.mibetro.common.ui.cruchats.BaseCruChatsFragment_GeneratedInjector;
import com.mibetro.common.ui.dialog.AlertDialogFragment_GeneratedInjector;
import com.mibetro.common.ui.dialog.BaseCustomHeaderDialogFragment_GeneratedInjector;
import com.mibetro.common.ui.dialog.ChangeServerDialog_GeneratedInjector;
import com.mibetro.common.ui.dialog.DatePickerDialogFragment_GeneratedInjector;
import com.mibetro.common.ui.dialog.DownloadFileDialog_GeneratedInjector;
import com.mibetro.common.ui.dialog.FilesProgressDialog_GeneratedInjector;
import com.mibetro.common.ui.dialog.GooglePlayErrorDialogFragment_GeneratedInjector;
import com.mibetro.common.ui.dialog.TimePickerDialogFragment_GeneratedInjector;
import com.mibetro.common.ui.gallery.GalleryActivity_GeneratedInjector;
import com.mibetro.common.ui.image_viewer.ImageViewerActivity_GeneratedInjector;
import com.mibetro.common.ui.select_phone_country.SelectPhoneCountryActivity_GeneratedInjector;
import com.mibetro.common.ui.urlsync.UrlSyncActivity_GeneratedInjector;
import com.mibetro.common.util.network.TimeBroadcastReceiver_GeneratedInjector;
import com.mibetro.common.widget.phone.PhoneNumberEdit_GeneratedInjector;
import com.mibetro.getcrupros.documents.DocumentsActivity_GeneratedInjector;
import com.mibetro.getcrupros.documents.EditDocumentActivity_GeneratedInjector;
import com.mibetro.getcrupros.geofencing.GeofencingAutostartPromptDialog_GeneratedInjector;
import com.mibetro.getcrupros.geofencing.NearbyGeofenceActivity_GeneratedInjector;
import com.mibetro.getcrupros.geofencing.TransitionsJobIntentService_GeneratedInjector;
import com.mibetro.getcrupros.invite.AbsInviteClientFragment_GeneratedInjector;
import com.mibetro.getcrupros.invite.AbsInviteFragment_GeneratedInjector;
import com.mibetro.getcrupros.invite.AddPartnerFragment_GeneratedInjector;
import com.mibetro.getcrupros.invite.InviteActivity_GeneratedInjector;
import com.mibetro.getcrupros.invite.InviteCustomerFragment_GeneratedInjector;
import com.mibetro.getcrupros.invite.InviteProFragment_GeneratedInjector;
import com.mibetro.getcrupros.invite.search.InvitePartnerFragment_GeneratedInjector;
import com.mibetro.getcrupros.invite.search.SearchPartnersActivity_GeneratedInjector;
import com.mibetro.getcrupros.invite.search.SearchResultsFragment_GeneratedInjector;
import com.mibetro.getcrupros.offline.SyncTimeBroadcastReceiver_GeneratedInjector;
import com.mibetro.getcrupros.scoring.ScoreAverageFragment_GeneratedInjector;
import com.mibetro.getcrupros.scoring.ScoreFeedbackFragment_GeneratedInjector;
import com.mibetro.getcrupros.scoring.ScoreFragment_GeneratedInjector;
import com.mibetro.getcrupros.scoring.ScoreSlaFragment_GeneratedInjector;
import com.mibetro.getcrupros.scoring.ScoringActivity_GeneratedInjector;
import com.mibetro.getcrupros.scoring.feedbacks.FeedbacksActivity_GeneratedInjector;
import com.mibetro.getcrupros.scoring.feedbacks.FeedbacksFragment_GeneratedInjector;
import com.mibetro.getcrupros.select.OptionSelectActivity_GeneratedInjector;
import com.mibetro.getcrupros.select.OptionsSelectDialog_GeneratedInjector;
import com.mibetro.getcrupros.signature.SignatureCaptureActivity_GeneratedInjector;
import com.mibetro.getcrupros.signature.SignatureContactConfirmationActivity_GeneratedInjector;
import com.mibetro.getcrupros.ui.contacts.ContactsFragment_GeneratedInjector;
import com.mibetro.getcrupros.ui.contacts.MainContactsActivity_GeneratedInjector;
import com.mibetro.getcrupros.ui.contacts.tab.cru.CruTabFragment_GeneratedInjector;
import com.mibetro.getcrupros.ui.contacts.tab.customers.CustomersTabFragment_GeneratedInjector;
import com.mibetro.getcrupros.ui.contacts.tab.subs.SubsTabFragment_GeneratedInjector;
import com.mibetro.getcrupros.ui.cruchats.CruChatsFragment_GeneratedInjector;
import com.mibetro.getcrupros.ui.cruchats.filter.FilterCruChatsFragment_GeneratedInjector;
import com.mibetro.getcrupros.ui.cruchats.filter.TmpFilterActivity_GeneratedInjector;
import com.mibetro.getcrupros.ui.cruchats.filter.edit.EditFilterFragment_GeneratedInjector;
import com.mibetro.getcrupros.ui.customer_info.CustomerInfoActivity_GeneratedInjector;
import com.mibetro.getcrupros.ui.dashboard.DashboardActivity_GeneratedInjector;
import com.mibetro.getcrupros.ui.dashboard.select_provider.SelectProviderActivity_GeneratedInjector;
import com.mibetro.getcrupros.ui.dashboard.selected_provider.DashboardSelectProviderFragment_GeneratedInjector;
import com.mibetro.getcrupros.ui.dashboard.wos.DashboardWOsFragment_GeneratedInjector;
import com.mibetro.getcrupros.ui.dialog.AudienceHintDialogFragment_GeneratedInjector;
import com.mibetro.getcrupros.ui.dialog.HtmlDialogFragment_GeneratedInjector;
import com.mibetro.getcrupros.ui.dialog.VisitSelectionDialogFragment_GeneratedInjector;
import com.mibetro.getcrupros.ui.dialog.choose_attachment_destination.ChooseAttachmentDestinationDialog_GeneratedInjector;
import com.mibetro.getcrupros.ui.invite.InviteFragment_GeneratedInjector;
import com.mibetro.getcrupros.ui.invite.tab.cru.InviteCruTabFragment_GeneratedInjector;
import com.mibetro.getcrupros.ui.invite.tab.customers.InviteCustomersTabFragment_GeneratedInjector;
import com.mibetro.getcrupros.ui.invite.tab.subs.InviteSubsTabFragment_GeneratedInjector;
import com.mibetro.getcrupros.ui.invite_partner.InvitePartnerFragment2_GeneratedInjector;
import com.mibetro.getcrupros.ui.main.MainActivity_GeneratedInjector;
import com.mibetro.getcrupros.ui.participants.BaseParticipantsActivity_GeneratedInjector;
import com.mibetro.getcrupros.ui.participants.CreateProDiscussionActivity_GeneratedInjector;
import com.mibetro.getcrupros.ui.participants.ParticipantsActivity_GeneratedInjector;
import com.mibetro.getcrupros.ui.partner_search_results_fragment.PartnerSearchResultsFragment_GeneratedInjector;
import com.mibetro.getcrupros.ui.settings.SettingsFragment_GeneratedInjector;
import com.mibetro.getcrupros.ui.settings.geofencing.GeofencingSettingsFragment_GeneratedInjector;
import com.mibetro.getcrupros.ui.settings.notification.NotificationFragment_GeneratedInjector;
import com.mibetro.getcrupros.ui.settings.zoom.ZoomInActionsFragment_GeneratedInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Holds the Hilt components of the application as nested classes; the Dagger component
 * DaggerGetCruProsApplication_HiltComponents_SingletonC implements each of them.
 */
public final class GetCruProsApplication_HiltComponents {
  /**
   * The private constructor keeps the outer class as a namespace for the nested component types
   * only; nothing in the class creates an instance.
   */
  private GetCruProsApplication_HiltComponents() {
  }

/**
 * Fragment-level component: each injector interface lets one fragment or dialog fragment class
 * receive its fields from here, so a fragment left out of this list cannot be injected through it.
 * Two CompanyInfoFragment injectors are extended. One is imported from com.mibetro.common.ui, and
 * the one from com.mibetro.getcrupros.ui.company_info is written with its full name because the
 * simple names clash. The fragment entry point of DefaultViewModelFactories supplies the default
 * view-model factory for these fragments. The ViewWithFragment builder entry point is how a view
 * created with a fragment's context gets its own child component.
 */
public abstract static class FragmentC implements HintDialogFragment_GeneratedInjector,
    ChangeCountryFragment_GeneratedInjector,
    ChangeLanguageFragment_GeneratedInjector,
    ChangeNameFragment_GeneratedInjector,
    CombinePdfFragment_GeneratedInjector,
    SaveToGalleryFragment_GeneratedInjector,
    CompanyInfoFragment_GeneratedInjector,
    LocationMapFragment_GeneratedInjector,
    BaseCompanyInfoFragment_GeneratedInjector,
    BaseCruChatsFragment_GeneratedInjector,
    AlertDialogFragment_GeneratedInjector,
    BaseCustomHeaderDialogFragment_GeneratedInjector,
    ChangeServerDialog_GeneratedInjector,
    DatePickerDialogFragment_GeneratedInjector,
    DownloadFileDialog_GeneratedInjector,
    FilesProgressDialog_GeneratedInjector,
    GooglePlayErrorDialogFragment_GeneratedInjector,
    TimePickerDialogFragment_GeneratedInjector,
    GeofencingAutostartPromptDialog_GeneratedInjector,
    AbsInviteClientFragment_GeneratedInjector,
    AbsInviteFragment_GeneratedInjector,
    AddPartnerFragment_GeneratedInjector,
    InviteCustomerFragment_GeneratedInjector,
    InviteProFragment_GeneratedInjector,
    InvitePartnerFragment_GeneratedInjector,
    SearchResultsFragment_GeneratedInjector,
    ScoreAverageFragment_GeneratedInjector,
    ScoreFeedbackFragment_GeneratedInjector,
    ScoreFragment_GeneratedInjector,
    ScoreSlaFragment_GeneratedInjector,
    FeedbacksFragment_GeneratedInjector,
    OptionsSelectDialog_GeneratedInjector,
    com.mibetro.getcrupros.ui.company_info.CompanyInfoFragment_GeneratedInjector,
    ContactsFragment_GeneratedInjector,
    CruTabFragment_GeneratedInjector,
    CustomersTabFragment_GeneratedInjector,
    SubsTabFragment_GeneratedInjector,
    CruChatsFragment_GeneratedInjector,
    FilterCruChatsFragment_GeneratedInjector,
    EditFilterFragment_GeneratedInjector,
    DashboardSelectProviderFragment_GeneratedInjector,
    DashboardWOsFragment_GeneratedInjector,
    AudienceHintDialogFragment_GeneratedInjector,
    HtmlDialogFragment_GeneratedInjector,
    VisitSelectionDialogFragment_GeneratedInjector,
    ChooseAttachmentDestinationDialog_GeneratedInjector,
    InviteFragment_GeneratedInjector,
    InviteCruTabFragment_GeneratedInjector,
    InviteCustomersTabFragment_GeneratedInjector,
    InviteSubsTabFragment_GeneratedInjector,
    InvitePartnerFragment2_GeneratedInjector,
    PartnerSearchResultsFragment_GeneratedInjector,
    SettingsFragment_GeneratedInjector,
    GeofencingSettingsFragment_GeneratedInjector,
    NotificationFragment_GeneratedInjector,
    ZoomInActionsFragment_GeneratedInjector,
    FragmentComponent,
    DefaultViewModelFactories.FragmentEntryPoint,
    ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
    GeneratedComponent {
}

/**
 * Root component shared by the whole application. It injects the application class and the two
 * broadcast receivers listed. Its entry points let Hilt build the activity-retained component and
 * service components beneath it, and let fragments read the application-wide FragmentGetContextFix
 * setting. Because it sits at the root, its bindings are visible to every other component in the
 * tree, while bindings declared in narrower components are not visible here.
 */
public abstract static class SingletonC implements TimeBroadcastReceiver_GeneratedInjector,
    GetCruProsApplication_GeneratedInjector,
    SyncTimeBroadcastReceiver_GeneratedInjector,
    FragmentGetContextFix.FragmentGetContextFixEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
    ServiceComponentManager.ServiceComponentBuilderEntryPoint,
    GeneratedComponent {
}

/**
 * Component that outlives a single activity instance across configuration changes; it injects no
 * class directly. It exists to build ActivityC through the activity builder entry point and to
 * expose the retained lifecycle, which Hilt uses to run cleanup once the retained scope is finally
 * cleared.
 */
public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
    ActivityComponentManager.ActivityComponentBuilderEntryPoint,
    HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
    GeneratedComponent {
}

/**
 * Activity-scoped Hilt component. Each injector interface it extends lets one activity class be
 * injected from this component, so a new activity that should receive injected fields must have
 * its injector listed here. Two HelpActivity injectors appear, one from
 * com.mibetro.common.activity and one from this package. They have different injection methods, so
 * both can be extended side by side. The entry points expose the default view-model factories,
 * plus builders for fragment and view components created under an activity.
 */
public abstract static class ActivityC implements BaseActionBarActivity_GeneratedInjector,
    BaseActivity_GeneratedInjector,
    BaseTermsAndConditionsActivity_GeneratedInjector,
    CompanyInfoActivity_GeneratedInjector,
    DeprecatedApiActivity_GeneratedInjector,
    com.mibetro.common.activity.HelpActivity_GeneratedInjector,
    IntroductionActivity_GeneratedInjector,
    InvalidStorageActivity_GeneratedInjector,
    LocalEmbeddedHtmlActivity_GeneratedInjector,
    LocalRawHtmlActivity_GeneratedInjector,
    AbsChatActivity_GeneratedInjector,
    AbsCruChatsActivity_GeneratedInjector,
    AbsLocalHtmlActivity_GeneratedInjector,
    AbsLoginActivity_GeneratedInjector,
    AbsMessagesActivity_GeneratedInjector,
    ImageCaptureActivity_GeneratedInjector,
    WebViewActivity_GeneratedInjector,
    GalleryActivity_GeneratedInjector,
    ImageViewerActivity_GeneratedInjector,
    SelectPhoneCountryActivity_GeneratedInjector,
    UrlSyncActivity_GeneratedInjector,
    AllVisitsActivity_GeneratedInjector,
    AvailableActionsActivity_GeneratedInjector,
    ChatActivity_GeneratedInjector,
    CruChatsActivity_GeneratedInjector,
    CustomersActivity_GeneratedInjector,
    HelpActivity_GeneratedInjector,
    InternalNotesActivity_GeneratedInjector,
    LoginActivity_GeneratedInjector,
    TermsAndConditionsActivity_GeneratedInjector,
    VisitScheduleActivity_GeneratedInjector,
    WonBotActivity_GeneratedInjector,
    DocumentsActivity_GeneratedInjector,
    EditDocumentActivity_GeneratedInjector,
    NearbyGeofenceActivity_GeneratedInjector,
    InviteActivity_GeneratedInjector,
    SearchPartnersActivity_GeneratedInjector,
    ScoringActivity_GeneratedInjector,
    FeedbacksActivity_GeneratedInjector,
    OptionSelectActivity_GeneratedInjector,
    SignatureCaptureActivity_GeneratedInjector,
    SignatureContactConfirmationActivity_GeneratedInjector,
    MainContactsActivity_GeneratedInjector,
    TmpFilterActivity_GeneratedInjector,
    CustomerInfoActivity_GeneratedInjector,
    DashboardActivity_GeneratedInjector,
    SelectProviderActivity_GeneratedInjector,
    MainActivity_GeneratedInjector,
    BaseParticipantsActivity_GeneratedInjector,
    CreateProDiscussionActivity_GeneratedInjector,
    ParticipantsActivity_GeneratedInjector,
    ActivityComponent,
    DefaultViewModelFactories.ActivityEntryPoint,
    FragmentComponentManager.FragmentComponentBuilderEntryPoint,
    ViewComponentManager.ViewComponentBuilderEntryPoint,
    GeneratedComponent {
}

/**
 * Component for views created with a fragment's context, built from FragmentC. It lists no view
 * injector, so OfflineModeBanner, VisitDetailCellView and PhoneNumberEdit get their bindings from
 * ViewC instead and cannot reach fragment-level bindings.
 */
public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
    GeneratedComponent {
}

/**
 * View-level component built from ActivityC rather than FragmentC. The three views listed can
 * therefore use activity- and application-level bindings but not fragment-level ones. Adding
 * another injected custom view means adding its injector here.
 */
public abstract static class ViewC implements OfflineModeBanner_GeneratedInjector,
    VisitDetailCellView_GeneratedInjector,
    PhoneNumberEdit_GeneratedInjector,
    ViewComponent,
    GeneratedComponent {
}

/**
 * Component created for each Hilt view model. Its entry point exposes the map of view-model
 * providers that HiltViewModelFactory reads when a view model is requested, and the default
 * factories exposed by ActivityC and FragmentC route requests there.
 */
public abstract static class ViewModelC implements ViewModelComponent,
    HiltViewModelFactory.ViewModelFactoriesEntryPoint,
    GeneratedComponent {
}

/**
 * Service-level component, built from SingletonC through the service builder entry point.
 * TransitionsJobIntentService is the only service injected here; any further injected service
 * needs its injector listed alongside it.
 */
public abstract static class ServiceC implements TransitionsJobIntentService_GeneratedInjector,
    ServiceComponent,
    GeneratedComponent {
}
}
