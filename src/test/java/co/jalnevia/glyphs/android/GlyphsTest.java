package co.jalnevia.glyphs.android;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import co.jalnevia.glyphs.GlyphsGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class GlyphsTest {

	@Test
	public void launchBuildsTheGameWithItsPlatformServices() throws Exception {
		Glyphs activity = Robolectric.buildActivity(Glyphs.class).setup().get();
		GlyphsGame game = (GlyphsGame) activity.getApplicationListener();
		assertSame(activity, field(game, "platform"));
		assertTrue(game.errorReporter instanceof FlurryAnalyticsTracker);
		assertTrue(field(game, "assetStore") instanceof BackupFileListener);
		assertTrue(field(game, "saveStore") instanceof PlatformHandler);
	}

	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
