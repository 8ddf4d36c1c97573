/*
 * Keeps one class loader per account id so a plugin jar can be loaded, replaced and unloaded at
 * run time. getInstance stores the jar directory and class name in static fields on its first
 * call. loadPlugin builds a jar URL for an account and stores a fresh loader under that id.
 * getClass then resolves the configured class through that account's loader.
 */
package com.kd.common.unit.classloader;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 动态加载插件管理器
 *
 */
public class PluginManager {

    private static String jarDir = "";        //插件Jar包目录路径
    private static String packageAndClassPath = "";        //插件包名.类名

    /**
     * Maps account id to loader; entries are added only by loadPlugin and removed by unloadPlugin.
     */
    public Map<String, PluginClassLoader> pluginMap = new HashMap<String, PluginClassLoader>();

    public PluginManager() {
    }


    private static PluginManager manager;


    private PluginManager(String jarDir, String packageAndClassPath) {
        PluginManager.jarDir = jarDir;
        PluginManager.packageAndClassPath = packageAndClassPath;
    }

    /**
     * @Description 单例工厂方法
     */
    public static PluginManager getInstance(String jarDir, String packageAndClassPath) {

        // Only the first call builds the manager, so arguments passed on later calls are ignored
        // and the static settings stay as first given.
        if (manager == null)
            manager = new PluginManager(jarDir, packageAndClassPath);
        return manager;

    }


    /**
     * @Description 保存到HashMap
     */
    private void addLoader(String pluginName, PluginClassLoader loader) {
        pluginMap.put(pluginName, loader);
    }

    /**
     * @Description 从HashMap获取
     */
    private PluginClassLoader getLoader(String pluginName) {
        return pluginMap.get(pluginName);
    }

    public void loadPlugin(String account_id, String jarName) {

        // Unloads any earlier loader for this account first, releasing its jar files.
        unloadPlugin(account_id);

        PluginClassLoader loader = new PluginClassLoader();
        //得到jar包路径
        String pluginurl = "jar:file:/"+jarDir+jarName+"!/";
        System.out.println(pluginurl);
        URL url = null;
        try {
            url = new URL(pluginurl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        loader.addURLFile(url);
        addLoader(account_id, loader);
        System.out.println("load "+account_id+"  success");
    }

    /**
     * @Description 卸载插件
     */
    public void unloadPlugin(String account_id) {

        //卸载jar包
        if (pluginMap.containsKey(account_id))
            pluginMap.get(account_id).unloadJarFiles();
        // Removing an id that is not present leaves the map unchanged.
        pluginMap.remove(account_id);
    }

    /**
     * @return 插件类，加载失败时为null
     * @Description 通过插件名称获取插件类
     */
    public Class<?> getClass(String account_id)
    {
        Class<?> forName = null;
        try {
            // The class is initialized as it loads. With no loader stored for the id, getLoader
            // returns null and Class.forName uses the bootstrap loader. Any failure is printed and
            // null is returned.
            forName = Class.forName(packageAndClassPath, true, getLoader(account_id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return forName;
    }


    public static void main(String[] args) throws InstantiationException, IllegalAccessException {
        String jarDir="D:/hotLib/";	

        String	packageAndClassPath="com.nowwel.supply.Trade";
        PluginManager manager = PluginManager.getInstance(jarDir,packageAndClassPath);

        String account_id = "1";
        String jarName = "1.jar";
        manager.loadPlugin(account_id, jarName);
    }
}
