package ralnorex.kjkeyboard.kjurdu;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app in Robolectric: the main screen as the launcher opens it, and the keyboard as
 * the system shows it for an editor, and draws each to a PNG under target/. Run by the README's
 * start command, not by the plain test command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// A device always has a default input method; here it is another keyboard.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.DEFAULT_INPUT_METHOD, "com.example.other/.Ime");
		// Another keyboard is the default here, so the main screen also asks for setup; the
		// drawing is of the main screen as it first appears.
		Activity main = Robolectric.buildActivity(kjkeyboard_main.class).setup().get();
		save(main.getWindow().getDecorView(), "main.png");

		// A plain activity with an EditText gives the service a real input connection to bind to.
		Activity editorScreen = Robolectric.buildActivity(Activity.class).setup().get();
		EditText editor = new EditText(editorScreen);
		editorScreen.setContentView(editor);
		kjkeyboard_custom_ime_service ime = Robolectric.setupService(kjkeyboard_custom_ime_service.class);
		View input = ime.onCreateInputView();
		EditorInfo info = new EditorInfo();
		((InputMethod) ime.onCreateInputMethodInterface())
				.bindInput(new InputBinding(editor.onCreateInputConnection(info), null, 0, 0));
		ime.onStartInputView(info, false);
		int width = main.getResources().getDisplayMetrics().widthPixels;
		// Exactly the screen width. The height is unspecified so the keyboard takes its own
		// height, and layout then gives the view a non-zero size for drawing.
		input.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		input.layout(0, 0, input.getMeasuredWidth(), input.getMeasuredHeight());
		save(input, "keyboard.png");
	}

	private static void save(View view, String name) throws Exception {
		// createBitmap rejects a zero width or height, so the view must be laid out before this is
		// called.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// Relative to the working directory; target must already exist or the stream fails to
		// open.
		File file = new File("target", name);
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Drew " + file.getAbsolutePath());
	}
}
