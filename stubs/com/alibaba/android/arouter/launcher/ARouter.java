/*
 * Stand-in for ARouter (com.alibaba:arouter-api). The real library finds its routes by scanning
 * the APK's dex files for route tables that a Gradle plugin and its annotation processor make at
 * build time, which is impossible on the JVM. This one finds them itself: init walks the directory
 * or jar the application class was loaded from, loads each class there without initialising it and
 * keeps those annotated with @Route; navigation creates the class of a path. Only the members this
 * app calls.
 */
package com.alibaba.android.arouter.launcher;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.template.IProvider;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class ARouter {
    private static final String TAG = "ARouter";
    private static final ARouter instance = new ARouter();
    private static final Map<String, Class<?>> routes = new HashMap<>();
    private static final Map<String, Object> created = new HashMap<>();
    private static boolean logEnabled = false;

    private ARouter() {
    }

    public static synchronized void init(Application application) {
        routes.clear();
        created.clear();
        Class<?> appClass = application.getClass();
        ClassLoader loader = appClass.getClassLoader();
        List<String> names = new ArrayList<>();
        URL url = loader.getResource(appClass.getName().replace('.', '/') + ".class");
        try {
            if (url != null && "jar".equals(url.getProtocol())) {
                File file = new File(((JarURLConnection) url.openConnection()).getJarFileURL().toURI());
                try (JarFile jar = new JarFile(file)) {
                    for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                        addClassName(names, e.nextElement().getName());
                    }
                }
            } else if (url != null && "file".equals(url.getProtocol())) {
                // Climb from a/b/C.class up to the root of the class directory.
                File root = new File(url.toURI());
                for (int i = appClass.getName().split("\\.").length; i > 0; i--) {
                    root = root.getParentFile();
                }
                walk(root, root.getPath().length() + 1, names);
            } else {
                Log.w(TAG, "No class files found beside " + appClass.getName() + ", no routes");
            }
        } catch (Exception e) {
            Log.e(TAG, "Scanning for routes failed", e);
        }
        for (String name : names) {
            try {
                Class<?> cls = Class.forName(name, false, loader);
                Route route = cls.getAnnotation(Route.class);
                if (route != null) {
                    routes.put(route.path(), cls);
                }
            } catch (ClassNotFoundException | LinkageError e) {
                // A class that cannot be loaded cannot be navigated to either.
            }
        }
        if (logEnabled) {
            Log.i(TAG, "Routes found: " + routes.keySet());
        }
    }

    private static void walk(File dir, int rootLength, List<String> names) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                walk(file, rootLength, names);
            } else {
                addClassName(names, file.getPath().substring(rootLength).replace(File.separatorChar, '/'));
            }
        }
    }

    private static void addClassName(List<String> names, String entry) {
        String simpleName = entry.substring(entry.lastIndexOf('/') + 1);
        // aapt's R classes never carry a route; skipping them spares loading hundreds of classes.
        if (entry.endsWith(".class") && !simpleName.equals("module-info.class")
                && !simpleName.equals("R.class") && !simpleName.startsWith("R$")) {
            names.add(entry.substring(0, entry.length() - ".class".length()).replace('/', '.'));
        }
    }

    public static synchronized void openLog() {
        logEnabled = true;
    }

    /**
     * Nothing to switch: the real debug mode stops caching the route tables, and this stand-in
     * rebuilds its routes on every init anyway.
     */
    public static void openDebug() {
    }

    /**
     * Returns the instance even before init, where ARouter throws InitException; routes is then
     * empty, so every navigation gives null.
     */
    public static ARouter getInstance() {
        return instance;
    }

    /**
     * Any path is accepted, even null or empty, where ARouter throws HandlerException for an empty
     * path.
     */
    public Postcard build(String path) {
        return new Postcard(path);
    }

    /**
     * The object for the postcard's path: created with its no-argument constructor on first use,
     * init(context) called when it is an IProvider, then kept. Null for an unknown path.
     */
    public Object navigation(Context context, Postcard postcard) {
        // Every route is created once per path and cached, whatever its type; ARouter instead
        // starts an activity route and returns null, creates a new fragment on every call, and
        // caches only providers.
        synchronized (ARouter.class) {
            String path = postcard.getPath();
            Object target = created.get(path);
            if (target != null) {
                return target;
            }
            Class<?> cls = routes.get(path);
            if (cls == null) {
                Log.w(TAG, "No route for " + path);
                return null;
            }
            try {
                target = cls.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                Log.e(TAG, "Cannot create " + cls.getName() + " for " + path, e);
                return null;
            }
            if (target instanceof IProvider) {
                ((IProvider) target).init(context);
            }
            created.put(path, target);
            if (logEnabled) {
                Log.i(TAG, "Navigated to " + path + ": " + cls.getName());
            }
            return target;
        }
    }
}
