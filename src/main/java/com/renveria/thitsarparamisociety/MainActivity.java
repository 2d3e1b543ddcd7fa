/*
 * Android activity that hosts the Flutter app, using FlutterActivity's default behavior unchanged.
 */
package com.renveria.thitsarparamisociety;

import io.flutter.embedding.android.FlutterActivity;

public final class MainActivity extends FlutterActivity {
  
}
