package com.ci123.noctt.api

import com.squareup.okhttp.MediaType
import com.squareup.okhttp.RequestBody
import com.squareup.okhttp.ResponseBody
import retrofit.Converter
import java.lang.reflect.Type

/**
 * Converts only String: a String answer is the raw body text, and a String body goes out as
 * text/plain. Every other type is left to the next factory (Gson).
 */
class GsonStringConverterFactory : Converter.Factory() {

    override fun fromResponseBody(type: Type, annotations: Array<Annotation>): Converter<ResponseBody, *>? {
        if (type != String::class.java) {
            return null
        }
        return Converter<ResponseBody, String> { value -> value.string() }
    }

    override fun toRequestBody(type: Type, annotations: Array<Annotation>): Converter<*, RequestBody>? {
        if (type != String::class.java) {
            return null
        }
        return Converter<String, RequestBody> { value -> RequestBody.create(MediaType.parse("text/plain"), value) }
    }
}
