/*
 * Shows the pack choice screen: three difficulty selectors set in a triangle around a central
 * master glyph, plus a purchase dialog that gates the medium and hard packs. load() must run
 * first, since it creates and places every sprite that draw() and onInput() read. On the first
 * draw after needsLayout is set, the board camera is fitted and the glyphs in GameGlobals.history
 * are laid out around the selectors. Every frame after that is drawn with a flickering alpha taken
 * from a random curve. Taps either start a spin and leave the screen, or change purchaseState and
 * dialogShown through ensurePurchased() and onPurchased(); draw() reads both to pick what the
 * dialog shows.
 */
package co.jalnevia.glyphs;

import co.jalnevia.glyphs.analytics.AnalyticsEvent;
import co.jalnevia.glyphs.purchase.PurchaseCallback;
import co.jalnevia.glyphs.screen.BaseRenderer;
import co.jalnevia.glyphs.screen.RenderingMode;
import co.jalnevia.glyphs.screen.ScreenType;
import co.jalnevia.glyphs.ui.SpriteButton;
import co.jalnevia.glyphs.config.BuildConfig;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.LinkedList;

public final class PackSelectScreen extends BaseRenderer implements PurchaseCallback
{
	/**
	 * Extent of the board-space layout, from the origin to the right edge of the hard pack name
	 * and to 100 above the easy selector; draw() sets it and uses it to fit the board camera.
	 */
	private Vector2 viewSize;
	/**
	 * Starts at 1 and drops by 0.1 for each completed glyph in history. At 0.1 or below the master
	 * glyph is drawn and can be tapped. Above that, the value is subtracted from the curve
	 * brightness, so fewer completions give a dimmer flicker.
	 */
	private float progress;

	/*
	 * UI components
	 */
	private SpriteButton backButton;
	private Sprite titleSprite;
	private Sprite easySelector;
	private Sprite mediumSelector;
	private Sprite hardSelector;
	private Sprite connectorMain;
	private Sprite connectorLeft;
	private Sprite connectorRight;
	private Sprite glyphBackground;
	private Sprite middleRing;
	private Sprite innerRing;
	private Sprite glyphButton;
	private Sprite easyPackName;
	private Sprite mediumPackName;
	private Sprite hardPackName;
	private NinePatch tabBarPatch;
	private Rectangle dialogRect;
	private Sprite requestPurchaseSprite;
	private Sprite purchaseFailedSprite;
	private Sprite googlePlayUnavailableSprite;
	private Sprite purchaseThankYouSprite;
	private Sprite yesButton;
	private Sprite noButton;
	private Sprite okButton;

	/*
	 * The brightness of the final glyph follows a randomly generated curve. Each frame takes the next point of the curve; when it runs out a new curve is generated, starting from the last unused point.
	 */
	private final int emptyValue = -1;
	/**
	 * Queue of Integer brightness values in 0..100, with emptyValue marking slots not yet filled;
	 * draw() takes one value per frame and refills the queue to 513 points once one or none
	 * remain, so each curve lasts 512 frames.
	 */
	private LinkedList graphPoints = new LinkedList();

	/*
	 * State tracking, selected difficulty etc
	 */
	private boolean needsLayout = true;
	/**
	 * Difficulty picked by the last selector tap; it is kept while the purchase dialog is open so
	 * that OK on the thank-you state can start that pack, and is then reset to EASY.
	 */
	private Difficulty selectedDifficulty;

	// Purchase screen
	private int purchaseState = PurchaseDialogState.REQUEST;
	/**
	 * While true, draw() shows the dialog and onInput() sends taps inside dialogRect to its
	 * buttons only.
	 */
	private boolean dialogShown = false;

	public PackSelectScreen()
	{
		super( RenderingMode.CONTINUOUS );

		selectedDifficulty = Difficulty.EASY;
	}

	@Override
	public final void load()
	{
		// Title and back button
		titleSprite = GameGlobals.uiAtlas.createSprite( UiTexture.SELECT_GLYPH_PACK_TITLE.toString() );
		// 720 is treated as the top of the world view, so this pins the title to the top-left
		// corner.
		titleSprite.setPosition( 0, 720 - titleSprite.getHeight() );

		Sprite backSprite = GameGlobals.uiAtlas.createSprite( UiTexture.BACK_BUTTON.toString() );
		backButton = new SpriteButton( 0, 0, backSprite );

		// Glyph art
		glyphBackground = GameGlobals.selectionAtlas.createSprite( GlyphTexture.FINAL_GLYPH_BG.toString() );
		// With the origin centred, getX()+getOriginX() gives the centre, which the ring and
		// connector placement below relies on.
		glyphBackground.setOriginCenter();

		middleRing = GameGlobals.selectionAtlas.createSprite( GlyphTexture.FINAL_GLYPH_MIDDLE_RING.toString() );
		middleRing.setOriginCenter();

		innerRing = GameGlobals.selectionAtlas.createSprite( GlyphTexture.FINAL_GLYPH_INNER_RING.toString() );
		innerRing.setOriginCenter();

		// Difficulty selector bgs
		easySelector = GameGlobals.selectionAtlas.createSprite( GlyphTexture.GLYPH_SELECTOR_BG.toString() );
		easySelector.setOriginCenter();

		mediumSelector = GameGlobals.selectionAtlas.createSprite( GlyphTexture.GLYPH_SELECTOR_BG.toString() );
		mediumSelector.setOriginCenter();

		hardSelector = GameGlobals.selectionAtlas.createSprite( GlyphTexture.GLYPH_SELECTOR_BG.toString() );
		hardSelector.setOriginCenter();

		// Pack names
		mediumPackName = GameGlobals.selectionAtlas.createSprite( GlyphTexture.MEDIUM_PACK_NAME.toString() );
		// Every other pack sprite is placed relative to this one, so moving it moves the whole
		// layout; it sits one selector height plus 150 above the board origin, and the medium
		// selector is centred under its right end.
		mediumPackName.setPosition( 0, mediumSelector.getHeight() + 150 );

		// Set the positions for each of the selector bgs relative to the medium pack name.
		mediumSelector.setPosition( mediumPackName.getX() + mediumPackName.getWidth() - mediumSelector.getWidth() / 2, mediumPackName.getY() - mediumSelector.getHeight() );

		// Hard sits two selector widths right of medium on the same row, and easy one width right
		// and two heights up less 60, so the three form a triangle with easy at the top.
		hardSelector.setPosition( mediumSelector.getX() + hardSelector.getWidth() * 2, mediumSelector.getY() );
		easySelector.setPosition( mediumSelector.getX() + easySelector.getWidth(), mediumSelector.getY() + easySelector.getHeight() * 2 - 60 );

		easyPackName = GameGlobals.selectionAtlas.createSprite( GlyphTexture.EASY_PACK_NAME.toString() );
		// The easy name goes right of the easy selector, centred on it vertically and then raised
		// by 16.
		easyPackName.setPosition( easySelector.getX() + easySelector.getWidth(), easySelector.getY() + easySelector.getHeight() / 2 - easyPackName.getHeight() / 2 + 16 );

		hardPackName = GameGlobals.selectionAtlas.createSprite( GlyphTexture.HARD_PACK_NAME.toString() );
		hardPackName.setPosition( hardSelector.getX() + hardSelector.getWidth() / 2 - 42, hardSelector.getY() + hardSelector.getHeight() );

		// Placement
		float glyphX = mediumSelector.getX() + ( hardSelector.getX() - mediumSelector.getX() ) / 2;
		// This is the corner of the glyph background, not its centre: halfway between medium and
		// hard across, halfway between the hard and easy rows, lowered by 120.
		float glyphY = hardSelector.getY() + ( easySelector.getY() - hardSelector.getY() ) / 2 - 120;

		glyphBackground.setPosition( glyphX, glyphY );

		// Connectors
		connectorMain = GameGlobals.selectionAtlas.createSprite( GlyphTexture.GLYPH_CONNECTOR.toString() );
		connectorMain.setFlip( false, true );
		// Each connector pivots on its left-middle point, so rotations of 90, 210 and 330 degrees
		// give three arms 120 degrees apart spreading from near the glyph centre.
		connectorMain.setOrigin( 0, ( connectorMain.getHeight() / 2 ) );
		connectorMain.setRotation( 90 );
		connectorMain.setPosition( glyphBackground.getX() + glyphBackground.getOriginX() + 5, glyphBackground.getY() + glyphBackground.getOriginY() / 2 + 20 );

		connectorLeft = GameGlobals.selectionAtlas.createSprite( GlyphTexture.GLYPH_CONNECTOR.toString() );
		connectorLeft.setOrigin( 0, connectorLeft.getHeight() / 2 );
		connectorLeft.setPosition( connectorMain.getX(), connectorMain.getY() + 5 );
		connectorLeft.setRotation( 210 );

		connectorRight = GameGlobals.selectionAtlas.createSprite( GlyphTexture.GLYPH_CONNECTOR.toString() );
		connectorRight.setOrigin( 0, connectorRight.getHeight() / 2 );
		connectorRight.setPosition( connectorMain.getX(), connectorMain.getY() + 15 );
		connectorRight.setRotation( 330 );

		// Centre of the glyph background in board space, correct because its origin was centred;
		// both rings and the button are centred here.
		Vector2 center = new Vector2( glyphBackground.getX() + glyphBackground.getOriginX(), glyphBackground.getY() + glyphBackground.getOriginY() );
		middleRing.setPosition( center.x - middleRing.getWidth() / 2, center.y - middleRing.getHeight() / 2 );
		innerRing.setPosition( center.x - innerRing.getWidth() / 2, center.y - innerRing.getHeight() / 2 );

		glyphButton = GameGlobals.selectionAtlas.createSprite( GlyphTexture.FINAL_GLYPH_BUTTON.toString() );
		glyphButton.setCenter( center.x, center.y );
		
		/*
		 * Google play items
		 */
		dialogRect = new Rectangle( 380, 185, 520, 350 );
		// dialogRect is in world coordinates with its centre at (380+260, 185+175) = (640, 360);
		// the 45-pixel borders keep the frame corners unscaled while the patch stretches to that
		// rectangle.
		tabBarPatch = new NinePatch( GameGlobals.uiAtlas.findRegion( UiTexture.TAB_BAR.toString() ), 45, 45, 45, 45 );

		requestPurchaseSprite = GameGlobals.uiAtlas.createSprite( UiTexture.REQUEST_PURCHASE.toString() );
		float requestX = dialogRect.getX() + ( dialogRect.getWidth() / 2 ) - ( requestPurchaseSprite.getWidth() / 2 );
		// Message sprites are centred in the dialog and then raised, here by 80, leaving room for
		// the buttons underneath.
		float requestY = dialogRect.getY() + ( dialogRect.getHeight() / 2 ) - ( requestPurchaseSprite.getHeight() / 2 ) + 80;
		requestPurchaseSprite.setPosition( requestX, requestY );

		googlePlayUnavailableSprite = GameGlobals.uiAtlas.createSprite( UiTexture.GOOGLE_PLAY_NOT_AVAILABLE.toString() );
		float actX = dialogRect.getX() + ( dialogRect.getWidth() / 2 ) - ( googlePlayUnavailableSprite.getWidth() / 2 );
		// Raised by only 40, so this message sits lower than the request and failure texts.
		float actY = dialogRect.getY() + ( dialogRect.getHeight() / 2 ) - ( googlePlayUnavailableSprite.getHeight() / 2 ) + 40;
		googlePlayUnavailableSprite.setPosition( actX, actY );

		purchaseFailedSprite = GameGlobals.uiAtlas.createSprite( UiTexture.PURCHASE_FAILED.toString() );
		actX = dialogRect.getX() + ( dialogRect.getWidth() / 2 ) - ( purchaseFailedSprite.getWidth() / 2 );
		actY = dialogRect.getY() + ( dialogRect.getHeight() / 2 ) - ( purchaseFailedSprite.getHeight() / 2 ) + 80;
		purchaseFailedSprite.setPosition( actX, actY );

		// Shares the position of the purchase request text
		purchaseThankYouSprite = GameGlobals.uiAtlas.createSprite( UiTexture.PURCHASE_THANK_YOU.toString() );
		purchaseThankYouSprite.setPosition( requestX, requestY );

		yesButton = GameGlobals.uiAtlas.createSprite( UiTexture.YES_B.toString() );
		yesButton.setPosition( dialogRect.getX() + 50, dialogRect.getY() + 50 );

		noButton = GameGlobals.uiAtlas.createSprite( UiTexture.NO_B.toString() );
		// Yes and no are inset 50 from the dialog's bottom-left and bottom-right corners, and OK
		// is centred 20 above its bottom edge; onInput() uses these same bounds as tap targets.
		noButton.setPosition( dialogRect.getX() + dialogRect.getWidth() - noButton.getWidth() - 50, dialogRect.getY() + 50 );

		okButton = GameGlobals.uiAtlas.createSprite( UiTexture.OK_BLUE.toString() );
		okButton.setPosition( dialogRect.getX() + dialogRect.getWidth() / 2 - okButton.getWidth() / 2, dialogRect.getY() + 20 );
	}

	/*
	 * All of the requirements for determining glyph brightness
	 */
	private int jitter;

	@Override
	public final void draw( final SpriteBatch batch )
	{
		// Runs after construction and after each exit through returnToSelection() or
		// returnToMain(), so the camera and glyph layout follow the current history.
		if( needsLayout )
		{
			viewSize = new Vector2( hardPackName.getX() + hardPackName.getWidth(), easySelector.getY() + easySelector.getHeight() + 100 );

			GameGlobals.minZoom = 1;
			// Zooms out until the whole layout height fits the 720-unit view; for example, a
			// viewSize.y of 1080 with world zoom 1 gives 1.5.
			GameGlobals.maxZoom = GameGlobals.worldCamera.zoom * ( viewSize.y / 720 );

			GameGlobals.boardCamera.zoom = GameGlobals.maxZoom;
			GameGlobals.boardCamera.position.set( viewSize.x / 2, viewSize.y / 2, 0 );
			GameGlobals.boardCamera.update();

			needsLayout = false;

			// Set how much we need to fade the glyph in
			progress = 1f;

			// For example, nine completed glyphs bring progress to about 0.1, which unlocks the
			// master glyph.
			for( Glyph g : GameGlobals.history )
				if( g.complete )
					progress -= 0.1f;

			// Layout the glyphs in the history
			int count = 1;
			// count picks the selector and offset picks the slot: each run of three glyphs goes to
			// one selector, easy first and then medium, and every later glyph goes to hard;
			// offset*120 is passed to layout for the glyph's place around that selector.
			int offset = 0;

			for( Glyph g : GameGlobals.history )
			{
				// Master glyphs are skipped without advancing offset, so they take no selector
				// slot.
				if( g.kind == GlyphType.MASTER_GLYPH )
					continue;

				Sprite s;
				switch( count )
				{
				case 1:
					s = easySelector;
					break;
				case 2:
					s = mediumSelector;
					break;
				default:
					s = hardSelector;
				}

				// Selector centre, since load() centred its origin.
				float ox = s.getX() + s.getOriginX();
				float oy = s.getY() + s.getOriginY();

				g.layout( ox, oy, offset * 120 );

				offset++;
				if( offset == 3 )
				{
					count++;
					offset = 0;
				}
			}
		}

		Gdx.gl.glClearColor( 0, 0, 0, 1 );
		Gdx.gl.glClear( GL20.GL_COLOR_BUFFER_BIT );
		batch.begin();

		// Board on the backdrop
		GameGlobals.drawBackdrop( batch, 0.80f, GameGlobals.boardCamera.combined );

		/*
		 * Connector progression
		 */
		float glyphAlpha = 1f;

		// Alpha is full in debug builds or once the master glyph is unlocked; otherwise it follows
		// the curve minus progress.
		if( BuildConfig.debug )
			glyphAlpha = 1;
		else if( progress <= .1f )
			glyphAlpha = 1;
		else
		{
			/*
			 * Generate the curve by recursive midpoint displacement between a start and an end value.
			 */
			if( graphPoints.size() <= 1 )
			{
				// emptyValue means there is no carried-over point; otherwise the one remaining
				// point becomes the start of the new curve, so brightness doesn't jump between
				// curves.
				int lastValue = emptyValue;

				int divisor = 1;
				// A power of two plus one lets every segment split evenly, so halving 512 down to
				// 2 fills every index.
				int maxPoints = 513; // = ( 2^n ) + 1
				jitter = 60;

				if( graphPoints.size() == 1 )
					lastValue = (Integer)graphPoints.removeFirst();

				// Create storage to hold all the line points that we need.
				for( int i = 0; i < maxPoints; i++ )
					graphPoints.add( emptyValue );

				// Set the beginning and end values for the loop
				if( lastValue != emptyValue )
					graphPoints.set( 0, lastValue );
				else
					graphPoints.set( 0, MathUtils.random( 0, 100 ) );

				// The end point is drawn from 50..100, while a fresh start uses 0..100.
				graphPoints.set( graphPoints.size() - 1, MathUtils.random( 50, 100 ) );

				int length = graphPoints.size() - 1;
				int step = 0;

				while( length >= 2 )
				{
					// Midpoint of segment number step at the current length; for example, at
					// length 512 the first pass sets index 256 from points 0 and 512, then at
					// length 256 it sets 128 and 384.
					int index = length * step + length / 2;

					int a = (Integer)graphPoints.get( length * step );
					int b = (Integer)graphPoints.get( length * step + length ); 

					// Average of the segment ends plus a random offset in -jitter/2..+jitter/2;
					// ends of 40 and 80 with jitter 60 give 30..90.
					int value = ( a + b ) / 2 + MathUtils.random( 0, jitter ) - jitter / 2;

					// Clamped to 0..100 because the value is later used as a percentage of alpha.
					if( value < 0 )
					{
						value = 0;
					}
					else if( value > 100 )
					{
						value = 100;
					}

					graphPoints.set( index, value );

					step++;

					// Once the next segment would pass the last index, every segment at this
					// length is done. The length is then halved by integer division (513/2=256,
					// 513/4=128, ... 513/512=1, which ends the loop), and jitter drops by 10 down
					// to a floor of 2, so finer detail varies less.
					if( length * step + length > maxPoints - 1 )
					{
						divisor *= 2;
						length = maxPoints / divisor;
						jitter -= 10;
						if( jitter < 2 )
							jitter = 2;

						step = 0;
					}
				}
			}

			// Each frame consumes one point; for example, a point of 80 with progress 0.5 gives
			// alpha 0.3, and negative results are clamped to 0.
			glyphAlpha = ( (Integer)graphPoints.removeFirst() / 100f ) - progress;
			if( glyphAlpha < 0 )
				glyphAlpha = 0;
		}

		// Only the connectors and both rings use glyphAlpha; selectors, names and history glyphs
		// are drawn at full alpha.
		connectorMain.draw( batch, glyphAlpha );
		connectorLeft.draw( batch, glyphAlpha );
		connectorRight.draw( batch, glyphAlpha );

		easySelector.draw( batch );
		mediumSelector.draw( batch );
		hardSelector.draw( batch );

		easyPackName.draw( batch );
		mediumPackName.draw( batch );
		hardPackName.draw( batch );

		//Glyph icons
		for( Glyph g : GameGlobals.history )
			g.draw( batch );

		/*
		 * Glyph selector and elements
		 */
		float rotation = Gdx.graphics.getDeltaTime() * 6;
		// Delta time is in seconds, so the middle ring turns 6 degrees per second and the inner
		// ring 12 the other way, whatever the frame rate.
		middleRing.rotate( rotation );
		middleRing.draw( batch, glyphAlpha );

		// The background and button appear only when the master glyph is unlocked, matching the
		// check in onInput().
		if( progress <= 0.1f || BuildConfig.debug )
		{
			glyphBackground.draw( batch );
			glyphButton.draw( batch );
		}

		rotation = Gdx.graphics.getDeltaTime() * -12;
		innerRing.rotate( rotation );
		innerRing.draw( batch, glyphAlpha );

		// Everything after this is drawn in world coordinates, which is why onInput() tests the
		// dialog and back button with worldPosition but the selectors and glyph with
		// boardPosition.
		batch.setProjectionMatrix( GameGlobals.worldCamera.combined );

		/*
		 * Google play items
		 */
		if( dialogShown )
		{
			tabBarPatch.draw( batch, dialogRect.getX(), dialogRect.getY(), dialogRect.getWidth(), dialogRect.getHeight() );

			// dialogStateMap turns purchaseState into the case number; the request state shows yes
			// and no, and the other three states show only OK.
			switch( SwitchMaps.dialogStateMap[ purchaseState - 1 ] )
			{
			case 1:
				requestPurchaseSprite.draw( batch );
				yesButton.draw( batch );
				noButton.draw( batch );
				break;
			case 2:
				googlePlayUnavailableSprite.draw( batch );
				okButton.draw( batch );
				break;
			case 3:
				purchaseFailedSprite.draw( batch );
				okButton.draw( batch );
				break;
			case 4:
				purchaseThankYouSprite.draw( batch );
				okButton.draw( batch );
				break;
			}
		}

		// Drawn last so the back button and title stay above the dialog.
		backButton.draw( batch );
		titleSprite.draw( batch );

		batch.end();
	}

	@Override
	public final void onInput( final ArrayList points )
	{
		// The list elements must be TouchPoint objects, since the cast is unchecked.
		for( TouchPoint touch : (ArrayList<TouchPoint>)points )
		{
			// Back or Escape leaves for the main screen, but the touch still goes through the
			// switch below.
			if( touch.keyCode == Input.Keys.BACK || touch.keyCode == Input.Keys.ESCAPE )
				returnToMain();

			// Only touches whose action maps to case 1 are handled; the checks run in priority
			// order, and each one that acts skips to the next touch, so a tap triggers at most one
			// of them.
			switch( SwitchMaps.touchActionMap[ touch.actionType - 1 ] )
			{
			case 1:

				if( backButton.contains( touch.worldPosition.x, touch.worldPosition.y ) )
				{
					returnToMain();
					continue;
				}

				// Google play stuff
				if( dialogShown && dialogRect.contains( touch.worldPosition.x, touch.worldPosition.y ) )
				{
					// Any tap inside an open dialog is used up here, even one that hits no button,
					// so selectors behind the dialog can't be hit; taps outside it fall through to
					// the selectors.
					if( yesButton.getBoundingRectangle().contains( touch.worldPosition.x, touch.worldPosition.y ) )
					{
						// Starts the platform purchase with this screen as the callback, and the
						// result comes back through onPurchased().
						GameGlobals.game.platform.purchase( this );
						continue;
					}

					if( noButton.getBoundingRectangle().contains( touch.worldPosition.x, touch.worldPosition.y ) )
					{
						dialogShown = false;
						continue;
					}

					if( okButton.getBoundingRectangle().contains( touch.worldPosition.x, touch.worldPosition.y ) )
					{
						// Only the thank-you state starts the pack picked before the dialog
						// opened; on the unavailable or failed state OK just closes the dialog,
						// and in every case the choice resets to EASY.
						if( purchaseState == PurchaseDialogState.THANK_YOU )
						{
							GameGlobals.game.startSpin( selectedDifficulty );
							returnToSelection();
						}

						selectedDifficulty = Difficulty.EASY;

						dialogShown = false;
						continue;
					}
					continue;
				}

				// The master glyph can be tapped only when unlocked, as in draw().
				if( progress <= 0.1f )
				{
					if( glyphButton.getBoundingRectangle().contains( touch.boardPosition.x, touch.boardPosition.y ) )
					{
						GameGlobals.game.startSpin( Difficulty.MASTER );
						returnToSelection();
						continue;
					}
				}

				if( easySelector.getBoundingRectangle().contains( touch.boardPosition.x, touch.boardPosition.y ) )
				{
					// Easy needs no purchase check.
					selectedDifficulty = Difficulty.EASY;
					GameGlobals.game.startSpin( selectedDifficulty );
					returnToSelection();
					continue;
				}

				if( mediumSelector.getBoundingRectangle().contains( touch.boardPosition.x, touch.boardPosition.y ) )
				{
					selectedDifficulty = Difficulty.MEDIUM;
					// True only when already purchased; otherwise the dialog opens, and the spin
					// waits for OK on the thank-you state.
					if( ensurePurchased() )
					{
						GameGlobals.game.startSpin( selectedDifficulty );
						returnToSelection();
					}
					continue;
				}

				if( hardSelector.getBoundingRectangle().contains( touch.boardPosition.x, touch.boardPosition.y ) )
				{
					selectedDifficulty = Difficulty.HARD;
					if( ensurePurchased() )
					{
						GameGlobals.game.startSpin( selectedDifficulty );
						returnToSelection();
					}
				}
			}
		}
	}

	/**
	 * Returns true only in the PURCHASED state. While the platform is initializing or failed to
	 * initialize, it retries init() and calls onPurchased() to read the state again, which shows
	 * the unavailable message if init hasn't finished. Any other state opens the request dialog
	 * unless one is already showing, and a dialog already showing keeps its current state.
	 */
	private boolean ensurePurchased()
	{
		boolean ret = false;

		switch( GameGlobals.game.platform.getState() )
		{
		case INITIALIZING:
		case INITIALIZE_FAILED:
			GameGlobals.game.platform.init();
			onPurchased();
			dialogShown = true;

			break;
		case PURCHASED:
			ret = true;

			break;
		default:
			if( !dialogShown )
			{
				dialogShown = true;
				purchaseState = PurchaseDialogState.REQUEST;
			}

			break;
		}

		return ret;
	}

	/**
	 * Maps the platform state to the dialog: unavailable while initializing or after a failed
	 * init, thank-you on purchase, failed on a failed purchase, and hidden on cancel, with the
	 * last three logged to analytics. It is called by the purchase flow and by ensurePurchased().
	 */
	@Override
	public final void onPurchased()
	{
		switch( GameGlobals.game.platform.getState() )
		{
		case INITIALIZING:
		case INITIALIZE_FAILED:
			purchaseState = PurchaseDialogState.UNAVAILABLE;

			break;
		case PURCHASED:
			purchaseState = PurchaseDialogState.THANK_YOU;

			GameGlobals.game.tracker.logEvent( AnalyticsEvent.PURCHASED );
			break;
		case PURCHASE_FAILED:
			purchaseState = PurchaseDialogState.FAILED;

			GameGlobals.game.tracker.logEvent( AnalyticsEvent.PURCHASE_FAILED );
			break;
		case PURCHASE_CANCELLED:
			dialogShown = false;

			GameGlobals.game.tracker.logEvent( AnalyticsEvent.PURCHASE_CANCELLED );
			break;
		default:
			break;
		}
	}

	private void returnToSelection()
	{
		// Makes draw() redo the camera fit and history layout on the next visit, since history may
		// have changed.
		needsLayout = true;

		GameGlobals.game.changeScreen( ScreenType.SELECTION );
		GameGlobals.soundPlayer.playSound( SoundEffect.SELECT );
	}

	private void returnToMain()
	{
		needsLayout = true;

		GameGlobals.game.changeScreen( ScreenType.MAIN );
		GameGlobals.soundPlayer.playSound( SoundEffect.BACK );
	}
}
