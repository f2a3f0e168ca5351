package com.system.assist.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.system.HomeActivityFragment;
import com.system.Phone;
import com.system.SdCardInstall;
import com.system.util.LocalFile;
import com.utils.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SetSavepathTest {

	/**
	 * The save folder screen from the drawer shows both storages; a full card is refused; the card chosen is where a
	 * received file is then saved.
	 */
	@Test
	public void showsBothStoragesAndKeepsTheChoiceWhereReceivedFilesAreSaved() {
		Phone phone = new Phone().start();
		phone.step("swipe:open");
		phone.step("tap:set_savepath_layout");
		assertTrue(phone.top() instanceof SetSavepathActivity);
		assertEquals("Used: 7.63G   Free: 7.63G", PersonalInfoTest.text(phone, "internal_storage_volume"));
		assertEquals(LocalFile.getSavePath(false), PersonalInfoTest.text(phone, "internal_storage_path"));
		assertEquals("Used: 4.77G   Free: 2.86G", PersonalInfoTest.text(phone, "external_storage_volume"));
		assertEquals(SdCardInstall.card + "/Android/data/com.system/bShare",
				PersonalInfoTest.text(phone, "external_storage_path"));

		ShadowStatFs.registerStats(SdCardInstall.card, 2_000_000, 0, 0);
		phone.step("tap:external_check");
		phone.step("tap:back_btn");
		assertTrue(ShadowToast.showedCustomToast(phone.app.getString(R.string.set_save_path_no_space), R.id.text));
		assertTrue(phone.top() instanceof SetSavepathActivity);
		assertEquals(0, PreferencesUtil.getInstance().getInt("KEY_SET_SAVEPATH_POST"));

		ShadowStatFs.registerStats(SdCardInstall.card, 2_000_000, 750_000, 750_000);
		phone.step("tap:back_btn");
		assertTrue(phone.top() instanceof HomeActivityFragment);
		assertEquals(1, PreferencesUtil.getInstance().getInt("KEY_SET_SAVEPATH_POST"));
		LocalFile received = new LocalFile("music", "song.mp3", 4096);
		assertEquals(LocalFile.getSavePath(true) + "/music/song.mp3", received.getFilePath());
		assertTrue(received.getFile().exists());
	}
}
