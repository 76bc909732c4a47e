/*
 * Builds body converters from one Gson instance. Each request or response type is resolved to a
 * Gson TypeAdapter, which is handed, together with the Gson, to the converter that does the
 * serialization.
 */
package app.network.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import databinding.FragmentMoreFeatureBinding;

import restclient.BodyConverter;
import restclient.BodyConverterFactory;
import restclient.RestClient;

public final class GsonConverterFactory extends BodyConverterFactory {
    public final Gson gson;

    public GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    /**
     * Rejecting null here makes a missing Gson fail at setup with the message gson == null, not at
     * the first conversion.
     */
    public static GsonConverterFactory fromGson(Gson gson) {
        if (gson != null) {
            return new GsonConverterFactory(gson);
        }
        throw new NullPointerException("gson == null");
    }

    @Override
    public BodyConverter requestConverter(Type type) {
        // TypeToken.get keeps the full generic type, so for List<Foo> the adapter writes its
        // elements as Foo rather than as raw objects.
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new GsonRequestBodyConverter(gson, adapter);
    }

    @Override
    public BodyConverter responseConverter(Type type, Annotation[] annotations, RestClient client) {
        TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new FragmentMoreFeatureBinding(gson, adapter,18);
    }
}
