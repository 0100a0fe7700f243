/*
 * Tests the package's image view through the mocked bridge in ImageScaleViewExample. It checks
 * that React Native sees the component's name, props, command and event, and that the bundled
 * 400x300 picture loads and can be released. It also checks zoom timing, tap events and the reset
 * command, and that MediaSessionCallback leaves media buttons unhandled.
 */
package digital.bm.biennale;

import static org.junit.Assert.*;

import android.content.Intent;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.KeyEvent;

import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.uimanager.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageScaleViewPackageTest {

    private final ImageScaleViewExample react = new ImageScaleViewExample();
    /**
     * The picture is read from the test resources by file path and passed as the image prop.
     */
    private final String picture = getClass().getResource("/picture.png").getPath();

    @Test
    public void reactSeesTheComponent() {
        // A real UIManagerModule built from the package's managers yields the constants JavaScript
        // receives, checked in string form.
        String component = new UIManagerModule(react.appContext, react.viewManagers, new UIImplementationProvider(), 0)
                .getConstants().get("ImageScaleView").toString();
        // resetScale is command 1, image is a string, doubleTapZoomDuration is a number, and
        // topSingleTap reaches JavaScript as onSingleTap.
        for (String constant : new String[] {"Commands={resetScale=1}", "image=String",
                "doubleTapZoomDuration=number", "topSingleTap={registrationName=onSingleTap}"}) {
            assertTrue(component, component.contains(constant));
        }
    }

    @Test
    public void imageLoadsAndNullReleasesIt() throws Exception {
        ImageScaleView view = react.show(7, "image", picture);
        assertTrue(view.isReady());
        assertEquals("400x300", view.getSWidth() + "x" + view.getSHeight());
        react.manager.setImage(view, null);
        assertFalse(view.hasImage());
    }

    @Test
    public void doubleTapZoomTakesTheSetTime() throws Exception {
        ImageScaleView view = react.show(7, "image", picture, "doubleTapZoomDuration", 10);
        react.tap(view, 2);
        // Lets wall-clock time well past the 10 ms duration pass before the view is drawn and its
        // scale read.
        Thread.sleep(50);
        react.draw(view);
        // The default, 500 ms, would have barely begun.
        assertEquals(1f, view.getScale(), 0.001f);
    }

    @Test
    public void onlySingleTapsOnALoadedImageAreSent() throws Exception {
        // Tag 8 has no image; the single recorded event shows it sent nothing and the double tap
        // sent no single tap.
        react.tap(react.show(8), 1);
        ImageScaleView view = react.show(7, "image", picture);
        react.tap(view, 1);
        react.tap(view, 2);
        assertEquals("[[7, topSingleTap, null]]", react.events.toString());
    }

    @Test
    public void resetScaleUnzoomsAndOtherCommandsFail() throws Exception {
        ImageScaleView view = react.show(7, "image", picture);
        view.setScaleAndCenter(1f, view.getCenter());
        react.draw(view);
        react.manager.receiveCommand(view, react.manager.getCommandsMap().get("resetScale"), new JavaOnlyArray());
        react.draw(view);
        // 0.5 fits the 400x300 picture to the 200x150 layout: 200/400 = 150/300 = 0.5.
        assertEquals(0.5f, view.getScale(), 0.001f);
        // 2 is not in the command map, which holds only resetScale as 1.
        assertThrows(IllegalArgumentException.class, () -> react.manager.receiveCommand(view, 2, new JavaOnlyArray()));
    }

    @Test
    public void mediaSessionCallbackKeepsTheDefaults() {
        MediaSessionCallback callback = new MediaSessionCallback();
        new MediaSessionCompat(react.appContext, "test").setCallback(callback);
        // Robolectric's session passes none on. The default leaves buttons to the framework.
        KeyEvent play = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY);
        // false means the callback did not handle the key event itself.
        assertFalse(callback.onMediaButtonEvent(new Intent().putExtra(Intent.EXTRA_KEY_EVENT, play)));
    }
}
