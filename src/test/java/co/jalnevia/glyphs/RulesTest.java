/*
 * Checks rules on GameGlobals state once a harness has reached the main menu. The rules are
 * Glyph.initAll's signature check on the history list, the SaveManager's file round trip across a
 * fresh harness, and playSound for each SoundEffect constant. record builds the GlyphRecords that
 * the save test writes.
 */
package co.jalnevia.glyphs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyFloat;
import static org.mockito.Mockito.atLeastOnce;
import static org.mockito.Mockito.clearInvocations;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;

import co.jalnevia.glyphs.records.GlyphRecord;
import co.jalnevia.glyphs.util.GlyphRuntimeException;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

import org.junit.Test;

/** The rules that the menu jobs rest on: the level signature, the save records and the sounds. */
public class RulesTest {

	private static GlyphRecord record(String fragment, String tools, String fileName) {
		GlyphRecord r = new GlyphRecord("Tutorial", fragment, "");
		// After a reload, the record's getSteps returns the 7 passed here.
		r.setToolState(tools, 5, 7);
		r.setFileName(fileName);
		return r;
	}

	@Test
	public void theSignatureCheckPassesTheShippedLevelsAndRefusesAnyOther() {
		new GameHarness().toMainMenu();
		// The first glyph is kept before history is cleared. initAll on an empty list then loads
		// ten glyphs.
		Glyph first = GameGlobals.history.get(0);
		GameGlobals.history = new ArrayList<>();
		Glyph.initAll();
		assertEquals(10, GameGlobals.history.size());

		// With that glyph already in history, initAll must throw a GlyphRuntimeException with the
		// message Invalid signature.
		GameGlobals.history = new ArrayList<>();
		GameGlobals.history.add(first);
		assertEquals("Invalid signature", assertThrows(GlyphRuntimeException.class, Glyph::initAll).getMessage());
	}

	@Test
	public void saveRecordsAreWrittenReloadedUpdatedAndDeleted() {
		GameHarness h = new GameHarness().toMainMenu();
		SaveManager saves = GameGlobals.saveProfile;

		// A new attempt is named by the time, listed, and kept as current.
		saves.tempSave = record("F1", "B,1,1,0", "");
		// save(false) gives the record a non-empty file name and clears tempSave while keeping the
		// record as currentSave. It writes both the named file and saves/current, and the file
		// listener h.files must receive at least one handle call.
		saves.save(false);
		GlyphRecord saved = saves.currentSave;
		String name = saved.getFileName();
		assertFalse(name.isEmpty());
		assertNull(saves.tempSave);
		assertTrue(new File(GameHarness.WORK, "saves/" + name).exists());
		assertTrue(new File(GameHarness.WORK, "saves/current").exists());
		verify(h.files, atLeastOnce()).handle(any());

		// Saving it again updates the listed record; a completed save drops the current copy.
		saves.tempSave = record("F1", "B,2,2,0", name);
		// With the same file name, the one listed record is updated in place. save(true) then
		// clears currentSave and deletes saves/current.
		saves.save(true);
		assertEquals(1, saves.saves.size());
		assertEquals("B,2,2,0", ((GlyphRecord) saves.saves.get(0)).getToolState());
		assertNull(saves.currentSave);
		assertFalse(new File(GameHarness.WORK, "saves/current").exists());

		// A restart loads the records, the attempt in progress apart.
		GameGlobals.resolveFile("saves/tmp").writeString("{glyphName:Tutorial,fragmentName:F2,toolState:\"\",fileName:\"\"}", false);
		// saves/tmp is written before new GameHarness(false) rebuilds the profile. Its content
		// becomes tempSave and is not counted among the saves.
		new GameHarness(false);
		saves = GameGlobals.saveProfile;
		assertEquals("F2", saves.tempSave.getFragmentName());
		assertEquals(1, saves.saves.size());
		// getSavesForFragment filters by fragment name, so F1's record is found.
		assertEquals(1, saves.getSavesForFragment("F1").size());
		assertEquals(7, ((GlyphRecord) saves.saves.get(0)).getSteps());

		saves.deleteTemp();
		assertFalse(new File(GameHarness.WORK, "saves/tmp").exists());
	}

	@Test
	public void everySoundEffectPlaysALoadedSoundUnlessMuted() throws IllegalAccessException {
		GameHarness h = new GameHarness().toMainMenu();
		// Every public static field is read as an int id and played. clearInvocations makes each
		// verify count only this call.
		for (Field f : SoundEffect.class.getFields()) {
			if (!Modifier.isStatic(f.getModifiers())) continue;
			clearInvocations(h.sound);
			GameGlobals.soundPlayer.playSound(f.getInt(null));
			// FAST must use the play overload that takes a float, and the others the no-argument
			// play.
			if (f.getInt(null) == SoundEffect.FAST) verify(h.sound).play(anyFloat());
			else verify(h.sound).play();
		}
		// Once muteSounds is set in the preferences, play is never called, even for TITLE.
		SoundPrefs.prefs.putBoolean("muteSounds", true);
		clearInvocations(h.sound);
		GameGlobals.soundPlayer.playSound(SoundEffect.TITLE);
		verify(h.sound, never()).play();
	}
}
