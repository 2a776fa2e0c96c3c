/*
 * Shows a customer's name and phone with a call action, plus a location for the given discussion
 * and provider on a map. onCreate reads the client and the location from the database using intent
 * extras, then setupUI picks a map. If Play Services are available it uses an interactive Google
 * map, and onMapReady places a pin and attaches the info window. Otherwise it shows a static map
 * image. The static path waits for layout so the image size is known, then loads the map URL
 * through a lazily built Picasso instance. onDestroy shuts that instance down only if it was
 * created. mServiceLocation is read by every path, so it must be set before setupUI runs.
 */
package com.mibetro.getcrupros.ui.customer_info

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewSwitcher

import com.mibetro.common.managers.DataStoreManager
import com.mibetro.common.notification.GCMUtil
import com.mibetro.common.ui.BaseDrawerActivity
import com.mibetro.common.ui.MapInfoWindowContainer
import com.mibetro.common.util.ipc.MapsAdapter
import com.mibetro.common.util.picasso.AuthentificationDownloader
import com.mibetro.database.controllers.DBClientController
import com.mibetro.database.controllers.DBMessageController
import com.mibetro.domain.model.message.PlacemarkMessage
import com.mibetro.domain.phone.PhoneTextFormatter
import com.mibetro.domain.usecase.DialUseCase
import com.mibetro.getcrupros.R
import com.mibetro.rest.api.GoogleApiController
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.squareup.picasso.Picasso
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

import kotlin.math.ceil

import timber.log.Timber

@AndroidEntryPoint
class CustomerInfoActivity: Hilt_CustomerInfoActivity(), OnMapReadyCallback {

    @Inject
    protected lateinit var phoneTextFormatter: PhoneTextFormatter

    @Inject
    protected lateinit var dataStoreManager: DataStoreManager

    @Inject
    protected lateinit var dialUseCase: DialUseCase

    private var mServiceLocation: PlacemarkMessage? = null
    private var mPhoneNumber: TextView? = null
    /**
     * Built lazily so Picasso and its downloader exist only when the static map is loaded; the
     * delegate is kept so onDestroy can check it without creating the instance.
     */
    private val mPicassoDelegate = lazy {
        Picasso.Builder(applicationContext)
                .downloader(AuthentificationDownloader(applicationContext))
                .loggingEnabled(false).build()
    }
    private val mPicasso: Picasso by mPicassoDelegate
    private var mMapInfoWindow: MapInfoWindowContainer? = null

    companion object {
        private const val EXTRA_CUSTOMER_ID = "Customer"
        private const val EXTRA_DISCUSSION_ID = "Discussion"
        private const val EXTRA_PROVIDER_ID = "ProviderId"
    }

    override fun onDestroy() {
        // Reading mPicasso here would create an instance just to shut it down, so isInitialized
        // guards the call.
        if (mPicassoDelegate.isInitialized()) mPicasso.shutdown()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customer_info)

        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            setCustomTitle(getString(R.string.customer_info_bar_text))
        }

        val customerName = findViewById<TextView>(R.id.name)
        mPhoneNumber = findViewById<TextView>(R.id.phoneNumber)
        val call = findViewById<View>(R.id.call)
        call.setOnClickListener {
            // Dials the text currently shown, which is the formatted number rather than the raw
            // stored phone.
            dialUseCase.dialClientInfo(mPhoneNumber?.text.toString())
        }
        mMapInfoWindow = findViewById(R.id.mapInfoWindow)
        mMapInfoWindow?.setOnClickListener {  //open in maps
            // This code makes the window visible only in onMapReady and setupStaticMap, and both
            // run only when mServiceLocation is set.
            val placemark = mServiceLocation!!
            MapsAdapter.showMap(mContext, placemark.location.latitude, placemark.location.longitude, placemark.address.formattedAddress, 16)
        }

        // A missing extra falls back to id 0; a null client leaves the name and phone views as
        // laid out.
        val client = DBClientController(mContext).get(intent.getIntExtra(EXTRA_CUSTOMER_ID, 0))
        client?.let {
            customerName.text = it.name
            val phone: String? = it.phone
            // A null or empty phone hides both the number and the call button, so there is nothing
            // to dial.
            if (phone != null && phone.length > 0) {
                mPhoneNumber?.let { myPhone ->
                    myPhone.text = phoneTextFormatter.toPhoneFormat(phone)
                }
            } else {
                mPhoneNumber?.visibility = View.GONE
                call.visibility = View.GONE
            }
        }

        // Must be assigned before setupUI, which branches on whether a location exists.
        mServiceLocation = DBMessageController(mContext).getLastLocationForDiscussion(intent.getIntExtra(EXTRA_DISCUSSION_ID, 0), intent.getIntExtra(EXTRA_PROVIDER_ID, 0))

        setupUI()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The home arrow enabled in onCreate acts like the back button.
        if (id == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        Timber.e("onMapReady()")
        // With no location, the camera zooms out to level 1 over MapsAdapter.MAP_CENTER and the
        // info window stays hidden.
        mServiceLocation?.let {
            val latLng = LatLng(it.location.latitude, it.location.longitude)
            val resources = resources
            val pin = getPin(resources, R.drawable.pin_current_location)
            val marker = googleMap.addMarker(MarkerOptions().position(latLng).icon(BitmapDescriptorFactory.fromBitmap(pin)))
            mMapInfoWindow!!.visibility = View.VISIBLE
            mMapInfoWindow!!.setMarker(marker)
            mMapInfoWindow!!.setMap(googleMap)
            // Passes the pixel height of the scaled bitmap, so the window gets the same height as
            // the drawn marker.
            mMapInfoWindow!!.setPinHeight(pin.height)
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16f))
        } ?: googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(MapsAdapter.MAP_CENTER, 1f))
    }

    private fun getPin(resources: Resources, pinId: Int): Bitmap {
        val bitmap = BitmapFactory.decodeResource(resources, pinId)
        // Converts 30 dp to pixels; at density 2 this gives 60 px.
        val pinHeight = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30f, resources.displayMetrics)
        // Keeps the aspect ratio. A 40×80 source scaled to 60 px high gets width round(60 / 80 *
        // 40) = 30. The division is done in float because pinHeight is a Float.
        val scaledPin = Bitmap.createScaledBitmap(bitmap, Math.round(pinHeight / bitmap.height * bitmap.width), Math.round(pinHeight), true)
        bitmap.recycle()
        return scaledPin
    }

    private fun setupUI() {
        mServiceLocation?.let {
            findViewById<TextView>(R.id.placemarkName).text = it.name
            findViewById<TextView>(R.id.placemarkAddress).text = it.address.formattedAddress

            val switcher = findViewById<ViewSwitcher>(R.id.mapSwitcher)
            // Child 0 of the switcher holds the map fragment and child 1 holds the static image.
            if (GCMUtil.isPlayServicesAvailable(mContext)) {
                switcher.displayedChild = 0

                (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?)!!.getMapAsync(this)
            } else {
                switcher.displayedChild = 1

                setupStaticMap()
            }
            findViewById<View>(R.id.mapContainer).visibility = View.VISIBLE
        } ?: run {
            // Without a location the whole map area is hidden, and neither map path runs.
            findViewById<View>(R.id.mapContainer).visibility = View.GONE
        }
    }

    internal fun setupStaticMap() {
        val staticImageView = findViewById<ImageView>(R.id.staticMap)
        // Before layout the view reports a zero size. The listener removes itself on the first
        // layout pass and retries, and if the size is still zero the retry adds a new listener.
        if (staticImageView.width == 0 || staticImageView.height == 0) {
            // Wait for layout so the image view has a size to request the map for
            val viewTreeObserver = staticImageView.viewTreeObserver
            val onGlobalLayoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    staticImageView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    setupStaticMap()
                }
            }
            viewTreeObserver.addOnGlobalLayoutListener(onGlobalLayoutListener)
        } else {
            val googleApiController = GoogleApiController(mContext, dataStoreManager.serverConfig, null)
            val lat = mServiceLocation!!.location.latitude
            val lng = mServiceLocation!!.location.longitude
            val displayMetrics = resources.displayMetrics
            // Requests the map size in dp. A 720×360 px view at density 2 asks for 360×180, and
            // ceil rounds any fraction up.
            val width = ceil((staticImageView.width / displayMetrics.density).toDouble()).toInt()
            val height = ceil((staticImageView.height / displayMetrics.density).toDouble()).toInt()
            val uri = googleApiController.getStaticMap(lat, lng, width, height, false)
            mPicasso.load(uri).into(staticImageView)

            // No marker exists on this path, so the info window is centered in its parent instead
            // of being attached to one.
            mMapInfoWindow!!.visibility = View.VISIBLE
            mMapInfoWindow!!.centerInParent()
        }
    }
}
