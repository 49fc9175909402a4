package app.core;

import android.content.Context;
import android.os.Bundle;

/** What the lightbox page is built from: the screen's context and its extras. */
public final class LightboxInteractor {
    public final Context context;
    public final Bundle params;

    public LightboxInteractor(Context context, Bundle params) {
        this.context = context;
        this.params = params;
    }
}
