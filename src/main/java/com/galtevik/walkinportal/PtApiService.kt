/*
 * Reaches the portal server in two ways: a Retrofit form-post login, and Apollo GraphQL calls that
 * take a token string. Both go through one shared OkHttpClient and a base URL taken from a system
 * property. The GraphQL helpers wrap Apollo's Rx stream in their own Observable, so nothing is
 * sent until something subscribes. The request runs on an IO thread and results come back on the
 * Android main thread. Missing data and GraphQL errors are turned into onError.
 */
package com.galtevik.walkinportal

import com.apollographql.apollo.ApolloClient

import io.reactivex.Observable

import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import com.apollographql.apollo.rx2.Rx2Apollo

import type.PatientAttributes

import unnamed.CreateNewPatient
import unnamed.GetUserInfo

interface PtApiService {
    /**
     * Retrofit URL-encodes each field value itself because encoded is false, and the Moshi
     * converter reads the JSON reply into LoginResponse.
     */
    @POST("/get_session_token")
    @FormUrlEncoded
    fun login(
        @Field(value = "username", encoded = false) username: String,
        @Field(value = "password", encoded = false) password: String
    ): Observable<LoginResponse>

    companion object {
        // BASIC keeps passwords and session tokens in request bodies out of the log
        val interceptor = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }
        // The Retrofit service and every Apollo client below share this client, so all requests
        // pass through the same logging.
        val client = OkHttpClient.Builder().apply {
            addInterceptor(interceptor)
        }.build()

        // The portal's address; the system property points the app at another server, such as
        // the stand-in portal on this machine.
        val baseUrl: String
            get() = System.getProperty("walkinportal.portal.url", "https://api.portal.example")

        // Each call builds a new service and reads baseUrl at that moment, so the property must be
        // set before calling.
        fun create(): PtApiService = Retrofit.Builder()
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(MoshiConverterFactory.create())
            .baseUrl(baseUrl)
            .client(client)
            .build()
            .create(PtApiService::class.java)


        fun graphGetUserPracticeName(token: String): Observable<String> {
            // A new Apollo client is built on each call, reusing the shared OkHttpClient and the
            // base URL as read now.
            val apolloClient = ApolloClient.builder()
                .serverUrl("$baseUrl/graphql")
                    .okHttpClient(client)
                .build()

            // This signals only onNext or onError; onComplete is never called, so callers waiting
            // for completion get nothing. Disposing it disposes the query too.
            return Observable.create<String> { subscriber ->
                subscriber.setDisposable(Rx2Apollo.from(apolloClient.query(GetUserInfo.builder().token(token).build()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        val name = result.data()?.session_user_info()?.practice()?.name()
                        // The safe-call chain gives null if the data, the user info, the practice
                        // or the name is missing, and each of those cases ends in the error
                        // branch.
                        if (name != null) {
                            subscriber.onNext(name)
                        } else {
                            subscriber.onError(Exception("No name"))
                        }
                        println("Success")
                    }, { error ->
                        println("ERROR")
                        subscriber.onError(error)
                    }))
            }
        }

        fun graphCreateNewPatient(patient: PatientAttributes, token: String): Observable<Boolean> {
            val apolloClient = ApolloClient.builder()
                .serverUrl("$baseUrl/graphql")
                .okHttpClient(client)
                .build()

            // Disposing it disposes the mutation too.
            return Observable.create<Boolean> { subscriber ->
                subscriber.setDisposable(Rx2Apollo.from(apolloClient.mutate(CreateNewPatient.builder().patient(patient).token(token).build()))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ result ->
                        val error = result.errors().firstOrNull()
                        // GraphQL errors arrive inside a normal result, so only the first one's
                        // message is passed on and any others are dropped.
                        if (error != null) {
                            subscriber.onError(Exception(error.message()))
                        } else {
                            // As with the query above, no onComplete follows this true.
                            subscriber.onNext(true)
                        }

                        println("Success")
                    }, { error ->
                        println("ERROR")
                        // Failures of the request itself land here, separately from errors
                        // reported in the result.
                        subscriber.onError(error)
                    }))
            }
        }
    }
}
