/*
 * Exposes ImageScaleView to React Native under the name "ImageScaleView". It creates the views and
 * maps the "image" and "doubleTapZoomDuration" props onto each view. It also registers
 * topSingleTap as a direct event that JavaScript sees as onSingleTap, and routes the "resetScale"
 * command (id 1) to resetScaleAndCenter.
 */
package digital.bm.biennale;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

import javax.annotation.Nullable;

public class ImageScaleViewManager extends SimpleViewManager<ImageScaleView> {

    private static final String REACT_CLASS = "ImageScaleView";
    private static final int COMMAND_RESET_SCALE = 1;

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected ImageScaleView createViewInstance(ThemedReactContext context) {
        return new ImageScaleView(context);
    }

    @ReactProp(name = "image")
    public void setImage(final ImageScaleView imageScaleView, @Nullable final String uri) {
        // A null uri clears the current image by recycling the view instead of loading a new one.
        if (uri == null) {
            imageScaleView.recycle();
        } else {
            // With tiling disabled, the image is decoded whole instead of in subsampled tiles.
            imageScaleView.setImage(ImageSource.uri(uri).tilingDisabled());
        }
    }

    @ReactProp(name = "doubleTapZoomDuration")
    public void setDoubleTapZoomDuration(ImageScaleView imageScaleView, @Nullable Integer durationMs) {
        assert durationMs != null;
        imageScaleView.setDoubleTapZoomDuration(durationMs);
    }


    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // The key must equal SingleTapEvent.EVENT_NAME so that dispatched taps reach the
        // onSingleTap prop.
        return MapBuilder.of(
                "topSingleTap",
                MapBuilder.of("registrationName", "onSingleTap"));
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        // JavaScript sends the command by name, and React Native passes the mapped integer to
        // receiveCommand.
        return MapBuilder.of("resetScale", COMMAND_RESET_SCALE);
    }

    @Override
    public void receiveCommand(ImageScaleView imageScaleView, int commandType, @Nullable ReadableArray args) {
        assert imageScaleView != null;
        assert args != null;

        switch (commandType) {
            case COMMAND_RESET_SCALE: {
                imageScaleView.resetScaleAndCenter();
                return;
            }
            default:
                // Any other id fails loudly; for example, 2 gives "Unsupported command 2 received
                // by ImageScaleViewManager."
                throw new IllegalArgumentException(String.format(
                        "Unsupported command %d received by %s.",
                        commandType,
                        getClass().getSimpleName()));
        }
    }
}
