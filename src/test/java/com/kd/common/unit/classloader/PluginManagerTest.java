/*
 * Compiles two small plugin jars at run time and loads them under accounts "1" and "2" through
 * PluginManager. It checks that each account resolves its own plugin.Trade, and that an account
 * loader still hands shared classes to its parent. It then checks that unloading one account
 * leaves the other working and stops the former loader from finding further plugin classes.
 */
package com.kd.common.unit.classloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PluginManagerTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Packs plugin.Trade, whose toString gives answer, and plugin.Extra into a jar. */
    private void jar(String jarName, String answer) throws Exception {
        // A fresh source folder per call keeps the two jars' class files apart. Only the jar goes
        // into the temporary root, which the manager is pointed at.
        File src = tmp.newFolder();
        File trade = new File(src, "Trade.java");
        File extra = new File(src, "Extra.java");
        Files.write(trade.toPath(), ("package plugin; public class Trade { public String toString() { return \"" + answer + "\"; } }").getBytes());
        Files.write(extra.toPath(), "package plugin; public class Extra {}".getBytes());
        // The compiler returns 0 on success; null streams fall back to the standard console
        // streams.
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", src.getPath(), trade.getPath(), extra.getPath()));
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(new File(tmp.getRoot(), jarName)))) {
            for (String name : new String[] {"Trade", "Extra"}) {
                out.putNextEntry(new JarEntry("plugin/" + name + ".class"));
                out.write(Files.readAllBytes(new File(src, "plugin/" + name + ".class").toPath()));
            }
        }
    }

    @Test
    public void loadsResolvesAndUnloadsPerAccount() throws Exception {
        jar("1.jar", "one");
        jar("2.jar", "two");
        // substring(1) drops the leading slash of the URI path before it is handed to the manager.
        PluginManager manager = PluginManager.getInstance(tmp.getRoot().toURI().getPath().substring(1), "plugin.Trade");
        manager.loadPlugin("1", "1.jar");
        manager.loadPlugin("2", "2.jar");
        // Both jars define plugin.Trade, so the different answers show that each account has its
        // own loader.
        assertEquals("one", manager.getClass("1").newInstance().toString());
        assertEquals("two", manager.getClass("2").newInstance().toString());

        PluginClassLoader former = manager.pluginMap.get("1");
        // The same Class object proves the plugin loader delegated this lookup to its parent.
        assertSame(PluginManager.class, former.loadClass(PluginManager.class.getName()));
        manager.unloadPlugin("1");
        assertNull(manager.getClass("1"));
        assertEquals("two", manager.getClass("2").newInstance().toString());
        // plugin.Extra was never loaded before the unload, so this lookup must reach the closed
        // jar and fail.
        assertThrows(ClassNotFoundException.class, () -> former.loadClass("plugin.Extra"));
    }
}
