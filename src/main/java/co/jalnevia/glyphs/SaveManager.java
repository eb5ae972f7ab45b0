/*
 * Keeps glyph save records as JSON files in the saves/ directory. The constructor reads every file
 * there: the one named tmp becomes tempSave, the one named current becomes currentSave, and all
 * others go into the saves list. save() promotes tempSave to currentSave, deletes the tmp file,
 * then writes the record under its own file name and again as current.
 */
package co.jalnevia.glyphs;

import co.jalnevia.glyphs.records.GlyphRecord;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;

import java.util.ArrayList;

public final class SaveManager
{
	ArrayList saves = new ArrayList();
	GlyphRecord currentSave;
	GlyphRecord tempSave;
	final String tempName = "tmp";
	final String currentName = "current";
	final String saveDir = "saves/";

	public SaveManager()
	{
		loadSaves();
	}

	private void loadSaves()
	{
		for( FileHandle f : GameGlobals.resolveFile( saveDir ).list() )
		{
			GameGlobals.logFile( f );
			String name = f.name();

			Json json = new Json();
			json.setOutputType( JsonWriter.OutputType.json );
			GlyphRecord g = json.fromJson( GlyphRecord.class, f.read() );
			g.formatFileName();

			if( name.equals( tempName ) )
			{
				tempSave = g;
			}
			else if( name.equals( currentName ) )
			{
				currentSave = g;
			}
			else
			{
				saves.add( g );
			}
		}
	}

	public ArrayList getSavesForFragment( String name )
	{
		ArrayList ret = new ArrayList();

		for( GlyphRecord g : (ArrayList<GlyphRecord>)saves )
		{
			if( g.getFragmentName().equals( name ) )
				ret.add( g );
		}

		return ret;
	}

	/**
	 * tempSave must be set, because with none currentSave is null and getFileName() throws
	 * NullPointerException. An empty file name marks a new record, which is named by the current
	 * time in milliseconds and added to saves; a named record instead updates the tool state of
	 * the matching list entry.
	 */
	public void save( final boolean complete )
	{
		currentSave = tempSave;
		tempSave = null;
		deleteTemp();

		String name;

		if( !currentSave.getFileName().equals( "" ) )
		{
			name = currentSave.getFileName();

			for( GlyphRecord g : (ArrayList<GlyphRecord>)saves )
			{
				if( g.getFileName().equals( name ) )
				{
					g.setToolState( currentSave.getToolState(), currentSave.getMagic(), currentSave.getSteps() );

					break;
				}
			}
		}
		else
		{
			name = "" + System.currentTimeMillis();
			currentSave.setFileName( name );
			saves.add( currentSave );
		}

		FileHandle handle = GameGlobals.resolveFile( saveDir + name );

		Json json = new Json();
		json.setOutputType( JsonWriter.OutputType.json );

		handle.writeString( json.prettyPrint( currentSave ), false );

		GameGlobals.resolveFile( saveDir + currentName ).writeString( json.prettyPrint( currentSave ), false );

		// A completed record leaves no current file behind, and currentSave is cleared.
		if( complete )
		{
			GameGlobals.resolveFile( saveDir + currentName ).delete();
			currentSave = null;
		}

		GameGlobals.game.assetStore.handle( handle );
	}

	final void deleteTemp()
	{
		GameGlobals.resolveFile( saveDir + tempName ).delete();
	}
}
