/*
 * Models an arm piece that sits on one board tile and reaches 2, 3 or 4 tiles along its rotation,
 * depending on its pose (LOW, MID or HIGH). Each frame, update turns elapsed time into an eased
 * progress value from 0 to 1 over one second. step then uses that value to animate the current
 * instruction: extending or retracting interpolates the segment offsets and moves the tip, turns
 * rotate every joint around the base pivot, and grab, drop and activate act on the fragment at the
 * tip. The joint vectors are the shared state: placeJoints, shiftJoints and advanceRotation move
 * them, and syncSprites then centers the sprites on them. stepForward and stepBack change the pose
 * at once and record it as the pose that reset returns to.
 */
package co.jalnevia.glyphs.pieces;

import co.jalnevia.glyphs.BlockType;
import co.jalnevia.glyphs.GameGlobals;
import co.jalnevia.glyphs.PuzzleBoard;
import co.jalnevia.glyphs.model.Fragment;
import co.jalnevia.glyphs.tools.Tool;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;

public class ArmEntity extends Piece {
    // Sprite
    private Sprite baseSprite, middleSprite, foreSprite, endSprite, grabSprite;
    // Fixed lengths — arm segments
    private final float baseLength;       // pivot to base sprite center
    private final float middleOffset;     // middle sprite offset at HIGH pose
    private final float baseOffset;       // middle sprite offset at LOW and MID pose
    private float middleLength;           // current middle sprite offset
    private final float foreBaseOffset;   // fore sprite offset at HIGH pose
    private final float foreLength;       // fore sprite offset at MID pose
    private final float restBaseLength;   // fore sprite offset at LOW pose
    private float foreReach;              // current fore sprite offset
    private final float extendedLength;   // end sprite offset at HIGH pose
    private final float midExtension;     // end sprite offset at MID pose
    private final float restExtension;    // end sprite offset at LOW pose
    private float endLength;              // current end sprite offset
    // Vector — track end position of arm segments
    private Vector2 middleJoint, foreJoint, endJoint, tip;
    /**
     * Rotation center for the joints, kept on the base sprite's origin by syncPivot; it is re-read
     * whenever syncSprites moves the base sprite.
     */
    private Vector2 pivot;
    // Flags
    public boolean executing;
    /**
     * True from a GRAB until a DROP, even when nothing was under the tip; it picks which end
     * sprite is drawn and stops a second GRAB from taking another fragment.
     */
    private boolean grabbing;
    // Properties
    private float stepTime, lastAngle, progress;
    private boolean finished;
    public Fragment grabbed;
    public Tool instruction;
    /**
     * pose changes as instructions run; restPose is the pose reset returns to and the one
     * serialized, and it is set only in the constructor, stepForward and stepBack.
     */
    private ArmPose pose, restPose;
    /**
     * Set back to 0 by reset; this class never advances it.
     */
    public int instructionIndex;
    public ArrayList<Tool> instructions;
    /**
     * Price of the arm with no instructions; setInstructions adds each tool's charges on top.
     */
    private final int basePrice;

    // Constructor
    public ArmEntity(float x, float y) {
        // Order matters here: lengths are set before the joint vectors that use them, and the
        // vectors exist before setPosition shifts them.
        type = PieceType.ARM;
        scale = 1.0f;
        rotation = 0f;
        facing = rotation;
        // Starting in HIGH at rotation 0 puts the tip four tiles to the right of the position (see
        // getStepLength).
        pose = ArmPose.HIGH;
        restPose = pose;
        instructionIndex = 0;
        resetProgress();
        instructions = new ArrayList<Tool>();

        // Sprites — segments
        baseSprite = GameGlobals.spriteAtlas.createSprite(BlockType.ARM_BASE.toString());
        // The base sprite turns about this fixed origin, and syncPivot reads it back to find the
        // rotation center.
        baseSprite.setOrigin(128, 128);
        middleSprite = GameGlobals.spriteAtlas.createSprite(BlockType.ARM_MIDDLE.toString());
        middleSprite.setOriginCenter();
        foreSprite = GameGlobals.spriteAtlas.createSprite(BlockType.ARM_MIDDLE_FORE.toString());
        foreSprite.setOriginCenter();
        endSprite = GameGlobals.spriteAtlas.createSprite(BlockType.ARM_END.toString());
        endSprite.setOriginCenter();
        grabSprite = GameGlobals.spriteAtlas.createSprite(BlockType.ARM_END_GRAB.toString());
        grabSprite.setOriginCenter();

        // Lengths and offsets
        baseLength = 162f;
        middleOffset = 280f;
        baseOffset = 74f;
        // Here middleLength holds the full distance from the position, while later code keeps
        // baseLength apart and placeJoints adds it back; both give a HIGH middle joint 442 units
        // out.
        middleLength = middleOffset + baseLength;       // 280 + 162 = 442
        foreBaseOffset = 412f;                          // 280 + 132
        foreLength = 206f;                              // 74 + 132
        restBaseLength = 103f;                          // 206 - 103
        foreReach = foreBaseOffset + baseLength;        // 412 + 162 = 574
        extendedLength = 635f;
        midExtension = 379f;                            // 635 - 256
        restExtension = 123f;                           // 379 - 256
        endLength = extendedLength + baseLength;        // 635 + 162 = 797

        // Vectors — points
        position = new Vector2(x, y);
        // Inset by one unit on each side so a piece on the next tile does not count as
        // overlapping; only the tile under the base is covered, not the reach.
        bounds = new Rectangle(1, 1, PuzzleBoard.tileSize - 2, PuzzleBoard.tileSize - 2);
        bounds.setCenter(x, y);
        middleJoint = new Vector2(position.x + middleLength, position.y);
        foreJoint = new Vector2(position.x + foreReach, position.y);
        endJoint = new Vector2(position.x + endLength, position.y);
        tip = new Vector2(position.x + getStepLength(), position.y);
        pivot = new Vector2();

        // Flags
        grabbing = false;

        // Position
        lastPosition = new Vector2();
        // position already equals (x, y), so the shift is zero; the call still runs syncSprites,
        // which puts the sprites on the joints.
        setPosition(x, y);
        syncPivot();
        active = false;

        // Price
        basePrice = 10;
        price = basePrice;
        executing = false;
    }

    // Overrides
    @Override
    public final boolean overlaps(Rectangle r) {
        return bounds.overlaps(r);
    }

    @Override
    public final boolean contains(float x, float y) {
        // Hit testing uses the drawn segments, so a click anywhere along the arm counts; the grab
        // sprite is not tested.
        return baseSprite.getBoundingRectangle().contains(x, y) ||
                middleSprite.getBoundingRectangle().contains(x, y) ||
                foreSprite.getBoundingRectangle().contains(x, y) ||
                endSprite.getBoundingRectangle().contains(x, y);
    }

    @Override
    public final Rectangle getBounds() {
        return bounds;
    }

    @Override
    public final void drawSprite(SpriteBatch batch, float alpha) {
        // Later segments draw on top of earlier ones, and only one of the end and grab sprites is
        // drawn.
        baseSprite.draw(batch, alpha);
        middleSprite.draw(batch, alpha);
        foreSprite.draw(batch, alpha);
        if (grabbing) grabSprite.draw(batch, alpha);
        else endSprite.draw(batch, alpha);
    }

    @Override
    public final void drawEffects(SpriteBatch batch, float alpha) {}

    // Scale the sprites and lay the segments out along the x axis
    public final void setScale(float scale) {
        // Sprites
        this.scale = scale;
        // Lays the segments along the positive x axis at their HIGH offsets times scale, ignoring
        // rotation and the current joints; the next syncSprites moves them back onto the joints.
        baseSprite.setScale(this.scale);
        middleSprite.setScale(this.scale);
        middleSprite.setCenter(
                position.x + (middleOffset + baseLength) * scale,
                position.y
        );
        foreSprite.setScale(this.scale);
        foreSprite.setCenter(
                position.x + (foreBaseOffset + baseLength) * scale,
                position.y
        );
        endSprite.setScale(this.scale);
        endSprite.setCenter(
                position.x + (extendedLength + baseLength) * scale,
                position.y
        );
        grabSprite.setScale(this.scale);
        grabSprite.setCenter(
                position.x + (extendedLength + baseLength) * scale,
                position.y
        );
    }

    // Set position and move other sprites to new position
    @Override
    public final void setPosition(float x, float y) {
        posX = x;
        posY = y;
        // dX and dY first hold the old position; the shift passed on is new minus old.
        float dX = position.x;
        float dY = position.y;
        position.x = posX;
        position.y = posY;
        shiftJoints(x - dX, y - dY);
    }

    // Snap position to the tile grid and move other sprites to new position
    @Override
    public final void setPositionSnapped(float x, float y) {
        // posX and posY keep the raw value while position holds the snapped one.
        posX = x;
        posY = y;
        float snappedX = PuzzleBoard.snapToTile(x);
        float snappedY = PuzzleBoard.snapToTile(y);
        float dX = snappedX - position.x;
        float dY = snappedY - position.y;
        position.set(snappedX, snappedY);
        shiftJoints(dX, dY);
    }

    @Override
    public final void movePosition(float x, float y) {
        // Raw movement builds up in posX and posY and only the snapped result moves the arm, so
        // small drags have no effect until their sum snaps to another tile.
        posX += x;
        posY += y;
        float snappedX = PuzzleBoard.snapToTile(posX);
        float snappedY = PuzzleBoard.snapToTile(posY);
        float dX = snappedX - position.x;
        float dY = snappedY - position.y;
        position.set(snappedX, snappedY);
        shiftJoints(dX, dY);
    }

    // Shared transformation: shift all joints and update sprites
    private void shiftJoints(float dX, float dY) {
        // Moving every joint and the tip by the same amount keeps the arm's shape and rotation.
        middleJoint.add(dX, dY);
        foreJoint.add(dX, dY);
        endJoint.add(dX, dY);
        tip.add(dX, dY);
        syncSprites();
    }

    // Modifies positions of every sprite to match current position, rotation, etc.
    @Override
    protected final void syncSprites() {
        // Put ends of sprites on joints
        baseSprite.setCenter(position.x + baseLength, position.y);
        middleSprite.setCenter(middleJoint.x, middleJoint.y);
        foreSprite.setCenter(foreJoint.x, foreJoint.y);
        endSprite.setCenter(endJoint.x, endJoint.y);
        grabSprite.setCenter(endJoint.x, endJoint.y);
        // The pivot must be re-read after the base sprite moves, before the next rotation uses it.
        syncPivot();
        bounds.setCenter(position.x, position.y);
    }

    // Moves every sprite around its pivot
    // ccw => counterclockwise, degrees
    // This will not change facing of the arm
    @Override
    protected final void advanceRotation(float ccw) {
        // Joints turn about the pivot as it stood before this call; syncSprites below re-centers
        // the sprites on the moved joints.
        GameGlobals.rotateAround(middleJoint, pivot.x, pivot.y, ccw);
        GameGlobals.rotateAround(foreJoint, pivot.x, pivot.y, ccw);
        GameGlobals.rotateAround(endJoint, pivot.x, pivot.y, ccw);
        GameGlobals.rotateAround(tip, pivot.x, pivot.y, ccw);
        // Only rotation changes here; facing stays put, so reset can turn the arm back to it.
        rotation = GameGlobals.normalizeAngle(rotation + ccw);

        // Make sure sprites are facing the right direction
        baseSprite.setRotation(rotation);
        middleSprite.setRotation(rotation);
        foreSprite.setRotation(rotation);
        endSprite.setRotation(rotation);
        grabSprite.setRotation(rotation);
        syncSprites();
        // Carry the grabbed fragment around the pivot
        if (grabbed != null) {
            // The fragment turns about the base sprite's origin, the same point as pivot after
            // syncSprites, so it stays at the tip.
            grabbed.rotateAround(ccw, baseSprite.getX() + baseSprite.getOriginX(),
                    baseSprite.getY() + baseSprite.getOriginY());
        }
    }

    // Advance instruction
    public final void step() {
        // This runs every frame until the current instruction sets finished. Once executing is set,
        // instruction must not be null. resetProgress has to run before the next instruction can
        // start.
        if (!finished && executing) {
        // Animated cases end only when progress equals 1f exactly, which update provides once the
        // instruction's second is up.
        switch (instruction.getType()) {
            case ACTIVATE:
                activateAtTip();
                break;
            // Mirrors activateAtTip with false: a held fragment is deactivated and reset,
            // otherwise the board is pressed with false at the tip.
            case DECREMENT:
                if (grabbed != null) {
                    grabbed.collectChildren();
                    grabbed.activate(false);
                    grabbed.reset();
                }
                else {
                    GameGlobals.board.pressAt(tip.x, tip.y, false);
                }
                finished = true;
                break;
            case INCREMENT:
                activateAtTip();
                break;
            // From LOW at progress 0.5, foreReach is (206 - 103) * 0.5 + 103 = 154.5, endLength is
            // (379 - 123) * 0.5 + 123 = 251 and the tip is 2.5 tiles out; at 1 these reach the MID
            // values 206, 379 and 3 tiles.
            case EXTEND:
                {
                    float len = getStepLength();
                    boolean grabExtend = false;
                    // The middle joint moves only between MID and HIGH, so placeJoints(false)
                    // leaves it in place when starting from LOW.
                    switch (pose) {
                        case LOW:
                            foreReach = (foreLength - restBaseLength) * progress + restBaseLength;
                            endLength = (midExtension - restExtension) * progress + restExtension;
                            len += PuzzleBoard.tileSize * progress;
                            placeJoints(false);
                            grabExtend = true;
                            break;
                        case MID:
                            middleLength = (middleOffset - baseOffset) * progress + baseOffset;
                            foreReach = (foreBaseOffset - foreLength) * progress + foreLength;
                            endLength = (extendedLength - midExtension) * progress + midExtension;
                            len += PuzzleBoard.tileSize * progress;
                            placeJoints(true);
                            grabExtend = true;
                            break;
                    }
                    if (grabExtend) {
                        // The tip is recomputed from len along rotation each frame, and a held
                        // fragment is moved onto it so it travels with the arm.
                        Vector2 v = new Vector2();
                        GameGlobals.setFromPolar(len, rotation, v);
                        tip.x = v.x + position.x;
                        tip.y = v.y + position.y;
                        if (grabbed != null) {
                            grabbed.setPosition(tip.x, tip.y);
                        }
                        // The pose changes only on the last frame, so getStepLength above returns
                        // the starting pose's length for the whole animation.
                        if (progress == 1f) {
                            switch (pose) {
                                case LOW: pose = ArmPose.MID; break;
                                case MID: pose = ArmPose.HIGH; break;
                            }
                            finished = true;
                        }
                        syncSprites();
                    }
                }
                break;
            // Mirror of EXTEND: from HIGH at progress 0.25, middleLength is 280 - 206 * 0.25 =
            // 228.5 and the tip is 3.75 tiles out.
            case RETRACT:
                {
                    float len = getStepLength();
                    boolean grabExtend = false;
                    switch (pose) {
                        case MID:
                            foreReach = foreLength - (foreLength - restBaseLength) * progress;
                            endLength = midExtension - (midExtension - restExtension) * progress;
                            len -= PuzzleBoard.tileSize * progress;
                            placeJoints(false);
                            grabExtend = true;
                            break;
                        case HIGH:
                            middleLength = middleOffset - (middleOffset - baseOffset) * progress;
                            foreReach = foreBaseOffset - (foreBaseOffset - foreLength) * progress;
                            endLength = extendedLength - (extendedLength - midExtension) * progress;
                            len -= PuzzleBoard.tileSize * progress;
                            placeJoints(true);
                            grabExtend = true;
                            break;
                    }
                    if (grabExtend) {
                        Vector2 v = new Vector2();
                        GameGlobals.setFromPolar(len, rotation, v);
                        tip.x = v.x + position.x;
                        tip.y = v.y + position.y;
                        if (grabbed != null) {
                            grabbed.setPosition(tip.x, tip.y);
                        }
                        if (progress == 1f) {
                            switch (pose) {
                                case MID: pose = ArmPose.LOW; break;
                                case HIGH: pose = ArmPose.MID; break;
                            }
                            finished = true;
                        }
                        syncSprites();
                    }
                }
                break;
            // An arm that is already grabbing keeps its fragment; otherwise the fragment at the
            // tip is taken and its rank raised, and grabbing becomes true even when there was
            // none.
            case GRAB:
                if (!grabbing)  {
                    grabbed = GameGlobals.board.fragmentAt(tip.x, tip.y);
                    if (grabbed != null) {
                        grabbed.rank++;
                    }
                }
                grabbing = true;
                finished = true;
                break;
            // Positions are gathered after collectChildren and reset; the first one off the board
            // highlights the fragment and starts a drag from that point, and the loop stops there.
            // rank is not lowered below 0.
            case DROP:
                grabbing = false;
                if (grabbed != null) {
                    Fragment item = grabbed;
                    item.collectChildren();
                    ArrayList<Vector2> positions = item.collectPositions();
                    item.reset();
                    for (Vector2 pos : positions) {
                        if (!GameGlobals.board.containsPoint(pos.x, pos.y)) {
                            grabbed.highlight();
                            GameGlobals.board.startDrag(pos);
                            break;
                        }
                    }
                    if (grabbed.rank > 0) {
                        grabbed.rank--;
                    }
                    grabbed = null;
                }
                finished = true;
                break;
            case PAUSE:
                finished = true;
                break;
            // Worked example: progress 0.3 gives rot 27 and a turn of -27; at 0.5, rot 45 gives a
            // turn of -18; the turns add up to -90 when progress reaches 1. The sign flip makes it
            // clockwise, since advanceRotation takes counterclockwise degrees.
            case CW_TURN:
                {
                    float rot = progress * 90f;
                    float ccw_rot = (rot - lastAngle) * -1f;
                    lastAngle = rot;
                    advanceRotation(ccw_rot);
                    if (progress == 1f) finished = true;
                }
                break;
            // Spins only the held fragment about the tip, with the same steps as CW_TURN, and the
            // arm stays still; with nothing held it finishes at once. finished is set before the
            // last rotation, which still runs this frame.
            case CW_SPIN:
                if (grabbed != null) {
                    float rot = progress * 90f;
                    float ccw_rot = (rot - lastAngle) * -1f;
                    lastAngle = rot;
                    if (progress == 1f) finished = true;
                    grabbed.rotateAround(ccw_rot, tip.x, tip.y);
                }
                else {
                    finished = true;
                }
                break;
            // Same steps as CW_TURN without the sign flip, so the arm turns +90 in total.
            case CCW_TURN:
                {
                    float rot = progress * 90f;
                    float ccw_rot = rot - lastAngle;
                    lastAngle = rot;
                    advanceRotation(ccw_rot);
                    if (progress == 1f) finished = true;
                }
                break;
            case CCW_SPIN:
                if (grabbed != null) {
                    float rot = progress * 90f;
                    float ccw_rot = rot - lastAngle;
                    lastAngle = rot;
                    if (progress == 1f) finished = true;
                    grabbed.rotateAround(ccw_rot, tip.x, tip.y);
                }
                else {
                    finished = true;
                }
                break;
        }
        }
    }

    // Activate the grabbed fragment, or whatever lies under the tip
    private void activateAtTip() {
        if (grabbed != null) {
            grabbed.collectChildren();
            grabbed.activate(true);
            grabbed.reset();
        }
        else {
            GameGlobals.board.pressAt(tip.x, tip.y, true);
        }
        finished = true;
    }

    // Advance the eased progress of the current instruction
    @Override
    public final void update(float dt, float delta) {
        // Only dt feeds the timer; delta is unused here. Dividing by 1.0 makes each instruction
        // last one second.
        stepTime += dt;
        float linear = stepTime / 1.0f;
        // fade is not clamped, so progress holds at exactly 1 once the second is over.
        if (linear > 1f) linear = 1f;
        // fade eases in and out, so linear 0.25 gives about 0.104 and linear 0.5 gives 0.5.
        progress = Interpolation.fade.apply(linear);
    }

    // Set new instructions to follow
    public final void setInstructions(ArrayList instructions) {
        // The given list itself is stored, and every element must be a Tool or the cast throws.
        // Example: three tools with 2 charges each give 10 + 6 = 16.
        this.instructions = instructions;
        price = basePrice;
        for (Object o : instructions) {
            Tool t = (Tool) o;
            price += t.getCharges();
        }
    }

    /**
     * Jumps to the next longer pose with no animation; from HIGH nothing changes, but the tip is
     * still recomputed. Recording restPose makes reset and serialize keep the new pose.
     */
    public final void stepForward() {
        // adjust lengths, set task
        switch (pose) {
            case LOW:
                pose = ArmPose.MID;
                foreReach = foreLength;
                endLength = midExtension;
                placeJoints(false);
                break;
            case MID:
                pose = ArmPose.HIGH;
                middleLength = middleOffset;
                foreReach = foreBaseOffset;
                endLength = extendedLength;
                placeJoints(true);
                break;
        }
        Vector2 v = new Vector2();
        GameGlobals.setFromPolar(getStepLength(), rotation, v);
        tip.x = v.x + position.x;
        tip.y = v.y + position.y;
        restPose = pose;
        syncSprites();
    }

    /**
     * Reverse of stepForward; from LOW nothing changes.
     */
    public final void stepBack() {
        // adjust lengths, set task
        switch (pose) {
            case MID:
                pose = ArmPose.LOW;
                foreReach = restBaseLength;
                endLength = restExtension;
                placeJoints(false);
                break;
            case HIGH:
                pose = ArmPose.MID;
                middleLength = baseOffset;
                foreReach = foreLength;
                endLength = midExtension;
                placeJoints(true);
                break;
        }
        Vector2 v = new Vector2();
        GameGlobals.setFromPolar(getStepLength(), rotation, v);
        tip.x = v.x + position.x;
        tip.y = v.y + position.y;
        restPose = pose;
        syncSprites();
    }

    // Reposition all arm joints to their polar coordinates, with current rotation
    // If setMiddle is true, move middle joint
    private void placeJoints(boolean setMiddle) {
        // Joint distances are baseLength plus each segment's offset; for example MID puts the fore
        // joint 162 + 206 = 368 units out.
        Vector2 v = new Vector2();
        // false leaves the middle joint where it is; LOW and MID both use baseOffset for it.
        if (setMiddle) {
            GameGlobals.setFromPolar(baseLength + middleLength, rotation, v);
            middleJoint.x = v.x + position.x;
            middleJoint.y = v.y + position.y;
            middleSprite.setCenter(
                    position.x + (middleJoint.x * scale),
                    position.y + (middleJoint.y * scale)
            );
        }
        GameGlobals.setFromPolar(baseLength + foreReach, rotation, v);
        foreJoint.x = v.x + position.x;
        foreJoint.y = v.y + position.y;
        foreSprite.setCenter(
                position.x + (foreJoint.x * scale),
                position.y + (foreJoint.y * scale)
        );
        GameGlobals.setFromPolar(baseLength + endLength, rotation, v);
        endJoint.x = v.x + position.x;
        endJoint.y = v.y + position.y;
        endSprite.setCenter(
                position.x + (endJoint.x * scale),
                position.y + (endJoint.y * scale)
        );
        grabSprite.setCenter(
                position.x + (endJoint.x * scale),
                position.y + (endJoint.y * scale)
        );
    }

    /**
     * This must run between instructions: clearing finished lets step act again, and zeroing
     * lastAngle starts the next turn from 0.
     */
    public final void resetProgress() {
        stepTime = 0f;
        progress = 0f;
        lastAngle = 0f;
        finished = false;
    }

    @Override
    public final void reset() {
        // Forgets any held fragment, returns to restPose and rebuilds the joints and tip, then
        // turns the arm back to its facing.
        resetProgress();
        grabbing = false;
        grabbed = null;
        instructionIndex = 0;
        pose = restPose;
        switch (pose) {
            case HIGH:
                middleLength = middleOffset;
                foreReach = foreBaseOffset;
                endLength = extendedLength;
                placeJoints(true);
                break;
            case MID:
                middleLength = baseOffset;
                foreReach = foreLength;
                endLength = midExtension;
                placeJoints(true);
                break;
            case LOW:
                middleLength = baseOffset;
                foreReach = restBaseLength;
                endLength = restExtension;
                placeJoints(true);
                break;
        }
        Vector2 v = new Vector2();
        GameGlobals.setFromPolar(getStepLength(), rotation, v);
        tip.x = v.x + position.x;
        tip.y = v.y + position.y;
        syncSprites();
        // The turn needed is facing minus rotation, normalized; grabbed is already null, so
        // advanceRotation carries no fragment along.
        float o = GameGlobals.normalizeAngle(facing - rotation);
        advanceRotation(o);
        active = false;
    }

    /**
     * Tip distance in tiles is LOW 2, MID 3 and HIGH 4, times tileSize; with a tileSize of 128,
     * MID gives 384.
     */
    private int getStepLength() {
        int len = 0;
        switch (pose) {
            case LOW:
                len = 2;
                break;
            case MID:
                len = 3;
                break;
            case HIGH:
                len = 4;
                break;
        }
        return len * PuzzleBoard.tileSize;
    }

    // Keeps this.pivot on the base sprite's origin
    private void syncPivot() {
        // The base sprite's lower-left corner plus the (128, 128) origin set in the constructor
        // gives the origin's board position.
        pivot.x = baseSprite.getX() + baseSprite.getOriginX();
        pivot.y = baseSprite.getY() + baseSprite.getOriginY();
    }

    @Override
    public final String serialize() {
        // Writes "A,", then the tile column, tile row, facing in quarter turns and rest pose as 1
        // to 3, then the labels joined with "|", and ends with "/". With a tileSize of 128,
        // position (384, 128), facing 90, rest pose MID and labels a and b give A,3,1,1,2,a|b/.
        int pX = (int) (position.x / PuzzleBoard.tileSize);
        int pY = (int) (position.y / PuzzleBoard.tileSize);
        String output = "A,";
        output += pX + ",";
        output += pY + ",";
        output += ((int) facing) / 90 + ",";
        switch (restPose) {
            case LOW:
                output += 1 + ",";
                break;
            case MID:
                output += 2 + ",";
                break;
            case HIGH:
                output += 3 + ",";
                break;
            default:
                output += 0 + ",";
        }
        if (!instructions.isEmpty()) {
            String space = "";
            for (Object o : instructions) {
                Tool t = (Tool) o;
                String l = t.getLabel();
                if (l != "") {
                    output += space + l;
                    // space starts empty so the first label has no separator, and each later one
                    // is prefixed with "|".
                    if (space == "") space = "|";
                }
            }
        }
        output += "/";
        return output;
    }

    @Override
    public final void setHighlight(boolean bool) {
        // Every sprite, the grab sprite included, gets the same color so the arm highlights as one
        // piece.
        if (bool) {
            baseSprite.setColor(GameGlobals.shadowColor);
            middleSprite.setColor(GameGlobals.shadowColor);
            foreSprite.setColor(GameGlobals.shadowColor);
            endSprite.setColor(GameGlobals.shadowColor);
            grabSprite.setColor(GameGlobals.shadowColor);
        } else {
            baseSprite.setColor(GameGlobals.defaultColor);
            middleSprite.setColor(GameGlobals.defaultColor);
            foreSprite.setColor(GameGlobals.defaultColor);
            endSprite.setColor(GameGlobals.defaultColor);
            grabSprite.setColor(GameGlobals.defaultColor);
        }
    }

    @Override
    public final void setLockedColor() {
        baseSprite.setColor(GameGlobals.tintColor);
        middleSprite.setColor(GameGlobals.tintColor);
        foreSprite.setColor(GameGlobals.tintColor);
        endSprite.setColor(GameGlobals.tintColor);
        grabSprite.setColor(GameGlobals.tintColor);
    }

    /**
     * The arm acts only through step, so propagation does nothing here.
     */
    @Override
    public final void propagate(boolean forward) {}
}
