// Stand-in for the Zendesk Support SDK (Zendesk is not served): nothing is sent anywhere; every request and upload reports "no service" to its callback on the main thread.
package zendesk.support;

import android.os.Handler;
import android.os.Looper;

import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.io.File;

public enum Support {
    INSTANCE;

    private final ProviderStore providers = new ProviderStore();
    private boolean initialized;

    public void init(zendesk.core.Zendesk zendesk) {
        initialized = true;
    }

    /** Null until init, as without a configured support service. */
    public ProviderStore provider() {
        return initialized ? providers : null;
    }

    static <T> void fail(ZendeskCallback<T> callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onError(() -> "No support service is available"));
    }

    public static final class ProviderStore {
        private final RequestProvider requestProvider = (request, callback) -> fail(callback);
        private final UploadProvider uploadProvider = new UploadProvider() {
            @Override
            public void uploadAttachment(String fileName, File file, String mimeType, ZendeskCallback<UploadResponse> callback) {
                fail(callback);
            }

            @Override
            public void deleteAttachment(String token, ZendeskCallback<Void> callback) {
                fail(callback);
            }
        };

        public RequestProvider requestProvider() {
            return requestProvider;
        }

        public UploadProvider uploadProvider() {
            return uploadProvider;
        }
    }
}
