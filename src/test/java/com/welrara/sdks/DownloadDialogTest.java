package com.welrara.sdks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.gardatec.android.service.DownloadDialog;
import com.welrara.lorrodor.BaseApplication;
import com.welrara.lorrodor.Host;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermission;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

/** gardatec's DownloadDialog on the hub: an apk downloaded from the stand-in with progress, then the installer. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DownloadDialogTest {

	private Host host;
	private File dir;

	@Before
	public void openHub() throws Exception {
		host = new Host();
		host.openHub(false);
		dir = new File(host.app.getCacheDir(), "downloads");
	}

	private DownloadDialog download(String name) {
		DownloadDialog dialog = new DownloadDialog(host.top(), "http://" + BaseApplication.getPayIp() + "/jhss/files/" + name, dir.getPath());
		dialog.show();
		for (int i = 0; i < 300 && host.external.isEmpty() && dialog.isShowing(); i++) {
			host.run(100);
		}
		return dialog;
	}

	@Test
	public void anApkIsDownloadedWithProgressThenHandedToTheInstaller() throws Exception {
		// the install file of a recommended app (stubs/server/apps.csv), as the stand-in's file host serves it
		byte[] apk = com.welrara.standin.Files.apk("com.stockapp.school", "3");
		DownloadDialog dialog = download("com.stockapp.school.apk");
		assertEquals(1, host.external.size());
		Intent install = host.external.get(0);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(Uri.fromFile(new File(dir, "com.stockapp.school.apk")), install.getData());
		assertArrayEquals(apk, Files.readAllBytes(new File(dir, "com.stockapp.school.apk").toPath()));
		// the installer may read the package, but no other app may write it before it is installed
		Set<PosixFilePermission> mode = Files.getPosixFilePermissions(new File(dir, "com.stockapp.school.apk").toPath());
		assertTrue(mode.contains(PosixFilePermission.OTHERS_READ));
		assertFalse(mode.contains(PosixFilePermission.OTHERS_WRITE));
		assertTrue(progress(dialog.getWindow().getDecorView()).getProgress() > 0);
	}

	@Test
	public void aFileTheHostDoesNotHaveFailsAfterItsRetries() {
		DownloadDialog dialog = download("missing.apk");
		host.run(2000);
		assertTrue(dialog.isShowing());
		assertTrue(host.external.isEmpty());
		assertTrue(Host.texts(dialog.getWindow().getDecorView()).toString(),
				Host.texts(dialog.getWindow().getDecorView()).contains("很抱歉下载失败，请检查网络后重新下载。"));
	}

	private static ProgressBar progress(View view) {
		if (view instanceof ProgressBar) {
			return (ProgressBar) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ProgressBar found = progress(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
