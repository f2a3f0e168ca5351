package com.system.assist.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.system.HomeActivityFragment;
import com.system.Phone;
import com.system.file.manager.DeviceProfile;
import com.system.util.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonAliasTest {

	/**
	 * The nickname screen from the drawer's header: a name with nothing left after sanitising is refused and the old
	 * one stays; a name keeps its letters and digits only, at most 15, on the field and in what is saved.
	 */
	@Test
	public void refusesAnEmptyNameAndSavesTheSanitisedOne() {
		Phone phone = new Phone().start();
		String before = DeviceProfile.getInstance().getIconConfig().getNick();
		phone.step("swipe:open");
		phone.step("tap:my_name_des");
		assertTrue(phone.top() instanceof PersonAliasActivity);
		assertEquals(before, PersonalInfoTest.text(phone, "name_edit"));

		phone.step("type:name_edit= !?- ");
		assertEquals("", PersonalInfoTest.text(phone, "name_edit"));
		phone.step("text:" + phone.app.getString(R.string.assist_save));
		assertEquals(phone.app.getString(R.string.modify_fail), ShadowToast.getTextOfLatestToast());
		assertTrue(phone.top() instanceof PersonAliasActivity);
		assertEquals(before, DeviceProfile.getInstance().getIconConfig().getNick());

		phone.step("type:name_edit=Zoë O'Neil-2000 from the café");
		assertEquals("ZoONeil2000from", PersonalInfoTest.text(phone, "name_edit"));
		phone.step("text:" + phone.app.getString(R.string.assist_save));
		assertTrue(phone.top() instanceof HomeActivityFragment);
		assertEquals("ZoONeil2000from", DeviceProfile.getInstance().getIconConfig().getNick());
		assertEquals("ZoONeil2000from", SharedPrefs.getInstance().getString2("USER_NICK", ""));
		assertEquals("ZoONeil2000from", PersonalInfoTest.text(phone, "my_name_des"));
	}
}
