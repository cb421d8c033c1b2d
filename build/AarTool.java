/*
 * Runs in one pass, top to bottom. Each main AAR is unzipped into its own aarN folder under work,
 * and its jars are extracted into classes. A non-empty res folder is mended and queued for aapt,
 * and the AAR's R.txt is recorded under its manifest package. Test AARs only add classes to
 * testClasses. One aapt package call then writes the app's R.java, resources.ap_ and a merged
 * symbols/R.txt. main reads that R.txt into a map keyed by type and name, writeLibraryR builds
 * each library's R from it, and the properties file is written last, so it appears only after aapt
 * exits with 0.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

/**
 * Build helper run by exec-maven-plugin at generate-sources. Unpacks the AAR libraries that Maven
 * resolved (classes.jar and libs/*.jar into the class folder), mends the three things Debian's
 * aapt1 rejects in their res/, runs aapt once over the app's and the libraries' resources (R.java,
 * the resource apk and the merged R.txt), writes an R class for each library package from the
 * merged table, and the config file Robolectric reads to find the manifest and the apk.
 *
 * Arguments are key=value: aars, testAars (files holding class paths), classes, testClasses,
 * gen, work, manifest, res, assets, framework, pkg.
 */
public class AarTool {

    public static void main(String[] args) throws Exception {
        // Each argument is split at its first '=', so a value may itself contain '='. A key given
        // twice keeps its last value.
        Map<String, String> a = new HashMap<>();
        for (String arg : args) {
            int eq = arg.indexOf('=');
            a.put(arg.substring(0, eq), arg.substring(eq + 1));
        }
        Path work = Paths.get(a.get("work"));
        Path gen = Paths.get(a.get("gen"));
        Path classes = Paths.get(a.get("classes"));
        Files.createDirectories(work);
        Files.createDirectories(gen);

        List<String> resDirs = new ArrayList<>();
        Map<String, Path> libraryRTxt = new LinkedHashMap<>();
        // n runs across both loops, so every AAR gets a distinct folder. For example, two main
        // AARs use aar0 and aar1, and the first test AAR uses aar2.
        int n = 0;
        for (String aar : readPaths(a.get("aars"))) {
            Path dir = work.resolve("aar" + (n++));
            unzip(Paths.get(aar), dir);
            unpackClasses(dir, classes);
            Path res = dir.resolve("res");
            // Only a res folder with at least one entry is mended and passed to aapt. A missing or
            // empty res adds no -S.
            if (Files.isDirectory(res) && Files.list(res).findAny().isPresent()) {
                mendResources(res);
                resDirs.add(res.toString());
            }
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            // putIfAbsent keeps the first R.txt seen for a package. A later AAR with the same
            // package adds no names to that package's R.
            if (pkg != null && Files.exists(dir.resolve("R.txt"))) {
                libraryRTxt.putIfAbsent(pkg, dir.resolve("R.txt"));
            }
        }
        for (String aar : readPaths(a.get("testAars"))) {
            Path dir = work.resolve("aar" + (n++));
            unzip(Paths.get(aar), dir);
            // Test AARs contribute classes only; their res and R.txt are never read.
            unpackClasses(dir, Paths.get(a.get("testClasses")));
        }

        Path symbols = work.resolve("symbols");
        Files.createDirectories(symbols);
        Path apk = work.resolve("resources.ap_");
        // The app's res is always the first -S folder, and library folders follow in the order the
        // aars file lists them. --output-text-symbols writes the R.txt that is parsed below.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", a.get("manifest"), "-I", a.get("framework"), "-J", gen.toString(), "-F", apk.toString(),
                "--output-text-symbols", symbols.toString(), "-S", a.get("res")));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        if (Files.isDirectory(Paths.get(a.get("assets")))) {
            cmd.add("-A");
            cmd.add(a.get("assets"));
        }
        // inheritIO sends aapt's output to the build log. A non-zero exit stops the tool before
        // any library R or config file is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        Map<String, String> merged = new HashMap<>();
        // A line such as "int string app_name 0x7f0b0001" becomes key "string app_name" with value
        // "int 0x7f0b0001". The limit of 4 keeps a styleable array's spaced value whole. Lines
        // with fewer than four fields are ignored.
        for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) {
                merged.put(f[1] + " " + f[2], f[0] + " " + f[3]);
            }
        }
        for (Map.Entry<String, Path> lib : libraryRTxt.entrySet()) {
            // A library whose package equals the pkg argument gets no R here.
            if (!lib.getKey().equals(a.get("pkg"))) {
                writeLibraryR(lib.getKey(), lib.getValue(), merged, gen);
            }
        }

        // The path sits under testClasses at com/android/tools, where Robolectric reads it.
        // Absolute paths let tests resolve the manifest and apk from any working directory.
        Path config = Paths.get(a.get("testClasses"), "com", "android", "tools", "test_config.properties");
        Files.createDirectories(config.getParent());
        Files.write(config, List.of(
                "android_merged_manifest=" + Paths.get(a.get("manifest")).toAbsolutePath(),
                "android_resource_apk=" + apk.toAbsolutePath(),
                "android_custom_package=" + a.get("pkg")));
    }

    /**
     * Trims the file's text, splits it on the platform path separator and keeps, in order, the
     * entries that end in .aar. A null name or missing file yields an empty list, so an absent
     * testAars is not an error.
     */
    private static List<String> readPaths(String file) throws IOException {
        List<String> out = new ArrayList<>();
        if (file == null || !Files.exists(Paths.get(file))) {
            return out;
        }
        for (String s : new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8).trim().split(File.pathSeparator)) {
            if (s.endsWith(".aar")) {
                out.add(s);
            }
        }
        return out;
    }

    /**
     * Extracts each file entry into dir and replaces any file already there, so when two archives
     * hold the same path, the last one unzipped wins. Parent folders are created for each file, so
     * directory entries need no handling. An entry whose normalized path falls outside dir is
     * skipped, as are META-INF files ending in .SF, .RSA or MANIFEST.MF.
     */
    private static void unzip(Path zip, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path target = dir.resolve(e.getName()).normalize();
                if (!target.startsWith(dir) || e.isDirectory()) {
                    continue;
                }
                if (e.getName().startsWith("META-INF/") && (e.getName().endsWith(".SF")
                        || e.getName().endsWith(".RSA") || e.getName().endsWith("MANIFEST.MF"))) {
                    continue;
                }
                Files.createDirectories(target.getParent());
                Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    private static void unpackClasses(Path aarDir, Path classes) throws IOException {
        if (Files.exists(aarDir.resolve("classes.jar"))) {
            unzip(aarDir.resolve("classes.jar"), classes);
        }
        Path libs = aarDir.resolve("libs");
        if (Files.isDirectory(libs)) {
            try (DirectoryStream<Path> jars = Files.newDirectoryStream(libs, "*.jar")) {
                for (Path jar : jars) {
                    unzip(jar, classes);
                }
            }
        }
    }

    /** Rewrites what aapt1 rejects: bare id items, formats on android: attrs, forward @id refs. */
    private static void mendResources(Path res) throws IOException {
        List<Path> files;
        // Every .xml path is collected and the walk closed before any file is rewritten.
        try (var walk = Files.walk(res)) {
            files = walk.filter(f -> f.toString().endsWith(".xml")).toList();
        }
        // [^>]* keeps each match inside a single attr tag whose name starts with android:.
        Pattern androidAttr = Pattern.compile("<attr ([^>]*?)name=\"android:([^\"]*)\"([^>]*?)>");
        for (Path f : files) {
            String s = new String(Files.readAllBytes(f), StandardCharsets.UTF_8);
            String t = s;
            // Only the parent folder's name decides the rewrite: values-v21 counts as values and
            // layout-land as layout. XML in any other folder is left unchanged.
            if (f.getParent().getFileName().toString().startsWith("values")) {
                // For example, <id name="foo"/> becomes <item type="id" name="foo"/>.
                t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
                Matcher m = androidAttr.matcher(t);
                StringBuilder sb = new StringBuilder();
                while (m.find()) {
                    // For example, <attr name="android:textSize" format="dimension"/> becomes
                    // <attr name="android:textSize"/>. quoteReplacement keeps any $ or \ in the
                    // tag literal.
                    String tag = m.group().replaceAll("\\s*format=\"[^\"]*\"", "");
                    m.appendReplacement(sb, Matcher.quoteReplacement(tag));
                }
                m.appendTail(sb);
                t = sb.toString();
            } else if (f.getParent().getFileName().toString().startsWith("layout")) {
                // Each "@id/ becomes "@+id/, so layout_below="@id/title" turns into "@+id/title"
                // and declares the id where it is used.
                t = t.replace("\"@id/", "\"@+id/");
            }
            // A file is written back only when its text changed.
            if (!t.equals(s)) {
                Files.write(f, t.getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Returns the first package="..." value in the manifest text. It returns null when the
     * manifest is missing or has no such attribute, and main then records no R.txt for that AAR.
     */
    private static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) {
            return null;
        }
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /** A library's R: the names its own R.txt lists, with the values of the merged table. */
    private static void writeLibraryR(String pkg, Path rTxt, Map<String, String> merged, Path gen) throws IOException {
        // The TreeMap writes the inner classes sorted by type name.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] f = line.split(" ", 4);
            // Lines with fewer than three fields are skipped.
            if (f.length < 3) {
                continue;
            }
            String value = merged.get(f[1] + " " + f[2]);
            // A name missing from the merged table gets no field.
            if (value == null) {
                continue;
            }
            String[] tv = value.split(" ", 2);
            String type = tv[0].equals("int[]") ? "int[]" : "int";
            // For example, "int[] { 0x7f010000, 0x7f010001 }" becomes the initializer {0x7f010000,
            // 0x7f010001}. Any other kind is written as an int with its value copied unchanged.
            String init = type.equals("int[]") ? "{" + tv[1].replaceAll("[{}]", "").trim() + "}" : tv[1];
            types.computeIfAbsent(f[1], k -> new StringBuilder())
                    .append("    public static final ").append(type).append(' ').append(f[2])
                    .append(" = ").append(init).append(";\n");
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
            src.append("  public static final class ").append(t.getKey()).append(" {\n")
                    .append(t.getValue()).append("  }\n");
        }
        src.append("}\n");
        // For example, package com.example.lib is written to gen/com/example/lib/R.java, replacing
        // any existing file there.
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, src);
    }
}
