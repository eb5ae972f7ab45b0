package co.jalnevia.glyphs.config;

import com.badlogic.gdx.Application;

/**
 * Build switches, set as for a release build.
 */
public final class BuildConfig {
	public static final boolean DEBUG = false;
	/** Lets locked fragments and packs be chosen */
	public static final boolean debug = false;
	/** GlyphsGame.changeScreen runs the save hooks */
	public static final boolean stateHooks = true;
	public static final boolean flurryEnabled = true;
	public static final boolean flurryLogEnabled = false;
	public static final boolean crashlyticsEnabled = true;
	/** FakePurchaseService passes the purchase check, so it stays off */
	public static final boolean useFakePurchases = false;
	public static final int LOGGING_LEVEL = Application.LOG_ERROR;
}
