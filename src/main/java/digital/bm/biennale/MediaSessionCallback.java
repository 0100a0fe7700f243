/*
 * A media session callback that overrides nothing, so every action uses the base class defaults.
 */
package digital.bm.biennale;

import android.support.v4.media.session.MediaSessionCompat;

public class MediaSessionCallback extends MediaSessionCompat.Callback {
}
