package co.jalnevia.glyphs;

/**
 * Declares no members. Being final and package-private, nothing outside the package can use or
 * extend it.
 */
final class SwitchMaps {

}
