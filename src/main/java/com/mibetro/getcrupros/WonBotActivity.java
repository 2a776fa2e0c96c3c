/*
 * Runs the bot conversation inside a WebView: onCreate reads the page and WonBotConfig from
 * ParamStorageImpl, and showContent loads that page with BOT_SCRIPT appended, using the bot URL as
 * base. The script calls BotJsInterface under the name GetCruBot, and links pass through
 * BotWebViewClient; both end in sendBotRequest or submitForm, which send through
 * WonBotApiController. Its answers reach WonBotCallback, which stores and shows a new page,
 * follows a redirect or closes. Pickers and the signature screen return through onActivityResult
 * to FileUploader, and mPickFileField, mPickFileMultiple and mSelectId carry the requesting field
 * across those round trips.
 */
package com.mibetro.getcrupros;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.mibetro.common.activity.abs_activity.AbsLocalHtmlActivity;
import com.mibetro.common.error.ErrorDialogHandler;
import com.mibetro.common.managers.DataStoreManager;
import com.mibetro.common.managers.FileNameValidator;
import com.mibetro.common.messages.DefBotRequestParamHandling;
import com.mibetro.common.notification.ActivityBroadcastReceiver;
import com.mibetro.common.ui.OfflineModeBanner;
import com.mibetro.common.ui.dialog.AlertDialogFactory;
import com.mibetro.common.ui.dialog.AlertDialogFragment;
import com.mibetro.common.util.FileMetadata;
import com.mibetro.common.util.ipc.BrowserAdapter;
import com.mibetro.common.util.ipc.EmailAdapter;
import com.mibetro.domain.model.config.WonBotConfig;
import com.mibetro.domain.platform.network.ping.GoogleServerAvailability;
import com.mibetro.domain.platform.network.state.NetworkState;
import com.mibetro.domain.platform.network.state.NetworkStateChangeListener;
import com.mibetro.domain.platform.network.state.NetworkStateProvider;
import com.mibetro.domain.usecase.DialUseCase;
import com.mibetro.getcrupros.intent_param.ParamStorageImpl;
import com.mibetro.getcrupros.select.OptionSelectActivity;
import com.mibetro.getcrupros.select.OptionsSelectDialog;
import com.mibetro.getcrupros.signature.SignatureCaptureActivity;
import com.mibetro.getcrupros.utils.FileUploader;
import com.mibetro.getcrupros.utils.WonbotSendRequestCommand;
import com.mibetro.getcrupros.work.MessageRefreshWorker;
import com.mibetro.media.util.MediaStoreManager;
import com.mibetro.rest.ServerErrorCode;
import com.mibetro.rest.api.WonBotApiController;
import com.mibetro.rest.dto.misc.HttpError;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import timber.log.Timber;

/**
 * Shows a page of the work order bot (content and config from ParamStorageImpl) and carries on
 * the conversation from it: links and forms go back to the bot with its signed requests, a new
 * page replaces the shown one, and the end of the conversation closes the screen with RESULT_OK.
 * Lost access closes it with the server error code as result code (request 306). The offline
 * service-item page built by BaseOfflineActionCallback returns the chosen items (request 318).
 */
@AndroidEntryPoint
public class WonBotActivity extends Hilt_WonBotActivity implements NetworkStateChangeListener,
        OptionsSelectDialog.Callback {

    /**
     * Request codes for the file picker, the option screen and the signature screen;
     * onActivityResult tells the three results apart only by these, so they must stay distinct.
     */
    private static final int REQUEST_PICK_FILE = 1;
    private static final int REQUEST_SELECT_OPTIONS = 2;
    private static final int REQUEST_SIGNATURE = 3;

    /**
     * Added to every page: forms and links are handed to the app instead of being loaded, a
     * multiple select opens the option screen, a file input the document picker, and the
     * offline service-item page reports its choice.
     */
    private static final String BOT_SCRIPT = "<script>\n"
            + "(function(){\n"
            + "function fields(f){var d={};for(var i=0;i<f.elements.length;i++){var e=f.elements[i];if(!e.name||e.disabled)continue;"
            + "if((e.type=='checkbox'||e.type=='radio')&&!e.checked)continue;"
            + "if(e.type=='select-multiple'){var v=[];for(var j=0;j<e.options.length;j++){if(e.options[j].selected)v.push(e.options[j].value);}d[e.name]=v;continue;}"
            + "if(e.type=='submit'||e.type=='button'||e.type=='file')continue;"
            + "if(d.hasOwnProperty(e.name)){if(!(d[e.name] instanceof Array))d[e.name]=[d[e.name]];d[e.name].push(e.value);}else d[e.name]=e.value;}return d;}\n"
            + "document.addEventListener('submit',function(ev){ev.preventDefault();var f=ev.target;"
            + "GetCruBot.submitForm(f.getAttribute('action')||'',(f.getAttribute('method')||'get'),JSON.stringify(fields(f)));},true);\n"
            + "document.addEventListener('input',function(){GetCruBot.setChanged();},true);\n"
            + "document.addEventListener('change',function(){GetCruBot.setChanged();},true);\n"
            + "function options(s){var o=[];for(var j=0;j<s.options.length;j++){o.push({value:s.options[j].value,text:s.options[j].text,selected:s.options[j].selected});}"
            + "return JSON.stringify({id:s.id,multiple:s.multiple,options:o});}\n"
            + "document.addEventListener('mousedown',function(ev){var s=ev.target.closest?ev.target.closest('select'):null;"
            + "if(s&&s.id){ev.preventDefault();GetCruBot.selectOptions(options(s));}},true);\n"
            + "document.addEventListener('click',function(ev){var e=ev.target;if(e&&e.type=='file'){ev.preventDefault();"
            + "if(!e.getAttribute('data-getcru-name'))e.setAttribute('data-getcru-name',e.name);e.removeAttribute('name');"
            + "if(e.hasAttribute('data-getcru-signature'))GetCruBot.captureSignature(e.getAttribute('data-getcru-name'));"
            + "else GetCruBot.pickFile(e.getAttribute('data-getcru-name'),e.multiple);}},true);\n"
            + "var h=document.querySelector('[data-getcru-header]');if(h)GetCruBot.setTitle(h.getAttribute('data-getcru-header'));\n"
            + "})();\n"
            + "function getCruSetOptions(id,values){var s=document.getElementById(id);if(!s)return;"
            + "for(var j=0;j<s.options.length;j++){s.options[j].selected=values.indexOf(s.options[j].value)>=0;}"
            + "s.dispatchEvent(new Event('change',{bubbles:true}));}\n"
            + "function getCruSetFile(name,url,label,replace){var i=document.querySelector('input[type=file][data-getcru-name=\"'+name+'\"]');if(!i)return;"
            + "var h=document.querySelector('input[type=hidden][name=\"'+name+'\"]');"
            + "if(!h){h=document.createElement('input');h.type='hidden';h.name=name;i.parentNode.insertBefore(h,i);}"
            + "h.value=(replace||!h.value)?url:h.value+','+url;"
            + "var l=i.nextElementSibling;if(!l||!l.classList.contains('getcru-file')){l=document.createElement('div');l.className='getcru-file';i.parentNode.insertBefore(l,i.nextSibling);}"
            + "l.textContent=(replace||!l.textContent)?label:l.textContent+', '+label;GetCruBot.setChanged();}\n"
            + "function getCruSetField(name,value){var e=document.querySelector('[name=\"'+name+'\"]');if(!e)return;"
            + "if(e.type=='checkbox')e.checked=(value=='true');else e.value=value;}\n"
            + "function onSelectServiceItemsInOffline(action){var s=document.getElementById('visitServicesMultiselect');var ids=[];"
            + "if(s){for(var j=0;j<s.options.length;j++){if(s.options[j].selected)ids.push(s.options[j].value);}}"
            + "if(ids.length==0){var e=document.getElementById('errorEmptySelect');if(e)e.style.display='block';return;}"
            + "var c=document.getElementById('Comment');GetCruBot.selectServiceItemsInOffline(action,ids.join(','),c?c.value:null);}\n"
            + "</script>";

    /**
     * Set by Hilt_WonBotActivity's injection inside super.onCreate, so dataStoreManager is already
     * usable when onCreate builds the API controller.
     */
    @Inject
    FileNameValidator fileNameValidator;
    @Inject
    NetworkStateProvider networkUtil;
    @Inject
    GoogleServerAvailability googleServerAvailability;
    @Inject
    MediaStoreManager mediaStoreUtils;
    @Inject
    DialUseCase dialUseCase;
    @Inject
    DataStoreManager dataStoreManager;

    private WebView mWebView;
    /**
     * Covering view shown while a bot request or an upload runs; showContent, notifyError, the
     * request handler's callback and the uploader hide it.
     */
    private View mCover;
    private OfflineModeBanner mOfflineBanner;
    /**
     * Last state from networkUtil, written on the UI thread; it stays null until onResume reports
     * the first state.
     */
    private NetworkState mNetworkState;
    private WonBotConfig mConfig;
    /**
     * Null when onCreate finished early for lack of bot content.
     */
    private WonBotApiController mWonBotApi;
    /**
     * The upload in progress, if any; uploadFiles replaces it and onDestroy detaches its callback.
     */
    private FileUploader<FileUploadParams> mFileUploader;
    /**
     * True once the page reported an input or change event through setChanged; showContent and the
     * confirmed back dialog clear it.
     */
    private boolean mHasChanges;
    /**
     * Name of the file input that started the open pick or signature capture; the result branches
     * use it as the target field, and a later pick overwrites it.
     */
    private String mPickFileField;
    /**
     * Whether that input accepts several files; decides whether an upload replaces the field's
     * value.
     */
    private boolean mPickFileMultiple;
    /**
     * Id of the select whose option screen is open, read when REQUEST_SELECT_OPTIONS returns.
     */
    private String mSelectId;
    /**
     * Created once, on the first onResume whose intent asks for new messages, and registered again
     * on each such onResume.
     */
    private ActivityBroadcastReceiver mPNReceiver;

    /**
     * One file to upload for the bot: the picked uri, how the uploader treats it, and the form
     * field that gets the uploaded file's URL.
     */
    public static class FileUploadParams {
        /**
         * uri, convertToJpeg, removeAfterUpload and exitAfterCancelleration go to
         * FileUploader.UploadParams in uploadFiles; the other three stay with the request and are
         * read back from each UploadResult.
         */
        public final Uri uri;
        public final boolean convertToJpeg;
        public final boolean removeAfterUpload;
        public final String fieldName;
        public final boolean exitAfterCancelleration;
        /**
         * True: the field's hidden value and label are replaced; false: the new URL and label are
         * appended after a comma, so a field holding u1 becomes u1,u2.
         */
        public final boolean replaceValue;
        /**
         * Label shown next to the input: the file's display name, or the signed-by text for a
         * signature.
         */
        public final String displayName;

        public FileUploadParams(Uri uri, boolean convertToJpeg, boolean removeAfterUpload, String fieldName,
                                boolean exitAfterCancelleration, boolean replaceValue, String displayName) {
            this.uri = uri;
            this.convertToJpeg = convertToJpeg;
            this.removeAfterUpload = removeAfterUpload;
            this.fieldName = fieldName;
            this.exitAfterCancelleration = exitAfterCancelleration;
            this.replaceValue = replaceValue;
            this.displayName = displayName;
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_won_bot);

        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }

        mCover = findViewById(R.id.cover);
        mOfflineBanner = findViewById(R.id.offlineModeBanner);
        mWebView = findViewById(R.id.webView);
        // JavaScript is needed for BOT_SCRIPT, and the interface name must stay GetCruBot because
        // every call in the script uses it; both are set before any page loads.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new BotJsInterface(), "GetCruBot");
        // Every navigation the page attempts is decided by BotWebViewClient.
        mWebView.setWebViewClient(new BotWebViewClient());

        String content;
        try {
            // Read before the controller is built; on failure the screen finishes with no result
            // set, and mWonBotApi stays null.
            mConfig = ParamStorageImpl.INSTANCE.getWonBotConfig();
            content = ParamStorageImpl.INSTANCE.getWonBotContent();
        } catch (Exception e) {
            // Nothing to show, for example after the process was restarted on this screen.
            Timber.e(e, "onCreate: no bot content");
            finish();
            return;
        }
        // Every answer of this controller arrives in WonBotCallback, whose handlers re-post their
        // work to the UI thread.
        mWonBotApi = new WonBotApiController(dataStoreManager.getServerConfig(), new WonBotCallback(),
                getString(R.string.won_bot_secret));
        showContent(content);
    }

    @Override
    protected void onResume() {
        super.onResume();
        networkUtil.registerListener(this);
        // Applied at once with the current state, so the banner and the offline check are correct
        // before the provider reports any change.
        onNetworkStateChanged(networkUtil.getNetworkState());
        // Opened from a visit list, no chat is listening meanwhile: new messages of the work
        // order are fetched so the lists are current on return.
        if (getIntent().getBooleanExtra("listenForNewMessages", false)) {
            if (mPNReceiver == null) {
                mPNReceiver = new ActivityBroadcastReceiver(intent -> {
                    // Missing extras read as 0; only a broadcast whose discussion matches this
                    // bot's config schedules a refresh, and others are ignored.
                    int discussionId = intent.getIntExtra("DiscussionId", 0);
                    int providerId = intent.getIntExtra("ProviderId", 0);
                    if (mConfig != null && discussionId == mConfig.getDiscussionId()) {
                        MessageRefreshWorker.scheduleCheck(getApplicationContext(), discussionId, providerId);
                    }
                    return false;
                });
            }
            // Not exported: only broadcasts sent within the app reach the receiver.
            ContextCompat.registerReceiver(this, mPNReceiver,
                    new IntentFilter("com.mibetro.getcrupros.action.NEW_MESSAGE"), ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        networkUtil.unregisterListener(this);
        // The receiver is non-null only after an onResume registered it for an intent asking for
        // messages.
        if (mPNReceiver != null) {
            unregisterReceiver(mPNReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        if (mFileUploader != null) {
            // Detaches the callback so a later upload result does not touch this activity's views;
            // the upload itself is not cancelled here.
            mFileUploader.setCallBack(null);
        }
        super.onDestroy();
    }

    @Override
    public void onNetworkStateChanged(NetworkState state) {
        // The provider may report from any thread; both writes happen on the UI thread, where
        // sendBotRequest and submitForm read the state.
        runOnUiThread(() -> {
            mNetworkState = state;
            mOfflineBanner.setConnectionState(state);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The Up arrow goes through onBackPressed, so the unsaved-changes question applies to
            // it too.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Leaving a page with edited fields asks first.
     */
    @Override
    public void onBackPressed() {
        if (!mHasChanges) {
            super.onBackPressed();
            return;
        }
        AlertDialogFactory.createCustomAlertDialog(new AlertDialogFragment.PositiveBtnCallback() {
                    @Override
                    public void onPositiveButtonClick() {
                        // Only the positive button closes the screen; declining leaves the page
                        // and its edits as they are.
                        mHasChanges = false;
                        finish();
                    }
                }, getString(R.string.wonbot_alert_uncommitted_changes_title),
                getString(R.string.common_btn_yes), getString(R.string.common_btn_no),
                getString(R.string.wonbot_alert_uncommitted_changes_text)
        ).show(getSupportFragmentManager());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs RESULT_OK and data; a cancelled picker or screen changes nothing in
        // the page.
        if (requestCode == REQUEST_SELECT_OPTIONS && resultCode == RESULT_OK && data != null) {
            onOptionsSelected(mSelectId, data.getStringArrayExtra("SelectedValues"));
        } else if (requestCode == REQUEST_SIGNATURE && resultCode == RESULT_OK && data != null) {
            // The signer's contact goes into the form's fields of the same names, the signature
            // itself is uploaded like a picked file.
            String name = data.getStringExtra("SignerName");
            setField("SignerName", name);
            setField("SignerEmail", data.getStringExtra("SignerEmail"));
            // Written as true or false because getCruSetField checks a checkbox with value ==
            // 'true', and any other text unchecks it.
            setField("EmailCopy", String.valueOf(data.getBooleanExtra("EmailCopy", false)));
            Uri signature = data.getParcelableExtra("SignatureUri");
            if (signature != null) {
                // The signature is not converted, is marked removeAfterUpload and always replaces
                // the field's value, so signing again swaps the earlier signature instead of
                // adding one.
                uploadFiles(Collections.singletonList(new FileUploadParams(signature, false, true, mPickFileField,
                        false, true, getString(R.string.signature_lbl_signed_by_template, name))));
            }
        } else if (requestCode == REQUEST_PICK_FILE && resultCode == RESULT_OK && data != null) {
            List<FileUploadParams> params = new ArrayList<>();
            // Several documents come back in ClipData, one in getData; only the first gets the
            // replace flag, and only for a single-file input.
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    addUploadParams(params, data.getClipData().getItemAt(i).getUri(), i == 0);
                }
            } else if (data.getData() != null) {
                addUploadParams(params, data.getData(), true);
            }
            // Nothing is uploaded when the name check rejected every file or none came back.
            if (!params.isEmpty()) {
                uploadFiles(params);
            }
        }
    }

    /**
     * Option lists chosen in OptionSelectActivity or OptionsSelectDialog are written back into the
     * page's select.
     */
    @Override
    public void onOptionsSelected(String selectId, String[] values) {
        // A dialog or screen that returns without an id or values leaves the select untouched.
        if (selectId == null || values == null) {
            return;
        }
        // Builds a JavaScript array literal with each value escaped by JSONObject.quote: values x
        // and y give ["x","y"], and quotes inside a value stay escaped.
        StringBuilder array = new StringBuilder("[");
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                array.append(',');
            }
            array.append(JSONObject.quote(values[i]));
        }
        array.append(']');
        // getCruSetOptions selects exactly the listed values and fires a change event, which the
        // script's change listener turns into setChanged; an unknown id does nothing.
        mWebView.evaluateJavascript("getCruSetOptions(" + JSONObject.quote(selectId) + "," + array + ")", null);
    }

    private void setField(String name, String value) {
        // Null becomes an empty field; the first element with that name is set, and a page without
        // one is left unchanged.
        mWebView.evaluateJavascript("getCruSetField(" + JSONObject.quote(name) + ","
                + JSONObject.quote(value == null ? "" : value) + ")", null);
    }

    private void showContent(String content) {
        // A new page starts unchanged. The bot URL as base makes relative links resolve to the
        // bot's host, which isBotLink relies on, and the script follows the content so its header
        // lookup finds the page's elements.
        mHasChanges = false;
        String botUrl = dataStoreManager.getServerConfig().getBotUrl();
        mWebView.loadDataWithBaseURL(botUrl, content + BOT_SCRIPT, "text/html", "utf-8", null);
        mCover.setVisibility(View.GONE);
    }

    private void addUploadParams(List<FileUploadParams> params, Uri uri, boolean first) {
        FileMetadata metadata = FileMetadata.fromUri(uri, false, mContext);
        AlertDialogFragment errorDialog = fileNameValidator.getErrorDialog(metadata, mContext);
        // A rejected name shows its dialog and drops only this file; the other files of the same
        // pick still upload. If the first file is dropped, no file gets the replace flag.
        if (errorDialog != null) {
            errorDialog.show(getSupportFragmentManager());
            return;
        }
        // A single-file input gets the new file instead of the old one; a multiple input collects
        // them.
        params.add(new FileUploadParams(uri, false, false, mPickFileField, false,
                first && !mPickFileMultiple, metadata.getDisplayName()));
    }

    private void uploadFiles(List<FileUploadParams> params) {
        // Only one upload runs: the previous one is detached before it is cancelled, so its
        // results never reach the page.
        if (mFileUploader != null) {
            mFileUploader.setCallBack(null);
            mFileUploader.cancelUpload();
        }
        mFileUploader = new FileUploader<FileUploadParams>(params) {
            @Override
            protected FileUploader.UploadParams convertParams(FileUploadParams uploadParams) {
                return new FileUploader.UploadParams(uploadParams.uri, uploadParams.convertToJpeg,
                        uploadParams.removeAfterUpload, uploadParams.exitAfterCancelleration);
            }
        };
        // The callback is attached before startUpload, so no progress or result goes unreported.
        mFileUploader.setCallBack(new FileUploaderCallback());
        mFileUploader.startUpload();
    }

    /**
     * A link of the bot itself (relative in the page) is requested from the bot with the bot's
     * headers; its query may ask for the location (@geo) and is resolved by the command.
     */
    private void sendBotRequest(Uri link) {
        // While offline the user gets the offline dialog and nothing is sent.
        if (NetworkState.suitableForOffline(mNetworkState)) {
            showOfflineAlert();
            return;
        }
        // The cover blocks the page until the answer; the DefBotRequestParamHandling callback
        // hides it again.
        mCover.setVisibility(View.VISIBLE);
        String path = link.getPath() == null ? "" : link.getPath();
        String query = link.getEncodedQuery() == null ? "" : link.getEncodedQuery();
        // The command runs on a worker thread; a link /next?x=1, for example, passes path /next
        // and query x=1.
        new WonbotSendRequestCommand(path, mConfig, query, this, mWonBotApi,
                new DefBotRequestParamHandling(this, () -> {
                    mCover.setVisibility(View.GONE);
                    return null;
                })).runInWorkerThread();
    }

    private void submitForm(String action, String method, String json) {
        if (NetworkState.suitableForOffline(mNetworkState)) {
            showOfflineAlert();
            return;
        }
        // For POST only the action's path is passed, with the field JSON as body; a GET keeps the
        // action's query and adds the fields to it.
        Uri target = Uri.parse(action);
        String path = target.getPath() == null ? "" : target.getPath();
        if ("post".equalsIgnoreCase(method)) {
            mCover.setVisibility(View.VISIBLE);
            mWonBotApi.sendPostRequest(path, json, mConfig);
        } else {
            // GET forms become the link's query.
            Uri.Builder builder = target.buildUpon();
            try {
                JSONObject fields = new JSONObject(json);
                // Arrays repeat the key: field a with values 1 and 2 plus field b with x become
                // a=1&a=2&b=x.
                for (Iterator<String> it = fields.keys(); it.hasNext(); ) {
                    String key = it.next();
                    Object value = fields.get(key);
                    if (value instanceof org.json.JSONArray) {
                        org.json.JSONArray values = (org.json.JSONArray) value;
                        for (int i = 0; i < values.length(); i++) {
                            builder.appendQueryParameter(key, values.getString(i));
                        }
                    } else {
                        builder.appendQueryParameter(key, String.valueOf(value));
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON still sends the request, with any fields appended before the
                // failure.
                Timber.e(e, "submitForm: bad form data");
            }
            // Goes through sendBotRequest, which shows the cover and checks the network again.
            sendBotRequest(builder.build());
        }
    }

    private void showOfflineAlert() {
        AlertDialogFactory.createCustomAlertDialog(null, getString(R.string.common_alert_info_title),
                getString(R.string.common_btn_ok), null,
                getString(R.string.offline_alert_link_disabled_button_text)
        ).show(getSupportFragmentManager());
    }

    private void closeWithResult(int resultCode) {
        // Sets only a result code; no data intent is attached.
        setResult(resultCode);
        finish();
    }

    /**
     * Called by BOT_SCRIPT on the WebView's JavaScript bridge thread, not the UI thread, so all
     * view work and activity starts are posted through safeRunOnUiThread.
     */
    private class BotJsInterface {

        @JavascriptInterface
        public void submitForm(String action, String method, String json) {
            safeRunOnUiThread(() -> WonBotActivity.this.submitForm(action, method, json));
        }

        @JavascriptInterface
        public void setChanged() {
            // A plain flag write with no view work, so it is not posted.
            mHasChanges = true;
        }

        @JavascriptInterface
        public void setTitle(String title) {
            // The title comes from the page's data-getcru-header attribute, read once when the
            // script runs.
            safeRunOnUiThread(() -> setCustomTitle(title));
        }

        /**
         * A multiple choice opens the option screen, a single one the option dialog.
         */
        @JavascriptInterface
        public void selectOptions(String json) {
            safeRunOnUiThread(() -> {
                try {
                    JSONObject select = new JSONObject(json);
                    // The id is kept for onActivityResult, and the whole JSON is left in
                    // ParamStorageImpl for the option screen or dialog; JSON without an id only
                    // logs.
                    mSelectId = select.getString("id");
                    ParamStorageImpl.INSTANCE.setOptionSelectData(json);
                    if (select.optBoolean("multiple")) {
                        startActivityForResult(new Intent(mContext, OptionSelectActivity.class), REQUEST_SELECT_OPTIONS);
                    } else {
                        new OptionsSelectDialog().show(getSupportFragmentManager());
                    }
                } catch (JSONException e) {
                    Timber.e(e, "selectOptions: bad options");
                }
            });
        }

        @JavascriptInterface
        public void pickFile(String fieldName, boolean multiple) {
            safeRunOnUiThread(() -> {
                // By now the script has moved the input's name into data-getcru-name and removed
                // name, so the file input itself never submits; the uploaded URL later fills a
                // hidden input of that name.
                mPickFileField = fieldName;
                mPickFileMultiple = multiple;
                // Any openable document type; multiple selection is offered only for a multiple
                // input.
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT)
                        .addCategory(Intent.CATEGORY_OPENABLE)
                        .setType("*/*")
                        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, multiple);
                startActivityForResult(intent, REQUEST_PICK_FILE);
            });
        }

        /**
         * A file input marked data-getcru-signature takes the customer's signature instead of a
         * file.
         */
        @JavascriptInterface
        public void captureSignature(String fieldName) {
            safeRunOnUiThread(() -> {
                // The same field variable as for picking, so the uploaded signature lands in this
                // input through the REQUEST_SIGNATURE branch.
                mPickFileField = fieldName;
                startActivityForResult(new Intent(mContext, SignatureCaptureActivity.class)
                        .putExtra("ProviderId", mConfig.getProviderId())
                        .putExtra("DiscussionId", mConfig.getDiscussionId()), REQUEST_SIGNATURE);
            });
        }

        @JavascriptInterface
        public void selectServiceItemsInOffline(int action, String ids, String comment) {
            // Parsed on the bridge thread; the script calls only with at least one id, joined by
            // commas, so 12,7 gives {12, 7}; a non-numeric value throws NumberFormatException.
            String[] parts = ids.split(",");
            int[] selected = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                selected[i] = Integer.parseInt(parts[i].trim());
            }
            Intent result = new Intent()
                    .putExtra("ResultOfflineSelectedIds", selected)
                    .putExtra("ResultOfflineComment", comment)
                    .putExtra("ResultOfflineAction", action)
                    .putExtra("ProviderId", mConfig.getProviderId())
                    .putExtra("DiscussionId", mConfig.getDiscussionId());
            // Only setting the result and finishing need the UI thread; the intent was built
            // before.
            safeRunOnUiThread(() -> {
                setResult(RESULT_OK, result);
                finish();
            });
        }
    }

    private class BotWebViewClient extends WebViewClient {

        /**
         * Always returns true, so the WebView never navigates on its own; the branches are tried
         * in order: bot link, tel, mailto, embedded_html, and anything else opens in the browser.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            String botUrl = dataStoreManager.getServerConfig().getBotUrl();
            Uri parsed = request.getUrl();
            String scheme = parsed.getScheme() == null ? "" : parsed.getScheme();
            if (isBotLink(botUrl, parsed)) {
                // With a bot address whose path is /bot/, a link on the same host to /bot/next?x=1
                // becomes the bot request /next?x=1.
                sendBotRequest(toBotPath(botUrl, parsed));
            } else if ("tel".equals(scheme)) {
                dialUseCase.dialMessageLink(parsed.getSchemeSpecificPart());
            } else if ("mailto".equals(scheme)) {
                EmailAdapter.send(WonBotActivity.this, parsed.getSchemeSpecificPart());
            } else if ("embedded_html".equals(scheme)) {
                startActivity(AbsLocalHtmlActivity.getEmbeddedHtmlIntent(mContext, parsed.getSchemeSpecificPart()));
            } else {
                BrowserAdapter.openUrl(mContext, url);
            }
            return true;
        }

        /**
         * Links of the page resolve against the bot address (the page's base).
         */
        private boolean isBotLink(String botUrl, Uri link) {
            // Without a bot URL no link counts as the bot's, so every link falls to the scheme
            // checks or the browser.
            if (botUrl == null) {
                return false;
            }
            Uri bot = Uri.parse(botUrl);
            // Hosts are compared ignoring case, and ports as given, with -1 when absent; the
            // scheme is not compared, and an explicit default port on only one side makes them
            // differ.
            return bot.getHost() != null && bot.getHost().equalsIgnoreCase(link.getHost())
                    && bot.getPort() == link.getPort();
        }

        /**
         * The bot's API path of a link: a link under the bot address loses that address's path,
         * a root-relative one is taken as it is.
         */
        private Uri toBotPath(String botUrl, Uri link) {
            String path = link.getEncodedPath() == null ? "" : link.getEncodedPath();
            String botPath = Uri.parse(botUrl).getEncodedPath();
            // A trailing slash is dropped first, so /bot/ and /bot both give /bot; the path
            // /bot/next becomes /next, while /bot itself and /other stay unchanged, and a bot path
            // of / strips nothing.
            if (botPath != null && botPath.endsWith("/")) {
                botPath = botPath.substring(0, botPath.length() - 1);
            }
            if (!TextUtils.isEmpty(botPath) && path.startsWith(botPath + "/")) {
                path = path.substring(botPath.length());
            }
            String query = link.getEncodedQuery();
            // The encoded query is reattached only when present, so no bare question mark is
            // added.
            return Uri.parse(TextUtils.isEmpty(query) ? path : path + "?" + query);
        }

        /**
         * Where Google cannot be reached, pages do not wait for its scripts and maps.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String host = request.getUrl().getHost();
            // Any host containing google matches, googleapis hosts included; each gets an empty
            // text answer at once, and availability is checked on every request.
            if (host != null && host.contains("google") && !googleServerAvailability.isGoogleAvailable()) {
                return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream(new byte[0]));
            }
            return super.shouldInterceptRequest(view, request);
        }
    }

    /**
     * Receives the answers of mWonBotApi; each handler posts its work to the UI thread.
     */
    private class WonBotCallback implements WonBotApiController.WonBotApiCallback {

        @Override
        public void resultContent(String content, WonBotConfig config) {
            safeRunOnUiThread(() -> {
                // Stored before showing, so a recreated activity's onCreate loads this newest page
                // and config.
                ParamStorageImpl.INSTANCE.setWonBotConfig(config);
                ParamStorageImpl.INSTANCE.setWonBotContent(content);
                mConfig = config;
                showContent(content);
            });
        }

        @Override
        public void resultRedirect(String url, WonBotConfig config) {
            safeRunOnUiThread(() -> {
                mConfig = config;
                // The redirect goes out as a new bot request with its own path, after the same
                // offline check; it does not pass through toBotPath.
                sendBotRequest(Uri.parse(url));
            });
        }

        @Override
        public void resultCommunicationEnd(WonBotConfig config) {
            safeRunOnUiThread(() -> closeWithResult(Activity.RESULT_OK));
        }

        /**
         * Lost access and a changed role are for the caller to handle, so they close the screen
         * with the error code as result; other errors are shown here.
         */
        @Override
        public void notifyError(HttpError error) {
            safeRunOnUiThread(() -> {
                // The cover goes away whatever the error, since the request is over.
                mCover.setVisibility(View.GONE);
                // The general handler gets the first chance; when it reports the error handled,
                // nothing else happens.
                if (ErrorDialogHandler.resolveGeneralError(mContext, getSupportFragmentManager(),
                        error.getInternalCode(), false)) {
                    return;
                }
                switch (error.getInternalCode()) {
                    case NOT_INVOLVED_INTO_DISCUSSION:
                    case NOT_CONNECTED_WITH_PROVIDER:
                    case WB_INVALID_CLIENT_ROLE:
                        closeWithResult(error.getInternalCode().getValue());
                        break;
                    // Reported to the caller with NOT_CONNECTED_WITH_PROVIDER's code, so both
                    // errors end the same way for it.
                    case NO_ACCESS_TO_DISCUSSION:
                        closeWithResult(ServerErrorCode.NOT_CONNECTED_WITH_PROVIDER.getValue());
                        break;
                    // Only this code shows the server's own message; the others get the standard
                    // text for their code.
                    case WB_UNKNOWN_DISPLAYABLE_ERROR:
                        AlertDialogFactory.createError(mContext, null,
                                ServerErrorCode.WB_UNKNOWN_DISPLAYABLE_ERROR, error.getMessage())
                                .show(getSupportFragmentManager());
                        break;
                    default:
                        AlertDialogFactory.createError(mContext, null, error.getInternalCode())
                                .show(getSupportFragmentManager());
                        break;
                }
            });
        }
    }

    /**
     * Connects FileUploader to this activity: dialogs, UI-thread posting and the cover all go
     * through the activity.
     */
    private class FileUploaderCallback implements FileUploader.Callback {

        @Override
        public FragmentManager getFragmentManager() {
            return getSupportFragmentManager();
        }

        @Override
        public void safeRunOnUiThread(Runnable runnable) {
            WonBotActivity.this.safeRunOnUiThread(runnable);
        }

        @Override
        public void onAllFilesUploaded(List<FileUploader.UploadResult> results) {
            safeRunOnUiThread(() -> {
                boolean errorShown = false;
                // Null results are skipped, and a result with a URL is written through
                // getCruSetFile, which also calls setChanged; among the failures, only the first
                // that is not CANCELLED shows a dialog.
                for (FileUploader.UploadResult result : results) {
                    if (result == null) continue;
                    FileUploadParams params = (FileUploadParams) result.getOriginalRequest();
                    if (!TextUtils.isEmpty(result.getUrl())) {
                        // For a multiple input with upload u1 of a.jpg and u2 of b.pdf, the hidden
                        // field becomes u1,u2 and the label a.jpg, b.pdf.
                        mWebView.evaluateJavascript("getCruSetFile(" + JSONObject.quote(params.fieldName) + ","
                                + JSONObject.quote(result.getUrl()) + "," + JSONObject.quote(params.displayName) + ","
                                + params.replaceValue + ")", null);
                    } else if (result.getHttpError() != null && !errorShown
                            && result.getHttpError().getInternalCode() != ServerErrorCode.CANCELLED) {
                        errorShown = true;
                        if (!ErrorDialogHandler.resolveGeneralError(mContext, getSupportFragmentManager(),
                                result.getHttpError().getInternalCode(), false)) {
                            AlertDialogFactory.createError(mContext, null, result.getHttpError().getInternalCode())
                                    .show(getSupportFragmentManager());
                        }
                    }
                }
            });
        }

        @Override
        public void setCoverViewVisibility(boolean isVisible) {
            // The uploader drives the same cover as bot requests, so a running upload also blocks
            // the page.
            mCover.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }
}
