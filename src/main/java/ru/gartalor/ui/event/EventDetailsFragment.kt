/*
 * Shows one event's details screen and, when the event is editable, lets the user add scanned
 * participant cards and attach photos. onActivityCreated gets an activity-scoped
 * EventDetailsViewModel and sets up two RecyclerViews: a card list and a three-column photo grid.
 * It then observes the model's LiveData streams, which redraw the screen and drive its dialogs.
 * Photo picking goes through a lazily built PickImagesDelegate whose callback sends results back
 * to the same view model. The fragment forwards activity results and permission results to that
 * delegate.
 */
package ru.gartalor.ui.event

import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.CalendarContract
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.telmetec.commons.common.adapter.ItemRenderer
import com.telmetec.commons.common.adapter.holders.ContainerViewHolder
import com.telmetec.commons.common.adapter.setObjects
import com.telmetec.commons.common.adapter.toSingleRendererAdapter
import kotlin.getValue
import kotlin.setValue
import ru.gartalor.R
import ru.gartalor.data.api.EventPerson
import ru.gartalor.ui.common.BaseMvvmFragment
import ru.gartalor.ui.common.TextResource
import ru.gartalor.ui.common.toString
import ru.gartalor.ui.utils.observeNonNull
import ru.gartalor.ui.utils.setVisible
import ru.gartalor.ui.utils.subscribeToToastMessages

class EventDetailsFragment : BaseMvvmFragment(){

    override fun getLayoutRes() = R.layout.fragment_event_details
    /**
     * Holds at most one error dialog. Each new error dismisses the previous one, and the dismiss
     * listener clears this field.
     */
    private var errorDialog: AlertDialog? = null
    /**
     * Replaced on every actionProgress emission, so at most one progress dialog is tracked at a
     * time.
     */
    private var progressDialog: ProgressDialog? = null
    /**
     * One-shot flag per fragment instance. It is a plain field, so a recreated fragment shows the
     * reminder again.
     */
    private var showPhotoReminder = true

    /**
     * Binds only the row label for each EventPerson, numbering rows from their adapter position.
     */
    private class EventCardRenderer(private val onDelete:(EventPerson)->Unit) : ItemRenderer.BaseContainer<EventPerson>(R.layout.list_item_event_card){
        override fun onBindViewHolder(holder: ContainerViewHolder, item: EventPerson, position: Int, firstOfType: Boolean){
            // The label uses position+1, so the item at index 2 reads "3." followed by the fixed
            // suffix. containerView!! assumes the holder was created with a container view.
            holder.containerView!!.findViewById<TextView>(R.id.tvEventCardName).text = "${position+1}. Участник"
        }
    }
    /**
     * Built on first access: a tap on the photo-attach button, or a forwarded activity or
     * permission result. The cast requires the fragment to be attached to a FragmentActivity at
     * that moment.
     */
    private val pickImagesDelegate: PickImagesDelegate by lazy {
        PickImagesDelegate(
            activity as FragmentActivity,
            object : PickImagesDelegate.Callback.FragmentAware({ this@EventDetailsFragment }) {

                // Delegates to the activity-scoped view model's property
                override var tempCameraUri: Uri? by (this@EventDetailsFragment.let { factory ->
                    ViewModelProviders.of(factory.self.activity!!, factory.vmFactory)[EventDetailsViewModel::class.java]
                })::tempCameraUri

                // Each callback looks up the view model again from the current activity instead of
                // capturing one. It is the same activity-scoped instance the fragment observes, so
                // added photos reach the eventDetails stream shown below.
                override fun addImages(uris: List<Uri>) {
                    val factory = this@EventDetailsFragment
                    ViewModelProviders.of(factory.self.activity!!, factory.vmFactory)[EventDetailsViewModel::class.java].addPhotos(uris)
                }

                override fun showEmptyPhotosError() {
                    val factory = this@EventDetailsFragment
                    ViewModelProviders.of(factory.self.activity!!, factory.vmFactory)[EventDetailsViewModel::class.java].onEmptyPhotosError()
                }

                override fun showCameraNotFoundError() {
                    val factory = this@EventDetailsFragment
                    ViewModelProviders.of(factory.self.activity!!, factory.vmFactory)[EventDetailsViewModel::class.java].onCameraNotFoundError()
                }
            }
        )
    }

    /**
     * Requires an attached activity (activity!!) and a created view, because everything below uses
     * requireView().
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activityToolbarTitle = getString(R.string.event_details_screen_title)
        val factory = this
        // Activity scope makes this the same instance used by the delegate callbacks. That
        // instance also survives configuration changes together with its state.
        val model = ViewModelProviders.of(factory.self.activity!!, factory.vmFactory)[EventDetailsViewModel::class.java]

        subscribeToToastMessages(model)

        requireView().findViewById<ImageView>(R.id.ivEventClose).setOnClickListener { activity?.finish() }

        // The card renderer receives removeCard as its delete action.
        val cardsAdapter = EventCardRenderer { model.removeCard(it) }.toSingleRendererAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvEventDetailsCards).layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        val decorator = DividerItemDecoration(activity, DividerItemDecoration.VERTICAL)
        decorator.setDrawable(resources.getDrawable(R.drawable.messages_divider))
        requireView().findViewById<RecyclerView>(R.id.rvEventDetailsCards).addItemDecoration(decorator)
        requireView().findViewById<RecyclerView>(R.id.rvEventDetailsCards).adapter = cardsAdapter

        // Three photos per row, laid out vertically.
        requireView().findViewById<RecyclerView>(R.id.rvEventPhotos).layoutManager = GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false)
        // Tapping a photo does nothing, and the second action removes that photo. authToken is
        // handed to the renderer as it is.
        val photoRenderer = PhotoRenderer({ }, { model.removePhoto(it) }, model.authToken)
        val photosAdapter = photoRenderer.toSingleRendererAdapter()
        requireView().findViewById<RecyclerView>(R.id.rvEventPhotos).adapter = photosAdapter

        // The pair's first value says whether to show progress, and the second is an optional
        // message resource. The old dialog is always dismissed first, so (false, _) simply hides
        // it and (true, msg) swaps in a fresh one.
        model.actionProgress.observeNonNull(viewLifecycleOwner) {
            progressDialog?.dismiss()
            progressDialog = null
            if (it.first) progressDialog = ProgressDialog.show(
                requireActivity(),
                getString(R.string.app_name),
                it.second?.toString(requireActivity())
            )
        }

        // Rebinds every photo row so the new showRemove value also reaches items already on
        // screen.
        model.editable.observeNonNull(viewLifecycleOwner) { editable ->
            requireView().findViewById<FrameLayout>(R.id.btnEventDetailsAddCard).visibility = if (editable) View.VISIBLE else View.GONE
            requireView().findViewById<LinearLayout>(R.id.vEventPhotoEmpty).visibility = if (editable) View.VISIBLE else View.GONE
            photoRenderer.showRemove = editable
            photosAdapter.notifyDataSetChanged()
        }


        model.error.observeNonNull(viewLifecycleOwner){
            errorDialog?.dismiss()
            errorDialog = AlertDialog.Builder(requireActivity())
                .setTitle(R.string.common_error)
                .setMessage(it.toString(requireActivity()))
                .setPositiveButton(R.string.common_ok) { dialog, _ -> dialog.dismiss() }
                .show()
            // Set after show(), so dismissing by button or outside tap clears the field. The next
            // error then won't dismiss a stale dialog.
            errorDialog?.setOnDismissListener { errorDialog = null }
        }

        // Applies the same visibility rules as the editable observer, so whichever of the two
        // streams emits last decides the state.
        model.eventDetails.observeNonNull(viewLifecycleOwner){eventDetails->

            if (eventDetails.isEditableEvent && showPhotoReminder) {
                showGenericInfo(getString(R.string.event_details_add_photo_reminder))
                showPhotoReminder = false
            }
            requireView().findViewById<FrameLayout>(R.id.btnEventDetailsAddCard).visibility = if (eventDetails.isEditableEvent) View.VISIBLE else View.GONE
            requireView().findViewById<LinearLayout>(R.id.vEventPhotoEmpty).visibility = if (eventDetails.isEditableEvent) View.VISIBLE else View.GONE
            photoRenderer.showRemove = eventDetails.isEditableEvent

            requireView().findViewById<TextView>(R.id.tvEventTitle).text = eventDetails.title

            val details = eventDetails.getDetails(requireActivity())
            requireView().findViewById<TextView>(R.id.tvEventDetails).setText(details, TextView.BufferType.SPANNABLE)
            // Hidden when the generated text is blank. LinkMovementMethod makes any link spans in
            // it tappable.
            requireView().findViewById<TextView>(R.id.tvEventDetails).setVisible(details.isNotBlank())
            requireView().findViewById<TextView>(R.id.tvEventDetails).isClickable = false
            requireView().findViewById<TextView>(R.id.tvEventDetails).movementMethod = LinkMovementMethod.getInstance()

            // With a null icon nothing is loaded, and the ImageView keeps whatever it showed
            // before.
            eventDetails.icon?.let {
                Glide.with(requireActivity())
                    .load(Uri.parse("https://portal.example/public/images/calendar_icon/${it}.png"))
                    .transform(FitCenter())
                    .into(requireView().findViewById<ImageView>(R.id.ivEventIcon))
            }

            // The listener is replaced on each emission, so the calendar insert screen is
            // prefilled with the latest begin time and title.
            requireView().findViewById<ImageView>(R.id.ivEventCalendar).setOnClickListener {
                val intent = Intent(Intent.ACTION_INSERT).apply {
                    type = "vnd.android.cursor.item/event"
                    putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, eventDetails.timeMillis)
                    putExtra(CalendarContract.Events.TITLE, eventDetails.title)
                }
                startActivity(intent)
            }
            cardsAdapter.setObjects(eventDetails.persons)
            requireView().findViewById<RecyclerView>(R.id.rvEventPhotos).setVisible(eventDetails.photos.isNotEmpty())
            // The check uses the photo list from this emission. Once its size reaches MAX_PHOTOS,
            // the tap posts an error, which the error observer shows as a dialog, instead of
            // launching the camera.
            requireView().findViewById<FrameLayout>(R.id.vEventPhotoAttach).setOnClickListener {
                if (eventDetails.photos.size >= EventDetailsViewModel.MAX_PHOTOS) {
                    model.error.postValue(TextResource.res(R.string.event_details_add_photo_limit_error))
                } else {
                    pickImagesDelegate.startTakePictureIntent()
                }
            }
            photosAdapter.setObjects(eventDetails.photos)
        }

        // Emitted when a card is scanned again. Confirming removes that person, and declining only
        // closes the dialog.
        model.alreadyRegistered.observeNonNull(viewLifecycleOwner) {person->
            AlertDialog.Builder(requireActivity())
                .setMessage("Карта отсканирована повторно. Удалить участника?")
                .setPositiveButton("Да") { dialog, _ ->
                    model.removeCard(person)
                    dialog.dismiss()
                }
                .setNegativeButton("Нет") { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        }

        // Same flow for a repeated barcode, removed through removeBarcode.
        model.barcodeAlreadyRegistered.observeNonNull(viewLifecycleOwner) {barcode->
            AlertDialog.Builder(requireActivity())
                .setMessage("Штрих-код отсканирован повторно. Удалить участника?")
                .setPositiveButton("Да") { dialog, _ ->
                    model.removeBarcode(barcode)
                    dialog.dismiss()
                }
                .setNegativeButton("Нет") { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
        }

        // While loading, the spinner shows and the content is hidden. When loading ends, the two
        // swap.
        model.screenProgress.observeNonNull(viewLifecycleOwner) {
            requireView().findViewById<View>(R.id.pbEventDetails).setVisible(it)
            requireView().findViewById<LinearLayout>(R.id.vEventDetails).setVisible(!it)
        }

        // Scanning runs in the host activity. With any other host the as? cast yields null and the
        // tap does nothing.
        requireView().findViewById<FrameLayout>(R.id.btnEventDetailsAddCard).setOnClickListener {
            (getActivity() as? EventDetailsActivity)?.startScan()
        }
    }

    /**
     * Every result goes to the delegate. Accessing the lazy property here builds it if it doesn't
     * exist yet.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        pickImagesDelegate.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        pickImagesDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The optional onPositive action runs before the dialog is dismissed.
     */
    private fun showGenericInfo(message: String, onPositive: (() -> Unit)? = null) {
        AlertDialog.Builder(requireActivity()).setTitle(R.string.app_name)
            .setMessage(message)
            .setPositiveButton("OK") { dialogInterface, _ ->
                onPositive?.invoke()
                dialogInterface.dismiss()
            }.show()
    }
}
