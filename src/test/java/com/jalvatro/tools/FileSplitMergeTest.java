package com.jalvatro.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.system.Phone;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** FileSplitter's numbered 1 MiB pieces, and FileMerger joining them back byte for byte. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FileSplitMergeTest {

	@Rule
	public TemporaryFolder dir = new TemporaryFolder();

	@Test
	public void theAppsPiecesMergeIntoAFileThatSplitsBackIntoThem() throws Exception {
		Context app = new Phone().start().app;
		File merged = new File(dir.getRoot(), "vi.apk");
		assertTrue(FileMerger.mergeApkFiles(app, "vi", merged.getPath()));
		File pieces = dir.newFolder("pieces");
		Files.copy(merged.toPath(), new File(pieces, "vi.apk").toPath());
		FileSplitter.splitFile(new String[] { pieces.getPath(), "vi.apk", "vi" });
		List<String> names = new ArrayList<>(Arrays.asList(pieces.list()));
		names.remove("vi.apk");
		Collections.sort(names);
		List<String> assets = Arrays.asList(app.getAssets().list("vi"));
		Collections.sort(assets);
		assertEquals(assets, names);
		for (String name : assets)
			try (InputStream in = app.getAssets().open("vi/" + name)) {
				assertArrayEquals(name, in.readAllBytes(), Files.readAllBytes(new File(pieces, name).toPath()));
			}
	}

	@Test
	@LazyApplication(LazyLoad.ON) // needs no app: the app's Application can be created once a process
	public void elevenPiecesAreNumberedElevenToOneAndJoinInThatOrder() throws Exception {
		byte[] data = new byte[10 * 1024 * 1024 + 5000];
		new Random(5).nextBytes(data);
		Files.write(new File(dir.getRoot(), "big.bin").toPath(), data);
		FileSplitter.splitFile(new String[] { dir.getRoot().getPath(), "big.bin", "big" });
		List<String> names = new ArrayList<>(Arrays.asList(dir.getRoot().list()));
		names.remove("big.bin");
		Collections.sort(names, new ReverseStringComparator());
		assertEquals(Arrays.asList("big11.db", "big10.db", "big9.db", "big8.db", "big7.db", "big6.db", "big5.db", "big4.db",
				"big3.db", "big2.db", "big1.db"), names);
		ByteArrayOutputStream joined = new ByteArrayOutputStream();
		for (String name : names)
			joined.write(Files.readAllBytes(new File(dir.getRoot(), name).toPath()));
		assertArrayEquals(data, joined.toByteArray());
	}
}
