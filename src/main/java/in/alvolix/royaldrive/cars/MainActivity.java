/*
 * Declares an Android activity that runs Flutter content, inheriting every behavior from
 * FlutterActivity with no overrides.
 */
package in.alvolix.royaldrive.cars;

import io.flutter.embedding.android.FlutterActivity;

public final class MainActivity extends FlutterActivity {}
