package com.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.system.file.manager.FileManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The title strip counts what is picked on any page; clearing it unchecks every page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeSelectionTest {

	@Test
	public void theCountFollowsPicksOnEveryPageAndClearingUnchecksThemAll() throws IOException {
		Phone phone = new Phone();
		File note = new File(Environment.getExternalStorageDirectory(), "Notes/note.txt");
		note.getParentFile().mkdirs();
		try (FileWriter w = new FileWriter(note)) {
			w.write("hello");
		}
		phone.start();
		phone.step("wait:1000");
		phone.step("tap:item0"); // an app on the first page
		assertEquals("To be sent 1", ((TextView) phone.find("ready_title")).getText().toString());
		assertEquals(1, checked(phone.find("pager")));
		phone.step("tap:ll_h"); // the files page, its storage explorer, the folder, the file
		phone.step("tap:file_tab2_right_tab");
		openRow(phone, "Notes (1)");
		phone.step("item:list:0");
		assertEquals("To be sent 2", ((TextView) phone.find("ready_title")).getText().toString());
		assertTrue(((CheckBox) phone.find("RESULT_FILE_CHECKBOX")).isChecked());

		phone.step("tap:clear_selection");
		assertEquals("To be sent", ((TextView) phone.find("ready_title")).getText().toString());
		assertTrue(FileManager.getInstance().getSelectedFiles().isEmpty());
		assertFalse(((CheckBox) phone.find("RESULT_FILE_CHECKBOX")).isChecked());
		phone.step("tap:rl_contact");
		assertEquals(0, checked(phone.find("pager")));
	}

	/** Taps the row of the storage explorer's list that shows this title. */
	private static void openRow(Phone phone, String title) {
		ListView list = (ListView) phone.find("list");
		View text = phone.findText(title);
		for (int i = 0; i < list.getChildCount(); i++)
			if (isInside(text, list.getChildAt(i))) {
				phone.step("item:list:" + (list.getFirstVisiblePosition() + i));
				return;
			}
		throw new AssertionError("no row " + title);
	}

	private static boolean isInside(View v, View group) {
		for (ViewParent p = v.getParent(); p != null; p = p.getParent())
			if (p == group)
				return true;
		return false;
	}

	private static int checked(View v) {
		int n = v instanceof CheckBox && ((CheckBox) v).isChecked() && v.isShown() ? 1 : 0;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				n += checked(((ViewGroup) v).getChildAt(i));
		return n;
	}
}
