/*
 * Builds Retrofit clients that use the RxJava2 call adapter and the Gson converter, each over an
 * OkHttp client with one-minute connect, read and write timeouts. Two clients are built once and
 * cached in companion fields. retrofitBuild adds HeaderInterceptor, allows HTTP/1.1 only and uses
 * SslHelper's socket factory and hostname verifier. threePlatformRetrofitBuild adds none of these,
 * and both point at AppConfig.getBaseUrl(). getRetrofit, getInstance, get, both getMtRetrofit
 * methods and Instance all hand back the retrofitBuild client, while retrofitBuildAdjustTime and
 * mtRetrofitBuild make a new client on every call.
 */
package app.api

import android.content.Context
import com.zentera.brirotro.global.AppConfig
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory as RxCallAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.Protocol
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.Collections
import java.util.concurrent.TimeUnit

class RetrofitBuildUtils {

    /**
     * The same clients, reached as RetrofitBuildUtils.Instance.
     */
    object Instance {
        /**
         * Delegates to the companion's retrofitBuild, so it returns the same cached client as the
         * companion getters.
         */
        fun getMtRetrofit(context: Context): Retrofit = retrofitBuild(context)
    }

    companion object {

        private var mtRetrofit: Retrofit? = null

        /**
         * Null until the first threePlatformRetrofitBuild call, then returned unchanged by every
         * later call.
         */
        private var threePlatformRetrofit: Retrofit? = null


        /**
         * Once set, this client is returned for every later context, so only the Context from the
         * first call ever reaches HeaderInterceptor.
         */
        private var retrofit: Retrofit? = null

        /**
         * The app's API client (retrofitBuild) under the names the presenters call it by.
         */
        fun getRetrofit(context: Context): Retrofit = retrofitBuild(context)

        fun getInstance(context: Context): Retrofit = retrofitBuild(context)

        fun get(context: Context): Retrofit = retrofitBuild(context)

        fun getMtRetrofit(context: Context): Retrofit = retrofitBuild(context)

        /**
         * The client without the app's headers (threePlatformRetrofitBuild).
         */
        fun getThreePlatformRetrofit(context: Context): Retrofit = threePlatformRetrofitBuild()

        /**
         * Builds the client only when the cache is empty; later calls skip the whole block and
         * ignore their context argument.
         */
        fun retrofitBuild(context: Context): Retrofit{
            if (retrofit == null) {
                val builder = OkHttpClient().newBuilder()
                // The interceptor is part of the OkHttpClient, so every call made through this
                // Retrofit instance passes through it.
                builder.addInterceptor(HeaderInterceptor(context))
                        .connectTimeout(1, TimeUnit.MINUTES)
                        .readTimeout(1, TimeUnit.MINUTES)
                        .writeTimeout(1, TimeUnit.MINUTES)
                        .protocols(Collections.singletonList(Protocol.HTTP_1_1))
                // The factory and verifier from SslHelper replace OkHttp's defaults for TLS
                // connections of this client only.
                builder.sslSocketFactory(SslHelper.getSslSocketFactory())
                builder.hostnameVerifier(SslHelper.getHostnameVerifier())
                val client = builder.build()

                val retrofit = Retrofit.Builder()
                        .baseUrl(AppConfig.getBaseUrl())
                        .addCallAdapterFactory(RxCallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client)
                        .build()
                // The local val named retrofit shadows the field inside this block, so this. is
                // needed to write the cache.
                this.retrofit =  retrofit
            }
            // Here the field refers to the cache again, which is set either just above or by an
            // earlier call.
            return retrofit!!
        }



        /**
         * Same lazy caching as retrofitBuild, but with no interceptor and with OkHttp's default
         * protocols and TLS settings.
         */
        fun threePlatformRetrofitBuild(): Retrofit{
            if(threePlatformRetrofit == null){
                val builder = OkHttpClient().newBuilder()
                        .connectTimeout(1, TimeUnit.MINUTES)
                        .readTimeout(1, TimeUnit.MINUTES)
                        .writeTimeout(1, TimeUnit.MINUTES)

                //创建OKHttpClient对象
                val client = builder.build()

                //创建Retrofit对象
                val retrofit = Retrofit.Builder()
                        .client(client)
                        .addCallAdapterFactory(RxCallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                        .baseUrl(AppConfig.getBaseUrl())
                        .build()
                threePlatformRetrofit = retrofit
            }
            return threePlatformRetrofit!!
        }


        /**
         * Not cached: each call builds a new OkHttpClient and Retrofit pointed at
         * AppConfig.getTestBaseUrl().
         */
        fun retrofitBuildAdjustTime(context: Context): Retrofit {
            val builder = OkHttpClient().newBuilder()
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(1, TimeUnit.MINUTES)

            //创建OKHttpClient对象
            val client = builder.build()

            //创建Retrofit对象
            val retrofit = Retrofit.Builder()
                    .baseUrl(AppConfig.getTestBaseUrl())
                    .addCallAdapterFactory(RxCallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build()
            return retrofit

        }


        /**
         * Not cached either: each call builds a new client pointed at AppConfig.getLiveBaseUrl(),
         * without touching the mtRetrofit field.
         */
        fun mtRetrofitBuild(): Retrofit {
            val builder = OkHttpClient().newBuilder()
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .writeTimeout(1, TimeUnit.MINUTES)

            //创建OKHttpClient对象
            val client = builder.build()

            //创建Retrofit对象
            val retrofit = Retrofit.Builder()
                    .baseUrl(AppConfig.getLiveBaseUrl())
                    .addCallAdapterFactory(RxCallAdapterFactory.create())
                        .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build()
            return retrofit

        }

    }

}
