package co.jalnevia.glyphs;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.input.GestureDetector.GestureListener;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * <p>The InputHandler centralizes all types of input listening such as touch and key events.<br/>
 *
 * All input is collected as events and drained as a list.</p>
 */

public final class InputHandler implements InputProcessor, GestureListener {

    InputMultiplexer multiplexer;
    private ArrayList pendingEvents;
    private float pinchStartDistance;
    private int touchState;
    int touchCount;
    private LinkedList recentPanVectors;
    private int mouseX;
    private int mouseY;

    /**
     * Constructs the input handler.
     */
    public InputHandler() {
        multiplexer = new InputMultiplexer();
        GestureDetector gd = new GestureDetector(this);
        // Taps within 0.5 s count as one run of taps. tap() ignores the count and emits every tap.
        gd.setTapCountInterval(0.5f);
        // The gesture detector is added before this handler, so every raw event reaches it first.
        // InputMultiplexer stops at the first processor that returns true.
        multiplexer.addProcessor(gd);
        multiplexer.addProcessor(this);
        pendingEvents = new ArrayList();
        pinchStartDistance = 0;
        touchState = ActionKind.NONE;
        touchCount = 0;
        recentPanVectors = new LinkedList();
    }

    /**
     * Drains all new input events to a list.
     *
     * @return A list of events.
     */
    public final synchronized ArrayList drainEvents() {
        // Swapping the list under the lock hands the caller sole ownership of the drained events.
        // Later events go into the fresh list.
        ArrayList toSend = pendingEvents;
        pendingEvents = new ArrayList();
        return toSend;
    }

    /**
     * Adds a touch point event to the list.
     *
     * @param tp The touch point to add.
     */
    private synchronized void addEvent(TouchPoint tp) {
        pendingEvents.add(tp);
    }

    /**
     * Handles touch down.
     *
     * @param screenX The x coordinate from the event.
     * @param screenY The y coordinate from the event.
     * @param pointer The pointer from the event.
     * @param button The button from the event.
     *
     * @return Always false. This just determines if it was handled or not.
     */
    @Override
    public final boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    /**
     * Handles touch down for the world vectors that pass through this system.
     *
     * @param worldX The x coordinate from the event.
     * @param worldY The y coordinate from the event.
     * @param pointer The pointer from the event.
     * @param button The button from the event.
     * @return Always true. This just determines if it was handled or not.
     */
    @Override
    public final boolean touchDown(float worldX, float worldY, int pointer, int button) {
        addEvent(new TouchPoint(ActionKind.TOUCH_DOWN, worldX, worldY));
        // touchCount rises here and falls in touchUp.
        touchCount++;
        return true;
    }

    /**
     * Handles touch up.
     *
     * @param screenX The x coordinate from the event.
     * @param screenY The y coordinate from the event.
     * @param pointer The pointer from the event.
     * @param button The button from the event.
     *
     * @return Always false. This just determines if it was handled or not.
     */
    @Override
    public final boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Clamping at 0 keeps the count from going negative if releases outnumber presses.
        // Reaching 0 resets the touch state and marks the event allReleased.
        touchCount--;
        if(touchCount <= 0) {
            touchCount = 0;
            touchState = ActionKind.NONE;
        }
        TouchPoint tp = new TouchPoint(ActionKind.TOUCH_UP, screenX, screenY);
        if(touchCount == 0) {
            tp.allReleased = true;
        }
        addEvent(tp);
        return false;
    }

    /**
     * Handles a single tap. Adds a touch point representing the tap.
     *
     * @param worldX The x coordinate from the event.
     * @param worldY The y coordinate from the event.
     * @param count The number of taps.
     * @param button The button from the event.
     *
     * @return Always false. This just determines if it was handled or not.
     */
    @Override
    public final boolean tap(float worldX, float worldY, int count, int button) {
        addEvent(new TouchPoint(ActionKind.TAP, worldX, worldY));
        return false;
    }

    /**
     * Handles a long press and adds and event to the list.
     *
     * @param worldX The x coordinate from the event.
     * @param worldY The y coordinate from the event.
     *
     * @return Always true. This just determines if it was handled or not.
     */
    @Override
    public final boolean longPress(float worldX, float worldY) {
        addEvent(new TouchPoint(ActionKind.LONG_PRESS, worldX, worldY));
        return true;
    }

    /**
     * Handles the pan event, responding to drag motions.
     *
     * @param worldX The x coordinate from the event.
     * @param worldY The y coordinate from the event.
     * @param xChange The x coordinate offset since the last event.
     * @param yChange The y coordinate offset since the last event.
     *
     * @return Always false. This just determines if it was handled or not.
     */
    @Override
    public final boolean pan(float worldX, float worldY, float xChange, float yChange) {
        // Pans are ignored while a pinch is in progress.
        if(touchState == ActionKind.PINCH) {
            return false;
        }
        // Keep track of the most recent 5 pans for determining the length of each
        // fling.
        if (recentPanVectors.size() == 5) {
            recentPanVectors.remove();
        }
        recentPanVectors.add(new Vector2(xChange, yChange));

        // Once a pinch starts, pans are ignored until the last touch is released and touchUp
        // resets the state.
        touchState = ActionKind.PAN;
        TouchPoint tp = new TouchPoint(ActionKind.PAN, worldX, worldY);
        tp.deltaX = xChange;
        tp.deltaY = yChange;
        addEvent(tp);
        return false;
    }

    /**
     * Handles the event indicating the end of a pan. Adds a touch point describing this event to the list of events.
     *
     * @param worldX The x coordinate from the event.
     * @param worldY The y coordinate from the event.
     * @param pointer The pointer from the event.
     * @param button The button from the event.
     *
     * @return Always false. This just determines if it was handled or not.
     */
    @Override
    public final boolean panStop(float worldX, float worldY, int pointer, int button) {
        addEvent(new TouchPoint(ActionKind.PAN_STOP, worldX, worldY));
        return false;
    }

    /**
     * Handles a pinching motion between the fingers.
     *
     * @param initialPointer1 The first area touched.
     * @param initialPointer2 The second area touched.
     * @param pointer1 The first area touched now.
     * @param pointer2 The second area touched now.
     *
     * @return Always false. This just determines if it was handled or not.
     */
    @Override
    public final boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        float thisDist = 0;

        // If this is the first pinch event
        if(touchState != ActionKind.PINCH) {
            // The initial pointers seed the first ratio. Later events compare against the previous
            // event's distance, so each zoom amount is a step, not a running total.
            touchState = ActionKind.PINCH;
            pinchStartDistance = (float) Math.sqrt(Math.pow(initialPointer2.x - initialPointer1.x, 2) + Math.pow(initialPointer2.y - initialPointer1.y, 2));
        }

        thisDist = (float)Math.sqrt(
                Math.pow(pointer2.x - pointer1.x, 2)
                +
                Math.pow(pointer2.y - pointer1.y, 2)
        );
        // Determine the amount to zoom by
        float amount = thisDist / pinchStartDistance;
        // Limit the amount of zooming based on boundaries.
        if(amount > 1.1f) {
            amount = 1.1f;
        } else if(amount < 0.9f) {
            amount = 0.9f;
        }

        // All this just finds the center coordinate between the two world coordinates.
        float minX = pointer1.x < pointer2.x ? pointer1.x : pointer2.x;
        float minY = pointer1.y < pointer2.y ? pointer1.y : pointer2.y;
        float maxX = pointer1.x >= pointer2.x ? pointer1.x : pointer2.x;
        float maxY = pointer1.y >= pointer2.y ? pointer1.y : pointer2.y;
        // Midpoint of the two pointers, the same as (p1 + p2) / 2.
        float x = minX+((maxX - minX)/2f);
        float y = minY+((maxY - minY)/2f);

        // Add a zoom event
        addEvent(new TouchPoint(x, y, amount));
        // Set the pinched distance so we can know how much to zoom next time.
        pinchStartDistance = thisDist;
        return false;
    }

    /**
     * Handles the mouse scrolled event (mouse wheel).
     *
     * @param amountX The horizontal wheel amount, unused.
     * @param amountY The amount the wheel was scrolled in its current direction.
     *
     * @return Always false. This just determines if it was handled or not.
     */
    @Override
    public final boolean scrolled(float amountX, float amountY) {
        float amount = 0;
        // A negative scroll zooms in by 1.1 and anything else zooms out by 0.9. The zoom is
        // centred on the last position from mouseMoved, which is (0, 0) if none has arrived yet.
        if(amountY < 0) {
            amount = 1.1f;
        } else {
            amount = 0.9f;
        }
        addEvent(new TouchPoint((float) mouseX, (float) mouseY, amount));
        return false;
    }

    /**
     * Handles the fling event. Determines what speed the fling is moving at and adds this event to the list of events.
     *
     * @param x The x velocity of the fling.
     * @param y The y velocity of the fling.
     * @param i The button from the event.
     *
     * @return Always false. This just determines if it was handled or not.
     */
    @Override
    public final boolean fling(float x, float y, int i) {
        // Ignore fling if performed after a pinch.
        if(touchState == ActionKind.PINCH) {
            // A fling that ends a pinch only clears the pan history.
            recentPanVectors = new LinkedList();
            return false;
        }
        // TODO: This should be configurable.
        float threshold = 5;
        float aveXVector = 0;
        float aveYVector = 0;
        float aveAggregateVector = 0;
        // The first pass averages absolute deltas to test magnitude, and threshold 5 applies to
        // the mean of the x and y averages. Example: pans (6, -4) and (8, 2) give 7 and 3, mean 5,
        // which is not above 5, so no event.
        for (Object o : recentPanVectors) {
            Vector2 pan = (Vector2) o;
            aveXVector += Math.abs(pan.x);
            aveYVector += Math.abs(pan.y);
        }
        // With no recorded pans this divides 0 by 0. The NaN fails the threshold test, so no fling
        // is emitted.
        aveXVector = aveXVector / recentPanVectors.size();
        aveYVector = aveYVector / recentPanVectors.size();
        // Figure out if the average vectors of the pans that happened before this fling
        // indicate we have met the threshold.
        aveAggregateVector = (aveXVector + aveYVector) / 2;
        if (aveAggregateVector > threshold) {
            // If we get here we have hit the threshold, allow the fling to be processed.
            aveXVector = 0;
            aveYVector = 0;
            // The second pass uses signed deltas so direction survives. flingX receives the mean x
            // delta and flingY the mean y delta.
            for (Object panObj : recentPanVectors) {
                Vector2 pan = (Vector2) panObj;
                aveXVector += pan.x;
                aveYVector += pan.y;
            }
            aveXVector = aveXVector / recentPanVectors.size();
            aveYVector = aveYVector / recentPanVectors.size();
            TouchPoint fling = new TouchPoint(ActionKind.FLING, 0, 0);
            fling.flingX = aveXVector;
            fling.flingY = aveYVector;
            addEvent(fling);
        }
        // History is cleared after every fling so the next gesture starts fresh.
        recentPanVectors = new LinkedList();
        return false;
    }

    /**
     * Handles the event that a key on the keyboard was pressed.
     *
     * @param keycode The {@link com.badlogic.gdx.Input.Keys} code.
     *
     * @return Always false. This just determines if it was handled or not.
     */
    @Override
    public final boolean keyDown(int keycode) {
        return false;
    }

    /**
     * Handles the event that a key on the keyboard is released.
     *
     * @param keycode The {@link com.badlogic.gdx.Input.Keys} code.
     *
     * @return Always false. This just determines if it was handled or not.
     */
    @Override
    public final boolean keyUp(int keycode) {
        // Keys are reported once, on release, since keyDown emits nothing.
        addEvent(new TouchPoint(ActionKind.KEY_UP, (char)0, keycode));
        return false;
    }

    /**
     * Handles the event that a character was typed.
     *
     * @param character The character that was "typed".
     *
     * @return Always false. This just determines if it was handled or not.
     */
    @Override
    public final boolean keyTyped(char character) {
        addEvent(new TouchPoint(ActionKind.KEY_TYPED, character, 0));
        return false;
    }

    /**
     * Handles the event that the touch screen is dragged.
     *
     * @param screenX The x coordinate from the click event on the screen.
     * @param screenY The y coordinate from the click event on the screen.
     * @param i The pointer whose position was changed.
     *
     * @return Always false. This just determines if it was handled or not.
     */
    @Override
    public final boolean touchDragged(int screenX, int screenY, int i) {
        return false;
    }

    /**
     * Handles the event that the mouse cursor was moved, whether being dragged or not.
     *
     * @param screenX The x coordinate from the click event on the screen.
     * @param screenY The y coordinate from the click event on the screen.
     *
     * @return Always false. This just determines if it was handled or not.
     */
    @Override
    public final boolean mouseMoved(int screenX, int screenY) {
        // Kept only for scrolled(), which receives no position of its own.
        mouseX = screenX;
        mouseY = screenY;
        return false;
    }

    /**
     * Does nothing; zooming is handled through pinch events.
     */
    @Override
    public final boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public final void pinchStop() {
    }

}
