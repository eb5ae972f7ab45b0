/*
 * Launches the Glyphs activity and checks the platform services it hands to GlyphsGame, reading
 * private game fields by reflection. It then checks that the game's tracker forwards events to
 * FlurryAgent and exceptions to Crashlytics, and that a Flurry session is open only while the
 * activity runs.
 */
package co.jalnevia.glyphs.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.mock;

import co.jalnevia.glyphs.FragmentType;
import co.jalnevia.glyphs.Glyph;
import co.jalnevia.glyphs.GlyphFragment;
import co.jalnevia.glyphs.GlyphType;
import co.jalnevia.glyphs.GlyphsGame;
import co.jalnevia.glyphs.analytics.AnalyticsEvent;
import co.jalnevia.glyphs.analytics.AnalyticsTracker;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GlyphsTest {

	@Test
	public void launchBuildsTheGameWithItsPlatformServices() throws Exception {
		Glyphs activity = Robolectric.buildActivity(Glyphs.class).setup().get();
		GlyphsGame game = game(activity);
		// The game keeps these private, so field() reads them by reflection.
		assertSame(activity, field(game, "platform"));
		assertTrue(game.tracker instanceof FlurryAnalyticsTracker);
		assertTrue(field(game, "assetStore") instanceof BackupFileListener);
		assertTrue(field(game, "saveStore") instanceof PlatformHandler);
	}

	@Test
	public void analyticsReachFlurryAndCrashlyticsWhileTheActivityRuns() {
		// FlurryAgent's state is static and outlives earlier tests, so it is reset before
		// counting.
		FlurryAgent.events.clear();
		FlurryAgent.openSessions = 0;
		ActivityController<Glyphs> controller = Robolectric.buildActivity(Glyphs.class).setup();
		assertEquals(1, FlurryAgent.openSessions);

		AnalyticsTracker tracker = game(controller.get()).tracker;
		// Mocks are used for their public fields, which the tracker reads to build the fragment
		// parameter.
		Glyph glyph = mock(Glyph.class);
		glyph.kind = GlyphType.ACOLYTE;
		GlyphFragment fragment = mock(GlyphFragment.class);
		fragment.type = FragmentType.F66;
		tracker.logEvent(AnalyticsEvent.PURCHASED);
		tracker.logFragmentEvent(AnalyticsEvent.FRAGMENT_COMPLETED, glyph, fragment);
		// An event with parameters is recorded as its name, a space, and the map's toString.
		assertEquals(List.of("Purchased", "Fragment completed {fragment=2.2 Acolyte Glyph}"),
				FlurryAgent.events);

		RuntimeException crash = new RuntimeException("reported");
		tracker.logException(crash);
		// Crashlytics' list is static and may hold reports from earlier tests, so only its last
		// entry is checked.
		assertSame(crash, Crashlytics.exceptions.get(Crashlytics.exceptions.size() - 1));

		// Stopping the activity ends the session that setup opened, bringing the count back to
		// zero.
		controller.pause().stop();
		assertEquals(0, FlurryAgent.openSessions);
	}

	private static GlyphsGame game(Glyphs activity) {
		return (GlyphsGame) activity.getApplicationListener();
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField finds only fields declared on the runtime class itself, not on
		// superclasses.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
