/*
 * Acts as a runnable entry point rather than a set of assertions. It optionally signs a user in
 * from a system property, then launches the splash as the launcher would and follows the hand-over
 * to RootActivity. It waits until a fragment is shown and the decor view has a width. It then
 * prints the fragment list and the visible texts, and draws the decor view into a bitmap, which
 * needs the native graphics mode set on the class.
 */
package coda;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import net.zalrario.ZalraRioActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): launches the manifest's launcher against the replacement server, follows it
 * to the first screen, prints that screen's visible texts and writes target/start-screen.png.
 * With -Dstart.user=EMAIL a signed-in user with that e-mail starts instead of a new one.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        String email = System.getProperty("start.user");
        // Without the property no user is added, so the app starts signed out.
        if (email != null) {
            server.addUser(email, "secret", "Start", "User");
            TestUsers.signIn(server, email);
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity splash = Robolectric.buildActivity(ZalraRioActivity.class, launch).setup().get();
        waitFor("the splash to hand over", splash::isFinishing);
        RootActivity root = follow(splash, RootActivity.class);
        // Any fragment counts, so the same wait serves both the signed-in and the signed-out
        // start.
        waitFor("the first screen", () -> !root.getSupportFragmentManager().getFragments().isEmpty());
        View decor = root.getWindow().getDecorView();
        // A width of zero means layout has not run yet, and createBitmap below would throw on a
        // zero size.
        waitFor("a laid out window", () -> decor.getWidth() > 0);

        System.out.println("Screen: " + root.getSupportFragmentManager().getFragments());
        System.out.println("Visible texts: " + visibleTexts(decor));
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        // The target directory must already exist, because FileOutputStream does not create
        // missing directories.
        try (FileOutputStream out = new FileOutputStream(png)) {
            // Quality 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
