package com.system.assist.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.TextView;

import com.system.HomeActivityFragment;
import com.system.Phone;
import com.system.file.dao.UserProfile;
import com.system.file.manager.DeviceProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PersonalInfoTest {

	/** Personal info from the drawer: avatar, nickname, id and counts; the nickname edited inline reaches home. */
	@Test
	public void showsTheProfileAndSavesTheNicknameEditedInline() {
		Phone phone = new Phone().start();
		phone.step("swipe:open");
		phone.step("tap:person_layout");
		assertTrue(phone.top() instanceof PersonalInfoActivity);
		UserProfile me = DeviceProfile.getInstance().getIconConfig();
		ImageView avatar = (ImageView) phone.find("avatar_view");
		assertEquals(DeviceProfile.getInstance().getIconId(), shadowOf(avatar.getDrawable()).getCreatedFromResId());
		assertEquals(me.getNick(), text(phone, "name_edit"));
		assertEquals(me.getId(), text(phone, "connection_status"));
		assertEquals(phone.app.getString(R.string.connects_and_devices_desc, 0, 0), text(phone, "self_name"));

		phone.step("type:name_edit=Ann 2");
		phone.step("text:" + phone.app.getString(R.string.assist_save));
		assertEquals(phone.app.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
		assertEquals("Ann2", me.getNick());
		phone.step("back");
		assertTrue(phone.top() instanceof HomeActivityFragment);
		phone.step("swipe:open");
		assertEquals("Ann2", text(phone, "my_name_des"));
	}

	static String text(Phone phone, String id) {
		return ((TextView) phone.find(id)).getText().toString();
	}
}
