/*
 * Turns a hand-kept R.java into aapt's public.xml and ids.xml so the built resources get exactly
 * the ids written there. main first scans res once through definedResources, which fills a
 * type-to-name map via add. It then reads R.java top to bottom: each class line sets the current
 * type, and each int field under it becomes a public entry, plus an ids entry when the type is id.
 * Both outputs are built in memory and written only after all of R.java has been read.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * Build step: pins the app's resources to the ids that the hand-kept R.java gives them.
 * Usage: java PublicIds.java R.java res-dir out-dir
 * Writes out-dir/values/public.xml (every R.id, and every other R field whose resource res-dir defines)
 * and out-dir/values/ids.xml (declares every R.id, since aapt v1 only pins ids declared in values).
 */
public class PublicIds {
    private static final Pattern CLASS = Pattern.compile("class (\\w+) \\{");
    /**
     * Only lines of the exact form public static int name = decimal; match, with an optional minus
     * sign. A final modifier, a hex literal or an int[] field leaves the line unmatched, so it is
     * skipped.
     */
    private static final Pattern FIELD = Pattern.compile("public static int (\\w+) = (-?\\d+);");
    /**
     * Group 3 is the name. Groups 2 and 4 are the tag's other attributes, kept so an item's type
     * attribute is found on either side of name. The word boundary before name stops an attribute
     * such as parent_name from matching.
     */
    private static final Pattern VALUE = Pattern.compile(
            "<(string|color|dimen|integer|bool|style|string-array|integer-array|array|plurals|item)\\b([^>]*?)\\bname=\"([^\"]+)\"([^>]*)>");
    private static final Pattern TYPE_ATTR = Pattern.compile("\\btype=\"([^\"]+)\"");

    public static void main(String[] args) throws IOException {
        Path rJava = Path.of(args[0]);
        Path res = Path.of(args[1]);
        Path values = Path.of(args[2], "values");
        Map<String, Map<String, String>> defined = definedResources(res);
        StringBuilder pub = new StringBuilder("<resources>\n");
        StringBuilder ids = new StringBuilder("<resources>\n");
        String type = null;
        for (String line : Files.readAllLines(rJava, StandardCharsets.UTF_8)) {
            Matcher c = CLASS.matcher(line);
            if (c.find()) {
                type = c.group(1);
                continue;
            }
            Matcher f = FIELD.matcher(line);
            if (!f.find() || type == null) continue;
            String field = f.group(1);
            // Decimal becomes eight hex digits, in two's complement for negatives: 2131230720
            // becomes 0x7f080000 and -1 becomes 0xffffffff.
            String hex = String.format("0x%08x", Integer.parseInt(f.group(2)));
            // Non-id fields are looked up by their underscore form, and the map gives back the
            // real resource name. So a field Theme_App resolves to the style Theme.App and is
            // written with the dot.
            String name = type.equals("id") ? field : defined.getOrDefault(type, Map.of()).get(field);
            if (name == null) continue;
            if (type.equals("id")) ids.append("    <item type=\"id\" name=\"").append(name).append("\"/>\n");
            pub.append("    <public type=\"").append(type).append("\" name=\"").append(name)
                    .append("\" id=\"").append(hex).append("\"/>\n");
        }
        Files.createDirectories(values);
        Files.writeString(values.resolve("public.xml"), pub.append("</resources>\n"), StandardCharsets.UTF_8);
        Files.writeString(values.resolve("ids.xml"), ids.append("</resources>\n"), StandardCharsets.UTF_8);
    }

    /** type -> (R field name -> resource name) for every resource that res defines. */
    private static Map<String, Map<String, String>> definedResources(Path res) throws IOException {
        Map<String, Map<String, String>> defined = new HashMap<>();
        try (Stream<Path> files = Files.walk(res)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // The qualifier is cut at the first dash, so drawable-xxhdpi counts as drawable
                // and values-night as values. Other files take their name up to the first dot, so
                // icon.9.png gives icon.
                String dir = file.getParent().getFileName().toString().split("-")[0];
                String fileName = file.getFileName().toString();
                if (!dir.equals("values")) {
                    String name = fileName.contains(".") ? fileName.substring(0, fileName.indexOf('.')) : fileName;
                    add(defined, dir, name);
                    continue;
                }
                Matcher m = VALUE.matcher(Files.readString(file, StandardCharsets.UTF_8));
                while (m.find()) {
                    String tag = m.group(1);
                    // An item counts only if it has a type attribute, so style items, which carry
                    // a name but no type, are skipped.
                    if (tag.equals("item")) {
                        Matcher t = TYPE_ATTR.matcher(m.group(2) + m.group(4));
                        if (!t.find()) continue;
                        tag = t.group(1);
                    } else if (tag.endsWith("array")) {
                        tag = "array";
                    }
                    add(defined, tag, m.group(3));
                }
            }
        }
        return defined;
    }

    private static void add(Map<String, Map<String, String>> defined, String type, String name) {
        defined.computeIfAbsent(type, k -> new HashMap<>()).put(name.replace('.', '_'), name);
    }
}
