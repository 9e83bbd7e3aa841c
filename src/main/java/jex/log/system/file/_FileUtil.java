package jex.log.system.file;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

/**
 * 파일 경로의 Wildcard 처리와 관련한 유틸 Class 입니다.<br/>
 */
public class _FileUtil {

    /**
     * Path 정보에 있는 Wildcard들에 대한 File 들을 필터링 해서 대상경로를 추출합니다.
     * @param path
     *            경로
     * @return File 목록
     */
    public static List<File> parserFilePath(String path) {
        if (path == null) {
            return null;
        }
        return parserFilePath(new File(path));
    }

    private static List<File> parserFilePath(File path) {
        if (path == null) {
            return null;
        }

        List<File> result = null;

        File file = path.getAbsoluteFile();

        LinkedList<String> listNames = new LinkedList<String>();
        // Collects the path components root first, so the walk below can match them level by level
        // from the top.
        while (file != null) {
            listNames.add(0, file.getName());
            file = file.getParentFile();
        }

        // A path with only one component is not searched and goes straight to the literal-path
        // fallback.
        if (listNames.size() > 1) {
            File fileRoot = null;
            if (path.getAbsolutePath().startsWith(File.separator)) {
                fileRoot = new File(File.separator, listNames.removeFirst());
            } else {
                fileRoot = new File(listNames.removeFirst());
            }
            result = parserFilePathSub(fileRoot, listNames.removeFirst(), listNames);
        }

        // When nothing matched, the literal path is used only if it exists; otherwise an empty
        // list is returned.
        if (result == null) {
            // not parser....
            result = new LinkedList<File>();
            if (path.exists()) { // Node text로 넣어지는 자원경로에는 NOT EXIST 일 수 있습니다.
                result.add(path);
            }
        }
        return result;
    }

    private static List<File> parserFilePathSub(File parent, String glob, List<String> sub) {
        List<File> result = new LinkedList<File>();
        LinkedList<String> list = new LinkedList<String>();
        File[] files = parent.listFiles();
        if (files != null) {
            List<File> subResult = null;
            for (File file : files) {
                if (matches(file.getName(), glob)) {
                    // arryays contain.. and recursive search
                    if (file.isDirectory() && sub.size() > 0) {
                        // Works on a copy so that every sibling directory is searched with the
                        // full remaining component list.
                        list.clear();
                        list.addAll(sub);
                        subResult = parserFilePathSub(file, list.removeFirst(), list);
                        if (subResult != null) {
                            result.addAll(subResult);
                        }
                    } else if (sub.size() == 0) {
                        result.add(file);
                    }
                }
            }
        }

        // Returns null rather than an empty list so the caller can tell that nothing matched.
        return result.size() > 0 ? result : null;
    }

    /**
     * 패턴에 일치하는지 여부에 따라 boolean 타입으로 반환 한다.
     * 
     * @param name 파일명
     * @param glob 패턴
     * @return boolean
     */
    private static boolean matches(String name, String glob) {
        // '?' matches any one character and '*' matches any run, including an empty one; the
        // comparison ignores case. For example "app*.log" matches "APP1.log": "app" matches the
        // first three characters, then ".log" is tried against each remaining suffix.
        String rest = null;
        int pos = glob.indexOf('*');
        if (pos != -1) {
            rest = glob.substring(pos + 1);
            glob = glob.substring(0, pos);
        }

        if (glob.length() > name.length()) {
            return false;
        }

        //
        // handle the part up to the first *
        //
        for (int i = 0; i < glob.length(); i++) {
            if (glob.charAt(i) != '?' && !glob.substring(i, i + 1).equalsIgnoreCase(name.substring(i, i + 1))) { // 원본파일명에 대한 대소문자 일치 여부를 확인하지 않는다.
                return false;
            }
        }

        //
        // dump this part
        //
        if (rest == null) {
            if (glob.length() == name.length()) {
                return true;
            }
            return false;
        }

        //
        // handle the part after *
        //
        for (int i = glob.length(); i <= name.length(); i++) {
            if (matches(name.substring(i), rest)) {
                return true;
            }
        }

        return false;
    }
}
