/*
 * Reads Retrofit response bodies and writes request bodies for the app's backend. A body asked for
 * as String is read whole and decoded as text with the charset of its content type. Every other
 * result type, and every request body, is passed to a GsonConverter built from the Gson handed to
 * the constructor.
 */
package com.dorvivex.yh.model;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

import retrofit.converter.ConversionException;
import retrofit.converter.Converter;
import retrofit.converter.GsonConverter;
import retrofit.mime.MimeUtil;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Retrofit converter of the app: a String result is the raw response body; every other type is
 * read from JSON, and request bodies are written as JSON, with the given Gson.
 */
public class XzjConverter implements Converter {

    private final GsonConverter gsonConverter;

    public XzjConverter(Gson gson) {
        gsonConverter = new GsonConverter(gson);
    }

    @Override
    public Object fromBody(TypedInput body, Type type) throws ConversionException {
        if (type == String.class) {
            // Falls back to UTF-8 when the content type names no charset, so a plain
            // "application/json" body decodes as UTF-8.
            String charset = MimeUtil.parseCharset(body.mimeType(), "UTF-8");
            InputStream in = null;
            try {
                in = body.in();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // Copies 4096 bytes at a time until read returns -1. The whole body is gathered
                // before decoding, so a multibyte character split across two reads still decodes
                // correctly.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), charset);
            } catch (IOException e) {
                // A read failure is wrapped in ConversionException, the checked exception the
                // Converter contract declares.
                throw new ConversionException(e);
            } finally {
                // in is still null if body.in() threw, so the close is skipped. A failed close is
                // ignored so that it cannot replace the text or the first error.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return gsonConverter.fromBody(body, type);
    }

    @Override
    public TypedOutput toBody(Object object) {
        return gsonConverter.toBody(object);
    }
}
