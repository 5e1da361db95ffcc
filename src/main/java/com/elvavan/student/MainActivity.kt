/*
 * Starts the Flutter UI through FlutterActivity's default behaviour.
 */
package com.elvavan.student

import io.flutter.embedding.android.FlutterActivity

class MainActivity : FlutterActivity()
