/*
 * A payload-free event telling React that the view with the given tag was single-tapped. Its name,
 * topSingleTap, is the key the manager maps to onSingleTap.
 */
package digital.bm.biennale;

import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * ImageScaleView Event sent to React
 */
class SingleTapEvent extends Event<SingleTapEvent> {

    static final String EVENT_NAME = "topSingleTap";

    SingleTapEvent(int viewTag) {
        super(viewTag);
    }

    @Override
    public String getEventName() {
        return EVENT_NAME;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        // Passing null means the JavaScript handler receives no event data.
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), null);
    }

}
