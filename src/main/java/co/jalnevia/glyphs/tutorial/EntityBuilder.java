/*
 * Creates a tutorial piece by reflection and lets calls chain rotations and arm steps on it before
 * it is added to a panel.
 */
package co.jalnevia.glyphs.tutorial;

import co.jalnevia.glyphs.pieces.ArmEntity;
import co.jalnevia.glyphs.pieces.Piece;

public final class EntityBuilder {

	Piece piece;

	public EntityBuilder(Class entityClass, float x, float y) {
		try {
			// The class needs a public (float, float) constructor; any reflection failure becomes
			// an Error.
			this.piece = (Piece) entityClass.getConstructor(Float.TYPE, Float.TYPE).newInstance(0f, 0f);
			this.piece.setPositionSnapped(x, y);
		} catch (Exception e) {
			throw new Error(e);
		}
	}

	public final EntityBuilder rotateLeft() {
		this.piece.rotateLeft();

		return this;
	}

	public final EntityBuilder stepBack() {
		if(this.piece instanceof ArmEntity) {
			((ArmEntity) this.piece).stepBack();
		}

		return this;
	}
}
