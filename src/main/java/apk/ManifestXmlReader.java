/*
 * Turns Android binary XML, from an APK's AndroidManifest.xml entry or any byte stream, into SAX
 * events for a ContentHandler that must be set before parse. The private parse walks the chunks in
 * order. The string pool fills strings, which every later name and value lookup indexes. The
 * resource map fills resourceIds, used only to name attributes whose name string is blank, and
 * namespace chunks record prefixes for qualified names. Element chunks become startElement and
 * endElement calls, with attribute values from the raw string or else typedValue; since all this
 * state is reset per parse, one instance reads one document at a time.
 */
package apk;

import android.content.res.Resources;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;

import com.tordabex.home.Utils.FileUtils2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * SAX reader over Android's binary XML (the compiled AndroidManifest.xml of an APK): walks the chunks (string
 * pool, resource map, namespace and element start/end, CDATA) and reports them as SAX events, with typed
 * attribute values turned back into text.
 */
public class ManifestXmlReader implements XMLReader {
    /**
     * Chunk type codes, read from the first two bytes of each chunk header.
     */
    private static final int RES_STRING_POOL_TYPE = 0x0001;
    private static final int RES_XML_TYPE = 0x0003;
    private static final int RES_XML_START_NAMESPACE_TYPE = 0x0100;
    private static final int RES_XML_END_NAMESPACE_TYPE = 0x0101;
    private static final int RES_XML_START_ELEMENT_TYPE = 0x0102;
    private static final int RES_XML_END_ELEMENT_TYPE = 0x0103;
    private static final int RES_XML_CDATA_TYPE = 0x0104;
    private static final int RES_XML_RESOURCE_MAP_TYPE = 0x0180;
    /**
     * Bit in the string pool's flags word marking UTF-8 strings; without it strings are UTF-16.
     */
    private static final int UTF8_FLAG = 1 << 8;
    /**
     * Indexed by the low 4 bits of a complex value: unit 1 is "dip", and fraction unit 1 is "%p".
     */
    private static final String[] DIMENSION_UNITS = {"px", "dip", "sp", "pt", "in", "mm"};
    private static final String[] FRACTION_UNITS = {"%", "%p"};
    /**
     * Indexed by bits 4-5; each undoes the 8-bit shift of the masked mantissa and leaves 0, 7, 15
     * or 23 fraction bits.
     */
    private static final float[] RADIX_MULTS = {1.0f / (1 << 8), 1.0f / (1 << 15), 1.0f / (1 << 23), 1.0f / (1L << 31)};

    private ContentHandler contentHandler;
    private DTDHandler dtdHandler;
    private EntityResolver entityResolver;
    private ErrorHandler errorHandler;
    /**
     * Empty until a string pool chunk is read, so string() returns null for any index before that.
     */
    private String[] strings;
    private int[] resourceIds;
    /**
     * Maps a namespace URI to its prefix for qName; entries stay after their end-namespace chunk
     * and are cleared only by the next parse.
     */
    private final Map<String, String> prefixes = new HashMap<>();

    @Override
    public boolean getFeature(String name) throws SAXNotRecognizedException {
        // Reports namespace processing on and namespace-prefixes off; any other feature name is
        // rejected.
        if ("http://xml.org/sax/features/namespaces".equals(name)) return true;
        if ("http://xml.org/sax/features/namespace-prefixes".equals(name)) return false;
        throw new SAXNotRecognizedException(name);
    }

    @Override
    public void setFeature(String name, boolean value) throws SAXNotRecognizedException {
        // Events always carry both namespace URIs and prefixed names, so both switches are accepted as set.
        if (!"http://xml.org/sax/features/namespaces".equals(name)
                && !"http://xml.org/sax/features/namespace-prefixes".equals(name)) {
            throw new SAXNotRecognizedException(name);
        }
    }

    @Override
    public Object getProperty(String name) throws SAXNotRecognizedException {
        throw new SAXNotRecognizedException(name);
    }

    @Override
    public void setProperty(String name, Object value) throws SAXNotRecognizedException {
        throw new SAXNotRecognizedException(name);
    }

    @Override
    public void setEntityResolver(EntityResolver resolver) {
        entityResolver = resolver;
    }

    @Override
    public EntityResolver getEntityResolver() {
        return entityResolver;
    }

    @Override
    public void setDTDHandler(DTDHandler handler) {
        dtdHandler = handler;
    }

    @Override
    public DTDHandler getDTDHandler() {
        return dtdHandler;
    }

    @Override
    public void setContentHandler(ContentHandler handler) {
        contentHandler = handler;
    }

    @Override
    public ContentHandler getContentHandler() {
        return contentHandler;
    }

    @Override
    public void setErrorHandler(ErrorHandler handler) {
        errorHandler = handler;
    }

    @Override
    public ErrorHandler getErrorHandler() {
        return errorHandler;
    }

    /**
     * A FileInputSource names an APK and its AndroidManifest.xml entry is read; any other source must carry a
     * byte stream of binary XML.
     */
    @Override
    public void parse(InputSource input) throws IOException, SAXException {
        byte[] data;
        if (input instanceof FileInputSource) {
            // The zip is closed once the manifest bytes are read.
            try (ZipFile zip = new ZipFile(((FileInputSource) input).getFile())) {
                ZipEntry entry = zip.getEntry("AndroidManifest.xml");
                if (entry == null) {
                    throw new IOException("no AndroidManifest.xml");
                }
                data = readAll(zip.getInputStream(entry));
            }
        } else if (input.getByteStream() != null) {
            data = readAll(input.getByteStream());
        } else {
            throw new IOException("no binary XML in " + input.getSystemId());
        }
        // Binary XML is little-endian, and the buffer's order governs every getShort, getInt and
        // getChar below.
        parse(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN));
    }

    @Override
    public void parse(String systemId) throws IOException, SAXException {
        // A bare system id brings no byte stream, so this call ends in the IOException of the
        // method above.
        parse(new InputSource(systemId));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileUtils2.copy(stream, out);
            return out.toByteArray();
        }
    }

    private void parse(ByteBuffer buf) throws IOException, SAXException {
        if (buf.remaining() < 8 || (buf.getShort(0) & 0xffff) != RES_XML_TYPE) {
            throw new IOException("not binary XML");
        }
        // The declared total size is clamped to the buffer, so a larger claim cannot read past the
        // data.
        int end = Math.min(buf.getInt(4), buf.limit());
        // Chunks start right after the file header, whose length is its own header size field.
        int pos = buf.getShort(2) & 0xffff;
        strings = new String[0];
        resourceIds = new int[0];
        prefixes.clear();
        contentHandler.startDocument();
        // Loops while a whole 8-byte chunk header fits before end.
        while (pos + 8 <= end) {
            int type = buf.getShort(pos) & 0xffff;
            int headerSize = buf.getShort(pos + 2) & 0xffff;
            int size = buf.getInt(pos + 4);
            // A size below 8 could leave pos stuck, and a chunk past end would overrun; both abort
            // the parse.
            if (size < 8 || pos + size > end) {
                throw new IOException("bad chunk at " + pos);
            }
            // Element chunks: a 16-byte node header (line, comment), then the extension at headerSize.
            int ext = pos + headerSize;
            switch (type) {
                case RES_STRING_POOL_TYPE:
                    readStringPool(buf, pos);
                    break;
                case RES_XML_RESOURCE_MAP_TYPE:
                    // The chunk body read as 4-byte ids; attributeName looks up an id at the same
                    // index as the blank name string.
                    resourceIds = new int[(size - headerSize) / 4];
                    for (int i = 0; i < resourceIds.length; i++) {
                        resourceIds[i] = buf.getInt(ext + i * 4);
                    }
                    break;
                case RES_XML_START_NAMESPACE_TYPE: {
                    String prefix = string(buf.getInt(ext));
                    String uri = string(buf.getInt(ext + 4));
                    // Stored by URI, since elements and attributes carry the URI and qName needs
                    // its prefix.
                    prefixes.put(uri, prefix);
                    contentHandler.startPrefixMapping(prefix, uri);
                    break;
                }
                case RES_XML_END_NAMESPACE_TYPE:
                    contentHandler.endPrefixMapping(string(buf.getInt(ext)));
                    break;
                case RES_XML_START_ELEMENT_TYPE:
                    startElement(buf, ext);
                    break;
                case RES_XML_END_ELEMENT_TYPE: {
                    // An element with no namespace has URI index -1, which string() maps to null
                    // and nonNull to "".
                    String uri = nonNull(string(buf.getInt(ext)));
                    String name = string(buf.getInt(ext + 4));
                    contentHandler.endElement(uri, name, qName(uri, name));
                    break;
                }
                case RES_XML_CDATA_TYPE: {
                    String text = string(buf.getInt(ext));
                    if (text != null) {
                        contentHandler.characters(text.toCharArray(), 0, text.length());
                    }
                    break;
                }
                // Unknown chunk types are skipped by their size.
                default:
                    break;
            }
            pos += size;
        }
        contentHandler.endDocument();
    }

    private void startElement(ByteBuffer buf, int ext) throws SAXException {
        String uri = nonNull(string(buf.getInt(ext)));
        String name = string(buf.getInt(ext + 4));
        // Attributes are attributeCount records, attributeSize bytes apart, starting
        // attributeStart bytes after ext.
        int attributeStart = buf.getShort(ext + 8) & 0xffff;
        int attributeSize = buf.getShort(ext + 10) & 0xffff;
        int attributeCount = buf.getShort(ext + 12) & 0xffff;
        AttributesImpl attributes = new AttributesImpl();
        for (int i = 0; i < attributeCount; i++) {
            int at = ext + attributeStart + i * attributeSize;
            String attrUri = nonNull(string(buf.getInt(at)));
            int nameIndex = buf.getInt(at + 4);
            String attrName = attributeName(nameIndex);
            int rawValue = buf.getInt(at + 8);
            // Each record holds namespace, name and raw value string indexes at 0, 4 and 8, then a
            // typed value whose type byte sits at 15 and data at 16.
            int dataType = buf.get(at + 15) & 0xff;
            int data = buf.getInt(at + 16);
            // A raw value of -1 means no source string was kept, so the typed data is formatted
            // instead.
            String value = rawValue != -1 ? string(rawValue) : typedValue(dataType, data);
            attributes.addAttribute(attrUri, attrName, qName(attrUri, attrName), "CDATA", nonNull(value));
        }
        contentHandler.startElement(uri, name, qName(uri, name), attributes);
    }

    /** Some APKs leave attribute names blank; the resource map still gives the attribute's id. */
    private String attributeName(int index) {
        String name = string(index);
        if (name != null && !name.isEmpty()) {
            return name;
        }
        int id = index >= 0 && index < resourceIds.length ? resourceIds[index] : 0;
        try {
            // Framework names resolve through the system resources; an id they lack throws and
            // falls back, e.g. id 0x7f010002 gives attr_7f010002.
            return Resources.getSystem().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return String.format(Locale.ROOT, "attr_%08x", id);
        }
    }

    /**
     * A prefix is added only for a non-empty URI with a recorded non-empty prefix: with android
     * recorded for a URI, name foo gives android:foo.
     */
    private String qName(String uri, String name) {
        String prefix = prefixes.get(uri);
        return uri.isEmpty() || prefix == null || prefix.isEmpty() ? name : prefix + ":" + name;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * Any index outside the pool, including -1, yields null rather than throwing.
     */
    private String string(int index) {
        return index >= 0 && index < strings.length ? strings[index] : null;
    }

    /**
     * Reads count at +8, flags at +16 and the string data offset at +20; the per-string offset
     * table follows the header, each offset relative to stringsStart.
     */
    private void readStringPool(ByteBuffer buf, int chunk) {
        int headerSize = buf.getShort(chunk + 2) & 0xffff;
        int count = buf.getInt(chunk + 8);
        int flags = buf.getInt(chunk + 16);
        int stringsStart = chunk + buf.getInt(chunk + 20);
        boolean utf8 = (flags & UTF8_FLAG) != 0;
        strings = new String[count];
        for (int i = 0; i < count; i++) {
            int at = stringsStart + buf.getInt(chunk + headerSize + i * 4);
            strings[i] = utf8 ? utf8String(buf, at) : utf16String(buf, at);
        }
    }

    private static String utf8String(ByteBuffer buf, int at) {
        // Two lengths, each 1 byte or 2 when the high bit is set: UTF-16 units, then UTF-8 bytes.
        at += (buf.get(at) & 0x80) != 0 ? 2 : 1;
        // After the skipped UTF-16 count, a byte 0x05 means 5 bytes follow; the pair 0x81 0x2C
        // means (1 << 8) | 0x2C = 300 bytes.
        int len = buf.get(at) & 0xff;
        if ((len & 0x80) != 0) {
            len = ((len & 0x7f) << 8) | (buf.get(at + 1) & 0xff);
            at += 2;
        } else {
            at += 1;
        }
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = buf.get(at + i);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    private static String utf16String(ByteBuffer buf, int at) {
        // Length in UTF-16 units: one unit, or two when the high bit is set.
        int len = buf.getShort(at) & 0xffff;
        // e.g. the units 0x8001 0x0000 give (1 << 16) | 0 = 65536 characters.
        if ((len & 0x8000) != 0) {
            len = ((len & 0x7fff) << 16) | (buf.getShort(at + 2) & 0xffff);
            at += 4;
        } else {
            at += 2;
        }
        char[] chars = new char[len];
        for (int i = 0; i < len; i++) {
            chars[i] = buf.getChar(at + i * 2);
        }
        return new String(chars);
    }

    /**
     * References and attributes come out as 8-digit hex ids, not resource names; TYPE_STRING
     * indexes the pool.
     */
    private String typedValue(int type, int data) {
        switch (type) {
            case 0x00: // TYPE_NULL
                return "";
            case 0x01: // TYPE_REFERENCE
            case 0x07: // TYPE_DYNAMIC_REFERENCE
                return String.format(Locale.ROOT, "@0x%08x", data);
            case 0x02: // TYPE_ATTRIBUTE
                return String.format(Locale.ROOT, "?0x%08x", data);
            case 0x03: // TYPE_STRING
                return string(data);
            case 0x04: // TYPE_FLOAT
                return String.valueOf(Float.intBitsToFloat(data));
            case 0x05: // TYPE_DIMENSION
                // e.g. data 0x1001 has mantissa 16, radix 0 and unit 1, giving 16.0dip.
                return complex(data) + unit(DIMENSION_UNITS, data & 0xf);
            case 0x06: // TYPE_FRACTION
                // Scaled to percent: a complex value of 0.5 with unit 0 prints 50.0%.
                return complex(data) * 100 + unit(FRACTION_UNITS, data & 0xf);
            case 0x11: // TYPE_INT_HEX
                return String.format(Locale.ROOT, "0x%08x", data);
            case 0x12: // TYPE_INT_BOOLEAN
                return data != 0 ? "true" : "false";
            default:
                // All four color forms print as # and the 8 hex digits of data.
                if (type >= 0x1c && type <= 0x1f) { // TYPE_INT_COLOR_ARGB8 .. RGB4
                    return String.format(Locale.ROOT, "#%08x", data);
                }
                // TYPE_INT_DEC and any other integer form
                return String.valueOf(data);
        }
    }

    private static String unit(String[] units, int index) {
        // Unit codes past the array print no unit.
        return index < units.length ? units[index] : "";
    }

    /** A complex value: a 24-bit mantissa scaled by one of four radixes (bits 4-5). */
    private static float complex(int data) {
        // The mask keeps the mantissa in place, 8 bits up: for 0x1001, 0x1000 * 1/256 = 16.0.
        return (data & 0xffffff00) * RADIX_MULTS[(data >> 4) & 3];
    }
}
