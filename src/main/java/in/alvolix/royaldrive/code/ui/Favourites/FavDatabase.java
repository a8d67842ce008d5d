/*
 * Declares a public class with no fields or methods.
 */
package in.alvolix.royaldrive.code.ui.Favourites;

public class FavDatabase {
}
