/*
 * Converts between JSON and objects with Gson and reads JSON text from app assets. Reading goes
 * from readAsset to parseObject or parseList, which fall back to createDefaultGson when no builder
 * is given. That default Gson knows the TimezonesData.TimezoneOffset deserializer, but a caller's
 * builder replaces it, so its Gson lacks the deserializer unless the caller registers it. Writing
 * goes through buildGson, which never adds the deserializer. A new Gson is built on every call, so
 * calls share no state.
 */
package com.galdanor.serverapi;

import logging.Logger;

import android.content.Context;
import android.text.TextUtils;

import com.galdanor.serverapi.eld.entities.TimezonesData;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class JsonUtils {
    private static final String TAG = "JsonUtils";

    private JsonUtils() {
    }

    /**
     * Every call makes a fresh Gson with the TimezoneOffset deserializer registered; the parse
     * methods use it whenever their builder argument is null.
     */
    private static Gson createDefaultGson() {
        final GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.registerTypeAdapter(
                TimezonesData.TimezoneOffset.class, new TimezonesData.OffsetDeserializer());
        return gsonBuilder.create();
    }

    /**
     * A null builder gives a plain Gson with no custom adapters, unlike createDefaultGson; only
     * the toJson path uses this.
     */
    private static Gson buildGson(final GsonBuilder gsonBuilder) {
        return (gsonBuilder == null ? new GsonBuilder() : gsonBuilder).create();
    }

    /**
     * Reads the whole asset as UTF-8 text and parses it as one object; an IOException from opening
     * or reading the asset propagates to the caller.
     */
    public static <T> T readAssetObject(
            final Context context, final String assetName, final Class<T> classOfT) throws IOException {
        final String json = readAsset(context, assetName);
        return parseObject(json, classOfT);
    }

    /**
     * Same as readAssetObject but expects a JSON array; element parse failures are logged and
     * yield a shorter list instead of an exception.
     */
    public static <T> List<T> readAssetList(
            final Context context, final String assetName, final Class<T> classOfT) throws IOException {
        final String json = readAsset(context, assetName);
        return parseList(json, classOfT);
    }

    public static <T> T parseObject(final String json, final Class<T> classOfT) {
        return parseObjectWith(json, classOfT, null);
    }

    /**
     * Gson's fromJson throws JsonSyntaxException for malformed text here; unlike parseListWith,
     * nothing is caught.
     */
    public static <T> T parseObjectWith(final String json, final Class<T> classOfT, final GsonBuilder gsonBuilder) {
        final Gson gson = gsonBuilder != null ? gsonBuilder.create() : createDefaultGson();
        return gson.fromJson(json, classOfT);
    }

    public static <T> T fromJson(final String json, final Type typeOfT) {
        return createDefaultGson().fromJson(json, typeOfT);
    }

    public static <T> List<T> parseList(final String json, final Class<T> classOfT) {
        return parseListWith(json, classOfT, null);
    }

    /**
     * Null or empty text yields an empty list. Elements are parsed one at a time from a streaming
     * reader, so for [{ok},{bad},{ok}] the first element is kept, the failure is logged and a list
     * of size 1 is returned without reading the third. An IOException while reading also ends
     * parsing and returns the elements collected so far, and the finally block closes the reader
     * on every path, including the early return.
     */
    public static <T> List<T> parseListWith(
            final String json, final Class<T> classOfT,
            final GsonBuilder gsonBuilder) {
        final Gson gson = gsonBuilder != null ? gsonBuilder.create() : createDefaultGson();
        final List<T> list = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            final JsonReader jsonReader = new JsonReader(new StringReader(json));
            try {
                jsonReader.beginArray();
                while (jsonReader.hasNext()) {
                    try {
                        final T value = gson.fromJson(jsonReader, classOfT);
                        list.add(value);
                    } catch (JsonIOException | JsonSyntaxException e) {
                        Logger.error(TAG, "Unable to parse json object", e);
                        // the reader state is unreliable after a failed element, stop reading
                        return list;
                    }
                }
                jsonReader.endArray();
            } catch (IOException e) {
                // ignore
            } finally {
                try {
                    jsonReader.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return list;
    }

    /**
     * Sizes the buffer from available() and fills it with one read call, then decodes the bytes as
     * UTF-8.
     */
    @SuppressWarnings({"CharsetObjectCanBeUsed", "CharsetObjectCanBeUsed"})
    private static String readAsset(final Context context, final String assetName) throws IOException {
        final InputStream is = context.getAssets().open(assetName);
        final byte[] bytes = new byte[is.available()];

        //noinspection ResultOfMethodCallIgnored
        is.read(bytes);
        is.close();
        return new String(bytes, "UTF-8");
    }

    /**
     * Goes through buildGson's plain Gson, not createDefaultGson, so no custom adapter takes part
     * in serialization.
     */
    public static String toJson(final Object src) {
        return toJsonWith(src, null);
    }

    public static String toJsonWith(final Object src, final GsonBuilder gsonBuilder) {
        return buildGson(gsonBuilder).toJson(src);
    }
}
