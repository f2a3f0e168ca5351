package com.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Environment;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/** Under 100 MiB free on the data partition, the storage popup shows its message; its button closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeStorageTest {

	private static final int MIB_100 = 100 * 1024 * 1024 / 4096; // in the file system's 4 KiB blocks

	private static Phone startWithFreeBlocks(int free) {
		Phone phone = new Phone();
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 4_000_000, free, free);
		phone.start();
		phone.step("wait:2000");
		return phone;
	}

	@Test
	public void lowStorageShowsThePopupAndItsButtonClosesIt() {
		Phone phone = startWithFreeBlocks(MIB_100 - 1);
		assertEquals(phone.app.getString(R.string.memory_lack_tip), ((TextView) phone.find("pop_content")).getText().toString());
		phone.step("text:" + phone.app.getString(R.string.i_know));
		assertNull(phone.find("pop_content"));
	}

	@Test
	public void exactly100MiBFreeIsEnough() {
		Phone phone = startWithFreeBlocks(MIB_100);
		assertNull(phone.find("pop_content"));
	}
}
