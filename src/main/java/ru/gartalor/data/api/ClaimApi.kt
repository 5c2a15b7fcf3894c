/*
 * Declares the Retrofit endpoints for claim data. Each call is a suspend function, so it must run
 * inside a coroutine, and its response decodes into the classes in this package.
 */
package ru.gartalor.data.api

import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ClaimApi {

    @GET("api/category")
    suspend fun loadCategories(): List<ClaimCategory>

    @GET("api/claim_status/list")
    suspend fun loadStatusList(): List<ClaimStatus>

    /**
     * Retrofit repeats filters[status] once for each id in the list, and onlyUser is sent as 1
     * unless the caller passes another value.
     */
    @GET("/api/claim/my/{page}/{perPage}")
    suspend fun loadClaims(
        @Path("page") page: Int,
        @Path("perPage") perPage: Int,
        @Query("filters[status]") statusIdList: List<Long>,
        @Query("filters[only_user]") onlyUser: Int = 1
    ): ClaimsResult

    @GET("api/claim/{claim_id}/view")
    suspend fun loadClaim(
        @Path("claim_id") claimId: Long
    ): ClaimDetails

    /**
     * The caller builds the whole body, so its content type and fields are set outside this
     * interface.
     */
    @POST("api/claim/new")
    suspend fun createClaim(@Body requestBody: RequestBody): NewClaimResult
}
