package io.flutter.embedding.android;

import android.app.Activity;

/**
 * Stand-in for Flutter's embedding activity (the Flutter engine is a host program that is not
 * served here): a plain Activity, so the other version's screen builds and starts.
 */
public class FlutterActivity extends Activity {
}
