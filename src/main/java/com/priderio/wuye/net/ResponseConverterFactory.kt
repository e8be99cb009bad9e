package com.priderio.wuye.net

import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import com.priderio.wuye.net.exception.ResultException
import com.priderio.wuye.net.exception.TokenException
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Reads the reply envelope {status, msg, data} before the body is decoded into the declared type
 * by the next converter (DecodeConverterFactory):
 * status 1002 (ticket expired, already sent back to login by the header interceptor) fails with
 * TokenException; a reply that is not a success and cannot be decoded (for example data [] where
 * an object is declared) fails with ResultException carrying status and msg. Other replies are
 * decoded as they are, and the subscribers check their status.
 */
class ResponseConverterFactory private constructor() : Converter.Factory() {

    override fun responseBodyConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *> {
        val delegate = retrofit.nextResponseBodyConverter<Any>(this, type, annotations)
        return ResponseConverter(delegate)
    }

    private class ResponseConverter(private val delegate: Converter<ResponseBody, Any>) :
        Converter<ResponseBody, Any> {

        override fun convert(value: ResponseBody): Any? {
            val contentType = value.contentType()
            val text = value.use { it.string() }
            val envelope = parseObject(text)
            val status = envelope?.let { readStatus(it) }
            val msg = envelope?.let { readMsg(it) }
            if (status == STATUS_TOKEN_INVALID) {
                throw TokenException(status, msg)
            }
            try {
                return delegate.convert(text.toResponseBody(contentType))
            } catch (e: JsonParseException) {
                if (status != null && status != STATUS_SUCCESS) {
                    throw ResultException(status, msg)
                }
                throw e
            }
        }

        private fun parseObject(text: String): JsonObject? {
            return try {
                val element = JsonParser.parseString(text)
                if (element.isJsonObject) element.asJsonObject else null
            } catch (e: JsonParseException) {
                null
            }
        }

        private fun readStatus(envelope: JsonObject): Int? {
            val status = envelope.get("status") ?: return null
            return try {
                status.asInt
            } catch (e: RuntimeException) {
                null
            }
        }

        private fun readMsg(envelope: JsonObject): String? {
            val msg = envelope.get("msg") ?: return null
            return if (msg.isJsonPrimitive) msg.asString else null
        }
    }

    companion object {
        private const val STATUS_SUCCESS = 1000
        private const val STATUS_TOKEN_INVALID = 1002

        fun create(): ResponseConverterFactory = ResponseConverterFactory()
    }
}
