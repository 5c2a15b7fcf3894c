package ru.gartalor.data.api

import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import retrofit2.Retrofit

@Module
class ApiModule {

    /**
     * One shared Retrofit for all APIs. Relative paths are resolved against this base URL, and the
     * trailing slash keeps them appended after it. The setting ru.gartalor.api_url points it
     * elsewhere.
     */
    @Provides
    @Singleton
    fun provideMainRetrofit(
        retrofitBuilder: Retrofit.Builder
    ): Retrofit {
        return retrofitBuilder
            .baseUrl(System.getProperty("ru.gartalor.api_url", "https://app.backend.example/"))
            .build()
    }

    /**
     * Auth, Claim and Address APIs share this one Retrofit instance, hence its builder settings.
     */
    @Provides
    @Singleton
    fun provideAuthApi(
        retrofit: Retrofit
    ): AuthApi {
        return retrofit.create(AuthApi::class.java)
    }

    @Provides
    @Singleton
    fun provideClaimApi(
        retrofit: Retrofit
    ): ClaimApi {
        return retrofit.create(ClaimApi::class.java)
    }

    @Provides
    @Singleton
    fun provideAddressApi(
        retrofit: Retrofit
    ): AddressApi {
        return retrofit.create(AddressApi::class.java)
    }
}

/**
 * Reified shortcut: create<AuthApi>() instead of passing the Class object.
 */
inline fun <reified T> Retrofit.create(): T = create(T::class.java)
