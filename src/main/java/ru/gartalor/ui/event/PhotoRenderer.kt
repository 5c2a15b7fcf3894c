/*
 * Shows one EventPhoto as a list item: it loads the thumbnail through Glide with a bearer token
 * header, and shows or hides the delete icon. It sends taps on the row and on the delete icon to
 * the two callbacks.
 */
package ru.gartalor.ui.event

import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.LazyHeaders
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.telmetec.commons.common.adapter.ItemRenderer
import com.telmetec.commons.common.adapter.holders.ContainerViewHolder

import kotlinx.android.synthetic.main.list_item_event_photo.*

import ru.gartalor.R
import ru.gartalor.data.api.EventPhoto
import ru.gartalor.ui.utils.setVisible

class PhotoRenderer(
        private val onClick: (EventPhoto) -> Unit,
        private val onRemove: (EventPhoto) -> Unit,
        private val authToken: String,
        var showRemove: Boolean = true)
    : ItemRenderer.BaseContainer<EventPhoto>(R.layout.list_item_event_photo) {

    override fun onBindViewHolder(holder: ContainerViewHolder, item: EventPhoto, position: Int, firstOfType: Boolean) {
        // showRemove is read on every bind, so changing it only affects items bound after the
        // change.
        holder.ivClaimPhotoDelete.setVisible(showRemove)
        // Clears any background left on a recycled view before the new image loads.
        holder.ivClaimPhoto.setBackgroundResource(0)

        // Crops to the center first and then rounds the corners, with a radius of the
        // standard_margin_quart dimension in pixels, so the rounding is applied to the cropped
        // frame.
        Glide
                .with(holder.itemView)
                .load(GlideUrl(
                        item.thumbnailUri.toString(), LazyHeaders.Builder()
                        .addHeader("Authorization", "Bearer $authToken")
                        .build()))
                .placeholder(R.drawable.ic_insert_photo_accent_24dp)
                .apply(RequestOptions().transform(
                        MultiTransformation(
                                CenterCrop(),
                                RoundedCorners(
                                        holder.itemView.resources.getDimensionPixelSize(R.dimen.standard_margin_quart)
                                )
                        )
                ))
                .into(holder.ivClaimPhoto)

        // Listeners are replaced on each bind, so a recycled holder reports the item it now shows.
        holder.ivClaimPhotoDelete.setOnClickListener { onRemove(item) }
        holder.itemView.setOnClickListener { onClick(item) }
    }

}
