/*
 * Drives one app screen outside the test suite. It starts its own server, builds the screen named
 * on the command line with extras parsed from a property, and runs the main looper for about three
 * seconds. It then renders the window to a PNG and writes the visible texts, plus those of a
 * dialog still showing, to a text file. Robolectric's native graphics mode lets draw produce real
 * pixels, and the fixed qualifiers give the layout a known size.
 */
package com.lorvaria.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (build/start-app.sh), not a test: launches MainActivity, or the screen named by
 * -Dscreen with the extras of -Dextras, lets it load, saves target/&lt;Screen&gt;.png and writes the texts
 * it shows to target/start-app.txt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp-hdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        // The server is stopped in finally, so a screen that throws while loading does not leave
        // it running.
        try {
            show();
        } finally {
            server.stop();
        }
    }

    private void show() throws Exception {
        Class<? extends Activity> screen = screenClass(System.getProperty("screen", "MainActivity"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        String extras = System.getProperty("extras", "");
        // extras is a ';'-separated list of name=value pairs. Pieces without '=' are skipped, so
        // the empty default adds none. Only the first '=' splits a piece, so a value may itself
        // contain '='.
        for (String extra : extras.split(";")) {
            if (extra.contains("=")) {
                putExtra(intent, extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
            }
        }
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // 30 rounds of an idle and a 100 ms sleep give the first requests about 3 s. Requests are
        // not counted here, so a slower answer is simply missing from the picture.
        for (int i = 0; i < 30; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(getMainLooper()).idle();

        View root = activity.getWindow().getDecorView();
        // At hdpi, 400dp × 1.5 = 600 px and 800dp × 1.5 = 1200 px, so this matches the configured
        // screen. The EXACTLY specs force the decor view to this size.
        int width = 600;
        int height = 1200;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // Layout must follow measure so the views have positions before draw paints them into the
        // bitmap.
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Written under target, relative to the working directory. FileOutputStream fails if that
        // directory does not exist.
        File png = new File("target", screen.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect on it.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        try (PrintWriter out = new PrintWriter(new File("target", "start-app.txt"), "UTF-8")) {
            out.println("screen: " + screen.getName());
            out.println("picture: " + png.getPath());
            out.println("texts shown:");
            for (String text : texts) {
                out.println("  " + text);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Only a dialog that is still showing is listed; the latest one may have been
            // dismissed while the screen loaded.
            if (dialog != null && dialog.isShowing()) {
                List<String> dialogTexts = new ArrayList<>();
                collectTexts(dialog.getWindow().getDecorView(), dialogTexts);
                out.println("dialog shown:");
                for (String text : dialogTexts) {
                    out.println("  " + text);
                }
            }
        }
    }

    private static void putExtra(Intent intent, String name, String value) {
        // A ':int' or ':bool' suffix picks the extra's type and is cut off (4 and 5 are the suffix
        // lengths). For example, id:int=7 puts int 7 under "id". Anything else is a String extra;
        // a bad int throws NumberFormatException, and any bool value but "true" gives false.
        if (name.endsWith(":int")) {
            intent.putExtra(name.substring(0, name.length() - 4), Integer.parseInt(value));
        } else if (name.endsWith(":bool")) {
            intent.putExtra(name.substring(0, name.length() - 5), Boolean.parseBoolean(value));
        } else {
            intent.putExtra(name, value);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screenClass(String name) throws Exception {
        // A name containing a dot is taken as fully qualified; a simple name is looked up among
        // the compiled classes.
        if (name.contains(".")) {
            return (Class<? extends Activity>) Class.forName(name);
        }
        Path classes = Paths.get("target", "classes");
        try (Stream<Path> files = Files.walk(classes)) {
            // Walks target/classes for the first file named name.class. If two classes share that
            // simple name, walk order decides which one is used.
            Path found = files.filter(p -> p.getFileName().toString().equals(name + ".class")).findFirst()
                    .orElseThrow(() -> new IllegalArgumentException("no screen " + name));
            // The relative path becomes a class name: com/x/Main.class turns into
            // com.x.Main.class. The next line then cuts the 6 characters of ".class".
            String className = classes.relativize(found).toString().replace(File.separatorChar, '.');
            return (Class<? extends Activity>) Class.forName(className.substring(0, className.length() - 6));
        }
    }
}
