/*
 * Declares the address lookup endpoints: a suspend call that loads districts, and Retrofit Call
 * searches for localities within a district, streets within a locality and houses on a street. The
 * extension functions accept Locality or Street objects and pass on the id each endpoint expects.
 */
package ru.gartalor.data.api

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface AddressApi {

    @GET("api/fias/districts")
    suspend fun loadDistricts(): List<District>

    /**
     * Locality and street searches share the same endpoint path and differ only in whether a
     * district or a locality query parameter is sent.
     */
    @GET("api/fias/addr")
    fun searchLocality(
        @Query("q") query: String,
        @Query("district") districtStGuid: String
    ): Call<List<Locality>>

    @GET("api/fias/addr")
    fun searchStreet(
        @Query("q") query: String,
        @Query("locality") localityStGuid: String
    ): Call<List<Street>>

    @GET("api/fias/house/{streetId}")
    fun searchHouse(
        @Path("streetId") streetId: String,
        @Query("q") query: String
    ): Call<List<House>>
}

fun AddressApi.searchStreet(
    query: String,
    locality: Locality
): Call<List<Street>> {
    return this.searchStreet(
        query,
        locality.stGuid
    )
}

fun AddressApi.searchHouse(
    query: String,
    street: Street
): Call<List<House>> {
    return this.searchHouse(
        street.id,
        query
    )
}
