// Stand-in for Minecraft's Language: every assets/*/lang/en_us.json that the class loader finds.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class class_2477 {
    private static final Pattern LANG_FILE = Pattern.compile("assets/[^/]+/lang/en_us\\.json");
    private static class_2477 instance;

    private final Map<String, String> translations = new HashMap<>();

    private class_2477() {
        try {
            for (URL assets : Collections.list(Thread.currentThread().getContextClassLoader().getResources("assets"))) {
                if (assets.getProtocol().equals("jar")) {
                    JarFile jar = ((JarURLConnection) assets.openConnection()).getJarFile();
                    for (JarEntry entry : Collections.list(jar.entries())) {
                        if (LANG_FILE.matcher(entry.getName()).matches()) {
                            read(jar.getInputStream(entry));
                        }
                    }
                } else {
                    Path root = Path.of(assets.toURI()).getParent();
                    try (Stream<Path> files = Files.walk(root.resolve("assets"))) {
                        for (Path file : (Iterable<Path>) files::iterator) {
                            if (LANG_FILE.matcher(root.relativize(file).toString().replace(File.separatorChar, '/')).matches()) {
                                read(Files.newInputStream(file));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }

    private void read(InputStream in) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            // A key found in two files keeps the value read last, in class-loader order, where
            // Minecraft's client layers language files in resource pack order.
            translations.putAll(new Gson().<Map<String, String>>fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
        }
    }

    /** getInstance */
    public static synchronized class_2477 method_10517() {
        // Built on the first call and never reloaded, unlike Minecraft, which replaces the
        // instance when the client's language or resources reload.
        if (instance == null) {
            instance = new class_2477();
        }
        return instance;
    }

    /** get(key, fallback) */
    public String method_4679(String key, String fallback) {
        return translations.getOrDefault(key, fallback);
    }
}
