package ru.gartalor.data.api

import retrofit2.Call

fun AddressApi.searchStreet(
    query: String,
    locality: Locality
): Call<List<Street>> {
    // Passes the locality's stGuid, not any other identifier, as the locality filter.
    return this.searchStreet(
        query,
        locality.stGuid
    )
}

fun AddressApi.searchHouse(
    query: String,
    street: Street
): Call<List<House>> {
    // The order is swapped relative to this function: the street id comes first because it fills
    // the path.
    return this.searchHouse(
        street.id,
        query
    )
}
