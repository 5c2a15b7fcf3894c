/*
 * Extension helpers for Android views that turn nullable flags into visibility values, resolve the
 * ColorResource, ImageResource and TextResource wrappers into color ints, drawables and strings,
 * and apply them to views. Every animated visibility change goes through
 * setVisibilityWithAnimation, which gets the target state from visibilityByFlag and runs a show or
 * hide animator chosen by the alpha, slide or scale variant. Each view has one
 * ViewPropertyAnimator from animate(), so a new call cancels whatever that animator was running.
 * The file also holds layout-param and margin helpers, dp/px conversions based on system display
 * metrics, and lambda adapters for pager, text and click listeners.
 */
package ru.gartalor.ui.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ImageSpan
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.gojuno.koptional.Optional

import ru.gartalor.R
import ru.gartalor.ui.common.ColorResource
import ru.gartalor.ui.common.ImageResource
import ru.gartalor.ui.common.IntColorResource
import ru.gartalor.ui.common.ResColorResource
import ru.gartalor.ui.common.TextResource
import ru.gartalor.ui.common.toString
import ru.gartalor.ui.common.getString

/**
 * Устанавливает видимость [View] в зависимости от [flag]
 *
 * если флаг null или false [View] станет [View.GONE]
 * если true - [View] станет [View.VISIBLE]
 */
fun View.setVisibleOrGone(flag: Boolean?) {
    // Both null and false give GONE, because visibilityByFlag checks only for flag == true.
    visibility = visibilityByFlag(flag)
}

/**
 * Устанавливает видимость View в зависимости от флага.
 *
 * @param invisibleState как показываться при отсутствии условия, может [View.GONE], [View.INVISIBLE]
 */
fun View.setVisible(flag: Boolean?, invisibleState: Int = View.GONE) {
    // invisibleState is not checked, so whatever int is passed becomes the visibility when flag is
    // null or false.
    visibility = visibilityByFlag(flag, invisibleState)
}

fun View.setBackgroundColorRes(@ColorRes color: Int) {
    setBackgroundColor(context.resources.getColor(color))
}

fun ColorResource.asIntColor(context: Context): Int {
    // The when has no else branch, so as an expression it covers exactly these two color kinds. An
    // IntColorResource is returned as it is, and a ResColorResource is looked up in the given
    // context's resources.
    return when (this) {
        is IntColorResource -> colorInt
        is ResColorResource -> context.resources.getColor(colorRes)
    }
}

fun ImageResource.asDrawable(context: Context): Drawable {
    // The !! throws if ContextCompat returns no drawable for the id. A tinted resource first
    // resolves its wrapped image, which may itself be tinted, and then passes the result to
    // TintUtils.tint with the resolved color int.
    return when (this) {
        is ImageResource.ResImageResource -> ContextCompat.getDrawable(context, drawableRes)!!
        is ImageResource.TintedResImageResource ->
            TintUtils.tint(imageResource.asDrawable(context), colorResource.asIntColor(context))
    }
}

/**
 * Устанавливает backgroundResource у View
 */
fun View.setBackgroundImageResource(imageResource: ImageResource) {
    // A plain resource is set by id, so the view loads the drawable itself. A tinted one has to be
    // built into a Drawable first through asDrawable.
    when (imageResource) {
        is ImageResource.ResImageResource -> {
            setBackgroundResource(imageResource.drawableRes)
        }
        is ImageResource.TintedResImageResource -> {
            background = imageResource.asDrawable(context)
        }
    }

}

/**
 * Устанавливает imageResource у ImageView
 */
fun ImageView.setImageResource(imageResource: ImageResource) {
    when (imageResource) {
        is ImageResource.ResImageResource -> {
            // A plain resource is loaded through setVectorDrawable, which uses ContextCompat, and
            // not through the platform setImageResource(int).
            setVectorDrawable(imageResource.drawableRes)
        }
        is ImageResource.TintedResImageResource -> {
            setImageDrawable(imageResource.asDrawable(context))
        }
    }
}

fun View.setBackgroundColor(colorResource: ColorResource) {
    when (colorResource) {
        is IntColorResource -> setBackgroundColor(colorResource.colorInt)
        is ResColorResource -> setBackgroundColorRes(colorResource.colorRes)
    }
}

fun TextView.setVectorDrawableLeft(@DrawableRes drawableId: Int?) {
    // All four compound drawables are replaced, so top, right and bottom are cleared. A null id
    // also clears the left one.
    setCompoundDrawablesWithIntrinsicBounds(
        if (drawableId == null) null else ContextCompat.getDrawable(this.context, drawableId),
        null,
        null,
        null
    )
}

fun TextView.setVectorDrawableRight(@DrawableRes drawableId: Int?) {
    // The left, top and bottom drawables are cleared as well, so this cannot be combined with
    // setVectorDrawableLeft.
    setCompoundDrawablesWithIntrinsicBounds(
        null,
        null,
        if (drawableId == null) null else ContextCompat.getDrawable(this.context, drawableId),
        null
    )
}

fun TextView.setVectorDrawableRight(imageResource: ImageResource?) {
    // Same as the id overload, but a tinted ImageResource is also accepted through asDrawable.
    setCompoundDrawablesWithIntrinsicBounds(
        null,
        null,
        if (imageResource == null) null else imageResource.asDrawable(context),
        null
    )
}

fun TextView.setTextColor(colorResource: ColorResource) {
    when (colorResource) {
        is IntColorResource -> setTextColor(colorResource.colorInt)
        is ResColorResource -> setTextColorRes(colorResource.colorRes)
    }
}

/**
 * Показывает прогресс на кнопке
 * @param progress используемый для показа прогресса [View]
 *
 * [setTextColorRes] прозрачный цвет
 * [View.setEnabled] false
 */
fun TextView.showProgress(progress: View) {
    // The text is made transparent instead of removed, so the button keeps its size while the
    // progress view shows. Disabling it stops further clicks until hideProgress.
    progress.setVisible(true)
    setTextColorRes(R.color.transparent)
    isEnabled = false
}

/**
 * Скрывает прогресс на кнопке
 * @param progress используемый для показа прогресса [View]
 *
 * [setTextColorRes] устанавливает цвет [colorRes]
 * [View.setEnabled] true
 */
fun TextView.hideProgress(progress: View, colorRes: Int = R.color.white) {
    // setVisible(false) uses the default GONE. The text color is set to colorRes, which is white
    // by default, and not to the color the text had before showProgress.
    progress.setVisible(false)
    setTextColorRes(colorRes)
    isEnabled = true
}

fun TextView.setTextColorRes(@ColorRes color: Int) {
    this.setTextColor(context.resources.getColor(color))
}

fun EditText.setHintTextColorRes(@ColorRes color: Int) {
    this.setHintTextColor(context.resources.getColor(color))
}

fun TextView.setText(textResource: TextResource?) {
    // A null resource shows an empty string instead of leaving the old text.
    text = textResource?.toString(context) ?: ""
}

fun TextView.setText(textResourceOpt: Optional<out TextResource>) {
    // An empty Optional turns into null through toNullable and also gives an empty string.
    text = textResourceOpt.toNullable()?.toString(context) ?: ""
}

/**
 * Устанавливает vectorDrawable в ImageView по resource id
 */
fun ImageView.setVectorDrawable(drawableId: Int) {
    setImageDrawable(ContextCompat.getDrawable(context, drawableId))
}

/**
 * Задать отступы [View.setPadding], но если какой-то отступ == null, то использовать существующий
 */
fun View.setPaddings(
    left: Int? = null,
    top: Int? = null,
    right: Int? = null,
    bottom: Int? = null
) {
    // Values are in pixels. For example, with padding 4,0,4,0, setPaddings(top = 8) gives 4,8,4,0.
    this.setPadding(
        left ?: this.paddingLeft,
        top ?: this.paddingTop,
        right ?: this.paddingRight,
        bottom ?: this.paddingBottom
    )
}

private fun visibilityByFlag(flag: Boolean?, invisibleState: Int = View.GONE): Int {
    // Only an exact true gives VISIBLE. Null and false both give invisibleState, for example null
    // with INVISIBLE gives INVISIBLE.
    return if (flag == true) View.VISIBLE else invisibleState
}

/**
 * @param showAnimator Функция получения анимации для показа View, View будет иметь visibility = [View.VISIBLE]
 * @param hideAnimator Функция получения анимации для скрытия View, visibility View будет равно невидимому состоянию [invisibleState]
 * @param setVisibleProperties Синхронная функция применения анимации для показа View, View будет иметь visibility = [View.VISIBLE]
 *
 */
fun View.setVisibilityWithAnimation(
    flag: Boolean?,
    invisibleState: Int = View.GONE,
    showAnimator: (View.() -> ViewPropertyAnimator),
    hideAnimator: (View.() -> ViewPropertyAnimator),
    setVisibleProperties: View.() -> Unit
) {
    val requiredVisibility = visibilityByFlag(flag, invisibleState)
    // The current visibility is compared with the target, so a view already shown is not faded in
    // again.
    if (visibility != requiredVisibility) {
        if (requiredVisibility == View.VISIBLE) {
            // The view is made visible before its animator starts, otherwise the fade-in would run
            // on a view that cannot be seen.
            visibility = requiredVisibility
            // Stops whatever the view's shared animator is running before the show animation
            // starts.
            animate().cancel()
            showAnimator(this).start()
        } else {
            animate().cancel()
            // During a hide the visibility stays as it is until the animation ends, so the fade or
            // slide can be seen. The listener then applies the hidden state.
            hideAnimator(this)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        // The listener is cleared from the shared animator, so later animations
                        // started through animate() do not apply this hidden state again when they
                        // end.
                        animate().setListener(null)
                        visibility = requiredVisibility
                    }
                })
                .start()
        }
    } else {
        // The target state is already reached, so any running animation is stopped, without the
        // end listener of a running hide. Cancelling can leave alpha, scale or translation at
        // in-between values, so for the visible state they are set to their final values.
        animate().setListener(null).cancel()
        // Only a visible target gets its final properties restored. A hidden view keeps whatever
        // values the cancel left.
        if (requiredVisibility == View.VISIBLE) {
            setVisibleProperties()
        }
    }
}

fun View.setVisibilityWithAlphaAnimation(flag: Boolean?, invisibleState: Int = View.GONE) {
    // A fade: showing starts from alpha 0, and hiding fades to 0 before invisibleState is applied.
    setVisibilityWithAnimation(
        flag = flag,
        invisibleState = invisibleState,
        showAnimator = {
            alpha = 0f
            animate().alpha(1f)
        },
        hideAnimator = {
            animate().alpha(0f)
        },
        setVisibleProperties = {
            alpha = 1f
        }
    )
}

fun View.setVisibilityWithToTopWithAlphaAnimation(flag: Boolean?, invisibleState: Int = View.GONE) {
    // Height is read when the animator is built. For a 120 px view it slides in from translationY
    // -120 while fading in. A view with zero height only fades.
    setVisibilityWithAnimation(
        flag = flag,
        invisibleState = invisibleState,
        showAnimator = {
            alpha = 0f
            translationY = (-height).toFloat()
            animate().alpha(1f).translationY(0f)
        },
        hideAnimator = {
            animate()
                .alpha(0f)
                .translationY((-height).toFloat())
        },
        setVisibleProperties = {
            alpha = 1f
            translationY = 0f
        }
    )
}

fun View.setVisibilityWithAlphaScaleAnimation(
    flag: Boolean?,
    invisibleState: Int = View.GONE,
    duration: Long = 200
) {
    // Scales between 0.25 and 1 on both axes while fading. Both directions last duration
    // milliseconds, 200 by default.
    setVisibilityWithAnimation(
        flag = flag,
        invisibleState = invisibleState,
        showAnimator = {
            alpha = 0f
            scaleX = 0.25f
            scaleY = 0.25f
            animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(duration)
        },
        hideAnimator = {
            animate()
                .alpha(0f)
                .scaleX(0.25f)
                .scaleY(0.25f)
                .setDuration(duration)
        },
        setVisibleProperties = {
            alpha = 1f
            scaleX = 1f
            scaleY = 1f
        }
    )
}

fun ViewPager.addOnPageSelectedListener(action: (Int) -> Unit) {
    // Only onPageSelected is passed on. No reference to the listener is returned, so callers
    // cannot remove it later.
    addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            action(position)
        }
    })
}

/**
 * Добавление лямбда функции на изменения текста
 */
fun EditText.addTextChangedListener(function: (String) -> Unit) {
    // Called from onTextChanged with the whole current text on every change, including changes
    // made by setText from code.
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            function(s.toString())
        }

    })
}

/**
 * Добавление иконки после определенного слова
 *
 * @param beforeSpan текст до иконки
 * @param iconId id иконки
 * @param afterSpan текст после иконки
 */
fun TextView.setTextWithImageSpan(
    @StringRes beforeSpan: Int,
    @DrawableRes iconId: Int,
    @StringRes afterSpan: Int
) {
    // The ImageSpan covers all five placeholder spaces, so they are drawn as one icon. The
    // characters still stay in the text.
    val imageText = "     "
    val builder = SpannableStringBuilder(resources.getString(beforeSpan))
    val spannableString = SpannableString(imageText)
    val drawable: Drawable = resources.getDrawable(iconId)
    // ImageSpan draws the drawable within its bounds, so the intrinsic size is set here. Without
    // it the icon would have empty bounds.
    drawable.setBounds(
        0,
        0,
        drawable.intrinsicWidth,
        drawable.intrinsicHeight
    )
    spannableString.setSpan(
        ImageSpan(
            drawable,
            ImageSpan.ALIGN_BOTTOM
        ), 0, spannableString.length,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    // The result is the first string, a space, the icon, a space, then the second string.
    builder
        .append(' ')
        .append(spannableString)
        .append(' ')
        .append(resources.getString(afterSpan))

    setText(builder, TextView.BufferType.SPANNABLE)
}

/**
 * Установка нового текста, если изменился.
 */
fun EditText.setTextIfChanged(newText: CharSequence?) {
    // The String is compared with a CharSequence, so a null newText, or one that is not a String
    // such as a SpannableString, always leads to setText. Skipping unchanged text avoids resetting
    // the cursor and firing text watchers.
    if (this.text.toString() != newText) {
        setText(newText)
    }
}

fun EditText.setTextIfChanged(textResource: TextResource) {
    // The TextResource is resolved with this view's context before it is compared.
    setTextIfChanged(context.getString(textResource))
}

/**
 * Reads layoutParams directly, so the view must already have layout params. The setter goes
 * through updateLayoutParams so that the change is applied.
 */
var View.layoutHeight
    get() = layoutParams.height
    set(value) {
        updateLayoutParams {
            height = value
        }
    }

var View.layoutWidth
    get() = layoutParams.width
    set(value) {
        updateLayoutParams {
            width = value
        }
    }

fun ViewGroup.MarginLayoutParams.setMarginsFrom(another: ViewGroup.MarginLayoutParams) {
    setMargins(another.leftMargin, another.topMargin, another.rightMargin, another.bottomMargin)
}

/**
 * The same object is assigned back after it is changed, because setLayoutParams requests a new
 * layout and changing the fields alone does not.
 */
fun View.updateLayoutParams(block: ViewGroup.LayoutParams.() -> Unit) {
    val layoutParams = this.layoutParams
    block(layoutParams)
    this.layoutParams = layoutParams
}

/**
 * Uses system metrics, not the view's context, and cuts off the fraction. At density 2.75,
 * 100.px2dp gives 36.36, so 36.
 */
val Int.px2dp
    get() = (this / Resources.getSystem().displayMetrics.density).toInt()

/**
 * At density 2.75, 10.dp2px gives 27.5, cut down to 27.
 */
val Int.dp2px
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()


/**
 * Unlike the other two conversions, this returns a Float with no truncation.
 */
val Int.sp2px
    get() = this * Resources.getSystem().displayMetrics.scaledDensity


fun View.setMargin(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) {
    // The cast throws if the parent's layout params are not MarginLayoutParams. A null argument
    // leaves that margin as it was.
    val params = layoutParams as ViewGroup.MarginLayoutParams
    left?.let { params.leftMargin = it }
    top?.let { params.topMargin = it }
    right?.let { params.rightMargin = it }
    bottom?.let { params.bottomMargin = it }
    layoutParams = params
}

inline fun View.setSafeOnClickListener(crossinline onSafeClick: (View) -> Unit) {
    // crossinline is needed because onSafeClick is called from inside the lambda given to
    // SafeClickListener, not directly in this function.
    setOnClickListener(
        SafeClickListener(
            onSafeClick = {
                onSafeClick(it)
            }
        )
    )
}

fun View.setTransparentSelectableItemBackground() {
    // With resolveRefs true, the theme attribute is followed to its resource id, which then
    // becomes the background.
    val outValue = TypedValue()
    context.theme.resolveAttribute(
        android.R.attr.selectableItemBackground,
        outValue,
        true
    )
    setBackgroundResource(outValue.resourceId)
}

fun View.setSelectableItemBackgroundBorderless() {
    // Same as the bordered version, but it uses the borderless item background attribute of the
    // theme.
    val outValue = TypedValue()
    context.theme.resolveAttribute(
        android.R.attr.selectableItemBackgroundBorderless,
        outValue,
        true
    )
    setBackgroundResource(outValue.resourceId)
}
