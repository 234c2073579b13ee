/*
 * Of four files only a.txt passes: btxt has no dot, and c.log and d.txt.bak end in another
 * extension.
 */
package cn.ralledor.utils.file;

import static org.junit.Assert.assertArrayEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileNameSelectorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void selectsByExtension() throws Exception {
		for (String name : new String[] {"a.txt", "btxt", "c.log", "d.txt.bak"}) {
			folder.newFile(name);
		}
		File dir = folder.getRoot();
		assertArrayEquals(new String[] {"a.txt"}, dir.list(new FileNameSelector("txt")));
	}
}
