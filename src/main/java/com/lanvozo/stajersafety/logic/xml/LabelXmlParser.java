/*
 * Turns label XML text into a list of editable fields, each with a title, placeholder, id, value
 * key and layout. parse builds a DOM, collects every text element in document order and reads each
 * into a TextBlock holding its data, expanded ID and objectName, position, font size, text-control
 * flags and alignment. Two matching strategies then run over that block list in a fixed order.
 * Label/value pairing first links rows whose objectName is "label", and then FREE rows ending in a
 * colon, to the other blocks whose objectName has the same key. Only when pairing yields nothing
 * are fields built from objectName groups instead, and both strategies share normalizeGroupKey for
 * their keys.
 */
package com.lanvozo.stajersafety.logic.xml;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Parses label (.lbx) XML and extracts editable fields, either from label/value row pairs
 * or, as a fallback, from objectName groups.
 */
public class LabelXmlParser {

    /**
     * Null or blank input returns an empty ParsedLabelData without parsing, while malformed XML
     * makes builder.parse throw out of this method. Every result holds fields from exactly one
     * strategy, never a mix of both.
     */
    public ParsedLabelData parse(String xmlText) throws Exception {
        ParsedLabelData result = new ParsedLabelData();
        if (xmlText == null || xmlText.trim().isEmpty()) {
            return result;
        }

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // With namespace awareness on, getElementsByTagName below still matches the qualified name
        // as written, so "pt:objectStyle" only finds that exact prefix. Other prefixes fall
        // through to the unprefixed name or to the local-name() XPath queries.
        dbf.setNamespaceAware(true);
        // Do not resolve external entities or DTDs where the parser supports these features
        try {
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        } catch (ParserConfigurationException ignored) {
            // feature not supported by this parser
        }
        DocumentBuilder builder = dbf.newDocumentBuilder();
        Document doc = builder.parse(new InputSource(new StringReader(xmlText)));

        // Block order follows document order, and it decides which header claims a value first,
        // which value supplies the placeholder and how groups are numbered in value keys.
        List<Element> textElements = collectTextTextElements(doc);
        List<TextBlock> blocks = new ArrayList<>();

        for (Element te : textElements) {
            TextBlock block = new TextBlock();
            // Missing data or objectName become "" instead of null. A missing or non-numeric
            // expanded ID becomes -1, which then shows up in the field id and value key.
            block.data = safeTrim(findDataText(te));
            block.expandedId = parseIntSafely(getExpandedId(te), -1);
            block.objectName = safeTrim(getExpandedObjectName(te));

            // Geometry stays 0 when there is no objectStyle element or an attribute does not
            // parse; a value such as "12.5pt" parses as 12.5.
            Element objectStyle = findFirstDescendantByNames(te, "pt:objectStyle", "objectStyle");
            if (objectStyle != null) {
                block.xPt = parsePtValue(objectStyle.getAttribute("x"), 0f);
                block.yPt = parsePtValue(objectStyle.getAttribute("y"), 0f);
                block.widthPt = parsePtValue(objectStyle.getAttribute("width"), 0f);
                block.heightPt = parsePtValue(objectStyle.getAttribute("height"), 0f);
            }

            Element fontExt = findFirstDescendantByNames(te, "text:fontExt", "fontExt");
            if (fontExt != null) {
                // size wins, and orgSize is used only when size is absent or unparseable. If both
                // fail, fontSizePt stays NaN and the field builders later replace it with 12.
                block.fontSizePt = parsePtValue(fontExt.getAttribute("size"), Float.NaN);
                float orgSize = parsePtValue(fontExt.getAttribute("orgSize"), Float.NaN);
                if (Float.isNaN(block.fontSizePt)) {
                    block.fontSizePt = orgSize;
                }
            }

            Element textControl = findFirstDescendantByNames(te, "text:textControl", "textControl");
            if (textControl != null) {
                // Without a textControl element, control keeps its "" default, so the block can
                // never pass the FREE header test. autoLF and shrink accept only true or false in
                // any letter case.
                block.control = safeTrim(textControl.getAttribute("control"));
                block.autoLF = parseBoolValue(textControl.getAttribute("autoLF"), false);
                block.shrink = parseBoolValue(textControl.getAttribute("shrink"), false);
            }

            Element textAlign = findFirstDescendantByNames(te, "text:textAlign", "textAlign");
            if (textAlign != null) {
                // When textAlign exists but an attribute is absent, DOM getAttribute gives "",
                // whereas with no textAlign element the alignments stay null.
                block.horizontalAlignment = textAlign.getAttribute("horizontalAlignment");
                block.verticalAlignment = textAlign.getAttribute("verticalAlignment");
            }

            blocks.add(block);
        }

        List<ParsedLabelField> paired = buildLabelValuePairFields(blocks);
        if (!paired.isEmpty()) {
            for (ParsedLabelField f : paired) {
                result.addField(f);
            }
            return result;
        }

        // Fallback: fields from objectName groups
        for (ParsedLabelField f : buildFieldsFromObjectNameGroups(blocks)) {
            result.addField(f);
        }
        return result;
    }

    /**
     * Both passes share consumedValueIndices and groupCounter. A block claimed as header or value
     * in the first pass is skipped in the second, and the counter keeps rising across passes.
     * Example: two matched "label" rows followed by one matched colon header get groups 0, 1 and
     * 2, which appear as 1, 2 and 3 in their value keys.
     */
    private List<ParsedLabelField> buildLabelValuePairFields(List<TextBlock> blocks) {
        List<ParsedLabelField> out = new ArrayList<>();
        Set<Integer> consumedValueIndices = new HashSet<>();
        int groupCounter = 0;

        for (int li = 0; li < blocks.size(); li++) {
            if (consumedValueIndices.contains(li)) {
                continue;
            }
            TextBlock lb = blocks.get(li);
            if (!isExplicitLabelRow(lb)) {
                continue;
            }
            List<Integer> matchIndices = findAllMatchingValueBlockIndices(blocks, consumedValueIndices, li, lb);
            // A header with no matching value adds no field and stays unconsumed, and the counter
            // advances only on a match, so group numbers have no gaps.
            if (!matchIndices.isEmpty()) {
                out.addAll(buildFieldsForLabelAndMatchingValues(blocks, lb, matchIndices, groupCounter++));
                consumedValueIndices.add(li);
                consumedValueIndices.addAll(matchIndices);
            }
        }

        // Brother-style: FREE title row ending with ':' matched to text objects whose objectName equals the title
        for (int ti = 0; ti < blocks.size(); ti++) {
            if (consumedValueIndices.contains(ti)) {
                continue;
            }
            TextBlock headerBlock = blocks.get(ti);
            if (!isBrotherStyleHeaderRow(headerBlock)) {
                continue;
            }
            List<Integer> matchIndices = findAllMatchingValueBlockIndices(blocks, consumedValueIndices, ti, headerBlock);
            if (!matchIndices.isEmpty()) {
                out.addAll(buildFieldsForLabelAndMatchingValues(blocks, headerBlock, matchIndices, groupCounter++));
                consumedValueIndices.add(ti);
                consumedValueIndices.addAll(matchIndices);
            }
        }
        return out;
    }

    /**
     * Finds the indices of all unconsumed, non-label blocks whose {@code objectName} key matches
     * the {@code labelRow} data.
     */
    private List<Integer> findAllMatchingValueBlockIndices(List<TextBlock> blocks, Set<Integer> consumedValueIndices,
                                                     int labelIndex, TextBlock labelRow) {
        // The consumed set is updated after each header, so a value block belongs to the first
        // header in block order that matches it. Explicit label rows are never taken as values.
        List<Integer> matches = new ArrayList<>();
        for (int vi = 0; vi < blocks.size(); vi++) {
            if (vi == labelIndex || consumedValueIndices.contains(vi)) {
                continue;
            }
            TextBlock vb = blocks.get(vi);
            if (isExplicitLabelRow(vb)) {
                continue;
            }
            if (keysMatchLabelRowToValueRow(labelRow, vb)) {
                matches.add(vi);
            }
        }
        return matches;
    }

    /**
     * One {@link ParsedLabelField} per value block. Titles repeat the same {@code labelRow} content.
     * Field id comes from each value object's {@code pt:expanded ID}; layout from that block's {@code objectStyle}.
     * {@code valueKey} is {@code normalizedLabelKey|expandedId|groupIndex + 1}, with {@code |n} (1-based)
     * appended when the label has several value blocks.
     */
    private List<ParsedLabelField> buildFieldsForLabelAndMatchingValues(List<TextBlock> blocks, TextBlock labelRow,
                                                                        List<Integer> matchIndices, int groupIndex) {
        List<ParsedLabelField> out = new ArrayList<>();
        // The placeholder is the first non-blank data among the matched values in block order, and
        // every field of this header shares it; it stays "" when all of them are blank.
        String placeholder = "";
        for (int idx : matchIndices) {
            TextBlock vb = blocks.get(idx);
            if (!isEmpty(vb.data)) {
                placeholder = vb.data.trim();
                break;
            }
        }
        // Example: header data "Name :" gives the key "Name". A single value with id 7 in group 0
        // gets "Name|7|1"; two values with ids 7 and 8 get "Name|7|1|1" and "Name|8|1|2".
        String normalizedLabelKey = normalizeGroupKey(labelRow.data);

        for (int mi = 0; mi < matchIndices.size(); mi++) {
            int vi = matchIndices.get(mi);
            TextBlock vb = blocks.get(vi);
            ParsedLabelField f = new ParsedLabelField();
            f.setTitle(normalizeDisplayTitle(labelRow.data));
            f.setPlaceholder(placeholder);
            f.setFieldId(vb.expandedId);
            f.setXPt(vb.xPt);
            f.setYPt(vb.yPt);
            f.setWidthPt(vb.widthPt);
            f.setHeightPt(vb.heightPt);
            // NaN means no usable font size was read, so these fields get 12.
            f.setFontSizePt(Float.isNaN(vb.fontSizePt) ? 12f : vb.fontSizePt);
            f.setAutoLF(vb.autoLF);
            f.setShrink(vb.shrink);
            f.setHorizontalAlignment(vb.horizontalAlignment);
            f.setVerticalAlignment(vb.verticalAlignment);
            int labelGroupIndex = groupIndex + 1;
            if (matchIndices.size() == 1) {
                f.setValueKey(normalizedLabelKey + "|" + vb.expandedId + "|" + labelGroupIndex);
            } else {
                f.setValueKey(normalizedLabelKey + "|" + vb.expandedId + "|" + labelGroupIndex + "|" + (mi + 1));
            }
            out.add(f);
        }
        return out;
    }

    private static boolean isExplicitLabelRow(TextBlock b) {
        // Null blocks and null objectNames never count; otherwise the trimmed objectName must
        // equal "label" in any letter case.
        return b != null && b.objectName != null && "label".equalsIgnoreCase(b.objectName.trim());
    }

    /**
     * Title row: FREE-controlled text whose data ends with a colon (e.g. "First name:").
     */
    private static boolean isBrotherStyleHeaderRow(TextBlock b) {
        if (b == null) {
            return false;
        }
        // control is compared ignoring case. Data is trimmed before the colon test, so "Name: "
        // qualifies.
        if (!"FREE".equalsIgnoreCase(b.control)) {
            return false;
        }
        String d = b.data;
        return d != null && d.trim().endsWith(":");
    }

    private static boolean keysMatchLabelRowToValueRow(TextBlock labelRow, TextBlock valueRow) {
        if (labelRow == null || valueRow == null) {
            return false;
        }
        // The header side uses its data and the value side its objectName, both normalized. Blank
        // keys never match, so a header with empty text cannot pair with unnamed blocks.
        String ka = normalizeGroupKey(labelRow.data);
        String kb = normalizeGroupKey(valueRow.objectName);
        if (ka.isEmpty() || kb.isEmpty()) {
            return false;
        }
        return ka.equalsIgnoreCase(kb);
    }

    /**
     * A block with non-blank data names a group when some block has blank data and an objectName
     * with exactly the same key; unlike pairing, this comparison is case-sensitive. LinkedHashMap
     * keeps first-seen order, and putIfAbsent keeps the first title, so repeated titles collapse
     * into one group.
     */
    private List<ParsedLabelField> buildFieldsFromObjectNameGroups(List<TextBlock> blocks) {
        Map<String, String> titlesByKey = new LinkedHashMap<>();
        for (TextBlock block : blocks) {
            if (isEmpty(block.data)) {
                continue;
            }
            String key = normalizeGroupKey(block.data);
            if (key.isEmpty() || !hasEditableMemberForGroup(blocks, key)) {
                continue;
            }
            titlesByKey.putIfAbsent(key, normalizeDisplayTitle(block.data));
        }
        if (titlesByKey.isEmpty()) {
            return new ArrayList<>();
        }
        List<ParsedLabelField> out = new ArrayList<>();
        for (Map.Entry<String, String> e : titlesByKey.entrySet()) {
            String groupKey = e.getKey();
            String title = e.getValue();
            // occ numbers a group's members from 1. Example: group "Name" with member ids 3 and 5
            // yields titles "Name" and "Name · 2" and keys "Name|3|1" and "Name|5|2".
            int occ = 0;
            for (TextBlock block : blocks) {
                if (!isEditableMemberOfGroup(block, groupKey)) {
                    continue;
                }
                occ++;
                ParsedLabelField f = new ParsedLabelField();
                f.setTitle(buildGroupFieldTitle(title, occ));
                f.setFieldId(block.expandedId);
                f.setXPt(block.xPt);
                f.setYPt(block.yPt);
                f.setWidthPt(block.widthPt);
                f.setHeightPt(block.heightPt);
                f.setFontSizePt(Float.isNaN(block.fontSizePt) ? 12f : block.fontSizePt);
                f.setAutoLF(block.autoLF);
                f.setShrink(block.shrink);
                f.setHorizontalAlignment(block.horizontalAlignment);
                f.setVerticalAlignment(block.verticalAlignment);
                f.setValueKey(groupKey + "|" + block.expandedId + "|" + occ);
                out.add(f);
            }
        }
        return out;
    }

    /**
     * Trailing colons are stripped repeatedly, trimming and collapsing whitespace each time.
     * Example: "  First   name : :" becomes "First name", and null gives "".
     */
    private static String normalizeGroupKey(String s) {
        if (s == null) {
            return "";
        }
        String t = s.trim().replaceAll("\\s+", " ");
        while (t.endsWith(":")) {
            t = t.substring(0, t.length() - 1).trim().replaceAll("\\s+", " ");
        }
        return t;
    }

    private boolean hasEditableMemberForGroup(List<TextBlock> blocks, String groupKey) {
        for (TextBlock block : blocks) {
            if (isEditableMemberOfGroup(block, groupKey)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only a block with blank data and an exactly matching objectName key counts as a member. A
     * block with text therefore never becomes a field in this strategy.
     */
    private boolean isEditableMemberOfGroup(TextBlock block, String groupKey) {
        if (groupKey == null || groupKey.isEmpty()) {
            return false;
        }
        if (block.objectName == null || block.objectName.isEmpty()) {
            return false;
        }
        String memberKey = normalizeGroupKey(block.objectName);
        if (!groupKey.equals(memberKey)) {
            return false;
        }
        return isEmpty(block.data);
    }

    private String buildGroupFieldTitle(String groupTitle, int occurrence) {
        // Occurrence 1 or less keeps the bare title.
        return occurrence <= 1 ? groupTitle : (groupTitle + " · " + occurrence);
    }

    /**
     * Display titles and group keys use the same normalization, so a field's title equals its key
     * text.
     */
    private static String normalizeDisplayTitle(String data) {
        return normalizeGroupKey(data);
    }

    private String getExpandedObjectName(Element textElement) {
        // The lookup tries "pt:expanded", then "expanded", then any element with local name
        // expanded via XPath; an XPath error is swallowed and leads to null. The objectName
        // attribute is read before ObjectName, and an absent attribute yields "" from
        // getAttribute.
        Element expanded = findFirstDescendantByNames(textElement, "pt:expanded", "expanded");
        if (expanded == null) {
            try {
                XPath xp = XPathFactory.newInstance().newXPath();
                NodeList nl = (NodeList) xp.evaluate(".//*[local-name()='expanded']", textElement, XPathConstants.NODESET);
                if (nl.getLength() > 0 && nl.item(0) instanceof Element) {
                    expanded = (Element) nl.item(0);
                }
            } catch (Exception ignored) {
                // no-op fallback
            }
        }
        if (expanded == null) {
            return null;
        }
        String objectName = expanded.getAttribute("objectName");
        if (objectName == null || objectName.isEmpty()) {
            objectName = expanded.getAttribute("ObjectName");
        }
        return objectName;
    }

    /**
     * The qualified name text:text is tried first. Only if it finds nothing does the XPath
     * fallback select every element whose local name is text, whatever its namespace or nesting.
     */
    private List<Element> collectTextTextElements(Document doc) throws Exception {
        List<Element> out = new ArrayList<>();
        NodeList nl = doc.getElementsByTagName("text:text");
        if (nl.getLength() > 0) {
            for (int i = 0; i < nl.getLength(); i++) {
                out.add((Element) nl.item(i));
            }
            return out;
        }

        XPath xp = XPathFactory.newInstance().newXPath();
        NodeList byLocalName = (NodeList) xp.evaluate("//*[local-name()='text']", doc, XPathConstants.NODESET);
        for (int i = 0; i < byLocalName.getLength(); i++) {
            Node n = byLocalName.item(i);
            if (n instanceof Element) {
                out.add((Element) n);
            }
        }
        return out;
    }

    private String findDataText(Element textElement) {
        // The element's data is looked up as "pt:data", then "data", then any local name data. The
        // result is the full text content of the first match, including all descendant text, or
        // null when nothing matches.
        String direct = getFirstDescendantText(textElement, "pt:data");
        if (direct != null) {
            return direct;
        }
        direct = getFirstDescendantText(textElement, "data");
        if (direct != null) {
            return direct;
        }

        try {
            XPath xp = XPathFactory.newInstance().newXPath();
            NodeList nl = (NodeList) xp.evaluate(".//*[local-name()='data']", textElement, XPathConstants.NODESET);
            if (nl.getLength() > 0) {
                Node n = nl.item(0);
                return n == null ? null : n.getTextContent();
            }
        } catch (Exception ignored) {
            // no-op fallback
        }
        return null;
    }

    private String getFirstDescendantText(Element parent, String localOrTagName) {
        // Searches all descendants; the first match in document order wins.
        NodeList list = parent.getElementsByTagName(localOrTagName);
        if (list.getLength() == 0) {
            return null;
        }
        Node n = list.item(0);
        return n == null ? null : n.getTextContent();
    }

    /**
     * This uses the same expanded-element lookup as getExpandedObjectName, reading ID and then id.
     * A null or "" result later becomes -1 through parseIntSafely.
     */
    private String getExpandedId(Element textElement) {
        Element expanded = findFirstDescendantByNames(textElement, "pt:expanded", "expanded");
        if (expanded == null) {
            try {
                XPath xp = XPathFactory.newInstance().newXPath();
                NodeList nl = (NodeList) xp.evaluate(".//*[local-name()='expanded']", textElement, XPathConstants.NODESET);
                if (nl.getLength() > 0 && nl.item(0) instanceof Element) {
                    expanded = (Element) nl.item(0);
                }
            } catch (Exception ignored) {
                // no-op fallback
            }
        }
        if (expanded == null) {
            return null;
        }
        String id = expanded.getAttribute("ID");
        if (id == null || id.isEmpty()) {
            id = expanded.getAttribute("id");
        }
        return id;
    }

    /**
     * Names are tried in argument order, so a prefixed match anywhere in the subtree wins over an
     * unprefixed one that appears earlier. Null comes back when no name matches.
     */
    private Element findFirstDescendantByNames(Element parent, String... names) {
        if (names == null) {
            return null;
        }
        for (String n : names) {
            NodeList nl = parent.getElementsByTagName(n);
            if (nl.getLength() > 0) {
                return (Element) nl.item(0);
            }
        }
        return null;
    }

    private String safeTrim(String s) {
        return s == null ? "" : s.trim();
    }

    private boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * Only "true" or "false" in any letter case are read, so values like "1" or "yes" return the
     * fallback.
     */
    private boolean parseBoolValue(String value, boolean fallback) {
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        String normalized = value.trim().toLowerCase();
        if ("true".equals(normalized)) {
            return true;
        }
        if ("false".equals(normalized)) {
            return false;
        }
        return fallback;
    }

    /**
     * Only a lowercase "pt" suffix is removed. Another unit such as "mm" makes parseFloat fail and
     * returns the fallback, and "pt" on its own leaves an empty string, which also returns the
     * fallback.
     */
    private float parsePtValue(String value, float fallback) {
        if (value == null) {
            return fallback;
        }
        String normalized = value.trim();
        if (normalized.endsWith("pt")) {
            normalized = normalized.substring(0, normalized.length() - 2);
        }
        if (normalized.isEmpty()) {
            return fallback;
        }
        try {
            return Float.parseFloat(normalized);
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * Text such as "12.0" or a number outside the int range returns the fallback.
     */
    private int parseIntSafely(String value, int fallback) {
        if (value == null || value.trim().isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return fallback;
        }
    }

    /**
     * Mutable record that parse fills once for each text element. fontSizePt starts as NaN to mean
     * "not read", and control starts as "" so the FREE check never sees null.
     */
    private static class TextBlock {
        String data;
        String objectName;
        int expandedId;
        float xPt;
        float yPt;
        float widthPt;
        float heightPt;
        float fontSizePt = Float.NaN;
        String control = "";
        boolean autoLF;
        boolean shrink;
        String horizontalAlignment;
        String verticalAlignment;
    }
}
