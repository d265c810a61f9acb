/*
 * Turns the AARs from a Maven dependency list into inputs a plain JVM test run can use: their
 * classes go into the class folder, their resources are patched and linked with the app's through
 * aapt v1, and each library package gets an R class numbered to match the linked table. main
 * drives this in a fixed order. The framework's attribute names are dumped first because every
 * resource rewrite checks against that one set. All rewrites must finish before aapt package runs,
 * and R classes can be written only after aapt has produced symbols/R.txt, whose "type name" to
 * number map feeds writeR. Last come the Robolectric config pointing at resources.ap_ and
 * target/cp.txt.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run in generate-sources: unpacks the AARs that Maven resolved (their classes into
 * target/classes, their resources under target/android/aars), rewrites those resources so that
 * Debian's aapt v1 takes them, links the app's and the libraries' resources into resources.ap_,
 * writes each library's R class from its R.txt with aapt's numbers, and writes Robolectric's
 * test_config.properties. The app's committed R.java stays its R.
 *
 * Arguments: the project folder and the output folder (target/android).
 */
public class PrepareAndroid {
    /**
     * The same APK is both the -I link target and the source that frameworkAttrs dumps, so the
     * attribute set the rewrites keep is exactly what aapt can resolve.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path out = Paths.get(args[1]).toAbsolutePath();
        Path classes = base.resolve("target/classes");
        Path aarDir = out.resolve("aars");
        // The unpacked AARs and generated R sources are wiped on each run, so folders of AARs no
        // longer listed leave nothing behind; target/classes is only created, not cleared.
        deleteTree(aarDir);
        deleteTree(out.resolve("r"));
        Files.createDirectories(classes);

        Set<String> frameworkAttrs = frameworkAttrs();
        List<Path> aars = new ArrayList<>();
        // aars.txt is one line of AAR paths joined by the platform path separator; trim drops the
        // trailing newline, and an empty file splits to one blank piece, which the check below
        // skips.
        for (String p : Files.readString(out.resolve("aars.txt")).trim().split(File.pathSeparator)) {
            if (p.isBlank()) continue;
            Path aar = Paths.get(p);
            // Each AAR gets a folder named after its file without ".aar", e.g. core.aar unpacks to
            // aars/core.
            Path dir = aarDir.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
            unpack(aar, dir, classes);
            // Only AARs with resources are rewritten, but every AAR stays in the list for the
            // R.txt step.
            if (Files.isDirectory(dir.resolve("res"))) rewriteResources(dir.resolve("res"), frameworkAttrs);
            aars.add(dir);
        }

        // The app's res folder is the first -S, ahead of the library folders added below; -m with
        // -J makes aapt write R.java into package folders under aapt-r.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", FRAMEWORK, "-S", base.resolve("src/main/res").toString()));
        for (Path dir : aars) {
            if (Files.isDirectory(dir.resolve("res"))) {
                cmd.add("-S");
                cmd.add(dir.resolve("res").toString());
            }
        }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        // Both output folders are created before aapt runs: R.txt lands in symbols and R.java in
        // aapt-r.
        Path symbols = out.resolve("symbols");
        Files.createDirectories(symbols);
        Files.createDirectories(out.resolve("aapt-r"));
        cmd.addAll(List.of("-F", out.resolve("resources.ap_").toString(), "-J", out.resolve("aapt-r").toString(),
                "--output-text-symbols", symbols.toString()));
        // stderr is merged into stdout so a single read drains everything; reading to the end
        // before waitFor keeps aapt from stalling on a full pipe.
        Process aapt = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String log = new String(aapt.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        for (String line : log.split("\n")) {
            // Blank lines and the overlay warning are dropped from the echoed log.
            if (!line.isBlank() && !line.contains("nothing matches overlay file")) System.out.println(line);
        }
        // The log is printed before a non-zero exit aborts the build, so aapt's errors stay
        // visible.
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Keys are "type name" and values are numbers: "int attr colorAccent 0x7f010003" maps
        // "attr colorAccent" to "0x7f010003"; the limit of 4 keeps an int[] line's "{ ... }" list
        // whole in the last field, and shorter lines are ignored.
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) values.put(f[1] + " " + f[2], f[3]);
        }
        // Packages come out sorted, and AARs declaring the same manifest package pool their R.txt
        // lines into one set, which drops repeated lines while keeping first-seen order.
        Map<String, Set<String>> packages = new TreeMap<>();
        for (Path dir : aars) {
            Path rTxt = dir.resolve("R.txt");
            // An AAR without both an R.txt and a manifest gets no R class.
            if (!Files.exists(rTxt) || !Files.exists(dir.resolve("AndroidManifest.xml"))) continue;
            // The package is the first package="..." in the manifest text; a manifest without one
            // is skipped.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
            if (m.find()) packages.computeIfAbsent(m.group(1), k -> new LinkedHashSet<>()).addAll(Files.readAllLines(rTxt));
        }
        for (Map.Entry<String, Set<String>> e : packages.entrySet()) {
            writeR(out.resolve("r"), e.getKey(), e.getValue(), values);
        }

        // Robolectric looks for com/android/tools/test_config.properties on the test classpath;
        // its android_resource_apk entry points it at the linked table.
        Path config = out.resolve("config/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + out.resolve("resources.ap_") + "\n");

        String jars = Files.readString(out.resolve("jars.txt")).trim();
        // The class folder comes first, so unpacked AAR classes precede the jars from jars.txt in
        // cp.txt.
        Files.writeString(base.resolve("target/cp.txt"), classes + File.pathSeparator + jars);
    }

    /** Copies classes.jar and libs/*.jar into the class folder, the rest of the AAR into dir. */
    static void unpack(Path aar, Path dir, Path classes) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(Files.newInputStream(aar))) {
            // getNextEntry returns null after the last entry, ending the loop.
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                String name = e.getName();
                if (e.isDirectory()) continue;
                // A nested jar is read whole into memory because it is itself a zip that needs its
                // own stream; readAllBytes here reads only the current entry.
                if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
                    unzipClasses(new ByteArrayInputStream(zip.readAllBytes()), classes);
                } else if (name.startsWith("res/") || name.equals("R.txt") || name.equals("AndroidManifest.xml")) {
                    // The entry name is used as a path relative to the AAR's folder, e.g.
                    // res/values/values.xml; any other entry is ignored.
                    Path target = dir.resolve(name);
                    Files.createDirectories(target.getParent());
                    Files.write(target, zip.readAllBytes());
                }
            }
        }
    }

    static void unzipClasses(InputStream in, Path classes) throws IOException {
        try (ZipInputStream jar = new ZipInputStream(in)) {
            for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                // META-INF is skipped because every jar carries its own manifest there and all
                // jars share one class folder; a class present in two jars is written twice, the
                // later copy replacing the earlier.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                Path target = classes.resolve(e.getName());
                Files.createDirectories(target.getParent());
                Files.write(target, jar.readAllBytes());
            }
        }
    }

    /** The rewrites that let aapt v1 and the API-29 framework take the libraries' resources. */
    static void rewriteResources(Path res, Set<String> frameworkAttrs) throws IOException {
        List<Path> folders;
        try (Stream<Path> s = Files.list(res)) {
            folders = s.collect(Collectors.toList());
        }
        Map<String, String> macros = new HashMap<>();
        // The "-vNN" qualifier must end the name or be followed by another qualifier: values-v31
        // and values-night-v30 match, and drawable-v21 matches with 21.
        Pattern version = Pattern.compile("-v(\\d+)(-|$)");
        for (Path folder : folders) {
            Matcher v = version.matcher(folder.getFileName().toString());
            // Folders for API 30 and above are deleted whole.
            if (v.find() && Integer.parseInt(v.group(1)) >= 30) {
                deleteTree(folder);
            }
        }
        List<Path> files;
        // The walk runs after the deletions, so files of removed folders are neither read nor
        // rewritten.
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        // Trailing whitespace is part of the match, so removing a definition leaves no empty line
        // behind.
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
        // All definitions are gathered from every file before any rewrite, since a macro may be
        // used in a file other than its own; a name defined twice keeps the last value read.
        for (Path f : files) {
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : files) {
            String xml = Files.readString(f);
            String folder = f.getParent().getFileName().toString();
            String text = xml;
            if (folder.startsWith("values")) {
                // <id name="x"/> becomes <item type="id" name="x"/>.
                text = text.replaceAll("<id name=", "<item type=\"id\" name=").replaceAll("</id>", "</item>");
                text = macro.matcher(text).replaceAll("");
                // Percentage dimens become generic items: <dimen name="w">50%</dimen> becomes
                // <item name="w" type="dimen">50%</item>.
                text = text.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
                text = rewriteAndroidAttrs(text, frameworkAttrs);
            }
            // In layouts an @id/ reference becomes @+id/, which declares the id if nothing else
            // does.
            if (folder.startsWith("layout")) text = text.replace("\"@id/", "\"@+id/");
            // A use is replaced only when a quote or '<' follows the name, so macro m does not
            // match inside @macro/m2.
            for (Map.Entry<String, String> e : macros.entrySet()) {
                text = text.replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"")
                        .replace("@macro/" + e.getKey() + "<", e.getValue() + "<");
            }
            // Files are written back only when a rewrite changed them.
            if (!text.equals(xml)) Files.writeString(f, text);
        }
    }

    /** Drops format on android: attrs and drops the android: attrs and items the framework lacks. */
    static String rewriteAndroidAttrs(String text, Set<String> frameworkAttrs) {
        // Only self-closing <attr .../> tags naming android:word match; groups 1 and 3 hold the
        // text before and after the name.
        Matcher m = Pattern.compile("<attr ([^>]*?)name=\"android:(\\w+)\"([^>]*?)/>").matcher(text);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            // A known attribute is kept without its format, e.g. <attr name="android:textSize"
            // format="dimension"/> becomes <attr name="android:textSize"/>; an unknown one is
            // replaced by nothing.
            String replacement = frameworkAttrs.contains(m.group(2))
                    ? ("<attr " + m.group(1) + "name=\"android:" + m.group(2) + "\"" + m.group(3) + "/>")
                            .replaceAll(" format=\"[^\"]*\"", "")
                    : "";
            // quoteReplacement keeps any $ or \ in the tag literal.
            m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
        }
        m.appendTail(sb);
        // The second pass runs on the first pass's output and drops style items for unknown
        // framework attributes, matching only items whose value contains no '<'.
        m = Pattern.compile("<item name=\"android:(\\w+)\"[^>]*>[^<]*</item>").matcher(sb.toString());
        sb = new StringBuilder();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(frameworkAttrs.contains(m.group(1)) ? m.group() : ""));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static Set<String> frameworkAttrs() throws IOException, InterruptedException {
        // Output is read to the end before waitFor, and the exit status is not looked at; a dump
        // that prints nothing gives an empty set, and the rewrites then drop every android: attr
        // and item.
        Process p = new ProcessBuilder("aapt", "dump", "resources", FRAMEWORK).redirectErrorStream(true).start();
        Set<String> attrs = new HashSet<>();
        // Each "spec resource 0x... android:attr/name:" line adds its name.
        Matcher m = Pattern.compile("spec resource 0x\\w+ android:attr/(\\w+):")
                .matcher(new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        while (m.find()) attrs.add(m.group(1));
        p.waitFor();
        return attrs;
    }

    /** Writes pkg.R from a library's R.txt names with aapt's numbers; styleable arrays re-sorted. */
    static void writeR(Path root, String pkg, Set<String> lines, Map<String, String> values) throws IOException {
        // Inner classes come out sorted by type name; styleable goes into the same map.
        Map<String, List<String>> types = new TreeMap<>();
        Map<String, String[]> arrays = new LinkedHashMap<>();
        Map<String, List<String[]>> children = new HashMap<>();
        // Holds the last int[] line seen; its index lines follow it in R.txt.
        String current = null;
        for (String line : lines) {
            String[] f = line.split(" ", 4);
            if (f.length < 4) continue;
            if (f[0].equals("int[]")) {
                current = f[2];
                // "{ 0x7f030012, 0x0101014f }" becomes the strings "0x7f030012" and "0x0101014f".
                arrays.put(current, f[3].replaceAll("[{}\\s]", "").split(","));
                children.put(current, new ArrayList<>());
            } else if (f[1].equals("styleable")) {
                // An index line is kept only if its name starts with the current array's name and
                // "_", e.g. Foo_colorAccent under Foo.
                if (current != null && f[2].startsWith(current + "_")) {
                    children.get(current).add(new String[] {f[2], f[3]});
                }
            } else {
                // The number comes from aapt's R.txt under the same "type name", or 0 when aapt
                // has none.
                types.computeIfAbsent(f[1], k -> new ArrayList<>()).add(
                        "        public static int " + f[2] + " = " + values.getOrDefault(f[1] + " " + f[2], "0") + ";");
            }
        }
        List<String> styleable = new ArrayList<>();
        for (Map.Entry<String, String[]> a : arrays.entrySet()) {
            String name = a.getKey();
            String[] libValues = a.getValue();
            List<String[]> attrs = new ArrayList<>();
            for (String[] c : children.get(name)) {
                int index = Integer.parseInt(c[1]);
                // The attribute name is the index name minus "Foo_": Foo_colorAccent gives
                // colorAccent.
                String attr = c[0].substring(name.length() + 1);
                // An id whose top byte is 0x01 is a framework attribute with a fixed id and is
                // kept, since 0x0101014f >>> 24 is 1; others such as 0x7f030012 are looked up as
                // "attr colorAccent" in aapt's numbers, defaulting to 0, as is an index past the
                // array.
                String value = index < libValues.length && Long.decode(libValues[index]) >>> 24 == 1
                        ? libValues[index] : values.getOrDefault("attr " + attr, "0");
                attrs.add(new String[] {c[0], value});
            }
            // Ids are sorted ascending, as Android's styled-attribute lookup expects, and the
            // index constants below follow the new order.
            attrs.sort(Comparator.comparingLong(x -> Long.decode(x[1])));
            styleable.add("        public static int[] " + name + " = { "
                    + attrs.stream().map(x -> x[1]).collect(Collectors.joining(", ")) + " };");
            // E.g. Foo with colorAccent 0x7f030012 at index 0 and android_text 0x0101014f at index
            // 1 sorts to { 0x0101014f, 0x7f030012 }, so Foo_android_text = 0 and Foo_colorAccent =
            // 1.
            for (int i = 0; i < attrs.size(); i++) {
                styleable.add("        public static int " + attrs.get(i)[0] + " = " + i + ";");
            }
        }
        if (!styleable.isEmpty()) types.put("styleable", styleable);
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, List<String>> t : types.entrySet()) {
            java.append("    public static final class ").append(t.getKey()).append(" {\n");
            // Identical field lines from R.txt files merged under one package are written once.
            for (String field : new LinkedHashSet<>(t.getValue())) java.append(field).append('\n');
            java.append("    }\n");
        }
        java.append("}\n");
        // Package com.x.lib gives r/com/x/lib/R.java.
        Path file = root.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, java);
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse sorting puts every child path before its parent, so each folder is empty by
            // the time it is deleted.
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }
}
