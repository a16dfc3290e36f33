/*
 * Registers with Retrofit as a converter factory built around a single Gson instance. Response
 * conversion builds a type adapter for the declared type and hands it, along with the same Gson,
 * to ResponseBodyConverter. Request conversion reuses a stock GsonConverterFactory created from
 * that Gson, so both directions share one configuration.
 */
package com.sd02.dobhallv.xj;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Responses are PB envelopes unwrapped by ResponseBodyConverter; request bodies are JSON as with Gson.
 */
public class XGsonConverterFactory extends Converter.Factory {
    private final Gson gson;
    private final GsonConverterFactory gsonFactory;

    public static XGsonConverterFactory create() {
        // create is the only way to obtain an instance because the constructor is private, and it
        // supplies a default Gson with no custom adapters.
        return new XGsonConverterFactory(new Gson());
    }

    private XGsonConverterFactory(Gson gson) {
        this.gson = gson;
        this.gsonFactory = GsonConverterFactory.create(gson);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // This never returns null. Retrofit picks the first factory that answers, so any factory
        // added after this one never sees a response type.
        return new ResponseBodyConverter<>(gson.getAdapter(TypeToken.get(type)), type, gson, null);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // This is forwarded unchanged, so request serialization follows GsonConverterFactory's
        // rules for the same Gson.
        return gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
