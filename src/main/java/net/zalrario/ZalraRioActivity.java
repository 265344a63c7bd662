package net.zalrario;

import coda.SplashActivity;

/**
 * The manifest's launcher: the splash screen under the name the manifest, Utils, CodaApplication
 * and a notification tap start it by.
 */
public class ZalraRioActivity extends SplashActivity {
}
