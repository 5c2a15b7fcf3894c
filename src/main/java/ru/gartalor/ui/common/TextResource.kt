/*
 * Describes UI text that is resolved later against a Context, so it can be built without one and
 * carried through a Parcel. Each value is a string resource id, a resource id with string format
 * arguments, a literal CharSequence, or a Concat of other values. Each subclass writes its own
 * fields and reads them back in the same order through its CREATOR. Concat stores its children
 * with writeParcelable, so any mix of the variants can be nested. Context.getString walks this
 * tree recursively and joins the parts of a Concat with no separator.
 */
package ru.gartalor.ui.common

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import androidx.annotation.StringRes

sealed class TextResource : Parcelable {

    data class ResTextResource(@StringRes val stringRes: Int) : TextResource() {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(stringRes)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ResTextResource> = object : Parcelable.Creator<ResTextResource> {
                override fun createFromParcel(parcel: Parcel) = ResTextResource(parcel.readInt())

                override fun newArray(size: Int) = arrayOfNulls<ResTextResource>(size)
            }
        }
    }

    /**
     * A plain class with hand-written equals and hashCode, because args is an array: two instances
     * are equal when they have the same id and equal args in the same order.
     */
    class ResTextResourceWithStringArgs(
        @StringRes val stringRes: Int,
        vararg val args: String
    ) : TextResource() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ResTextResourceWithStringArgs) return false

            if (stringRes != other.stringRes) return false
            if (!args.contentEquals(other.args)) return false

            return true
        }

        override fun hashCode(): Int {
            var result = stringRes
            result = 31 * result + args.contentHashCode()
            return result
        }

        override fun describeContents() = 0

        /**
         * The id is written before the array, and createFromParcel reads them back in that order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(stringRes)
            dest.writeStringArray(args)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ResTextResourceWithStringArgs> = object : Parcelable.Creator<ResTextResourceWithStringArgs> {
                override fun createFromParcel(parcel: Parcel) = ResTextResourceWithStringArgs(
                    parcel.readInt(),
                    *parcel.createStringArray()
                )

                override fun newArray(size: Int) = arrayOfNulls<ResTextResourceWithStringArgs>(size)
            }
        }
    }

    data class StringTextResource(val string: CharSequence) : TextResource() {

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // TextUtils writes the text together with its parcelable spans, and
            // CHAR_SEQUENCE_CREATOR reads them back, so styled text keeps its styling.
            TextUtils.writeToParcel(string, dest, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<StringTextResource> = object : Parcelable.Creator<StringTextResource> {
                override fun createFromParcel(parcel: Parcel) = StringTextResource(
                    TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel)
                )

                override fun newArray(size: Int) = arrayOfNulls<StringTextResource>(size)
            }
        }
    }

    class Concat(vararg val textResources: TextResource) : TextResource() {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Concat) return false

            if (!textResources.contentEquals(other.textResources)) return false

            return true
        }

        override fun hashCode(): Int {
            return textResources.contentHashCode()
        }

        override fun describeContents() = 0

        /**
         * The count goes first so the reader knows how many children to read. writeParcelable also
         * records each child's class, so mixed variants are restored correctly. For example,
         * Concat(a, b) writes 2, then a, then b.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            val count = textResources.size
            dest.writeInt(count)
            for (i in 0 until count) {
                dest.writeParcelable(textResources[i], flags)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Concat> = object : Parcelable.Creator<Concat> {
                override fun createFromParcel(parcel: Parcel): Concat {
                    val count = parcel.readInt()
                    val textResources = Array(count) {
                        // Concat's class loader is used to look up the CREATOR of each child's
                        // class.
                        parcel.readParcelable<TextResource>(Concat::class.java.classLoader)
                    }
                    return Concat(*textResources)
                }

                override fun newArray(size: Int) = arrayOfNulls<Concat>(size)
            }
        }
    }

    /**
     * A null operand returns this unchanged. Chaining nests the values, so a + b + c builds
     * Concat(Concat(a, b), c).
     */
    operator fun plus(textResource: TextResource?): TextResource {
        return textResource?.let { TextResource.Concat(this, it) } ?: this
    }

    companion object {

        fun string(string: CharSequence): TextResource = StringTextResource(string)

        fun string(@StringRes stringRes: Int) = ResTextResource(stringRes)

        fun string(@StringRes stringRes: Int, vararg args: String) = ResTextResourceWithStringArgs(stringRes, *args)

        fun res(@StringRes stringRes: Int) = ResTextResource(stringRes)

        /**
         * One shared instance, which the toTextResource helpers return for null.
         */
        val empty = StringTextResource("")
    }
}

/**
 * Always wraps the list in a Concat, even when it has zero or one element. An empty list resolves
 * to empty text.
 */
fun List<TextResource>.concat(): TextResource {
    return TextResource.Concat(*this.toTypedArray())
}

/**
 * Every element except the last gets the separator appended. For example, [a, b, c] becomes
 * Concat(a + sep, b + sep, c), which resolves to "a, b, c".
 */
fun List<TextResource>.join(separator: String = ", "): TextResource {
    val result = mapIndexed { index, textResource ->
        var text = textResource
        if (index != this.size - 1) {
            text += separator.toTextResource()
        }

        return@mapIndexed text
    }
    return result.concat()
}

/**
 * The resource cases call Context's own getString members, which take precedence over this
 * extension. Only the Concat branch recurses back into this function.
 */
fun Context.getString(textResource: TextResource): CharSequence {
    return when (textResource) {
        is TextResource.ResTextResource -> this.getString(textResource.stringRes)
        is TextResource.ResTextResourceWithStringArgs -> this.getString(
            textResource.stringRes,
            *textResource.args
        )
        is TextResource.StringTextResource -> textResource.string
        is TextResource.Concat -> textResource.textResources.joinToString(separator = "") {
            // joinToString builds a plain String, so any spans inside a Concat's parts are not
            // kept.
            this.getString(
                it
            )
        }
    }
}

fun TextResource.toString(context: Context): CharSequence {
    return context.getString(this)
}

/**
 * A null receiver resolves to "" instead of throwing.
 */
fun TextResource?.toStringOrEmpty(context: Context): CharSequence {
    return this?.let { context.getString(it) } ?: ""
}

fun String?.toTextResource() = this?.let { TextResource.string(it) } ?: TextResource.empty
fun Char?.toTextResource() = if (this == null) TextResource.empty else TextResource.string(this.toString())
