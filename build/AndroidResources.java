/*
 * Build step (run by the pom with `java build/AndroidResources.java <basedir> <target> <framework-res.apk>`):
 * unpacks the AARs that maven-dependency-plugin copied to target/aars (their classes into
 * target/classes, their resources into target/aar-res) and the tests' AARs in target/test-aars (their
 * classes into target/test-classes), rewrites the libraries' resources into the
 * form Debian's aapt 10 reads, runs aapt over src/main/res and them to make the R classes and the
 * resource apk, and writes the config Robolectric reads from the test classpath.
 */

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.*;
import javax.xml.transform.stream.*;
import org.w3c.dom.*;

public class AndroidResources {
    static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)(?=$|-)");
    static final Pattern ANDROID_REF = Pattern.compile("^([?@])(\\*?)android:(?:(\\w+)/)?([\\w.]+)$");
    static final Pattern MACRO_REF = Pattern.compile("@macro/([\\w.]+)");
    static Set<String> framework = new HashSet<>();
    static Map<String, String> macros = new HashMap<>();

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]), frameworkApk = Paths.get(args[2]);
        Path classes = target.resolve("classes"), unpacked = target.resolve("aar-unpacked");
        Path libRes = target.resolve("aar-res"), rDir = target.resolve("generated-sources/r");
        Files.createDirectories(classes);
        readFramework(frameworkApk, target.resolve("framework-public.txt"));
        List<Path> aars;
        try (Stream<Path> s = Files.list(target.resolve("aars"))) {
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        Set<String> extraPackages = new TreeSet<>(List.of("com.galdanor.appcomponents", "com.galdanor.usb_transport"));
        List<Path> resDirs = new ArrayList<>();
        for (Path aar : aars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = unpacked.resolve(name);
            if (!Files.exists(dir.resolve(".done"))) {
                unzip(aar, dir);
                for (Path jar : jarsOf(dir)) unzipClasses(jar, classes);
                Files.createFile(dir.resolve(".done"));
            }
            Path rTxt = dir.resolve("R.txt");
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) extraPackages.add(packageOf(dir.resolve("AndroidManifest.xml")));
            if (Files.isDirectory(dir.resolve("res"))) resDirs.add(dir.resolve("res"));
        }
        try (Stream<Path> s = Files.list(target.resolve("test-aars"))) {
            for (Path aar : s.filter(p -> p.toString().endsWith(".aar")).collect(Collectors.toList())) {
                Path dir = unpacked.resolve("test-" + aar.getFileName().toString().replaceAll("\\.aar$", ""));
                if (Files.exists(dir.resolve(".done"))) continue;
                unzip(aar, dir);
                for (Path jar : jarsOf(dir)) unzipClasses(jar, target.resolve("test-classes"));
                Files.createFile(dir.resolve(".done"));
            }
        }
        for (Path res : resDirs) collectMacros(res);
        deleteTree(libRes);
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", frameworkApk.toString(), "-J", rDir.toString(),
                "-F", target.resolve("resources.ap_").toString(),
                "--output-text-symbols", target.toString(), "-S", base.resolve("src/main/res").toString()));
        for (Path res : resDirs) {
            Path out = libRes.resolve(res.getParent().getFileName()).resolve("res");
            rewriteRes(res, out);
            if (!Files.isDirectory(out)) continue;
            command.add("-S");
            command.add(out.toString());
        }
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            command.add("-A");
            command.add(base.resolve("src/main/assets").toString());
        }
        command.add("--extra-packages");
        command.add(String.join(":", extraPackages));
        deleteTree(rDir);
        Files.createDirectories(rDir);
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_resource_apk=" + target.resolve("resources.ap_").toAbsolutePath() + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml").toAbsolutePath() + "\n"
                + "android_custom_package=com.galdanor.eld\n");
    }

    /** The resources of the framework, as "type/name", which the libraries may refer to. */
    static void readFramework(Path apk, Path cache) throws Exception {
        if (!Files.exists(cache)) {
            Process p = new ProcessBuilder("aapt", "d", "resources", apk.toString()).redirectErrorStream(true).start();
            Pattern spec = Pattern.compile("spec resource 0x\\w+ android:(\\w+)/([\\w.]+):");
            List<String> names = new ArrayList<>();
            try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                for (String line; (line = r.readLine()) != null; ) {
                    Matcher m = spec.matcher(line);
                    if (m.find()) names.add(m.group(1) + "/" + m.group(2));
                }
            }
            p.waitFor();
            Files.write(cache, names);
        }
        framework.addAll(Files.readAllLines(cache));
    }

    static List<Path> jarsOf(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        return jars;
    }

    static void unzip(Path zip, Path dir) throws IOException {
        deleteTree(dir);
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) continue;
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void unzipClasses(Path jar, Path classes) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.matches("META-INF/.*\\.(SF|RSA|DSA)")) continue;
                Path out = classes.resolve(n).normalize();
                if (!out.startsWith(classes)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String packageOf(Path manifest) throws Exception {
        return parse(manifest).getDocumentElement().getAttribute("package");
    }

    static void collectMacros(Path res) throws Exception {
        for (Path values : valuesFiles(res)) {
            NodeList list = parse(values).getElementsByTagName("macro");
            for (int i = 0; i < list.getLength(); i++) {
                Element m = (Element) list.item(i);
                macros.put(m.getAttribute("name"), m.getTextContent().trim());
            }
        }
    }

    static List<Path> valuesFiles(Path res) throws IOException {
        try (Stream<Path> s = Files.walk(res)) {
            return s.filter(p -> p.getParent().getFileName().toString().startsWith("values")
                    && p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
    }

    static void rewriteRes(Path res, Path out) throws Exception {
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        for (Path file : files) {
            String folder = file.getParent().getFileName().toString();
            Matcher v = VERSION_QUALIFIER.matcher(folder);
            if (v.find() && Integer.parseInt(v.group(1)) > 29) continue;
            Path dest = out.resolve(res.relativize(file).toString());
            Files.createDirectories(dest.getParent());
            if (!file.toString().endsWith(".xml")) {
                Files.copy(file, dest, StandardCopyOption.REPLACE_EXISTING);
                continue;
            }
            Document doc = parse(file);
            if (folder.startsWith("values")) rewriteValues(doc); else rewriteFile(doc.getDocumentElement());
            write(doc, dest);
        }
    }

    static void rewriteValues(Document doc) {
        Element root = doc.getDocumentElement();
        for (Element e : children(root)) {
            String tag = e.getTagName();
            if (tag.equals("macro")) { root.removeChild(e); continue; }
            if (tag.equals("id")) ((Element) doc.renameNode(e, null, "item")).setAttribute("type", "id");
            if (tag.equals("dimen") && e.getTextContent().trim().endsWith("%")) {
                Element item = (Element) doc.renameNode(e, null, "item");
                item.setAttribute("type", "dimen");
                item.setAttribute("format", "fraction");
            }
            if (tag.equals("attr")) { if (!androidAttr(e, false)) root.removeChild(e); continue; }
            if (tag.equals("declare-styleable")) {
                for (Element a : children(e)) if (a.getTagName().equals("attr")) androidAttr(a, true);
                continue;
            }
            if (tag.equals("style")) {
                for (Element item : children(e)) {
                    String n = item.getAttribute("name");
                    if (n.startsWith("android:") && !framework.contains("attr/" + n.substring(8))) e.removeChild(item);
                    else fixText(item);
                }
                String parent = e.getAttribute("parent");
                if (!parent.isEmpty()) e.setAttribute("parent", fixValue(parent));
                continue;
            }
            fixText(e);
        }
    }

    /** An `android:` attribute redeclared by a library: keep it without a format where the framework
     * has it; in a styleable, an unknown one becomes a local attribute of the same R field name. */
    static boolean androidAttr(Element a, boolean inStyleable) {
        String n = a.getAttribute("name");
        if (!n.startsWith("android:")) return true;
        if (framework.contains("attr/" + n.substring(8))) {
            a.removeAttribute("format");
            for (Element c : children(a)) a.removeChild(c);
            return true;
        }
        if (!inStyleable) return false;
        a.setAttribute("name", "android_" + n.substring(8));
        if (a.getAttribute("format").isEmpty() && children(a).isEmpty()) a.setAttribute("format", "float|reference");
        return true;
    }

    static void rewriteFile(Element e) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            String n = a.getName();
            if (n.startsWith("android:") && !framework.contains("attr/" + n.substring(8))) {
                e.removeAttribute(n);
                continue;
            }
            String value = fixValue(a.getValue());
            if (value.startsWith("@id/")) value = "@+id/" + value.substring(4);
            a.setValue(value);
        }
        for (Element c : children(e)) rewriteFile(c);
    }

    static void fixText(Element e) {
        if (!children(e).isEmpty()) {
            for (Element c : children(e)) fixText(c);
            return;
        }
        String text = e.getTextContent();
        String fixed = fixValue(text.trim());
        if (!fixed.equals(text.trim())) e.setTextContent(fixed);
    }

    static String fixValue(String value) {
        for (int depth = 0; depth < 10; depth++) {
            Matcher m = MACRO_REF.matcher(value);
            if (!m.find() || !macros.containsKey(m.group(1))) break;
            value = m.replaceFirst(Matcher.quoteReplacement(macros.get(m.group(1))));
        }
        Matcher m = ANDROID_REF.matcher(value);
        if (m.matches()) {
            String type = m.group(3) != null ? m.group(3) : (m.group(1).equals("?") ? "attr" : null);
            if (type != null && !framework.contains(type + "/" + m.group(4))) return "@null";
        }
        return value;
    }

    static List<Element> children(Element e) {
        List<Element> list = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) list.add((Element) n);
        return list;
    }

    static Document parse(Path file) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(false);
        return f.newDocumentBuilder().parse(file.toFile());
    }

    static void write(Document doc, Path dest) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.transform(new DOMSource(doc), new StreamResult(dest.toFile()));
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
