package co.jalnevia.glyphs.save;

/**
 * Saved progress of a glyph: its id and whether all its fragments are complete.
 */
public class GlyphSave
{
	private int id;
	private boolean complete;

	public void setId(int id)
	{
		this.id = id;
	}

	public boolean isComplete()
	{
		return complete;
	}

	public void setComplete(boolean complete)
	{
		this.complete = complete;
	}
}
