package co.jalnevia.glyphs;

// Tracks a position kept between 0 and the maximum; move() returns the part of the delta that was actually applied.
// A maximum of 0 or less disables movement, so move() then always returns 0.
public final class RangedMover
{
	private float position, minimum, maximum;

	public RangedMover( final float max )
	{
		position = 0;
		minimum = 0;
		maximum = max;
	}

	public final float move( float delta )
	{
		float attempted = position + delta;

		if( maximum > 0 )
		{
			// The delta is trimmed so the position lands on the bound. For example, position 8,
			// maximum 10 and delta 5 move by 2 and return 2.
			if( attempted < minimum )
				delta = minimum - position;
			else if( attempted > maximum )
				delta = maximum - position;

			position += delta;
		}
		else
			delta = 0;

		return delta;
	}
}
