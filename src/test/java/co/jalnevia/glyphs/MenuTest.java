package co.jalnevia.glyphs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import co.jalnevia.glyphs.purchase.PurchaseState;
import co.jalnevia.glyphs.screen.ScreenType;

import org.junit.Test;

public class MenuTest {

	@Test
	public void startUpShowsTheMainMenu() {
		GameHarness h = new GameHarness().toMainMenu();
		assertSame(h.screen(ScreenType.MAIN), h.current());
		assertEquals(10, GameGlobals.history.size());
		assertEquals(PurchaseState.NOT_PURCHASED, h.store.getState());
	}
}
