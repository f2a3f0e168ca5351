package com.system.assist.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AdapterView;
import android.widget.ImageView;

import com.system.Phone;
import com.system.file.manager.DeviceProfile;
import com.system.util.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonAvatarTest {

	/** The avatar grid from personal info: the sixteen avatars; the one picked is saved and shows there and on home. */
	@Test
	public void theChosenAvatarIsSavedAndShown() {
		Phone phone = new Phone().start();
		phone.step("swipe:open");
		phone.step("tap:person_layout");
		phone.step("tap:avatar_view");
		assertTrue(phone.top() instanceof PersonAvatarActivity);
		assertEquals(16, ((AdapterView<?>) phone.find("avatar_grid")).getCount());
		// neither the avatar now nor the first one, which the drawer's layout shows before any change
		int pick = DeviceProfile.getInstance().getIconConfig().getIconIndex() == 3 ? 4 : 3;
		phone.step("item:avatar_grid:" + pick);
		phone.step("text:" + phone.app.getString(R.string.assist_save));
		assertTrue(phone.top() instanceof PersonalInfoActivity);
		assertEquals(pick, SharedPrefs.getInstance().getInt2("ICON_INDEX", -1));
		assertEquals(DeviceProfile.getInstance().getIconAt(pick), imageRes(phone, "avatar_view"));
		phone.step("back");
		phone.step("swipe:open");
		assertEquals(DeviceProfile.getInstance().getIconAt(pick), imageRes(phone, "devices_menu_img"));
	}

	private static int imageRes(Phone phone, String id) {
		return shadowOf(((ImageView) phone.find(id)).getDrawable()).getCreatedFromResId();
	}
}
