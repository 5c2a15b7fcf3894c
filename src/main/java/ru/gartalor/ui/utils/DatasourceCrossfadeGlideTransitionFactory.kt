/*
 * Glide transition factory that crossfades a drawable only when it was loaded from one of the
 * given data sources and shows it with no transition otherwise; remoteOnly crossfades network
 * loads only.
 */
package ru.gartalor.ui.utils

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory
import com.bumptech.glide.request.transition.NoTransition
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.transition.TransitionFactory
import java.util.EnumSet

class DatasourceCrossfadeGlideTransitionFactory(vararg crossfadeFor: DataSource) : TransitionFactory<Drawable> {

    companion object {
        val remoteOnly = DatasourceCrossfadeGlideTransitionFactory(DataSource.REMOTE)
    }

    /**
     * EnumSet.copyOf throws on an empty collection, so calling with no arguments yields an empty
     * set that never crossfades.
     */
    private val crossfadeDataSources: EnumSet<DataSource> =
            if (crossfadeFor.isNotEmpty()) EnumSet.copyOf(crossfadeFor.toList()) else EnumSet.noneOf(DataSource::class.java)

    override fun build(dataSource: DataSource, isFirstResource: Boolean): Transition<Drawable> =
            if (crossfadeDataSources.contains(dataSource))
                DrawableCrossFadeFactory.Builder().build().build(dataSource, isFirstResource)
            else
                NoTransition.get<Drawable>()
}
