/*
 * SwapResTypes - post-processes an APK built by aapt v1 so that resource type ids
 * 0x01 and 0x03 of package 0x7f are exchanged.
 *
 * Why: aapt v1 refuses any layout where type id 0x01 is not "attr" ("First type is
 * not attr!"), but the app's code expects anim resources at 0x7f01xxxx and attrs at
 * 0x7f03xxxx. So res/values/public.xml pins anim at type 0x03 and attr at 0x01, aapt
 * builds that, and this tool then swaps the two type ids everywhere:
 *   1. resources.arsc: type string pool (indices 0/2), TYPE_SPEC/TYPE chunk ids, and
 *      all references in simple values, bag parents, bag keys and bag values;
 *   2. every binary XML in the APK: resource map ids and attribute typed values;
 *   3. the APK zip is rewritten (same entry order and methods) via a temp file;
 *   4. the generated R.java files get their 0x7f01xxxx/0x7f03xxxx literals swapped.
 *
 * Usage: java tools/SwapResTypes.java <apk> <generated-R-dir>
 */
import java.io.*;
import java.nio.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class SwapResTypes {
    static int swapId(int v) {
        int hi = v >>> 16;
        if (hi == 0x7f01) return 0x7f030000 | (v & 0xffff);
        if (hi == 0x7f03) return 0x7f010000 | (v & 0xffff);
        return v;
    }

    /** Swaps the id inside a Res_value located at off (size u16, res0 u8, dataType u8, data u32). */
    static void swapValue(ByteBuffer b, int off) {
        int type = b.get(off + 3) & 0xff;
        if (type == 1 || type == 2 || type == 7 || type == 8) b.putInt(off + 4, swapId(b.getInt(off + 4)));
    }

    static void swapIntAt(ByteBuffer b, int off) { b.putInt(off, swapId(b.getInt(off))); }

    static byte swapTypeByte(byte id) { return id == 1 ? 3 : id == 3 ? 1 : id; }

    static void fixArsc(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        if (b.getShort(0) != 0x0002) throw new IllegalStateException("not a resource table");
        for (int c = b.getShort(2) & 0xffff; c < data.length; c += b.getInt(c + 4)) {
            if (b.getShort(c) != 0x0200 || b.getInt(c + 8) != 0x7f) continue; // only package 0x7f
            // Type string pool: swap string offsets of index 0 ("attr") and 2 ("anim").
            int sp = c + b.getInt(c + 268);
            int offs = sp + (b.getShort(sp + 2) & 0xffff);
            if (b.getInt(sp + 8) < 3) throw new IllegalStateException("fewer than 3 types");
            int t = b.getInt(offs);
            b.putInt(offs, b.getInt(offs + 8));
            b.putInt(offs + 8, t);
            int end = c + b.getInt(c + 4);
            for (int k = c + (b.getShort(c + 2) & 0xffff); k < end; k += b.getInt(k + 4)) {
                short kind = b.getShort(k);
                if (kind == 0x0202) b.put(k + 8, swapTypeByte(b.get(k + 8)));
                else if (kind == 0x0201) fixTypeChunk(b, k);
            }
        }
    }

    static void fixTypeChunk(ByteBuffer b, int k) {
        b.put(k + 8, swapTypeByte(b.get(k + 8)));
        boolean sparse = (b.get(k + 9) & 0x01) != 0;
        int count = b.getInt(k + 12), entries = k + b.getInt(k + 16);
        int offsets = k + (b.getShort(k + 2) & 0xffff);
        for (int i = 0; i < count; i++) {
            int o = b.getInt(offsets + 4 * i);
            if (sparse) o = (o >>> 16) * 4;           // ResTable_sparseTypeEntry {idx u16, offset/4 u16}
            else if (o == 0xFFFFFFFF) continue;        // NO_ENTRY
            int e = entries + o, size = b.getShort(e) & 0xffff, flags = b.getShort(e + 2) & 0xffff;
            if ((flags & 0x0001) == 0) { swapValue(b, e + size); continue; }
            swapIntAt(b, e + 8);                       // ResTable_map_entry.parent
            int n = b.getInt(e + 12);
            for (int m = 0, map = e + size; m < n; m++, map += 12) {
                swapIntAt(b, map);                     // ResTable_map.name
                swapValue(b, map + 4);                 // ResTable_map.value
            }
        }
    }

    static void fixXml(byte[] data) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        int end = Math.min(data.length, b.getInt(4));
        for (int c = b.getShort(2) & 0xffff; c + 8 <= end; c += b.getInt(c + 4)) {
            short kind = b.getShort(c);
            int hdr = b.getShort(c + 2) & 0xffff, size = b.getInt(c + 4);
            if (kind == 0x0180) {
                for (int p = c + hdr; p + 4 <= c + size; p += 4) swapIntAt(b, p);
            } else if (kind == 0x0102) {
                int ext = c + hdr;
                int start = b.getShort(ext + 8) & 0xffff, asize = b.getShort(ext + 10) & 0xffff;
                int count = b.getShort(ext + 12) & 0xffff;
                for (int i = 0; i < count; i++) swapValue(b, ext + start + i * asize + 12);
            }
        }
    }

    static boolean isBinaryXml(byte[] d) { return d.length >= 8 && d[0] == 3 && d[1] == 0; }

    static void rewriteApk(Path apk) throws IOException {
        Path tmp = Files.createTempFile(apk.toAbsolutePath().getParent(), "swap", ".apk");
        try (ZipFile in = new ZipFile(apk.toFile());
             ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(tmp))) {
            for (ZipEntry ze : Collections.list(in.entries())) {
                byte[] d;
                try (InputStream is = in.getInputStream(ze)) { d = is.readAllBytes(); }
                String name = ze.getName();
                if (name.equals("resources.arsc")) fixArsc(d);
                else if ((name.equals("AndroidManifest.xml") || name.startsWith("res/")) && name.endsWith(".xml") && isBinaryXml(d)) fixXml(d);
                ZipEntry oe = new ZipEntry(name);
                oe.setMethod(ze.getMethod());
                oe.setTime(ze.getTime());
                if (ze.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(d);
                    oe.setSize(d.length);
                    oe.setCompressedSize(d.length);
                    oe.setCrc(crc.getValue());
                }
                out.putNextEntry(oe);
                out.write(d);
                out.closeEntry();
            }
        } catch (IOException | RuntimeException ex) {
            Files.deleteIfExists(tmp);
            throw ex;
        }
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    static final Pattern LITERAL = Pattern.compile("(?i)\\b(0x7f0)([13])([0-9a-f]{4})\\b");

    static void rewriteRJava(Path dir) throws IOException {
        List<Path> files;
        try (Stream<Path> s = Files.walk(dir)) {
            files = s.filter(p -> p.getFileName().toString().equals("R.java")).collect(Collectors.toList());
        }
        for (Path p : files) {
            String text = Files.readString(p);
            String swapped = LITERAL.matcher(text).replaceAll(m ->
                m.group(1) + (m.group(2).equals("1") ? "3" : "1") + m.group(3));
            if (!swapped.equals(text)) Files.writeString(p, swapped);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: java tools/SwapResTypes.java <apk> <generated-R-dir>");
            System.exit(2);
        }
        rewriteApk(Paths.get(args[0]));
        rewriteRJava(Paths.get(args[1]));
    }
}
