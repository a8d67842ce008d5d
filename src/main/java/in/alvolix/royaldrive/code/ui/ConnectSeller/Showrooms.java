package in.alvolix.royaldrive.code.ui.ConnectSeller;

/**
 * The answer type of APIService.getShowrooms; no screen of this version reads it.
 */
public class Showrooms {
}
