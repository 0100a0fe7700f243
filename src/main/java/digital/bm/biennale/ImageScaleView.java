/*
 * Turns confirmed single taps on a zoomable image view into React Native events. A touch listener
 * feeds every touch to a GestureDetector. When the image is ready, a confirmed single tap sends a
 * SingleTapEvent tagged with this view's id through the UIManager's event dispatcher.
 */
package digital.bm.biennale;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;

/**
 * A simple subclass of SubsamplingScaleImageView that receives touch events
 */
public class ImageScaleView extends SubsamplingScaleImageView {

    private final EventDispatcher mEventDispatcher;
    /**
     * Built in a field initializer, which runs right after super(context), so getContext() is
     * available. The listener reads mEventDispatcher only when a tap arrives, by which time the
     * constructor has set it.
     */
    final GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Taps before the image has loaded send no event but are still reported as handled.
            if(isReady()) {
                mEventDispatcher.dispatchEvent(new SingleTapEvent(getId()));
            }
            return true;
        }

    });

    public ImageScaleView(ReactContext context) {
        super(context);
        mEventDispatcher = context.getNativeModule(UIManagerModule.class).getEventDispatcher();

        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The detector's return value becomes the listener's result, which Android uses to
                // decide whether the touch was consumed.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }
}
