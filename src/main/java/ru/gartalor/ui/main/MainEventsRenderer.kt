/*
 * Binds one WorkerEvent into a list_item_main_event row: a title, a details line that hides when
 * blank, an icon loaded with Glide, and a click that hands the item to the callback the caller
 * supplies.
 */
package ru.gartalor.ui.main

import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.telmetec.commons.common.adapter.ItemRenderer
import com.telmetec.commons.common.adapter.holders.ContainerViewHolder
import ru.gartalor.R
import ru.gartalor.data.api.WorkerEvent
import ru.gartalor.ui.utils.setVisible

class MainEventsRenderer(private val onClick: (WorkerEvent) -> Unit) : ItemRenderer.BaseContainer<WorkerEvent>(R.layout.list_item_main_event) {
    override fun onBindViewHolder(holder: ContainerViewHolder, item: WorkerEvent, position: Int, firstOfType: Boolean) {
        holder.containerView?.findViewById<TextView>(R.id.tvEventTitle)!!.text = item.title
        // A null time or location becomes empty, and trim() removes the joining newline when one
        // side is empty, e.g. a time alone gives just that time.
        val eventDetailsText = StringBuilder(item.timeLabel ?: "").append("\n")
            .append(item.location ?: "")
            .trim()
        holder.containerView?.findViewById<TextView>(R.id.tvEventDetails)!!.text = eventDetailsText
        holder.containerView?.findViewById<TextView>(R.id.tvEventDetails)!!.setVisible(eventDetailsText.isNotBlank())

        // The icon name picks the image file, and a load happens only when icon is set; otherwise
        // the recycled row's icon is cleared.
        if (item.icon != null) Glide.with(holder.itemView)
            .load(Uri.parse("https://portal.example/public/images/calendar_icon/${item.icon}.png"))
            .transform(FitCenter())
            .into(holder.containerView!!.findViewById<ImageView>(R.id.ivEventIcon))
        else Glide.with(holder.itemView).clear(holder.containerView!!.findViewById<ImageView>(R.id.ivEventIcon))

        // Each bind sets a fresh listener, so a recycled row reports the item it shows now.
        holder.itemView.setOnClickListener {
            onClick(item)
        }
    }
}
