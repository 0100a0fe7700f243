/*
 * Drives ImageScaleView through React Native's own view-manager path under Robolectric, with the
 * bridge mocked. The constructor wires a mocked UI manager whose event dispatcher hands each event
 * straight to a recording emitter. show builds a laid-out view with props and waits for its image,
 * tap and draw exercise it, and run prints the results.
 */
package digital.bm.biennale;

import static org.mockito.Mockito.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.*;
import android.os.*;
import android.support.v4.media.session.MediaSessionCompat;
import android.view.*;

import com.facebook.react.bridge.*;
import com.facebook.react.uimanager.*;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.*;

/**
 * Stands in for React Native's JavaScript side and bridge (mocked), in the tests and the README's example.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageScaleViewExample {

    /**
     * Each entry is one emitter call's arguments, as [tag, name, payload].
     */
    final List<String> events = new ArrayList<>();
    final ReactApplicationContext appContext = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    final List<ViewManager> viewManagers = new ImageScaleViewPackage().createViewManagers(appContext);
    /**
     * Picks the manager React Native would find under the component name; get throws if there is
     * none.
     */
    final ImageScaleViewManager manager = (ImageScaleViewManager) viewManagers.stream()
            .filter(viewManager -> viewManager.getName().equals("ImageScaleView")).findFirst().get();

    public ImageScaleViewExample() {
        // Every call on this emitter, whatever the method, records its arguments and returns null.
        RCTEventEmitter emitter = mock(RCTEventEmitter.class, call -> {
            events.add(Arrays.toString(call.getArguments()));
            return null;
        });
        UIManagerModule uiManager = mock(UIManagerModule.class, RETURNS_DEEP_STUBS);
        EventDispatcher dispatcher = uiManager.getEventDispatcher();
        // Events are dispatched at once rather than queued, so they are in events as soon as the
        // view sends them.
        doAnswer(call -> {
            call.<Event>getArgument(0).dispatch(emitter);
            return null;
        }).when(dispatcher).dispatchEvent(any());
        CatalystInstance catalyst = mock(CatalystInstance.class, RETURNS_DEEP_STUBS);
        doReturn(uiManager).when(catalyst).getNativeModule(UIManagerModule.class);
        appContext.initializeWithInstance(catalyst);
    }

    ImageScaleView show(int tag, Object... props) throws Exception {
        ImageScaleView view = (ImageScaleView) manager.createView(new ThemedReactContext(appContext, appContext), null);
        view.setId(tag);
        // At 200x150, a 400x300 picture fits at scale 0.5, and the taps land at its center.
        view.layout(0, 0, 200, 150);
        // props alternate name and value and are applied as if sent from JavaScript.
        ViewManagerPropertyUpdater.updateProps(manager, view, new ReactStylesDiffMap(JavaOnlyMap.of(props)));
        // Polls up to 100 times at 50 ms, about five seconds, running main-looper work each time;
        // a view without an image returns at once.
        for (int i = 0; i < 100 && view.hasImage() && !view.isReady(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return view;
    }

    void tap(View view, int count) {
        for (int i = 0; i < count; i++) {
            // Taps are 100 ms apart in event time, so count 2 gives two taps close enough to read
            // as a double tap.
            long time = SystemClock.uptimeMillis() + 100 * i;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, 75, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 100, 75, 0));
        }
        // Advances the main looper by a second and runs what it posted, so delayed reactions to
        // the taps have happened before returning.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    void draw(View view) {
        view.draw(new Canvas());
    }

    @Test
    public void run() throws Exception {
        ImageScaleView view = show(7, "image", System.getProperty("image"),
                "doubleTapZoomDuration", Integer.getInteger("doubleTapZoomDuration", 500));
        System.out.println("image " + view.getSWidth() + "x" + view.getSHeight() + ", ready: " + view.isReady());
        tap(view, 1);
        float before = view.getScale();
        manager.receiveCommand(view, manager.getCommandsMap().get("resetScale"), new JavaOnlyArray());
        draw(view);
        System.out.println("events [tag, name, payload]: " + events
                + "\nscale before resetScale: " + before + ", after: " + view.getScale());
        // The media session routes play to MediaSessionCallback, and the state is printed after it
        // runs.
        MediaSessionCompat session = new MediaSessionCompat(appContext, "example");
        session.setCallback(new MediaSessionCallback());
        session.getController().getTransportControls().play();
        System.out.println("playback state after play: " + session.getController().getPlaybackState());
    }
}
