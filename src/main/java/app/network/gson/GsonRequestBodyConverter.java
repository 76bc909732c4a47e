/*
 * Serializes one object to JSON with a fixed TypeAdapter and wraps the result as an OkHttp request
 * body labelled application/json with UTF-8.
 */
package app.network.gson;

import actions.AddTalkAction;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import restclient.BodyConverter;

public final class GsonRequestBodyConverter implements BodyConverter {
    public static final MediaType JSON_MEDIA_TYPE = MediaType.get("application/json; charset=UTF-8");
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public final TypeAdapter<?> adapter;
    public final Gson gson;

    public GsonRequestBodyConverter(Gson gson, TypeAdapter<?> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public Object convert(Object obj) throws IOException {
        AddTalkAction addTalkAction = new AddTalkAction();
        // The writer encodes in UTF-8, matching the charset declared in JSON_MEDIA_TYPE.
        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(addTalkAction.outputStream(), UTF_8);
        JsonWriter newJsonWriter = this.gson.newJsonWriter(outputStreamWriter);
        TypeAdapter<?> typeAdapterWildcard = this.adapter;
        // The adapter was fetched for the declared body type, so obj is expected to be of that
        // type; the unchecked cast only lets write accept it.
        TypeAdapter<Object> objectAdapter = (TypeAdapter<Object>) typeAdapterWildcard;
        objectAdapter.write(newJsonWriter, obj);
        // Closing flushes the JsonWriter and the OutputStreamWriter beneath it; reading the
        // content before this point could miss buffered characters.
        newJsonWriter.close();
        return RequestBody.create((MediaType) JSON_MEDIA_TYPE, addTalkAction.readContent());
    }
}
