// Stand-in for Google Play services' advertising-id client: a random id per process.
package com.google.android.gms.ads.identifier;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    private static final String ID = UUID.randomUUID().toString();

    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        if (context == null) throw new IOException("no context");
        return new Info();
    }

    public static class Info {
        public String getId() {
            return ID;
        }
    }
}
