package com.system.assist.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.lanbetec.dialog.StorageDialog;
import com.system.Phone;
import com.system.SdCardInstall;
import com.system.util.LocalFile;
import com.utils.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SavePathChoiceTest {

	/**
	 * The storage dialog keeps its answer in the save folder choice and closes on confirm; a received file goes to the other side when the
	 * chosen one is full, and that side becomes the choice; with both full nothing is created.
	 */
	@Test
	public void theChoiceIsOneAndFollowsTheFreeSide() {
		Phone phone = new Phone().start();
		StorageDialog dialog = new StorageDialog(phone.top(), 1000);
		dialog.show();
		phone.step("tap:external_memory_check");
		assertEquals(1, PreferencesUtil.getInstance().getInt("KEY_SET_SAVEPATH_POST"));
		phone.step("tap:internal_memory_check");
		assertEquals(0, PreferencesUtil.getInstance().getInt("KEY_SET_SAVEPATH_POST"));
		phone.step("tap:confirm_btn");
		assertFalse(dialog.isShowing());

		ShadowStatFs.registerStats("/", 4_000_000, 0, 0);
		assertEquals(LocalFile.getSavePath(true) + "/music/a.mp3", new LocalFile("music", "a.mp3", 1000).getFilePath());
		assertEquals(1, PreferencesUtil.getInstance().getInt("KEY_SET_SAVEPATH_POST"));

		ShadowStatFs.registerStats("/", 4_000_000, 2_000_000, 2_000_000);
		ShadowStatFs.registerStats(SdCardInstall.card, 2_000_000, 0, 0);
		assertEquals(LocalFile.getSavePath(false) + "/music/b.mp3", new LocalFile("music", "b.mp3", 1000).getFilePath());
		assertEquals(0, PreferencesUtil.getInstance().getInt("KEY_SET_SAVEPATH_POST"));

		ShadowStatFs.registerStats("/", 4_000_000, 0, 0);
		assertNull(new LocalFile("music", "c.mp3", 1000).getFile());
	}
}
