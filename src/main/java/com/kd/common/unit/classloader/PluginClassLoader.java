/*
 * Keeps a URL class loader that starts with an empty search path and delegates to the loader of
 * this class. Each jar URL added is opened, and its JarFile is recorded, so that unloadJarFiles
 * can close every recorded jar and then the loader itself.
 */
package com.kd.common.unit.classloader;

import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;

/**
 * 插件类加载器，每个账户一个
 *
 */
public class PluginClassLoader extends URLClassLoader {

    /**
     * Filled by addURLFile and closed and emptied by unloadJarFiles.
     */
    private List<JarFile> jarFiles = new ArrayList<JarFile>();        //已打开的插件Jar包

    public PluginClassLoader() {
        super(new URL[] {}, PluginClassLoader.class.getClassLoader());
    }

    /**
     * @Description 打开Jar包并加入搜索路径
     */
    public void addURLFile(URL url) {
        try {
            // The cast needs a jar: URL. Any other URL throws, is printed, and is never added to
            // the search path.
            JarURLConnection connection = (JarURLConnection) url.openConnection();
            jarFiles.add(connection.getJarFile());
            addURL(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @Description 关闭已打开的Jar包和加载器
     */
    public void unloadJarFiles() {
        try {
            for (JarFile jarFile : jarFiles) {
                jarFile.close();
            }
            jarFiles.clear();
            // Once the loader is closed, classes that exist only in these jars and were not yet
            // loaded can no longer be found.
            close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
