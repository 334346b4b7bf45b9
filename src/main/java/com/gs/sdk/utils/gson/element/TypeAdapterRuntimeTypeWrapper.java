/*
 * Serializes each value with the adapter for its runtime class when the declared type is a plain
 * class or type variable, while reading always goes straight to the delegate. `write` asks
 * `getRuntimeTypeIfMoreSpecific` for a narrower type, fetches that type's adapter from the shared
 * Gson instance, and uses `isReflective` to decide whether the runtime adapter or the declared
 * delegate does the writing.
 */
package com.gs.sdk.utils.gson.element;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.bind.ReflectiveTypeAdapterFactory;
import com.google.gson.internal.bind.SerializationDelegatingTypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

public class TypeAdapterRuntimeTypeWrapper<T> extends TypeAdapter<T> {
    private final Gson mGson;
    private final TypeAdapter<T> mDelegate;
    private final Type mType;

    public TypeAdapterRuntimeTypeWrapper(Gson context, TypeAdapter<T> delegate,
                                         Type type) {
        this.mGson = context;
        this.mDelegate = delegate;
        this.mType = type;
    }

    /**
     * If the declared type is a class or a type variable and the value is not null, use the value's runtime type.
     */
    private static Type getRuntimeTypeIfMoreSpecific(Type type, Object value) {
        if (value != null
                && (type instanceof Class
                || type instanceof TypeVariable)) {
            // For a value whose class equals the declared class, this is the same `Class` object,
            // so the identity check in `write` sees no change.
            type = value.getClass();
        }
        return type;
    }

    /**
     * Follows the serialization delegates down to the innermost adapter. It stops when an adapter
     * names itself as its delegate, which also keeps the loop from spinning forever.
     */
    private static boolean isReflective(TypeAdapter<?> typeAdapter) {
        while (typeAdapter instanceof SerializationDelegatingTypeAdapter) {
            TypeAdapter<?> delegate
                    = ((SerializationDelegatingTypeAdapter<?>) typeAdapter).getSerializationDelegate();
            if (delegate == typeAdapter) {
                break;
            }
            typeAdapter = delegate;
        }

        return typeAdapter instanceof ReflectiveTypeAdapterFactory.Adapter;
    }

    @Override
    public T read(JsonReader in) throws IOException {
        return mDelegate.read(in);
    }

    @Override
    public void write(JsonWriter out, T value) throws IOException {
        TypeAdapter<T> chosen = mDelegate;
        Type runtimeType = getRuntimeTypeIfMoreSpecific(mType, value);
        // Identity comparison: it differs only for a non-null value whose class differs from the
        // declared type. For example, a value declared as `Object` that holds a `String` gets the
        // `String` adapter.
        if (runtimeType != mType) {
            TypeAdapter<?> runtimeTypeAdapter = mGson.getAdapter(TypeToken.get(runtimeType));
            // Prefer a reflective runtime adapter only when the declared delegate is reflective too
            if (!(runtimeTypeAdapter instanceof ReflectiveTypeAdapterFactory.Adapter)
                    || isReflective(mDelegate)) {
                // A custom delegate is kept over a runtime reflective adapter. The unchecked cast
                // holds because the runtime type is the value's own class.
                chosen = (TypeAdapter<T>) runtimeTypeAdapter;
            }
        }
        chosen.write(out, value);
    }
}
