package com.system.file;

import android.graphics.Rect;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.system.Phone;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** What the content pages' tests put on the phone's storage, and how they read the pages. */
public class PhoneContent {

	/** A file of this many bytes at this path under external storage, modified this many minutes ago. */
	public static File file(String path, int bytes, int minutesAgo) throws IOException {
		File f = new File(Environment.getExternalStorageDirectory(), path);
		f.getParentFile().mkdirs();
		try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
			out.setLength(bytes);
		}
		f.setLastModified(System.currentTimeMillis() - minutesAgo * 60_000L);
		return f;
	}

	/** A real PNG picture of one colour. */
	public static File picture(String path, int rgb, int minutesAgo) throws IOException {
		File f = file(path, 0, minutesAgo);
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics g = image.getGraphics();
		g.setColor(new Color(rgb));
		g.fillRect(0, 0, 64, 48);
		ImageIO.write(image, "png", f);
		f.setLastModified(System.currentTimeMillis() - minutesAgo * 60_000L);
		return f;
	}

	/** A small real APK ("Snake Game", org.snake.game; binary, so kept out of the filtered test resources). */
	public static File apk(String path) throws IOException {
		File f = new File(Environment.getExternalStorageDirectory(), path);
		f.getParentFile().mkdirs();
		Files.copy(new File("src/test/data/snake.apk").toPath(), f.toPath());
		return f;
	}

	/** The texts of the views on screen with this id name, in screen order. */
	public static List<String> texts(Phone phone, String idName) {
		List<String> out = new ArrayList<>();
		for (View v : shown(phone, idName))
			out.add(((TextView) v).getText().toString());
		return out;
	}

	/** The views on screen with this id name, in screen order. */
	public static List<View> shown(Phone phone, String idName) {
		int id = phone.app.getResources().getIdentifier(idName, "id", phone.app.getPackageName());
		List<View> out = new ArrayList<>();
		for (View root : phone.roots())
			collect(root, id, out);
		return out;
	}

	private static void collect(View v, int id, List<View> out) {
		if (!v.isShown() || v.getWidth() + v.getHeight() > 0 && !v.getGlobalVisibleRect(new Rect()))
			return; // a pager's other pages are shown, but off the screen
		if (v.getId() == id)
			out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), id, out);
	}

	/** Whether Picasso put a loaded picture into this view (not its placeholder or error image). */
	public static boolean showsPicture(View v) {
		return ((ImageView) v).getDrawable() != null && ((ImageView) v).getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
	}
}
