// Android resource step of the plain-Maven build. exec-maven-plugin runs it in generate-sources as a JDK
// single-file program (java build/AndroidRes.java key=value ...):
//  1. unzips every AAR listed by dependency:build-classpath into aarDir/<groupId>.<artifactId>-<version>/
//     (skipped while up to date) and patches its res/ so Debian's aapt (v1) accepts it;
//  2. extracts each AAR's classes.jar and libs/*.jar into classesDir (main AARs -> target/classes,
//     test-scope AARs such as androidx.test:monitor -> target/test-classes), where javac and surefire see them;
//  3. runs aapt over the app's res + every AAR's res: the resource table (.ap_, for Robolectric's binary
//     resource mode), the app's R.java and R.txt;
//  4. writes an R class for each AAR package with the symbols of that AAR's R.txt and the ids of the merged table.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AndroidRes {
    /**
     * Holds the key=value arguments. main fills it once, and p() and patchRes (frameworkApi) read
     * it later.
     */
    static final Map<String, String> opt = new HashMap<>();
    /**
     * Filled just before the first AAR that needs unpacking, because only patchRes reads it; when
     * every AAR is up to date it stays null and aapt dump never runs.
     */
    static Set<String> frameworkAttrs;

    public static void main(String[] args) throws Exception {
        // Splits at the first '=', so a value may itself contain '='; an argument with no '='
        // makes substring throw.
        for (String a : args) { int i = a.indexOf('='); opt.put(a.substring(0, i), a.substring(i + 1)); }
        Path repo = p("localRepo"), aarDir = p("aarDir");
        Path manifest = p("manifest"), appRes = p("res"), rDir = p("rDir"), apk = p("apk");
        String appPkg = opt.get("package"), aapt = opt.getOrDefault("aapt", "aapt"), framework = opt.get("frameworkRes");

        // AAR lists, in Maven class path order (that order is also the -S priority order after the app's res)
        Map<Path, Path> aars = new LinkedHashMap<>();   // aar file -> classes destination
        // The main list comes first, so with putIfAbsent an AAR in both lists keeps the main
        // classesDir; each list file holds one class path string, with @REPO@ standing for
        // localRepo.
        for (String[] list : new String[][] {{"aarList", "classesDir"}, {"testAarList", "testClassesDir"}}) {
            String cp = Files.readString(p(list[0])).trim();
            // An empty file is skipped, since splitting an empty string would give one blank path.
            if (cp.isEmpty()) continue;
            for (String f : cp.split(File.pathSeparator))
                aars.putIfAbsent(Path.of(f.replace("@REPO@", repo.toString())), p(list[1]));
        }

        // 1 + 2: unpack
        Files.createDirectories(aarDir);
        boolean changed = false;
        Map<Path, Path> dirs = new LinkedHashMap<>();   // aar file -> unpacked folder
        for (Map.Entry<Path, Path> e : aars.entrySet()) {
            Path aar = e.getKey(), rel = repo.relativize(aar);   // g/r/o/u/p/artifact/version/file.aar
            int n = rel.getNameCount();
            // Drops artifact, version and file and joins the rest with dots:
            // androidx/core/core/1.9.0/core-1.9.0.aar has n=5, so subpath(0,2) is androidx.core
            // and the folder becomes androidx.core.core-1.9.0.
            String group = rel.subpath(0, n - 3).toString().replace(File.separatorChar, '.');
            Path dir = aarDir.resolve(group + "." + rel.getFileName().toString().replaceAll("\\.aar$", ""));
            dirs.put(aar, dir);
            Path stamp = dir.resolve(".unpacked");
            // Up to date when the stamp is at least as new as the AAR; the stamp is written only
            // after all extraction, so an interrupted unpack is redone on the next run.
            if (Files.exists(stamp) && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) >= 0) continue;
            changed = true;
            if (frameworkAttrs == null) frameworkAttrs = publicFrameworkAttrs(aapt, framework);
            // Clearing first keeps files dropped from a newer AAR from lingering in its folder.
            deleteTree(dir);
            unzip(aar, dir, name -> true);
            if (Files.isDirectory(dir.resolve("res"))) patchRes(dir.resolve("res"));
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            // Sorting fixes the extraction order, so when two jars share an entry the same one
            // wins every run.
            if (Files.isDirectory(dir.resolve("libs")))
                try (Stream<Path> s = Files.list(dir.resolve("libs"))) { s.filter(f -> f.toString().endsWith(".jar")).sorted().forEach(jars::add); }
            Files.createDirectories(e.getValue());
            // Only META-INF/MANIFEST.MF and signature files directly under META-INF are left out;
            // every other entry of every jar lands in the same classes folder.
            for (Path jar : jars)
                unzip(jar, e.getValue(), name -> !name.equals("META-INF/MANIFEST.MF") && !name.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)"));
            Files.writeString(stamp, aar.toString());
        }
        // Any entry of aarDir that is not the folder of a current AAR is removed and counts as a
        // change, so its res leaves the aapt run.
        try (Stream<Path> s = Files.list(aarDir)) {   // AARs that left the dependency set
            for (Path d : s.collect(Collectors.toList()))
                if (!dirs.containsValue(d)) { deleteTree(d); changed = true; }
        }

        // aapt is skipped only when no AAR changed, the .ap_ and rDir exist, and nothing under the
        // manifest or app res is newer than the .ap_.
        if (!changed && Files.exists(apk) && Files.isDirectory(rDir)
                && newest(List.of(manifest, appRes)) <= Files.getLastModifiedTime(apk).toMillis()) {
            System.out.println("[AndroidRes] resources up to date");
            return;
        }

        // 3: aapt
        Map<Path, String> packages = new LinkedHashMap<>();   // unpacked folder -> package of its AndroidManifest.xml
        // DOTALL and the lazy [^>]*? let the package attribute sit anywhere in a multi-line
        // <manifest> start tag.
        Pattern pkgAttr = Pattern.compile("<manifest\\b[^>]*?\\spackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", framework, "-S", appRes.toString()));
        for (Path dir : dirs.values()) {
            if (Files.isDirectory(dir.resolve("res"))) { cmd.add("-S"); cmd.add(dir.resolve("res").toString()); }
            Path m = dir.resolve("AndroidManifest.xml");
            if (Files.exists(m)) {
                Matcher mm = pkgAttr.matcher(Files.readString(m));
                // An AAR without a manifest or package attribute gets no R class in step 4, though
                // its res still goes to aapt.
                if (mm.find()) packages.put(dir, mm.group(1));
            }
        }
        Path symbols = apk.resolveSibling("r-txt");
        // Cleared so R classes of AARs no longer in the build do not survive.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        Files.createDirectories(symbols);
        if (appPkg != null) { cmd.add("--custom-package"); cmd.add(appPkg); }
        cmd.addAll(List.of("-J", rDir.toString(), "--output-text-symbols", symbols.toString(), "-F", apk.toString()));
        System.out.println("[AndroidRes] " + String.join(" ", cmd));
        int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        // Deleting the .ap_ makes the next run fail the up-to-date check, which requires that
        // file; the build stops with aapt's exit code.
        if (rc != 0) { Files.deleteIfExists(apk); System.exit(rc); }

        // 4: R class per AAR package
        Map<String, String[]> merged = new HashMap<>();   // "type name" -> {javaType, value}
        for (String l : Files.readAllLines(symbols.resolve("R.txt"))) {
            // The limit of 4 keeps a styleable's whole brace list in f[3]: "int attr foo
            // 0x7f010000" becomes key "attr foo" with {"int", "0x7f010000"}.
            String[] f = l.split(" ", 4);   // int attr foo 0x7f010000 | int[] styleable Foo { 0x.., 0x.. }
            if (f.length == 4) merged.put(f[1] + " " + f[2], new String[] {f[0], f[3]});
        }
        // Sorted maps and sets keep package, type and field order the same every run; AARs sharing
        // a package pool their symbols into one class.
        Map<String, Set<String>> perPkg = new TreeMap<>();
        for (Map.Entry<Path, String> e : packages.entrySet()) {
            // aapt already wrote the app package's R.java under -J.
            if (e.getValue().equals(appPkg)) continue;
            Set<String> keys = perPkg.computeIfAbsent(e.getValue(), k -> new TreeSet<>());
            Path rtxt = e.getKey().resolve("R.txt");
            if (!Files.exists(rtxt)) { keys.addAll(merged.keySet()); continue; }   // no R.txt: every symbol
            for (String l : Files.readAllLines(rtxt)) {
                String[] f = l.split(" ", 4);
                if (f.length == 4) keys.add(f[1] + " " + f[2]);
            }
        }
        int written = 0, missing = 0;
        for (Map.Entry<String, Set<String>> e : perPkg.entrySet()) {
            Map<String, StringBuilder> byType = new TreeMap<>();
            for (String key : e.getValue()) {
                String[] v = merged.get(key);
                if (v == null) { missing++; continue; }   // e.g. only in a dropped -v31 folder, or gone from a newer dep
                String[] tn = key.split(" ", 2);
                // Fields group by resource type, one nested class each: key "attr foo" becomes
                // field foo of class attr.
                byType.computeIfAbsent(tn[0], k -> new StringBuilder())
                      .append("    public static final ").append(v[0]).append(' ').append(tn[1]).append(" = ").append(v[1]).append(";\n");
            }
            if (byType.isEmpty()) continue;
            StringBuilder src = new StringBuilder("/* generated by build/AndroidRes.java */\npackage " + e.getKey() + ";\n\npublic final class R {\n");
            byType.forEach((type, fields) -> src.append("  public static final class ").append(type).append(" {\n").append(fields).append("  }\n"));
            Path out = rDir.resolve(e.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, src.append("}\n"));
            written++;
        }
        System.out.println("[AndroidRes] " + aars.size() + " AARs, R classes for " + written + " AAR packages"
                + (missing > 0 ? "; " + missing + " R.txt symbols not in the merged table were left out" : ""));
    }

    /**
     * Every option read through p is required; a missing one stops the build naming its key.
     */
    static Path p(String k) {
        String v = opt.get(k);
        if (v == null) throw new IllegalArgumentException("missing " + k + "=");
        return Path.of(v);
    }

    /** names of the public attrs (android:attr/...) of the framework resources aapt links against */
    static Set<String> publicFrameworkAttrs(String aapt, String framework) throws Exception {
        // stderr is merged so one reader drains all output, and reading it fully before waitFor
        // keeps the process from blocking on a full pipe.
        Process pr = new ProcessBuilder(aapt, "dump", "resources", framework).redirectErrorStream(true).start();
        Set<String> names = new HashSet<>();
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:attr/(\\w+): flags=0x40000000");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(pr.getInputStream()))) {
            for (String l; (l = r.readLine()) != null; ) {
                Matcher m = spec.matcher(l);
                if (m.find()) names.add(m.group(1));
            }
        }
        // Fails on a non-zero exit or under 1000 names rather than return a set that would make
        // patchRes strip most android attributes.
        if (pr.waitFor() != 0 || names.size() < 1000) throw new IllegalStateException("can't read the attrs of " + framework);
        return names;
    }

    // ---- what aapt v1 rejects in res/ of AARs built by aapt2 ----
    static final Pattern API_QUALIFIER = Pattern.compile("-v(\\d+)(?:-|$)");
    /**
     * Matches both the self-closing and the empty-pair form of an <id> element.
     */
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(?:/>|>\\s*</id>)");
    /**
     * Accepts format and name in either order; group 1 or 2 holds the android: name.
     */
    static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile(
            "<attr\\s+(?:format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"|name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\")\\s*/>");
    /**
     * Only a plain number with % or %p counts, e.g. 50% or -12.5%p.
     */
    static final Pattern DIMEN_FRACTION = Pattern.compile("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([-0-9.]+%p?)\\s*</dimen>");
    static final Pattern STYLEABLE_ANDROID_ATTR = Pattern.compile("<attr\\s+name=\"android:(\\w+)\"\\s*/>");
    static final Pattern STYLE_ANDROID_ITEM = Pattern.compile("<item\\s+name=\"android:(\\w+)\"\\s*>[^<]*</item>\\s*");
    static final Pattern XML_ANDROID_ATTR = Pattern.compile("\\s+android:(\\w+)\\s*=\\s*\"[^\"]*\"");
    static final Pattern MACRO = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro>\\s*", Pattern.DOTALL);
    static final Pattern MACRO_REF = Pattern.compile("@macro/([A-Za-z0-9_.]+)");
    static final Pattern ID_REF = Pattern.compile("\"@id/");

    /**
     * Edits res in place right after unzip; a first pass rewrites each file and gathers macros,
     * and a second pass inlines them using the text kept from the first.
     */
    static void patchRes(Path res) throws IOException {
        // folders for API levels above the framework resources aapt links against (color-v31 uses android:lStar,
        // @android:color/system_*): drop them; the resources then come from the lower-API folders
        int api = Integer.parseInt(opt.getOrDefault("frameworkApi", "29"));
        try (Stream<Path> s = Files.list(res)) {
            for (Path d : s.collect(Collectors.toList())) {
                Matcher m = API_QUALIFIER.matcher(d.getFileName().toString());
                // With frameworkApi 29, values-v31 and values-night-v31 go and drawable-v21 stays;
                // values-v31-land matches too, since a dash may follow the digits.
                if (m.find() && Integer.parseInt(m.group(1)) > api) deleteTree(d);
            }
        }
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(res)) { xmls = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList()); }
        Map<String, String> macros = new HashMap<>();
        Map<Path, String> text = new LinkedHashMap<>();
        for (Path f : xmls) {
            String t = Files.readString(f), o = t;
            // values* folders hold resource definitions; every other folder (layout, drawable and
            // the like) has its attributes and id references patched instead.
            if (f.getParent().getFileName().toString().startsWith("values")) {
                t = ID_TAG.matcher(t).replaceAll("<item type=\"id\" name=\"$1\"/>");   // aapt2's <id> tag
                t = ANDROID_ATTR_FORMAT.matcher(t).replaceAll(m -> "<attr name=\"" + (m.group(1) != null ? m.group(1) : m.group(2)) + "\"/>");
                // e.g. <dimen name="a">50%</dimen> becomes <item name="a" type="dimen"
                // format="fraction">50%</item>.
                t = DIMEN_FRACTION.matcher(t).replaceAll("<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
                // android: attrs newer than the framework resources: a styleable gets a local stand-in attr "android_X",
                // so R.styleable.Foo_android_X (read by the AAR's compiled code) still exists; style items for them go
                t = STYLEABLE_ANDROID_ATTR.matcher(t).replaceAll(m -> frameworkAttrs.contains(m.group(1)) ? Matcher.quoteReplacement(m.group())
                        : "<attr name=\"android_" + m.group(1) + "\" format=\"reference|string|color|dimension|boolean|integer|float|fraction\"/>");
                // Trailing whitespace goes with the removed item.
                t = STYLE_ANDROID_ITEM.matcher(t).replaceAll(m -> frameworkAttrs.contains(m.group(1)) ? Matcher.quoteReplacement(m.group()) : "");
                Matcher m = MACRO.matcher(t);   // aapt2's <macro>: collect, inline below
                StringBuilder sb = new StringBuilder();
                // macros spans every file of this res tree, so a macro defined in one values file
                // is inlined in all of them; the definitions are cut out.
                while (m.find()) { macros.put(m.group(1), m.group(2).trim()); m.appendReplacement(sb, ""); }
                t = m.appendTail(sb).toString();
            } else {
                t = ID_REF.matcher(t).replaceAll("\"@+id/");   // aapt v1 wants @+id before a plain @id reference
                t = XML_ANDROID_ATTR.matcher(t).replaceAll(m -> frameworkAttrs.contains(m.group(1)) ? Matcher.quoteReplacement(m.group()) : "");
            }
            text.put(f, t);
            if (!t.equals(o)) Files.writeString(f, t);
        }
        // Each patchRes call builds its own map, so macros never cross from one AAR to another.
        if (macros.isEmpty()) return;
        for (Map.Entry<Path, String> e : text.entrySet()) {
            String t = e.getValue(), o = t;
            // Up to 10 rounds expand macros that refer to other macros; a reference with no
            // definition stays as written and keeps the loop going until the cap.
            for (int i = 0; i < 10 && MACRO_REF.matcher(t).find(); i++)
                t = MACRO_REF.matcher(t).replaceAll(m -> Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
            if (!t.equals(o)) Files.writeString(e.getKey(), t);
        }
    }

    // ---- files ----
    interface NameFilter { boolean accept(String name); }

    /**
     * Entries pass the name filter first; REPLACE_EXISTING lets several jars write into one
     * classes folder, the later one winning.
     */
    static void unzip(Path zip, Path dest, NameFilter filter) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (!filter.accept(e.getName())) continue;
                Path out = dest.resolve(e.getName()).normalize();
                // An entry whose normalized path leaves dest aborts the whole extraction with an
                // IOException.
                if (!out.startsWith(dest)) throw new IOException("bad entry " + e.getName() + " in " + zip);
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path d) throws IOException {
        if (!Files.exists(d)) return;
        try (Stream<Path> s = Files.walk(d)) {
            // Reverse order puts children before their parents, so each folder is empty when
            // deleted; a missing path is a no-op and a plain file is deleted alone.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }

    /**
     * Latest modification time in ms over every file and folder under the roots, 0 for an empty
     * list; a missing root makes Files.walk throw.
     */
    static long newest(List<Path> roots) throws IOException {
        long t = 0;
        for (Path r : roots)
            try (Stream<Path> s = Files.walk(r)) {
                for (Path f : s.collect(Collectors.toList())) t = Math.max(t, Files.getLastModifiedTime(f).toMillis());
            }
        return t;
    }
}
