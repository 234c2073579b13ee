/*
 * Accepts file names ending in a dot plus the given extension, case-sensitively: "txt" accepts
 * "a.txt" but not "a.TXT".
 */
package cn.ralledor.utils.file;

import java.io.File;
import java.io.FilenameFilter;

// 真正进行文件名过滤的类，根据设定的扩展名进行过滤
public class FileNameSelector implements FilenameFilter {
    String extension = ".";

    @Override
    public boolean accept(File dir, String name) {
        return name.endsWith(extension);
    }

    // 构造函数接受扩展名
    public FileNameSelector(String fileExtensionNoDot) {
        extension = extension + fileExtensionNoDot;
    }
}
