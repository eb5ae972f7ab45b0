package co.jalnevia.glyphs.records;

/**
 * Saved progress of a fragment: its id and its state, 0 locked, 1 unlocked, 2 complete.
 */
public class FragmentSaveData
{
	private int id;
	private int state;

	public void setId(int id)
	{
		this.id = id;
	}

	public int getState()
	{
		return state;
	}

	public void setState(int state)
	{
		this.state = state;
	}
}
