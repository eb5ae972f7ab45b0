package co.jalnevia.glyphs;

/**
 * Sections used in the tutorial system
 */
public enum TutorialSection {
    /**
     * toString returns the asset name, not the constant name. Ordinals follow declaration order,
     * not the numbers in the names, so DOUBLER comes last.
     */
    RAW_ENERGY("TS01RawEnergy"),
    ALL_TOOLS("TS02AllTools"),
    ENERGY_PATTERN("TS03EnergyPattern"),
    GENERATOR("TS04Generator"),
    ACCUMULATOR("TS05AccumulatorTool"),
    ARM("TS06Arm"),
    SCORE("TS07Score"),
    SHAPER("TS08Shaper"),
    SHAPER_DESCRIPTION("TS09ShaperDescription"),
    TRANSMUTER("TS10Transmuter"),
    TRANSMUTER_DESCRIPTION("TS11TransmuterDescription"),
    BINDER("TS12Binder"),
    BINDER_EXAMPLE("TS13BinderExample"),
    AUGMENTER("TS14Augmenter"),
    AUGMENTED_ENERGY("TS15AugmentedEnergy"),
    INSTRUCTION_LIST_01("TW01InstructionList"),
    DOUBLER("TS16Doubler");

    private String assetName;

    /**
     * Constructs a tutorial section type enum entry
     *
     * @param name The internal asset name
     */
    TutorialSection(String name) {
        this.assetName = name;
    }

    @Override
    public final String toString() {
        return assetName;
    }
}
