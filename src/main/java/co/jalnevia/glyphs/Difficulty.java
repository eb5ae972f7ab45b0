/*
 * Glyph difficulty tiers; toString gives each tier's display label, so HARD prints "Hard".
 */
package co.jalnevia.glyphs;

public enum Difficulty
{
    EASY("Easy"),
    MEDIUM("Medium"),
    HARD("Hard"),
    MASTER("Master");

    private String label;

    Difficulty(final String label)
    {
        this.label = label;
    }

    @Override
    public final String toString()
    {
        return label;
    }
}
