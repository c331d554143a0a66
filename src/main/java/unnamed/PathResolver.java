package unnamed;

public class PathResolver {
    private static PathResolver instance;

    private PathResolver() {
    }

    /**
     * Created on the first call; later calls return the same object.
     */
    public static PathResolver getInstance() {
        if (instance == null) {
            synchronized (PathResolver.class) {
                if (instance == null) {
                    instance = new PathResolver();
                }
            }
        }
        return instance;
    }


    /**
     * 相对路径 --> 绝对路径
     *
     * @param basePath 绝对路径
     * @param path 相对路径
     * @return
     */
    private String resolvePath(String basePath, String path) {
        if (!StringUtils.isEmpty(basePath)) { // 本地相对路径
            // "../" is tested before "./" because every "../" also contains "./".
            return !path.startsWith(PathConstants.local)&&!path.startsWith(PathConstants.resource)&&!path.startsWith(PathConstants.text)&&!path.startsWith(PathConstants.asset)&& !path.startsWith(PathConstants.database)&&!path.startsWith(PathConstants.sdcard) && path.indexOf(PathConstants.http) <= -1 && path.indexOf(PathConstants.https) <= -1?(path.indexOf("../") > -1?(resolveParentPath(basePath, path)):(path.indexOf("./") > -1?
                    (resolveCurrentPath(basePath, path)):(resolveSiblingPath(basePath, path)))):path;
        } else { // 配置文件绝对路径
            return path;
        }
    }

    /**
     * 每个开头的“../”使绝对路径上移一级目录，再拼接剩余的相对路径。
     *
     * @param basePath 绝对路径
     * @param path 相对路径
     * @return
     */
    private String resolveParentPath(String basePath, String path) {
        // Example: base "a/b/c.xml" with path "../d.png". Stripping the file name gives "a/b/",
        // one "../" climbs to "a/", and the result is "a/d.png". Only leading "../" segments are
        // consumed, so "x/../y" simply becomes "a/b/x/../y".
        basePath = basePath.substring(0, basePath.lastIndexOf("/") + 1);
        while (path.startsWith("../")) {
            basePath = basePath.substring(0, basePath.lastIndexOf("/", basePath.lastIndexOf("/") - 1) + 1);
            path = path.substring(3);
        }
        path = basePath + path;
        return path;
    }

    /**
     * 绝对路径所在目录 + 相对路径
     */
    private String resolveSiblingPath(String basePath, String path) {
        // Example: "a/b/c.xml" with "d.png" gives "a/b/d.png". A base without any "/" yields just
        // the path, since lastIndexOf returns -1 and substring starts at 0.
        return basePath.substring(0, basePath.lastIndexOf("/") + 1) + path;
    }

    /**
     * 根据绝对路径的全路径（包含文件名），转换成全路径（不包含文件名），然后加相对路径
     */
    private String resolveCurrentPath(String basePath, String path) {
        // The trailing "/" is dropped from the directory and every "./" becomes "/". For example,
        // "a/b/c.xml" with "./d.png" gives "a/b" + "/d.png" = "a/b/d.png".
        return basePath.substring(0, basePath.lastIndexOf("/")) + path.replace("./", "/");
    }

    /**
     * 路径编码：缓存文件名取地址的MD5，与ImageLoadTask等写入的cache/<md5>.R一致
     *
     * @param url
     * @return
     */
    public String encodePath(String url) {
        return Md5Util.md5Text(url);
    }

    public String resolveRelative(String basePath, String path) {
        return resolvePath(basePath,path);
    }
    /**
     * 判断给定路径是否为资源的判断
     * @param url
     * @return
     */
    public boolean isResourceUrl(String url) {
        // The sdcard prefix has no "://", so any path that merely begins with "sdcard" counts as a
        // resource.
        return url.startsWith(PathConstants.local)
                || url.startsWith(PathConstants.resource)
                || url.startsWith(PathConstants.text)
                || url.startsWith(PathConstants.asset)
                || url.startsWith(PathConstants.database)
                || url.startsWith(PathConstants.sdcard);
    }

    /**
     * 取资源根路径
     * @param url
     * @return
     */
    public String stripScheme(String url) {
        if (url.startsWith(PathConstants.local)) {
            url = url.replace(PathConstants.local, "");
        } else if (url.startsWith(PathConstants.resource)) {
            url = url.replace(PathConstants.resource, "");
        } else if (url.startsWith(PathConstants.text)) {
            url = url.replace(PathConstants.text, "");
        } else if (url.startsWith(PathConstants.asset)) {
            url = url.replace(PathConstants.asset, "");
        } else if (url.startsWith(PathConstants.database)) {
            url = url.replace(PathConstants.database, "");
        }
        return url.replace(PathConstants.resolution, ScreenConfig.designWidth);
    }


    /**
     * Prefixes are compared with startsWith, and http and https with indexOf. resolution is a path
     * segment that stripScheme replaces with the design width.
     */
    public static class PathConstants {

        public static final String local = "local://";
        public static final String resource = "res://";

        public static final String text = "resource://";
        public static final String asset = "resources://";
        public static final String database = "cache://";


        public static final String resolution = "resolution";
        public static final String sdcard = "sdcard";
        public static final String http = "http://";

        public static final String https = "https://";
    }

}
