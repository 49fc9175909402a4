/*
 * Bundles the lightbox screen's pieces so its helpers reach them through one object. The
 * constructor builds the interactor from the same context and extras, so both hold one shared
 * Bundle.
 */
package app.lightbox;

import android.content.Context;
import android.os.Bundle;

import app.core.LightboxInteractor;

import com.obsaria.sdk.masterpass.MasterPassActivity;

/** The lightbox screen's state: its activity, its extras and the page's interactor. */
public final class LightboxState {
    public final MasterPassActivity activity;
    public final Bundle extras;
    public final LightboxInteractor lightboxInteractor;

    public LightboxState(MasterPassActivity activity, Context context, Bundle extras) {
        this.activity = activity;
        this.extras = extras;
        // The interactor keeps this very Bundle, not a copy, so a change made through either field
        // shows in both.
        this.lightboxInteractor = new LightboxInteractor(context, extras);
    }
}
