package co.jalnevia.glyphs.analytics;

import co.jalnevia.glyphs.tools.Tool;
import co.jalnevia.glyphs.tools.ToolType;

import java.util.List;

/**
 * An "easter egg" exception, thrown when ten or more tools are all pauses.
 */
public final class EasterEggException extends RuntimeException {
    public EasterEggException() {
    }

    private EasterEggException(String message) {
        super(message);
    }

    /**
     * Check if a set of Tools has been arranged to trigger the easter egg.
     *
     * @param tools The Tools to check.
     * @throws EasterEggException if there are at least ten tools and all of them are pauses.
     */
    public static void checkEasterEgg(List<Tool> tools) {
        //Check for ten or more tools
        if(tools.size() >= 10) {
            boolean onlyPauses = true;
            for (Tool tool : tools) {
                if (!tool.getType().equals(ToolType.PAUSE)) {
                    onlyPauses = false;
                    break;
                }
            }

            if(onlyPauses) {
                throw new EasterEggException("Exception easter egg triggered.");
            }
        }
    }
}
