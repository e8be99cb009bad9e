/*
 * Builds the app's Retrofit and OkHttp stack and hands out one shared ApiService created lazily
 * from it. Each read of retrofit or okHttpClient builds a fresh instance, so only the first read
 * made through service shapes the client in use. That client's header interceptor checks every
 * response for a status of "1002"; when it finds one it closes all activities, opens LoginActivity
 * and clears the stored session. LoggingInterceptor dumps requests and responses only while the
 * "http" log tag is loggable. bodyMap and bodyMap2 build the common parameter maps from Constants.
 */
package com.priderio.wuye.net

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.blankj.utilcode.util.SPUtils
import com.priderio.wuye.AppManager
import com.priderio.wuye.MyApplication
import com.priderio.wuye.api.ApiService
import com.priderio.wuye.common.Constants
import com.priderio.wuye.ui.activity.LoginActivity
import com.priderio.wuye.utils.NetworkUtil
import com.google.gson.Gson
import com.orhanobut.logger.Logger
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import okio.Buffer
import okio.BufferedSink
import org.json.JSONObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.File
import java.io.IOException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit

object RetrofitManager {
    private var Host = "https://api.service.example"

    /**
     * Returns a new map on each call, with values read from Constants at call time; it is never
     * null despite the nullable type.
     */
    fun bodyMap(): HashMap<String, String>? {
        val map: HashMap<String, String> = HashMap()
        map["Device-Id"] = Constants.appDeviceId
        map["ticket"] = Constants.ticket
        map["app_type"] = "android"
        map["app_version"] = "12200"
        map["village_id"] = Constants.village_id
        val jsonStr = Gson().toJson(map)
        return map
    }

    /**
     * Same fields as bodyMap except village_id.
     */
    fun bodyMap2(): Map<String, String>? {
        val map: HashMap<String, String> = HashMap()
        map["Device-Id"] = Constants.appDeviceId
        map["ticket"] = Constants.ticket
        map["app_type"] = "android"
        map["app_version"] = "12200"
        val jsonStr = Gson().toJson(map)
        return map
    }

    /**
     * A computed property, so each access builds a new Retrofit; a saved "switchUrl" replaces Host
     * only when it is non-empty. Retrofit tries converter factories in the order they were added,
     * so ResponseConverterFactory gets the first chance.
     */
    internal val retrofit: Retrofit
        get() = Retrofit.Builder()
            .baseUrl(SPUtils.getInstance().getString("switchUrl").ifEmpty { Host })
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//添加RxJava
            .addConverterFactory(ResponseConverterFactory.create())
            .addConverterFactory(DecodeConverterFactory.create())
            .build()


    //添加query参数设置
    private val addQueryParameterInterceptor: Interceptor
        get() = Interceptor { chain ->
            val request = chain.request()
            val url = request.url.newBuilder()
                .build()
            val newRequest = request.newBuilder()
                .url(url)
                .build()
            chain.proceed(newRequest)
        }

    //添加header 参数处理
    private val addHeaderInterceptor: Interceptor
        get() = Interceptor { chain ->
            val request = chain.request()
            val newRequest = chain.request().newBuilder()
                .method(request.method, request.body)
                .build()
            val response = chain.proceed(newRequest)
            // status 1002: session expired, return to login
            try {
                // peekBody copies the body, leaving the real body unread for the converters
                // further on.
                val response1 = response.peekBody(Integer.MAX_VALUE.toLong()).string().toString()
                // Non-JSON bodies throw here and fall into the catch, so the response is still
                // returned; optString gives "" for a missing field and turns a numeric 1002 into
                // "1002".
                if (JSONObject(response1.trim()).optString("status") == "1002") {
                    val longinout_aa: Activity? = AppManager.getTopActivity()
                    // With no top activity nothing is closed and the stored session is kept.
                    if (longinout_aa != null) {
                        // Closes the stack first; the top activity is still used as the context to
                        // start LoginActivity, then finished itself.
                        AppManager.getAppManager().finishAllActivity()
                        val intentLogin = Intent(longinout_aa, LoginActivity::class.java)
                        longinout_aa.startActivity(intentLogin)
                        SPUtils.getInstance().put("ticket", "")
                        Constants.ticket = ""
                        longinout_aa.finish()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            response
        }

    //设置缓存
    private val addCacheInterceptor: Interceptor
        get() = Interceptor { chain ->
            var request = chain.request()
            //强制使用缓存
            if (!NetworkUtil.isNetworkAvailable(MyApplication.context)) {
                // When offline, only a cached response is accepted.
                request = request.newBuilder()
                    .cacheControl(CacheControl.FORCE_CACHE)
                    .build()
            }
            val response = chain.proceed(request)
            if (NetworkUtil.isNetworkAvailable(MyApplication.context)) {
                val maxAge = 0
                response.newBuilder()
                    .header("Cache-Control", "public, max-age=$maxAge")
                    .removeHeader("Retrofit")
                    .build()
            } else {
                // 60*60*24*28 = 2419200 seconds.
                val maxStale = 60 * 60 * 24 * 28 // 4周后过期
                response.newBuilder()
                    .header(
                        "Cache-Control",
                        "public, only-if-cached, max-stale=$maxStale"
                    )
                    .removeHeader("nyn")
                    .build()
            }
        }


    private val okHttpClient: OkHttpClient
        get() {
            val loggingInterceptor = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message -> Logger.d(message) })
            // The HTTP logger prints bodies only while the "http" tag is loggable at DEBUG level.
            loggingInterceptor.level = if (Log.isLoggable("http", Log.DEBUG)) {
                HttpLoggingInterceptor.Level.BODY
            } else {
                HttpLoggingInterceptor.Level.NONE
            }
            // cache path
            val httpCacheDirectory = File(MyApplication.context.cacheDir, "cache")
            // cache size 50MB
            val cacheSize = 50 * 1024 * 1024
            // Stored under cacheDir/cache with a limit of 50*1024*1024 = 52428800 bytes.
            val cache = Cache(httpCacheDirectory, cacheSize.toLong())
            // Application interceptors run in the order added, so the header interceptor sees the
            // response after the logging interceptors below it have handled it.
            return OkHttpClient.Builder()
                .addInterceptor(addQueryParameterInterceptor)
                .addInterceptor(addHeaderInterceptor)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(LoggingInterceptor())
                .cache(cache)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build()
        }

    /**
     * Logs the URL, status, POST form parameters, body and elapsed time of each call.
     */
    class LoggingInterceptor : Interceptor {
        var TAG = "http"

        @Throws(IOException::class)
        override fun intercept(chain: Interceptor.Chain): Response {
            // When logging is off, the request passes through untouched and the body is not read.
            if (!Log.isLoggable(TAG, Log.DEBUG)) {
                return chain.proceed(chain.request())
            }
            val request = chain.request()
            val startTime = System.currentTimeMillis()
            var response = chain.proceed(chain.request())
            val endTime = System.currentTimeMillis()
            // Time spent in the network and in every interceptor after this one.
            val duration = endTime - startTime
            val body = response.body ?: return response
            val mediaType = body.contentType()
            // string() reads the whole body and consumes it, so the response must be rebuilt from
            // content before it is returned.
            val content = response.body!!.string()
            Log.e(TAG, "请求地址:  " + request)
            Log.e(TAG, "请求状态:  " + response.code + " : " + response.message)
            if ("POST" == request.method) {
                val sb = Buffer()
                try {
                    request.body!!.writeTo(sb as BufferedSink)
                    var charset = Charset.forName("UTF-8")
                    val contentType = request.body!!.contentType()
                    if (contentType != null) {
                        // charset() falls back to UTF-8 when the content type declares none.
                        charset = contentType.charset(StandardCharsets.UTF_8)
                    }
                    val str = sb.readString(charset!!)
                    Log.e(TAG, "请求参数:  " + strToJson(str))
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            Log.e(TAG, "请求结果:  " + content)
            Log.e(TAG, "==================================请求耗时:  ${duration}毫秒===================================")
            // Without this new body, callers would get an already consumed stream.
            response = response.newBuilder()
                .body(ResponseBody.create(mediaType, content))
                .build()
            return response
        }
    }

    // form body "a=1&b=2" -> {"a":"1","b":"2"}
    fun strToJson(params: String): String {
        // An empty input skips the loop and returns "{}".
        var jsonParames = JSONObject()
        try {
            val valueMap = HashMap<String, String>()
            var i = 0
            val len = params.length
            while (i < len) {
                var end = params.indexOf('&', i)
                if (end == -1) {
                    end = params.length
                }
                val param = params.substring(i, end)
                val idx = param.indexOf('=')
                // A segment without "=" gives idx -1, substring throws, and the result becomes
                // {"error": ...} alone, since keys are copied into the JSON only after the loop. A
                // repeated key keeps its last value, and values are not URL-decoded.
                valueMap[param.substring(0, idx)] = param.substring(idx + 1, param.length)
                if (end == params.length) {
                    break
                }
                // A trailing "&" makes i equal len, which ends the loop.
                i = end + 1
            }
            if (valueMap.size > 0) {
                // Keys come out in HashMap order, not input order.
                for ((key, value) in valueMap) {
                    jsonParames.put(key, value)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            jsonParames.put("error", "请求参数转换JSON失败!");
        }
        return jsonParames.toString()
    }

    /**
     * Created once on first access from the retrofit of that moment; a later "switchUrl" change
     * does not reach this instance.
     */
    val service: ApiService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        retrofit.create(ApiService::class.java)
    }

    /**
     * The property service already compiles to getService(), so this function needs another JVM
     * name; Java callers use getApiService().
     */
    @JvmName("getApiService")
    fun getService(): ApiService = service
}
