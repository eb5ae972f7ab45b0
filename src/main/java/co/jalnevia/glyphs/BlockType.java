/*
 * Lists the kinds of block, each tied to a fixed label string that toString returns instead of the
 * constant's name.
 */
package co.jalnevia.glyphs;

public enum BlockType {

	ARM_BASE("ArmBase"),
	ARM_MIDDLE("ArmMiddle"),
	ARM_MIDDLE_FORE("ArmMiddleFore"),
	ARM_END("ArmEnd"),
	ARM_END_GRAB("ArmEndGrab"),
	ARM_GRAB_POINT("GrabPoint"),
	BINDER("BinderBlock"),
	BINDER_OVERLAY("BinderBlockOverlay"),
	ACCUMULATOR("AccumulatorBlock"),
	INPUT("AccumulatorInput"),
	SHAPER("Shaper"),
	AUGMENTOR("Augmentor"),
	DOUBLER("Doubler"),
	TRANSMUTER("Transmuter"),
	GENERATOR("Generator");

	private String label;

	BlockType(String label) {
		this.label = label;
	}

	/**
	 * Returns the label, so ARM_GRAB_POINT prints as "GrabPoint" rather than "ARM_GRAB_POINT".
	 */
	@Override
    public final String toString() {
		return label;
	}
}
