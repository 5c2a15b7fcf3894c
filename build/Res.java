// The build's Android steps, run by exec-maven-plugin with the JDK alone (java Res.java ...):
//   unpack AARS OUT  - every AAR's classes.jar and libs/*.jar into OUT/classes, its res into
//                      OUT/aar/NAME/res (made readable to aapt1) and, where it has resources,
//                      "NAME PACKAGE" into OUT/aar/packages.txt
//   aapt MANIFEST RES AAR GEN APK CONFIG - R for ru.gartalor and the libraries, the resource
//                      package that Robolectric loads, and Robolectric's test_config.properties
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

public class Res {
    /**
     * Passed to aapt with -I, so references to framework resources resolve against this package.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /** Their R classes are part of the sources, with ids that the resource table keeps. */
    static final Set<String> KEPT_R = Set.of("androidx.cardview", "androidx.navigation.common");

    /**
     * Any first argument other than "unpack" runs the aapt step, which reads six more arguments in
     * the order aapt declares them.
     */
    public static void main(String[] args) throws Exception {
        if (args[0].equals("unpack")) unpack(Path.of(args[1]), Path.of(args[2]));
        else aapt(args[1], Path.of(args[2]), Path.of(args[3]), Path.of(args[4]), Path.of(args[5]), Path.of(args[6]));
    }

    /**
     * AARs are handled in sorted file-name order, and all of them unpack into one shared classes
     * folder with REPLACE_EXISTING, so a class path found in two AARs keeps the copy from the
     * later name. Every entry of the AARS folder is opened as a zip.
     */
    static void unpack(Path aars, Path out) throws Exception {
        Path classes = Files.createDirectories(out.resolve("classes"));
        StringBuilder packages = new StringBuilder();
        try (Stream<Path> files = Files.list(aars)) {
            for (Path aar : files.sorted().collect(Collectors.toList())) {
                // Only a trailing ".aar" is removed: "foo.aar" becomes "foo", which names both the
                // res folder and the first field of its packages.txt line.
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path res = out.resolve("aar").resolve(name).resolve("res");
                // These stay empty when the AAR has no manifest or no R.txt, and then no
                // packages.txt line is written for it.
                String manifest = "", rTxt = "";
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        if (e.isDirectory()) continue;
                        // Only jars directly under libs/ match; "libs/x/y.jar" does not.
                        if (n.equals("classes.jar") || n.matches("libs/[^/]+\\.jar")) {
                            unjar(zip.getInputStream(e), classes);
                        } else if (n.startsWith("res/")) {
                            // Dropping the four characters of "res/" maps "res/layout/a.xml" to
                            // OUT/aar/NAME/res/layout/a.xml.
                            Path to = res.resolve(n.substring(4));
                            Files.createDirectories(to.getParent());
                            Files.copy(zip.getInputStream(e), to, StandardCopyOption.REPLACE_EXISTING);
                        } else if (n.equals("AndroidManifest.xml")) {
                            manifest = new String(zip.getInputStream(e).readAllBytes());
                        } else if (n.equals("R.txt")) {
                            rTxt = new String(zip.getInputStream(e).readAllBytes());
                        }
                    }
                }
                // The res folder exists only if the AAR had res/ entries, so AARs without
                // resources skip the rewrite.
                if (Files.isDirectory(res)) readable(res);
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                // A line such as "foo a.b.foo" needs both a non-blank R.txt and a package
                // attribute; only the first package="..." match is used.
                if (!rTxt.isBlank() && m.find()) packages.append(name).append(' ').append(m.group(1)).append('\n');
            }
        }
        // packages.txt is written even when no AAR qualified; the aapt step reads it line by line.
        Files.writeString(Files.createDirectories(out.resolve("aar")).resolve("packages.txt"), packages);
    }

    /**
     * The stream is wrapped but not closed here; the caller's ZipFile owns it.
     */
    static void unjar(InputStream in, Path classes) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String n = e.getName();
            // && binds tighter than ||, so META-INF entries are skipped unless they end in
            // .kotlin_module, and module-info.class is skipped in every folder.
            if (e.isDirectory() || n.startsWith("META-INF/") && !n.endsWith(".kotlin_module") || n.endsWith("module-info.class")) continue;
            Path to = classes.resolve(n);
            Files.createDirectories(to.getParent());
            // Files.copy reads the ZipInputStream only to the end of the current entry, so
            // getNextEntry then moves on; REPLACE_EXISTING lets a later jar overwrite the same
            // path.
            Files.copy(jar, to, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** aapt1 reads neither <id name=.../> nor inline <aapt:attr> resources: rewrite both. */
    static void readable(Path res) throws Exception {
        // The list is fixed before any file is rewritten, so files that extractInline creates are
        // not visited again.
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(res)) {
            xmls = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path xml : xmls) {
            String text = Files.readString(xml);
            // A values file holding "<id " gets only the id rewrite and is not checked for
            // aapt:attr.
            if (xml.getParent().getFileName().toString().startsWith("values") && text.contains("<id ")) {
                // Only the self-closing form with just a name matches: <id name="x" /> becomes
                // <item type="id" name="x"/>; an id with other attributes is left as is.
                Files.writeString(xml, text.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>"));
            } else if (text.contains("aapt:attr")) {
                extractInline(xml);
            }
        }
    }

    /**
     * Each aapt:attr becomes its own resource file, and its parent gets an android: attribute
     * pointing to that file.
     */
    static void extractInline(Path xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document doc = f.newDocumentBuilder().parse(xml.toFile());
        String base = xml.getFileName().toString().replace(".xml", "");
        NodeList attrs = doc.getElementsByTagNameNS("http://schemas.android.com/aapt", "attr");
        // The NodeList is live, so walking it backwards keeps the lower indexes valid while each
        // aapt:attr is removed.
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Element attr = (Element) attrs.item(i);
            Element content = null;
            for (Node c = attr.getFirstChild(); c != null; c = c.getNextSibling())
                if (c instanceof Element) content = (Element) c;
            // For "vector.xml" with two inline attrs, the files are "vector__1" and then
            // "vector__0", the index being the document order.
            String part = base + "__" + i;
            Document own = f.newDocumentBuilder().newDocument();
            Element root = (Element) own.importNode(content, true);
            // The imported root is given the android namespace declaration so the android:
            // attributes in the extracted file have a bound prefix.
            root.setAttribute("xmlns:android", "http://schemas.android.com/apk/res/android");
            own.appendChild(root);
            // Tags ending in "Animator", such as objectAnimator, and "set" go to animator;
            // everything else goes to drawable.
            String folder = content.getTagName().endsWith("Animator") || content.getTagName().equals("set") ? "animator" : "drawable";
            // resolveSibling replaces the source folder itself, so res/drawable-v21/x.xml extracts
            // to res/drawable/x__0.xml and the qualifier is dropped.
            Path to = xml.getParent().resolveSibling(folder).resolve(part + ".xml");
            Files.createDirectories(to.getParent());
            write(own, to);
            ((Element) attr.getParentNode()).setAttributeNS("http://schemas.android.com/apk/res/android",
                    attr.getAttribute("name"), "@" + folder + "/" + part);
            attr.getParentNode().removeChild(attr);
        }
        // The source file is rewritten once, after all inline attrs have been replaced by
        // references.
        write(doc, xml);
    }

    static void write(Document doc, Path to) throws Exception {
        // An identity Transformer serialises the DOM to the file as it stands.
        TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(to.toFile()));
    }

    /**
     * One aapt package call produces the R sources and the resource APK; the config file is
     * written only if aapt succeeds.
     */
    static void aapt(String manifest, Path appRes, Path aar, Path gen, Path apk, Path config) throws Exception {
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest, "-S", appRes.toString()));
        // Packages are deduplicated, and those in KEPT_R are left out so aapt writes no R for
        // them.
        List<String> extra = new ArrayList<>();
        for (String line : Files.readAllLines(aar.resolve("packages.txt"))) {
            String[] p = line.split(" ");
            Path res = aar.resolve(p[0]).resolve("res");
            // An AAR listed with an R.txt but no res folder adds no -S, yet still gets its package
            // in extra.
            if (Files.isDirectory(res)) cmd.addAll(List.of("-S", res.toString()));
            if (!KEPT_R.contains(p[1]) && !extra.contains(p[1])) extra.add(p[1]);
        }
        Files.createDirectories(gen);
        Files.createDirectories(apk.getParent());
        // R for ru.gartalor goes to GEN, and the colon-joined extra packages, e.g. "a.b:c.d", get
        // R classes with the same ids.
        cmd.addAll(List.of("-I", FRAMEWORK, "-J", gen.toString(), "--custom-package", "ru.gartalor",
                "--extra-packages", String.join(":", extra), "-F", apk.toString()));
        // inheritIO sends aapt's output to the build log; a non-zero exit stops before the config
        // is written.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Files.createDirectories(config.getParent());
        // Absolute paths keep the properties valid whatever directory Robolectric runs from.
        Files.writeString(config, "android_merged_manifest=" + Path.of(manifest).toAbsolutePath()
                + "\nandroid_resource_apk=" + apk.toAbsolutePath() + "\nandroid_custom_package=ru.gartalor\n");
    }
}
