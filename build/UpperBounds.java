// Reads `mvn validate` output (maven-enforcer requireUpperBoundDeps errors) on stdin and prints
// <dependencyManagement> entries that pin each reported artifact to the HIGHEST version seen (Gradle's rule),
// with <type>aar</type> where the artifact's POM in ~/.m2 says packaging aar.
//   mvn -B validate | java build/UpperBounds.java
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;

public class UpperBounds {
    public static void main(String[] args) throws Exception {
        // A header names the artifact whose conflicting versions the tree lines after it list.
        Pattern head = Pattern.compile("Require upper bound dependencies error for ([^: ]+):([^: ]+):");
        // The version group runs up to the next space.
        Pattern node = Pattern.compile("\\+-([^: ]+):([^: ]+):([^ ]+)");
        Map<String, String> best = new TreeMap<>();
        // Only tree lines naming the same groupId:artifactId as the latest header count; lines
        // before the first header are ignored.
        String current = null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String l; (l = in.readLine()) != null; ) {
            Matcher h = head.matcher(l);
            if (h.find()) { current = h.group(1) + ":" + h.group(2); continue; }
            if (current == null) continue;
            Matcher n = node.matcher(l);
            if (n.find() && current.equals(n.group(1) + ":" + n.group(2))) {
                String v = n.group(3);
                String old = best.get(current);
                // Keeps the highest version per artifact; the TreeMap prints them sorted by
                // groupId:artifactId.
                if (old == null || compare(v, old) > 0) best.put(current, v);
            }
        }
        Path repo = Path.of(System.getProperty("user.home"), ".m2", "repository");
        for (Map.Entry<String, String> e : best.entrySet()) {
            String[] ga = e.getKey().split(":");
            Path pom = repo.resolve(ga[0].replace('.', '/')).resolve(ga[1]).resolve(e.getValue()).resolve(ga[1] + "-" + e.getValue() + ".pom");
            // A POM missing from the local repository gives an entry with no type element.
            boolean aar = Files.exists(pom) && Files.readString(pom).contains("<packaging>aar</packaging>");
            System.out.printf("      <dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>%s</dependency>%n",
                    ga[0], ga[1], e.getValue(), aar ? "<type>aar</type>" : "");
        }
    }

    /**
     * Compares part by part, split on dots and dashes: all-digit parts as numbers, others as
     * strings, a missing part as "0"; so 1.10 beats 1.9 and 2.0 equals 2.0.0.
     */
    static int compare(String a, String b) {
        String[] x = a.split("[.-]"), y = b.split("[.-]");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i] : "0", q = i < y.length ? y[i] : "0";
            int c = p.matches("\\d+") && q.matches("\\d+") ? Long.compare(Long.parseLong(p), Long.parseLong(q)) : p.compareTo(q);
            if (c != 0) return c;
        }
        return 0;
    }
}
