/*
 * Backs a filterable district dropdown: userDistrictList holds the full set and suggestion the
 * shown subset, which feeds getCount, getItem and getItemId. Assigning a new list resets the
 * subset to the whole list; the filter narrows it by case-insensitive name match and swaps it in
 * when results are published.
 */
package ru.gartalor.ui.auth.signup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import ru.gartalor.R
import ru.gartalor.data.api.UserDistrict

class UserDistrictAdapter(private val context: Context): BaseAdapter(), Filterable {

    var userDistrictList: List<UserDistrict> = listOf()
    set(value) {
        field = value
        suggestion = value
        notifyDataSetChanged()
    }

    /**
     * Starts as the same empty list; replaced by the setter or by publishResults.
     */
    private var suggestion = userDistrictList

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses the recycled row when given one, else inflates it without attaching it to parent.
        return (convertView ?: LayoutInflater.from(context).inflate(
            R.layout.list_item_district_suggestion,
            parent,
            false)
            ).also {
                val item = getItem(position)
                it.findViewById<TextView>(R.id.tvTitle).text = item.name
            }

    }

    override fun getItem(position: Int): UserDistrict = suggestion[position]

    override fun getItemId(position: Int): Long = suggestion[position].hashCode().toLong()

    override fun getCount(): Int = suggestion.size


    override fun getFilter(): Filter {
        return object: Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {

                // A null or blank constraint keeps every district; otherwise "mos" keeps any name
                // containing "Mos" or "MOS".
                val filteredList = if(constraint.isNullOrBlank()){
                    userDistrictList
                } else {
                    userDistrictList.filter { it.name.contains(constraint, true) }
                }

                return FilterResults().apply {
                    values = filteredList
                    count = filteredList.size
                }
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
                // Null results or a value that is not a list leave the dropdown empty.
                suggestion = results?.values as? List<UserDistrict> ?: listOf()
                notifyDataSetChanged()
            }

        }
    }
}
