/*
 * A Retrofit converter for responses wrapped in an envelope with a code, a message and a data
 * field. convert buffers the body, parses the envelope and requires the code "0000000". It then
 * Base64-decodes and gunzips the data through NetUnZipUtils and passes the JSON to the
 * TypeAdapter. Any failure reaches the caller as a DataResultException carrying a code and the
 * request URL.
 */
package com.sd02.dobhallv.xj;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.sd02.dobhallv.R;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import retrofit2.Converter;

public class ResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private Gson gson;
    private TypeAdapter<T> adapter;
    private Type type;
    private String url;

    public ResponseBodyConverter(TypeAdapter<T> adapter, Type type, Gson gson, String url) {
        this.adapter = adapter;
        this.type = type;
        this.gson = gson;
        this.url = url;
    }


    /**
     * This constructor leaves type and url unset.
     */
    public ResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        String response;
        Charset charset = StandardCharsets.UTF_8;
        MediaType mediaType = value.contentType();
        BufferedSource source = value.source();
        try {
            try {
                source.request(Long.MAX_VALUE); // 最大程度缓冲整个响应正文
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            Buffer buffer = source.buffer();
            if (mediaType != null) {
                charset = mediaType.charset(charset);
                // Reading a clone leaves the buffered bytes unconsumed; with no content type the
                // text stays empty.
                response = buffer.clone().readString(charset);
            } else {
                response = "";
            }

            BaseSportPBBean baseBeanNew = GsonTools.changeGsonToBean(response, BaseSportPBBean.class);

            /*处理错误信息  code != 0000000 非正常交易情况*/
            if (baseBeanNew == null) {
                // 301 marks an envelope that could not be parsed, 302 data that decompressed to
                // nothing, and 303 any other exception.
                throw new DataResultException(ResUtil.getString(R.string.net_fail), "301", url);
            } else if (!baseBeanNew.getCode().equals("0000000")) {
                throw new DataResultException(baseBeanNew.getMsg(), baseBeanNew.getCode(), url);
            }
            /*解析成model*/
            if (TextUtils.isEmpty(baseBeanNew.getData())) {
                if (isTypeOfList(type)) {
                    // With no data, List types get "[]" and other types "{}", which is how Gson
                    // writes an empty ArrayList and a plain Object.
                    return adapter.fromJson(gson.toJson(new ArrayList<>()));
                } else {
                    return adapter.fromJson(gson.toJson(new Object()));
                }
            }

            String zipResultValue = NetUnZipUtils.unZipNet(baseBeanNew.getData());
            if (TextUtils.isEmpty(zipResultValue)) {
                throw new DataResultException(ResUtil.getString(R.string.net_fail), "302", url);
            }
            try {
                return adapter.fromJson(zipResultValue);
            } catch (Exception e) {
                // As a fallback, the text is encoded as a quoted JSON string, so a T of String
                // receives the raw text.
                return adapter.fromJson(gson.toJson(zipResultValue));
            }
        } catch (Exception e) {
            /*其他异常统一包装为DataResultException*/
            if (e instanceof DataResultException) {
                // Errors already wrapped are rethrown unchanged, so their code survives.
                throw e;
            } else {
                throw new DataResultException(e.getMessage(), "303", url);
            }
        } finally {
            // The body is closed on every path, success or exception.
            value.close();
        }

    }

    private boolean isTypeOfList(Type type) {
        if (ParameterizedType.class.isAssignableFrom(type.getClass())) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            // Only a parameterized type whose raw type is exactly List counts; ArrayList<...> or
            // the raw List class does not.
            if (parameterizedType.getRawType() == List.class) {
                return true;
            }
        }
        return false;
    }


}
