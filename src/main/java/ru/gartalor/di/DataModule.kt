/*
 * Supplies the app-wide data stack: shared preferences, file storage, auth data and a networking
 * chain. Moshi and the OkHttpClient feed a shared Retrofit builder. The client's interceptor reads
 * AuthData on every request and clears it on a forbidden answer, so the session state is shared
 * between the network layer and anything else that injects AuthData.
 */
package ru.gartalor.di

import android.content.Context
import android.content.SharedPreferences

import com.squareup.moshi.Moshi

import dagger.Module
import dagger.Provides

import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

import ru.gartalor.data.api.ApiCommons
import ru.gartalor.data.api.isAuthUrl
import ru.gartalor.data.local.auth.AuthData
import ru.gartalor.data.local.auth.AuthDataAccess
import ru.gartalor.data.local.auth.AuthState
import ru.gartalor.data.local.file.RawByteFileStorage
import ru.gartalor.data.local.file.RawByteFileStorageImpl
import ru.gartalor.data.local.file.StoredFileIdManager
import ru.gartalor.utils.MoshiUtils

@Module
class DataModule {

    companion object {
        /**
         * Sent as the app-version header on every request.
         */
        private const val APP_VERSION = "56"
        private const val PLATFORM_ANDROID = "android"
        private const val PLATFORM_IOS = "ios"
        private const val SHARED_PREFERENCES_NAME = "app:preference:name"
    }

    @Provides
    @Singleton
    fun providesSharedPreferences(appContext: Context): SharedPreferences {
        // MODE_PRIVATE keeps the file readable by this app only.
        return appContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
    }

    @Provides
    @Singleton
    fun providesRawByteFileStorage(
        appContext: Context,
        storedFileIdManager: StoredFileIdManager
    ): RawByteFileStorage {
        return RawByteFileStorageImpl(appContext, storedFileIdManager)
    }

    @Provides
    @Singleton
    fun providesAuthData(authDataAccess: AuthDataAccess): AuthData = authDataAccess


    @Provides
    @Singleton
    fun provideRetrofitBuilder(okHttpClient: OkHttpClient, moshi: Moshi): Retrofit.Builder {
        return Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
    }

    @Provides
    @Singleton
    fun provideMoshi(): Moshi {
        return MoshiUtils.moshi
    }

    @Provides
    @Singleton
    fun provideOkHttpClient(authData: AuthData): OkHttpClient {
        return OkHttpClient.Builder()
            .apply {
                // Runs for every call, so a token that changes later is picked up without
                // rebuilding the client.
                addInterceptor {
                    val request = it.request().newBuilder().apply {
                        addHeader("app-version", APP_VERSION)
                        // The token header is added only when both checks pass; after clear, a
                        // blank token or a state other than AUTHORIZED sends no header.
                        if (authData.authState == AuthState.AUTHORIZED && authData.authToken.isNotBlank()) {
                            addHeader(ApiCommons.SERVER_ACCESS_TOKEN, authData.authToken)
                        }
                    }.build()

                    val response = it.proceed(request)
                    // A forbidden answer outside the auth endpoints means the session is no longer valid
                    if (!it.request().url().isAuthUrl() && response.code() == HttpURLConnection.HTTP_FORBIDDEN) {
                        // The response is still returned below, so the caller sees the 403 after
                        // the session has been cleared.
                        authData.clear()
                    }
                    response
                }
            }
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(60, TimeUnit.SECONDS)
            .build()
    }
}
